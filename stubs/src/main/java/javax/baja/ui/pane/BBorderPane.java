// Stand-in for the Niagara class BBorderPane: content with a border, and an optional label.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BPane
{
  public BBorderPane(BWidget content, BBorder border) { add("content", content); }

  public BBorderPane(BWidget content, BWidget label, BBorder border)
  {
    add("content", content);
    add("label", label);
  }

  public void setMargin(BInsets margin) { }
  public void setPadding(BInsets padding) { }
}
