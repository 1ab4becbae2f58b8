/*
 * Records one resource found by BApiResourceDiscoveryJob as a path and a type, with no status and
 * no license counting. BApiResourceList.add(BApiResourceEntry) copies the entry's path and type
 * into a new BApiResourceAllocation. It skips the copy if an allocation with that path already
 * exists.
 */
package solutions.onesight.ossRestApiServer.resources;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BApiResourceEntry is wrapper class for discovered resource storing.
 *
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "resourcePath",
    type = "String",
    defaultValue = "new String()"
  ),
  @NiagaraProperty(
    name = "resourceType",
    type = "BApiResourceType",
    defaultValue = "BApiResourceType.Point"
  )
})
public final class BApiResourceEntry extends BComponent {

  public static final Property resourcePath = newProperty(0, new String(), null);

  public String getResourcePath() { return getString(resourcePath); }

  public void setResourcePath(String v) { setString(resourcePath, v, null); }

  public static final Property resourceType = newProperty(0, BApiResourceType.Point, null);

  public BApiResourceType getResourceType() { return (BApiResourceType)get(resourceType); }

  public void setResourceType(BApiResourceType v) { set(resourceType, v, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BApiResourceEntry.class);

  public BApiResourceEntry() {
  }

  // The discovery job passes a point's slot path without the "slot:" prefix, or a history id,
  // together with the matching type.
  public BApiResourceEntry(final String newResourcePath, final BApiResourceType newResourceType) {
    setResourcePath(newResourcePath);
    setResourceType(newResourceType);
  }

}
