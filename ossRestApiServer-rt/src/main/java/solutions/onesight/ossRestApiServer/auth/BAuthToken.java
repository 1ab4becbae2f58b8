package solutions.onesight.ossRestApiServer.auth;

import java.util.Random;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A generated token. Its value is kept as a BPassword and it expires validTime after
 * timeGenerated.
 */
@NiagaraType
@NiagaraProperties(
{   
    // All three properties carry flag 1. The 10000 ms default for validTime is ten seconds.
    @NiagaraProperty(
        name = "value",
        type = "baja:Password",
        defaultValue = "BPassword.DEFAULT",
        flags = 1
    ),
    @NiagaraProperty(
        name = "timeGenerated",
        type = "baja:AbsTime",
        defaultValue = "BAbsTime.make()",
        flags = 1
    ),
    @NiagaraProperty(
        name = "validTime",
        type = "baja:RelTime",
        defaultValue = "BRelTime.make(10000)", 
        flags = 1
    )
})
public class BAuthToken extends BComponent{

    // PROPERTIES START 
    // ######################################################################################################################################

    //region Property "value"

    /**
     * Slot for the {@code value} property.
     * @see #getValue
     * @see #setValue
     */
    public static final Property value = newProperty(1, BPassword.DEFAULT, null);
    
    /**
     * Get the {@code value} property.
     * @see #value
     */
    public BPassword getValue() { return (BPassword)get(value); }
    
    /**
     * Set the {@code value} property.
     * @see #value
     */
    public void setValue(BPassword v) { set(value, v, null); }
    
      
    //endregion Property "value"
    
    //region Property "timeGenerated"

    /**
     * Slot for the {@code timeGenerated} property.
     * @see #getTimeGenerated
     * @see #setTimeGenerated
     */
    public static final Property timeGenerated = newProperty(1, BAbsTime.make(), null);
    
    /**
     * Get the {@code timeGenerated} property.
     * @see #timeGenerated
     */
    public BAbsTime getTimeGenerated() { return (BAbsTime)get(timeGenerated); }
    
    /**
     * Set the {@code timeGenerated} property.
     * @see #timeGenerated
     */
    public void setTimeGenerated(BAbsTime v) { set(timeGenerated, v, null); }

    //endregion Property "timeGenerated"
    
    //region Property "validTime"

    /**
     * Slot for the {@code validTime} property.
     * @see #getValidTime
     * @see #setValidTime
     */
    public static final Property validTime = newProperty(1, BRelTime.make(10000L), null);
    
    /**
     * Get the {@code validTime} property.
     * @see #validTime
     */
    public BRelTime getValidTime() { return (BRelTime)get(validTime); }
    
    /**
     * Set the {@code validTime} property.
     * @see #validTime
     */
    public void setValidTime(BRelTime v) { set(validTime, v, null); }

    //endregion Property "validTime"

    
    // ######################################################################################################################################
    // PROPERTIES ENDS

     
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BAuthToken.class);
    
    
    
    // CONSTRUCTORS
    public BAuthToken(String value, BAbsTime timeGenerated, BRelTime validTime)
    {        
        // The plain string is wrapped here, so callers never hold the stored form.
        this.setValue(BPassword.make(value));
        this.setTimeGenerated(timeGenerated);
        this.setValidTime(validTime);
    }
        
    // The generated value starts with "invalid" plus digits, so isDefault is false for it. With a
    // zero time and zero validity, tokenHasExpired is true.
    public BAuthToken() // need an empty constructor here because the station needs to be able to use reflection to instantiate
    {  
        this.setValue(BPassword.make(makeInvalidPassword()));
        this.setTimeGenerated(BAbsTime.make(0L));
        this.setValidTime(BRelTime.make(0L));        
    }
    
    
    // METHODS
    public boolean isDefault()
    {
        // True only for a value equal to "invalid" ignoring case, as in DEFAULT. Values from
        // makeInvalidPassword carry a numeric suffix and do not match.
        return (getValue().getValue().equalsIgnoreCase("invalid"));                
    }    
    
    public boolean tokenHasExpired()
    {        
        BAbsTime timeGenerated = getTimeGenerated();
        BRelTime validPeriod = getValidTime();
        // Generated at 12:00:00 with 10 s validity gives an expiry of 12:00:10. isAfter is strict,
        // so at exactly 12:00:10 the token still counts as valid.
        BAbsTime expiry = timeGenerated.add(validPeriod);        
        
        return (BAbsTime.now().isAfter(expiry));                 
    }
    
    public BIcon getIcon() { return icon; }
    private static final BIcon icon = BIcon.std("colorWheel.png");
    
   
    
    // Builds "invalid" followed by the current millis divided by a random int, giving a value that
    // differs from the plain "invalid".
    public static String makeInvalidPassword()
    {
        return "invalid" + System.currentTimeMillis() / (new Random().nextInt(7654321) + 1);
    }
    
    // One shared instance, built with the value "invalid" at time zero, so isDefault and
    // tokenHasExpired are both true for it.
    public static final BAuthToken DEFAULT = new BAuthToken("invalid", BAbsTime.make(0L), BRelTime.make(0L));
    
}
