// Stand-in for the Niagara class BNumericWritable: sixteen BStatusNumeric priority inputs.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;

public class BNumericWritable extends BControlPoint implements BIWritablePoint
{

  public BNumericWritable() { super(new BStatusNumeric(), BStatusNumeric::new); }
}
