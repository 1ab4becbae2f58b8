/*
 * Unauthenticated servlet that overrides only GET. A GET request is logged twice at finest level,
 * and nothing is written to the response.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import solutions.onesight.ossRestApiServer.BOssRestApiService;

public class MyUnauthenticatedServlet extends UnauthenticatedServlet
{
    //override the doGet of the parent
    
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)    
    {                 
        BOssRestApiService.log.finest("GET CALLED ON NO AUTH SERVLET");
        try
        {
            
            // Any exception from the helper is caught and logged as severe with a stack trace, so
            // it never leaves doGet.
            processLoginRequest (request, response);
        }
        catch (Exception e)
        {
            BOssRestApiService.log.severe("Unauthenticated servlet threw an exception");
            e.printStackTrace();
        }
    }
    
    /**
     * Only logs; it sets no session, status or body.
     */
    private void processLoginRequest(HttpServletRequest request, HttpServletResponse response)
    {      
        BOssRestApiService.log.finest("LOGIN REQUEST ON NO AUTH SERVLET");
    }  
        
    
    
    
  
    private static final long serialVersionUID = 5L;
    
}
