// Stand-in for the Niagara class HistoryDatabaseConnection.
package javax.baja.history.db;

import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;

public class HistoryDatabaseConnection implements AutoCloseable
{
  HistoryDatabaseConnection(BHistoryDatabase database) { this.database = database; }

  public BIHistory getHistory(BHistoryId id) { return database.find(id); }

  /**
   * Empty here, while Niagara's connection is released on close.
   */
  public void close() { }

  private final BHistoryDatabase database;
}
