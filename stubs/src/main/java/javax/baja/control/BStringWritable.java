// Stand-in for the Niagara class BStringWritable: sixteen BStatusString priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringWritable extends BControlPoint implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);

  public BStringWritable() { super(new BStatusString(), BStatusString::new); }
}
