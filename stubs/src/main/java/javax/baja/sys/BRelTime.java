// Stand-in for the Niagara class BRelTime: a duration in milliseconds.
package javax.baja.sys;

public final class BRelTime extends BValue
{
  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeDays(int days) { return new BRelTime(days * 86400000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime) o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }
  public String toString() { return millis + "ms"; }

  private final long millis;
}
