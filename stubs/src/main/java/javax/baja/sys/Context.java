// Stand-in for the Niagara interface Context: who is asking (a BUser is one).
package javax.baja.sys;

public interface Context
{
}
