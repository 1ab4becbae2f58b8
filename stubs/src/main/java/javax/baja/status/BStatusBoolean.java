// Stand-in for the Niagara class BStatusBoolean.
package javax.baja.status;

public final class BStatusBoolean extends BStatusValue
{
  public BStatusBoolean() { }

  public void setValue(boolean value) { this.value = value; }
  public Object getValueObject() { return value; }

  private volatile boolean value = false;
}
