/*
 * Assembles a station and keeps its main parts in static fields: users admin (all permissions) and
 * guest (none), two histories of which only Temp has records, two alarms, the API service with no
 * client applications, and points under Drivers. Each call to start replaces every static field,
 * so a test class that calls it in @BeforeClass works on its own station. request wraps a
 * StringWriter as the response body of an ApiRequest for a given user.
 */
package solutions.onesight.ossRestApiServer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringWritable;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.security.BPasswordCache;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFolder;

/** Builds and starts the stand-in station the tests run on. */
public final class TestStation
{
  /**
   * Timestamp of the oldest Temp record, fixed so that a time-range query can select that record
   * alone.
   */
  public static final long FIXED_MILLIS = 1767323045005L; // 2026-01-02T03:04:05.005Z

  public static BStation station;
  public static BOssRestApiService service;
  public static BUser admin;
  public static BUser guest;
  public static BIHistory history;

  public static BStation start()
  {
    station = new BStation();
    BFolder services = new BFolder();
    station.add("Services", services);

    BUserService users = new BUserService();
    admin = new BUser(new BPasswordCache("secret"), BPermissions.all);
    guest = new BUser(new BPasswordCache("guest"), BPermissions.none);
    users.add("admin", admin);
    users.add("guest", guest);
    services.add("UserService", users);

    BHistoryService histories = new BHistoryService();
    history = histories.getDatabase().makeHistory(BHistoryId.make("/station/Temp"));
    // Records go in oldest first, so getRecords().get(2) is the one from an hour ago, whose status
    // is fault.
    history.append(BAbsTime.make(FIXED_MILLIS), 19.0, BStatus.ok);
    history.append(BAbsTime.now().add(BRelTime.make(-2L * 86400000L)), 20.0, BStatus.ok);
    history.append(BAbsTime.now().add(BRelTime.make(-3600000L)), 21.0, BStatus.make(BStatus.FAULT));
    // Fan has no records; it exists so history discovery finds two ids.
    histories.getDatabase().makeHistory(BHistoryId.make("/station/Fan"));
    services.add("HistoryService", histories);

    BAlarmService alarms = new BAlarmService();
    // Temp's alarm is ten minutes old and Plain's is five minutes old, so Plain's is the newer
    // one.
    alarms.addRecord(new BAlarmRecord(BAbsTime.now().add(BRelTime.make(-600000L)),
        javax.baja.naming.BOrd.make("local:|station:|slot:/Drivers/AHU1/Temp"), "High temp"));
    alarms.addRecord(new BAlarmRecord(BAbsTime.now().add(BRelTime.make(-300000L)),
        javax.baja.naming.BOrd.make("local:|station:|slot:/Drivers/AHU2/Plain"), "Low value"));
    services.add("AlarmService", alarms);

    service = new BOssRestApiService();
    services.add("OssRestApiService", service);

    BFolder drivers = new BFolder();
    BFolder ahu1 = new BFolder();
    BFolder ahu2 = new BFolder();
    ahu1.add("Temp", new BNumericWritable());
    ahu1.add("Fan", new BBooleanWritable());
    ahu1.add("Mode", new BEnumWritable());
    ahu1.add("Label", new BStringWritable());
    // A bare control point holding 5.5 rather than a writable one, so its point type is INVALID.
    ahu2.add("Plain", new BControlPoint(new BStatusNumeric(5.5)));
    drivers.add("AHU1", ahu1);
    drivers.add("AHU2", ahu2);
    station.add("Drivers", drivers);

    // Started last, once every child is in place, so the service starts along with the station.
    station.start();
    return station;
  }

  /** A request as the servlet builds it, whose response body is written to out. */
  public static ApiRequest request(BUser user, StringWriter out)
  {
    final PrintWriter writer = new PrintWriter(out, true);
    HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(TestStation.class.getClassLoader(),
        new Class<?>[] { HttpServletResponse.class }, new InvocationHandler()
        {
          public Object invoke(Object proxy, Method method, Object[] args)
          {
            // Only getWriter is answered and every other call returns null, which throws
            // NullPointerException for methods with a primitive return type; code under test may
            // therefore use only getWriter and methods that return objects or void.
            return method.getName().equals("getWriter") ? writer : null;
          }
        });
    ApiRequest request = new ApiRequest(null, response, false);
    request.setAccessUser(user);
    return request;
  }
}
