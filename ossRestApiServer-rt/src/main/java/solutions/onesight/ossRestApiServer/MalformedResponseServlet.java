/*
 * Servlet that answers every GET, POST and PUT with HTTP 400 and a short HTML page saying the
 * request is malformed.
 */
package solutions.onesight.ossRestApiServer;

import java.io.IOException;

import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MalformedResponseServlet extends UnauthenticatedServlet
{
  private static final long serialVersionUID = 2L;
  
  /**
   * All three handlers share the same body. Any exception while writing the response is logged at
   * finest and its stack trace printed, so nothing is thrown to the servlet container.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
  {
    QueryServlet.log.finest("GET CALLED ON MALFORMED SERVLET");
    try 
    {
      processLoginRequest(request, response);
    }
    catch (Exception loginException)
    {
      QueryServlet.log.finest("Malformed request servlet threw an exception");
      loginException.printStackTrace();
    }
  }
  
  public void doPost(HttpServletRequest request, HttpServletResponse response)
  {
    QueryServlet.log.finest("GET CALLED ON MALFORMED SERVLET");
    try 
    {
      processLoginRequest(request, response);
    }
    catch (Exception loginException)
    {
      QueryServlet.log.finest("Malformed request servlet threw an exception");
      loginException.printStackTrace();
    }
  }
  
  public void doPut(HttpServletRequest request, HttpServletResponse response)
  {
    QueryServlet.log.finest("GET CALLED ON MALFORMED SERVLET");
    try 
    {
      processLoginRequest(request, response);
    }
    catch (Exception loginException)
    {
      QueryServlet.log.finest("Malformed request servlet threw an exception");
      loginException.printStackTrace();
    }
  }

  private void processLoginRequest(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    QueryServlet.log.finest("Received a malformed request");
    
    // Content type and status are set before getWriter is first called, so both take effect on the
    // response.
    response.setContentType("text/html");
    response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
    response.getWriter().println("<head><title>Invalid Request</title></head>");
    response.getWriter().println("<body>Request is malformed</body>");
  }
}
