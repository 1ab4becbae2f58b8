// Stand-in for the Niagara class BDynamicEnum: an ordinal without a fixed range.
package javax.baja.sys;

public final class BDynamicEnum extends BValue
{
  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal); }

  private BDynamicEnum(int ordinal) { this.ordinal = ordinal; }

  public String toString() { return String.valueOf(ordinal); }

  private final int ordinal;
}
