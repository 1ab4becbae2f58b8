// Stand-in for the Niagara class BAbsTime: an instant in milliseconds, printed as ISO-8601 UTC text.
package javax.baja.sys;

import java.time.Instant;

public final class BAbsTime extends BValue implements Comparable<BAbsTime>
{
  public static BAbsTime make() { return now(); }
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }
  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  public static final BAbsTime NULL = new BAbsTime(0L);
  public static final BAbsTime DEFAULT = NULL;

  private BAbsTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public BAbsTime add(BRelTime time) { return new BAbsTime(millis + time.getMillis()); }
  public boolean isAfter(BAbsTime other) { return millis > other.millis; }

  public int compareTo(BAbsTime other) { return Long.compare(millis, other.millis); }
  /**
   * Niagara formats the time in its time zone; this stub always prints UTC.
   */
  public String toString() { return Instant.ofEpochMilli(millis).toString(); }

  private final long millis;
}
