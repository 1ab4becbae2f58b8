// Stand-in for the Niagara class BStatus: status flag bits, "ok" when none is set.
package javax.baja.status;

import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public final class BStatus extends BValue
{
  public static final int FAULT = 2;
  public static final int NULL = 64;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus nullStatus = new BStatus(NULL);

  public static BStatus make(int bits) { return new BStatus(bits); }

  private BStatus(int bits) { this.bits = bits; }

  public int getBits() { return bits; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  public String flagsToString(Context cx)
  {
    if (bits == 0) return "ok";
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++)
    {
      if ((bits & (1 << i)) == 0) continue;
      if (text.length() > 0) text.append(',');
      text.append(NAMES[i]);
    }
    return text.toString();
  }

  public String toString() { return flagsToString(null); }

  /**
   * Bit 128, Niagara's unackedAlarm, and any higher bits are never printed by this stub.
   */
  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null" };
  private final int bits;
}
