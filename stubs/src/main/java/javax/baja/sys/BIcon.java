// Stand-in for the Niagara class BIcon: holds its name only, nothing is drawn.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon extends BValue
{
  public static BIcon make(String name) { return new BIcon(name); }
  public static BIcon make(BOrd ord) { return new BIcon(ord.toString()); }
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  private BIcon(String name) { this.name = name; }

  public String toString() { return name; }

  private final String name;
}
