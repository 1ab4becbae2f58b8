// Stand-in for the Niagara class BOrd: queries joined by "|" (local:, station:, slot:, bql:, history:, alarm:).
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public final class BOrd extends BValue
{
  public static BOrd make(String text) { return new BOrd(text == null ? "" : text); }

  private BOrd(String text) { this.text = text; }

  public BObject get() { return resolve(null, null).get(); }
  public BObject get(BObject base) { return resolve(base, null).get(); }
  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }

  public OrdTarget resolve(BObject base, Context cx) { return new OrdTarget(OrdResolver.resolve(text, base, cx), cx); }

  public String encodeToString() { return text; }
  public String toString() { return text; }

  private final String text;
}
