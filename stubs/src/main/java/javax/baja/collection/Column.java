// Stand-in for the Niagara interface Column: a table column's name and display name.
package javax.baja.collection;

import javax.baja.sys.Context;

public final class Column
{
  public Column(int index, String name, String displayName)
  {
    this.index = index;
    this.name = name;
    this.displayName = displayName;
  }

  public String getName() { return name; }
  public String getDisplayName(Context cx) { return displayName; }
  int getIndex() { return index; }
  public String toString() { return name; }

  private final int index;
  private final String name;
  private final String displayName;
}
