// Stand-in for the Niagara class MgrColumn: a column of a manager table.
package javax.baja.workbench.mgr;

import javax.baja.sys.Property;

public abstract class MgrColumn
{
  public static class Name extends MgrColumn { }

  public static class Prop extends MgrColumn
  {
    public Prop(Property property) { }
  }

  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path) { }
  }
}
