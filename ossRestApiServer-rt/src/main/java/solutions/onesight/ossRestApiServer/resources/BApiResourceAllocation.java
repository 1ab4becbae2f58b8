/*
 * Holds one resource that the list allows, as a child component of BApiResourceList. It carries
 * the resource path and the resource type (point or history), plus a status and a fault cause.
 * BApiResourceList.registerResource sets the status to ok with an empty cause when the license
 * count allows the resource. Otherwise it sets the status to fault with a message. Implementing
 * BIStatus lets the status be read through the common status interface.
 */
package solutions.onesight.ossRestApiServer.resources;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BApiResourceAllocation is class for allocation storing.
 *
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "status",
    type = "BStatus",
    defaultValue = "BStatus.nullStatus",
    flags = 65
  ),
  @NiagaraProperty(
    name = "faultCause",
    type = "String",
    defaultValue = "new String()",
    flags = 65
  ),
  @NiagaraProperty(
    name = "resourcePath",
    type = "String",
    defaultValue = "new String()",
    flags = 1
  ),
  @NiagaraProperty(
    name = "resourceType",
    type = "BApiResourceType",
    defaultValue = "BApiResourceType.Point",
    flags = 1
  )
})
public final class BApiResourceAllocation extends BComponent implements BIStatus {

  // Stays nullStatus until registerResource runs on this allocation.
  public static final Property status = newProperty(65, BStatus.nullStatus, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(65, new String(), null);

  public String getFaultCause() { return getString(faultCause); }

  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property resourcePath = newProperty(1, new String(), null);

  public String getResourcePath() { return getString(resourcePath); }

  public void setResourcePath(String v) { setString(resourcePath, v, null); }

  // Defaults to Point, so an allocation made with the no-argument constructor is counted against
  // the point limit when registered.
  public static final Property resourceType = newProperty(1, BApiResourceType.Point, null);

  public BApiResourceType getResourceType() { return (BApiResourceType)get(resourceType); }

  public void setResourceType(BApiResourceType v) { set(resourceType, v, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BApiResourceAllocation.class);

  public BApiResourceAllocation() {
  }

  // The path set here is the key that BApiResourceList stores in its sets and matches in
  // isExisting, checkPoint and checkHistory.
  public BApiResourceAllocation(final String newResourcePath, final BApiResourceType newResourceType) {
    setResourcePath(newResourcePath);
    setResourceType(newResourceType);
  }
}
