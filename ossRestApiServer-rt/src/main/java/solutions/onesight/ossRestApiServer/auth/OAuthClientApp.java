/*
 * Plain holder for one client application's OAuth record: its name, client ID and secret, the
 * enabled, write-access, authorized and grant-expired flags, and its failed attempt count. It has
 * no methods; code in the same package reads and writes the package-private fields directly.
 */
package solutions.onesight.ossRestApiServer.auth;

public class OAuthClientApp {

    
    
    String appName;
    String clientID;
    String clientSecret;
    
    boolean authorized;
    
    // exposes the explicit enabled setting on the app
    boolean enabled;
    
    // write access on/off switch
    boolean writeAccess;
    
    boolean grantExpired;
    
    int failedAuthAttempts;
    
    
    
    /**
     * The parameter order differs from the field order, with the flags before clientID and
     * clientSecret, so positional callers must follow this list and not the field declarations.
     */
    public OAuthClientApp(String appName, 
                          boolean enabled,  
                          boolean writeAccess,
                          boolean grantExpired, 
                          String clientID, 
                          String clientSecret,
                          boolean authorized,
                          int failedAuthAttempts)
    {
        this.appName = appName;
        this.clientID = clientID;
        this.clientSecret = clientSecret;
        this.grantExpired = grantExpired;
        this.enabled = enabled;
        this.writeAccess = writeAccess;
        this.authorized = authorized;
        this.failedAuthAttempts = failedAuthAttempts;
        
        
    }
    
    
}
