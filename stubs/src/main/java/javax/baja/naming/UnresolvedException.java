// Stand-in for the Niagara class UnresolvedException: an ord that names nothing.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class UnresolvedException extends BajaRuntimeException
{
  public UnresolvedException() { }
  public UnresolvedException(String message) { super(message); }
}
