// Stand-in for the Niagara class SAMLCallback.
package com.tridium.saml.authnScheme;

import javax.security.auth.callback.Callback;

public class SAMLCallback implements Callback
{
}
