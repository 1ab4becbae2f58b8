// Stand-in for the Niagara class BTextEditor.
package javax.baja.ui.text;

import javax.baja.ui.BWidget;

/**
 * Stores the editable flag but never reads it.
 */
public class BTextEditor extends BWidget
{
  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setEditable(boolean editable) { this.editable = editable; }

  private String text = "";
  private boolean editable = true;
}
