package solutions.onesight.ossRestApiServer;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.security.BPassword;
import javax.baja.sys.BObject;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.naming.NoPermissionException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;

import solutions.onesight.ossRestApiServer.auth.BAuthServer;
import solutions.onesight.ossRestApiServer.auth.BAuthToken;

public class QueryServlet extends UnauthenticatedServlet {
	
	/////////////////////
    //// GET REQUESTS
	/////////////////////
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException  {
		
		log.finest("GET request received"); 

    	try {

    		//check license
    		OssRestApiServerLicense.checkLicense();
    		
    		//if not running, send a failure response
    		if(!svc.isRunning()) {
    			failureResponse(resp,"OssRestApiServer not running");
    			return;
    			}

    		//if disabled, send a failure response
    		if(svc.isDisabled()) {
    			failureResponse(resp, "OssRestApiServer disabled");
    			return;
    			}

			//if HTTPS is enforced, check request uses HTTPS
    		if(!checkSchemeIsAllowed(req)) {
				failureResponse(resp, "HTTP not permitted", "Request has an Invalid Scheme - HTTP requests are not allowed.");
				return;
    			}

			//request permissions of user requested by client applications (Namely check the auth token, and get access user)
			ApiRequest apiRequest = new ApiRequest(req, resp, false);
			if(!checkAuth(apiRequest)) {
				log.severe("GET request - authorisation failed");
				return;
				}

			//set response parameters
			setResponseParams(resp);
			
    		//check what operation the request is asking for etc
    		String pathInfo =  req.getPathInfo();
    		pathInfo = pathInfo.replaceAll("/+", "/"); //when URI is double slashed from client side, this layer of defence catches it here
			
			//dbg
			log.finest("GET pathInfo: " + pathInfo); 
			
			//get the access user
			BUser accessUser = apiRequest.getAccessUser();
			
			log.finest("Processing GET request with user " + accessUser);

    		//process requests ...
    		if(checkPath(pathInfo, "/listPoints")) {
    			log.finest("Listing points ...");    			
				//check licensing
				if(!OssRestApiServerLicense.isPointsLicensed()) {
						failureResponse(resp, "OssRestApiServer not licensed to access points");
						return; 	    				
					}
				//List the points with the user
    			PointUtils.pointListRequest(svc, apiRequest); 
				//log
				logData.finest("listPoints request");
    			return;
    		}

    		if(checkPath(pathInfo, "/listAlarms")) {
    			log.finest("Listing alarms ...");    	
				//check licensing
				if(!OssRestApiServerLicense.isAlarmsLicensed()) {
						failureResponse(resp, "OssRestApiServer not licensed to access Alarms");
						return; 	    				
					}  
				//get optional source name parameter and respond accordingly
				String source = req.getParameter("source");
				if(source != null) {
		    		//List the alarms with the user for a given source name
					AlarmUtils.alarmSourceRequest(svc, apiRequest, source); 
					}
				else {
					//do alarm bulk request
					AlarmUtils.alarmBulkRequest(svc, apiRequest);
					}
				//log
				logData.finest("listAlarms request");
    			return;
    			}
    		
    		if(checkPath(pathInfo, "/listHistories")) {
    			log.finest("Listing histories ...");
				//check licensing
				if(!OssRestApiServerLicense.isHistoryLicensed()) {
						failureResponse(resp, "OssRestApiServer not licensed to access histories");
						return; 	    				
					}  
				//List the histories with the user
    			HistoryUtils.listHistories(svc.getResources(), apiRequest); 
				//log
				logData.finest("listHistories request");
    			return;
    		}
    		
    		if(checkPath(pathInfo, "/readPoint/")) {
    			log.finest("Read point: " + pathInfo);    			
				//check licensing
				if(!OssRestApiServerLicense.isPointsLicensed()) {
						failureResponse(resp, "OssRestApiServer not licensed to access points");
						return; 	    				
					}  
	    		//extract the point path
    			pathInfo = pathInfo.substring("/readPoint/".length());
    			//check the URL is allocated as a service resource
    			if(!svc.getResources().checkPoint(pathInfo)) {
    				failureResponse(resp, "Point resource not allocated: " + pathInfo);
    				return;
    			}
    			//add prefix
    			String slotPath = "slot:" + pathInfo;
    			//perform UI authorisation checks
				OrdTarget pointOrd = BOrd.make(slotPath).resolve(Sys.getStation(), accessUser);
				if (!pointOrd.canRead()) { throw new NoPermissionException(); }    	
				//read point
				PointUtils.pointValueRequest(svc, apiRequest, slotPath);
				//log
				logData.finest("Point read: " + pathInfo);
	    		return;
    			}
    		
    		if(checkPath(pathInfo, "/readTree/")) {
    			log.finest("Read point: " + pathInfo);    			
				//check licensing
				if(!OssRestApiServerLicense.isPointsLicensed()) {
						failureResponse(resp, "OssRestApiServer not licensed to access points");
						return; 	    				
					}  
				//check unlimited license
				if(!OssRestApiServerLicense.isPointUnlimited()) {
					failureResponse(resp, "OssRestApiServer readTree endpoint requires an unlimited point license");
					return;
					}
	    		//extract the tree base path
    			pathInfo = pathInfo.substring("/readTree/".length());
    			//check the URL is allocated as a service resource
    			if(!svc.getResources().checkTree(pathInfo)) {
    				failureResponse(resp, "No point resources allocated: " + pathInfo);
    				return;
    			}
    			//get points in tree path
    			String[] pointPaths = svc.getResources().getSubtree(pathInfo);
    			//add slot: prefix and resolve
    			for (int i = 0; i < pointPaths.length; i++) {
    				pointPaths[i] = "slot:" + pointPaths[i];
    				//perform UI authorisation checks
					OrdTarget pointOrd = BOrd.make(pointPaths[i]).resolve(Sys.getStation(), accessUser);
					if (!pointOrd.canRead()) { throw new NoPermissionException(); } 
				}
				//read points
				PointUtils.pointTreeRequest(svc, apiRequest, pointPaths);
				//log
				logData.finest("Point read: " + pathInfo);
	    		return;
    			}
    		
    		if(checkPath(pathInfo, "/writePoint/")) {
    			log.finest("Write point: " + pathInfo); 
				//check licensing
				if(!OssRestApiServerLicense.isWriteLicensed()) {
						failureResponse(resp, "OssRestApiServer write feature not licensed");
						return; 	    				
					}    		
    			//writes are only accepted as PUT requests, send back bad request
				failureResponse(resp, "WritePoint is an illegal GET request, use PUT");
				return;	
    			}
    		
    		if(checkPath(pathInfo, "/history/")) {
    			log.finest("Read history: " + pathInfo);     			
    			//check licensing
				if(!OssRestApiServerLicense.isHistoryLicensed()) {
						failureResponse(resp, "OssRestApiServer not licensed to access histories");
						return; 	    				
					}    
    			log.finest("History request processing...");
				//extract the history underlying path
				pathInfo = pathInfo.substring("/history/".length());
				log.finest("History path is " + pathInfo);
    			//check the URL is allocated as a service resource
    			if(!svc.getResources().checkHistory(pathInfo)) {
    				failureResponse(resp, "History resource not allocated: " + pathInfo);
    				return;
    			}
				//perform UI authorisation checks
				if (!HistoryUtils.checkAccess(pathInfo, apiRequest.getAccessUser()))  {
					failureResponse(resp, "No permissions to access history: " + pathInfo);
					return; 
				}    
				//process optional 'data in object format' paramater in query string
				boolean objectFormat = false;
				String formatParam = req.getParameter("format");
				if(formatParam != null) {
					if(formatParam.equals("object")) {
						objectFormat = true;
						log.finest("History data in object format");
						}
					}
				//process optional 'time as text format' paramater in query string
				boolean textTimeFormat = false;
				String timeParam = req.getParameter("time");
				if(timeParam != null) {
					if(timeParam.equals("text")) {
						textTimeFormat = true;
						log.finest("History time in text format");
						}
					}
    			//handle optional period parameters: either a named range parameter
				//or a begin/end time range, added to the history ord as a period
				String period = "";
				//do range first
				String rangeParam = req.getParameter("range");
				if(rangeParam != null) {
					//check that this is a valid range param, and parse according to Sys/Niagara mappings
					String rangeField = HistoryUtils.checkRange(rangeParam);
					if(rangeField == null) {
						failureResponse(resp, "Invalid history range parameter: '" + rangeParam +"'");
						return;
						}
					else {
						period = "?period=" + rangeField;
						log.finest("History range = " + rangeField);
						}
					}
				else {
					//do timeRange - check begin
					String beginParam = req.getParameter("begin");
					//check end
					String endParam = req.getParameter("end");
					//if we have one or more, then append time range
					if((beginParam != null) || (endParam != null)) {
						//begin and end must be plain time text: ORD separators would change the query
						for(String timeValue : new String[] { beginParam, endParam }) {
							if(timeValue != null && !timeValue.matches("[0-9A-Za-z:.+-]+")) {
								failureResponse(resp, "Invalid history time parameter: '" + timeValue + "'");
								return;
								}
							}
						//intialise bits to add into query string
						String startField = "";
						if (beginParam != null) {
							startField = ";start=" + beginParam;
							log.finest("History begin = " + beginParam);
							}
						String endField = "";
						if(endParam != null) {
							endField = ";end=" + endParam;
							log.finest("History end = " + endParam);
							}
						period = "?period=timeRange" + startField + endField;
						}
					}
				//construct a simplified BQL
				String bql = "history:"+ pathInfo + period + "|bql:select timestamp.millis, value, status";
				log.finest("Getting history data with query: " + bql);                
				//get the data for BQL query
				HistoryUtils.historyDataRequest(svc, apiRequest, bql, textTimeFormat, objectFormat);
				//log
				logData.finest("History read: " + pathInfo);
	    		return;
    			}
    		
    		if(checkPath(pathInfo, "/bql/")) {
    			log.finest("BQL query: " + pathInfo);   
				//check BQL queries are licensed
				if(OssRestApiServerLicense.isBqlLicensed()) {
					//strip off possible BQL query and pass onwards 
					pathInfo = pathInfo.substring("/bql/".length());
					//perform a BQL query
					bqlQueryRequest(apiRequest, pathInfo);
					//log
					logData.finest("BQL read: " + pathInfo);
					return;
					}
				else {		
					failureResponse(resp, "OssRestApiServer not licensed to access BQL queries");
					return; 	    				
					}
    			}
    		
    			//if we have got here, it means the request was badly formed for this servlet to respond to
    			//send back bad request
				failureResponse(resp, "Invalid GET request received",
						"GET request received by query servlet is malformed. URL is incorrect");
				return;
    	} catch (NotRunningException notRunningEx) {
			failureResponse(resp, "OssRestApiService not running");
			return;
    	} catch (NoPermissionException permEx) {
    		failureResponse(resp, "No permissions to access resource");
    		return;
    	} catch (IllegalArgumentException argEx) {
    		failureResponse(resp, "Invalid query: " + argEx.getMessage());
    		return;
    	} catch (SyntaxException synEx) {
    		failureResponse(resp, "Invalid query syntax");
    		return;			
    	} catch (UnresolvedException resEx) {
    		failureResponse(resp, "Resource does not exist");
    		return;	
		} catch (javax.baja.license.FeatureNotLicensedException fnle) {
			failureResponse(resp, "OssRestApiServer is not licensed to run on this host");
			return;
		} catch (javax.baja.sys.ServiceNotFoundException snfe) {
			failureResponse(resp, "OssRestApiServer service must be installed into station services before query requests can be handled");
			return;		    		
		} catch (Exception ex) {
			failureResponse(resp, "Unexpected error: " + ex.getCause());
			ex.printStackTrace();
			return;
		}
		
	}
	
	
	/////////////////////
    //// PUT REQUESTS
	/////////////////////	
	
	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws IOException  {
		
		log.finest("PUT request received"); 
		try {
			//check license types
			OssRestApiServerLicense.checkLicense();
			
    		//if disabled, send a failure response
    		if(svc.isDisabled()) {
    			failureResponse(resp, "OssRestApiServer disabled");
    			return;
    			}
			
			
			
			//if HTTPS is enforced, check request uses HTTPS
    		if(!checkSchemeIsAllowed(req)) {
				failureResponse(resp, "HTTP not permitted", "Request has an Invalid Scheme - HTTP requests are not allowed.");
				return;
    			}
    		
    		//check authorisation, we request write, get user accordingly
			ApiRequest apiRequest = new ApiRequest(req, resp, true);
    		
    		//check authorisation
    		if (!checkAuth(apiRequest)) return;  
			
			//set response parameters
			setResponseParams(resp);
			
    		//if we  have got here, we should have the only PUT operation 
			//check what operation the request is asking for etc
    		String pathInfo =  req.getPathInfo();
			//dbg
			log.finest("PUT pathInfo: " + pathInfo); 
			//if we have got here, then it should be a write request
			if(!checkPath(pathInfo, "/writePoint/")) {
    			failureResponse(resp, "Invalid PUT request", "PUT requests should start with a write command");
    			return;
    			}
    			
			//check licensing
			if(!OssRestApiServerLicense.isWriteLicensed()) {
					failureResponse(resp, "OssRestApiServer write feature not licensed");
					return; 	    				
				}    
			//get access write user
			BUser accessUser = apiRequest.getAccessUser();
			
			log.finest("Processing PUT request with user " + accessUser);
			
			//cut out write point request
			String slotWritePath = pathInfo.substring("/writePoint/".length());
			//check the URL is allocated as a service resource
			if(!svc.getResources().checkPoint(slotWritePath)) {
				failureResponse(resp, "Point resource not allocated: " + slotWritePath);
				return;
			}
			//process write parameters
			String writeValue = req.getParameter("value");
			//a write without a value parameter is not permitted
			if(writeValue == null) {
				failureResponse(resp, "Write request must contain a value parameter");
				return;
				}
			else {
				//trim it
				writeValue = writeValue.trim();
			}
			if(writeValue.isEmpty()) {
				failureResponse(resp, "Point write value is empty");
				return;
				}
			//write priority
			String priorityParam = req.getParameter("priority");
			int writePriority = 16;
			if(priorityParam != null) {
				//check number for parser errors creating error response if an issue, else write
				// with specified priority level
				try {
					writePriority = Integer.parseInt(priorityParam);
					}
				catch(Exception convertException) {
					failureResponse(resp, "Invalid point write priority: '" + priorityParam + "'");
					return;
					}
				}
    		//add prefix
    		slotWritePath = "slot:" + slotWritePath;
			//handle a null write value
			if(writeValue.equalsIgnoreCase("null")) {
				svc.writeRequest(accessUser, slotWritePath, writePriority, true);
				return;
				}
			//check point type and apply as appropriate
			switch(svc.getPointType(slotWritePath)) {
				case BOOLEAN:
					boolean boolVal = false;
				   	try {
				   		boolVal = checkBoolean(writeValue);
				   	} catch (Exception convertEx) {
				   		failureResponse(resp, "PUT request has invalid value for boolean point type");
				   		break;
					}
				   	log.finest("Attempting boolean point write of " + boolVal);
					svc.processWriteRequest(accessUser, slotWritePath, boolVal, writePriority);
					return;
				case NUMERIC:
					//check valid number
					if(NumberUtils.isCreatable(writeValue)) {
						log.finest("Attempting numeric point write");
						double doubleVal = Double.parseDouble(writeValue);
						svc.processWriteRequest(accessUser, slotWritePath, doubleVal, writePriority);
						return;
						}
					else {
						failureResponse(resp, "PUT request has invalid value for numeric point type");
						return;
						}
				case ENUM:
					//check valid whole number
					if(writeValue.matches("[-+]?\\d+")) {
						log.finest("Attempting enum point write");
						int valueAsIntVal = Integer.parseInt(writeValue);
						svc.processWriteRequest(accessUser, slotWritePath, valueAsIntVal, writePriority);
						return;
						}
					else {
						failureResponse(resp, "PUT request has invalid value for Enum point type");
						return;
						}	
				case STRING:
					//decode escaped characters left in the value, %26 first
					String postprocessed = writeValue.replace("%26", "&");
					//other chars
					postprocessed = postprocessed.replace("%2B", "+");
					postprocessed = postprocessed.replace("%3D", "=");
					postprocessed = postprocessed.replace("%3F", "?");
					log.finest("Attempting string point write");
					svc.processWriteRequest(accessUser, slotWritePath, postprocessed, writePriority);
					return;
				default:
					//send back bad request
					failureResponse(resp, "Invalid PUT request", "Received invalid PUT request - Check path is correct");
					return;
			}
			//reached when a boolean value could not be converted
			return;
		} catch (javax.baja.license.FeatureNotLicensedException fnle) {
			failureResponse(resp, "OssRestApiServer is not licensed to run on this host");
			return;	
		} catch (IndexOutOfBoundsException ioobe) {
			failureResponse(resp, "Priority level must be between 1 and 16");
			return;	
		} catch (javax.baja.sys.ServiceNotFoundException snfe) {
			failureResponse(resp, "OssRestApiServer service must be installed into station services before query requests can be handled");
			return;		
		} catch (NumberFormatException nfe) {
			failureResponse(resp, "Invalid write request received. Priority out of bounds", "Number format exception. Priority must be a valid integer between 1 and 16");
			return;
		} catch (IllegalArgumentException iae) {
			failureResponse(resp, "Invalid write request received");
			return;
		} catch (UnresolvedException ure) {
			failureResponse(resp, "The request path could not be resolved");
			return;
		} catch (NoPermissionException permEx) {
			failureResponse(resp, "Invalid write request permissions");
			return;		
		} catch (Exception putException) {
			failureResponse(resp, "Unexpected error: " + putException.getMessage());
			putException.printStackTrace();
			return;
		}	
	}

	
	/////////////////////
    //// POST REQUESTS
	/////////////////////
	@Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException  {
		//respond depending on license status
		if (OssRestApiServerLicense.isNotLicensed()) { 
			failureResponse(resp, "OssRestApiServer is not licensed to run on this host");
			}
		else {		
			failureResponse(resp, "Processing POST request on Resource Server - POST not allowed", "POST requests are not allowed. Use PUT or GET only");
    		}
		}

