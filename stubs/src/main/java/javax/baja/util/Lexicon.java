// Stand-in for the Niagara class Lexicon: no lexicon files here, a key is its own text.
package javax.baja.util;

public final class Lexicon
{
  public static Lexicon make(String module) { return new Lexicon(); }

  public String getText(String key) { return key; }
}
