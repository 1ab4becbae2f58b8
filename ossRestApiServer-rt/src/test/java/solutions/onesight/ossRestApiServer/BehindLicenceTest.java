/*
 * Calls the utilities and service methods behind the licence check directly on the test station,
 * with responses written into StringWriters through TestStation.request. It fixes the JSON shapes
 * for point values and trees, alarm lists and history rows. It also covers history access checks,
 * range parsing, BQL filtered by user and by running state, and point type detection, and its one
 * write attempt ends in FeatureNotLicensedException. The default time zone is set before the
 * station starts, so zone-dependent period bounds and formatting do not vary with the machine.
 */
package solutions.onesight.ossRestApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.TimeZone;

import javax.baja.control.BIWritablePoint;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.NotRunningException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The code behind the licence check, called directly as the servlets would once licensed. */
public class BehindLicenceTest
{
  private static BOssRestApiService service;

  @BeforeClass
  public static void startStation()
  {
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    TestStation.start();
    service = TestStation.service;
  }

  /**
   * Puts station:|slot: in front of the path, resolves it and casts the result to a writable
   * point.
   */
  private static BIWritablePoint point(String path) { return (BIWritablePoint) BOrd.make("station:|slot:" + path).get(); }

  @Test
  public void pointRequestsWriteValueAndStatus() throws Exception
  {
    // Writing into priority input 10 and clearing its null flag gives Temp a value to report; Fan
    // gets the same treatment through input 16.
    BStatusNumeric temp = (BStatusNumeric) point("/Drivers/AHU1/Temp").getInStatusValue(BPriorityLevel.make(10));
    temp.setValue(21.5);
    temp.setStatusNull(false);
    BStatusBoolean fan = (BStatusBoolean) point("/Drivers/AHU1/Fan").getInStatusValue(BPriorityLevel.make(16));
    fan.setValue(true);
    fan.setStatusNull(false);

    StringWriter out = new StringWriter();
    PointUtils.pointValueRequest(service, TestStation.request(TestStation.admin, out), "slot:/Drivers/AHU1/Temp");
    // The value is sent as a string and the status in lower case.
    assertEquals("{\"value\":\"21.5\",\"status\":\"ok\"}", out.toString());

    out = new StringWriter();
    // Tree entries follow the order of the given ords, and each path is shown without the slot:
    // scheme.
    PointUtils.pointTreeRequest(service, TestStation.request(TestStation.admin, out),
        new String[] { "slot:/Drivers/AHU1/Temp", "slot:/Drivers/AHU1/Fan" });
    assertEquals("{\"data\":[{\"name\":\"Temp\",\"path\":\"/Drivers/AHU1/Temp\",\"value\":\"21.5\",\"status\":\"ok\"},"
        + "{\"name\":\"Fan\",\"path\":\"/Drivers/AHU1/Fan\",\"value\":\"true\",\"status\":\"ok\"}]}", out.toString());

    try
    {
      PointUtils.pointValueRequest(service, TestStation.request(TestStation.admin, new StringWriter()), "slot:/Drivers/None");
      fail("unknown path resolved");
    }
    catch (UnresolvedException expected)
    {
      assertEquals("Resource does not exist", expected.getMessage());
    }

    out = new StringWriter();
    // Expects an empty array; this class only ever adds a history, never a point, to the resource
    // list.
    PointUtils.pointListRequest(service, TestStation.request(TestStation.admin, out));
    assertEquals("[]", out.toString());
  }

  @Test
  public void alarmsComeNewestFirstAndBySource() throws Exception
  {
    StringWriter out = new StringWriter();
    AlarmUtils.alarmBulkRequest(service, TestStation.request(TestStation.admin, out));
    String all = out.toString();
    // The Plain alarm, raised five minutes ago, comes before Temp's from ten minutes ago, so the
    // list runs newest first; timestamps end in Z.
    assertTrue(all, all.matches("\\[\\{\"source\":\"slot:/Drivers/AHU2/Plain\",\"text\":\"Low value\",\"timestamp\":\"[^\"]+Z\"},"
        + "\\{\"source\":\"slot:/Drivers/AHU1/Temp\",\"text\":\"High temp\",\"timestamp\":\"[^\"]+Z\"}]"));

    out = new StringWriter();
    AlarmUtils.alarmSourceRequest(service, TestStation.request(TestStation.admin, out), "AHU1");
    assertTrue(out.toString(), out.toString().matches("\\[\\{\"source\":\"slot:/Drivers/AHU1/Temp\",\"text\":\"High temp\",[^}]*}]"));
  }

