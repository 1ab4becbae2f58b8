// Stand-in for the Niagara class BLabel.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setFont(BFont font) { this.font = font; }
  public void setHalign(BHalign halign) { this.halign = halign; }

  private String text;
  private BFont font;
  private BHalign halign;
}
