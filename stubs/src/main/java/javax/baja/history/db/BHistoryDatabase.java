// Stand-in for the Niagara class BHistoryDatabase: histories kept in memory, in the order made.
package javax.baja.history.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

public class BHistoryDatabase extends BObject
{
  public synchronized BIHistory[] getHistories() { return histories.values().toArray(new BIHistory[0]); }

  public HistoryDatabaseConnection getDbConnection(Context cx) { return new HistoryDatabaseConnection(this); }

  public synchronized BIHistory makeHistory(BHistoryId id)
  {
    BIHistory history = new History(id);
    histories.put(id, history);
    return history;
  }

  synchronized BIHistory find(BHistoryId id) { return histories.get(id); }

  private static final class History implements BIHistory
  {
    History(BHistoryId id) { this.id = id; }

    public BHistoryId getId() { return id; }

    public BPermissions getPermissions(Context cx) { return cx instanceof BUser ? ((BUser) cx).getPermissions() : BPermissions.all; }

    public synchronized List<BHistoryRecord> getRecords() { return new ArrayList<BHistoryRecord>(records); }

    public synchronized void append(BAbsTime timestamp, Object value, BStatus status) { records.add(new BHistoryRecord(timestamp, value, status)); }

    public String toString() { return id.toString(); }

    private final BHistoryId id;
    private final List<BHistoryRecord> records = new ArrayList<BHistoryRecord>();
  }

  private final Map<BHistoryId, BIHistory> histories = new LinkedHashMap<BHistoryId, BIHistory>();
}
