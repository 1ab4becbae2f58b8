// Stand-in for the Niagara class BObject: the root of every typed object.
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public boolean isNull() { return false; }
}
