package solutions.onesight.ossRestApiServer.auth;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import solutions.onesight.ossRestApiServer.BOssRestApiService;

/**
 * Holds the REST API authentication settings. Turning httpsOnly off also puts the API service into
 * fault and saves the station.
 */
@NiagaraType
@NiagaraProperties(
{
    // The default expiry of 3600000 ms is one hour. The flags in these annotations must match the
    // newProperty calls below: 0 on the first four properties, 4 on the last three.
    @NiagaraProperty(
        name = "tokenExpiryTime",
        type = "baja:RelTime",
        defaultValue = "BRelTime.make(3600000)", 
        flags = 0
    ),    
    @NiagaraProperty(
        name = "blockRepeatedFailedAuthAttempts",
        type = "boolean",
        defaultValue = "true",
        flags = 0
    ),
    @NiagaraProperty(
        name = "maxFailedAuthAttempts",
        type = "int",
        defaultValue = "50",
        flags = 0
    ),
    @NiagaraProperty(
        name = "blockCredentialReuse",
        type = "boolean",
        defaultValue = "true",
        flags = 0
    ),
    @NiagaraProperty(
        name = "httpsOnly",
        type = "boolean",
        defaultValue = "true",
        flags = 4
    ),
    @NiagaraProperty(
        name = "disableBasicAuth",
        type = "boolean",
        defaultValue = "true",
        flags = 4
    ),
    @NiagaraProperty(
        name = "disableBasicAuthWriteAccess",
        type = "boolean",
        defaultValue = "true",
        flags = 4
    )    
})
public class BAuthServer extends BComponent{

    // PROPERTIES START 
    // ######################################################################################################################################

    //region Property "tokenExpiryTime"

    /**
     * Slot for the {@code tokenExpiryTime} property.
     * @see #getTokenExpiryTime
     * @see #setTokenExpiryTime
     */
    public static final Property tokenExpiryTime = newProperty(0, BRelTime.make(3600000L), null);
    
    /**
     * Get the {@code tokenExpiryTime} property.
     * @see #tokenExpiryTime
     */
    public BRelTime getTokenExpiryTime() { return (BRelTime)get(tokenExpiryTime); }
    
    /**
     * Set the {@code tokenExpiryTime} property.
     * @see #tokenExpiryTime
     */
    public void setTokenExpiryTime(BRelTime v) { set(tokenExpiryTime, v, null); }

    //endregion Property "tokenExpiryTime"

    //region Property "blockRepeatedFailedAuthAttempts"

    /**
     * Slot for the {@code blockRepeatedFailedAuthAttempts} property.
     * @see #getBlockRepeatedFailedAuthAttempts
     * @see #setBlockRepeatedFailedAuthAttempts
     */
    public static final Property blockRepeatedFailedAuthAttempts = newProperty(0, true, null);
    
    /**
     * Get the {@code blockRepeatedFailedAuthAttempts} property.
     * @see #blockRepeatedFailedAuthAttempts
     */
    public boolean getBlockRepeatedFailedAuthAttempts() { return getBoolean(blockRepeatedFailedAuthAttempts); }
    
    /**
     * Set the {@code blockRepeatedFailedAuthAttempts} property.
     * @see #blockRepeatedFailedAuthAttempts
     */
    public void setBlockRepeatedFailedAuthAttempts(boolean v) { setBoolean(blockRepeatedFailedAuthAttempts, v, null); }

    //endregion Property "blockRepeatedFailedAuthAttempts"

    //region Property "maxFailedAuthAttempts"

    /**
     * Slot for the {@code maxFailedAuthAttempts} property.
     * @see #getMaxFailedAuthAttempts
     * @see #setMaxFailedAuthAttempts
     */
    public static final Property maxFailedAuthAttempts = newProperty(0, 50, null);
    
    /**
     * Get the {@code maxFailedAuthAttempts} property.
     * @see #maxFailedAuthAttempts
     */
    public int getMaxFailedAuthAttempts() { return getInt(maxFailedAuthAttempts); }
    
    /**
     * Set the {@code maxFailedAuthAttempts} property.
     * @see #maxFailedAuthAttempts
     */
    public void setMaxFailedAuthAttempts(int v) { setInt(maxFailedAuthAttempts, v, null); }

    //endregion Property "maxFailedAuthAttempts"

    //region Property "blockCredentialReuse"

    /**
     * Slot for the {@code blockCredentialReuse} property.
     * @see #getBlockCredentialReuse
     * @see #setBlockCredentialReuse
     */
    public static final Property blockCredentialReuse = newProperty(0, true, null);
    
