// Stand-in for the Niagara class BButton: pressing it invokes its command.
package javax.baja.ui;

import javax.baja.sys.BajaRuntimeException;

public class BButton extends BWidget
{
  public BButton(Command command, boolean showLabel, boolean showIcon)
  {
    this.command = command;
  }

  public void setText(String text) { }

  public void invokeAction()
  {
    try
    {
      command.invoke();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException(e.toString(), e);
    }
  }

  private final Command command;
}
