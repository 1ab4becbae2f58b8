// Stand-in for the Niagara class BInsets.
package javax.baja.gx;

import javax.baja.sys.BValue;

public final class BInsets extends BValue
{
  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(new double[] { top, right, bottom, left }); }

  private BInsets(double[] sides) { this.sides = sides; }

  private final double[] sides;
}
