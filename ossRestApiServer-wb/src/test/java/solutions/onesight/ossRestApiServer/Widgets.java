package solutions.onesight.ossRestApiServer;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;

/** Finds the widgets a user would see, in the order they were laid out. */
public final class Widgets
{
  public static <T> List<T> find(BComponent root, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (BComponent child : root.getChildComponents())
    {
      if (type.isInstance(child)) found.add(type.cast(child));
      found.addAll(find(child, type));
    }
    return found;
  }
}
