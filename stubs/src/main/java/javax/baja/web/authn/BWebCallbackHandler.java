// Stand-in for the Niagara class BWebCallbackHandler: a JAAS callback handler for web logins.
package javax.baja.web.authn;

import javax.baja.sys.BObject;
import javax.security.auth.callback.CallbackHandler;

public abstract class BWebCallbackHandler extends BObject implements CallbackHandler
{
}
