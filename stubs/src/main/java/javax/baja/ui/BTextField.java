// Stand-in for the Niagara class BTextField: keeps its text and whether it is editable.
package javax.baja.ui;

public class BTextField extends BWidget
{
  public BTextField(String text, int columns) { this(text, columns, true); }

  public BTextField(String text, int columns, boolean editable)
  {
    this.text = text;
    this.editable = editable;
  }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setEditable(boolean editable) { this.editable = editable; }
  public void setAllowCopying(boolean allowCopying) { }

  private String text;
  private boolean editable;
}
