// Stand-in for the Niagara class BSimpleJob: submit places the job under the station's Jobs folder and runs it on its own thread.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

public abstract class BSimpleJob extends BJob
{

  public abstract void run(Context cx) throws Exception;

  public BOrd submit(final Context cx)
  {
    BStation station = Sys.getStation();
    synchronized (station)
    {
      BValue jobs = station.get("Jobs");
      if (!(jobs instanceof BFolder))
      {
        jobs = new BFolder();
        station.add("Jobs", jobs);
      }
      ((BFolder) jobs).add("job1?", this);
    }
    setJobState(BJobState.running);
    Thread thread = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          BSimpleJob.this.run(cx);
          setJobState(BJobState.success);
        }
        catch (Throwable e)
        {
          log().message("Job failed: " + e);
          setJobState(BJobState.failed);
        }
      }
    }, "job " + getName());
    thread.setDaemon(true);
    thread.start();
    return getNavOrd();
  }
}
