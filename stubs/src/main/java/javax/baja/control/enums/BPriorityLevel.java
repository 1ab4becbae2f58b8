// Stand-in for the Niagara class BPriorityLevel: levels 1 (highest) to 16.
package javax.baja.control.enums;

import javax.baja.sys.BFrozenEnum;

public final class BPriorityLevel extends BFrozenEnum
{
  public static BPriorityLevel make(int level)
  {
    if (level < 1 || level > 16) throw new IllegalArgumentException("Invalid priority level " + level);
    return new BPriorityLevel(level);
  }

  private BPriorityLevel(int level) { super(level); }
}
