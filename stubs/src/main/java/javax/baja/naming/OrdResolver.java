// Stand-in helper (not a Niagara class): resolves the ord schemes that BOrd supports.
package javax.baja.naming;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.alarm.BAlarmService;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

final class OrdResolver
{
  /** The rows that history: and alarm: queries give to bql:. */
  static final class RecordSet extends BObject
  {
    RecordSet(List<?> rows) { this.rows = rows; }
    final List<?> rows;
  }

  static Object resolve(String ord, BObject base, Context cx)
  {
    if (ord.trim().isEmpty()) throw new SyntaxException("Empty ord");
    Object current = base;
    for (String query : ord.split("\\|"))
    {
      int colon = query.indexOf(':');
      if (colon < 1) throw new SyntaxException("Invalid ord query: " + query);
      String scheme = query.substring(0, colon).trim();
      String body = query.substring(colon + 1).trim();
      // Here local: alone already yields the station; in Niagara local: names the local host, and
      // station: then leads to the station's component space.
      if (scheme.equals("local") || scheme.equals("station")) current = station();
      else if (scheme.equals("slot")) current = slot(current, body);
      else if (scheme.equals("bql")) current = Bql.query(current == null ? station() : current, body, cx);
      else if (scheme.equals("history")) current = history(body);
      else if (scheme.equals("alarm")) current = new RecordSet(((BAlarmService) Sys.getService(BAlarmService.TYPE)).getRecords());
      else throw new UnresolvedException("Unknown ord scheme: " + scheme);
    }
    return current;
  }

  private static BStation station()
  {
    BStation station = Sys.getStation();
    if (station == null) throw new UnresolvedException("No station is running");
    return station;
  }

  // "/A/B" starts at the station, "A/B" at the current component.
  private static Object slot(Object current, String path)
  {
    Object node = path.startsWith("/") || !(current instanceof BComponent) ? station() : current;
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      BValue child = node instanceof BComponent ? ((BComponent) node).get(name) : null;
      if (child == null) throw new UnresolvedException("Cannot resolve slot:" + path);
      node = child;
    }
    return node;
  }

  // "" lists the histories; "<id>[?period=...]" gives that history's records in the period.
  private static Object history(String body)
  {
    BHistoryService service = (BHistoryService) Sys.getService(BHistoryService.TYPE);
    if (body.isEmpty()) return new RecordSet(Arrays.asList(service.getDatabase().getHistories()));
    String id = body;
    long[] range = { Long.MIN_VALUE, Long.MAX_VALUE };
    int question = body.indexOf('?');
    if (question >= 0)
    {
      id = body.substring(0, question);
      String params = body.substring(question + 1);
      if (!params.startsWith("period=")) throw new SyntaxException("Invalid history query: " + params);
      range = period(params.substring("period=".length()));
    }
    BIHistory history;
    try
    {
      history = service.getDatabase().getDbConnection(null).getHistory(BHistoryId.make(id));
    }
    catch (IllegalArgumentException e)
    {
      throw new SyntaxException(e.getMessage());
    }
    if (history == null) throw new UnresolvedException("No history " + id);
    List<BHistoryRecord> records = new ArrayList<BHistoryRecord>();
    for (BHistoryRecord record : history.getRecords())
    {
      long millis = record.getTimestamp().getMillis();
      if (millis >= range[0] && millis < range[1]) records.add(record);
    }
    return new RecordSet(records);
  }

  // The named periods in the default time zone, or timeRange;start=<ISO-8601>;end=<ISO-8601>.
  static long[] period(String period)
  {
    ZoneId zone = ZoneId.systemDefault();
    ZonedDateTime now = ZonedDateTime.now(zone);
    ZonedDateTime today = now.toLocalDate().atStartOfDay(zone);
    ZonedDateTime week = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    ZonedDateTime month = today.withDayOfMonth(1);
    ZonedDateTime year = today.withDayOfYear(1);
    if (period.equals("today")) return range(today, now);
    if (period.equals("last24hours")) return range(now.minusHours(24), now);
    if (period.equals("yesterday")) return range(today.minusDays(1), today);
    if (period.equals("weektodate")) return range(week, now);
    if (period.equals("lastweek")) return range(week.minusWeeks(1), week);
    if (period.equals("last7days")) return range(today.minusDays(6), now);
    if (period.equals("monthtodate")) return range(month, now);
    if (period.equals("lastmonth")) return range(month.minusMonths(1), month);
    if (period.equals("yeartodate")) return range(year, now);
    if (period.equals("lastyear")) return range(year.minusYears(1), year);
    if (period.startsWith("timeRange"))
    {
      long[] range = { Long.MIN_VALUE, Long.MAX_VALUE };
      for (String field : period.substring("timeRange".length()).split(";"))
      {
        if (field.startsWith("start=")) range[0] = parseTime(field.substring(6), zone);
        else if (field.startsWith("end=")) range[1] = parseTime(field.substring(4), zone);
        else if (!field.isEmpty()) throw new SyntaxException("Invalid time range field: " + field);
      }
      return range;
    }
    throw new SyntaxException("Invalid period: " + period);
  }

  private static long[] range(ZonedDateTime start, ZonedDateTime end)
  {
    // the end of a period that runs to now includes now
    return new long[] { start.toInstant().toEpochMilli(), end.toInstant().toEpochMilli() + 1 };
  }

  private static long parseTime(String text, ZoneId zone)
  {
    try
    {
      return OffsetDateTime.parse(text).toInstant().toEpochMilli();
    }
    catch (DateTimeParseException e1)
    {
      try
      {
        return LocalDateTime.parse(text).atZone(zone).toInstant().toEpochMilli();
      }
      catch (DateTimeParseException e2)
      {
        try
        {
          return LocalDate.parse(text).atStartOfDay(zone).toInstant().toEpochMilli();
        }
        catch (DateTimeParseException e3)
        {
          throw new SyntaxException("Invalid time: " + text);
        }
      }
    }
  }
}
