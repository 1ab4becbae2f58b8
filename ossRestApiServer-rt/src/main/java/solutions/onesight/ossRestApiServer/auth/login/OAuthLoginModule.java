/*
 * Checks a user name and password for the OAuth scheme through the JAAS two-phase cycle.
 * initialize stores the subject and callback handler. login collects credentials through that
 * handler and validates them against the user's password-cache authenticator. commit then adds the
 * matched user to the subject as a principal, and abort and logout undo that. The succeeded,
 * commitSucceeded and user fields carry state between these calls, so they must run in that order
 * on one instance.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import com.tridium.authn.NiagaraFailedLoginException;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.authn.AuthenticationUtil;
import javax.baja.security.BPasswordCache;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import solutions.onesight.ossRestApiServer.BOssRestApiService;

public class OAuthLoginModule implements LoginModule
{
    
    public OAuthLoginModule()
    {
        
    }
 
    
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void initialize(Subject subject, 
                           CallbackHandler callbackHandler, 
                           Map<String,?> sharedState, 
                           Map<String,?> options) 
    {
        BOssRestApiService.log.finest("OAuth Login Module initialised");
        
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;        
    } 




    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean login() throws LoginException
    {
        BOssRestApiService.log.finest("OAuth Login Module login() method was called");
        
        
        // login cannot collect credentials without the handler that initialize stored, so it fails
        // at once when the handler is absent.
        if (callbackHandler == null) {
            throw new LoginException("CallbackHandler cannot be null for username and password login");
        }

        // The casts below depend on this order: index 0 holds the name and index 1 the password,
        // and the password is requested without echo.
        Callback[] callbacks = { new NameCallback("name"), new PasswordCallback("password", false) };
        String username;
        char[] password;

        try 
        {
            // The handler fills both callbacks. A null name makes isEmpty throw, and a null
            // password makes the length read throw; both reach the generic catch and become a
            // LoginException.
            callbackHandler.handle(callbacks);
            
            // get the username
            username = ((NameCallback)callbacks[0]).getName();

            // if no username then the password callback wont have a password anyway so don't bother AuthN
            if (username.isEmpty()) 
            {
                return false;
            }

            // Copy password from PasswordCallback because it will be cleared
            char[] tempPassword = ((PasswordCallback)callbacks[1]).getPassword();
            password = new char[tempPassword.length];
            System.arraycopy(tempPassword, 0, password, 0, tempPassword.length);
            ((PasswordCallback)callbacks[1]).clearPassword();

        } 
        catch (UnsupportedCallbackException unsupportedException) 
        {
            // Both catches wrap the cause in a LoginException with a message, so callers only ever
            // see LoginException from this block.
            String msg = "Provided callback handler could not handle: " + unsupportedException.getCallback().toString();
            
            // AuthenticationUtil.debug functions can be used to debug log output.
            AuthenticationUtil.debug(Level.SEVERE, msg, unsupportedException);
            throw new LoginException(msg);
        } 
        catch (Exception exception) 
        {
            String msg = "Error handling callbacks:" + exception.toString();
            AuthenticationUtil.debug(Level.SEVERE, msg, exception);
            throw new LoginException(msg);
        }

        // Looks the name up in the user service that was resolved once when the class was
        // initialised. The user is stored in the field because commit needs it later.
        user = userService.getUser(username);
        
        // if we have a user and if this is a cache autenticator then we can do AuthN
        // can only check username + password for password cached AuthN so all other authN methods won't work
        if (user != null && 
            user.getAuthenticator() instanceof BPasswordCache && 
            ((BPasswordCache)user.getAuthenticator()).validate(new String(password))) 
        {
            // Validation needs a user whose authenticator is a BPasswordCache, so users with any
            // other authenticator always fail. succeeded tells commit to add the principal.
            succeeded = true;
            return true;
        } 
        else 
        {
            // Overwrites the local copy of the password before the failure is reported.
            clearPassword(password);
            succeeded = false;
            LoginException exception = null;
            
            // A known user gets a NiagaraFailedLoginException that carries the user name. An
            // unknown name gets a plain FailedLoginException.
            if (user != null) 
            {
                exception = new NiagaraFailedLoginException(user.getName(), "Login failed: Invalid username or password.");
            } 
            else if (user != null && user.getAuthenticator() instanceof BPasswordCache) 
            {
                exception = new FailedLoginException("Login failed: expected a username and password.");
            }
            else // user is null
            {
                exception = new FailedLoginException("Login failed: Invalid username or password.");
            }

            // Cleared so that a later commit or logout finds no principal from this failed
            // attempt.
            user = null;                
            throw exception;
        }        
        
    }    


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean commit() 
    {
        // Returns false when login did not succeed, which leaves the subject untouched.
        if (!succeeded) 
        {
            return false;
        }

        PrivilegedAction<Boolean> action = new PrivilegedAction<Boolean>() 
        {
            @Override
            public Boolean run()
            {
                // Checks the principal set first, so a repeated commit does not add the same user
                // twice.
                if (!subject.getPrincipals().contains(user))
                    subject.getPrincipals().add(user);

                commitSucceeded = true;
                return true;
            }
        };
        
        // Runs the update under doPrivileged, so the principal change uses this module's own
        // permissions.
        return AccessController.doPrivileged(action).booleanValue();
    }




    
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean abort()
    {
        // Three cases apply. If login failed there is nothing to undo. If login succeeded but
        // commit did not, only succeeded is reset. If both succeeded, logout removes the principal
        // that was added.
        if (!succeeded) 
        {
            return false;
        }
        if (succeeded && !commitSucceeded) 
        {
            succeeded = false;
        } 
        else 
        {
            logout();
        }
        return true;
    }


    
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean logout() 
    {
        // Removes the user principal if one was set and resets all three state fields, so the
        // instance is ready for another cycle. It always returns true.
        PrivilegedAction<Boolean> action = new PrivilegedAction<Boolean>() {
            @Override
            public Boolean run() {
                
                
                if (user != null) 
                {
                    subject.getPrincipals().remove(user);
                }                    
                
                succeeded = false;
                commitSucceeded = false;
                user = null;
                return true;
            }
        };
        return AccessController.doPrivileged(action).booleanValue();
    }
    
    
    private static BUserService getUserService()
    {
        // Looks up the user service on each call, and throws ServiceNotFoundException when none is
        // running.
        return (BUserService)Sys.getService(BUserService.TYPE);
    }
    
    
    private static void clearPassword(char[] password)
    {
        // Replaces every character with a space and leaves the array length unchanged.
        for (int i = 0; i < password.length; i++)
        {
            password[i] = ' ';
        }
    }
    
    
    // Callback fields
    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map<String,?> sharedState;
    private Map<String,?> options;
    
    // verification fields
    private boolean succeeded = false;
    /**
     * Set only inside commit's privileged action. abort reads it to choose between resetting and
     * logging out.
     */
    private boolean commitSucceeded = false;
    /**
     * Holds the matched user from a successful login until commit adds it or logout removes it.
     */
    private BUser user = null;
    

    /**
     * Resolved once during class initialisation, so the user service must already be running when
     * this class first loads; a missing service fails at that point rather than at login.
     */
    private static final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);

    
    
}
