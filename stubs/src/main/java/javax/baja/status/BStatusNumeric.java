// Stand-in for the Niagara class BStatusNumeric.
package javax.baja.status;

public final class BStatusNumeric extends BStatusValue
{
  public BStatusNumeric() { }
  public BStatusNumeric(double value) { this.value = value; }

  public void setValue(double value) { this.value = value; }
  public Object getValueObject() { return value; }

  private volatile double value = 0d;
}
