/*
 * Builds a station in memory with one user, a history of three hourly samples, one alarm, the REST
 * API service with one client application, and four writable points, then starts it and hosts the
 * module's web.xml under Jetty. main runs startStation first and then serve, and blocks until the
 * server stops. serve is kept separate so tests can bind it to any port. The client application
 * gets credentials before its grant, because a grant is only generated once an application has
 * both a name and credentials.
 */
package solutions.onesight.ossRestApiServer.example;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringWritable;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.security.BPasswordCache;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFolder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

import solutions.onesight.ossRestApiServer.BOssApiClientApplication;
import solutions.onesight.ossRestApiServer.BOssRestApiService;

/**
 * Does the host's part: builds a small stand-in station, starts it, and serves the module's
 * WEB-INF/web.xml with Jetty on 127.0.0.1 at the port of the setting ossRestApiServer.port
 * (default 8080) until stopped.
 */
public final class ExampleStation
{
  public static void main(String[] args) throws Exception
  {
    startStation();
    // Reads a JVM system property, not an environment variable; a missing or non-numeric value
    // gives 8080.
    int port = Integer.getInteger("ossRestApiServer.port", 8080);
    Server server = serve("127.0.0.1", port);
    System.out.println("ossRestApiServer example serving http://127.0.0.1:" + port + "/ossRestApiServer/");
    // Blocks the main thread until the server stops.
    server.join();
  }

  public static BStation startStation()
  {
    BStation station = new BStation();
    BFolder services = new BFolder();
    station.add("Services", services);

    BUserService users = new BUserService();
    users.add("admin", new BUser(new BPasswordCache("admin"), BPermissions.all));
    services.add("UserService", users);

    BHistoryService histories = new BHistoryService();
    BIHistory history = histories.getDatabase().makeHistory(BHistoryId.make("/station/Temp"));
    // Runs for hour 3, 2 and 1, so records are appended oldest first: 23.0 three hours ago, 22.0
    // two hours ago and 21.0 one hour ago.
    for (int hour = 3; hour > 0; hour--)
    {
      history.append(BAbsTime.now().add(BRelTime.make(-hour * 3600000L)), 20.0 + hour, BStatus.ok);
    }
    services.add("HistoryService", histories);

    BAlarmService alarms = new BAlarmService();
    // The source ord names /Drivers/Temp, a point that is only added further down.
    alarms.addRecord(new BAlarmRecord(BAbsTime.now(), BOrd.make("local:|station:|slot:/Drivers/Temp"), "High temperature"));
    services.add("AlarmService", alarms);

    BOssRestApiService service = new BOssRestApiService();
    BOssApiClientApplication application = new BOssApiClientApplication();
    application.setApplicationName("Example client");
    service.add("ClientApplication", application);
    services.add("OssRestApiService", service);

    BFolder drivers = new BFolder();
    drivers.add("Temp", new BNumericWritable());
    drivers.add("Fan", new BBooleanWritable());
    drivers.add("Mode", new BEnumWritable());
    drivers.add("Label", new BStringWritable());
    station.add("Drivers", drivers);

    station.start();
    application.generateClientCredentials();
    application.generateAuthorizationGrant();
    return station;
  }

  /** Serves the module's own web.xml at the context /ossRestApiServer. */
  public static Server serve(String host, int port) throws Exception
  {
    String descriptor = BOssRestApiService.class.getResource("/WEB-INF/web.xml").toExternalForm();
    WebAppContext context = new WebAppContext();
    context.setContextPath("/ossRestApiServer");
    context.setDescriptor(descriptor);
    // Cuts the 15-character tail WEB-INF/web.xml so the base is the directory or jar entry above
    // WEB-INF; for example, .../classes/WEB-INF/web.xml becomes .../classes/.
    context.setBaseResource(Resource.newResource(descriptor.substring(0, descriptor.length() - "WEB-INF/web.xml".length())));
    // Only web.xml processing is configured, replacing Jetty's default list of configuration
    // steps.
    context.setConfigurations(new Configuration[] { new WebXmlConfiguration() });
    // Loads classes from the parent loader first, so the servlets use the same classes, and so the
    // same static state, as startStation.
    context.setParentLoaderPriority(true);

    Server server = new Server(new java.net.InetSocketAddress(host, port));
    server.setHandler(context);
    server.start();
    return server;
  }
}
