// Stand-in for the Niagara class BPassword: keeps the text plainly, as getValue returns it.
package javax.baja.security;

import javax.baja.sys.BValue;

public final class BPassword extends BValue
{
  public static final BPassword DEFAULT = new BPassword("");

  public static BPassword make(String value) { return new BPassword(value); }

  private BPassword(String value) { this.value = value; }

  public String getValue() { return value; }

  private final String value;
}
