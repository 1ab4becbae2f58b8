// Stand-in for the Niagara interface Feature: a licensed feature's attributes.
package javax.baja.license;

public interface Feature
{
  boolean getb(String key, boolean defaultValue);
  String get(String key, String defaultValue);
  int geti(String key, int defaultValue);
}
