// Stand-in for the Niagara class BAbstractService: a station service with status and fault cause.
package javax.baja.sys;

import javax.baja.status.BStatus;

public abstract class BAbstractService extends BComponent
{
  public static final Property status = newProperty(1, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus) get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(1, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }

  public boolean isDisabled() { return !getEnabled(); }

  public Type[] getServiceTypes() { return new Type[] { getType() }; }
}
