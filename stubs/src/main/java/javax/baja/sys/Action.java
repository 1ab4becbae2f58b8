// Stand-in for the Niagara class Action: a named operation slot, invoked as do<Name>.
package javax.baja.sys;

public final class Action
{
  Action() { }

  public String getName() { return name; }
  public String toString() { return name; }

  String name;
}
