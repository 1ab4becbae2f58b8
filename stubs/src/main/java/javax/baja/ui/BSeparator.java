// Stand-in for the Niagara class BSeparator.
package javax.baja.ui;

import javax.baja.ui.enums.BOrientation;

public class BSeparator extends BWidget
{
  public BSeparator(BOrientation orientation) { }
}
