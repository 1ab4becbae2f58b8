// Stand-in for the Niagara class BBooleanWritable: sixteen BStatusBoolean priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable extends BControlPoint implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);

  public BBooleanWritable() { super(new BStatusBoolean(), BStatusBoolean::new); }
}
