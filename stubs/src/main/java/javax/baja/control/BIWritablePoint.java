// Stand-in for the Niagara interface BIWritablePoint.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatusValue;

public interface BIWritablePoint
{
  BStatusValue getInStatusValue(BPriorityLevel level);
}
