// Stand-in for the Niagara class BJob: state, log, cancel, and who hears when it ends.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

public abstract class BJob extends BComponent
{
  /** Told once, when the job ends. */
  public interface Listener
  {
    void jobComplete(BJob job);
  }

  public BJobState getJobState() { return state; }

  public void progress(int percent) { }

  public JobLog log() { return log; }

  public void cancel()
  {
    doCancel(null);
  }

  // The base handling: the job ends as canceled.
  public void doCancel(Context cx) { canceled = true; }

  // A listener added after the end is told at once.
  public void addListener(Listener listener)
  {
    synchronized (this)
    {
      if (!isFinished())
      {
        listeners.add(listener);
        return;
      }
    }
    listener.jobComplete(this);
  }

  // Waits until the job has ended and its listeners have been told.
  public synchronized boolean join(long timeoutMillis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!told && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
    return told;
  }

  protected void setJobState(BJobState newState)
  {
    List<Listener> toTell;
    synchronized (this)
    {
      state = newState == BJobState.success && canceled ? BJobState.canceled : newState;
      if (!isFinished()) return;
      toTell = new ArrayList<Listener>(listeners);
      listeners.clear();
    }
    for (Listener listener : toTell) listener.jobComplete(this);
    synchronized (this)
    {
      told = true;
      notifyAll();
    }
  }

  private boolean isFinished() { return state == BJobState.success || state == BJobState.failed || state == BJobState.canceled; }

  private volatile BJobState state = BJobState.unknown;
  private volatile boolean canceled;
  private boolean told;
  private final JobLog log = new JobLog();
  private final List<Listener> listeners = new ArrayList<Listener>();
}
