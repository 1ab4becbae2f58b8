/*
 * Starts the shared test station once, then gives each test a fresh client application and a new
 * credentials view loaded from that application's credentials. The helpers read and press widgets
 * by their index in the depth-first order Widgets.find returns. In that order text field 0 holds
 * the application name, field 1 the client id, button 0 generates and button 1 resets. Each check
 * reads the newest message BDialog recorded.
 */
package solutions.onesight.ossRestApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.baja.sys.BAbsTime;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BTextEditorPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** The client credentials view on a started station, driven through its buttons. */
public class CredentialsViewTest
{
  @BeforeClass
  public static void startStation()
  {
    TestStation.start();
  }

  private static BOssApiClientApplication application(String name)
  {
    TestStation.service.addApplication();
    BOssApiClientApplication[] apps = TestStation.service.getChildren(BOssApiClientApplication.class);
    // The newest application is taken to be the last child of the service.
    BOssApiClientApplication app = apps[apps.length - 1];
    app.setApplicationName(name);
    return app;
  }

  private static BGenerateClientCredentialsView open(BOssApiClientApplication app)
  {
    BGenerateClientCredentialsView view = new BGenerateClientCredentialsView();
    view.loadValue(app.getClientCredentials());
    return view;
  }

  private static String field(BGenerateClientCredentialsView view, int index) { return Widgets.find(view, BTextField.class).get(index).getText(); }

  private static String secret(BGenerateClientCredentialsView view) { return Widgets.find(view, BTextEditorPane.class).get(0).getText(); }

  private static void press(BGenerateClientCredentialsView view, int index) { Widgets.find(view, BButton.class).get(index).invokeAction(); }

  private static String lastDialog()
  {
    List<String> shown = BDialog.getShown();
    return shown.get(shown.size() - 1);
  }

  @Test
  public void generateShowsTheNewCredentialsOnceAndCreatesTheGrant()
  {
    BOssApiClientApplication app = application("Dashboard");
    BGenerateClientCredentialsView view = open(app);
    assertEquals("Dashboard", field(view, 0));
    assertEquals("", field(view, 1));

    press(view, 0);
    // The dialog text is the failure message, so a wrong dialog shows what was actually displayed.
    assertTrue(lastDialog(), lastDialog().startsWith("Generate Client Credentials: WARNING"));
    String id = app.getClientCredentials().getClientId();
    // The client id is 32 letters, and the secret checked below is 260 characters long.
    assertTrue(id.matches("[A-Za-z]{32}"));
    assertEquals(id, field(view, 1));
    assertEquals(app.getClientCredentials().getClientSecret().getValue(), secret(view));
    assertEquals(260, secret(view).length());
    assertEquals("AuthGrant", app.getAuthGrant().getName());

    // A second generate keeps the existing id and only reports that credentials exist.
    press(view, 0);
    assertEquals("Generate Client Credentials: Client credentials already exist", lastDialog());
    assertEquals(id, app.getClientCredentials().getClientId());

    // Once the view is deactivated, the secret pane no longer shows the secret.
    view.deactivated();
    assertEquals("Client secret can only be viewed once", secret(view));
  }

  @Test
  public void anUnnamedApplicationGetsNoCredentials()
  {
    BOssApiClientApplication app = application("");
    BGenerateClientCredentialsView view = open(app);
    // With a blank name the name field carries this instruction instead, and neither button
    // creates credentials or an auth grant.
    assertEquals("You must give the application a name before credentials can be generated", field(view, 0));

    press(view, 0);
    assertEquals("Generate Client Credentials: Application must have a name before credentials can be generated", lastDialog());
    press(view, 1);
    assertEquals("Generate Client Credentials: Credentials have not been generated. ", lastDialog());
    assertEquals("", app.getClientCredentials().getClientId());
    assertNull(app.getAuthGrant());
  }

  @Test
  public void resetChangesTheSecretOnlyWhenAnsweredYes()
  {
    BOssApiClientApplication app = application("Reporter");
    BGenerateClientCredentialsView view = open(app);
    press(view, 0);
    String stored = app.getClientCredentials().getClientSecret().getValue();
    // Setting the grant time to zero lets the later checks tell whether a reset regenerated the
    // grant.
    app.getAuthGrant().setTimeGenerated(BAbsTime.make(0L));

    // A NO answer to the confirmation leaves both the secret and the grant time as they were.
    BDialog.answer(BDialog.NO);
    press(view, 1);
    assertTrue(lastDialog().startsWith("Are you sure: WARNING"));
    assertEquals(stored, app.getClientCredentials().getClientSecret().getValue());
    assertEquals(0L, app.getAuthGrant().getTimeGenerated().getMillis());

    // After YES the new secret is shown in the view and the grant time moves past zero.
    BDialog.answer(BDialog.YES);
    press(view, 1);
    String renewed = app.getClientCredentials().getClientSecret().getValue();
    assertNotEquals(stored, renewed);
    assertEquals(renewed, secret(view));
    assertTrue(app.getAuthGrant().getTimeGenerated().getMillis() > 0L);
  }
}
