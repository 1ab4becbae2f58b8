// Stand-in for the Niagara class JobLog: the messages a job writes.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class JobLog
{
  public synchronized void message(String text)
  {
    messages.add(text);
    log.fine(text);
  }

  private final List<String> messages = new ArrayList<String>();
  private static final Logger log = Logger.getLogger("baja.job");
}
