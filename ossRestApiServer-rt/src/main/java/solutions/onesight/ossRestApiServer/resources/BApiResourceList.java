package solutions.onesight.ossRestApiServer.resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import solutions.onesight.ossRestApiServer.OssRestApiServerLicense;
import solutions.onesight.ossRestApiServer.OssRestApiServerLog;

/**
 * BApiResourceList is a folder for resource entries.
 *
 */
@NiagaraType
@NiagaraActions({
  @NiagaraAction(
    name = "submitHistoryDiscoveryJob",
    parameterType = "baja:Ord",
    defaultValue = "BOrd.make( \"\" )",
    returnType = "baja:Ord",
    flags = 4
  ),
  @NiagaraAction(
    name = "submitPointDiscoveryJob",
    parameterType = "baja:Ord",
    defaultValue = "BOrd.make( \"\" )",
    returnType = "baja:Ord",
    flags = 4
  ),
  @NiagaraAction(
    name = "refresh"
  )
})
public final class BApiResourceList extends BComponent {

  public static final Action submitHistoryDiscoveryJob = newAction(4, BOrd.make( "" ), null);

  public BOrd submitHistoryDiscoveryJob(BOrd parameter) { return (BOrd)invoke(submitHistoryDiscoveryJob, parameter, null); }

  public static final Action submitPointDiscoveryJob = newAction(4, BOrd.make( "" ), null);

  public BOrd submitPointDiscoveryJob(BOrd parameter) { return (BOrd)invoke(submitPointDiscoveryJob, parameter, null); }

  public static final Action refresh = newAction(0, null);

  public void refresh() { invoke(refresh, null, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BApiResourceList.class);

  // On station start, rebuilds the in-memory sets and license counts from the persisted allocation
  // children.
  @Override
  public void started() throws Exception {
    super.started();

    scanResources();
  }

  /**
   * Method to run history discovery job.
   * @param rootOrd root ord
   * @return the job ORD
   */
  public BOrd doSubmitHistoryDiscoveryJob(BOrd rootOrd) {
    // The job runs asynchronously and this returns the job's ORD. Results go to the job's
    // resourcePaths folder, not into this list.
    BApiResourceDiscoveryJob resourceDiscovery = new BApiResourceDiscoveryJob(BApiResourceType.History, rootOrd);
    return resourceDiscovery.submit(null);
  }

  /**
   * Method to run point discovery job.
   * @param rootOrd root ord
   * @return the job ORD
   */
  public BOrd doSubmitPointDiscoveryJob(BOrd rootOrd) {
    BApiResourceDiscoveryJob resourceDiscovery = new BApiResourceDiscoveryJob(BApiResourceType.Point, rootOrd);
    return resourceDiscovery.submit(null);
  }

  /**
   * Rebuild resources list
   */
  public void doRefresh() {
    scanResources();
  }

  /**
   * Add resource entry
   * @param resourcePath resource path
   * @param resourceType resource type
   */
  public void add(final String resourcePath, final BApiResourceType resourceType) {
    // Duplicates are checked by path only, regardless of type, with a linear scan of the children.
    // A point and a history with the same path cannot both be added.
    if (!isExisting(resourcePath)) {
      this.add(resourceType.toString().toLowerCase()+"1?", new BApiResourceAllocation(resourcePath, resourceType));
    }
  }

  /**
   * Add resource entry
   * @param resourceEntry resource entry
   */
  public void add(final BApiResourceEntry resourceEntry) {
    this.add(resourceEntry.getResourcePath(), resourceEntry.getResourceType());
  }

  @Override
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cxt) {
    // Runs only while the list is running; before that, started() registers children through
    // scanResources. It never rejects the add, so an over-limit allocation is still added, only
    // marked fault.
    if (isRunning()) {
      if (value instanceof BApiResourceAllocation) {
        registerResource((BApiResourceAllocation)value);
      }
    }
  }

  @Override
  public void removed(Property prop, BValue oldValue, Context cxt) {
    // registerResource increments the count even when over the limit. Decrementing on every
    // removal keeps the count balanced.
    if (isRunning()) {
      if (oldValue instanceof BApiResourceAllocation) {
        removeResource((BApiResourceAllocation)oldValue);
      }
    }
  }

  /**
   * Rebuild resources list
   */
  public void scanResources() {
    // The count is reset and every child re-registered in child order. The first allocations up to
    // the limit become ok and the rest fault, so reordering children can change which ones are
    // served.
    lease();
    OssRestApiServerLicense.resetResourceCount();

    // Cleanup resources from memory
    historySet.clear();
    pointSet.clear();

    for (BComponent childItem : this.getChildComponents()) {
      if (childItem instanceof BApiResourceAllocation) {
        registerResource((BApiResourceAllocation)childItem);
      }
    }
  }

