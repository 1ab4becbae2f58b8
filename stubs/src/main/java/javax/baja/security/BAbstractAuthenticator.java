// Stand-in for the Niagara class BAbstractAuthenticator.
package javax.baja.security;

import javax.baja.sys.BComponent;

public abstract class BAbstractAuthenticator extends BComponent
{
}
