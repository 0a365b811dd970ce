package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

/**
 The BaseAppInfo represents a row of the app info table, stored column by column.
*/

public abstract class BaseAppInfo extends BaseTableObject
{
  private BaseAppInfoTable thisTable;

  private LatLng company_location;
  private LatLng explotacion_location;
  private LatLng default_map_location;

  public BaseAppInfo ()
  {
    // The row is bound to the current app info table.
    super (AppInfoTable.getCurrent());

    // The table given to super is cast to BaseAppInfoTable, so AppInfoTable.getCurrent must return
    // that type or construction fails with a ClassCastException. Every column accessor below reads
    // its column objects from thisTable.
    thisTable = (BaseAppInfoTable)table;
  }


    	
/** Accessors and mutators for the oid field. */

  

  public Long getOid()
  {
    // The oid column holds an MDFTableKey rather than a Long. A missing key yields null instead of
    // failing on unboxing.
    MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    if (key == null)
       return null;
    else
      return key.getValue();
  }

  public MDFTableKey getOidAsMDFTableKey()
  {
    return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
  }


  public  void setOid (Long data)
  {
     // A null id stores null. Any other id is wrapped in a key tied to thisTable, so
     // getOidAsMDFTableKey returns a key for this table.
     valuesByColumn.put(thisTable.columnOid, ((data == (null))?null:new MDFTableKey(data, thisTable)));
  }

  public  void setOidWithMDFTableKey (MDFTableKey data)
  {
    // The key is stored exactly as given, with no check that it belongs to thisTable.
    valuesByColumn.put(thisTable.columnOid, data);
  }


	
/** Accessors and mutators for the name field. */

  

  public String getName()
  {
    // Each getter casts whatever object is stored under its column. A value of another type put
    // into valuesByColumn makes the getter throw ClassCastException, and an absent column gives
    // null.
    return ((String)valuesByColumn.get(thisTable.columnName));
  }

  

  public  void setName (String data)
  {
     valuesByColumn.put(thisTable.columnName, data);
  }


	
/** Accessors and mutators for the app_url field. */

  

  public String getAppUrl()
  {
    return ((String)valuesByColumn.get(thisTable.columnAppUrl));
  }

  

  public  void setAppUrl (String data)
  {
     valuesByColumn.put(thisTable.columnAppUrl, data);
  }


	
/** Accessors and mutators for the legal_info field. */

  

  public String getLegalInfo()
  {
    return ((String)valuesByColumn.get(thisTable.columnLegalInfo));
  }

  

  public  void setLegalInfo (String data)
  {
     valuesByColumn.put(thisTable.columnLegalInfo, data);
  }


	
/** Accessors and mutators for the recommend_app_email_subject field. */

  

  public String getRecommendAppEmailSubject()
  {
    return ((String)valuesByColumn.get(thisTable.columnRecommendAppEmailSubject));
  }

  

  public  void setRecommendAppEmailSubject (String data)
  {
     valuesByColumn.put(thisTable.columnRecommendAppEmailSubject, data);
  }


	
/** Accessors and mutators for the recommend_app_email_text field. */

  

  public String getRecommendAppEmailText()
  {
    return ((String)valuesByColumn.get(thisTable.columnRecommendAppEmailText));
  }

  

  public  void setRecommendAppEmailText (String data)
  {
     valuesByColumn.put(thisTable.columnRecommendAppEmailText, data);
  }


	
/** Accessors and mutators for the recommend_app_twitter field. */

  

  public String getRecommendAppTwitter()
  {
    return ((String)valuesByColumn.get(thisTable.columnRecommendAppTwitter));
  }

  

  public  void setRecommendAppTwitter (String data)
  {
     valuesByColumn.put(thisTable.columnRecommendAppTwitter, data);
  }


	
/** Accessors and mutators for the recommend_app_facebook field. */

  

  public String getRecommendAppFacebook()
  {
    return ((String)valuesByColumn.get(thisTable.columnRecommendAppFacebook));
  }

  

  public  void setRecommendAppFacebook (String data)
  {
     valuesByColumn.put(thisTable.columnRecommendAppFacebook, data);
  }


	
/** Accessors and mutators for the share_co2_email_subject field. */

  

  public String getShareCo2EmailSubject()
  {
    return ((String)valuesByColumn.get(thisTable.columnShareCo2EmailSubject));
  }

  

