/*
 * Runs resource discovery jobs on the test station and reads their results. finished resolves a
 * job's ord and waits for the job to end; found gathers each result's path while checking that
 * every entry has the expected type. Point discovery under AHU1 and history discovery across the
 * station both succeed. Jobs without a type or a root fail, and a job cancelled before submission
 * ends cancelled and empty.
 */
package solutions.onesight.ossRestApiServer.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import solutions.onesight.ossRestApiServer.TestStation;

/** Discovery jobs on a running station. */
public class DiscoveryJobTest
{
  private static BApiResourceList list;

  @BeforeClass
  public static void startStation()
  {
    TestStation.start();
    list = TestStation.service.getResources();
  }

  private static BApiResourceDiscoveryJob finished(BOrd jobOrd) throws InterruptedException
  {
    BApiResourceDiscoveryJob job = (BApiResourceDiscoveryJob) jobOrd.get();
    // join returns false if the job is still running after ten seconds, which fails the test
    // rather than reading a job mid-run.
    assertTrue(job.join(10000));
    return job;
  }

  private static List<String> found(BApiResourceDiscoveryJob job, BApiResourceType type)
  {
    List<String> paths = new ArrayList<String>();
    for (BApiResourceEntry entry : job.getResourcePaths().getChildren(BApiResourceEntry.class))
    {
      assertEquals(type, entry.getResourceType());
      paths.add(entry.getResourcePath());
    }
    return paths;
  }

  @Test
  public void pointDiscoveryFindsThePointsUnderTheRoot() throws Exception
  {
    BComponent ahu1 = (BComponent) BOrd.make("station:|slot:/Drivers/AHU1").get();
    BApiResourceDiscoveryJob job = finished(list.submitPointDiscoveryJob(ahu1.getNavOrd()));
    assertEquals(BJobState.success, job.getJobState());
    List<String> expected = new ArrayList<String>();
    // Expected in name order, not in the order the points were added (Temp, Fan, Mode, Label).
    for (String name : new String[] { "Fan", "Label", "Mode", "Temp" }) expected.add("/Drivers/AHU1/" + name);
    assertEquals(expected, found(job, BApiResourceType.Point));
  }

  @Test
  public void historyDiscoveryFindsEveryHistory() throws Exception
  {
    BApiResourceDiscoveryJob job = finished(list.submitHistoryDiscoveryJob(TestStation.station.getNavOrd()));
    assertEquals(BJobState.success, job.getJobState());
    List<String> ids = found(job, BApiResourceType.History);
    // Exactly the two histories, in any order.
    assertEquals(2, ids.size());
    assertTrue(ids.contains("/station/Temp"));
    assertTrue(ids.contains("/station/Fan"));
  }

  @Test
  public void jobsWithoutATypeOrARootFailAndCancelStopsTheScan() throws Exception
  {
    // The no-argument constructor leaves the type unset; submit takes null here.
    BOrd untyped = new BApiResourceDiscoveryJob().submit(null);
    assertEquals(BJobState.failed, finished(untyped).getJobState());

    BOrd noRoot = new BApiResourceDiscoveryJob(BApiResourceType.History, BOrd.make("")).submit(null);
    assertEquals(BJobState.failed, finished(noRoot).getJobState());

    BApiResourceDiscoveryJob canceled = new BApiResourceDiscoveryJob(BApiResourceType.Point, TestStation.station.getNavOrd());
    // Cancelled before submit, the job ends in the canceled state with no result entries.
    canceled.cancel();
    assertEquals(BJobState.canceled, finished(canceled.submit(null)).getJobState());
    assertEquals(0, canceled.getResourcePaths().getChildComponents().length);
  }
}
