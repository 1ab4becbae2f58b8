// Stand-in for the Niagara class BBooleanWritable: sixteen BStatusBoolean priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;

public class BBooleanWritable extends BControlPoint implements BIWritablePoint
{

  public BBooleanWritable() { super(new BStatusBoolean(), BStatusBoolean::new); }
}
