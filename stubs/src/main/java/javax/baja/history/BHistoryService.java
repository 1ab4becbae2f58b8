// Stand-in for the Niagara class BHistoryService: holds the station's history database.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);

  public BHistoryDatabase getDatabase() { return database; }

  private final BHistoryDatabase database = new BHistoryDatabase();
}
