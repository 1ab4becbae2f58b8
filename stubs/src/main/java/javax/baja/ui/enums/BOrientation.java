// Stand-in for the Niagara class BOrientation.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BOrientation extends BFrozenEnum
{
  public static final BOrientation horizontal = new BOrientation(0);

  private BOrientation(int ordinal) { super(ordinal); }
}
