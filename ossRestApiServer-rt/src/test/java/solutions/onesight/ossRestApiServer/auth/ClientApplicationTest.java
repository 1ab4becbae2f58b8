/*
 * Exercises client applications under the test station's API service. It covers child naming by
 * addApplication, the parent check, credential and secret generation, and when a grant is created.
 * It also covers the grant's regenerate, authorize, deauthorize and reset actions, token expiry,
 * and the fault raised by allowing plain HTTP. The station is started once for the class, so tests
 * count the existing applications instead of assuming there are none, and each test works on its
 * own new application.
 */
package solutions.onesight.ossRestApiServer.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.util.BFolder;

import org.junit.BeforeClass;
import org.junit.Test;

import solutions.onesight.ossRestApiServer.BOssApiAuthGrant;
import solutions.onesight.ossRestApiServer.BOssApiClientApplication;
import solutions.onesight.ossRestApiServer.BOssRestApiService;
import solutions.onesight.ossRestApiServer.TestStation;

public class ClientApplicationTest
{
  private static BOssRestApiService service;

  @BeforeClass
  public static void startStation()
  {
    TestStation.start();
    service = TestStation.service;
  }

  private static BOssApiClientApplication newApplication()
  {
    // Relies on addApplication adding exactly one child and placing it last.
    int before = service.getChildren(BOssApiClientApplication.class).length;
    service.addApplication();
    BOssApiClientApplication[] apps = service.getChildren(BOssApiClientApplication.class);
    assertEquals(before + 1, apps.length);
    return apps[apps.length - 1];
  }

  @Test
  public void addApplicationNamesEachNewChildAndRefusesOtherParents()
  {
    int before = service.getChildren(BOssApiClientApplication.class).length;
    service.addApplication();
    service.addApplication();
    BOssApiClientApplication[] apps = service.getChildren(BOssApiClientApplication.class);
    assertEquals(before + 2, apps.length);
    // The first application gets the bare name and later ones take the count before them as a
    // suffix: with two already present, the new ones are ClientApplication2 and
    // ClientApplication3.
    assertEquals(before == 0 ? "ClientApplication" : "ClientApplication" + before, apps[before].getName());
    assertEquals("ClientApplication" + (before + 1), apps[before + 1].getName());
    assertTrue(apps[before].isRunning());

    BFolder folder = new BFolder();
    TestStation.station.add("Elsewhere", folder);
    BOssApiClientApplication stray = new BOssApiClientApplication();
    folder.add("App", stray);
    try
    {
      // Calling started directly on an application whose parent is a folder throws with Incorrect
      // parent.
      stray.started();
      fail("started under a folder");
    }
    catch (BajaRuntimeException e)
    {
      assertEquals("Incorrect parent", e.getMessage());
    }
  }

  @Test
  public void credentialsKeepTheIdAndRenewTheSecret()
  {
    BOssApiClientApplication app = newApplication();
    app.generateClientCredentials();
    String id = app.getClientCredentials().getClientId();
    String secret = app.getClientCredentials().getClientSecret().getValue();
    assertTrue(id, id.matches("[A-Za-z]{32}"));

    // Regenerating keeps the client id and replaces only the secret.
    app.generateClientCredentials();
    assertEquals(id, app.getClientCredentials().getClientId());
    assertNotEquals(secret, app.getClientCredentials().getClientSecret().getValue());

    String changed = app.changeClientSecret();
    // The changed secret is returned, is 260 characters long with four line breaks, and becomes
    // the stored secret.
    assertEquals(260, changed.length());
    assertEquals(4, changed.split("\n").length - 1);
    assertEquals(changed, app.getClientCredentials().getClientSecret().getValue());
  }

