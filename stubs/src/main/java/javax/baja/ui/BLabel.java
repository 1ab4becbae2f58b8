// Stand-in for the Niagara class BLabel: shows text; nothing is drawn or kept.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public BLabel(String text) { }

  public void setFont(BFont font) { }
  public void setHalign(BHalign halign) { }
}
