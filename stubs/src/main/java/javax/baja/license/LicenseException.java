// Stand-in for the Niagara class LicenseException.
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

public class LicenseException extends BajaRuntimeException
{
  public LicenseException() { }
  public LicenseException(String message) { super(message); }
}
