// Stand-in for the Niagara class BStatusBoolean.
package javax.baja.status;

public final class BStatusBoolean extends BStatusValue
{
  public BStatusBoolean() { }
  public BStatusBoolean(boolean value) { this.value = value; }

  public boolean getValue() { return value; }
  public void setValue(boolean value) { this.value = value; }
  public Object getValueObject() { return value; }

  private volatile boolean value = false;
}
