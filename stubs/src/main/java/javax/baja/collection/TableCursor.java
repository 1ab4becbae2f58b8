// Stand-in for the Niagara interface TableCursor: walks a table's rows, cells keep their objects.
package javax.baja.collection;

import java.util.List;

public final class TableCursor
{
  public TableCursor(List<Object[]> rows) { this.rows = rows; }

  public boolean next() { return ++row < rows.size(); }

  public Object cell(Column column) { return rows.get(row)[column.getIndex()]; }

  private final List<Object[]> rows;
  private int row = -1;
}
