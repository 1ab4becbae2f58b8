/*
 * Serves control point data as JSON, written by a Gson JsonWriter straight to the ApiRequest's
 * response writer. The list request runs a BQL query and emits the slot paths that the service's
 * resources accept. The value and tree requests resolve each ord against the station as the
 * request's access user and report the point's value and status. A path that fails to resolve, or
 * that is not a BControlPoint, raises UnresolvedException.
 */
package solutions.onesight.ossRestApiServer;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;

public class PointUtils {
	public static void pointListRequest(final BOssRestApiService svc, final ApiRequest apiRequest) throws IOException {
		// The single column is aliased slotPath, which the loop below matches by name. The order
		// by clause makes the array come out sorted by path.
		String bql = "bql:select slotPath as 'slotPath' from control:ControlPoint order by slotPath";
		BITable<BObject> table = svc.processBqlQuery(apiRequest.getAccessUser(), bql);
		ColumnList columns = table.getColumns();
		TableCursor cursor = table.cursor();
		JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
		jsonWriter.beginArray();
		while (cursor.next()) {
			for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
				Column queryColumn = columns.get(colIndex);
				String dataValue = cursor.cell(queryColumn).toString();
				if (queryColumn.getName().equals("slotPath") && dataValue.startsWith("slot:")) {
					// A cell such as slot:/Drivers/Point1 becomes /Drivers/Point1; cells without
					// the prefix are never written.
					dataValue = dataValue.substring(5); // remove prefix
					// Paths rejected by checkPoint are skipped, so the array can be empty.
					if (svc.getResources().checkPoint(dataValue)) {
						jsonWriter.value(dataValue);
					}
				}
			}
		}
		jsonWriter.endArray();
	}

	public static void pointValueRequest(final BOssRestApiService svc, final ApiRequest apiRequest, final String slotPath)
			throws IOException {
		// The station reached through the leased root is the base object that the requested ord is
		// resolved against below.
		BComponent stationRoot = (BComponent) BOrd.make("station:|slot:/").get();
		stationRoot.lease();
		BStation station = (BStation) stationRoot.getComponentSpace().getRootComponent();
		BObject pointObj;

		try {
			pointObj = BOrd.make(slotPath).get(station, apiRequest.getAccessUser());
		} catch(Exception resolveException) {
			throw new UnresolvedException("Resource does not exist");
		}

		if (pointObj instanceof BControlPoint) {
			BControlPoint pointNode = (BControlPoint) pointObj;
			pointNode.lease();
			JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
			jsonWriter.beginObject();
			// Writes an object like {"value": ..., "status": ...}, using a null context for both
			// string conversions.
			jsonWriter.name("value").value(pointNode.getStatusValue().valueToString(null));
			jsonWriter.name("status").value(pointNode.getStatus().flagsToString(null));
			jsonWriter.endObject();
		} else {
			throw new UnresolvedException("Resource invalid type");
		}
	}

	public static void pointTreeRequest(final BOssRestApiService svc, final ApiRequest apiRequest, final String[] pointPaths)
			throws IOException {
		BComponent stationRoot = (BComponent) BOrd.make("station:|slot:/").get();
		stationRoot.lease();
		BStation station = (BStation) stationRoot.getComponentSpace().getRootComponent();

		JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
		// The response shape is {"data":[{name, path, value, status}, ...]}, with one entry per
		// path in the given order; an empty path array gives {"data":[]}.
		jsonWriter.beginObject();
		jsonWriter.name("data");
		jsonWriter.beginArray();

		BObject pointObj;
		for (String slotPath : pointPaths) {
			try {
				pointObj = BOrd.make(slotPath).get(station, apiRequest.getAccessUser());
			} catch(Exception resolveException) {
				throw new UnresolvedException("Resource does not exist");
			}

			if (pointObj instanceof BControlPoint) {
				BControlPoint pointNode = (BControlPoint) pointObj;
				pointNode.lease();
				jsonWriter.beginObject();
				jsonWriter.name("name").value(pointNode.getName());
				jsonWriter.name("path").value(pointNode.toPathString());
				jsonWriter.name("value").value(pointNode.getStatusValue().valueToString(null));
				jsonWriter.name("status").value(pointNode.getStatus().flagsToString(null));
				jsonWriter.endObject();
			} else {
				throw new UnresolvedException("Resource invalid type");
			}
		}

		jsonWriter.endArray();
		jsonWriter.endObject();
	}
}
