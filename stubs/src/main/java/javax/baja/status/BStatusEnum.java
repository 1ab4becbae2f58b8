// Stand-in for the Niagara class BStatusEnum.
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;

public final class BStatusEnum extends BStatusValue
{
  public BStatusEnum() { }

  public void setValue(BDynamicEnum value) { this.value = value; }
  public Object getValueObject() { return value; }

  private volatile BDynamicEnum value = BDynamicEnum.make(0);
}