  @Test
  public void grantIsAddedOnlyOnceAndOnlyWhenTheApplicationIsComplete()
  {
    BOssApiClientApplication app = newApplication();
    // No grant appears before the name is set or before credentials exist; with no grant, the
    // application counts as expired and write is refused.
    app.generateAuthorizationGrant();
    app.setApplicationName("Dashboard");
    app.generateAuthorizationGrant();
    assertNull(app.getAuthGrant());
    assertTrue(app.grantHasExpired());
    assertFalse(app.writeIsAllowed());

    app.generateClientCredentials();
    long before = System.currentTimeMillis();
    app.generateAuthorizationGrant();
    BOssApiAuthGrant grant = app.getAuthGrant();
    assertEquals("AuthGrant", grant.getName());
    assertTrue(grant.getTimeGenerated().getMillis() >= before);
    assertNotEquals(BAuthToken.DEFAULT.getValue().getValue(), grant.getAuthToken().getValue().getValue());
    assertFalse(app.grantHasExpired());

    // A second call leaves the single AuthGrant child in place rather than adding another.
    app.generateAuthorizationGrant();
    assertEquals(1, app.getChildren(BOssApiAuthGrant.class).length);

    OAuthClientApp snapshot = app.getOAuthClientApp();
    assertEquals("Dashboard", snapshot.appName);
    assertEquals(app.getClientCredentials().getClientId(), snapshot.clientID);
    assertEquals(app.getClientCredentials().getClientSecret().getValue(), snapshot.clientSecret);
    assertFalse(snapshot.grantExpired);
    assertFalse(snapshot.writeAccess);
  }

  @Test
  public void grantActionsRegenerateDeauthorizeAndReset() throws Exception
  {
    BOssApiClientApplication app = newApplication();
    app.setApplicationName("Reporter");
    app.generateClientCredentials();
    app.generateAuthorizationGrant();
    BOssApiAuthGrant grant = app.getAuthGrant();

    // A generation time at the epoch makes the grant expired; regenerating resets the time and
    // issues new access and refresh tokens.
    grant.setTimeGenerated(BAbsTime.make(0L));
    String oldToken = grant.getAuthToken().getValue().getValue();
    String oldRefresh = grant.getRefreshToken().getValue();
    assertTrue(app.grantHasExpired());
    grant.regenerateGrant();
    assertFalse(app.grantHasExpired());
    assertNotEquals(oldToken, grant.getAuthToken().getValue().getValue());
    assertNotEquals(oldRefresh, grant.getRefreshToken().getValue());

    grant.authorize();
    assertTrue(app.getAuthorized());
    assertTrue(grant.getAuthorized());
    // Deauthorizing through the application clears the flag on both the application and the grant,
    // and resets the authorization time to NULL.
    app.deauthorize();
    assertFalse(app.getAuthorized());
    assertFalse(grant.getAuthorized());
    assertSame(BAbsTime.NULL, grant.getAuthorizationTime());

    app.setFailedAuthAttempts(7);
    app.resetFailedAuths();
    assertEquals(0, app.getFailedAuthAttempts());

    grant.setWriteAccess(true);
    assertTrue(app.writeIsAllowed());

    // An eight-day-old grant counts as expired, and grantUpdate on the application brings it back
    // within its lifetime.
    grant.setTimeGenerated(BAbsTime.now().add(BRelTime.makeDays(-8)));
    assertTrue(grant.grantHasExpired());
    app.grantUpdate();
    assertFalse(grant.grantHasExpired());

    BAuthToken token = new BAuthToken("abc", BAbsTime.now(), BRelTime.make(60000L));
    assertFalse(token.tokenHasExpired());
    // A token created two seconds ago with a one-second lifetime is expired; one created now with
    // sixty seconds is not.
    assertTrue(new BAuthToken("abc", BAbsTime.now().add(BRelTime.make(-2000L)), BRelTime.make(1000L)).tokenHasExpired());
    assertTrue(BAuthToken.DEFAULT.isDefault());
  }

  @Test
  public void turningHttpsOnlyOffFaultsTheServiceAndSavesTheStation()
  {
    int saves = TestStation.station.getSaveCount();
    // Allowing HTTP sets the flag, faults the service with the stated cause and saves the station
    // exactly once.
    service.getAuthServer().setHttpsOnly(false);

    assertTrue(service.getHttpHasBeenEnabled());
    assertTrue(service.getStatus().isFault());
    assertEquals("Allowing HTTP requests has potentially compromised API security", service.getFaultCause());
    assertEquals(saves + 1, TestStation.station.getSaveCount());
  }
}
