// Stand-in for the Niagara annotation Range.
package javax.baja.nre.annotations;

public @interface Range
{
  int ordinal();
  String value();
}
