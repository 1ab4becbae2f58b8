// Stand-in for the Niagara class Property: a named value slot of a component.
package javax.baja.sys;

public final class Property
{
  Property(String name, int flags, Object defaultValue)
  {
    this.name = name;
    this.flags = flags;
    this.defaultValue = defaultValue;
  }

  public String getName() { return name; }
  public int getFlags() { return flags; }
  public Object getDefaultValue() { return defaultValue; }
  public String toString() { return name; }

  String name;
  private final int flags;
  private final Object defaultValue;
}
