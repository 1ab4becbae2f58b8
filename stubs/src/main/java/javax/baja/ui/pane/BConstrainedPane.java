// Stand-in for the Niagara class BConstrainedPane.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BConstrainedPane extends BPane
{
  public BConstrainedPane(BWidget content) { add("content", content); }

  public void setMinWidth(double width) { }
  public void setMinHeight(double height) { }
}
