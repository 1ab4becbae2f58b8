// Stand-in for the Niagara class BFont: keeps its name only, nothing is drawn.
package javax.baja.gx;

import javax.baja.sys.BValue;

public final class BFont extends BValue
{
  public static final BFont DEFAULT = new BFont("sans-serif");

  public static BFont make(String name, double size, int style) { return new BFont(name); }

  private BFont(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
}
