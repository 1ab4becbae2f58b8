// Stand-in for the Niagara class BPane: a widget that holds other widgets.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BPane extends BWidget
{
}
