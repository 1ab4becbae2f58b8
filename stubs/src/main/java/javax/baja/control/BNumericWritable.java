// Stand-in for the Niagara class BNumericWritable: sixteen BStatusNumeric priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable extends BControlPoint implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);

  public BNumericWritable() { super(new BStatusNumeric(), BStatusNumeric::new); }
}
