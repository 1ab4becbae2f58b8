// Stand-in for the Niagara class ToggleCommand: a command that is selected or not.
package javax.baja.ui;

public class ToggleCommand extends Command
{
  public ToggleCommand(BWidget owner, String id) { super(owner, id); }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
    if (selected && group != null) group.selected(this);
  }

  ToggleCommandGroup group;
  private boolean selected;
}
