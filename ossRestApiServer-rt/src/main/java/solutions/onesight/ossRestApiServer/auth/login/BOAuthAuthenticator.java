/*
 * Authenticator type that BOAuthAuthenticationScheme returns as its default. It only registers its
 * Niagara type and adds no behaviour to the base authenticator.
 */
package solutions.onesight.ossRestApiServer.auth.login;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BAbstractAuthenticator;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BOAuthAuthenticator extends BAbstractAuthenticator
{    
    
    @Override
    public Type getType()
    { 
        return TYPE; 
    }         
    public static final Type TYPE = Sys.loadType(BOAuthAuthenticator.class);
    
    
    
}
