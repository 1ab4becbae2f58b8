// Stand-in for the Niagara class BNumericWritable: sixteen BStatusNumeric priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable extends BControlPoint implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);

  public BNumericWritable() { super(new BStatusNumeric(), inputs()); }

  private static BStatusValue[] inputs()
  {
    BStatusValue[] inputs = new BStatusValue[16];
    for (int i = 0; i < inputs.length; i++) inputs[i] = new BStatusNumeric();
    return inputs;
  }
}
