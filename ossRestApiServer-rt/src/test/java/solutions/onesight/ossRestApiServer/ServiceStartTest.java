/*
 * Checks the running-but-faulted state and its licence message, that the service is the one
 * registered with Sys, and that its resource list and auth server run. Stopping the whole station
 * then stops both the service and its auth server.
 */
package solutions.onesight.ossRestApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.baja.sys.Sys;

import org.junit.Test;

public class ServiceStartTest
{
  // The station starts the service, the licence check refuses, the children still start.
  @Test
  public void startedServiceIsFaultedForWantOfALicence()
  {
    TestStation.start();
    BOssRestApiService service = TestStation.service;

    assertTrue(service.isRunning());
    assertTrue(service.getStatus().isFault());
    assertEquals("OssRestApiServer is not licensed", service.getFaultCause());
    assertTrue(OssRestApiServerLicense.isNotLicensed());
    assertSame(service, Sys.getService(BOssRestApiService.TYPE));
    assertTrue(service.getResources().isRunning());
    assertTrue(service.getAuthServer().isRunning());

    TestStation.station.stop();
    assertFalse(service.isRunning());
    assertFalse(service.getAuthServer().isRunning());
  }
}