	//private methods
	
    private void bqlQueryRequest(ApiRequest apiRequest, String query) throws UnresolvedException, javax.baja.license.FeatureNotLicensedException, IOException {
		//get JSON writer
		JsonWriter jsonWriter = new JsonWriter(apiRequest.getResponse().getWriter());
    	//process query
        BITable<BObject> table = svc.processBqlQuery(apiRequest.getAccessUser(), query);
        //build the JSON response from the table rows
        ColumnList columns = table.getColumns();
        TableCursor cursor = table.cursor();
        //begin array as we are doing a list
        jsonWriter.beginArray();
        //process cursor response
        while (cursor.next())
        	{
            jsonWriter.beginObject();    
            for (int i=0; i<columns.size(); ++i) {
                Column c = columns.get(i);
                String dataValue = cursor.cell(c).toString();
                jsonWriter.name(c.getDisplayName(null)).value(dataValue);
            	}
            //end of row
            jsonWriter.endObject();
        	}
        //end of array
        jsonWriter.endArray();
    	}
    
	public boolean checkSchemeIsAllowed(HttpServletRequest request) {
		//https only allowed?
		BAuthServer authServer = svc.getAuthServer();
		if (!authServer.getHttpsOnly()){ 
			return true; 
			}
		else {
			//get scheme being used
			String scheme = request.getScheme();
			if(scheme.equalsIgnoreCase("https")) {
				//only allow the request to continue if https is being used when this option is selected
				return true;
				}
			else {
				return false;
				}
			}	
		}
	
	
	private boolean checkAuth(ApiRequest apiRequest) throws IOException {
	
		log.finest("Checking authorisation...");

		//get the HttpServletResponse
		HttpServletResponse response = apiRequest.getResponse();
		//get the token attempting authorisation
		String tokenAttemptingAuth = apiRequest.getRequest().getHeader("authorization");
		//if null, log an error and send bad request
		if(tokenAttemptingAuth == null) {
			failureResponse(response, "Invalid authentication token");
			return false;
			}
		//trim leadning auth comment
		try {
			tokenAttemptingAuth = tokenAttemptingAuth.substring((tokenAttemptingAuth.indexOf("Bearer ") + "Bearer ".length()));
			}
		catch(Exception trimException) {
			failureResponse(response, "Invalid authorisation text");
			return false;
		}
		//iterate through a list of client apps and compare token
		BOssApiClientApplication[] allClientApps = svc.getChildren(BOssApiClientApplication.class);
		for(int appIndex = 0; appIndex < allClientApps.length; appIndex++) {
			try {
				BOssApiClientApplication currentApp = allClientApps[appIndex];
				BOssApiAuthGrant currentGrant = currentApp.getAuthGrant();
				BAuthToken currentToken = currentGrant.getAuthToken();
				//get current auth token as a string, flattening any secure values along the way
				String currentTokenValue = AccessController.doPrivileged(
					new PrivilegedAction<String>() {
						public String run() {
							BPassword authToken = currentGrant.getAuthToken().getValue();
							return authToken.getValue(); //returns plaintext value
							}
						}
				);
				//compare to token for this client app
				if(currentTokenValue.equalsIgnoreCase(tokenAttemptingAuth)) {
					log.finest("Token is a match for client application " + currentApp.getApplicationName());
					//update debug after match
					this.debugEnabled = currentApp.getDebugEnabled();
					//process if enabled
					if(!currentApp.getEnabled()) {
						failureResponse(response, "OssRestApiServer client application disabled");
						return false;
						}
					//process if token has expired
					if(currentToken.tokenHasExpired()) {
						failureResponse(response, 401, "Token was received and matched but has expired");
						return false;
						}
					//get the associated user
					String username = currentApp.getReadAccessUser().trim();
					//if requested access level is write, then update user and check authorisation
					if(apiRequest.isWriteAccessRequested()) {
						//check app has write access
						if(!appHasWriteAccess(currentApp)) {
							failureResponse(response, "Write access not allowed");
							return false;
							}
						else {
							username = currentApp.getWriteAccessUser().trim();
							}
						}		
					//resolve username to user
					BUser accessUser = BUserService.getService().getUser(username.trim());
					if(accessUser == null) {
						failureResponse(response, "Invalid access user");
						return false;
						}
					//set the user
					apiRequest.setAccessUser(accessUser);
					//at this stage it's all checked and authorised
    				log.finest("Request is authorized");
					return true;
					}
				}
			catch(NullPointerException appException) {
				//an exception will be thrown when attempting to check auth on an app, so log, but continue
				//It is likely that it will on the app without an auth grant, so log a generic
				//warning without iterating through and displaying every dodgy app here.
				log.warning("One or more client applications do not have an authorisation grant");
				if(debugEnabled) {
					log.severe("processRefreshRequest threw an exception - check for client applications without an auth grant");
					appException.printStackTrace();
					}
				}
			}
		failureResponse(response, 401, "No matching authorisation token was found");
		return false;
	}
	
