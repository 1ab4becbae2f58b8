// Stand-in for the Niagara interface BITable: rows under named columns.
package javax.baja.collection;

public interface BITable<T>
{
  ColumnList getColumns();

  TableCursor cursor();
}