  public  void setShareCo2EmailSubject (String data)
  {
     valuesByColumn.put(thisTable.columnShareCo2EmailSubject, data);
  }


	
/** Accessors and mutators for the share_co2_email_text field. */

  

  public String getShareCo2EmailText()
  {
    return ((String)valuesByColumn.get(thisTable.columnShareCo2EmailText));
  }

  

  public  void setShareCo2EmailText (String data)
  {
     valuesByColumn.put(thisTable.columnShareCo2EmailText, data);
  }


	
/** Accessors and mutators for the share_co2_twitter field. */

  

  public String getShareCo2Twitter()
  {
    return ((String)valuesByColumn.get(thisTable.columnShareCo2Twitter));
  }

  

  public  void setShareCo2Twitter (String data)
  {
     valuesByColumn.put(thisTable.columnShareCo2Twitter, data);
  }


	
/** Accessors and mutators for the share_co2_facebook field. */

  

  public String getShareCo2Facebook()
  {
    return ((String)valuesByColumn.get(thisTable.columnShareCo2Facebook));
  }

  

  public  void setShareCo2Facebook (String data)
  {
     valuesByColumn.put(thisTable.columnShareCo2Facebook, data);
  }


	
/** Accessors and mutators for the update_frequency_android field. */

  

  public Integer getUpdateFrequencyAndroid()
  {
    // Returned boxed and possibly null. Unboxing to int without a check throws when the column is
    // unset.
    return ((Integer)valuesByColumn.get(thisTable.columnUpdateFrequencyAndroid));
  }

  

  public  void setUpdateFrequencyAndroid (Integer data)
  {
     valuesByColumn.put(thisTable.columnUpdateFrequencyAndroid, data);
  }


	
/** Accessors and mutators for the update_frequency_ios field. */

  

  public Integer getUpdateFrequencyIos()
  {
    return ((Integer)valuesByColumn.get(thisTable.columnUpdateFrequencyIos));
  }

  

  public  void setUpdateFrequencyIos (Integer data)
  {
     valuesByColumn.put(thisTable.columnUpdateFrequencyIos, data);
  }


	
/** Accessors and mutators for the num_checks_remote_android field. */

  

  public Integer getNumChecksRemoteAndroid()
  {
    return ((Integer)valuesByColumn.get(thisTable.columnNumChecksRemoteAndroid));
  }

  

  public  void setNumChecksRemoteAndroid (Integer data)
  {
     valuesByColumn.put(thisTable.columnNumChecksRemoteAndroid, data);
  }


	
/** Accessors and mutators for the num_checks_remote_ios field. */

  

  public Integer getNumChecksRemoteIos()
  {
    return ((Integer)valuesByColumn.get(thisTable.columnNumChecksRemoteIos));
  }

  

  public  void setNumChecksRemoteIos (Integer data)
  {
     valuesByColumn.put(thisTable.columnNumChecksRemoteIos, data);
  }


	
/** Accessors and mutators for the lines_map field. */

  

  public String getLinesMap()
  {
    return ((String)valuesByColumn.get(thisTable.columnLinesMap));
  }

public File getLinesMapLocalFile()
{
    if (getLinesMapLocalPath() != null)
    {
        return new File(getLinesMapLocalPath());
    }
    else if (getLinesMap() != null) // exists url?
    {
        // This branch is reached only when no local path is stored. The URL is mapped to a file
        // through MDFFileManager.
        return MDFFileManager.getInstance().getFileForMDFUrl(getLinesMap());
    }
    return null;
}

/**
 * Setting a non-null path here makes getLinesMapLocalFile ignore the lines_map URL. Passing null
 * restores the URL fallback.
 */
public void setLinesMapLocalPath (String data)
{
    valuesByColumn.put(thisTable.columnLinesMapLocalPath, data);
}

public String getLinesMapLocalPath ()
{
    return ((String)valuesByColumn.get(thisTable.columnLinesMapLocalPath));
}
  

  public  void setLinesMap (String data)
  {
     valuesByColumn.put(thisTable.columnLinesMap, data);
  }


	
/** Accessors and mutators for the prices_info field. */

  

  public String getPricesInfo()
  {
    return ((String)valuesByColumn.get(thisTable.columnPricesInfo));
  }

  

  public  void setPricesInfo (String data)
  {
     valuesByColumn.put(thisTable.columnPricesInfo, data);
  }


	
/** Accessors and mutators for the company_info field. */

  