  /**
   * Is resource path exist in list
   * @param resourcePath resource path
   * @return true if resource exist
   */
  public boolean isExisting(final String resourcePath) {
    boolean pathFound = false;
    for (BComponent childItem : this.getChildComponents()) {
      if (childItem instanceof BApiResourceAllocation) {
        if (((BApiResourceAllocation)childItem).getResourcePath().equals(resourcePath)) {
          pathFound = true;
          break;
        }
      }
    }

    return pathFound;
  }

  /**
   * Register given resource in memory
   * @param newResource new resource to allocate
   * @return true if the resource was registered within the license limits
   */
  public boolean registerResource(final BApiResourceAllocation newResource) {
    // The count is incremented before the limit check, so the resource under test counts itself.
    // An Invalid type returns false and leaves status untouched.
    boolean success = false;

    BApiResourceType type = newResource.getResourceType();

    if (type.equals(BApiResourceType.History)) {
      OssRestApiServerLicense.incrementHistoryCount();
      if (OssRestApiServerLicense.checkHistoryLimit()) {
        historySet.add(newResource.getResourcePath());
        newResource.setStatus(BStatus.ok);
        newResource.setFaultCause("");
        success = true;
      }
      else {
        newResource.setStatus(BStatus.fault);

        String faultMessage;
        if (OssRestApiServerLicense.isHistoryLicensed()) {
          // A positive getResourceLimit() selects the combined-limit message instead of the
          // history-specific one.
          if (OssRestApiServerLicense.getResourceLimit() > 0) {
            faultMessage = "Exceeded resource license limit";
          }
          else {
            faultMessage = "Exceeded history license limit";
          }
        }
        else {
          faultMessage = "Histories not licensed";
        }

        newResource.setFaultCause(faultMessage);
        OssRestApiServerLog.getLog().warning(faultMessage);
      }
    }

    if (type.equals(BApiResourceType.Point)) {
      OssRestApiServerLicense.incrementPointCount();
      if (OssRestApiServerLicense.checkPointLimit()) {
        pointSet.add(newResource.getResourcePath());
        newResource.setStatus(BStatus.ok);
        newResource.setFaultCause("");
        success = true;
      }
      else {
        newResource.setStatus(BStatus.fault);

        String faultMessage;
        if (OssRestApiServerLicense.isPointsLicensed()) {
          if (OssRestApiServerLicense.getResourceLimit() > 0) {
            faultMessage = "Exceeded resource license limit";
          }
          else {
            faultMessage = "Exceeded point license limit";
          }
        }
        else {
          faultMessage = "Points not licensed";
        }

        newResource.setFaultCause(faultMessage);
        OssRestApiServerLog.getLog().warning(faultMessage);
      }
    }

    return success;
  }

  /**
   * Remove given resource from memory
   * @param resource resource to release
   */
  public void removeResource(final BApiResourceAllocation resource) {
    BApiResourceType type = resource.getResourceType();

    if (type.equals(BApiResourceType.History)) {
      historySet.remove(resource.getResourcePath());
      OssRestApiServerLicense.decrementHistoryCount();
    }

    if (type.equals(BApiResourceType.Point)) {
      pointSet.remove(resource.getResourcePath());
      OssRestApiServerLicense.decrementPointCount();
    }
  }

  /**
   * Get list of resources for the subfolder.
   * @param nodePath tree folder to list
   * @return list of resources
   */
  public String[] getSubtree(final String nodePath) {
    // Lists every point allocation, including faulted ones, unlike checkTree, which uses only
    // registered points. This is a plain string prefix match: "/A" also matches "/AB/x".
    ArrayList<String> resources = new ArrayList<String>();

    for (BComponent childItem : this.getChildComponents()) {
      if (childItem instanceof BApiResourceAllocation
          && ((BApiResourceAllocation) childItem).getResourceType().equals(BApiResourceType.Point)) {
        if (((BApiResourceAllocation) childItem).getResourcePath().startsWith(nodePath)) {
          resources.add(((BApiResourceAllocation) childItem).getResourcePath());
        }
      }
    }

    return resources.toArray(new String[0]);
  }

  /**
   * Check if history is allowed to access
   * @param historyPath history path
   * @return true if history is in the allowed list
   */
  public boolean checkHistory(final String historyPath) {
    // Only paths that passed the license check are in the sets, so faulted allocations are refused
    // here.
    return historySet.contains(historyPath);
  }

  /**
   * Check if point is allowed to access
   * @param pointPath point path
   * @return true if point is in the allowed list
   */
  public boolean checkPoint(final String pointPath) {
    return pointSet.contains(pointPath);
  }

  /**
   * Check if tree is allowed to access
   * @param pointPath point path
   * @return true if point tree is in the allowed list
   */
  public boolean checkTree(final String pointPath) {
    // True if any allowed point lies under the given prefix. An empty prefix is true whenever at
    // least one point is registered.
    for (String point : pointSet) {
      if (point.startsWith(pointPath)) {
        return true;
      }
    }

    return false;
  }

  // Held in memory only and rebuilt by scanResources; these are not persisted.
  private final Set<String> historySet = new HashSet<String>(10);
  private final Set<String> pointSet = new HashSet<String>(10);
}
