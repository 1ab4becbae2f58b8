/*
 * Starts the example station and its Jetty server once for the class and checks over real HTTP
 * that, without a licence, the token and query endpoints answer 400 with a Bad Request page, that
 * other paths are malformed, and that /noauth answers an empty 200. call returns the status and
 * body of one request as a two-element string array.
 */
package solutions.onesight.ossRestApiServer.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The token, query and other endpoints over HTTP to the module's web.xml served by Jetty on 127.0.0.1. */
public class WebEndpointsTest
{
  private static Server server;
  private static String base;

  @BeforeClass
  public static void serve() throws Exception
  {
    ExampleStation.startStation();
    // Port 0 lets the system pick a free port, which is read back from the first connector to
    // build base.
    server = ExampleStation.serve("127.0.0.1", 0);
    base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ossRestApiServer";
  }

  @AfterClass
  public static void stop() throws Exception
  {
    server.stop();
  }

  private static String[] call(String method, String path, String body) throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
    connection.setRequestMethod(method);
    connection.setRequestProperty("Authorization", "Bearer abc");
    // A null body sends nothing; an empty string still opens the output and sends a zero-length
    // form body, as the POST to listPoints does.
    if (body != null)
    {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream())
      {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = connection.getResponseCode();
    // HttpURLConnection throws from getInputStream on 4xx and 5xx codes, so the error stream is
    // read instead; that stream may be null, which leaves the body empty.
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    if (in != null)
    {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0;) text.write(buffer, 0, n);
    }
    return new String[] { String.valueOf(status), text.toString("UTF-8") };
  }

  private static void assertRefused(String[] answer, boolean withMessage)
  {
    assertEquals("400", answer[0]);
    assertTrue(answer[1], answer[1].contains("<h1>Bad Request</h1>"));
    // assertEquals checks both ways: the licence message must appear when withMessage is true and
    // must be absent when it is false.
    assertEquals(withMessage, answer[1].contains("OssRestApiServer is not licensed to run on this host"));
  }

  @Test
  public void tokenEndpointRefusesWithoutALicence() throws Exception
  {
    assertRefused(call("POST", "/token", "grant_type=client_credentials&client_id=a&client_secret=b"), true);
    assertRefused(call("GET", "/token", null), true);
  }

  @Test
  public void queryEndpointRefusesWithoutALicence() throws Exception
  {
    // The query endpoint refuses with the Bad Request page but without the licence message, for
    // GET, PUT and POST alike.
    assertRefused(call("GET", "/query/listPoints", null), false);
    assertRefused(call("PUT", "/query/writePoint/Drivers/Temp?value=21&priority=8", null), false);
    assertRefused(call("POST", "/query/listPoints", ""), false);
  }

  @Test
  public void otherPathsAreMalformedAndNoauthOnlyLogs() throws Exception
  {
    String[] answer = call("GET", "/listPoints", null);
    assertEquals("400", answer[0]);
    assertTrue(answer[1], answer[1].contains("Request is malformed"));
    assertEquals("400", call("PUT", "/anything/else", null)[0]);

    answer = call("GET", "/noauth", null);
    assertEquals("200", answer[0]);
    assertEquals("", answer[1]);
  }
}
