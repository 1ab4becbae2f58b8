// Stand-in for the Niagara class BEdgePane.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane extends BPane
{
  public void setLeft(BWidget widget) { add("left", widget); }
  public void setBottom(BWidget widget) { add("bottom", widget); }
}
