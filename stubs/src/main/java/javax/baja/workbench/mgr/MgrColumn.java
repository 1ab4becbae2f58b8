// Stand-in for the Niagara class MgrColumn: what a manager table shows of a row.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  public abstract Object get(Object row);

  public static class Name extends MgrColumn
  {
    public Object get(Object row) { return ((BComponent) row).getName(); }
  }

  public static class Prop extends MgrColumn
  {
    public Prop(Property property) { this.property = property; }
    public Object get(Object row) { return ((BComponent) row).read(property); }
    private final Property property;
  }

  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path) { this.path = path; }
    public Object get(Object row)
    {
      Object value = row;
      for (Property property : path) value = ((BComponent) value).read(property);
      return value;
    }
    private final Property[] path;
  }
}
