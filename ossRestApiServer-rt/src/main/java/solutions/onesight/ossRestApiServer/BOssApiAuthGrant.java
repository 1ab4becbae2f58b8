package solutions.onesight.ossRestApiServer;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import solutions.onesight.ossRestApiServer.auth.BAuthToken;

/**
 * Authorization grant for one client application. Its parent must be a BOssApiClientApplication,
 * because authorize casts getParent to that type. validTime defaults to seven days, and
 * timeGenerated stays NULL until doRegenerateGrant runs.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "authorized",
    type = "boolean",
    defaultValue = "false",
    flags = 65
  ),
  @NiagaraProperty(
    name = "authorizationTime",
    type = "baja:AbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 65
  ),
  @NiagaraProperty(
    name = "timeGenerated",
    type = "baja:AbsTime",
    defaultValue = "BAbsTime.NULL",
    flags = 65
  ),
  @NiagaraProperty(
    name = "validTime",
    type = "baja:RelTime",
    defaultValue = "BRelTime.makeDays(7)"
  ),
  @NiagaraProperty(
    name = "writeAccess",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "faultCause",
    type = "String",
    defaultValue = " ",
    flags = 65
  ),
  @NiagaraProperty(
    name = "faultTime",
    type = "baja:AbsTime",
    defaultValue = "BAbsTime.NULL",
    flags = 65
  ),
  @NiagaraProperty(
    name = "authToken",
    type = "ossRestApiServer:AuthToken",
    defaultValue = "BAuthToken.DEFAULT",
    flags = 69
  ),
  @NiagaraProperty(
    name = "refreshToken",
    type = "baja:Password",
    defaultValue = "BPassword.DEFAULT",
    flags = 69
  )
})
@NiagaraAction(
  name = "regenerateGrant",
  flags = 4
)
public class BOssApiAuthGrant
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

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

  //region Property "authorizationTime"

  /**
   * Slot for the {@code authorizationTime} property.
   * @see #getAuthorizationTime
   * @see #setAuthorizationTime
   */
  public static final Property authorizationTime = newProperty(65, BAbsTime.DEFAULT, null);
  
  /** Get the {@code authorizationTime} property. */
  public BAbsTime getAuthorizationTime() { return (BAbsTime)get(authorizationTime); }
  
  /** Set the {@code authorizationTime} property. */
  public void setAuthorizationTime(BAbsTime v) { set(authorizationTime, v, null); }

  //endregion Property "authorizationTime"

  //region Property "timeGenerated"

  /**
   * Slot for the {@code timeGenerated} property.
   * @see #getTimeGenerated
   * @see #setTimeGenerated
   */
  public static final Property timeGenerated = newProperty(65, BAbsTime.NULL, null);
  
  /** Get the {@code timeGenerated} property. */
  public BAbsTime getTimeGenerated() { return (BAbsTime)get(timeGenerated); }
  
  /** Set the {@code timeGenerated} property. */
  public void setTimeGenerated(BAbsTime v) { set(timeGenerated, v, null); }

  //endregion Property "timeGenerated"

  //region Property "validTime"

  /**
   * Slot for the {@code validTime} property.
   * @see #getValidTime
   * @see #setValidTime
   */
  public static final Property validTime = newProperty(0, BRelTime.makeDays(7), null);
  
  /** Get the {@code validTime} property. */
  public BRelTime getValidTime() { return (BRelTime)get(validTime); }
  
  /** Set the {@code validTime} property. */
  public void setValidTime(BRelTime v) { set(validTime, v, null); }

  //endregion Property "validTime"

  //region Property "writeAccess"

  /**
   * Slot for the {@code writeAccess} property.
   * @see #getWriteAccess
   * @see #setWriteAccess
   */
  public static final Property writeAccess = newProperty(0, false, null);
  
  /** Get the {@code writeAccess} property. */
  public boolean getWriteAccess() { return getBoolean(writeAccess); }
  
  /** Set the {@code writeAccess} property. */
  public void setWriteAccess(boolean v) { setBoolean(writeAccess, v, null); }

  //endregion Property "writeAccess"

  //region Property "faultCause"

  /**
   * Slot for the {@code faultCause} property.
   * @see #getFaultCause
   * @see #setFaultCause
   */
  public static final Property faultCause = newProperty(65, " ", null);
  
  /** Get the {@code faultCause} property. */
  public String getFaultCause() { return getString(faultCause); }
  
  /** Set the {@code faultCause} property. */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  //endregion Property "faultCause"

  //region Property "faultTime"

  /**
   * Slot for the {@code faultTime} property.
   * @see #getFaultTime
   * @see #setFaultTime
   */
  public static final Property faultTime = newProperty(65, BAbsTime.NULL, null);
  
  /** Get the {@code faultTime} property. */
  public BAbsTime getFaultTime() { return (BAbsTime)get(faultTime); }
  
  /** Set the {@code faultTime} property. */
  public void setFaultTime(BAbsTime v) { set(faultTime, v, null); }

  //endregion Property "faultTime"

  //region Property "authToken"

  /**
   * Slot for the {@code authToken} property.
   * @see #getAuthToken
   * @see #setAuthToken
   */
  public static final Property authToken = newProperty(69, BAuthToken.DEFAULT, null);
  
  /** Get the {@code authToken} property. */
  public BAuthToken getAuthToken() { return (BAuthToken)get(authToken); }
  
  /** Set the {@code authToken} property. */
  public void setAuthToken(BAuthToken v) { set(authToken, v, null); }

  //endregion Property "authToken"

  //region Property "refreshToken"

  /**
   * Slot for the {@code refreshToken} property.
   * @see #getRefreshToken
   * @see #setRefreshToken
   */
  public static final Property refreshToken = newProperty(69, BPassword.DEFAULT, null);
  
  /** Get the {@code refreshToken} property. */
  public BPassword getRefreshToken() { return (BPassword)get(refreshToken); }
  
  /** Set the {@code refreshToken} property. */
  public void setRefreshToken(BPassword v) { set(refreshToken, v, null); }

  //endregion Property "refreshToken"

  //region Action "regenerateGrant"

  /**
   * Slot for the {@code regenerateGrant} action.
   * @see #regenerateGrant()
   */
  public static final Action regenerateGrant = newAction(4, null);
  
  /** Invoke the {@code regenerateGrant} action. */
  public void regenerateGrant() { invoke(regenerateGrant, null, null); }

  //endregion Action "regenerateGrant"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOssApiAuthGrant.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


