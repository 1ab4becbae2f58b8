// Stand-in for the Niagara class BStatusString.
package javax.baja.status;

public final class BStatusString extends BStatusValue
{
  public BStatusString() { }

  public void setValue(String value) { this.value = value; }
  public Object getValueObject() { return value; }

  private volatile String value = "";
}
