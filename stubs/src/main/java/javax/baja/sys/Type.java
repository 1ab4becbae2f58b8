// Stand-in for the Niagara class Type: "module:Name" plus the class's frozen slots.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Type
{
  // The frozen slots are the class's static Property / Action fields, named by their field names,
  // the superclass's first.
  Type(Class<?> typeClass)
  {
    this.typeClass = typeClass;
    String[] pkg = typeClass.getName().split("\\.");
    String module = pkg.length > 2 ? pkg[2] : pkg[0];
    if (typeClass.getName().startsWith("javax.baja.") && (module.equals("sys") || module.equals("util")))
    {
      module = "baja";
    }
    String simple = typeClass.getSimpleName();
    if (simple.length() > 1 && simple.charAt(0) == 'B' && Character.isUpperCase(simple.charAt(1)))
    {
      simple = simple.substring(1);
    }
    this.name = module + ":" + simple;

    Class<?> superClass = typeClass.getSuperclass();
    if (superClass != null && BObject.class.isAssignableFrom(superClass))
    {
      properties.addAll(Sys.loadType(superClass).properties);
    }
    for (Field field : typeClass.getDeclaredFields())
    {
      if (!Modifier.isStatic(field.getModifiers())) continue;
      try
      {
        field.setAccessible(true);
        Object slot = field.get(null);
        if (slot instanceof Property && field.getType() == Property.class)
        {
          ((Property) slot).name = field.getName();
          properties.add((Property) slot);
        }
        else if (slot instanceof Action && field.getType() == Action.class)
        {
          ((Action) slot).name = field.getName();
        }
      }
      catch (Exception e)
      {
        // an unreadable field is not a slot
      }
    }
  }

  public boolean is(Type other) { return other.typeClass.isAssignableFrom(typeClass); }

  // True when this type or one of its supertypes has the given "module:Name".
  public boolean is(String typeSpec)
  {
    for (Class<?> c = typeClass; c != null && BObject.class.isAssignableFrom(c); c = c.getSuperclass())
    {
      if (Sys.loadType(c).name.equals(typeSpec)) return true;
    }
    return false;
  }

  public List<Property> getProperties() { return Collections.unmodifiableList(properties); }

  public String toString() { return name; }

  private final Class<?> typeClass;
  private final String name;
  private final List<Property> properties = new ArrayList<Property>();
}
