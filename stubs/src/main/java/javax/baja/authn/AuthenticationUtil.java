// Stand-in for the Niagara class AuthenticationUtil: only its debug log.
package javax.baja.authn;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class AuthenticationUtil
{
  public static void debug(Level level, String message, Throwable thrown) { log.log(level, message, thrown); }

  private static final Logger log = Logger.getLogger("authn");
}
