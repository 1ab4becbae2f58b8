// Stand-in for the Niagara class BEnumWritable: sixteen BStatusEnum priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusEnum;

public class BEnumWritable extends BControlPoint implements BIWritablePoint
{

  public BEnumWritable() { super(new BStatusEnum(), BStatusEnum::new); }
}
