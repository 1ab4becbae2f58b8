// Stand-in for the Niagara class BComponent: slots, children, actions and the start/stop life cycle.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;

public class BComponent extends BComplex
{
////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  // Frozen properties first, in declaration order, then the dynamic ones in the order added.
  public synchronized List<Property> getProperties()
  {
    List<Property> all = new ArrayList<Property>(getType().getProperties());
    all.addAll(dynamic.values());
    return all;
  }

  public Property getProperty(String slotName)
  {
    for (Property p : getProperties())
    {
      if (p.getName().equals(slotName)) return p;
    }
    return null;
  }

  // The slot's own object: Boolean, Integer, String or a BValue. A complex default is copied the
  // first time it is read, so each instance has its own.
  public synchronized Object read(Property p)
  {
    if (values.containsKey(p)) return values.get(p);
    Object value = p.getDefaultValue();
    if (value instanceof BComponent)
    {
      value = ((BComponent) value).newCopy();
      values.put(p, value);
      adopt(p, value);
      if (running) ((BComponent) value).start();
    }
    return value;
  }

  public BValue get(Property p) { return (BValue) read(p); }

  public BValue get(String slotName)
  {
    Property p = getProperty(slotName);
    return p == null ? null : get(p);
  }

  public boolean getBoolean(Property p) { return (Boolean) read(p); }
  public int getInt(Property p) { return (Integer) read(p); }
  public String getString(Property p) { return (String) read(p); }

  public void set(Property p, BValue v, Context cx) { write(p, v, cx); }
  public void setBoolean(Property p, boolean v, Context cx) { write(p, v, cx); }
  public void setInt(Property p, int v, Context cx) { write(p, v, cx); }
  public void setString(Property p, String v, Context cx) { write(p, v, cx); }

  private void write(Property p, Object v, Context cx)
  {
    synchronized (this) { values.put(p, v); }
    adopt(p, v);
    if (running)
    {
      if (v instanceof BComponent) ((BComponent) v).start();
      changed(p, cx);
    }
  }

  /** Called after a property is set on a running component. */
  public void changed(Property p, Context cx) { }

////////////////////////////////////////////////////////////////
// Dynamic children
////////////////////////////////////////////////////////////////

  public Property add(String slotName, BValue value) { return add(slotName, value, 0, null, null); }

  // A name ending in "?" takes the first free name: "point1?" gives point1, point2, ...
  public Property add(String slotName, BValue value, int flags, BFacets facets, Context cx)
  {
    Property p;
    synchronized (this)
    {
      slotName = uniqueName(slotName == null ? "slot?" : slotName);
      checkAdd(slotName, value, flags, facets, cx);
      p = new Property(slotName, null);
      dynamic.put(slotName, p);
      values.put(p, value);
    }
    adopt(p, value);
    if (running && value instanceof BComponent) ((BComponent) value).start();
    return p;
  }

  /** Called before a dynamic child is added. */
  public void checkAdd(String slotName, BValue value, int flags, BFacets facets, Context cx) { }

  public void remove(String slotName)
  {
    Property p;
    Object old;
    synchronized (this)
    {
      p = dynamic.remove(slotName);
      if (p == null) throw new IllegalArgumentException("No dynamic slot " + slotName);
      old = values.remove(p);
    }
    if (old instanceof BComponent)
    {
      BComponent child = (BComponent) old;
      child.stop();
      child.parent = null;
      child.name = null;
    }
    if (running) removed(p, (BValue) old, null);
  }

