// Stand-in for the Niagara class BWbComponentView: a Workbench view loaded with one component.
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

/**
 * Loading rethrows runtime exceptions and wraps checked ones in BajaRuntimeException. Saving
 * passes the last loaded value and a null context.
 */
public abstract class BWbComponentView extends BWidget
{
  public void loadValue(BObject value)
  {
    currentValue = value;
    try
    {
      doLoadValue(value, null);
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

  protected void doLoadValue(BObject value, Context cx) throws Exception { }

  public void saveValue() throws Exception { doSaveValue(currentValue, null); }

  protected void doSaveValue(BObject value, Context cx) throws Exception { }

  /** The user leaves the view. */
  public void deactivated() { }

  public BObject getCurrentValue() { return currentValue; }

  public void setContent(BWidget newContent) { add("content", newContent); }

  private BObject currentValue;
}
