// Stand-in for the Niagara class Sys: types, the running station, its services and the licence manager.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.license.LicenseManager;

public final class Sys
{
  public static synchronized Type loadType(Class<?> typeClass)
  {
    Type type = types.get(typeClass);
    if (type == null)
    {
      type = new Type(typeClass);
      types.put(typeClass, type);
    }
    return type;
  }

  public static BStation getStation() { return station; }

  public static BComponent getService(Type type)
  {
    synchronized (services)
    {
      for (BAbstractService service : services)
      {
        for (Type serviceType : service.getServiceTypes())
        {
          if (serviceType.is(type)) return service;
        }
      }
    }
    throw new ServiceNotFoundException(type.toString());
  }

  public static LicenseManager getLicenseManager() { return licenseManager; }

  // Called by BStation.start: the station becomes current and its services are registered.
  static void register(BStation newStation, List<BAbstractService> newServices)
  {
    station = newStation;
    synchronized (services)
    {
      services.clear();
      services.addAll(newServices);
    }
  }

  private static volatile BStation station;
  private static final List<BAbstractService> services = new ArrayList<BAbstractService>();
  private static final Map<Class<?>, Type> types = new HashMap<Class<?>, Type>();
  private static final LicenseManager licenseManager = new LicenseManager();
}