  /** Called after a dynamic child is removed from a running component. */
  public void removed(Property p, BValue oldValue, Context cx) { }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> childClass)
  {
    List<T> found = new ArrayList<T>();
    for (Property p : getProperties())
    {
      Object value = read(p);
      if (childClass.isInstance(value)) found.add((T) value);
    }
    return found.toArray((T[]) Array.newInstance(childClass, found.size()));
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  public BComponent getParentComponent() { return parent instanceof BComponent ? (BComponent) parent : null; }

  // "/" for the station, "/Drivers/AHU1/Temp" for a point under it.
  public String toPathString()
  {
    if (parent == null) return "/";
    String parentPath = ((BComponent) parent).toPathString();
    return (parentPath.equals("/") ? "" : parentPath) + "/" + name;
  }

  public BOrd getSlotPath() { return BOrd.make("slot:" + toPathString()); }

  public BOrd getNavOrd() { return BOrd.make("local:|station:|slot:" + toPathString()); }

  /**
   * Each call builds a new space rooted at the topmost parent, so even a component that was never
   * added anywhere gets one; in Niagara an unmounted component has no space and gets null.
   */
  public BComponentSpace getComponentSpace()
  {
    BComponent root = this;
    while (root.getParentComponent() != null) root = root.getParentComponent();
    return new BComponentSpace(root);
  }

  /**
   * Gives null in this stub, unlike Niagara, which gives the type's default icon.
   */
  public BIcon getIcon() { return null; }

  public void lease() { }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  // Calls do<Action>(arg), do<Action>(cx) or do<Action>() and returns its result.
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    String methodName = "do" + Character.toUpperCase(action.getName().charAt(0)) + action.getName().substring(1);
    for (Method m : getClass().getMethods())
    {
      if (!m.getName().equals(methodName)) continue;
      try
      {
        Class<?>[] params = m.getParameterTypes();
        if (params.length == 0) return (BValue) m.invoke(this);
        if (params.length == 1 && params[0] == Context.class) return (BValue) m.invoke(this, cx);
        if (params.length == 1) return (BValue) m.invoke(this, arg);
      }
      catch (InvocationTargetException e)
      {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        throw new BajaRuntimeException(cause.toString(), cause);
      }
      catch (IllegalAccessException e)
      {
        throw new BajaRuntimeException(e.toString(), e);
      }
    }
    throw new BajaRuntimeException("No method " + methodName + " on " + getType());
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  // Marks it running, calls started() (an exception is logged and the start goes on), then starts
  // the children.
  public void start()
  {
    if (running) return;
    running = true;
    try
    {
      started();
    }
    catch (Exception e)
    {
      log.severe("Cannot start " + toPathString() + ": " + e);
    }
    for (BComponent child : getChildComponents()) child.start();
  }

  public void stop()
  {
    if (!running) return;
    for (BComponent child : getChildComponents()) child.stop();
    running = false;
    try
    {
      stopped();
    }
    catch (Exception e)
    {
      log.severe("Cannot stop " + toPathString() + ": " + e);
    }
  }

  public void started() throws Exception { }

  public void stopped() throws Exception { }

////////////////////////////////////////////////////////////////
// Copies
////////////////////////////////////////////////////////////////

  public BComponent newCopy()
  {
    try
    {
      Constructor<? extends BComponent> constructor = getClass().getDeclaredConstructor();
      constructor.setAccessible(true);
      BComponent copy = constructor.newInstance();
      synchronized (this)
      {
        copy.values.clear();
        copy.dynamic.clear();
        copy.dynamic.putAll(dynamic);
        for (Map.Entry<Property, Object> e : values.entrySet())
        {
          Object value = e.getValue();
          if (value instanceof BComponent) value = ((BComponent) value).newCopy();
          copy.values.put(e.getKey(), value);
          copy.adopt(e.getKey(), value);
        }
      }
      return copy;
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot copy " + getType(), e);
    }
  }

  private void adopt(Property p, Object value)
  {
    if (value instanceof BComplex)
    {
      ((BComplex) value).parent = this;
      ((BComplex) value).name = p.getName();
    }
  }

  private String uniqueName(String wanted)
  {
    if (!wanted.endsWith("?"))
    {
      // A duplicate name throws IllegalArgumentException in this stub, where Niagara throws
      // DuplicateSlotException.
      if (getProperty(wanted) != null) throw new IllegalArgumentException("Duplicate name " + wanted);
      return wanted;
    }
    String base = wanted.substring(0, wanted.length() - 1);
    if (getProperty(base) == null) return base;
    int digits = base.length();
    while (digits > 0 && Character.isDigit(base.charAt(digits - 1))) digits--;
    String prefix = base.substring(0, digits);
    int n = digits < base.length() ? Integer.parseInt(base.substring(digits)) : 1;
    while (getProperty(prefix + n) != null) n++;
    return prefix + n;
  }

  public String toString() { return getType() + " " + toPathString(); }

  private final Map<Property, Object> values = new HashMap<Property, Object>();
  private final LinkedHashMap<String, Property> dynamic = new LinkedHashMap<String, Property>();
  private volatile boolean running;
  private static final Logger log = Logger.getLogger("baja.component");
}
