// Stand-in for the Niagara class JobLog: the messages a job writes go to the "baja.job" logger.
package javax.baja.job;

import java.util.logging.Logger;

public final class JobLog
{
  public void message(String text) { log.fine(text); }

  private static final Logger log = Logger.getLogger("baja.job");
}