  public String getCompanyInfo()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyInfo));
  }

  

  public  void setCompanyInfo (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyInfo, data);
  }


	
/** Accessors and mutators for the issue_emails field. */

  

  public String getIssueEmails()
  {
    return ((String)valuesByColumn.get(thisTable.columnIssueEmails));
  }

  

  public  void setIssueEmails (String data)
  {
     valuesByColumn.put(thisTable.columnIssueEmails, data);
  }


	
/** Accessors and mutators for the suggestion_emails field. */

  

  public String getSuggestionEmails()
  {
    return ((String)valuesByColumn.get(thisTable.columnSuggestionEmails));
  }

  

  public  void setSuggestionEmails (String data)
  {
     valuesByColumn.put(thisTable.columnSuggestionEmails, data);
  }


	
/** Accessors and mutators for the parse_application_key field. */

  

  public String getParseApplicationKey()
  {
    return ((String)valuesByColumn.get(thisTable.columnParseApplicationKey));
  }

  

  public  void setParseApplicationKey (String data)
  {
     valuesByColumn.put(thisTable.columnParseApplicationKey, data);
  }


	
/** Accessors and mutators for the parse_rest_api_key field. */

  

  public String getParseRestApiKey()
  {
    return ((String)valuesByColumn.get(thisTable.columnParseRestApiKey));
  }

  

  public  void setParseRestApiKey (String data)
  {
     valuesByColumn.put(thisTable.columnParseRestApiKey, data);
  }


	
/** Accessors and mutators for the parse_message_title field. */

  

  public String getParseMessageTitle()
  {
    return ((String)valuesByColumn.get(thisTable.columnParseMessageTitle));
  }

  

  public  void setParseMessageTitle (String data)
  {
     valuesByColumn.put(thisTable.columnParseMessageTitle, data);
  }


	
/** Accessors and mutators for the isae_endpoint_url field. */

  

  public String getIsaeEndpointUrl()
  {
    return ((String)valuesByColumn.get(thisTable.columnIsaeEndpointUrl));
  }

  

  public  void setIsaeEndpointUrl (String data)
  {
     valuesByColumn.put(thisTable.columnIsaeEndpointUrl, data);
  }


	
/** Accessors and mutators for the isae_username field. */

  

  public String getIsaeUsername()
  {
    return ((String)valuesByColumn.get(thisTable.columnIsaeUsername));
  }

  

  public  void setIsaeUsername (String data)
  {
     valuesByColumn.put(thisTable.columnIsaeUsername, data);
  }


	
/** Accessors and mutators for the isae_password field. */

  

  public String getIsaePassword()
  {
    return ((String)valuesByColumn.get(thisTable.columnIsaePassword));
  }

  

  public  void setIsaePassword (String data)
  {
     valuesByColumn.put(thisTable.columnIsaePassword, data);
  }


	
/** Accessors and mutators for the company_email field. */

  

  public String getCompanyEmail()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyEmail));
  }

  

  public  void setCompanyEmail (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyEmail, data);
  }


	
/** Accessors and mutators for the company_address field. */

  

  public String getCompanyAddress()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyAddress));
  }

  

  public  void setCompanyAddress (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyAddress, data);
  }


	
/** Accessors and mutators for the company_web field. */

  

  public String getCompanyWeb()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyWeb));
  }

  

  public  void setCompanyWeb (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyWeb, data);
  }


	
/** Accessors and mutators for the company_phone field. */

  

  public String getCompanyPhone()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyPhone));
  }

  

  public  void setCompanyPhone (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyPhone, data);
  }


	
/** Accessors and mutators for the company_location field. */

public Double getCompanyLocationLatitude()
{
    // The cast fails if the column holds a Float or Integer instead of a Double.
    return ((Double)valuesByColumn.get(thisTable.columnCompanyLocationLatitude));
} 

public Double getCompanyLocationLongitude()
{
    return ((Double)valuesByColumn.get(thisTable.columnCompanyLocationLongitude));
} 

public LatLng getCompanyLocation()
{
  if (company_location == null)
  {
    Double latitude = getCompanyLocationLatitude();
    Double longitude = getCompanyLocationLongitude();
    
    if ((latitude != null) && (longitude != null))
      company_location = new LatLng(latitude, longitude);
  }
    
  return company_location;
}

  

