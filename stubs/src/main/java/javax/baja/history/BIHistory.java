// Stand-in for the Niagara interface BIHistory: a history's id, permissions and records.
package javax.baja.history;

import java.util.List;

import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;

public interface BIHistory
{
  BHistoryId getId();

  BPermissions getPermissions(Context cx);

  List<BHistoryRecord> getRecords();

  void append(BAbsTime timestamp, Object value, BStatus status);
}
