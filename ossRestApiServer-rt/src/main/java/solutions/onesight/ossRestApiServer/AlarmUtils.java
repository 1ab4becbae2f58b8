/*
 * Queries the station's alarm history with BQL as the request's access user and streams each
 * record straight to the HTTP response as a JSON array of objects with source, text and timestamp
 * fields, newest first. Both methods build the same output and differ only in whether the query
 * filters by source.
 */
package solutions.onesight.ossRestApiServer;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BObject;

public class AlarmUtils {
	
	
	public static void alarmBulkRequest(BOssRestApiService svc, ApiRequest apiRequest) throws IOException {
		String bql = "alarm:|bql:select timestamp, source, alarmData.msgText order by timestamp desc";
		// The access user must already be set on the request; the query runs with that user's
		// permissions.
		BITable<BObject> table = svc.processBqlQuery(apiRequest.getAccessUser(), bql);
		ColumnList columns = table.getColumns();
		TableCursor cursor = table.cursor();
		
		JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
		jsonWriter.beginArray();
		
		while(cursor.next()) {
			jsonWriter.beginObject();
			// Drops the station prefix from the ord, so local:|station:|slot:/Floor1/Temp is
			// reported as slot:/Floor1/Temp.
			jsonWriter.name("source").value(cursor.cell(columns.get("source")).toString().replace("local:|station:|", ""));
			jsonWriter.name("text").value(cursor.cell(columns.get("alarmData.msgText")).toString());
			jsonWriter.name("timestamp").value(cursor.cell(columns.get("timestamp")).toString());
			jsonWriter.endObject();
		}
		
		jsonWriter.endArray();	
	}
	
	/**
	 * A null name is concatenated as the text null, giving the pattern '%null%'; any other name
	 * matches sources containing it anywhere.
	 */
	public static void alarmSourceRequest(BOssRestApiService svc, ApiRequest apiRequest, String sourcename) throws IOException {
		// Quotes are stripped so the source name cannot break out of the BQL string literal
		String bql = "alarm:|bql:select timestamp, source, alarmData.msgText where source like '%" 
				+ (sourcename == null ? null : sourcename.replace("'", "")) + "%' order by timestamp desc";
		BITable<BObject> table = svc.processBqlQuery(apiRequest.getAccessUser(), bql);
		ColumnList columns = table.getColumns();
		TableCursor cursor = table.cursor();
		
		JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
		jsonWriter.beginArray();
		
		while(cursor.next()) {
			jsonWriter.beginObject();
			jsonWriter.name("source").value(cursor.cell(columns.get("source")).toString().replace("local:|station:|", ""));
			jsonWriter.name("text").value(cursor.cell(columns.get("alarmData.msgText")).toString());
			jsonWriter.name("timestamp").value(cursor.cell(columns.get("timestamp")).toString());
			jsonWriter.endObject();
		}
		
		jsonWriter.endArray();	
	}
	
}