/**
 * Writing one coordinate through this setter resets company_location, so the next
 * getCompanyLocation rebuilds it from the columns.
 */
public void setCompanyLocationLatitude (Double data)
{
   valuesByColumn.put(thisTable.columnCompanyLocationLatitude, data == null ? null : data);
   company_location = null;
}

public void setCompanyLocationLongitude (Double data)
{
   valuesByColumn.put(thisTable.columnCompanyLocationLongitude, data == null ? null : data);
   company_location = null;
}

/**
 * A null LatLng clears both columns. Otherwise both columns are written from the LatLng, and the
 * cache is dropped so the next getCompanyLocation rebuilds it from the new values.
 */
public void setCompanyLocation (LatLng data)
{
  if (data == null)
  {
    setCompanyLocationLatitude(null);
    setCompanyLocationLongitude(null);
  }
  else
  {
    // The primitive double fields of LatLng are autoboxed to Double here, so both columns are
    // always non-null on this path.
    setCompanyLocationLatitude(data.latitude);
    setCompanyLocationLongitude(data.longitude);
  }
  
  // This reset must come after both columns are written. Without it, getCompanyLocation would keep
  // returning the old cached point.
  company_location = null;
} 


	
/** Accessors and mutators for the company_facebook field. */

  

  public String getCompanyFacebook()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyFacebook));
  }

  

  public  void setCompanyFacebook (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyFacebook, data);
  }


	
/** Accessors and mutators for the company_twitter field. */

  

  public String getCompanyTwitter()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyTwitter));
  }

  

  public  void setCompanyTwitter (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyTwitter, data);
  }


	
/** Accessors and mutators for the company_youtube field. */

  

  public String getCompanyYoutube()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyYoutube));
  }

  

  public  void setCompanyYoutube (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyYoutube, data);
  }


	
/** Accessors and mutators for the company_info_image field. */

  

  public String getCompanyInfoImage()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyInfoImage));
  }

public File getCompanyInfoImageLocalFile()
{
    if (getCompanyInfoImageLocalPath() != null)
    {
        return new File(getCompanyInfoImageLocalPath());
    }
    else if (getCompanyInfoImage() != null) // exists url?
    {
        return MDFFileManager.getInstance().getFileForMDFUrl(getCompanyInfoImage());
    }
    return null;
}

/**
 * A non-null path overrides the company_info_image URL in getCompanyInfoImageLocalFile.
 */
public void setCompanyInfoImageLocalPath (String data)
{
    valuesByColumn.put(thisTable.columnCompanyInfoImageLocalPath, data);
}

public String getCompanyInfoImageLocalPath ()
{
    return ((String)valuesByColumn.get(thisTable.columnCompanyInfoImageLocalPath));
}
  

  public  void setCompanyInfoImage (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyInfoImage, data);
  }


	
/** Accessors and mutators for the explotacion_email field. */

  

  public String getExplotacionEmail()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionEmail));
  }

  

  public  void setExplotacionEmail (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionEmail, data);
  }


	
/** Accessors and mutators for the explotacion_address field. */

  

  public String getExplotacionAddress()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionAddress));
  }

  

  public  void setExplotacionAddress (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionAddress, data);
  }


	
/** Accessors and mutators for the explotacion_web field. */

  

  public String getExplotacionWeb()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionWeb));
  }

  

  public  void setExplotacionWeb (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionWeb, data);
  }


	
/** Accessors and mutators for the explotacion_phone field. */

  

  public String getExplotacionPhone()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionPhone));
  }

  

  public  void setExplotacionPhone (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionPhone, data);
  }


	
/** Accessors and mutators for the explotacion_location field. */

public Double getExplotacionLocationLatitude()
{
    return ((Double)valuesByColumn.get(thisTable.columnExplotacionLocationLatitude));
} 

public Double getExplotacionLocationLongitude()
{
    return ((Double)valuesByColumn.get(thisTable.columnExplotacionLocationLongitude));
} 

public LatLng getExplotacionLocation()
{
  if (explotacion_location == null)
  {
    Double latitude = getExplotacionLocationLatitude();
    Double longitude = getExplotacionLocationLongitude();
    
    if ((latitude != null) && (longitude != null))
      explotacion_location = new LatLng(latitude, longitude);
  }
    
  return explotacion_location;
}

  

