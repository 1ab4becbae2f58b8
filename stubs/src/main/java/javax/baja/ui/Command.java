// Stand-in for the Niagara class Command: invoking an enabled command runs doInvoke.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.util.Lexicon;

public class Command
{
  public Command(BWidget owner, Lexicon lex, String key) { this(owner, lex.getText(key)); }

  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }
  public BImage getIcon() { return null; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public void setFlags(int flags) { this.flags = flags; }

  public CommandArtifact doInvoke() throws Exception { return null; }

  public CommandArtifact invoke() throws Exception { return enabled ? doInvoke() : null; }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
  private int flags;
}
