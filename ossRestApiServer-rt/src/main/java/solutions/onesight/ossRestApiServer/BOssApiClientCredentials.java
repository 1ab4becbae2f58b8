package solutions.onesight.ossRestApiServer;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Client ID and secret of one application. An empty clientId means credentials were never
 * generated, and it blocks grant generation. The secret is kept as a BPassword and read as plain
 * text in getOAuthClientApp inside a privileged block.
 */
@NiagaraProperties({
  @NiagaraProperty(
    name = "clientId",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "clientSecret",
    type = "baja:Password",
    defaultValue = "BPassword.DEFAULT",
    flags = 65
  )
})
public class BOssApiClientCredentials
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "clientId"

  /**
   * Slot for the {@code clientId} property.
   * @see #getClientId
   * @see #setClientId
   */
  public static final Property clientId = newProperty(0, "", null);
  
  /** Get the {@code clientId} property. */
  public String getClientId() { return getString(clientId); }
  
  /** Set the {@code clientId} property. */
  public void setClientId(String v) { setString(clientId, v, null); }

  //endregion Property "clientId"

  //region Property "clientSecret"

  /**
   * Slot for the {@code clientSecret} property.
   * @see #getClientSecret
   * @see #setClientSecret
   */
  public static final Property clientSecret = newProperty(65, BPassword.DEFAULT, null);
  
  /** Get the {@code clientSecret} property. */
  public BPassword getClientSecret() { return (BPassword)get(clientSecret); }
  
  /** Set the {@code clientSecret} property. */
  public void setClientSecret(BPassword v) { set(clientSecret, v, null); }

  //endregion Property "clientSecret"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOssApiClientCredentials.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  
    @Override
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("keys.png");
  
  
}