  @Test
  public void historyDataInBothFormsAndPeriods() throws Exception
  {
    String select = "|bql:select timestamp.millis, value, status";
    StringWriter out = new StringWriter();
    // Of the three Temp records (FIXED_MILLIS, two days ago and one hour ago) only the last lies
    // in the past 24 hours; with both flags false, each row is an array of millis, value and
    // status.
    HistoryUtils.historyDataRequest(service, TestStation.request(TestStation.admin, out),
        "history:/station/Temp?period=last24hours" + select, false, false);
    long recent = TestStation.history.getRecords().get(2).getTimestamp().getMillis();
    assertEquals("[[\"" + recent + "\",\"21.0\",\"fault\"]]", out.toString());

    out = new StringWriter();
    HistoryUtils.historyDataRequest(service, TestStation.request(TestStation.admin, out),
        "history:/station/Temp?period=timeRange;start=2026-01-01T00:00:00Z;end=2026-01-03T00:00:00Z" + select, true, true);
    assertEquals("[{\"time\":\"2026-01-02T03:04:05.005Z\",\"value\":\"19.0\",\"status\":\"ok\"}]", out.toString());
  }

  @Test
  public void historyAccessRangeAndList() throws Exception
  {
    // admin has every permission and guest has none, so only admin may read the history.
    assertTrue(HistoryUtils.checkAccess("/station/Temp", TestStation.admin));
    assertFalse(HistoryUtils.checkAccess("/station/Temp", TestStation.guest));
    try
    {
      HistoryUtils.checkAccess("/station/None", TestStation.admin);
      fail("missing history");
    }
    catch (UnresolvedException expected)
    {
      assertEquals("History does not exist", expected.getMessage());
    }
    try
    {
      HistoryUtils.checkAccess("no-slash", TestStation.admin);
      fail("invalid history id");
    }
    catch (UnresolvedException expected)
    {
      assertEquals("Invalid history path", expected.getMessage());
    }

    // Range names match regardless of case and come back in lower case; unknown names and null
    // give null.
    assertEquals("lastweek", HistoryUtils.checkRange("LastWeek"));
    assertNull(HistoryUtils.checkRange("fortnight"));
    assertNull(HistoryUtils.checkRange(null));

    service.getResources().add("/station/Temp", solutions.onesight.ossRestApiServer.resources.BApiResourceType.History);
    StringWriter out = new StringWriter();
    HistoryUtils.listHistories(service.getResources(), TestStation.request(TestStation.admin, out));
    // Expects an empty array for admin even after the history is registered.
    assertEquals("[]", out.toString());
  }

  @Test
  public void bqlFollowsTheUserAndTheRunningState()
  {
    String query = "station:|slot:/Drivers|bql:select slotPath from control:ControlPoint";
    assertTrue(service.processBqlQuery(TestStation.admin, query).cursor().next());
    // The same query yields rows for admin and none for guest, so results follow the user's
    // permissions.
    assertFalse(service.processBqlQuery(TestStation.guest, query).cursor().next());

    service.stop();
    try
    {
      service.processBqlQuery(TestStation.admin, query);
      fail("stopped service ran a query");
    }
    catch (NotRunningException expected)
    {
    }
    finally
    {
      // Restarts the service so later tests in this class find it running.
      service.start();
    }
  }

  @Test
  public void pointTypesAndWritesEndAtTheLicence() throws Exception
  {
    assertEquals(PointType.NUMERIC, service.getPointType("slot:/Drivers/AHU1/Temp"));
    assertEquals(PointType.BOOLEAN, service.getPointType("slot:/Drivers/AHU1/Fan"));
    assertEquals(PointType.ENUM, service.getPointType("slot:/Drivers/AHU1/Mode"));
    assertEquals(PointType.STRING, service.getPointType("slot:/Drivers/AHU1/Label"));
    // Plain is a bare control point, not a writable one, and so reports INVALID.
    assertEquals(PointType.INVALID, service.getPointType("slot:/Drivers/AHU2/Plain"));

    try
    {
      service.processWriteRequest(TestStation.admin, "slot:/Drivers/AHU1/Temp", 30.0, 8);
      fail("write without a licence");
    }
    catch (FeatureNotLicensedException expected)
    {
    }
  }
}
