// Stand-in for the Niagara class BValign.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BValign extends BFrozenEnum
{
  public static final BValign top = new BValign(0);

  public static BValign make(int ordinal) { return (BValign) first().getRange().get(ordinal, false); }

  private static BValign first() { return top; }

  private BValign(int ordinal) { super(ordinal); }
}
