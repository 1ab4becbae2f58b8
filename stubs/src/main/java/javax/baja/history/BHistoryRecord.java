// Stand-in for the Niagara class BHistoryRecord: one timestamped value and its status.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BValue;

public final class BHistoryRecord extends BValue
{
  public BHistoryRecord(BAbsTime timestamp, Object value, BStatus status)
  {
    this.timestamp = timestamp;
    this.value = value;
    this.status = status;
  }

  public BAbsTime getTimestamp() { return timestamp; }
  public Object getValue() { return value; }
  public BStatus getStatus() { return status; }

  private final BAbsTime timestamp;
  private final Object value;
  private final BStatus status;
}
