// Stand-in for the Niagara interface ColumnList.
package javax.baja.collection;

import java.util.List;

public final class ColumnList
{
  public ColumnList(List<Column> columns) { this.columns = columns; }

  public int size() { return columns.size(); }

  public Column get(int index) { return columns.get(index); }

  public Column get(String name)
  {
    for (Column column : columns)
    {
      if (column.getName().equals(name)) return column;
    }
    return null;
  }

  private final List<Column> columns;
}
