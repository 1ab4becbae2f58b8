// Stand-in for the Niagara class Property: a named value slot of a component.
package javax.baja.sys;

public final class Property
{
  Property(String name, Object defaultValue)
  {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public String getName() { return name; }
  public Object getDefaultValue() { return defaultValue; }
  public String toString() { return name; }

  String name;
  private final Object defaultValue;
}
