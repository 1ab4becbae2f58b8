// Stand-in for the Niagara class BComplex: a value made of named slots.
package javax.baja.sys;

public abstract class BComplex extends BValue
{
  public BComplex getParent() { return parent; }

  public String getName() { return name; }

  /**
   * Flags and facets are ignored here, unlike Niagara, where the property keeps them.
   */
  protected static Property newProperty(int flags, boolean defaultValue, BFacets facets) { return new Property(null, defaultValue); }
  protected static Property newProperty(int flags, int defaultValue, BFacets facets) { return new Property(null, defaultValue); }
  protected static Property newProperty(int flags, String defaultValue, BFacets facets) { return new Property(null, defaultValue); }
  protected static Property newProperty(int flags, BValue defaultValue, BFacets facets) { return new Property(null, defaultValue); }

  protected static Action newAction(int flags, BFacets facets) { return new Action(); }
  protected static Action newAction(int flags, BValue parameterDefault, BFacets facets) { return new Action(); }

  BComplex parent;
  String name;
}
