// Stand-in for the Niagara class MgrModel: the manager's table of the loaded folder's components.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.mgr.folder.BFolderManager;

public abstract class MgrModel
{
  protected MgrModel(BFolderManager manager) { }

  public BTable getTable() { return table; }

  protected abstract MgrColumn[] makeColumns();

  /** Rows are the loaded component's child components. */
  public void load(BComponent target) { table.setRows(target.getChildComponents()); }

  private final BTable table = new BTable();
}
