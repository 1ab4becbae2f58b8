// Stand-in for the Niagara class BGridPane: children in a number of columns.
package javax.baja.ui.pane;

import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BPane
{
  public BGridPane(int columnCount) { this.columnCount = columnCount; }

  public void setHalign(BHalign halign) { this.halign = halign; }
  public void setValign(BValign valign) { this.valign = valign; }
  public void setColumnAlign(BHalign columnAlign) { this.columnAlign = columnAlign; }
  public void setRowGap(double rowGap) { this.rowGap = rowGap; }

  private final int columnCount;
  private BHalign halign;
  private BValign valign;
  private BHalign columnAlign;
  private double rowGap;
}
