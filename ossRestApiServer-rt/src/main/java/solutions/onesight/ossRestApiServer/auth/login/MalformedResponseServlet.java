/*
 * Answers GET, POST and PUT requests with a 400 status and a short HTML page saying the request is
 * malformed. All three handlers delegate to one private method and catch any exception it throws.
 * The exception is logged as severe with a stack trace, so nothing propagates out of the handler.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import java.io.IOException;

import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import solutions.onesight.ossRestApiServer.BOssRestApiService;

public class MalformedResponseServlet extends UnauthenticatedServlet
{
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)    
    {                 
        BOssRestApiService.log.finest("GET CALLED ON MALFORMED SERVLET");
        try
        {
            // doPost and doPut repeat the same delegation and catch. A change to one handler's
            // error handling should be copied to the other two.
            processLoginRequest (request, response);
        }
        catch (Exception e)
        {
            BOssRestApiService.log.severe("Malformed request servlet threw an exception");
            e.printStackTrace();
        }
    }
    
    //override the doPost of the parent
    @Override   
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {                 
        BOssRestApiService.log.finest("GET CALLED ON MALFORMED SERVLET");
        try
        {
            processLoginRequest (request, response);
        }
        catch (Exception e)
        {
            BOssRestApiService.log.severe("Malformed request servlet threw an exception");            
            e.printStackTrace();
        }
    }
    
    @Override
    public void doPut(HttpServletRequest request, HttpServletResponse response)
    {                 
        BOssRestApiService.log.finest("GET CALLED ON MALFORMED SERVLET");
        try
        {
            processLoginRequest (request, response);
        }
        catch (Exception e)
        {
            BOssRestApiService.log.severe("Malformed request servlet threw an exception");            
            e.printStackTrace();
        }
    }
    
    private void processLoginRequest(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Creates a session if none exists before the response is written. The session is not
        // otherwise used here.
        request.getSession(true);        
        
        BOssRestApiService.log.finest("OssRestApiServer received a malformed request");
        
        // The content type and status are set before getWriter is used, because headers cannot
        // change once the body has been committed.
        response.setContentType("text/html");
        response.setStatus(400);
        response.getWriter().println("<head><title>Invalid Request</title></head>"); 
        response.getWriter().println("<body>Request is malformed</body>"); 
    }  
  
    private static final long serialVersionUID = 4L;
    
}
