// Stand-in for the Niagara class MgrTypeInfo.
package javax.baja.workbench.mgr;

public class MgrTypeInfo
{
}
