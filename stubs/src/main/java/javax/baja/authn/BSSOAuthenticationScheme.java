// Stand-in for the Niagara class BSSOAuthenticationScheme: a login scheme with its JAAS configuration.
package javax.baja.authn;

import javax.baja.security.BAbstractAuthenticator;
import javax.baja.sys.BComponent;
import javax.security.auth.login.Configuration;

public abstract class BSSOAuthenticationScheme extends BComponent
{
  public abstract String getSchemeName();

  public boolean supportsRemoteUsers() { return false; }

  public void setLoginButtonText(String text) { }

  public abstract String getLoginRedirectURL();

  public abstract Configuration getLoginConfiguration();

  public abstract BAbstractAuthenticator getDefaultAuthenticator();
}
