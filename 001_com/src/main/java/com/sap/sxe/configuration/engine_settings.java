package com.sap.sxe.configuration;

import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;

/**
 * class engine_settings is a container class for the engine configuration in AP_CFG/ENGINE/*.
 */
public class engine_settings {
    // a couple of string constants
    public static final String C_TRUE = "true";
    public static final String C_False = "false";
    
    // Where are we supposed to get the configuration from ?
    public static final String C_APPLICATION_NAME = "AP_CFG";
    public static final String C_LOGICAL_NAME = "ENGINE";

    public static final boolean C_CASEBASE_ACTIVE_DEFAULT = true;
    public static final boolean C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT_DEFAULT = false;
    public static final boolean C_DEFAULT_CONFLICT_RESOLUTION_ENABLED = true;
    public static final String C_CASEBASE_ACTIVE = "isCaseBaseActive";
    public static final String C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT = "isIgnoreUntreatableRuntimeConflict";
    public static final String C_DEFAULT_CONFLICT_RESOLUTION = "isAutoConflictResolution";
    
    public static final boolean C_USERDOMPREVIEW_DEFAULT = true;
    public static final String C_USERDOMPREVIEW = "isUserDomPreview";
    
    public static final boolean C_PMSINDEX_ON_DEFAULT = true;
    public static final String C_BOM_EXPLOSION_ORDER = "BomExplosionOrder";
    public static final String C_BOM_EXPLOSION_ORDER_DEFAULT = "BREADTH_FIRST";
    public static final String C_PMSINDEX_ON = "isPmsIndexOn";
    
    public static final int C_ATMSMODE_DEFAULT = 0;
    public static final String C_ATMSMODE = "atmsMode";

    // Variant table settings
    public static final String C_VARIANTTABLESETTINGS = "variantTableSettings";
    public static final String C_RESTRICTIONTRYPARTIALLOAD = "restrictionTryPartialLoad";
    public static final String C_RESTRICTIONREUSEHISTORY = "restrictionReuseHistory";
    public static final String C_RESTRICTIONREUSEDEPTH = "restrictionReuseDepth";
    public static final String C_PERFORMANCEENABLELOGGING = "performanceEnableLogging";    
    public static final String C_SINGLECALLMAXROWSMEMORY = "singleCallMaxRowsMemory";
    public static final String C_CSTR_INTERRUPT_ON = "isCstrInterrupt";    
    public static final boolean C_CSTR_INTERRUPT_ON_DEFAULT = false;
    public static final String C_OPTIONAL_CLASS_NODE_ENABLED =  "isOptionalClassNodeEnabled";    
    public static final boolean C_OPTIONAL_CLASS_NODE_ENABLED_DEFAULT = false;

    private static final ILoggingHandle logging =
        LoggingServiceFactory.getLoggingHandle( engine_settings.class.getName() );

    /*
     * Database connection mode setting
     */
    public static final String C_DBCONNECTION_MODE = "dbConnectionMode";
    public static final String C_DBCONNECTION_DEFAULT = "EXTRACT_DATA";
    
    /*
     * Open SQL connection mode
     */
    private static final String OPEN_SQL_CONN = "OPENSQL"; 

	public static final String C_DNN_MERGE_ENABLED  = "isDnnMergeEnabled";

    private static IAppConfigPropertyLoader propLoader;    

    //--------------------------------------------------------------------------
    static {    	
		// Linking AppConfigPropertyLoader can fail with NoClassDefFoundError when a class it needs
		// is absent at runtime. The dummy loader keeps this class initialisable, so every getter
		// still works by falling through to the ConfigManager lookup.
		try {
			propLoader = new AppConfigPropertyLoader();
		} catch (NoClassDefFoundError e) {
			propLoader = new AppConfigPropertyLoaderDummy();
		}
	}

