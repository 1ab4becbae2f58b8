// Stand-in for the Niagara class Action: a named operation slot, invoked as do<Name>.
package javax.baja.sys;

public final class Action
{
  Action(int flags, BValue parameterDefault)
  {
    this.flags = flags;
    this.parameterDefault = parameterDefault;
  }

  public String getName() { return name; }
  public int getFlags() { return flags; }
  public String toString() { return name; }

  String name;
  private final int flags;
  private final BValue parameterDefault;
}
