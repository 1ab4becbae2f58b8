// Stand-in for the Niagara class ToggleCommandGroup: at most one of its commands is selected.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class ToggleCommandGroup
{
  public void add(ToggleCommand command)
  {
    if (!commands.contains(command)) commands.add(command);
    command.group = this;
  }

  void selected(ToggleCommand chosen)
  {
    for (ToggleCommand command : commands)
    {
      if (command != chosen) command.setSelected(false);
    }
  }

  private final List<ToggleCommand> commands = new ArrayList<ToggleCommand>();
}
