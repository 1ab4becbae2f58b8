/*
 * Holds two static java.util.logging loggers, named OssApiSrv and OssApiSrvData, which callers
 * share through the static getters.
 */
package solutions.onesight.ossRestApiServer;

import java.util.logging.Logger;

public class OssRestApiServerLog {
	public static Logger getLog() {
		return log;
	}

	public static Logger getDataLog() {
		return logData;
	}

	private static final Logger log = Logger.getLogger("OssApiSrv");
	private static final Logger logData = Logger.getLogger("OssApiSrvData");
}
