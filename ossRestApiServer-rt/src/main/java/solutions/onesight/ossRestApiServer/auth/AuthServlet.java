/*
 * Serves the OAuth 2 token endpoint of the REST API. A POST either exchanges a client ID and
 * secret for an access and refresh token, or, on the path /renew, exchanges a stored refresh token
 * for a new pair; every GET is refused. doPost runs the license, service-state and scheme checks
 * before routing. Token requests are validated against a fresh snapshot of the station's client
 * application components, and refresh requests are matched against each application's stored
 * refresh token. On success generateTokensAndSendResponse stores the tokens on the client's auth
 * grant, saves the station and writes a JSON response; on failure a fault is recorded where a
 * client is known and a 401 is sent.
 */
package solutions.onesight.ossRestApiServer.auth;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.oltu.oauth2.as.issuer.MD5Generator;
import org.apache.oltu.oauth2.as.issuer.OAuthIssuer;
import org.apache.oltu.oauth2.as.issuer.OAuthIssuerImpl;
import org.apache.oltu.oauth2.as.request.OAuthTokenRequest;
import org.apache.oltu.oauth2.as.response.OAuthASResponse;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.OAuthResponse;

import solutions.onesight.ossRestApiServer.BOssApiAuthGrant;
import solutions.onesight.ossRestApiServer.BOssApiClientApplication;
import solutions.onesight.ossRestApiServer.BOssRestApiService;
import solutions.onesight.ossRestApiServer.OssRestApiServerLicense;

/**
 * The servlet instance serves every request, so appList, debugEnabled and maxFailedAuthAttempts
 * hold whatever the most recent request that reached them wrote. Each handler repeats the license,
 * running and disabled checks itself.
 */
public class AuthServlet extends UnauthenticatedServlet {

    /**
     * Returns true whenever the auth server's httpsOnly setting is off. Otherwise it returns true
     * only for the https scheme, compared ignoring case, so "HTTPS" also passes and "http" fails.
     */
    public boolean checkSchemeIsAllowed(HttpServletRequest request) {
        
        BAuthServer authServer = apiService.getAuthServer();
        boolean httpsOnly = authServer.getHttpsOnly();
        
        if (!httpsOnly) {
            return true;
        }
        
        String scheme = request.getScheme();
        
        if (scheme.equalsIgnoreCase("https")) {
            return true;
        }
        
        return false;
    }

    // Controls POST requests - these are only required for Authentication requests, so all other requests are handled as responses
    // to a failed authentication request.
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        /* Allowed requests:
         * <path>         - New token request
         * <path>/renew   - Token refresh request
         */

