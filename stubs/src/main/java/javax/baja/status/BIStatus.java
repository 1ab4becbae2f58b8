// Stand-in for the Niagara interface BIStatus.
package javax.baja.status;

public interface BIStatus
{
  BStatus getStatus();
}
