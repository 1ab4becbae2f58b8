// Stand-in for the Niagara class BImage: holds its icon's name, nothing is drawn.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;

public final class BImage extends BValue
{
  public static BImage make(BIcon icon) { return new BImage(icon.toString()); }

  private BImage(String name) { this.name = name; }

  private final String name;
}
