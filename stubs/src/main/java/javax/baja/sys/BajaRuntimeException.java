// Stand-in for the Niagara class BajaRuntimeException.
package javax.baja.sys;

public class BajaRuntimeException extends RuntimeException
{
  public BajaRuntimeException() { }
  public BajaRuntimeException(String message) { super(message); }
  public BajaRuntimeException(String message, Throwable cause) { super(message, cause); }
}
