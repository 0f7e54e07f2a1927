package com.sap.sxe.configuration;

import com.sap.engine.services.configuration.appconfiguration.ApplicationPropertiesAccess;
import com.sap.tc.logging.Location;

import java.util.Iterator;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 
 * <p>
 * Reads configuration values fromt the application configuration 
 * ({@link ApplicationPropertiesAccess}).
 * </p>
 *
 */
public class AppConfigPropertyLoader implements IAppConfigPropertyLoader{
  // log location
  private static Location            location         = Location.getLocation(AppConfigPropertyLoader.class);
  
  /**
   * The controlling property, which determines whether properties are read
   * from configuration file or application configuration.
   */
  private static final String        PROP_READ_FROM_APP_CFG = "readFromAppConfig";
  
  
  /** Flag indicating whether the init is finished. */
  private         boolean            isInitialized          = false;
  
  /** Indicates the 'readFromAppConfig' value.*/
  private         boolean            useAppCfgProps         = false;
  
  /** The parsed application cofiguration. */
  private         Properties         appCfgProps            = null;

  
  /**
   * Initializes the properties with default values, overrides them with the
   * values from the application configuration and evaluates the property
   * 'readFromAppConfig'.
   */
  private void initApplicationCfgProperties(){
    
    // Runs once per instance. Not synchronized, so concurrent first calls can both build the map.
    if( isInitialized ){
      return;
    } 
    
    // initialize all IPC properties with default values
    
    appCfgProps = new Properties();
    // These defaults stay in effect for any key the application configuration does not supply.
    appCfgProps.setProperty("isIgnoreUntreatableRuntimeConflict", Boolean.toString(false));
    appCfgProps.setProperty("isCaseBaseActive",                   Boolean.toString(true));
    appCfgProps.setProperty("isUserDomPreview",                   Boolean.toString(true));
    appCfgProps.setProperty("isPmsIndexOn",                       Boolean.toString(true));
    appCfgProps.setProperty("atmsMode",                           Integer.toString(0));
    appCfgProps.setProperty("BomExplosionOrder",                  "BREADTH_FIRST");
    appCfgProps.setProperty("isCstrInterrupt",                    Boolean.toString(false));
    appCfgProps.setProperty("isOptionalClassNodeEnabled",         Boolean.toString(false));
    appCfgProps.setProperty("isAutoConflictResolution",           Boolean.toString(true));
    appCfgProps.setProperty("dbConnectionMode",                   "EXTRACT_DATA");
    appCfgProps.setProperty("isDnnMergeEnabled",                  Boolean.toString(false));
    
    // if some other configuration values exist in the application configuration, they are used
    // instead of the default ones
    ApplicationPropertiesAccess appCfgPropAcces = null;
    Properties allCfgProps = null;
    InitialContext ctx = null;
    try{
      ctx = new InitialContext();
      appCfgPropAcces = (ApplicationPropertiesAccess)ctx.lookup( "ApplicationConfiguration" );
      allCfgProps = appCfgPropAcces.getApplicationProperties();
    }
    catch( NamingException e ){
      // When the lookup fails, allCfgProps stays null and only the defaults above are used.
      location.warningT( "Could not read IPC engine settings from application " +
      								   	 "configuration properties." );
    }
    finally{
      if( ctx != null ){
        try{
          ctx.close();
        }
        catch( NamingException e ){
          location.warningT( "Could not close naming context." );
        }
      }
    }
    
    // Only keys with this prefix are taken, with the prefix cut off, e.g. "fbs.slc.ipc.atmsMode"
    // overrides "atmsMode".
    String prefix = "fbs.slc.ipc.";
    int index = prefix.length();
    if( allCfgProps != null ){
      Iterator<Object> it = allCfgProps.keySet().iterator();
      String tmpKey = null;
      String tmpVal = null;
      while( it.hasNext() ){
        tmpKey = (String)it.next();
        tmpVal = (String)allCfgProps.get(tmpKey);
        // remove the prefix from the key
        if( tmpKey.startsWith(prefix) && tmpVal != null ){
          appCfgProps.put( tmpKey.substring(index), tmpVal );
        }
      }
    }
    
    // set 'readFromAppConfig' 
    String readFromAppCfg = (String)appCfgProps.get(PROP_READ_FROM_APP_CFG);
    // The flag has no default, so it is false unless the configuration sets
    // "fbs.slc.ipc.readFromAppConfig" to "true" in any case.
    useAppCfgProps = Boolean.parseBoolean(readFromAppCfg);
    
    isInitialized = true;
  }

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getStringPropFromAppCfg(java.lang.String)
   */
  public String getStringPropFromAppCfg( String propName ){
    if( propName == null ){
      throw new IllegalArgumentException( "The passed parameter may not be null." );
    }
    
    // init the properties if no done yet
    initApplicationCfgProperties();
    
    // Returns null for an unknown name.
    return (String)appCfgProps.get(propName);
  }
  
  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getBoolPropFromAppCfg(java.lang.String)
   */
  public boolean getBoolPropFromAppCfg( String propName ){
    // A missing or non-"true" value gives false.
    return Boolean.parseBoolean(getStringPropFromAppCfg(propName));
  }
  
  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getIntPropFromAppCfg(java.lang.String)
   */
  public int getIntPropFromAppCfg( String propName ){
    String propValue = getStringPropFromAppCfg(propName);
    int intPropValue = 0;
    try{
      // A missing or non-numeric value gives 0; parseInt on null throws NumberFormatException,
      // which is caught here.
      intPropValue = Integer.parseInt(propValue);
    }
    catch( NumberFormatException e ){
    }
    
    return intPropValue;
  }

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getDoublePropFromAppCfg(java.lang.String)
   */
  public double getDoublePropFromAppCfg( String propName ){
    String propValue = getStringPropFromAppCfg(propName);
    double doublePropValue = 0;
    try{
      // A missing or non-numeric value gives 0, as for integers.
      doublePropValue = Double.parseDouble(propValue);
    }
    catch( NumberFormatException | NullPointerException e ){
    }
    
    return doublePropValue;
  }

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#useAppCfg()
   */
  public boolean useAppCfg(){
    // set the booleans if not done yet
    initApplicationCfgProperties();
    return useAppCfgProps;
  }
}
