/*
 * Scans the station for points or histories in a background job. Each point slot path or history
 * id it finds is stored as a BApiResourceEntry child of the resourcePaths folder. The constructor
 * fixes the resource type and root ORD, and run dispatches on that type to one of two scans. Both
 * scans resolve a BQL query against the station and walk the result rows. Cancelling sets a
 * volatile flag that the row loop checks before it reads the next row.
 */
package solutions.onesight.ossRestApiServer.resources;

import java.io.IOException;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SyntaxException;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BApiResourceDiscoveryJob is class for scanning Station for resources - points and histories.
 *
 */
@NiagaraType
@NiagaraProperty(
  name = "resourcePaths",
  type = "BFolder",
  defaultValue = "new BFolder()",
  flags = 7
)
public final class BApiResourceDiscoveryJob extends BSimpleJob {

  /**
   * Each found resource is added here under the name "point1?" or "history1?". A trailing "?"
   * makes the component give each child a unique name, so repeated finds never clash.
   */
  public static final Property resourcePaths = newProperty(7, new BFolder(), null);

  public BFolder getResourcePaths() { return (BFolder)get(resourcePaths); }

  public void setResourcePaths(BFolder v) { set(resourcePaths, v, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BApiResourceDiscoveryJob.class);

  /**
   * Leaves the type Invalid and the root null, so running a job built this way throws
   * IllegalArgumentException from run.
   */
  public BApiResourceDiscoveryJob() {
    resourceType = BApiResourceType.Invalid;
    rootOrd = null;
    cancelOperation = false;
  }

  public BApiResourceDiscoveryJob(final BApiResourceType newResourceType, final BOrd newRootOrd) {
    resourceType = newResourceType;
    rootOrd = newRootOrd;
    cancelOperation = false;
  }

  /**
   * foundCount is reset on each run. Progress reaches 100 only when the chosen scan returns
   * normally; any exception skips it and fails the job.
   */
  public void run(Context cxt) throws Exception {
    progress(0);

    foundCount = 0;

    if (resourceType.equals(BApiResourceType.Point)) {
      discoverPoints();
    }
    else if (resourceType.equals(BApiResourceType.History)) {
      discoverHistory();
    }
    else {
      log().message("ERROR: Invalid resource type: " + resourceType.getOrdinal());
      throw new IllegalArgumentException("Invalid resource type: " + resourceType.getOrdinal());
    }

    progress(100);
  }

//region Scanning for points
  /**
   * Scanning for points.
   */
  private void discoverPoints() {
    // A null root would fail later on rootOrd.get(), so it is rejected here with a logged message
    // first.
    if (rootOrd == null) {
      log().message("ERROR: Point root is not defined");
      throw new NullPointerException();
    }

    try {
      log().message("Points search in " + rootOrd.encodeToString());

      // Slot part of the root ORD, used as the base of the query
      String pointRoot = "";
      // The query is scoped to the slot part of the root. For example, a root of
      // "station:|slot:/Drivers" gives the prefix "slot:/Drivers|", so only control points under
      // /Drivers are selected. Without "slot:" the prefix stays empty and the query covers the
      // whole station.
      int slotIndex = rootOrd.encodeToString().indexOf("slot:");
      if (slotIndex >= 0) {
        pointRoot = rootOrd.encodeToString().substring(slotIndex)+"|";
      }

      // Get station root
      BComponent stationRoot = (BComponent) rootOrd.get();
      stationRoot.lease();
      // The query ORD is resolved against the station root component, not against the root ORD's
      // own target.
      BStation station = (BStation) stationRoot.getComponentSpace().getRootComponent();

      // Get all points:
      String bqlQuery = "bql:select slotPath as 'slotPath' from control:ControlPoint order by slotPath";
      BITable<BObject> bqlTable = null;
      try {
        // A SyntaxException caused by an IOException is rethrown as IllegalArgumentException with
        // the cause's message. Any other SyntaxException propagates unchanged.
        bqlTable = (BITable) BOrd.make( pointRoot + bqlQuery ).get(station);
      }
      catch (SyntaxException e) {
        if (e.getCause() instanceof IOException) {
          throw new IllegalArgumentException(e.getCause().getMessage());// perform error handling
        }
        else {
          throw e;// throw / propagate exception normally
        }
      }
      ColumnList columns = bqlTable.getColumns();

      TableCursor cursor = bqlTable.cursor();
      // A Cancel stops the scan at the next row.
      while(!cancelOperation && cursor.next()) {
        for (int i = 0; i < columns.size(); i++) {
          Column c = columns.get(i);
          // Only the column aliased 'slotPath' in the query is read; other columns are skipped.
          if (c.getDisplayName(null).equals("slotPath")) {
            String slotPath = cursor.cell(c).toString();

            // Strips the scheme, so "slot:/Drivers/P1" is stored as "/Drivers/P1".
            if (slotPath.startsWith("slot:")) {
              slotPath = slotPath.substring(5);
            }

            log().message("Found point: " + slotPath);
            getResourcePaths().add("point1?", new BApiResourceEntry(slotPath, BApiResourceType.Point));

            foundCount++;
          }
        }
      }

      log().message("Found " + foundCount + " points");
    }
    catch (Exception discoverEx) {
      log().message("ERROR: Point discovery exception: " + discoverEx);
      throw discoverEx;
    }
  }
  //endregion

  //region Scanning for histories
  /**
   * Scanning for histories.
   */
  private void discoverHistory() {
    // Unlike the point scan, this check also rejects an ORD whose string form is empty.
    if ((rootOrd == null) || (rootOrd.toString().isEmpty())) {
      log().message("ERROR: History search root is not defined");
      throw new NullPointerException();
    }

    try {
      log().message("History search");

      // Get station root
      BComponent stationRoot = (BComponent) rootOrd.get();
      // The query runs from the root of the component space, so the root ORD only locates the
      // station; it does not narrow which histories are listed.
      stationRoot = stationRoot.getComponentSpace().getRootComponent();
      stationRoot.lease();

      // Get all the histories
      String bqlQuery = "history:|bql:select id";
      BITable<BObject> bqlTable = null;
      try {
        bqlTable = (BITable) BOrd.make(bqlQuery).get(stationRoot);
      }
      catch (SyntaxException e) {
        if (e.getCause() instanceof IOException) {
          throw new IllegalArgumentException(e.getCause().getMessage());// perform error handling
        }
        else {
          throw e;// throw / propagate exception normally
        }
      }
      ColumnList columns = bqlTable.getColumns();

      TableCursor cursor = bqlTable.cursor();
      // A Cancel stops the scan at the next row.
      while(!cancelOperation && cursor.next()) {
        for (int i = 0; i < columns.size(); i++) {
          Column c = columns.get(i);
          // The history query yields the id column under the display name "Id". Its text is stored
          // as the resource path.
          if (c.getDisplayName(null).equals("Id")) {
            String slotPath = cursor.cell(c).toString();

            log().message("Found history: " + slotPath);
            getResourcePaths().add("history1?", new BApiResourceEntry(slotPath, BApiResourceType.History));

            foundCount++;
          }
        }
      }

      log().message("Found " + foundCount + " histories");
    }
    catch (Exception discoverEx) {
      log().message("ERROR: History discovery exception: " + discoverEx);
      throw discoverEx;
    }
  }
  //endregion

  /**
   * Cancel scan
   * @param cxt - context
   */
  @Override
  public void doCancel(Context cxt) {
    // Setting the flag only stops the row loop at its next check. Entries already added stay in
    // resourcePaths.
    super.doCancel(cxt);
    cancelOperation = true;
  }

  private BApiResourceType resourceType = BApiResourceType.Invalid;
  private BOrd rootOrd = null;
  private int foundCount = 0;
  /**
   * Volatile so that a flag written by the cancelling thread is seen by the thread running the
   * scan loop.
   */
  private volatile boolean cancelOperation = false;
}
