// Stand-in for the Niagara class BStringWritable: sixteen BStatusString priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusString;

public class BStringWritable extends BControlPoint implements BIWritablePoint
{

  public BStringWritable() { super(new BStatusString(), BStatusString::new); }
}
