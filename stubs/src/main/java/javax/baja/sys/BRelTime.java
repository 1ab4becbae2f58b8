// Stand-in for the Niagara class BRelTime: a duration in milliseconds.
package javax.baja.sys;

public final class BRelTime extends BValue
{
  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeDays(int days) { return new BRelTime(days * 86400000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }

  private final long millis;
}
