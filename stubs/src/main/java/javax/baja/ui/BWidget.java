// Stand-in for the Niagara class BWidget: a component in a widget tree; nothing is drawn.
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;

public class BWidget extends BComponent
{
  // The dialog that shows this widget, if any.
  public BWidget getShell()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
    {
      if (p instanceof BDialog) return (BWidget) p;
    }
    return null;
  }
}
