/*
 * Web callback handler attached as an agent to the OAuth authentication scheme type. It redirects
 * selected token and query URIs by their request path, and it rejects any JAAS callback that is
 * not a SAML callback.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import com.tridium.saml.authnScheme.SAMLCallback;

import java.io.IOException;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.authn.BWebCallbackHandler;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@NiagaraType(agent = @AgentOn(types = {"ossRestApiServer:OAuthAuthenticationScheme"}))
public class BWebOAuthCallbackHandler extends BWebCallbackHandler
{
    @Override
    public Type getType()
    { 
        return TYPE; 
    } 
    public static final Type TYPE = Sys.loadType(BWebOAuthCallbackHandler.class);
    
    
    // redirects the API endpoints; returns 1 when the request was handled here, 0 otherwise
    public int handleRequest(HttpServletRequest req, HttpServletResponse resp) throws IOException 
    {
        String uriPath = req.getRequestURI();

        // The two token paths must match exactly, ignoring case. Query matches by case-sensitive
        // prefix, so any subpath under query is redirected too, but not the query target itself.
        if(uriPath.equalsIgnoreCase("/ossRestApiServer/token"))
        {
            // A request for /OSSRESTAPISERVER/TOKEN matches here because the case is ignored, and
            // it is sent to the no-auth path with a trailing slash.
            resp.sendRedirect("/ossRestApiServer/noauth/");
            return 1;
        }
        else if(uriPath.equalsIgnoreCase("/ossRestApiServer/token/renew"))
        {
            // Sends the request to the same path in its exact casing, so
            // /OSSRestApiServer/Token/Renew becomes /ossRestApiServer/token/renew.
            resp.sendRedirect("/ossRestApiServer/token/renew");
            return 1;
        }
        else if(uriPath.startsWith("/ossRestApiServer/query") && !uriPath.equals("/ossRestApiServer/query/"))
        {
            // For example, /ossRestApiServer/query/points and /ossRestApiServer/queryX are both
            // redirected here, while /ossRestApiServer/query/ itself falls through and returns 0.
            resp.sendRedirect("/ossRestApiServer/query/");
            return 1;
        }
       
        // Zero leaves the request to the caller, and that includes any URI outside the three cases
        // above.
        return 0;         
    }
    
    
    public String getUsername() {
        return this.username;
    }
    
    
    @Override
    public void handle(Callback[] callbacks) throws UnsupportedCallbackException
    {
        // Every callback must be a SAMLCallback. The first callback of any other type aborts with
        // UnsupportedCallbackException, and accepted callbacks are left unchanged.
        for (Callback callback : callbacks)
            if (!(callback instanceof SAMLCallback))
                throw new UnsupportedCallbackException(callback, "Callback " + callback.getClass().getName() + " is not supported.");
    }
    
    
    
    private String username = null;
    
}
