/*
 * Holds the product license state in static fields shared across the station: whether the feature
 * exists, which API areas are enabled, and the history and point limits. validateLicense refreshes
 * all of it from the station license manager and sets the service's status and fault cause, and
 * the is/get methods read the cached values. Callers track history and point counts through the
 * increment, decrement and reset methods. checkHistoryLimit and checkPointLimit compare those
 * counts against either one shared resource limit or separate per-kind limits.
 */
package solutions.onesight.ossRestApiServer;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.status.BStatus;
import javax.baja.sys.Sys;

public class OssRestApiServerLicense
{
  /**
   * Stays false until validateLicense finds the license feature. checkLicense and the service's
   * setStatus override both read it.
   */
  private static boolean licensed = false;

  private static boolean licenseBqlEnabled = false;
  private static boolean licenseHistoryEnabled = false;
  private static boolean licenseAlarmsEnabled = false;
  private static boolean licensePointsEnabled = false;
  private static boolean licenseWriteEnabled = false;
  private static int licenseResourceLimit = 0;
  private static boolean licenseHistoryUnlimited = false;
  private static int licenseHistoryLimit = 0;
  private static boolean licensePointUnlimited = false;
  private static int licensePointLimit = 0;

  private static final String LICENSE_BQL_ENABLE = "bqlEnable";
  private static final String LICENSE_HISTORY_ENABLE = "historyEnable";
  private static final String LICENSE_POINTS_ENABLE = "pointsEnable";
  private static final String LICENSE_ALARMS_ENABLE = "alarmEnable";
  private static final String LICENSE_WRITE_ENABLE = "writeEnable";
  private static final String LICENSE_RESOURCE_LIMIT = "resourceLimit";
  private static final String LICENSE_HISTORY_LIMIT = "historyLimit";
  private static final String LICENSE_POINT_LIMIT = "pointLimit";

  private static final String LICENSE_VENDOR = "OneSightSolutions";
  private static final String LICENSE_FEATURE = "ossRestApiServer";


  /**
   * Every field is cleared first, so enable flags and limits from an earlier run do not carry over
   * into this one.
   */
  public static void validateLicense(BOssRestApiService service)
  {
    // Always reset the license to validate
    licensed = false;
    licenseBqlEnabled = false;
    licenseHistoryEnabled = false;
    licenseAlarmsEnabled = false;
    licensePointsEnabled = false;
    licenseWriteEnabled = false;
    licenseResourceLimit = 0;
    licenseHistoryUnlimited = false;
    licenseHistoryLimit = 0;
    licensePointUnlimited = false;
    licensePointLimit = 0;

    try
    {
      // licensed is set before the lookup and set back to false if getFeature throws
      // LicenseException.
      licensed = true;
      Feature licenseFeature = Sys.getLicenseManager().getFeature(LICENSE_VENDOR, LICENSE_FEATURE);

      // Get specific license enabling values
      licenseBqlEnabled = licenseFeature.getb(LICENSE_BQL_ENABLE, false);
      licenseHistoryEnabled = licenseFeature.getb(LICENSE_HISTORY_ENABLE, false);
      licensePointsEnabled = licenseFeature.getb(LICENSE_POINTS_ENABLE, false);
      licenseAlarmsEnabled = licenseFeature.getb(LICENSE_ALARMS_ENABLE, false);
      licenseWriteEnabled = licenseFeature.getb(LICENSE_WRITE_ENABLE, false);

      // A non-empty resourceLimit replaces the separate limits. The value none makes both kinds
      // unlimited, and any other value is read as one number shared by histories and points.
      // Without resourceLimit, historyLimit and pointLimit are read separately, each with none
      // meaning unlimited.
      String resourceFeature = licenseFeature.get(LICENSE_RESOURCE_LIMIT, "");
      if (resourceFeature != null && !resourceFeature.isEmpty())
      {
        // There is one resource limit so there are not separate history and point limits
        if (resourceFeature.equals("none"))
        {
          licenseHistoryUnlimited = true;
          licensePointUnlimited = true;
          OssRestApiServerLog.getLog().finest("Resource license unlimited");
        }
        else
        {
          // If this reads as 0, the limit checks fall back to the separate history and point
          // limits. Those are also 0 on this path, so only counts of 0 pass.
          licenseResourceLimit = licenseFeature.geti(LICENSE_RESOURCE_LIMIT, 0);
          OssRestApiServerLog.getLog().finest("Resource license limit: " + licenseResourceLimit);
        }
      }
      else
      {
        if (licenseFeature.get(LICENSE_HISTORY_LIMIT, "").equals("none"))
        {
          licenseHistoryUnlimited = true;
          OssRestApiServerLog.getLog().finest("Resource license histories unlimited");
        }
        else
        {
          licenseHistoryLimit = licenseFeature.geti(LICENSE_HISTORY_LIMIT, 0);
          OssRestApiServerLog.getLog().finest("Resource license history limit: " + licenseHistoryLimit);
        }

        if (licenseFeature.get(LICENSE_POINT_LIMIT, "").equals("none"))
        {
          licensePointUnlimited = true;
          OssRestApiServerLog.getLog().finest("Resource license points unlimited");
        }
        else
        {
          licensePointLimit = licenseFeature.geti(LICENSE_POINT_LIMIT, 0);
          OssRestApiServerLog.getLog().finest("Resource license point limit: " + licensePointLimit);
        }
      }

      // setStatus(ok) goes through the service's override, which still faults the service while
      // HTTP is flagged.
      service.setStatus(BStatus.ok);
      service.setFaultCause("");
    }
    catch (LicenseException licEx)
    {
      licensed = false;
      service.setStatus(BStatus.make(2));
      service.setFaultCause("OssRestApiServer is not licensed");
      
      OssRestApiServerLog.getLog().severe("OssRestApiServer is not licensed");
      // The exception reaches the caller, so when this runs from BOssRestApiService.started, the
      // start fails.
      throw new FeatureNotLicensedException();
    }
  }


