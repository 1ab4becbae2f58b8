// Stand-in for the Niagara class BFacets: named values (an alarm's msgText, for one).
package javax.baja.sys;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BValue
{
  public static BFacets make(String key, Object value) { return new BFacets(Collections.singletonMap(key, value)); }

  private BFacets(Map<String, Object> map) { this.map = new LinkedHashMap<String, Object>(map); }

  public Object get(String key) { return map.get(key); }

  private final Map<String, Object> map;
}