        try {
            // The license check comes first. It throws FeatureNotLicensedException, which the
            // first catch turns into a 400 before any service state is read.
            OssRestApiServerLicense.checkLicense();
            
            if (apiService.isRunning() == false) {
                failureResponse(response, 400, "OssRestApiServer not running");
                
                return;
            }
            if (apiService.isDisabled() == true) {
                failureResponse(response, 400, "OssRestApiServer disabled");
                
                return;
            }
            
            BOssRestApiService.log.finest("POST request received by Auth Servlet");
            
            String pathInfo = request.getPathInfo();
            BOssRestApiService.log.finest("request path Info is " + pathInfo);
            
            // The scheme check comes after the running and disabled checks, so a stopped service
            // reports that state even for plain HTTP requests.
            if (!checkSchemeIsAllowed(request)) {
                failureResponse(response, 400, "HTTP not permitted");
                
                return;
            }
    
            // Only the path /renew, in any letter case, goes to refresh handling. A null path
            // info, the bare servlet path or any other suffix is treated as a new token request.
            if (pathInfo != null && pathInfo.equalsIgnoreCase("/renew")) {
                BOssRestApiService.log.finest("Handling token refresh request...");
                processRefreshRequest(request, response);
                return;
            } else {
                BOssRestApiService.log.finest("Handling token request...");
                processTokenRequest(request, response);
            }
        } catch (FeatureNotLicensedException fnle) {
            failureResponse(response, 400, "OssRestApiServer is not licensed to run on this host");
        } catch (OAuthProblemException authEx) {
            // The OAuthTokenRequest constructor throws this when the body is not a well-formed
            // token request, so such requests end with a 400 rather than a 401.
            failureResponse(response, 400, "Invalid token request");
        } catch (Exception ex) {
            failureResponse(response, 400, "Unexpected error");
            // debugEnabled holds the flag of the client application most recently matched by a
            // lookup in this servlet, not necessarily one tied to this request.
            if (debugEnabled) {
                ex.printStackTrace();
            }
        } 
    }
    
    private void processTokenRequest(HttpServletRequest request, HttpServletResponse response) 
    throws OAuthProblemException, IOException, OAuthSystemException {
        
        // Parses and checks the form-encoded token request; a malformed request throws
        // OAuthProblemException up to doPost.
        OAuthTokenRequest oauthRequest = new OAuthTokenRequest(request);
        // validateClient has side effects: on success it marks the client's grant authorized, and
        // on failure it increments the stored failed-attempt count.
        OAuthValidationResult validationResult = validateClient(oauthRequest);
        boolean success = validationResult.succeeded;
        
        if (success) {
            generateTokensAndSendResponse(validationResult, response);
        } else {
            
            BOssRestApiService.log.finest(validationResult.toString());
            
            try {
                // For an unregistered client ID the lookup returns null, so getAuthGrant throws
                // NullPointerException. The catch below then sends a plain 401 without recording a
                // fault anywhere.
                BOssApiClientApplication thisClientApp = getThisClientsBOssApiClientApplication(validationResult.clientAttemptingAuth);
                BOssApiAuthGrant thisAuthGrant = thisClientApp.getAuthGrant();
                // Records which checks failed, for example "Authentication failed: ClientSecret "
                // when only the secret was wrong, together with the current time.
                thisAuthGrant.setFaultCause(validationResult.toFaultString());
                thisAuthGrant.setFaultTime(BAbsTime.now());
            } catch (NullPointerException ex) {
                BOssRestApiService.log.finest("No client was found that matches the Client ID supplied");
                response.setContentType("text/html");
                response.setStatus(401);
                
                response.setHeader("WWW-Authenticate", "Bearer");
                
                response.getWriter().println("<head><title>UNAUTHORIZED</title></head>");
                response.getWriter().println("<body>Authentication failed</body>");
                return;
            }


            response.setContentType("text/html");
            response.setStatus(401);
            
            response.setHeader("WWW-Authenticate", "Bearer");
            
            response.getWriter().println("<head><title>Authentication Error</title></head>");
            // With debug on, the body lists every check and its result; otherwise it only says
            // that validation failed.
            if (debugEnabled) {
                response.getWriter().println("<body><pre>" + validationResult.toString() + "</pre></body>");
            } else {
                response.getWriter().println("<body>Request validation failed</body>");
            }
        }
    }
    /**
     * Shared by the token and refresh paths. It issues a new token pair, replaces the client's
     * stored tokens and writes the JSON response. The grant is looked up again by client ID, so
     * validationResult must carry a registered client.
     */
    private void generateTokensAndSendResponse(OAuthValidationResult validationResult, HttpServletResponse response) {


        try {
            try {

                // Oltu's MD5Generator produces a random hex string for each token.
                OAuthIssuer oauthIssuerImpl = new OAuthIssuerImpl(new MD5Generator());

                String accessToken = oauthIssuerImpl.accessToken();
                String refreshToken = oauthIssuerImpl.refreshToken();

                // The access token records its creation time and a lifetime built from the
                // configured expiry in milliseconds.
                BAuthToken bAccessToken = new BAuthToken(accessToken, BAbsTime.now(), BRelTime.make(getTokenExpiryTime()));

                BOssApiClientApplication thisClientApp = getThisClientsBOssApiClientApplication(validationResult.clientAttemptingAuth);
                BOssApiAuthGrant thisAuthGrant = thisClientApp.getAuthGrant();
                thisAuthGrant.setAuthToken(bAccessToken);
                thisAuthGrant.setRefreshToken(BPassword.make(refreshToken));
                // The station is saved before the response is written, so the tokens a client
                // receives are already stored on its grant.
                Sys.getStation().save();

                // expires_in carries the same millisecond value; with the default one-hour expiry
                // it is "3600000".
                OAuthResponse oauthResponse = OAuthASResponse
                    .tokenResponse(HttpServletResponse.SC_OK)
                    .setAccessToken(accessToken)
                    .setExpiresIn(Long.toString(getTokenExpiryTime()))
                    .setRefreshToken(refreshToken)
                    .buildJSONMessage();


                response.setContentType("application/json; charset=UTF-8");

                // no-store and no-cache keep the tokens out of HTTP caches.
                response.addHeader("token_type", "bearer");
                response.addHeader("Cache-Control", "no-store");
                response.addHeader("Pragma", "no-cache");
                response.setStatus(oauthResponse.getResponseStatus());
                PrintWriter pw = response.getWriter();
                pw.print(oauthResponse.getBody());
                pw.flush();
                // Closing the writer commits the response, so nothing further can be written to
                // it.
                pw.close();

            } catch (OAuthSystemException authException) {
                BOssRestApiService.log.warning("OAuth System Exception");
                authException.printStackTrace();
                response.setContentType("text/html");
                response.setStatus(500);
                response.getWriter().println("<head><title>OAuth System Exception</title></head>");
                response.getWriter().println("<body>OAuth System Exception</body>");
            }
        } catch (IOException authException) {
            // This catches IOException from getWriter, including the one inside the
            // OAuthSystemException handler; no response body is written in this case.
            BOssRestApiService.log.severe("OAuth IO Exception");
            authException.printStackTrace();
        }
    }
    /**
     * Finds the client application whose stored refresh token equals the bearer token in the
     * Authorization header. It then issues a new pair only if that client is enabled and its grant
     * has not expired.
     */
    private void processRefreshRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        
        // Servlet header lookup ignores case, so "Authorization" is found as well.
        String tokenAttemptingAuth = request.getHeader("authorization");
        if (tokenAttemptingAuth == null) {
            BOssRestApiService.log.warning("No token found - Unauthenticated request received.");
            response.setContentType("text/html");
            response.setStatus(401);
            
            response.setHeader("WWW-Authenticate", "Bearer");
            
            response.getWriter().println("<head><title>Authentication Error</title></head>");
            response.getWriter().println("<body>Invalid authentication token</body>");
            return;
        }
        
        try {
            // For "Bearer abc123", indexOf returns 0 and substring(7) leaves "abc123".
            tokenAttemptingAuth = tokenAttemptingAuth.substring(tokenAttemptingAuth.indexOf("Bearer ") + 7);
            BOssRestApiService.log.finest("Refresh token received");
        } catch (Exception ex) {
            BOssRestApiService.log.warning("Invalid token received");
            response.setContentType("text/html");
            response.setStatus(401);
            
            response.setHeader("WWW-Authenticate", "Bearer");
            
            response.getWriter().println("<head><title>Authentication Error</title></head>");
            response.getWriter().println("<body>Invalid authentication token</body>");
            return;
        }
        
        // Scans the applications in child order, and the first one whose refresh token matches
        // wins.
        BOssApiClientApplication[] allClientApps = apiService.getChildren(BOssApiClientApplication.class);
        
        for (int i = 0; i < allClientApps.length; i++) {
            
            final BOssApiClientApplication currentApp = allClientApps[i];
            
            try {
                final BOssApiAuthGrant currentGrant = currentApp.getAuthGrant();
                // Reading the BPassword value runs inside doPrivileged so that it is done under
                // this code's own permissions rather than the caller's.
                String currentTokenValue = AccessController.doPrivileged(new PrivilegedAction<String>() {
                    @Override
                    public String run() {
                        BPassword refreshToken = (BPassword) currentGrant.get("refreshToken");
                        return refreshToken.getValue();
                    }
                });
                // This is set for every application visited, so after the loop it holds the flag
                // of the last one reached.
                debugEnabled = currentApp.getDebugEnabled();
                
                // MessageDigest.isEqual compares the whole byte arrays without returning early at
                // the first differing byte.
                if (MessageDigest.isEqual(currentTokenValue.getBytes(StandardCharsets.UTF_8),
                        tokenAttemptingAuth.getBytes(StandardCharsets.UTF_8))) {
                    BOssRestApiService.log.finest("Request successfully authorized");
                    // A matching refresh token clears any earlier fault on the grant, even if the
                    // enabled and expiry checks below then refuse it.
                    currentGrant.setFaultCause("");
                    currentGrant.setFaultTime(BAbsTime.make());
                    
                    OAuthClientApp thisClient = currentApp.getOAuthClientApp();
                    boolean validTimeOk = clientGrantIsNotExpired(thisClient);
                    boolean clientApplicationEnabled = clientIsEnabled(thisClient);
                    // The refresh path checks only grant expiry and the enabled flag. Secret,
                    // scope, reuse and failure-count checks are passed as true because the refresh
                    // token stands in for the credentials.
                    OAuthValidationResult validationResult = new OAuthValidationResult(
                        thisClient, 
                        validTimeOk && clientApplicationEnabled,	// succeeded
                        true,	// clientIdIsRegistered
                        validTimeOk,	// validTimeOk
                        true,	// scopeIsAllowed
                        clientApplicationEnabled,	// clientApplicationEnabled
                        true,	// clientIdNotAlreadyAuthorized
                        true,	// maxFailAuthAttemptsOk
                        true);	// clientSecretIsValid
                    // A disabled client or an expired grant gets no new tokens
                    if (!validationResult.succeeded) {
                        currentGrant.setFaultCause(validationResult.toFaultString());
                        currentGrant.setFaultTime(BAbsTime.now());
                        // break, rather than trying further applications, falls through to the
                        // shared 401 response below.
                        break;
                    }
                    // A new refresh token replaces the old one on the grant, so the presented
                    // refresh token no longer matches after this call.
                    generateTokensAndSendResponse(validationResult, response);
                    return;
                }
            } catch (NullPointerException ex) {
                // A missing grant or refresh token raises NullPointerException; the loop goes on
                // to the next application.
                BOssRestApiService.log.warning("One or more client applications do not have an authorisation grant");
                if (debugEnabled) {
                    BOssRestApiService.log.warning("processRefreshRequest threw an exception - check for client applications without an auth grant");
                    ex.printStackTrace();
                }
            }
        }
        
        // If we reach here without returning then no refresh token matched, or its client was refused, so the request is unauthorised
        BOssRestApiService.log.finest("No matching refresh token was found");
        // This point is reached when no token matched, when a matched client was refused, or when
        // every application lacked a grant.
        response.setContentType("text/html");
        response.setStatus(401);
        
        response.setHeader("WWW-Authenticate", "Bearer");
        
        response.getWriter().println("<head><title>Authentication Error</title></head>");
        response.getWriter().println("<body>Request validation failed</body>");
    }

    /**
     * Runs every check without short-circuiting, so the result shows each failure at once; success
     * needs all seven. A null client, from an unknown ID, makes every client-dependent check fail
     * except the failure-count check, which reports OK.
     */
    private OAuthValidationResult validateClient(OAuthTokenRequest request) {

        OAuthClientApp clientAttemptingAuth = checkClientIdAndReturnAppData(request);

        boolean clientIdIsRegistered = (clientAttemptingAuth != null);
        boolean clientIdNotAlreadyAuthorized = clientIdIsNotAlreadyAuthorized(clientAttemptingAuth);
        boolean maxFailAuthAttemptsOk = (!exceededMaxFailedAuthAttempts(clientAttemptingAuth));
        boolean clientSecretIsValid = clientSecretIsValid(request, clientAttemptingAuth);

        boolean validTimeOk = clientGrantIsNotExpired(clientAttemptingAuth);
        boolean clientApplicationEnabled = clientIsEnabled(clientAttemptingAuth);

        boolean scopeIsAllowed = clientScopeIsValid(request, clientAttemptingAuth);

        boolean succeeded = clientIdIsRegistered && validTimeOk && scopeIsAllowed && clientApplicationEnabled && 
            clientIdNotAlreadyAuthorized && maxFailAuthAttemptsOk && clientSecretIsValid;
        
        // If the client authorised, set the grant to indicate this
        if (succeeded) {
            // Marks the grant as authorized; when credential reuse is blocked,
            // clientIdIsNotAlreadyAuthorized reads the authorized flag from the snapshot.
            BOssApiClientApplication app = getThisClientsBOssApiClientApplication(clientAttemptingAuth);
            app.getAuthGrant().authorize();
        }

        // If the client was not granted, increment their failed auth attempts
        if (!succeeded) {
            // For a null client this only logs, because recordFailedAuthAttempt catches the
            // NullPointerException.
            recordFailedAuthAttempt(clientAttemptingAuth);
        }

        OAuthValidationResult result =
            new OAuthValidationResult(clientAttemptingAuth, succeeded, clientIdIsRegistered, validTimeOk,
            scopeIsAllowed, clientApplicationEnabled, clientIdNotAlreadyAuthorized, maxFailAuthAttemptsOk,
            clientSecretIsValid);
        
        BOssRestApiService.log.finest(result.toString());

        return result;
    }

    /**
     * Rebuilds appList from the current components on every call, so edits to client applications
     * take effect on the next request. The ID match ignores case, and the first match in child
     * order is returned.
     */
    private OAuthClientApp checkClientIdAndReturnAppData(OAuthTokenRequest oauthRequest) {
        
        buildRegisteredApplicationList();
        
        String clientIdProvided = oauthRequest.getClientId();

        for (int i = 0; i < appList.size(); i++) {
            
            String currentClientId = appList.get(i).clientID;
            
            if (clientIdProvided.equalsIgnoreCase(currentClientId)) {
                BOssApiClientApplication currentClientApp = getThisClientsBOssApiClientApplication(currentClientId);  
                // The component is found again by its stored ID, which is an exact match, to pick
                // up its debug flag.
                debugEnabled = currentClientApp.getDebugEnabled();
                return appList.get(i);
            }
        }

        BOssRestApiService.log.finest("No matching client ID found");
        return null;
    }

    /**
     * Needs a registered client; null fails without reading the request.
     */
    private boolean clientSecretIsValid(OAuthTokenRequest oauthRequest, OAuthClientApp clientAttemptingAuth) {
        if (clientAttemptingAuth == null) {
            BOssRestApiService.log.finest("Null Client - checkForRegisteredClientId must match a registered client before client secret validation can occur.");
            return false;
        }

        String secretProvided = oauthRequest.getClientSecret();
        String expectedSecret = clientAttemptingAuth.clientSecret;
        
        // Newlines are removed from both values first, so a stored "s3cr3t\n" matches a supplied
        // "s3cr3t".
        secretProvided = secretProvided.replace("\n", "");
        expectedSecret = expectedSecret.replace("\n", "");

        return MessageDigest.isEqual(secretProvided.getBytes(StandardCharsets.UTF_8),
            expectedSecret.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only the write scope is checked; read and unknown scopes are always accepted. Requesting
     * "read write" for a client without write access returns false, while an empty scope set
     * returns true.
     */
    private boolean clientScopeIsValid(OAuthTokenRequest oauthRequest, OAuthClientApp clientAttemptingAuth) {
        if (clientAttemptingAuth == null) {
            BOssRestApiService.log.finest("Null Client - checkForRegisteredClientId must match a registered client before client scope validation can occur.");
            return false;
        }

        Set scopes = oauthRequest.getScopes();
        Iterator scopeIterator = scopes.iterator();
        boolean requestedReadAccess = false, requestedWriteAccess = false;
        while (scopeIterator.hasNext()) {
            String next = scopeIterator.next().toString();
            if (next.equalsIgnoreCase("write")) {
                requestedWriteAccess = true;
            } else if (next.equalsIgnoreCase("read")) {
                requestedReadAccess = true;
            } else {
                //As we do nothing with it anyway - it is not "wrong" to include it in the request.
                BOssRestApiService.log.warning("Unexpected scope requested: " + next);
            }
        }

        boolean allowedWriteAccess = clientAttemptingAuth.writeAccess;
        if (requestedWriteAccess) {
            return allowedWriteAccess;
        } else {
            return true;
        }
    }

    /**
     * Passes whenever the auth server allows credential reuse. Otherwise a client already marked
     * authorized in the snapshot fails.
     */
    private boolean clientIdIsNotAlreadyAuthorized(OAuthClientApp clientAttemptingAuth) {
        if (clientAttemptingAuth == null) {
            return false;
        }
        BAuthServer authServer = apiService.getAuthServer();
        boolean blockCredentialReuse = authServer.getBlockCredentialReuse();
        if (!blockCredentialReuse) {
            return true;
        }
        return !clientAttemptingAuth.authorized;
    }

    /**
     * Uses the expiry state taken from the component when appList was built.
     */
    private boolean clientGrantIsNotExpired(OAuthClientApp clientAttemptingAuth) {
        if (clientAttemptingAuth == null) {
            return false;
        }
        return !clientAttemptingAuth.grantExpired;
    }

    /**
     * Uses the enabled flag taken from the component when appList was built.
     */
    private boolean clientIsEnabled(OAuthClientApp clientAttemptingAuth) {
        if (clientAttemptingAuth == null) {
            return false;
        }
        return clientAttemptingAuth.enabled;
    }

    /**
     * Returns false for a null client or when blocking is off, so neither case counts as
     * exceeding. With a limit of 50, a client that already has 50 failures is blocked and one with
     * 49 is not.
     */
    private boolean exceededMaxFailedAuthAttempts(OAuthClientApp clientAttemptingAuth) {
        if (clientAttemptingAuth == null) {
            return false;
        }
        BAuthServer authServer = apiService.getAuthServer();
        boolean blockRepeatedFails = authServer.getBlockRepeatedFailedAuthAttempts();
        if (!blockRepeatedFails) {
            return false;
        }
        // This also overwrites the shared maxFailedAuthAttempts field with the current configured
        // limit.
        maxFailedAuthAttempts = getMaxFailedAuthAttempts();
        return (clientAttemptingAuth.failedAuthAttempts >= maxFailedAuthAttempts);
    }

    /**
     * Increments the snapshot count and writes it back to the component, so a client with 3
     * failures is stored with 4.
     */
    private void recordFailedAuthAttempt(OAuthClientApp clientAttemptingAuth) {
        try {
            clientAttemptingAuth.failedAuthAttempts++;
            getThisClientsBOssApiClientApplication(clientAttemptingAuth).setFailedAuthAttempts(clientAttemptingAuth.failedAuthAttempts);
        } catch (NullPointerException ex) {
            BOssRestApiService.log.finest("Cannot record a failed auth attempt for a null client");
        }
    }
    
    
    /**
     * Copies each client application component into a plain OAuthClientApp. The validation checks
     * then read these values rather than the live components.
     */
    public void buildRegisteredApplicationList() {
        
        appList = new ArrayList();
        
        final BOssApiClientApplication[] appComponentList = apiService.getChildren(BOssApiClientApplication.class);

        for (int i = 0; i < appComponentList.length; i++) {
            String appName = appComponentList[i].getApplicationName();
            String clientID = appComponentList[i].getClientCredentials().getClientId();
            final int appIndex = i;
            // The secret is read inside doPrivileged, as with the refresh token, so its value is
            // read under this code's own permissions.
            String clientSecret = AccessController.doPrivileged(new PrivilegedAction<String>() {
                @Override
                public String run() {
                    return appComponentList[appIndex].getClientCredentials().getClientSecret().getValue();
                }
            });
            boolean enabled = appComponentList[i].getEnabled();
            boolean writeAllowed = appComponentList[i].writeIsAllowed();
            boolean grantExpired = appComponentList[i].grantHasExpired();
            boolean authorized = appComponentList[i].getAuthorized();
            int failedAuthAttempts = appComponentList[i].getFailedAuthAttempts();

            appList.add(new OAuthClientApp(appName, enabled, writeAllowed, grantExpired, clientID, clientSecret, authorized, failedAuthAttempts));
        }
        
    }
    
    /**
     * Returns the component whose client ID equals the snapshot's ID exactly, with letter case
     * counted. It returns null for a null client or when no component matches.
     */
    private BOssApiClientApplication getThisClientsBOssApiClientApplication(OAuthClientApp clientAttemptingAuth) {
        
        if (clientAttemptingAuth == null) {
            BOssRestApiService.log.finest("Client is null - Could not return a BOssApiClientApplication");
            return null;
        }
        
        BOssApiClientApplication[] appComponentList = apiService.getChildren(BOssApiClientApplication.class);
        
        for (int i = 0; i < appComponentList.length; i++) {
            BOssApiClientApplication nextClient = appComponentList[i];
            String nextClientID = nextClient.getClientCredentials().getClientId();
            if (clientAttemptingAuth.clientID.equals(nextClientID)) {
                return nextClient;
            }
        }
        
        BOssRestApiService.log.finest("Could not find a matching BOssApiClientApplication for thisClient. client is not registered");
        return null;
    }
    /**
     * Works like the overload above but takes the ID string directly.
     */
    private BOssApiClientApplication getThisClientsBOssApiClientApplication(String clientId) {
        
        if (clientId == null) {
            BOssRestApiService.log.finest("Client is null - Could not return a BOssApiClientApplication");
            return null;
        }
        
        BOssApiClientApplication[] appComponentList = apiService.getChildren(BOssApiClientApplication.class);
        
        for (int i = 0; i < appComponentList.length; i++) {
            BOssApiClientApplication nextClient = appComponentList[i];
            String nextClientID = nextClient.getClientCredentials().getClientId();
            if (clientId.equals(nextClientID)) {
                return nextClient;
            }
        }
        
        BOssRestApiService.log.finest("Could not find a matching BOssApiClientApplication for thisClient - client is not registered");
        return null;
    }
    
    /**
     * Reads the limit from the first BAuthServer child and falls back to 50 when there is none.
     */
    private int getMaxFailedAuthAttempts() {
        BAuthServer[] authServer = apiService.getChildren(BAuthServer.class);
        if (authServer.length < 1) {
            BOssRestApiService.log.severe("OssRestApiService does not have a valid auth server");
            return DEFAULT_MAX_FAILED_AUTH_ATTEMPTS;
        }
        return authServer[0].getMaxFailedAuthAttempts();
    }
    /**
     * Returns the token lifetime in milliseconds from the first BAuthServer child; without one it
     * returns 1 × 60 × 60 × 1000 = 3,600,000.
     */
    private long getTokenExpiryTime() {
        
        BAuthServer[] authServer = apiService.getChildren(BAuthServer.class);
        
        if (authServer.length < 1) {
            BOssRestApiService.log.severe("Warning: OssRestApiService does not have a valid auth server");
            return (1L * 60L * 60L * 1000L);	// set 1 hour expiry by default + print a log
        }
        
        BRelTime expiry = authServer[0].getTokenExpiryTime();
                
        return expiry.getMillis();
    }



    // Controls GET requests - GET is not permitted, so every GET request gets an error response.
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException {
        
        // GET runs the same license and state checks as POST, so it reports those errors before
        // refusing the method.
        try {
            OssRestApiServerLicense.checkLicense();
           
            if (apiService.isRunning() == false) {
                failureResponse(response, 400, "OssRestApiServer not running");
                
                return;
            }
            if (apiService.isDisabled() == true) {
                failureResponse(response, 400, "OssRestApiServer disabled");
                
                return;
            }
            
            // The scheme failure here is written directly with status 400, rather than through
            // failureResponse, so it is logged only at finest level.
            if (!checkSchemeIsAllowed(request)) {
                BOssRestApiService.log.finest("Received a request with an Invalid Scheme - HTTP requests are not allowed.");
    
                response.setContentType("text/html");
                response.setStatus(400);
        
                response.getWriter().println("<head><title>Invalid Request</title></head>");
                response.getWriter().println("<body>HTTP not permitted</body>");
        
                return;
            }

            BOssRestApiService.log.finest("GET request received by Auth Servlet - GET is not permitted");

            response.setContentType("text/html");
            // 405 is returned only once every earlier check has passed.
            response.setStatus(405);
        
            response.getWriter().println("<head><title>Invalid Request</title></head>");
            response.getWriter().println("<body>GET requests are not permitted</body>");
        } catch (FeatureNotLicensedException fnle) {
            failureResponse(response, 400, "OssRestApiServer is not licensed to run on this host");
        } catch (Exception ex) {
            failureResponse(response, 400, "Unexpected error");
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }

    }
    
    
/////////////////////////////////////////////
// Inner Types
/////////////////////////////////////////////

    public class OAuthValidationResult {

        /**
         * Holds the snapshot of the client being checked, or null for an unknown ID, followed by
         * the overall outcome and each individual check result.
         */
        OAuthClientApp clientAttemptingAuth;
        boolean succeeded;
        boolean clientIdIsRegistered;
        boolean validTimeOk;
        boolean scopeIsAllowed;
        boolean clientApplicationEnabled;
        boolean clientIdNotAlreadyAuthorized;
        boolean maxFailAuthAttemptsOk;
        boolean clientSecretIsValid;

        /**
         * Callers work out succeeded themselves; the constructor does not combine the individual
         * flags.
         */
        public OAuthValidationResult(OAuthClientApp clientAttemptingAuth, boolean succeeded, boolean clientIdIsRegistered, boolean validTimeOk, boolean scopeIsAllowed, boolean clientApplicationEnabled, boolean clientIdNotAlreadyAuthorized, boolean maxFailAuthAttemptsOk, boolean clientSecretIsValid) {
            this.clientAttemptingAuth = clientAttemptingAuth;
            this.succeeded = succeeded;
            this.clientIdIsRegistered = clientIdIsRegistered;
            this.validTimeOk = validTimeOk;
            this.scopeIsAllowed = scopeIsAllowed;
            this.clientApplicationEnabled = clientApplicationEnabled;
            this.clientIdNotAlreadyAuthorized = clientIdNotAlreadyAuthorized;
            this.maxFailAuthAttemptsOk = maxFailAuthAttemptsOk;
            this.clientSecretIsValid = clientSecretIsValid;
        }

        /**
         * Produces the multi-line breakdown that is logged at finest level and shown in the body
         * of a debug response.
         */
        @Override
        public String toString() {
            String result = "The result of validating the OAuth token request was:";
            result += "\n  > Client ID Registered: " + clientIdIsRegistered;
            result += "\n  > Grant expiry ok: " + validTimeOk;
            result += "\n  > Scope is ok: " + scopeIsAllowed;
            result += "\n  > Niagara component enabled: " + clientApplicationEnabled;
            result += "\n  > Credentials are not reused: " + clientIdNotAlreadyAuthorized;
            result += "\n  > Below max Auth fails: " + maxFailAuthAttemptsOk;
            result += "\n  > Secret valid: " + clientSecretIsValid;
            result += "\nOverall Success = " + succeeded + "\n";
            return result;
        }

        /**
         * Lists the name of each failed check in a fixed order, each followed by a space. For a
         * wrong secret plus a disallowed scope it returns "Authentication failed: ClientSecret
         * Scope ".
         */
        public String toFaultString() {
            String result = "Authentication failed: ";
            if (!clientIdIsRegistered) {
                result += "ClientID ";
            }
            if (!clientSecretIsValid) {
                result += "ClientSecret ";
            }
            if (!clientApplicationEnabled) {
                result += "Enabled ";
            }
            if (!validTimeOk) {
                result += "GrantExpiry ";
            }
            if (!scopeIsAllowed) {
                result += "Scope ";
            }
            if (!clientIdNotAlreadyAuthorized) {
                result += "AlreadyAuthorized ";
            }
            if (!maxFailAuthAttemptsOk) {
                result += "MaxAuthFails ";
            }

            return result;
        }
    }
    
    
    /**
     * Logs the message at severe level and also places it in the HTML body with the given status.
     */
    private void failureResponse(HttpServletResponse response, int statusCode, String logMessage) throws IOException {
        BOssRestApiService.log.severe(logMessage);

        response.setContentType("text/html");
        response.setStatus(statusCode);


        response.getWriter().println("<head><title>Bad Request</title></head>");
        response.getWriter().println("<body>");
        response.getWriter().println("<h1>Bad Request</h1>");
        response.getWriter().println("<p>" + logMessage + "</p>");
        response.getWriter().println("</body>");
    }

/////////////////////////////////////////////
// Private Fields
/////////////////////////////////////////////    

    private int maxFailedAuthAttempts = DEFAULT_MAX_FAILED_AUTH_ATTEMPTS;
    /**
     * Set from a client application's debug flag whenever one is matched during lookup, and read
     * when deciding whether to print stack traces or the detailed validation result.
     */
    private boolean debugEnabled = false;
    
    /**
     * Replaced by buildRegisteredApplicationList on each token request; it stays null until the
     * first token request.
     */
    private ArrayList<OAuthClientApp> appList;
    
    /**
     * Resolved once when the servlet is constructed and used for every service-state check and
     * component lookup.
     */
    private final BOssRestApiService apiService = (BOssRestApiService)Sys.getService(BOssRestApiService.TYPE);
    
    /**
     * Used when the service has no BAuthServer child.
     */
    private static final int DEFAULT_MAX_FAILED_AUTH_ATTEMPTS = 50;

/////////////////////////////////////////////
// Serialization
/////////////////////////////////////////////

    private static final long serialVersionUID = 3L;
}
