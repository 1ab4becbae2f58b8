// Stand-in for the Niagara class BPasswordCache: an authenticator that checks a stored password.
package javax.baja.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BPasswordCache extends BAbstractAuthenticator
{
  public BPasswordCache(String password) { this.password = password; }

  public boolean validate(String candidate)
  {
    return candidate != null && MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8),
        candidate.getBytes(StandardCharsets.UTF_8));
  }

  private final String password;
}
