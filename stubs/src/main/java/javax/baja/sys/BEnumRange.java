// Stand-in for the Niagara class BEnumRange: the ordinals and tags of an enum.
package javax.baja.sys;

import java.util.List;

public final class BEnumRange
{
  BEnumRange(List<? extends BFrozenEnum> values, List<String> tags)
  {
    this.values = values;
    this.tags = tags;
  }

  public BFrozenEnum get(int ordinal, boolean unused)
  {
    for (BFrozenEnum value : values)
    {
      if (value.getOrdinal() == ordinal) return value;
    }
    throw new IllegalArgumentException("Invalid ordinal " + ordinal);
  }

  public BFrozenEnum get(String tag)
  {
    int index = tags.indexOf(tag);
    if (index < 0) throw new IllegalArgumentException("Invalid tag " + tag);
    return values.get(index);
  }

  String getTag(int ordinal) { return tags.get(values.indexOf(get(ordinal, false))); }

  private final List<? extends BFrozenEnum> values;
  private final List<String> tags;
}
