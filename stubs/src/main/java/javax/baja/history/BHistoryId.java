// Stand-in for the Niagara class BHistoryId: "/station/name".
package javax.baja.history;

import javax.baja.sys.BValue;

public final class BHistoryId extends BValue
{
  public static BHistoryId make(String id)
  {
    // Unlike Niagara's BHistoryId, no device and history names are split out here.
    if (id == null || !id.startsWith("/") || id.length() < 2) throw new IllegalArgumentException("Invalid history id: " + id);
    return new BHistoryId(id);
  }

  private BHistoryId(String id) { this.id = id; }

  public String encodeToString() { return id; }
  public boolean equals(Object o) { return o instanceof BHistoryId && ((BHistoryId) o).id.equals(id); }
  public int hashCode() { return id.hashCode(); }
  public String toString() { return id; }

  private final String id;
}
