// Stand-in for the Niagara class BInsets: nothing is laid out, so no side is kept.
package javax.baja.gx;

import javax.baja.sys.BValue;

public final class BInsets extends BValue
{
  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(); }

  private BInsets() { }
}
