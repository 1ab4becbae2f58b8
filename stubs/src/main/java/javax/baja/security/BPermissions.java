// Stand-in for the Niagara class BPermissions: operator read and write for the whole station.
package javax.baja.security;

import javax.baja.sys.BValue;

public final class BPermissions extends BValue
{
  public static final BPermissions all = new BPermissions(true, true);
  public static final BPermissions none = new BPermissions(false, false);

  private BPermissions(boolean operatorRead, boolean operatorWrite)
  {
    this.operatorRead = operatorRead;
    this.operatorWrite = operatorWrite;
  }

  public boolean hasOperatorRead() { return operatorRead; }
  public boolean hasOperatorWrite() { return operatorWrite; }

  private final boolean operatorRead;
  private final boolean operatorWrite;
}
