// Stand-in for the Niagara class Lexicon: no lexicon files here, nothing is looked up.
package javax.baja.util;

public final class Lexicon
{
  public static Lexicon make(String module) { return new Lexicon(); }
}