/**
 * The single-coordinate setters reset explotacion_location, so the next read uses the stored
 * columns.
 */
public void setExplotacionLocationLatitude (Double data)
{
   valuesByColumn.put(thisTable.columnExplotacionLocationLatitude, data == null ? null : data);
   explotacion_location = null;
}

public void setExplotacionLocationLongitude (Double data)
{
   valuesByColumn.put(thisTable.columnExplotacionLocationLongitude, data == null ? null : data);
   explotacion_location = null;
}

/**
 * Clears both columns on null. The explotacion_location cache is reset in every case so the next
 * read uses the stored columns.
 */
public void setExplotacionLocation (LatLng data)
{
  if (data == null)
  {
    setExplotacionLocationLatitude(null);
    setExplotacionLocationLongitude(null);
  }
  else
  {
    setExplotacionLocationLatitude(data.latitude);
    setExplotacionLocationLongitude(data.longitude);
  }
  
  explotacion_location = null;
} 


	
/** Accessors and mutators for the explotacion_facebook field. */

  

  public String getExplotacionFacebook()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionFacebook));
  }

  

  public  void setExplotacionFacebook (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionFacebook, data);
  }


	
/** Accessors and mutators for the explotacion_twitter field. */

  

  public String getExplotacionTwitter()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionTwitter));
  }

  

  public  void setExplotacionTwitter (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionTwitter, data);
  }


	
/** Accessors and mutators for the explotacion_youtube field. */

  

  public String getExplotacionYoutube()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionYoutube));
  }

  

  public  void setExplotacionYoutube (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionYoutube, data);
  }


	
/** Accessors and mutators for the explotacion_info_image field. */

  

  public String getExplotacionInfoImage()
  {
    return ((String)valuesByColumn.get(thisTable.columnExplotacionInfoImage));
  }

public File getExplotacionInfoImageLocalFile()
{
    if (getExplotacionInfoImageLocalPath() != null)
    {
        return new File(getExplotacionInfoImageLocalPath());
    }
    else if (getExplotacionInfoImage() != null) // exists url?
    {
        return MDFFileManager.getInstance().getFileForMDFUrl(getExplotacionInfoImage());
    }
    return null;
}

/**
 * A non-null path overrides the URL in getExplotacionInfoImageLocalFile.
 */
public void setExplotacionInfoImageLocalPath (String data)
{
    valuesByColumn.put(thisTable.columnExplotacionInfoImageLocalPath, data);
}

public String getExplotacionInfoImageLocalPath ()
{
    return ((String)valuesByColumn.get(thisTable.columnExplotacionInfoImageLocalPath));
}
  

  public  void setExplotacionInfoImage (String data)
  {
     valuesByColumn.put(thisTable.columnExplotacionInfoImage, data);
  }


	
/** Accessors and mutators for the default_map_location field. */

public Double getDefaultMapLocationLatitude()
{
    return ((Double)valuesByColumn.get(thisTable.columnDefaultMapLocationLatitude));
} 

public Double getDefaultMapLocationLongitude()
{
    return ((Double)valuesByColumn.get(thisTable.columnDefaultMapLocationLongitude));
} 

public LatLng getDefaultMapLocation()
{
  if (default_map_location == null)
  {
    Double latitude = getDefaultMapLocationLatitude();
    Double longitude = getDefaultMapLocationLongitude();
    
    if ((latitude != null) && (longitude != null))
      default_map_location = new LatLng(latitude, longitude);
  }
    
  return default_map_location;
}

  

/**
 * Resets default_map_location, so the next read rebuilds the LatLng from the columns.
 */
public void setDefaultMapLocationLatitude (Double data)
{
   valuesByColumn.put(thisTable.columnDefaultMapLocationLatitude, data == null ? null : data);
   default_map_location = null;
}

public void setDefaultMapLocationLongitude (Double data)
{
   valuesByColumn.put(thisTable.columnDefaultMapLocationLongitude, data == null ? null : data);
   default_map_location = null;
}

/**
 * Writes or clears both coordinate columns, then drops the cached default_map_location.
 */
