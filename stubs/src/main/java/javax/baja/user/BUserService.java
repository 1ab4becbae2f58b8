// Stand-in for the Niagara class BUserService: the station's users are its BUser children.
package javax.baja.user;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserService.class);

  public static BUserService getService() { return (BUserService) Sys.getService(TYPE); }

  public BUser getUser(String name)
  {
    BValue user = get(name);
    return user instanceof BUser ? (BUser) user : null;
  }
}
