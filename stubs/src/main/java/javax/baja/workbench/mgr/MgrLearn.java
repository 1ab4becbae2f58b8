// Stand-in for the Niagara class MgrLearn: the learn pane, filled from a discovery job.
package javax.baja.workbench.mgr;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.mgr.folder.BFolderManager;

public abstract class MgrLearn
{
  protected MgrLearn(BFolderManager manager) { }

  public BTable getTable() { return table; }

  public BJob getJob() { return job; }

  // The job the ord resolves to; jobComplete is called when it ends.
  public void setJob(BOrd ord)
  {
    final BJob newJob = (BJob) ord.get();
    job = newJob;
    newJob.addListener(new BJob.Listener()
    {
      public void jobComplete(BJob ended)
      {
        if (ended == job) MgrLearn.this.jobComplete(ended);
      }
    });
  }

  public void jobComplete(BJob completed) { }

  public void updateRoots(Object[] roots) { table.setRows(roots); }

  protected abstract MgrColumn[] makeColumns();

  public abstract void toRow(Object discovery, MgrEditRow row);

  public abstract MgrTypeInfo[] toTypes(Object discovery);

  public abstract boolean isMatchable(Object discovery, BComponent database);

  private final BTable table = new BTable();
  private volatile BJob job;
}
