// Stand-in for the Niagara class MgrEditRow.
package javax.baja.workbench.mgr;

public class MgrEditRow
{
}
