/*
 * Station service that owns the REST API's resource list and auth server, and does the
 * station-side work for API requests: ORD/BQL queries, point type lookup and prioritized point
 * writes. On start it revalidates the license, and the write path checks that static license state
 * before it touches any point. Queries and writes first resolve the station root, then resolve the
 * caller's ORD against it as the requesting user, so that user's permissions apply. Status and
 * fault cause are overridden so that a missing license or the HTTP flag shows as a fault.
 */
package solutions.onesight.ossRestApiServer;

import java.io.IOException;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.naming.NoPermissionException;

import solutions.onesight.ossRestApiServer.auth.BAuthServer;
import solutions.onesight.ossRestApiServer.resources.BApiResourceList;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name="resources",
                   type="ossRestApiServer:ApiResourceList",
                   defaultValue="new BApiResourceList()",
                   flags = 1),
  @NiagaraProperty(name="authServer",
                   type="ossRestApiServer:AuthServer",
                   defaultValue="new BAuthServer()",
                   flags = 1),
  @NiagaraProperty(name = "httpHasBeenEnabled",
                   type = "boolean",
                   defaultValue = "false",
                   flags = 69),
})
@NiagaraAction(name="addApplication")
public class BOssRestApiService extends BAbstractService
{
/*+ ------------------------------------------------------------ BEGIN BAJA AUTO GENERATED CODE ------------------------------------------------------------ +*/

////////////////////////////////////////////////////////////////
// Property "resources"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code resources} property.
   * @see #getResources
   * @see #setResources
   */
  public static final Property resources = newProperty(1, new BApiResourceList(), null);
   /**
    * Get the {@code resources} property.
    * @see #resources
    */
   public BApiResourceList getResources() { return (BApiResourceList) get(resources); }
   /**
    * Set the {@code resources} property.
    * @see #resources
    */
   public void setResources(BApiResourceList v) { set(resources, v, null); }

////////////////////////////////////////////////////////////////
// Property "authServer"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code authServer} property.
   * @see #getAuthServer
   * @see #setAuthServer
   */
  public static final Property authServer = newProperty(1, new BAuthServer(), null);
   /**
    * Get the {@code authServer} property.
    * @see #authServer
    */
   public BAuthServer getAuthServer() { return (BAuthServer) get(authServer); }
   /**
    * Set the {@code authServer} property.
    * @see #authServer
    */
   public void setAuthServer(BAuthServer v) { set(authServer, v, null); }

////////////////////////////////////////////////////////////////
// Property "httpHasBeenEnabled"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code httpHasBeenEnabled} property.
   * @see #getHttpHasBeenEnabled
   * @see #setHttpHasBeenEnabled
   */
  public static final Property httpHasBeenEnabled = newProperty(69, false, null);
   /**
    * Get the {@code httpHasBeenEnabled} property.
    * @see #httpHasBeenEnabled
    */
   public boolean getHttpHasBeenEnabled() { return getBoolean(httpHasBeenEnabled); }
   /**
    * Set the {@code httpHasBeenEnabled} property.
    * @see #httpHasBeenEnabled
    */
   public void setHttpHasBeenEnabled(boolean v) { setBoolean(httpHasBeenEnabled, v, null); }

////////////////////////////////////////////////////////////////
// Action "addApplication"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code addApplication} action.
   * @see #addApplication()
   */
  public static final Action addApplication = newAction(0, null);
  /**
   * Invoke the {@code addApplication} action.
   * @see #addApplication
   */
  public void addApplication() { invoke(addApplication, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  
  /** Type for this class. */
  public static final Type TYPE = Sys.loadType(BOssRestApiService.class);

/*+ ------------------------------------------------------------ END BAJA AUTO GENERATED CODE -------------------------------------------------------------- +*/
  
  @Override
  public void started() throws Exception
  {
    super.started();
    
    // This check runs after the base start. If the license feature cannot be found,
    // validateLicense throws FeatureNotLicensedException out of started and the log line below is
    // never reached.
    OssRestApiServerLicense.validateLicense(this);
    log.finest("OssRestApiServer Service Started");
  }

  // Runs when the service stops and shuts down the auth server held in the authServer property.
  public void stopped()
  {
    getAuthServer().stop();
  }
  
  // Body of the addApplication action, which the framework runs when that action is invoked. Each
  // call adds one new client application child to this service.
  public void doAddApplication()
  {
    BOssApiClientApplication newApplication = new BOssApiClientApplication();
    // The trailing ? asks the component to make the slot name unique, so repeated calls each get
    // their own child instead of clashing on the name.
    add("ClientApplication?", newApplication);
  }
  
  // Resolves an ORD string, normally a BQL query, against the station as the given user and
  // returns the result as a table. If the ORD resolves to something that is not a BITable, the
  // cast throws ClassCastException.
  public BITable<BObject> processBqlQuery(BUser accessUser, String query) throws UnresolvedException
  {
    if (!isRunning()) { 
      throw new NotRunningException();
    }
    
    // The station root is resolved and leased first. The root component of its component space is
    // the station that the caller's ORD is resolved against.
    BComponent stationRoot = (BComponent)BOrd.make("station:|slot:/").get();
    stationRoot.lease();
    BStation station = (BStation) stationRoot.getComponentSpace().getRootComponent();
    try 
    {
      // Build BQL query
      BOrd ord = BOrd.make(query);
      // Passing accessUser makes the resolution run under that user's permissions.
      return (BITable<BObject>) ord.get(station, accessUser);
    } 
    catch (SyntaxException querySyntaxException) 
    {
      // A syntax error caused by an IOException reaches callers as IllegalArgumentException
      // carrying the cause's message. Any other SyntaxException propagates unchanged.
      if (querySyntaxException.getCause() instanceof IOException)
      {
        throw new IllegalArgumentException(querySyntaxException.getCause().getMessage());
      }
      else
      {
        throw querySyntaxException;
      }
    }
  }
  
  // Classifies the control point at the ORD by its writable class, checked in the order boolean,
  // numeric, string, enum. Any other control point, such as a non-writable one, yields INVALID.
  // The ORD is resolved without a user, and a target that is not a BControlPoint throws
  // ClassCastException.
  public PointType getPointType(String ord) throws Exception
  {
    BComponent stationRoot = (BComponent)BOrd.make("station:|slot:/").get();
    stationRoot.lease();
    BStation station = (BStation) stationRoot.getComponentSpace().getRootComponent();
    BControlPoint cp = (BControlPoint)BOrd.make(ord).get(station);
    
    if (cp instanceof BBooleanWritable)
    {
      log.finest("The point we checked was a boolean point");
      return PointType.BOOLEAN;         
    }
    else if (cp instanceof BNumericWritable)
    {
      log.finest("The point we checked was a numeric point");
      return PointType.NUMERIC;
    }
    else if (cp instanceof BStringWritable)
    {
      log.finest("The point we checked was a string point");
      return PointType.STRING;
    } 
    else if (cp instanceof BEnumWritable)
    {
      log.finest("The point we checked was a enum point");
      return PointType.ENUM;
    }
    else
    {
      log.finest("The point we checked was not a valid point");
      return PointType.INVALID;
    }
  }
  
  // Java picks the overload from the static type of value, so this double version does numeric
  // writes while an int argument selects the enum overload instead. If the point's input slot is
  // not a BStatusNumeric, the cast throws ClassCastException.
  public void processWriteRequest(BUser accessUser, String targetPoint, double value, int priority) throws NoPermissionException
  {
    BStatusNumeric writeSlot = (BStatusNumeric)writeRequest(accessUser, targetPoint, priority);
    
    if (writeSlot != null)
    {
      // The value goes straight onto the live priority slot that writeRequest returned, after that
      // slot's null flag has been cleared.
      writeSlot.setValue(value);
      logData.finest("Numeric write: " + targetPoint + " = " + value + " @" + priority);
    }
  }
  
  // Boolean write. The cast fails with ClassCastException for points whose inputs are not
  // BStatusBoolean.
  public void processWriteRequest(BUser accessUser, String targetPoint, boolean value, int priority) throws NoPermissionException
  {
    BStatusBoolean writeSlot = (BStatusBoolean)writeRequest(accessUser, targetPoint, priority);
    
    if (writeSlot != null)
    {
      writeSlot.setValue(value);
      logData.finest("Boolean write: " + targetPoint + " = " + value + " @" + priority);
    }
  }
  
  public void processWriteRequest(BUser accessUser, String targetPoint, String value, int priority) throws NoPermissionException
  {
    BStatusString writeSlot = (BStatusString)writeRequest(accessUser, targetPoint, priority);
    
    if (writeSlot != null)
    {
      // Only the exact sequences %3A and %3B are turned back into : and ;. For example, a%3Ab
      // becomes a:b, while lowercase %3a and any other escape stay as they are.
      String decoded = value.replaceAll("%3A", ":").replaceAll("%3B", ";");
      
      writeSlot.setValue(decoded);
      logData.finest("String write: " + targetPoint + " = '" + decoded + "' @" + priority);
    }
  }
  
  public void processWriteRequest(BUser accessUser, String targetPoint, int value, int priority) throws NoPermissionException
  {
    BStatusEnum writeSlot = (BStatusEnum)writeRequest(accessUser, targetPoint, priority);
    
    if (writeSlot != null)
    {
      // The int is used as the enum ordinal, so a value of 2 writes ordinal 2.
      BDynamicEnum enumValue = BDynamicEnum.make(value);
      
      writeSlot.setValue(enumValue);
      logData.finest("Enum write: " + targetPoint + " = " + value + " @" + priority);
    }
  }
  
  // Delegates with nullStatus false, so the slot is marked non-null and the caller's value becomes
  // the one in effect at that priority.
  public BStatusValue writeRequest(BUser accessUser, String targetPoint, int priority) throws NoPermissionException
  {
    return writeRequest(accessUser, targetPoint, priority, false);
  }
  
  // Checks run in this order: license, running state, priority range, write permission. On success
  // it returns the point's input status slot for the priority with its null flag set to
  // nullStatus, and the caller sets the value on that live slot. Failures are logged and rethrown
  // as new exceptions of the same type, which do not carry the original message.
  public BStatusValue writeRequest(BUser accessUser, String targetPoint, int priority, boolean nullStatus) throws NoPermissionException
  {
    BStatusValue correctSlot = null;
    
    // Check if the entire server is inactive or not
    OssRestApiServerLicense.checkLicense();
    if (!isRunning()) 
    { 
      throw new NotRunningException(); 
    }
    
    // Priority levels run from 1 to 16
    if ((priority < 1) || (priority > 16))
    {
      // A priority outside 1..16, for example 0 or 17, is rejected before any ORD is resolved.
      throw new IndexOutOfBoundsException();
    }

    BComponent stationRoot = (BComponent)BOrd.make("station:|slot:/").get();
    stationRoot.lease();
    BStation station = (BStation) stationRoot.getComponentSpace().getRootComponent();
    try 
    {
      OrdTarget pointOrd = BOrd.make(targetPoint).resolve(station, accessUser);
      // canWrite reflects the user's permissions on the resolved target. Without write permission,
      // nothing on the point is changed.
      if (!pointOrd.canWrite())
      {
        throw new NoPermissionException();
      }
      
      BIWritablePoint writablePoint = (BIWritablePoint)pointOrd.get();
      // BPriorityLevel.make turns the number into a priority level, and the point returns its
      // input slot for that level.
      correctSlot = writablePoint.getInStatusValue(BPriorityLevel.make(priority));
      correctSlot.setStatusNull(nullStatus);
      
      return correctSlot;
      
    } 
    catch (NotRunningException notRunningEx)
    {
      log.severe("OssRestApiService not running when resolving");
      throw new NotRunningException();
    }
    catch (UnresolvedException ure) 
    {
      log.severe("Resolving ORD: " + targetPoint + " failed");
      throw new UnresolvedException();
    }
    catch (NoPermissionException permEx)
    {
      log.severe("No permission to write to '" + targetPoint + "'");
      throw new NoPermissionException();
    }
  }
  
  @Override
  public void setStatus(BStatus v)
  {
    // Fault the status if: 
    //    - There is no license
    //    - HTTP requests have been allowed and API security has been compromised
    if (OssRestApiServerLicense.isNotLicensed() || getHttpHasBeenEnabled())
    {
      // This replaces whatever status was requested. Even the ok that validateLicense sets becomes
      // fault while the HTTP flag is set.
      v = BStatus.fault;
    }
    super.setStatus(v);
  }
  
  @Override
  public void setFaultCause(String faultMessage)
  {
    // While HTTP is flagged, any message is replaced, including the empty one validateLicense sets
    // on success, so the cause stays readable while the status is fault.
    if (getHttpHasBeenEnabled())
    {
      faultMessage = "Allowing HTTP requests has compromised API security";
    }
    // Always set the fault cause again
    setString(faultCause, faultMessage, null);
  }

  @Override
  public BIcon getIcon()
  {
    return icon;
  }
  
  @Override
  public Type[] getServiceTypes()
  {
    // Registering under this type lets Sys.getService(BOssRestApiService.TYPE) find this service.
    return serviceTypes;
  }
  
  private static final Type[] serviceTypes = new Type[] { BOssRestApiService.TYPE };
  private static final BIcon icon = BIcon.make("module://ossRestApiServer/icons/oss-icon-16.png");
  
  // Shared loggers: log records service events and logData records write details at finest level.
  public static Logger log = OssRestApiServerLog.getLog();
  public static Logger logData = OssRestApiServerLog.getDataLog();
}
