// Stand-in for the Niagara class BControlPoint: a point with a status value.
package javax.baja.control;

import java.util.function.Supplier;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;

public class BControlPoint extends BComponent
{
  public BControlPoint(BStatusValue out)
  {
    this.out = out;
    this.inputs = null;
  }

  // A writable point: sixteen priority inputs made by newInput, all null at first.
  protected BControlPoint(BStatusValue fallback, Supplier<BStatusValue> newInput)
  {
    this.out = fallback;
    this.inputs = new BStatusValue[16];
    for (int i = 0; i < inputs.length; i++)
    {
      inputs[i] = newInput.get();
      inputs[i].setStatusNull(true);
    }
  }

  // The highest-priority non-null input of a writable, else the point's own value.
  public BStatusValue getStatusValue()
  {
    if (inputs != null)
    {
      for (BStatusValue input : inputs)
      {
        if (!input.getStatus().isNull()) return input;
      }
    }
    return out;
  }

  public BStatus getStatus() { return getStatusValue().getStatus(); }

  public BStatusValue getInStatusValue(BPriorityLevel level) { return inputs[level.getOrdinal() - 1]; }

  private final BStatusValue out;
  private final BStatusValue[] inputs;
}
