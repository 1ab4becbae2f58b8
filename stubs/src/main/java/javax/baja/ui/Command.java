// Stand-in for the Niagara class Command: invoking an enabled command runs doInvoke.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.util.Lexicon;

public class Command
{
  /**
   * Ignores lex and key; Niagara's Command loads its label and icon from them.
   */
  public Command(BWidget owner, Lexicon lex, String key) { this(owner, key); }

  public Command(BWidget owner, String label) { this.owner = owner; }

  public BWidget getOwner() { return owner; }
  public BImage getIcon() { return null; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public void setFlags(int flags) { }

  public CommandArtifact doInvoke() throws Exception { return null; }

  public CommandArtifact invoke() throws Exception { return enabled ? doInvoke() : null; }

  private final BWidget owner;
  private boolean enabled = true;
}
