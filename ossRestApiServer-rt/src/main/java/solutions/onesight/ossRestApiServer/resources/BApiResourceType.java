package solutions.onesight.ossRestApiServer.resources;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BApiResourceType defines the types of the resources.
 *
 */

@NiagaraType
@NiagaraEnum(
  range = {
    @Range(ordinal = BApiResourceType.INVALID, value = "Invalid"),
    @Range(ordinal = BApiResourceType.POINT, value = "Point"),
    @Range(ordinal = BApiResourceType.HISTORY, value = "History")
  },
  defaultValue = "Point"
)

public final class BApiResourceType extends BFrozenEnum {
  // Frozen ordinals. Changing them would change the meaning of stored resourceType values.
  public static final int INVALID = 0;
  public static final int POINT = 1;
  public static final int HISTORY = 2;

  // Marks a job built without a type; BApiResourceDiscoveryJob.run rejects it.
  public static final BApiResourceType Invalid = new BApiResourceType(INVALID);
  public static final BApiResourceType Point = new BApiResourceType(POINT);
  public static final BApiResourceType History = new BApiResourceType(HISTORY);

  public static BApiResourceType make(int ordinal)
  {
    // Looks up the frozen range shared by all values. Invalid serves only as a way to reach that
    // range.
    return (BApiResourceType) Invalid.getRange().get(ordinal, false);
  }

  public static BApiResourceType make(String tag)
  {
    return (BApiResourceType) Invalid.getRange().get(tag);
  }

  /**
   *
   * @param ordinal - ordinal of the enum value
   */
  private BApiResourceType(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default value for this enum.
   */
  public static final BApiResourceType DEFAULT = BApiResourceType.Point;

  /**
   * Return the type for this instance.
   */
  @Override
  public Type getType() { return TYPE; }
  /**
   * The type for the BApiResourceType class.
   */
  public static final Type TYPE = Sys.loadType(BApiResourceType.class);
}
