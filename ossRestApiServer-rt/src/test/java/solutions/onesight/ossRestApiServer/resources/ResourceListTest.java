/*
 * Starts the shared test station and drives its resource list through adding by path and by entry,
 * automatic naming, a repeated path, licence faults, path checks, subtree listing, refresh and
 * removal.
 */
package solutions.onesight.ossRestApiServer.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.baja.status.BStatus;

import org.junit.Test;

import solutions.onesight.ossRestApiServer.TestStation;

/** The resource list on a running station without a licence. */
public class ResourceListTest
{
  @Test
  public void allocationsAreNamedKeptUniqueAndFaultedWithoutALicence()
  {
    TestStation.start();
    BApiResourceList list = TestStation.service.getResources();

    list.add("/Drivers/AHU1/Temp", BApiResourceType.Point);
    list.add(new BApiResourceEntry("/Drivers/AHU1/Fan", BApiResourceType.Point));
    list.add("/station/Temp", BApiResourceType.History);
    // The same path under another type is not added again, so the list still holds three
    // allocations.
    list.add("/Drivers/AHU1/Temp", BApiResourceType.History);
    BApiResourceAllocation[] all = list.getChildren(BApiResourceAllocation.class);
    assertEquals(3, all.length);
    // Names are counted per type in the order added: two points give point1 and point2, and the
    // history starts at history1.
    assertEquals("point1", all[0].getName());
    assertEquals("point2", all[1].getName());
    assertEquals("history1", all[2].getName());

    assertTrue(all[0].getStatus().isFault());
    assertEquals("Points not licensed", all[0].getFaultCause());
    assertEquals("Histories not licensed", all[2].getFaultCause());
    assertFalse(list.checkPoint("/Drivers/AHU1/Temp"));
    assertFalse(list.checkHistory("/station/Temp"));
    assertFalse(list.checkTree("/"));
    assertTrue(list.isExisting("/station/Temp"));

    // Only point paths come back for the root, in the order added; the history path /station/Temp
    // is left out.
    assertArrayEquals(new String[] { "/Drivers/AHU1/Temp", "/Drivers/AHU1/Fan" }, list.getSubtree("/"));

    all[1].setStatus(BStatus.ok);
    list.refresh();
    // Refresh puts the fault back on a status that was set to ok by hand.
    assertTrue(all[1].getStatus().isFault());

    list.remove("point1");
    assertFalse(list.isExisting("/Drivers/AHU1/Temp"));
    // The freed name point1 is given out again, but the new allocation comes last, after point2
    // and history1.
    list.add("/Drivers/AHU1/Temp", BApiResourceType.Point);
    assertEquals("point1", list.getChildren(BApiResourceAllocation.class)[2].getName());
  }
}