  public static void checkLicense() throws FeatureNotLicensedException
  {
    if (isNotLicensed()) {
        throw new FeatureNotLicensedException();
    }
  }


  public static boolean isNotLicensed()
  {
    // Equivalent to !licensed.
    return licensed ? false : true;
  }


  public static boolean isBqlLicensed()
  {
    return licenseBqlEnabled;
  }


  public static boolean isHistoryLicensed()
  {
    return licenseHistoryEnabled;
  }


  public static boolean isPointsLicensed()
  {
    return licensePointsEnabled;
  }


  public static boolean isAlarmsLicensed()
  {
    return licenseAlarmsEnabled;
  }


  public static boolean isWriteLicensed()
  {
    return licenseWriteEnabled;
  }


  /**
   * True only when both kinds are unlimited, which happens when resourceLimit is none or when both
   * separate limits are none.
   */
  public static boolean isUnlimited()
  {
    return (licenseHistoryUnlimited && licensePointUnlimited);
  }


  public static int getResourceLimit()
  {
    return licenseResourceLimit;
  }


  public static boolean isHistoryUnlimited()
  {
    return licenseHistoryUnlimited;
  }


  public static int getHistoryLimit()
  {
    return licenseHistoryLimit;
  }


  public static boolean isPointUnlimited()
  {
    return licensePointUnlimited;
  }

  public static int getPointLimit()
  {
    return licensePointLimit;
  }


  /**
   * Running counters used by the limit checks. validateLicense leaves them unchanged; only
   * resetResourceCount sets them back to zero.
   */
  private static int currentHistoryCount = 0;
  private static int currentPointCount = 0;

  public static void resetResourceCount()
  {
    currentHistoryCount = 0;
    currentPointCount = 0;
  }


  public static void incrementHistoryCount()
  {
    currentHistoryCount++;
  }


  public static void incrementPointCount()
  {
    currentPointCount++;
  }


  public static void decrementHistoryCount()
  {
    currentHistoryCount--;
  }


  public static void decrementPointCount()
  {
    currentPointCount--;
  }


  /**
   * Returns false when histories are not licensed and true when they are unlimited. Otherwise a
   * positive shared limit counts histories and points together with <=: a limit of 5 with 3
   * histories and 2 points passes, but one more fails. With no shared limit, only the history
   * count is compared to historyLimit.
   */
  public static boolean checkHistoryLimit()
  {
    if (!licenseHistoryEnabled) {
      return false;
    }
    if (licenseHistoryUnlimited) {
      return true;
    }
    if (licenseResourceLimit > 0)
    {
      return (currentHistoryCount + currentPointCount <= licenseResourceLimit);
    }
    else
    {
      return (currentHistoryCount <= licenseHistoryLimit);
    }
  }


  /**
   * Follows the same rules as checkHistoryLimit for points: disabled gives false and unlimited
   * gives true. Otherwise a positive shared limit covers both counts, or else currentPointCount
   * must be at most pointLimit, so a pointLimit of 10 allows counts up to 10.
   */
  public static boolean checkPointLimit()
  {
    if (!licensePointsEnabled) {
      return false;
    }  
    if (licensePointUnlimited) {
      return true;
    }
    if (licenseResourceLimit > 0)
    {
      return (currentHistoryCount + currentPointCount <= licenseResourceLimit);
    }
    else
    {
      return (currentPointCount <= licensePointLimit);
    }
  }
}