    /**
     * Get the {@code blockCredentialReuse} property.
     * @see #blockCredentialReuse
     */
    public boolean getBlockCredentialReuse() { return getBoolean(blockCredentialReuse); }
    
    /**
     * Set the {@code blockCredentialReuse} property.
     * @see #blockCredentialReuse
     */
    public void setBlockCredentialReuse(boolean v) { setBoolean(blockCredentialReuse, v, null); }

    //endregion Property "blockCredentialReuse"
    
    //region Property "httpsOnly"

    /**
     * Slot for the {@code httpsOnly} property.
     * @see #getHttpsOnly
     * @see #setHttpsOnly
     */
    public static final Property httpsOnly = newProperty(4, true, null);
    
    /**
     * Get the {@code httpsOnly} property.
     * @see #httpsOnly
     */
    public boolean getHttpsOnly() { return getBoolean(httpsOnly); }
    
    /**
     * Set the {@code httpsOnly} property.
     * @see #httpsOnly
     */
    public void setHttpsOnly(boolean v) { setBoolean(httpsOnly, v, null); }

    //endregion Property "httpsOnly"
    
    //region Property "disableBasicAuth"

    /**
     * Slot for the {@code disableBasicAuth} property.
     * @see #getDisableBasicAuth
     * @see #setDisableBasicAuth
     */
    public static final Property disableBasicAuth = newProperty(4, true, null);
    
    /**
     * Get the {@code disableBasicAuth} property.
     * @see #disableBasicAuth
     */
    public boolean getDisableBasicAuth() { return getBoolean(disableBasicAuth); }
    
    /**
     * Set the {@code disableBasicAuth} property.
     * @see #disableBasicAuth
     */
    public void setDisableBasicAuth(boolean v) { setBoolean(disableBasicAuth, v, null); }

    //endregion Property "disableBasicAuth"
    
    //region Property "disableBasicAuthWriteAccess"

    /**
     * Slot for the {@code disableBasicAuthWriteAccess} property.
     * @see #getDisableBasicAuthWriteAccess
     * @see #setDisableBasicAuthWriteAccess
     */
    public static final Property disableBasicAuthWriteAccess = newProperty(4, true, null);
    
    /**
     * Get the {@code disableBasicAuthWriteAccess} property.
     * @see #disableBasicAuthWriteAccess
     */
    public boolean getDisableBasicAuthWriteAccess() { return getBoolean(disableBasicAuthWriteAccess); }
    
    /**
     * Set the {@code disableBasicAuthWriteAccess} property.
     * @see #disableBasicAuthWriteAccess
     */
    public void setDisableBasicAuthWriteAccess(boolean v) { setBoolean(disableBasicAuthWriteAccess, v, null); }

    //endregion Property "disableBasicAuthWriteAccess"
    
    
    // ######################################################################################################################################
    // PROPERTIES ENDS
    
    @Override
    public Type getType() { return TYPE; }
    // Loaded from this class, so getType and the slot definitions above must stay in step with it.
    public static final Type TYPE = Sys.loadType(BAuthServer.class);
    
    
    // Reacts only when httpsOnly itself changes, compared by name ignoring case, and only when its
    // new value is false. Setting it back to true does not clear the fault or the stored flag set
    // below.
    public void changed(Property property, Context context)
    {        

        if(property.getName().equalsIgnoreCase("httpsOnly") && getHttpsOnly() == false)
        {
            // log a warning on the console the first time you allow http
            if(firstTime)
            {
                // firstTime is static, so the console warning appears once per station run for all
                // instances, not once per component.
                firstTime = false;
                
                BOssRestApiService.log.warning("OSS REST API SERVER SECURITY COMPROMISED - ALLOWING HTTP IS NOT SECURE");   
            }
            
            
            // need to store that insecure http was at some point allowed
            try
            {
                // If the API service is not running, Sys.getService throws and the catch below
                // ignores it. HTTP is then allowed with no fault and nothing stored.
                BOssRestApiService apiService = (BOssRestApiService) Sys.getService(BOssRestApiService.TYPE);
                apiService.setStatus(BStatus.fault);
                apiService.setFaultCause("Allowing HTTP requests has potentially compromised API security");
                // Saving right after this makes the flag outlive a restart, so the record that
                // HTTP was allowed is kept even if httpsOnly is later switched back.
                apiService.setHttpHasBeenEnabled(true);
            
                // force system to save to store the http has been enabled setting
                Sys.getStation().save();
            }
            catch(ServiceNotFoundException ex) {}              

        }
        
    }
    
    public BIcon getIcon() { return icon; }
    private static boolean firstTime = true;
    private static final BIcon icon = BIcon.std("database.png");
}
