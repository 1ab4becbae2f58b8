// Stand-in for the Niagara class BAlarmRecord: when, from which source, and its message text.
package javax.baja.alarm;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;

public final class BAlarmRecord extends BValue
{
  public BAlarmRecord(BAbsTime timestamp, BOrd source, String msgText)
  {
    this.timestamp = timestamp;
    this.source = source;
    this.alarmData = BFacets.make("msgText", msgText);
  }

  public BAbsTime getTimestamp() { return timestamp; }
  public BOrd getSource() { return source; }
  public BFacets getAlarmData() { return alarmData; }

  private final BAbsTime timestamp;
  private final BOrd source;
  private final BFacets alarmData;
}
