// Stand-in for the Niagara class BEnumWritable: sixteen BStatusEnum priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable extends BControlPoint implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);

  public BEnumWritable() { super(new BStatusEnum(), inputs()); }

  private static BStatusValue[] inputs()
  {
    BStatusValue[] inputs = new BStatusValue[16];
    for (int i = 0; i < inputs.length; i++) inputs[i] = new BStatusEnum();
    return inputs;
  }
}
