// Stand-in for the Niagara class BRadioButton: shows a toggle command; ticking it selects the command.
package javax.baja.ui;

public class BRadioButton extends BWidget
{
  public BRadioButton(ToggleCommand command) { this.command = command; }

  public void setSelected(boolean selected) { command.setSelected(selected); }

  private final ToggleCommand command;
}
