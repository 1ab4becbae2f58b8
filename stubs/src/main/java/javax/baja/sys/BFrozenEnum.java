// Stand-in for the Niagara class BFrozenEnum: its range is the subclass's own constants, tag = field name.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class BFrozenEnum extends BValue
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange()
  {
    List<BFrozenEnum> values = new ArrayList<BFrozenEnum>();
    List<String> tags = new ArrayList<String>();
    for (Field field : getClass().getDeclaredFields())
    {
      if (!Modifier.isStatic(field.getModifiers()) || field.getType() != getClass()) continue;
      try
      {
        field.setAccessible(true);
        BFrozenEnum value = (BFrozenEnum) field.get(null);
        if (value != null && !values.contains(value))
        {
          values.add(value);
          tags.add(field.getName());
        }
      }
      catch (IllegalAccessException e)
      {
        // not part of the range
      }
    }
    return new BEnumRange(values, tags);
  }

  public String getTag() { return getRange().getTag(ordinal); }

  /**
   * The context is ignored and the plain tag comes back, whereas Niagara's BFrozenEnum looks its
   * display text up in a lexicon for that context.
   */
  public String getDisplayTag(Context cx) { return getTag(); }

  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BFrozenEnum) o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }
  public String toString() { return getTag(); }

  private final int ordinal;
}
