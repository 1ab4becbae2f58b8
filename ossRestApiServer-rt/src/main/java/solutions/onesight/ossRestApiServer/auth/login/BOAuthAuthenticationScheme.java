/*
 * Registers an SSO authentication scheme named HTTP-OAuth2.0 that accepts remote users. Its login
 * configuration sends each login through OAuthLoginModule, its redirect URL points unauthenticated
 * users at the no-auth path, and every request for a default authenticator yields a fresh
 * BOAuthAuthenticator.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import com.tridium.authn.NiagaraLoginConfiguration;

import java.util.HashMap;

import javax.baja.authn.BSSOAuthenticationScheme;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BAbstractAuthenticator;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

@NiagaraType
public class BOAuthAuthenticationScheme extends BSSOAuthenticationScheme 
{
    @Override
    public Type getType()
    { 
        return TYPE; 
    }
    
    public static final Type TYPE = Sys.loadType(BOAuthAuthenticationScheme.class);
       
    
    @Override
    public String getSchemeName()
    {        
        return "HTTP-OAuth2.0";
    }
    
    @Override 
    public boolean supportsRemoteUsers() 
    { 
        return true;
    }
    
    @Override
    public void started()
    {
        setLoginButtonText("OAuth (M2M Only)");
                
    }
    
    
    @Override
    public String getLoginRedirectURL()
    {
        return "/ossRestApiServer/noauth";
    }

    @Override
    public Configuration getLoginConfiguration()
    {        
        // The configuration is built on first use and cached in the instance field. Its single
        // entry marks OAuthLoginModule as REQUIRED with an empty options map, so a login through
        // this scheme succeeds only if that module's login succeeds.
        if(configuration == null)
        {           
            configuration = new NiagaraLoginConfiguration(OAuthLoginModule.class.getName(),
                                                          AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                                                          new HashMap<String, Object>());
        }
        
        return configuration;
    }
    
    

    @Override
    public final BAbstractAuthenticator getDefaultAuthenticator()
    {
        // Returns a new instance on every call rather than a shared one.
        return new BOAuthAuthenticator();
    }    
    
 
    
    private Configuration configuration = null;
}
