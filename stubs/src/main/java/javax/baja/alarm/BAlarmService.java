// Stand-in for the Niagara class BAlarmService: the station's store of alarm records, read by alarm:.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);

  public synchronized void addRecord(BAlarmRecord record) { records.add(record); }

  public synchronized List<BAlarmRecord> getRecords() { return new ArrayList<BAlarmRecord>(records); }

  private final List<BAlarmRecord> records = new ArrayList<BAlarmRecord>();
}
