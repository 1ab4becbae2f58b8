// Stand-in for the Niagara class OrdTarget: what an ord resolved to, and what the user may do with it.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

public final class OrdTarget
{
  OrdTarget(Object target, Context cx)
  {
    this.target = target;
    this.cx = cx;
  }

  public BObject get() { return (BObject) target; }

  public boolean canRead() { return !(cx instanceof BUser) || ((BUser) cx).getPermissions().hasOperatorRead(); }

  public boolean canWrite() { return !(cx instanceof BUser) || ((BUser) cx).getPermissions().hasOperatorWrite(); }

  private final Object target;
  private final Context cx;
}