public void setDefaultMapLocation (LatLng data)
{
  if (data == null)
  {
    setDefaultMapLocationLatitude(null);
    setDefaultMapLocationLongitude(null);
  }
  else
  {
    setDefaultMapLocationLatitude(data.latitude);
    setDefaultMapLocationLongitude(data.longitude);
  }
  
  default_map_location = null;
} 


	
/** Accessors and mutators for the default_zoom_level field. */

  

  public Integer getDefaultZoomLevel()
  {
    return ((Integer)valuesByColumn.get(thisTable.columnDefaultZoomLevel));
  }

  

  public  void setDefaultZoomLevel (Integer data)
  {
     valuesByColumn.put(thisTable.columnDefaultZoomLevel, data);
  }


	
/** Accessors and mutators for the company_working_rules field. */

  

  public String getCompanyWorkingRules()
  {
    return ((String)valuesByColumn.get(thisTable.columnCompanyWorkingRules));
  }

public File getCompanyWorkingRulesLocalFile()
{
    if (getCompanyWorkingRulesLocalPath() != null)
    {
        return new File(getCompanyWorkingRulesLocalPath());
    }
    else if (getCompanyWorkingRules() != null) // exists url?
    {
        return MDFFileManager.getInstance().getFileForMDFUrl(getCompanyWorkingRules());
    }
    return null;
}

/**
 * A non-null path overrides the URL in getCompanyWorkingRulesLocalFile.
 */
public void setCompanyWorkingRulesLocalPath (String data)
{
    valuesByColumn.put(thisTable.columnCompanyWorkingRulesLocalPath, data);
}

public String getCompanyWorkingRulesLocalPath ()
{
    return ((String)valuesByColumn.get(thisTable.columnCompanyWorkingRulesLocalPath));
}
  

  public  void setCompanyWorkingRules (String data)
  {
     valuesByColumn.put(thisTable.columnCompanyWorkingRules, data);
  }


	
/** Accessors and mutators for the global_co2 field. */

  

  public Double getGlobalCo2()
  {
    return ((Double)valuesByColumn.get(thisTable.columnGlobalCo2));
  }

  

  public  void setGlobalCo2 (Double data)
  {
     valuesByColumn.put(thisTable.columnGlobalCo2, data);
  }


	
/** Accessors and mutators for the rate_app_ios_url field. */

  

  public String getRateAppIosUrl()
  {
    return ((String)valuesByColumn.get(thisTable.columnRateAppIosUrl));
  }

  

  public  void setRateAppIosUrl (String data)
  {
     valuesByColumn.put(thisTable.columnRateAppIosUrl, data);
  }


	
/** Accessors and mutators for the multiplier_seconds field. */

  

  public Float getMultiplierSeconds()
  {
    // Stored as Float, not Double, so values put into this column must be Float or this cast
    // fails.
    return ((Float)valuesByColumn.get(thisTable.columnMultiplierSeconds));
  }

  

  public  void setMultiplierSeconds (Float data)
  {
     valuesByColumn.put(thisTable.columnMultiplierSeconds, data);
  }


	
/** Accessors and mutators for the tickets_condiciones_info field. */

  

  public String getTicketsCondicionesInfo()
  {
    return ((String)valuesByColumn.get(thisTable.columnTicketsCondicionesInfo));
  }

  

  public  void setTicketsCondicionesInfo (String data)
  {
     valuesByColumn.put(thisTable.columnTicketsCondicionesInfo, data);
  }


	
/** Accessors and mutators for the tickets_splash_video field. */

  

  public String getTicketsSplashVideo()
  {
    return ((String)valuesByColumn.get(thisTable.columnTicketsSplashVideo));
  }

public File getTicketsSplashVideoLocalFile()
{
    if (getTicketsSplashVideoLocalPath() != null)
    {
        return new File(getTicketsSplashVideoLocalPath());
    }
    else if (getTicketsSplashVideo() != null) // exists url?
    {
        return MDFFileManager.getInstance().getFileForMDFUrl(getTicketsSplashVideo());
    }
    return null;
}

/**
 * A non-null path overrides the URL in getTicketsSplashVideoLocalFile.
 */
public void setTicketsSplashVideoLocalPath (String data)
{
    valuesByColumn.put(thisTable.columnTicketsSplashVideoLocalPath, data);
}

public String getTicketsSplashVideoLocalPath ()
{
    return ((String)valuesByColumn.get(thisTable.columnTicketsSplashVideoLocalPath));
}
  

  public  void setTicketsSplashVideo (String data)
  {
     valuesByColumn.put(thisTable.columnTicketsSplashVideo, data);
  }


	
