// Stand-in for the Niagara class BGridPane: children in a number of columns; nothing is laid out.
package javax.baja.ui.pane;

import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BPane
{
  public BGridPane(int columnCount) { }

  public void setHalign(BHalign halign) { }
  public void setValign(BValign valign) { }
  public void setColumnAlign(BHalign columnAlign) { }
  public void setRowGap(double rowGap) { }
}