	private boolean appHasWriteAccess(BOssApiClientApplication clientApp) {	
		return clientApp.writeIsAllowed();
	}	

	private void setResponseParams(HttpServletResponse resp) {
		resp.setContentType("application/json; charset=UTF-8");
		resp.setHeader("Connection", "keep-alive" );
        resp.addHeader("Expires", "-1");
        resp.addHeader("Cache-Control", "no-store");
        resp.setHeader("transfer-encoding", "chunked");
	}
	
	private boolean checkPath(String path, String checkStr) {
		try {
			return (path.substring(0,checkStr.length()).equalsIgnoreCase(checkStr));
			}
		catch(Exception e) {
			//fail if rough path length was provided
			return false;
			}
		}
	
    private boolean checkBoolean(String booleanStr) {
    	//process writes in some common formats
    	if(booleanStr.equalsIgnoreCase("true")) { return true; }
    	if(booleanStr.equalsIgnoreCase("false")) { return false; }
    	if(booleanStr.equalsIgnoreCase("yes")) { return true; }
    	if(booleanStr.equalsIgnoreCase("no")) { return false; }
    	if(booleanStr.equalsIgnoreCase("1")) { return true; }
    	if(booleanStr.equalsIgnoreCase("0")) { return false; }
    	//anything else is not a boolean value
    	throw new IllegalArgumentException("Invalid boolean value: " + booleanStr);
    	}
	
