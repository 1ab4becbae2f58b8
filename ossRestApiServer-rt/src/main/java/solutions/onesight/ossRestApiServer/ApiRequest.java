/*
 * Carries one API call's servlet request and response, whether write access was asked for, and the
 * station user to query as.
 */
package solutions.onesight.ossRestApiServer;

import javax.baja.user.BUser;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApiRequest {
	/**
	 * Not final because it is set after construction; it stays null until setAccessUser is called,
	 * and query helpers read it.
	 */
	private BUser accessUser;
	private final HttpServletRequest request;
	private final HttpServletResponse response;
	private final boolean writeAccessRequested;

	
	public ApiRequest(HttpServletRequest newRequest, HttpServletResponse newResponse, boolean newWriteAccessRequested) {
		this.request = newRequest;
		this.response = newResponse;
		this.writeAccessRequested = newWriteAccessRequested;
	}

	public void setAccessUser(BUser newAccessUser) {
		this.accessUser = newAccessUser;
	}
	
	public BUser getAccessUser() {
		return accessUser;
	}
	
	public HttpServletRequest getRequest(){
		return request;
	}
	
	public HttpServletResponse getResponse() {
		return response;
	}
	
	public boolean isWriteAccessRequested() {
		return writeAccessRequested;
	}
}
