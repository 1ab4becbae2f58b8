// Stand-in for the Niagara class BUser: a named user with an authenticator and station-wide permissions.
package javax.baja.user;

import java.security.Principal;

import javax.baja.security.BAbstractAuthenticator;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

/**
 * Authenticator and permissions are fixed when the user is built, and toString gives the
 * component's name.
 */
public class BUser extends BComponent implements Context, Principal
{
  public BUser(BAbstractAuthenticator authenticator, BPermissions permissions)
  {
    this.authenticator = authenticator;
    this.permissions = permissions;
  }

  public BAbstractAuthenticator getAuthenticator() { return authenticator; }

  public BPermissions getPermissions() { return permissions; }

  public String toString() { return getName(); }

  private final BAbstractAuthenticator authenticator;
  private final BPermissions permissions;
}
