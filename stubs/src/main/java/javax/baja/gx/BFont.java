// Stand-in for the Niagara class BFont: a name, size and style, nothing is drawn.
package javax.baja.gx;

import javax.baja.sys.BValue;

public final class BFont extends BValue
{
  public static final BFont DEFAULT = new BFont("sans-serif", 12, 0);

  public static BFont make(String name, double size, int style) { return new BFont(name, size, style); }

  private BFont(String name, double size, int style)
  {
    this.name = name;
    this.size = size;
    this.style = style;
  }

  public String getName() { return name; }

  private final String name;
  private final double size;
  private final int style;
}
