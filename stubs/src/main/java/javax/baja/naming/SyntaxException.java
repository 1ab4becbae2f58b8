// Stand-in for the Niagara class SyntaxException: an ord or query that cannot be parsed.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class SyntaxException extends BajaRuntimeException
{
  public SyntaxException(String message) { super(message); }
}
