// Stand-in for the Niagara class FeatureNotLicensedException.
package javax.baja.license;

public class FeatureNotLicensedException extends LicenseException
{
  public FeatureNotLicensedException() { }
  public FeatureNotLicensedException(String message) { super(message); }
}
