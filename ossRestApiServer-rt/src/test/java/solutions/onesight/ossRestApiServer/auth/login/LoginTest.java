/*
 * Checks the OAuth authentication scheme's login path on the test station. It covers the scheme's
 * name, login redirect and authenticator, a JAAS LoginContext built from its configuration, the
 * login module driven by hand, and the web callback handler's redirects. answering fills the first
 * callback with a name and the second with a password, so it assumes a NameCallback comes before a
 * PasswordCallback. redirect runs handleRequest with a proxied request and response, and the
 * response records sendRedirect targets.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.authn.NiagaraFailedLoginException;
import com.tridium.saml.authnScheme.SAMLCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import solutions.onesight.ossRestApiServer.TestStation;

public class LoginTest
{
  private static final BOAuthAuthenticationScheme scheme = new BOAuthAuthenticationScheme();

  @BeforeClass
  public static void startStation()
  {
    TestStation.start();
  }

  private static CallbackHandler answering(final String name, final String password)
  {
    return new CallbackHandler()
    {
      public void handle(Callback[] callbacks)
      {
        ((NameCallback) callbacks[0]).setName(name);
        ((PasswordCallback) callbacks[1]).setPassword(password.toCharArray());
      }
    };
  }

  private static LoginContext login(Subject subject, String name, String password) throws LoginException
  {
    // Uses the entry name station with the scheme's own configuration; LoginContext.login throws a
    // LoginException when authentication fails.
    LoginContext context = new LoginContext("station", subject, answering(name, password), scheme.getLoginConfiguration());
    context.login();
    return context;
  }

  @Test
  public void schemeLogsAStationUserInThroughJaas() throws Exception
  {
    assertEquals("HTTP-OAuth2.0", scheme.getSchemeName());
    assertEquals("/ossRestApiServer/noauth", scheme.getLoginRedirectURL());
    assertTrue(scheme.getDefaultAuthenticator() instanceof BOAuthAuthenticator);
    // The configuration is the same object on each call.
    assertSame(scheme.getLoginConfiguration(), scheme.getLoginConfiguration());

    Subject subject = new Subject();
    LoginContext context = login(subject, "admin", "secret");
    // A successful login puts exactly the station's admin user object in the subject, and logout
    // removes it.
    assertEquals(Collections.singleton(TestStation.admin), subject.getPrincipals());
    context.logout();
    assertTrue(subject.getPrincipals().isEmpty());
  }

  @Test
  public void wrongPasswordUnknownUserAndEmptyNameAreRefused() throws Exception
  {
    try
    {
      login(new Subject(), "admin", "wrong");
      fail("wrong password");
    }
    catch (NiagaraFailedLoginException expected)
    {
      // A wrong password throws the failed-login subclass carrying the name tried, whereas an
      // unknown user throws a plain FailedLoginException.
      assertEquals("admin", expected.getUsername());
    }
    try
    {
      login(new Subject(), "nobody", "secret");
      fail("unknown user");
    }
    catch (FailedLoginException expected)
    {
      assertFalse(expected instanceof NiagaraFailedLoginException);
    }

    OAuthLoginModule module = new OAuthLoginModule();
    Subject subject = new Subject();
    // Shared state and options are null; with an empty name, login returns false and commit
    // returns false too, adding no principal.
    module.initialize(subject, answering("", ""), null, null);
    assertFalse(module.login());
    assertFalse(module.commit());

    module.initialize(subject, answering("admin", "secret"), null, null);
    assertTrue(module.login());
    assertTrue(module.commit());
    assertTrue(subject.getPrincipals().contains(TestStation.admin));
    // When the module is reused with valid answers, abort after commit takes back the principal
    // that commit added.
    assertTrue(module.abort());
    assertTrue(subject.getPrincipals().isEmpty());
  }

  @Test
  public void callbackHandlerRedirectsTheApiPathsFromTheRoot() throws Exception
  {
    BWebOAuthCallbackHandler handler = new BWebOAuthCallbackHandler();
    // Token requests go to noauth/ and query subpaths go to query/; the token segment matches
    // regardless of case and comes back in lower case, while other paths and a bare query/ are
    // left alone.
    assertEquals("/ossRestApiServer/noauth/", redirect(handler, "/ossRestApiServer/token"));
    assertEquals("/ossRestApiServer/token/renew", redirect(handler, "/ossRestApiServer/TOKEN/renew"));
    assertEquals("/ossRestApiServer/query/", redirect(handler, "/ossRestApiServer/query/listPoints"));
    assertEquals(null, redirect(handler, "/ossRestApiServer/other"));
    assertEquals(null, redirect(handler, "/ossRestApiServer/query/"));

    // A lone SAMLCallback is accepted; a NameCallback alongside it is unsupported.
    handler.handle(new Callback[] { new SAMLCallback() });
    try
    {
      handler.handle(new Callback[] { new SAMLCallback(), new NameCallback("name") });
      fail("name callback handled");
    }
    catch (UnsupportedCallbackException expected)
    {
    }
  }

  // The redirect target, or null when handleRequest returned 0 without redirecting.
  private static String redirect(BWebOAuthCallbackHandler handler, final String uri) throws Exception
  {
    final List<String> targets = new ArrayList<String>();
    HttpServletRequest request = (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler()
    {
      // Answers only getRequestURI; every other request method returns null.
      public Object invoke(Object p, Method m, Object[] args) { return m.getName().equals("getRequestURI") ? uri : null; }
    });
    HttpServletResponse response = (HttpServletResponse) proxy(HttpServletResponse.class, new InvocationHandler()
    {
      public Object invoke(Object p, Method m, Object[] args)
      {
        if (m.getName().equals("sendRedirect")) targets.add((String) args[0]);
        return null;
      }
    });
    int handled = handler.handleRequest(request, response);
    // handleRequest must return 1 exactly when it redirected and 0 otherwise.
    assertEquals(targets.isEmpty() ? 0 : 1, handled);
    return targets.isEmpty() ? null : targets.get(0);
  }

  private static Object proxy(Class<?> type, InvocationHandler handler)
  {
    return Proxy.newProxyInstance(LoginTest.class.getClassLoader(), new Class<?>[] { type }, handler);
  }
}