/** Accessors and mutators for the menu_background_image field. */

  

  public String getMenuBackgroundImage()
  {
    return ((String)valuesByColumn.get(thisTable.columnMenuBackgroundImage));
  }

public File getMenuBackgroundImageLocalFile()
{
    if (getMenuBackgroundImageLocalPath() != null)
    {
        return new File(getMenuBackgroundImageLocalPath());
    }
    else if (getMenuBackgroundImage() != null) // exists url?
    {
        return MDFFileManager.getInstance().getFileForMDFUrl(getMenuBackgroundImage());
    }
    return null;
}

/**
 * A non-null path overrides the URL in getMenuBackgroundImageLocalFile.
 */
public void setMenuBackgroundImageLocalPath (String data)
{
    valuesByColumn.put(thisTable.columnMenuBackgroundImageLocalPath, data);
}

public String getMenuBackgroundImageLocalPath ()
{
    return ((String)valuesByColumn.get(thisTable.columnMenuBackgroundImageLocalPath));
}
  

  public  void setMenuBackgroundImage (String data)
  {
     valuesByColumn.put(thisTable.columnMenuBackgroundImage, data);
  }


	
/** Accessors and mutators for the status field. */

  

  public String getStatus()
  {
    return ((String)valuesByColumn.get(thisTable.columnStatus));
  }

  

  public  void setStatus (String data)
  {
     valuesByColumn.put(thisTable.columnStatus, data);
  }


	
/** Accessors and mutators for the useralta field. */

  

  public Long getUseralta()
  {
    // The user and fecha columns are read as Long. Storing an Integer there would break these
    // casts.
    return ((Long)valuesByColumn.get(thisTable.columnUseralta));
  }

  

  public  void setUseralta (Long data)
  {
     valuesByColumn.put(thisTable.columnUseralta, data);
  }


	
/** Accessors and mutators for the usermod field. */

  

  public Long getUsermod()
  {
    return ((Long)valuesByColumn.get(thisTable.columnUsermod));
  }

  

  public  void setUsermod (Long data)
  {
     valuesByColumn.put(thisTable.columnUsermod, data);
  }


	
/** Accessors and mutators for the userbaja field. */

  

  public Long getUserbaja()
  {
    return ((Long)valuesByColumn.get(thisTable.columnUserbaja));
  }

  

  public  void setUserbaja (Long data)
  {
     valuesByColumn.put(thisTable.columnUserbaja, data);
  }


	
/** Accessors and mutators for the fechaalta field. */

  

  public Long getFechaalta()
  {
    return ((Long)valuesByColumn.get(thisTable.columnFechaalta));
  }

  

  public  void setFechaalta (Long data)
  {
     valuesByColumn.put(thisTable.columnFechaalta, data);
  }


	
/** Accessors and mutators for the fechamod field. */

  

  public Long getFechamod()
  {
    return ((Long)valuesByColumn.get(thisTable.columnFechamod));
  }

  

  public  void setFechamod (Long data)
  {
     valuesByColumn.put(thisTable.columnFechamod, data);
  }


	
/** Accessors and mutators for the fechabaja field. */

  

  public Long getFechabaja()
  {
    return ((Long)valuesByColumn.get(thisTable.columnFechabaja));
  }

  

  public  void setFechabaja (Long data)
  {
     valuesByColumn.put(thisTable.columnFechabaja, data);
  }


	
/** Accessors and mutators for the sin_version field. */

  

  public Integer getSinVersion()
  {
    return ((Integer)valuesByColumn.get(thisTable.columnSinVersion));
  }

  

  public  void setSinVersion (Integer data)
  {
     valuesByColumn.put(thisTable.columnSinVersion, data);
  }

    
  /**
   * The creator always builds an AppInfo, the concrete subclass, and fills it from the parcel.
   * Because the constructor binds the new object to AppInfoTable.getCurrent, a current table must
   * exist when unparcelling.
   */
  public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>()
    {
      // reconstruct itself from parcel
      public AppInfo createFromParcel(Parcel in)
      {
          // The object is created first, so its column map exists before readFromParcel fills it.
          AppInfo object = new AppInfo();
          object.readFromParcel(in);
          return object;
      }

      public AppInfo[] newArray(int size)
      {
          // The array is empty of objects. Each slot is null until the parcel framework fills it.
          return new AppInfo[size];
      }
    };
}
