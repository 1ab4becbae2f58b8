// Stand-in for the Niagara class NiagaraFailedLoginException: a failed login of a known user.
package com.tridium.authn;

import javax.security.auth.login.FailedLoginException;

public class NiagaraFailedLoginException extends FailedLoginException
{
  public NiagaraFailedLoginException(String username, String message)
  {
    super(message);
    this.username = username;
  }

  public String getUsername() { return username; }

  private final String username;
  private static final long serialVersionUID = 1L;
}