/*
 * Check to see if grant has expired.
 */
public boolean grantHasExpired(){
	// Expiry is timeGenerated plus validTime, so a grant made at 09:00 with the default seven days
	// expires at 09:00 seven days later. isAfter is strict, so at the exact expiry instant the
	// grant still counts as valid.
	BAbsTime timeGenerated = getTimeGenerated();
	BRelTime validPeriod = getValidTime();
	BAbsTime expiry = timeGenerated.add(validPeriod);
	return BAbsTime.now().isAfter(expiry);
}

// Restarts the validity window from now and replaces both tokens. The authorized flag and
// authorizationTime are left unchanged, so an authorized grant stays authorized after
// regeneration.
public void doRegenerateGrant(){
	setTimeGenerated( BAbsTime.now());
	setAuthToken(new BAuthToken());
	setRefreshToken(BPassword.make(BAuthToken.makeInvalidPassword()));
}

// Marks both this grant and its parent application as authorized. It throws ClassCastException if
// the parent is any other type. faultCause is cleared to an empty string.
public void authorize() {
	setAuthorized(true);
	BOssApiClientApplication parent = (BOssApiClientApplication)getParent();
	parent.setAuthorized(true);
	setAuthorizationTime(BAbsTime.now());
	setFaultCause("");
}


  @Override 
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("license.png");

}