	private void failureResponse(HttpServletResponse response, String failMessage) throws IOException {
		failureResponse(response, failMessage, failMessage);
	}
	
	private void failureResponse(HttpServletResponse response, int statusCode, String failMessage) throws IOException {
		failureResponse(response, statusCode, failMessage, failMessage);
	}

	private void failureResponse(HttpServletResponse response, String logMessage, String debugHtmlMessage) throws IOException {
		failureResponse(response, 400, logMessage, debugHtmlMessage);
	}

	private void failureResponse(HttpServletResponse response, int statusCode, String logMessage, String debugHtmlMessage) throws IOException {
		//log
		log.severe(logMessage);
		//set some params
		response.setContentType("text/html");
		response.setStatus(statusCode);
		//bad request response
		response.getWriter().println("<head><title>Bad Request</title></head>");
		response.getWriter().println("<body>");
		response.getWriter().println("<h1>Bad Request</h1>");
		//print detailed info if debug is enabled
		if(debugEnabled) {
			response.getWriter().println("<p>" + escapeHtml(debugHtmlMessage) + "</p>");
			}
		response.getWriter().println("</body>");
		}	

	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	//the service handling the requests
	private final BOssRestApiService svc = (BOssRestApiService)Sys.getService(BOssRestApiService.TYPE);
	private boolean debugEnabled = false;
	
	//loggers
	public static Logger log = OssRestApiServerLog.getLog();
	public static Logger logData = OssRestApiServerLog.getDataLog();
	
   /** for serializable */
    private static final long serialVersionUID = 1L;
	
 }
