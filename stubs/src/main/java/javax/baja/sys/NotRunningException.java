// Stand-in for the Niagara class NotRunningException.
package javax.baja.sys;

public class NotRunningException extends BajaRuntimeException
{
  public NotRunningException() { }
}
