package solutions.onesight.ossRestApiServer;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.SecureRandom;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.apache.commons.lang3.RandomStringUtils;

import solutions.onesight.ossRestApiServer.auth.OAuthClientApp;

/**
 * Client application entry. started refuses any parent other than BOssRestApiService, and
 * doGenerateAuthorizationGrant keeps at most one BOssApiAuthGrant child, named AuthGrant.
 */
@NiagaraProperties({
  @NiagaraProperty(
    name = "applicationName",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "enabled",
    type = "boolean",
    defaultValue = "true"
  ),
  @NiagaraProperty(
    name = "authorized",
    type = "boolean",
    defaultValue = "false",
    flags = 65
  ),
  @NiagaraProperty(
    name = "debugEnabled",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "failedAuthAttempts",
    type = "int",
    defaultValue = "0",
    flags = 65
  ),
  @NiagaraProperty(
    name = "readAccessUser",
    type = "String",
    defaultValue = "admin"
  ),
  @NiagaraProperty(
    name = "writeAccessUser",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "clientCredentials",
    type = "ossRestApiServer:OssApiClientCredentials",
    defaultValue = "new BOssApiClientCredentials()"
  )
})
@NiagaraActions({
  @NiagaraAction(
    name = "generateAuthorizationGrant",
    flags = 4
  ),
  @NiagaraAction(
    name = "deauthorize",
    flags = 4
  ),
  @NiagaraAction(
    name = "resetFailedAuths"
  )
})
public class BOssApiClientApplication
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "applicationName"

  /**
   * Slot for the {@code applicationName} property.
   * @see #getApplicationName
   * @see #setApplicationName
   */
  public static final Property applicationName = newProperty(0, "", null);
  
  /** Get the {@code applicationName} property. */
  public String getApplicationName() { return getString(applicationName); }
  
  /** Set the {@code applicationName} property. */
  public void setApplicationName(String v) { setString(applicationName, v, null); }

  //endregion Property "applicationName"

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, true, null);
  
  /** Get the {@code enabled} property. */
  public boolean getEnabled() { return getBoolean(enabled); }
  
  /** Set the {@code enabled} property. */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Property "authorized"

  /**
   * Slot for the {@code authorized} property.
   * @see #getAuthorized
   * @see #setAuthorized
   */
  public static final Property authorized = newProperty(65, false, null);
  
  /** Get the {@code authorized} property. */
  public boolean getAuthorized() { return getBoolean(authorized); }
  
  /** Set the {@code authorized} property. */
  public void setAuthorized(boolean v) { setBoolean(authorized, v, null); }

  //endregion Property "authorized"

  //region Property "debugEnabled"

  /**
   * Slot for the {@code debugEnabled} property.
   * Whether to log debugging  messages related to this client applications activity
   * @see #getDebugEnabled
   * @see #setDebugEnabled
   */
  public static final Property debugEnabled = newProperty(0, false, null);
  
  /** Get the {@code debugEnabled} property. */
  public boolean getDebugEnabled() { return getBoolean(debugEnabled); }
  
  /** Set the {@code debugEnabled} property. */
  public void setDebugEnabled(boolean v) { setBoolean(debugEnabled, v, null); }

  //endregion Property "debugEnabled"

  //region Property "failedAuthAttempts"

  /**
   * Slot for the {@code failedAuthAttempts} property.
   * @see #getFailedAuthAttempts
   * @see #setFailedAuthAttempts
   */
  public static final Property failedAuthAttempts = newProperty(65, 0, null);
  
  /** Get the {@code failedAuthAttempts} property. */
  public int getFailedAuthAttempts() { return getInt(failedAuthAttempts); }
  
  /** Set the {@code failedAuthAttempts} property. */
  public void setFailedAuthAttempts(int v) { setInt(failedAuthAttempts, v, null); }

  //endregion Property "failedAuthAttempts"

  //region Property "readAccessUser"

  /**
   * Slot for the {@code readAccessUser} property.
   * @see #getReadAccessUser
   * @see #setReadAccessUser
   */
  public static final Property readAccessUser = newProperty(0, "admin", null);
  
  /** Get the {@code readAccessUser} property. */
  public String getReadAccessUser() { return getString(readAccessUser); }
  
  /** Set the {@code readAccessUser} property. */
  public void setReadAccessUser(String v) { setString(readAccessUser, v, null); }

  //endregion Property "readAccessUser"

  //region Property "writeAccessUser"

  /**
   * Slot for the {@code writeAccessUser} property.
   * @see #getWriteAccessUser
   * @see #setWriteAccessUser
   */
  public static final Property writeAccessUser = newProperty(0, "", null);
  
  /** Get the {@code writeAccessUser} property. */
  public String getWriteAccessUser() { return getString(writeAccessUser); }
  
  /** Set the {@code writeAccessUser} property. */
  public void setWriteAccessUser(String v) { setString(writeAccessUser, v, null); }

  //endregion Property "writeAccessUser"

  //region Property "clientCredentials"

  /**
   * Slot for the {@code clientCredentials} property.
   * @see #getClientCredentials
   * @see #setClientCredentials
   */
  public static final Property clientCredentials = newProperty(0, new BOssApiClientCredentials(), null);
  
  /** Get the {@code clientCredentials} property. */
  public BOssApiClientCredentials getClientCredentials() { return (BOssApiClientCredentials)get(clientCredentials); }
  
  /** Set the {@code clientCredentials} property. */
  public void setClientCredentials(BOssApiClientCredentials v) { set(clientCredentials, v, null); }

  //endregion Property "clientCredentials"

  //region Action "generateAuthorizationGrant"

  /**
   * Slot for the {@code generateAuthorizationGrant} action.
   * @see #generateAuthorizationGrant()
   */
  public static final Action generateAuthorizationGrant = newAction(4, null);
  
  /** Invoke the {@code generateAuthorizationGrant} action. */
  public void generateAuthorizationGrant() { invoke(generateAuthorizationGrant, null, null); }

  //endregion Action "generateAuthorizationGrant"

  //region Action "deauthorize"

  /**
   * Slot for the {@code deauthorize} action.
   * @see #deauthorize()
   */
  public static final Action deauthorize = newAction(4, null);
  
  /** Invoke the {@code deauthorize} action. */
  public void deauthorize() { invoke(deauthorize, null, null); }

  //endregion Action "deauthorize"

  //region Action "resetFailedAuths"

  /**
   * Slot for the {@code resetFailedAuths} action.
   * @see #resetFailedAuths()
   */
  public static final Action resetFailedAuths = newAction(0, null);
  
  /** Invoke the {@code resetFailedAuths} action. */
  public void resetFailedAuths() { invoke(resetFailedAuths, null, null); }

  //endregion Action "resetFailedAuths"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOssApiClientApplication.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/ 
  
  
  @Override 
  public void started(){
    // Starting under any other parent throws, so the component cannot run outside a service.
    if (! (getParent() instanceof BOssRestApiService)){
      BOssRestApiService.log.severe("OssApiClientApplication should be placed in a OssRestApiService");
      throw new BajaRuntimeException("Incorrect parent");
    }
    
  }
           
  
  // Takes a snapshot of this application's settings. With no grant present, writeIsAllowed is
  // false and grantHasExpired is true.
  public OAuthClientApp getOAuthClientApp(){
    // The plain secret is read inside doPrivileged, so the permission check stops at this class's
    // protection domain instead of also being required of every caller on the stack.
    final String clientSecret = AccessController.doPrivileged(new PrivilegedAction<String>(){
      @Override
      public String run(){
        return BOssApiClientApplication.this.getClientCredentials().getClientSecret().getValue();
      }
    });
    return new OAuthClientApp(
      getApplicationName(),
      getEnabled(),
      writeIsAllowed(),
      grantHasExpired(),
      getClientCredentials().getClientId(),
      clientSecret,
      getAuthorized(),
      getFailedAuthAttempts());
  }
  
  // Write access comes from the grant's writeAccess property alone, and that property defaults to
  // false.
  public boolean writeIsAllowed(){
    BOssApiAuthGrant grant = getAuthGrant();
    if(grant == null){
      return false;
    }else{
      return grant.getWriteAccess();
    }
  }

  public boolean hasAuthGrant(){
    return getChildren(BOssApiAuthGrant.class).length > 0;
  }
  
  // Returns the first grant child, or null when there is none. Only one is expected, because
  // doGenerateAuthorizationGrant refuses to add a second.
  public BOssApiAuthGrant getAuthGrant(){
    if(hasAuthGrant()){
      return getChildren(BOssApiAuthGrant.class)[0];
    }else{
      return null;
    }
  }
    
  // A missing grant counts as expired.
  public boolean grantHasExpired(){
    BOssApiAuthGrant grant = getAuthGrant();
    if(grant == null){
      return true;
    }
    return grant.grantHasExpired();
  }
  
  // Refusals are only logged at finest level, so a caller cannot tell from the result whether a
  // grant was added.
  public void doGenerateAuthorizationGrant(){
      BOssRestApiService.log.finest("Generating authorisation grant");
      if( checkAllInfoIsComplete()){
        if(getChildren(BOssApiAuthGrant.class).length == 0){
          BOssRestApiService.log.finest("Authorization grant generated");
          add("AuthGrant",new BOssApiAuthGrant());
          // Regenerates right after adding, so timeGenerated and the tokens are set. Without this
          // step, timeGenerated would stay NULL.
          getAuthGrant().doRegenerateGrant();
        }else{
          BOssRestApiService.log.finest("Application can only have one authorisation grant");
        }
      }else{
        BOssRestApiService.log.finest("Before an authorisation grant can be generated all application information must be"
            + " present, and you must have generated a client ID and secret");
      }
  }
  

  
  // Only the application name and the client ID are checked. An empty secret does not block grant
  // generation.
  public boolean checkAllInfoIsComplete(){
    if(
      getApplicationName().isEmpty()
      || getClientCredentials().getClientId().isEmpty()
    ){
      return false;
    }else{
      return true;
    }
  }

  
  // An existing client ID is kept, but the secret is replaced every time.
  public void generateClientCredentials(){
    BOssRestApiService.log.finest("Generating client credentials");
    BOssApiClientCredentials cc = getClientCredentials();
    if(cc.getClientId().isEmpty()){
      cc.setClientId(generateClientID());      
    }
    changeClientSecret();
  }
  
  // Returns the new secret in plain text, newlines included. Only the BPassword form is stored, so
  // this return value is where the caller can see the text.
  public String changeClientSecret(){
    BOssRestApiService.log.finest("Regenerating client secret");
    BOssApiClientCredentials cc = getClientCredentials();
    String newPwString = generateSecret();
    BPassword newPw = BPassword.make(newPwString);
    cc.setClientSecret(newPw);
    return newPwString;
  }
  
  // Restarts the grant's validity and replaces its tokens. Does nothing when there is no grant.
  public void grantUpdate(){
    BOssApiAuthGrant authGrant = getAuthGrant();
    if(authGrant != null){
      authGrant.doRegenerateGrant();
    }
  }
  
  // Clears authorized on both the application and its grant, and resets authorizationTime to NULL.
  // The tokens are not touched.
  public void doDeauthorize(){
    setAuthorized(false);
    BOssApiAuthGrant authGrant = getAuthGrant();
    if(authGrant != null){
      authGrant.setAuthorized(false);
      authGrant.setAuthorizationTime(BAbsTime.NULL);
    }
  }
  

  public void doResetFailedAuths(){
    setFailedAuthAttempts(0);
  }

  private static final String validSecretChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
                                                  "$%^&#@~;:.,_+-+";
  private String generateSecret(){
    // Because start and end are both 0, characters are drawn from the whole validSecretChars array
    // using SecureRandom.
    String secret = RandomStringUtils.random(256, 0, 0, false, false, validSecretChars.toCharArray(), new SecureRandom());
    // Wrapping 256 characters at 64 gives four 63-character lines and a 4-character last line, 260
    // characters in all.
    secret = wordWrap(secret, 64);
    return secret;
  }

  private String generateClientID(){
    // Produces 32 ASCII letters, upper and lower case.
    String id = RandomStringUtils.randomAlphabetic(32);
    BOssRestApiService.log.finest("New client added. Client id is " + id);
    return id;
  }

  // Inserts a line break before every length-th character
  private String wordWrap(String toWrap, int length){
    // Each inserted newline shifts later characters by one. Starting at length-1 and stepping by
    // length therefore leaves length-1 characters per line; for example, length 64 puts newlines
    // at 63, 127, 191 and 255.
    int i = (length -1);
    while(i  <  toWrap.length()  ){
      toWrap = toWrap.substring(0, i) 
        + "\n" 
        + toWrap.substring(i, toWrap.length());
      i  += length;
    }
    return toWrap;
  }

  private String unWordWrap(String toUnWrap){
    return toUnWrap.replace("\n", "");
  }
  
  
    @Override 
    public BIcon getIcon() { return icon; }
    private static final BIcon icon = BIcon.std("securityHigh.png");
  
}