    /**
     * Returns true if untreatable runtime conflicts are to be ignored
     * 
     * @return boolean value true if we are to ignore.
     *
     */
    public static boolean isIgnoreUntreatableRuntimeConflict() {
    	
    	// When the property loader reports app config in use, its answer is returned as is. The
    	// C_..._DEFAULT constant and the ConfigManager tree are not consulted on this path.
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT );
    	}
    		
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();

        // The default holds when the manager is unavailable, the config or root is null, or the
        // child node is absent.
        boolean l_returnValue = C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT_DEFAULT;

        if (l_configManager.isAvailable()) {
            // our configuration handling "black-magic":
            Configuration l_applicationConfig = null;
            // A ConfigException while retrieving AP_CFG/ENGINE ends the lookup with the default
            // rather than propagating.
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT);
                    if (l_temp != null) {
                        // The match is case-insensitive against "true", so "TRUE" or "True" yield
                        // true. Any other text, such as "yes" or "1", yields false rather than the
                        // default.
                        l_returnValue = (l_temp.getString()).equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }

        return l_returnValue;
    }

    /**
     * Returns true is case base is active and false if not active
     *
     * @return boolean value
     */
    public static boolean isCaseBaseActive() {
    	
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_CASEBASE_ACTIVE );
    	}
        // get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default is true, so only an explicit value other than "true" switches the case base
        // off.
        boolean l_returnValue = C_CASEBASE_ACTIVE_DEFAULT;

        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try { 
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_CASEBASE_ACTIVE);
                    if (l_temp != null) {
                        l_returnValue = l_temp.getString().equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }
        return l_returnValue;
    }

    /**
     * Returns true if User DOM preview should be shown
     *
     * @return boolean value
     */
    public static boolean isUserDomPreviewActive() {
    	
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_USERDOMPREVIEW );
    	}
        // get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default is true. A present node with any value except "true" (in any case) turns the
        // preview off.
        boolean l_returnValue = C_USERDOMPREVIEW_DEFAULT;

        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_USERDOMPREVIEW);
                    if (l_temp != null) {
                        l_returnValue = l_temp.getString().equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }
        return l_returnValue;
    }
    
    /**
     * Returns true if PMS index should be used
     *
     * @return boolean value
     */
    public static boolean isPmsIndexOn() {
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_PMSINDEX_ON );
    	}
    	
    	// get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default is true. The index is disabled only by a present node whose value is not
        // "true".
        boolean l_returnValue = C_PMSINDEX_ON_DEFAULT;

        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_PMSINDEX_ON);
                    if (l_temp != null) {
                        l_returnValue = l_temp.getString().equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }        
        return l_returnValue;
    }

    /**
     * Returns the configured ATMS mode; an unparsable value yields the default
     *
     * @return ATMS mode
     */
    public static int atmsMode() { 
    	// On this path the loader's integer is returned directly. The NumberFormatException
    	// fallback below applies only to the ConfigManager path.
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getIntPropFromAppCfg( C_ATMSMODE );
    	}
    	
    	// get the instance of the configuration handling magic
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        int l_returnValue = C_ATMSMODE_DEFAULT;

        if (l_configManager.isAvailable()) {
            // The outer try exists only to catch NumberFormatException from parseInt. The inner
            // try handles retrieval failure separately and returns early.
            try {
                // our configuration handling :
                Configuration l_applicationConfig = null;
                try {
                    l_applicationConfig =
                        l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
                } catch (ConfigException e) {
                    // if there is no configuration frontend - do nothing
                    return l_returnValue; // default behavior
                }

                ConfigNode l_root;

                if (l_applicationConfig != null) {
                    l_root = l_applicationConfig.getConfigNode();

                    // okay, now the real config load starts
                    if (l_root != null) {
                        ConfigNode l_temp;

                        l_temp = l_root.getChildNode(C_ATMSMODE);
                        if (l_temp != null) {
                            // The node text must be a plain decimal int. "2" gives 2, while "two",
                            // "2.0" or an empty string throw and fall back to 0.
                            l_returnValue = Integer.parseInt(l_temp.getString());
                        }
                    }
                }
            } catch (NumberFormatException e) {
                l_returnValue = C_ATMSMODE_DEFAULT;
            }
        }        
        return l_returnValue;        
    }

    /**
     * Returns true if BOM explosion order should be Breadth-First else no
     *
     * @return boolean for Breadth-First
     */
    public static boolean isBomExplosionBreadthFirst() {
    	
    	if ( propLoader.useAppCfg() ) {
    		// The order is compared by name against BREADTH_FIRST. A missing property (null) gives
    		// false here, whereas the ConfigManager path gives true when the node is missing.
    		String bomOrder = propLoader.getStringPropFromAppCfg( C_BOM_EXPLOSION_ORDER );
    		// Any value other than BREADTH_FIRST, ignoring case, such as "DEPTH_FIRST", counts as
    		// not breadth-first.
    		return bomOrder != null && bomOrder.equalsIgnoreCase( C_BOM_EXPLOSION_ORDER_DEFAULT );
    	}

    	// get the instance of the configuration handling "black-magic" 
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        String l_returnValue = C_BOM_EXPLOSION_ORDER_DEFAULT;

        // The result starts as true because the default string is compared with itself. Missing
        // configuration therefore means breadth-first.
        boolean l_result = l_returnValue.equalsIgnoreCase(C_BOM_EXPLOSION_ORDER_DEFAULT);
        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig( C_APPLICATION_NAME, C_LOGICAL_NAME );
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_result; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_BOM_EXPLOSION_ORDER);
                    if ( l_temp != null ) {
                        // A present node decides the result immediately. Only an exact
                        // case-insensitive BREADTH_FIRST returns true.
                        return l_temp.getString().equalsIgnoreCase( C_BOM_EXPLOSION_ORDER_DEFAULT );
                    }
                }
            }
        }        
        return l_result;
    }    
    
    /**
     * Returns the value of the given variant table setting, or null if it is not configured
     *
     * @return setting value
     */
    public static String getVariantTableSetting( String p_setting ) {
        
    	if ( propLoader.useAppCfg() ) {
    		// The flat property key joins the group and setting with a dot. For example,
    		// "restrictionReuseDepth" is looked up as
    		// "variantTableSettings.restrictionReuseDepth".
    		return propLoader.getStringPropFromAppCfg( C_VARIANTTABLESETTINGS + "." + p_setting );
    	}
    	
    	// get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();

        // There is no default for variant table settings. Callers receive null whenever the
        // setting is not found or retrieval fails.
        String l_returnValue = null;
        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                	// In the ConfigManager tree the setting lives one level deeper, under the
                	// variantTableSettings group node. Both levels must exist for a value to be
                	// returned.
                	ConfigNode l_temp = l_root.getChildNode( C_VARIANTTABLESETTINGS );
                    
                	if ( l_temp != null ) {
                		l_temp = l_temp.getChildNode( p_setting );
                		
                		if( l_temp != null ) {
	                        // The raw string is returned without trimming or parsing. Interpreting
	                        // it is left to the caller.
	                        l_returnValue = l_temp.getString();
	                    }
                	}
                }
            }
        }

        return l_returnValue;
    }

    /**
     * Returns true if constraint interrupt is switched on
     *
     * @return boolean value - default false
     */
    public static boolean isCstrInterruptOn() {
    	
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_CSTR_INTERRUPT_ON );
    	}

    	// get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default is false, so interrupts stay off unless the node says "true".
        boolean l_returnValue = C_CSTR_INTERRUPT_ON_DEFAULT;        

        if (l_configManager.isAvailable()) {
           // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig( C_APPLICATION_NAME, C_LOGICAL_NAME );
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
           }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_CSTR_INTERRUPT_ON);
                    if (l_temp != null) {
                        l_returnValue = l_temp.getString().equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }
        return l_returnValue;
    }
    
    /**
     * Returns true if optional class node support is enabled 
     *
     * @return boolean value - default false 
     */
    public static boolean isOptionalClassNodeEnabled() {
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_OPTIONAL_CLASS_NODE_ENABLED );
    	}
    	
    	// get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default is false. Only an explicit "true", in any case, enables optional class
        // nodes.
        boolean l_returnValue = C_OPTIONAL_CLASS_NODE_ENABLED_DEFAULT;        

        if (l_configManager.isAvailable()) {
           // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig( C_APPLICATION_NAME, C_LOGICAL_NAME );
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
           }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_OPTIONAL_CLASS_NODE_ENABLED);
                    if (l_temp != null) {
                        l_returnValue = l_temp.getString().equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }
        return l_returnValue;
    }
    
    /**
     * Returns true if Auto Conflict Resolution is a valid option
     *
     * @return boolean value
     */
    public static boolean isAutoConflictResolutionEnabled() {
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg( C_DEFAULT_CONFLICT_RESOLUTION );
    	}
    	
    	// get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default is true. A present node with any value other than "true" disables automatic
        // conflict resolution.
        boolean l_returnValue = C_DEFAULT_CONFLICT_RESOLUTION_ENABLED;

        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_DEFAULT_CONFLICT_RESOLUTION);
                    if (l_temp != null) {
                        l_returnValue = l_temp.getString().equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }
        return l_returnValue;
    }
    
    /**
     * Returns the configured mode of connection to the database
     *
     * @return connection mode, default EXTRACT_DATA
     */
    public static String dbConnectionMode() {
    	// On the app config path the loader's string is returned without the EXTRACT_DATA default
    	// and without the debug log below.
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getStringPropFromAppCfg( C_DBCONNECTION_MODE );
    	}
    	
    	// get the instance of the configuration handling "black-magic"
        com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManager l_configManager = com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerFactory.getInstance();
        String l_returnValue = C_DBCONNECTION_DEFAULT;

        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            
            try {
                l_applicationConfig =
                    l_configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
            } catch (ConfigManagerException e) {
                // if there is no configuration frontend do nothing
                return l_returnValue; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_DBCONNECTION_MODE);
                    if (l_temp != null) {
                        // The configured text is returned verbatim. No check is made that it names
                        // a known mode such as EXTRACT_DATA or OPENSQL.
                        l_returnValue = l_temp.getString();
                    }
                }
            }
        }
        // The chosen mode is logged at debug level on every ConfigManager-path call, including
        // when the default is used.
        logging.debugT("Mode of connection to database is " + l_returnValue);       
        return l_returnValue;
    }

    /**
     * Returns true if DNN merge is enabled
     *
     * @return boolean value - default false
     */
    public static boolean isDnnMergeEnabled() {
    	if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg(C_DNN_MERGE_ENABLED);
    	}
    	
    	// get the instance of the configuration handling "black-magic"
        ConfigManager l_configManager = ConfigManagerFactory.getInstance();
        // The default false is written as a literal here, since no C_..._DEFAULT constant exists
        // for DNN merge.
        boolean l_returnValue = false;

        if (l_configManager.isAvailable()) {
            // our configuration handling :
            Configuration l_applicationConfig = null;
            try {
            	 l_applicationConfig = l_configManager.retrieveConfig( C_APPLICATION_NAME, C_LOGICAL_NAME );
            } catch (ConfigException e) {
                // if there is no configuration frontend do nothing
                return false; // default behavior
            }

            ConfigNode l_root;

            if (l_applicationConfig != null) {
                l_root = l_applicationConfig.getConfigNode();

                // okay, now the real config load starts
                if (l_root != null) {
                    ConfigNode l_temp;                    

                    l_temp = l_root.getChildNode(C_DNN_MERGE_ENABLED);
                    if (l_temp != null) {
                        l_returnValue = (l_temp.getString()).equalsIgnoreCase(C_TRUE);
                    }
                }
            }
        }

        return l_returnValue;
    }
    
	public static final String C_RELOADKBWITHDATE = "isReloadKBWithDate";

	/**
	 * Returns true if the KB should be reloaded with date
	 * 
	 * @return boolean value - default false
	 */
	public static boolean isReloadKbWithDate()
	{
		if ( propLoader.useAppCfg() ) {
    		return propLoader.getBoolPropFromAppCfg(C_RELOADKBWITHDATE);
    	}
		
		// get the instance of the configuration handling "black-magic"
		ConfigManager l_configManager = ConfigManagerFactory.getInstance();
		// The default false is written as a literal, matching the javadoc. Only an explicit "true"
		// enables reloading with date.
		boolean l_returnValue = false;
		if (l_configManager.isAvailable()) {
			// our configuration handling :
			Configuration l_applicationConfig = null;
			try {
				l_applicationConfig = l_configManager.retrieveConfig(
						C_APPLICATION_NAME, C_LOGICAL_NAME);
			} catch (ConfigException e) {
				// if there is no configuration frontend do nothing
				return l_returnValue; // default behavior
			}
			ConfigNode l_root;
			if (l_applicationConfig != null) {
				l_root = l_applicationConfig.getConfigNode();

				// okay, now the real config load starts
				if (l_root != null) {
					ConfigNode l_temp;
					l_temp = l_root.getChildNode(C_RELOADKBWITHDATE);
					if (l_temp != null) {
						l_returnValue = (l_temp.getString())
								.equalsIgnoreCase(C_TRUE);
					}
				}
			}
		}
		return l_returnValue;
	}
}
