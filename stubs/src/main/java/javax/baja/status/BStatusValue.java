// Stand-in for the Niagara class BStatusValue: a value with its status.
package javax.baja.status;

import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public abstract class BStatusValue extends BValue implements BIStatus
{
  public BStatus getStatus() { return status; }

  public void setStatusNull(boolean isNull)
  {
    status = BStatus.make(isNull ? status.getBits() | BStatus.NULL : status.getBits() & ~BStatus.NULL);
  }

  public abstract Object getValueObject();

  public String valueToString(Context cx) { return String.valueOf(getValueObject()); }

  private volatile BStatus status = BStatus.ok;
}
