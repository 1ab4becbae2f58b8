// Stand-in for the Niagara class BTable: rows and the user's selection of them.
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public synchronized Object[] getRows() { return rows.toArray(); }

  public synchronized void setRows(Object[] newRows)
  {
    rows = new ArrayList<Object>(Arrays.asList(newRows));
    selected.retainAll(rows);
  }

  public void setMultipleSelection(boolean multiple) { this.multiple = multiple; }

  /** The user selects these rows; without multiple selection only the last one stays selected. */
  public synchronized void select(Object... chosen)
  {
    selected.clear();
    for (Object row : chosen)
    {
      if (!rows.contains(row)) continue;
      if (!multiple) selected.clear();
      selected.add(row);
    }
  }

  public synchronized Object[] getSelectedObjects() { return selected.toArray(); }

  private List<Object> rows = new ArrayList<Object>();
  private final List<Object> selected = new ArrayList<Object>();
  private boolean multiple = true;
}
