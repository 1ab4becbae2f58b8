// Stand-in for the Niagara class BStation: the root of the component tree.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class BStation extends BComponent
{

  // Becomes the current station, registers every service found in it, then starts the tree.
  public void start()
  {
    List<BAbstractService> services = new ArrayList<BAbstractService>();
    collectServices(this, services);
    Sys.register(this, services);
    super.start();
  }

  /** Only records that a save was asked for. */
  public void save() { saveCount++; }

  public int getSaveCount() { return saveCount; }

  private static void collectServices(BComponent component, List<BAbstractService> services)
  {
    for (BComponent child : component.getChildComponents())
    {
      if (child instanceof BAbstractService) services.add((BAbstractService) child);
      collectServices(child, services);
    }
  }

  private volatile int saveCount;
}
