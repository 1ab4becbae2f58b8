// Stand-in for the Niagara class BValue: anything a slot can hold.
package javax.baja.sys;

public abstract class BValue extends BObject
{
}
