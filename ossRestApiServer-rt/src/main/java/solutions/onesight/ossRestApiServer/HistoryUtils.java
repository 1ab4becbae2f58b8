/*
 * Static helpers for the history endpoints that write JSON directly to the request's response
 * writer. Listing walks every history in the station database and emits the IDs that the resource
 * list exposes and the user may read. Data requests run a BQL query through the service and write
 * each row as a time, value and status triple. checkAccess looks up one history by ID, and
 * checkRange accepts a fixed set of relative period names.
 */
package solutions.onesight.ossRestApiServer;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.UnresolvedException;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;

import solutions.onesight.ossRestApiServer.resources.BApiResourceList;

public class HistoryUtils {
  
  /**
   * Writes a JSON array of history ID strings. A history appears only if the resource list accepts
   * its ID and the user has operator read on it, so a station with no matches yields []. An
   * IOException while writing is caught here and does not reach the caller.
   */
  public static void listHistories(BApiResourceList resourceList, ApiRequest apiRequest)
  {
    BHistoryService historyService = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    BHistoryDatabase historyDatabase = historyService.getDatabase();
    BIHistory histList[] = historyDatabase.getHistories();
    
    try {
      JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
      jsonWriter.beginArray();
      
      for (BIHistory histItem : histList)
      {
        String historyId = histItem.getId().encodeToString();
        // Determine if the history can be exposed
        if (resourceList.checkHistory(historyId))
        {
          if (histItem.getPermissions(apiRequest.getAccessUser()).hasOperatorRead())
          {
            jsonWriter.value(historyId);
          }
        }
      }
      jsonWriter.endArray();
    } catch (IOException e) {
    }
  }
  
  /**
   * Streams query rows as a JSON array. Each entry is an object with time, value and status when
   * objectFormat is set, and a three-element array otherwise. Errors from processBqlQuery, such as
   * NotRunningException or IllegalArgumentException for a bad query, propagate before any output
   * is written.
   */
  public static void historyDataRequest(BOssRestApiService svc, ApiRequest apiRequest, String query, boolean textTimeFormat, boolean objectFormat) throws IOException
  {
    // Build BQL query and process the request
    BITable<BObject> table = svc.processBqlQuery(apiRequest.getAccessUser(), query);
    
    ColumnList columns = table.getColumns();

    // Now iterate through the response using a cursor
    TableCursor cursor = table.cursor();
    
    // Date fields are padded to two digits, so month 3 prints as 03 and hour 7 as 07, while
    // four-digit years pass unchanged. Grouping is off so no separators appear.
    Calendar convertTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    NumberFormat formatter = NumberFormat.getInstance();
    formatter.setGroupingUsed(false);
    formatter.setMinimumIntegerDigits(2);
    NumberFormat millisFormatter = NumberFormat.getInstance();
    millisFormatter.setGroupingUsed(false);
    millisFormatter.setMinimumIntegerDigits(3);
        
    // Start the response as a json array
    JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
    jsonWriter.beginArray();
    while (cursor.next()) 
    {
      // Each row starts with all three fields null. A column missing from the query leaves its
      // field null, which JsonWriter writes as JSON null.
      String recordTime = null, recordValue = null, recordStatus = null;
      // for each row determine the columns and data types

      for (int i = 0; i < columns.size(); i++) 
      {
        Column queryColumn = columns.get(i);
        
        // Columns are matched by exact name, and each cell is written as its toString text, so
        // numbers come out as JSON strings.
        String dataValue = cursor.cell(queryColumn).toString();

        if (queryColumn.getName().equals("timestamp.millis")) {
          recordTime = dataValue; }
        
        if (queryColumn.getName().equals("value")) {
          recordValue = dataValue; }
                
        if (queryColumn.getName().equals("status")) {
          // Status is written as its flag text from flagsToString, not as its toString text.
          recordStatus = ((BStatus)cursor.cell(queryColumn)).flagsToString(null); }
      }
      
      // This needs a timestamp.millis column; without one, parseLong(null) throws
      // NumberFormatException. Fields are taken in UTC, as the trailing Z says. The month gets
      // +1 because Calendar months start at zero. Millisecond 5 prints as ".005Z" and 123 as
      // ".123Z".
      if (textTimeFormat)
      {
        // Change the timestamp to a text date and time
        convertTime.setTimeInMillis(Long.parseLong(recordTime));
        recordTime = formatter.format(convertTime.get(Calendar.YEAR)) + "-" +
            formatter.format(convertTime.get(Calendar.MONTH) + 1) + "-" +
            formatter.format(convertTime.get(Calendar.DAY_OF_MONTH)) + "T" +
            formatter.format(convertTime.get(Calendar.HOUR_OF_DAY)) + ":" +
            formatter.format(convertTime.get(Calendar.MINUTE)) + ":" +
            formatter.format(convertTime.get(Calendar.SECOND)) + "." +
            millisFormatter.format(convertTime.get(Calendar.MILLISECOND)) + "Z";
      }
      
      if (objectFormat)
      {
        jsonWriter.beginObject();
        jsonWriter.name("time").value(recordTime);
        jsonWriter.name("value").value(recordValue);
        jsonWriter.name("status").value(recordStatus);
        jsonWriter.endObject();
      }
      else
      {
        jsonWriter.beginArray();
        jsonWriter.value(recordTime);
        jsonWriter.value(recordValue);
        jsonWriter.value(recordStatus);
        jsonWriter.endArray();
      }
    }
    
    // End the response as a json array
    jsonWriter.endArray();
  }
  
  /**
   * Returns whether the user has operator read on the history with the given ID. Any failure while
   * opening the connection or looking the history up becomes UnresolvedException with "Invalid
   * history path". A history that is not found becomes UnresolvedException with "History does not
   * exist", so a missing history never yields false.
   */
  public static boolean checkAccess(String historyPath, BUser accessUser)
  {
    boolean canRead = false;
    BPermissions historyPerm = null;

    BHistoryService historyService = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    BHistoryDatabase historyDatabase = historyService.getDatabase();
    try
    {
      // Get the history information
      try (HistoryDatabaseConnection historyConn = historyDatabase.getDbConnection(accessUser))
      {
        BIHistory histItem = historyConn.getHistory(BHistoryId.make(historyPath));
        if (histItem != null)
        {
          // Check access permissions
          historyPerm = histItem.getPermissions(accessUser);
        }
      }
    }
    catch (Exception ex)
    {
      throw new UnresolvedException("Invalid history path");
    }
    
    if (historyPerm != null)
    {
      if (historyPerm.hasOperatorRead())
      {
        canRead = true;
      }
      return canRead;
    }
    else
    {
      throw new UnresolvedException("History does not exist");
    }
  }
  
  /**
   * Accepts ten relative range names regardless of case and returns them lowercased, so LastWeek
   * gives lastweek. Null, or any other text, gives null.
   */
  public static String checkRange(String rangeParam)
  {
    if (rangeParam != null)
    {
      rangeParam = rangeParam.toLowerCase();
      if (rangeParam.equalsIgnoreCase("today"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("last24hours"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("yesterday"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("weektodate"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("lastweek"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("last7days"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("monthtodate"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("lastmonth"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("yeartodate"))
      {
        return rangeParam;
      }
      else if (rangeParam.equalsIgnoreCase("lastyear"))
      {
        return rangeParam;
      }
    }
    return null;
  }
}
