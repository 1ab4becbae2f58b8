// Stand-in for the Niagara class BBorder.
package javax.baja.ui;

import javax.baja.sys.BValue;

public final class BBorder extends BValue
{
  public static final BBorder none = new BBorder();
  public static final BBorder solid = new BBorder();
}
