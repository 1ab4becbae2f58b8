// Stand-in for the Niagara class BEnumWritable: sixteen BStatusEnum priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable extends BControlPoint implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);

  public BEnumWritable() { super(new BStatusEnum(), BStatusEnum::new); }
}
