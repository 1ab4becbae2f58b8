// Stand-in for the Niagara class BTextEditorPane: a text editor in a pane.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.text.BTextEditor;

public class BTextEditorPane extends BPane
{
  public BTextEditorPane() { add("editor", editor); }

  public BWidget getContent() { return editor; }
  public String getText() { return editor.getText(); }
  public void setText(String text) { editor.setText(text); }
  public void setVisibleColumns(int columns) { }
  public void setVisibleRows(int rows) { }

  private final BTextEditor editor = new BTextEditor();
}
