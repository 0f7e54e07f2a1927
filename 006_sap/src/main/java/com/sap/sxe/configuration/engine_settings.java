/*
 * Holds the configuration engine's runtime switches as static fields and loads them on first use
 * from one of two sources: an application property loader, or a node tree returned by the
 * configuration manager. Most getters call ensure_initialized first. It fetches the root node and
 * reads every key through the typed helpers (getStringValue, getBooleanValue, getIntegerValue,
 * getDoubleValue), each with its declared default, then marks the class as loaded so later calls
 * only return the cached fields. The static block picks the property loader before anything else
 * runs, and its useAppCfg answer decides, for every helper, which of the two sources is read.
 * Setters and getMappedCommand write into the same shared fields and command cache at runtime.
 */
package com.sap.sxe.configuration;

import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManager;
import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerException;
import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerFactory;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is static, so every caller in the same class loader shares one set of values and one
 * load.
 */
public class engine_settings {
	/**
	 * getBooleanValue compares node text against this string ignoring case, so "TRUE" and "True"
	 * count as true and every other text counts as false.
	 */
	public static final String C_TRUE = "true";
	public static final String C_False = "false";
	
	/**
	 * Both names are passed to retrieveConfig to select the engine's configuration, and the
	 * application name also appears in log messages.
	 */
	public static final String C_APPLICATION_NAME = "AP_CFG";
	public static final String C_LOGICAL_NAME = "ENGINE";
	
	
	/**
	 * Each key below is looked up either as a child node of the root or, in property-loader mode,
	 * passed unchanged to the loader; the matching _DEFAULT constant is used when node mode finds
	 * no value.
	 */
	public static final String C_CASEBASE_ACTIVE = "isCaseBaseActive";
	public static final boolean C_CASEBASE_ACTIVE_DEFAULT = true;
	
	public static final String C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT = "ignoreUntreatableRuntimeConflict";
	public static final boolean C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT_DEFAULT = false;
	
	public static final String C_DEFAULT_CONFLICT_RESOLUTION = "isAutoConflictResolution";
	public static final boolean C_DEFAULT_CONFLICT_RESOLUTION_ENABLED = true;
	
	public static final String C_USERDOMPREVIEW = "isUserDomPreview";
	public static final boolean C_USERDOMPREVIEW_DEFAULT = true;
	
	public static final String C_BOM_EXPLOSION_ORDER = "BomExplosionOrder";
	public static final String C_BOM_EXPLOSION_ORDER_DEFAULT = "BREADTH_FIRST";
	
	
	public static final String C_PMSINDEX_ON = "isPmsIndexOn";
	public static final boolean C_PMSINDEX_ON_DEFAULT = true;
	
	public static final String C_ATMSMODE = "atmsMode";
	public static final int C_ATMSMODE_DEFAULT = 0;
	
	/**
	 * Although the key is private, atmsTimeout and getLogSettingsAsString expose the loaded value.
	 */
	private static final String C_ATMS_TIMEOUT = "atmsTimeout";
	private static final int C_ATMS_TIMEOUT_DEFAULT = 5000;

	
	/**
	 * Variant-table keys carry this prefix because they are read from the child node of the same
	 * name. splitSubRootNameFromKey strips the prefix again, so
	 * "variantTableSettings.enableQueryCache" is looked up as child "enableQueryCache", while the
	 * property loader receives the full dotted key.
	 */
	public static final String C_VARIANTTABLESETTINGS = "variantTableSettings";
	public static final String C_SINGLE_CALL_MAX_ROWS_MEMORY = C_VARIANTTABLESETTINGS + ".singleCallMaxRowsMemory";
	public static final String C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY 	= C_VARIANTTABLESETTINGS + ".maxRowCountForInitialLoadInMemory";
	public static final String C_RESTRICTION_REUSE_HISTORY = C_VARIANTTABLESETTINGS + ".restrictionReuseHistory";
	public static final String C_ENABLE_QUERY_CACHE = C_VARIANTTABLESETTINGS + ".enableQueryCache";
	public static final String C_RESTRICTION_REUSE_DEPTH = C_VARIANTTABLESETTINGS + ".restrictionReuseDepth";
	public static final String C_MIN_ROWS_QUERY_CACHE = C_VARIANTTABLESETTINGS + ".minTableRowsForQueryCache";
	public static final String C_PERFORMANCE_ENABLE_LOGGING = C_VARIANTTABLESETTINGS + ".performanceEnableLogging";
	public static final String C_RESTRICTIONTRYPARTIALLOAD = "restrictionTryPartialLoad";
	
	public static final String C_CSTR_INTERRUPT_ON = "isCstrInterrupt";
	public static final boolean C_CSTR_INTERRUPT_ON_DEFAULT = false;
	
	public static final String C_OPTIONAL_CLASS_NODE_ENABLED = "isOptionalClassNodeEnabled";
	public static final boolean C_OPTIONAL_CLASS_NODE_ENABLED_DEFAULT = false;
	
	public static final String C_DBCONNECTION_MODE = "dbConnectionMode";
	final static String C_DBCONNECTION_MODE_DEFAULT = "EXTRACT_DATA";
	
	/**
	 * Configuration key: "ignoreIncompletenessOfInvisibleCstics".
     * Config values:
     * <ul><li>true: We will assume that the internal characteristics that are not
     * specified by the user at least have one assigned value internally.</li>
	 * <li>false (default): By default, we will treat those characteristics as incomplete and
	 * will enumerate and highlight them in the error messages.</li></ul>
	 */
	private static final String C_IGNORE_INCOMPL_OF_INV_CSTICS = "ignoreIncompletenessOfInvisibleCstics";
	private static final boolean C_IGNORE_INCOMPL_OF_INV_CSTICS_DEFAULT = false;
	
	/**
	 * Configuration key: "ConflictTraceDetailLevel".
	 * The level of the details that we want to see in the traces about the conflict details.
	 */
	private static final String C_CONFLICT_TRACE_DETAIL_LEVEL = "ConflictTraceDetailLevel";
	private static final int C_CONFLICT_TRACE_DETAIL_LEVEL_DEFAULT = 3;
	
	/**
	 * Configuration key: "isConflictingCsticVisible".
     * Config values:
     * <ul><li>true: In the generated (SAT) conflict details for inconsistencies, we will
	 * display the internal characteristic (that is not included in the C120 section)
	 * which caused this inconsistency and the corresponding product code.</li>
	 * <li>false (default): We will display only the characteristic from the C120 section
	 * which caused this inconsistency and the corresponding product code. We will not
	 * display the internal characteristic corresponding to it, if applicable.</li></ul>
	 */
	private static final String C_IS_CONFLICTING_CSTIC_VISIBLE = "isConflictingCsticVisible";
	private static final boolean C_IS_CONFLICTING_CSTIC_VISIBLE_DEFAULT = false;
	
	/************************************************************************************
     * Configuration parameters for handling user input exits                           *
     ************************************************************************************/
	 
	 private static final String C_USER_INPUT_MODIFIER = "userInputModifierExitImpl";
	 /**
	  * Fully qualified class name that getUserInputModifier returns when the node tree has no
	  * value for the key.
	  */
	 private static final String C_DEFAULT_USER_INPUT_MODIFIER = "com.sap.custdev.projects.fbs.slc.cfg.command.DefaultUserInputModiferExitImpl";
	 
	//________________________________________________________________________________________________//
	public static final String C_DNN_MERGE_ENABLED = "isDnnMergeEnabled";
	public static final boolean C_DNN_MERGE_ENABLED_DEFAULT = false;
	public static final String C_RELOADKBWITHDATE = "isReloadKBWithDate";
	public static final boolean C_RELOADKBWITHDATE_DEFAULT = false;

	/**
	 * The "exit." keys are read from the root node itself; the prefix stays part of the child name
	 * unless the root's own name occurs in the key.
	 */
	public static final String C_IS_LOAD_EXITS_FROM_DB_ENABLED = "exit.isLoadExitsFromDbEnabled";
    public static final boolean C_IS_LOAD_EXITS_FROM_DB_ENABLED_DEFAULT = false;  
	public static final String C_PRELOAD_EXIT_RESOURCES = "exit.preLoadUserExitResources";
    public static final boolean C_PRELOAD_EXIT_RESOURCES_DEFAULT = false;  
    public static final String C_USE_ABAP_BACKEND = "exit.useAbapBackEnd";
    public static final boolean C_USE_ABAP_BACKEND_DEFAULT = false;  
    public static final String C_RFC_DESTINATION = "exit.rfcDestinationName";
    public static final String C_RFC_DESTINATION_DEFAULT = "SPACE";
    
    public static final String C_FULL_DEFAULT_REPROMOTION = "isFullDefaultRePromotion";
	public static final boolean C_FULL_DEFAULT_REPROMOTION_ENABLED = false;
	
    public static final String C_ENABLE_DEFAULT_INTERACTIVEPRICING = "enableDefaultInteractivePrice";
    public static final boolean C_ENABLE_DEFAULT_INTERACTIVEPRICING_DEFAULT = false;
    
    public static final String C_CHECK_SUBKB_ON_RELOAD = "checkSubKbOnReload";
	public static final boolean C_CHECK_SUBKB_ON_RELOAD_DEFAULT = false;
	public static final String C_IS_NEW_CSTICS_IN_DELTA_ENABLED = "includeNewCsticsInDelta";
	public static final boolean C_IS_NEW_CSTICS_IN_DELTA_ENABLED_DEFAULT = false;
	public static final String C_NUMERIC_ID_CONVERTER_CLASS = "numericIdConverterClass";
	public static final String C_NUMERIC_ID_CONVERTER_CLASS_DEFAULT = "com.sap.sxe.util.product.null_id_converter";
	public static final String C_IS_INSTANCES_BEYOND_LIMIT_ALLOWED_OF_BOM = "session.instances.bom.unlimited";
	public static final boolean C_IS_INSTANCES_BEYOND_LIMIT_ALLOWED_OF_BOM_DEFAULT = true;
	public static final String C_INSTANCES_PER_SESSION_MAX_LIMIT = "session.instances.limit";
	public static final int C_INSTANCES_PER_SESSION_MAX_LIMIT_DEFAULT = 5000;
	public static final String C_ITEM_CONTEXT_USER_EXIT_IMPL = "itemContextUserExitImpl";
	public static final String C_DEFAULT_ITEM_CONTEXT_USER_EXIT_IMPL = "com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.impl.DefaultInteractivePricingDetermineItemContextService";
	public static final String C_ENABLE_USER_INPUT_UPDATE = "enableUserInputUpdate";
	public static final boolean C_DEFAULT_ENABLE_USER_INPUT_UPDATE = false;
	
	public static final String C_INSTANCE_ID_CSTIC_NAME = "instanceIdCstic";
	public static final String C_DEFAULT_INSTANCE_ID_CSTIC_NAME = "INSTANCE_ID";
	
	public static final String C_NUMERICAL_COMPARISON_PRECISION = "numericalComparisonPrecision";
	/**
	 * With this default the derived coefficient is 1.5e-6 × 6.666666666666667 ≈ 1.0e-5.
	 */
	public static final double C_NUMERICAL_COMPARISON_PRECISION_DEFAULT = 1.5e-6;
	public static final int 	C_INSTANCES_BEYOND_LIMIT_ALLOWED_DETERMINE_FACTOR = -1;
    
    public static final String C_ENABLE_DELTA_LOAD_UPDATE = "enableDeltaLoadUpdate";
    public static final boolean C_ENABLE_DELTA_LOAD_UPDATE_DEFAULT = false;
    /**
     * Starts false and changes only during the load or never; enableDeltaLoadUpdate reads it
     * without triggering the load.
     */
    private static boolean cv_enable_delta_load_update = false;
	
    //________________________________________private vars_____________________________
    
	private static boolean cv_is_initialized = false;
	private static boolean cv_case_base_active;
	private static boolean cv_conflict_resolution_enabled;
	private static boolean cv_userdompreview;
	private static String cv_bom_explosion_order;
	private static boolean cv_pmsindex_on;
	private static int cv_atms_mode;
	private static int cv_atms_timeout;
	/**
	 * The five variant-table strings stay null unless the variantTableSettings child node exists
	 * and holds the key; getVariantTableSetting passes that null on.
	 */
	private static String cv_single_call_max_rows_memory;
	private static String cv_max_row_count_for_initial_load_in_memory;
	private static String cv_restriction_reuse_history;
	private static String cv_restriction_reuse_depth;
	private static boolean cv_enable_query_cache;
	/**
	 * Stays 0, and cv_enable_query_cache stays false, when the variantTableSettings child node is
	 * missing, because the literal defaults 500 and true apply only inside that branch.
	 */
	private static int cv_min_table_rows_for_query_cache;
	private static String cv_performance_enable_logging;
	private static boolean cv_cstr_interrupt_on;
	private static boolean cv_optional_class_node_enabled;
	private static String cv_dbconnection_mode;
	private static boolean cv_ignore_incompl_of_inv_cstics;
	private static int cv_conflict_trace_detail_level;
	private static boolean cv_is_conflicting_cstic_visible;
	private static boolean  cv_is_interactive_pricing_enabled;
	private static boolean cv_is_instances_beyond_limit_allowed_of_bom;
	private static int cv_instances_per_session_max_limit;
	private static String cv_item_context_user_exit_impl ;
	private static String cv_user_input_modifier;
	private static boolean cv_enable_user_input_update;

    /**
     * Precision and coefficient change together: both places that assign the precision recompute
     * the coefficient as precision × C_INTERNAL_PRECISION_FACTOR.
     */
    private static double  cv_numerical_comparison_precision;
    private static double  cv_numerical_comparison_precision_coeff;
    
	// Factor turning the user comparison precision into the internal one.
    public static final double   C_INTERNAL_PRECISION_FACTOR = 6.666666666666667;

	private static boolean cv_dnn_merge_enabled;
	private static boolean cv_reload_with_kb_date;
	private static boolean cv_check_subkb_on_reload;
	private static boolean cv_is_load_exits_from_db_enabled;
	private static boolean cv_preLoad_UserExit_Resources;
	private static boolean cv_is_new_cstics_in_delta_enabled;
	private static String cv_instance_id_cstic_name;
	private static String cv_numeric_id_converter_class;
	private static boolean cv_use_abap_backend;
	private static String cv_rfc_destination;

	/**
	 * Assigned once in the static block, before any lookup can run; every helper asks it whether
	 * to read from properties or from the node tree.
	 */
	private static IAppConfigPropertyLoader propLoader;
	
	private static final ILoggingHandle _location = 
	    				LoggingServiceFactory.getLoggingHandle(engine_settings.class.getName());
	    
	static{
		// Constructing AppConfigPropertyLoader can throw NoClassDefFoundError when a class it
		// needs cannot be loaded; catching it keeps this class usable with
		// AppConfigPropertyLoaderDummy as the loader.
		try {
			propLoader = new AppConfigPropertyLoader();
		} catch (NoClassDefFoundError e) {
			_location.warningT("Could not initialize SSC application properties : " + e.getMessage());
			propLoader = new AppConfigPropertyLoaderDummy();
		}
	}
	
	/**
	 * Loads every setting once. Setters called before the first load are overwritten by it unless
	 * the load takes the error branch, so call a getter before overriding a value.
	 */
	private static void ensure_initialized() 
	{
		if (cv_is_initialized)
		{
			return;
		}

		// May be null when the configuration manager is unavailable, when retrieval throws, or
		// when no configuration exists.
		ConfigNode root = getConfigRootNode();
		
		// The load fails only when there is no node tree and property-loader mode is off; with
		// useAppCfg true a null root is acceptable because the helpers never touch root in that
		// mode.
		if (root == null && propLoader.useAppCfg() == false) {
			_location.errorT("Could not load VMC settings for "
					+ C_APPLICATION_NAME + " Engine - Config root node is null");
		}
		else{
			// In property-loader mode each helper returns whatever the loader gives and ignores
			// the default passed here; in node mode the default stands when the child node or its
			// text is missing.
			cv_case_base_active = getBooleanValue(root, C_CASEBASE_ACTIVE, C_CASEBASE_ACTIVE_DEFAULT);
	
			cv_conflict_resolution_enabled = getBooleanValue(root, C_DEFAULT_CONFLICT_RESOLUTION,
					                                                                C_DEFAULT_CONFLICT_RESOLUTION_ENABLED);
	
			cv_userdompreview = getBooleanValue(root, C_USERDOMPREVIEW, C_USERDOMPREVIEW_DEFAULT);
	
			cv_bom_explosion_order = getStringValue(root, C_BOM_EXPLOSION_ORDER, C_BOM_EXPLOSION_ORDER_DEFAULT);
	
			cv_pmsindex_on = getBooleanValue(root, C_PMSINDEX_ON,C_PMSINDEX_ON_DEFAULT);
	
			cv_atms_mode = getIntegerValue(root, C_ATMSMODE, C_ATMSMODE_DEFAULT);
			
			cv_atms_timeout = getIntegerValue(root, C_ATMS_TIMEOUT, C_ATMS_TIMEOUT_DEFAULT);
	
			cv_cstr_interrupt_on = getBooleanValue(root, C_CSTR_INTERRUPT_ON, C_CSTR_INTERRUPT_ON_DEFAULT);
			
			cv_optional_class_node_enabled = getBooleanValue(root, C_OPTIONAL_CLASS_NODE_ENABLED, C_OPTIONAL_CLASS_NODE_ENABLED_DEFAULT);
	
			cv_dbconnection_mode = getStringValue(root, C_DBCONNECTION_MODE, C_DBCONNECTION_MODE_DEFAULT);
			
			cv_ignore_incompl_of_inv_cstics = getBooleanValue(root, C_IGNORE_INCOMPL_OF_INV_CSTICS, C_IGNORE_INCOMPL_OF_INV_CSTICS_DEFAULT);
			
			cv_conflict_trace_detail_level = getIntegerValue(root, C_CONFLICT_TRACE_DETAIL_LEVEL, C_CONFLICT_TRACE_DETAIL_LEVEL_DEFAULT);
			
			cv_is_conflicting_cstic_visible = getBooleanValue(root, C_IS_CONFLICTING_CSTIC_VISIBLE, C_IS_CONFLICTING_CSTIC_VISIBLE_DEFAULT);
			
			cv_is_interactive_pricing_enabled = getBooleanValue(root, C_ENABLE_DEFAULT_INTERACTIVEPRICING, C_ENABLE_DEFAULT_INTERACTIVEPRICING_DEFAULT);
			
			cv_is_instances_beyond_limit_allowed_of_bom = getBooleanValue(root, C_IS_INSTANCES_BEYOND_LIMIT_ALLOWED_OF_BOM, C_IS_INSTANCES_BEYOND_LIMIT_ALLOWED_OF_BOM_DEFAULT);
			
			cv_instances_per_session_max_limit = getIntegerValue(root, C_INSTANCES_PER_SESSION_MAX_LIMIT, C_INSTANCES_PER_SESSION_MAX_LIMIT_DEFAULT);
	
			// Cleared before the optional variant-table block, so a missing child node leaves
			// these values null rather than keeping earlier contents.
			cv_single_call_max_rows_memory = null;
			cv_max_row_count_for_initial_load_in_memory = null;
			cv_restriction_reuse_history = null;
			cv_restriction_reuse_depth = null;
			cv_performance_enable_logging = null;
			


			// These two fields and the exclude flags below are declared further down; static
			// fields can be used here regardless of where they are declared.
			cv_restore_with_user_input = getBooleanValue(root, C_RESTORE_WITH_USER_INPUT, C_RESTORE_WITH_USER_INPUT_DEFAULT);
			cv_retry_restore_with_config_xml = getBooleanValue(root, C_RETRY_RESTORE_WITH_CONFIG_XML, C_RETRY_RESTORE_WITH_CONFIG_XML_DEFAULT);
	
			cv_item_context_user_exit_impl =
			getStringValue(root, C_ITEM_CONTEXT_USER_EXIT_IMPL, C_DEFAULT_ITEM_CONTEXT_USER_EXIT_IMPL);
			
			cv_exclude_adt_cstics_from_output = getBooleanValue(root, C_EXCLUDE_ADT_CSTICS_FROM_OUTPUT, C_EXCLUDE_ADT_CSTICS_FROM_OUTPUT_DEFAULT);
			cv_exclude_invisible_cstics_from_output = getBooleanValue(root, C_EXCLUDE_INVISIBLE_CSTICS_FROM_OUTPUT, C_EXCLUDE_INVISIBLE_CSTICS_FROM_OUTPUT_DEFAULT);
			// root can be null here only in property-loader mode; the variant-table block is then
			// skipped, so none of its seven values are read from the loader either.
			ConfigNode vtab_settings = root == null ? null : root.getChildNode(engine_settings.C_VARIANTTABLESETTINGS);
			if (vtab_settings != null) {
				// The prefixed key is passed, and splitSubRootNameFromKey cuts it back to the
				// short child name because vtab_settings carries the prefix as its name.
				cv_single_call_max_rows_memory = getStringValue(
						vtab_settings, C_SINGLE_CALL_MAX_ROWS_MEMORY, null);
	
				cv_max_row_count_for_initial_load_in_memory = getStringValue(
						vtab_settings, C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY,
						null);
	
				cv_restriction_reuse_history = getStringValue(
						vtab_settings, C_RESTRICTION_REUSE_HISTORY, null);
	
				cv_restriction_reuse_depth = getStringValue(
						vtab_settings, C_RESTRICTION_REUSE_DEPTH, null);
	
				// Unlike the other keys, the true and 500 defaults are literals here rather than
				// named constants.
				cv_enable_query_cache = getBooleanValue(
						vtab_settings, C_ENABLE_QUERY_CACHE, true);
	
				cv_min_table_rows_for_query_cache = getIntegerValue(
						vtab_settings, C_MIN_ROWS_QUERY_CACHE, 500);
	
				cv_performance_enable_logging = getStringValue(
						vtab_settings, C_PERFORMANCE_ENABLE_LOGGING, null);
	
			}
	
			cv_dnn_merge_enabled = getBooleanValue(root, C_DNN_MERGE_ENABLED,
					C_DNN_MERGE_ENABLED_DEFAULT);
	
			cv_reload_with_kb_date = getBooleanValue(root, C_RELOADKBWITHDATE,
					C_RELOADKBWITHDATE_DEFAULT);
	
			// isUserDomPreviewActive checks this flag before the preview flag, so reading it
			// changes what the preview getter returns.
			cv_userdom_calculation = getBooleanValue(root, C_USERDOM_CALCULATION,
					C_USERDOMCALC_DEFAULT);
	
			cv_udc_restore_enaled = getBooleanValue(root, C_UDC_RESTORE,
					C_UDC_RESTORE_DEFAULT);
	
			cv_ext_text_enabled = getBooleanValue(root, C_EXT_TEXT_ENABLED,
					C_EXT_TEXT_ENABLED_DEFAULT);
	
			cv_is_load_exits_from_db_enabled = getBooleanValue(root, C_IS_LOAD_EXITS_FROM_DB_ENABLED,
					                                           C_IS_LOAD_EXITS_FROM_DB_ENABLED_DEFAULT);
	
			cv_is_new_cstics_in_delta_enabled = getBooleanValue(root,
					C_IS_NEW_CSTICS_IN_DELTA_ENABLED,
					C_IS_NEW_CSTICS_IN_DELTA_ENABLED_DEFAULT);
	
			cv_numeric_id_converter_class = getStringValue(root, C_NUMERIC_ID_CONVERTER_CLASS,
					                                       C_NUMERIC_ID_CONVERTER_CLASS_DEFAULT);
	
			cv_use_abap_backend = getBooleanValue(root, C_USE_ABAP_BACKEND,
					C_USE_ABAP_BACKEND_DEFAULT);
	
			cv_rfc_destination = getStringValue(root, C_RFC_DESTINATION,
					C_RFC_DESTINATION_DEFAULT);
	
			// The field's own initializer holds the same default, which matters because
			// isFullDefaultRePromotionEnabled reads it without loading.
			cv_full_default_repromotiom_enabled = getBooleanValue(root, C_FULL_DEFAULT_REPROMOTION,
					C_FULL_DEFAULT_REPROMOTION_ENABLED);
	        
			cv_ignore_untreatable_runtime_conflict = getBooleanValue(root, C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT,
					C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT_DEFAULT);
			cv_check_subkb_on_reload = getBooleanValue(root, C_CHECK_SUBKB_ON_RELOAD,
					                                   C_CHECK_SUBKB_ON_RELOAD_DEFAULT);
	
			cv_preLoad_UserExit_Resources = getBooleanValue(root, C_PRELOAD_EXIT_RESOURCES,
            C_PRELOAD_EXIT_RESOURCES_DEFAULT);
	
	        cv_backend_compatible = getStringValue(root, C_BACKEND_COMPATIBLE,
	                                           C_BACKEND_COMPATIBLE_DEFAULT);
	   
	        cv_user_input_modifier = getStringValue(root, C_USER_INPUT_MODIFIER, 
	        		                                C_DEFAULT_USER_INPUT_MODIFIER);
	        
	        cv_enable_user_input_update = getBooleanValue(root, C_ENABLE_USER_INPUT_UPDATE, 
	        		                                C_DEFAULT_ENABLE_USER_INPUT_UPDATE);
	        
	        cv_instance_id_cstic_name = getStringValue(root, C_INSTANCE_ID_CSTIC_NAME, 
	        		                                C_DEFAULT_INSTANCE_ID_CSTIC_NAME);
	        
	        cv_enable_delta_load_update = getBooleanValue(root, C_ENABLE_DELTA_LOAD_UPDATE, 
                    C_ENABLE_DELTA_LOAD_UPDATE_DEFAULT);
	        
	        cv_numerical_comparison_precision = getDoubleValue(root, C_NUMERICAL_COMPARISON_PRECISION, 
                    C_NUMERICAL_COMPARISON_PRECISION_DEFAULT);
	        // Derived once here from the loaded precision. For example, a configured 3e-6 gives
	        // 3e-6 × 6.666666666666667 ≈ 2e-5.
	        cv_numerical_comparison_precision_coeff = cv_numerical_comparison_precision * C_INTERNAL_PRECISION_FACTOR;
	        _location.debugT( "Loaded VMC settings for " + C_APPLICATION_NAME
					+ " Engine");
		}
		// Reached after either branch, so initialization counts as done even when nothing was
		// loaded.
		cv_is_initialized = true;
	}
	
	/**
	 * Builds a "key = value" line per setting, plus one line per cached command mapping. It does
	 * not call ensure_initialized, so before the first load it prints false, 0 and null.
	 */
	public static String getLogSettingsAsString(){
		StringBuilder buf = new StringBuilder();
		buf.append("Loaded VMC settings for " + engine_settings.C_APPLICATION_NAME
				+ " Engine:\n\n");
		buf.append(engine_settings.C_CASEBASE_ACTIVE + " = "
				+ cv_case_base_active + "\n");
		buf.append(engine_settings.C_DEFAULT_CONFLICT_RESOLUTION + " = "
				+ cv_conflict_resolution_enabled + "\n");
		buf.append(engine_settings.C_USERDOMPREVIEW + " = "
				+ cv_userdompreview + "\n");
		buf.append(engine_settings.C_BOM_EXPLOSION_ORDER + " = "
				+ cv_bom_explosion_order + "\n");
		buf.append(engine_settings.C_PMSINDEX_ON + " = " + cv_pmsindex_on
				+ "\n");
		buf.append(engine_settings.C_ATMSMODE + " = " + cv_atms_mode + "\n");
		buf.append(engine_settings.C_ATMS_TIMEOUT + " = " + cv_atms_timeout + "\n");
		buf.append(engine_settings.C_CSTR_INTERRUPT_ON + " = "
				+ cv_cstr_interrupt_on + "\n");
		buf.append(engine_settings.C_OPTIONAL_CLASS_NODE_ENABLED + " = "
				+ cv_optional_class_node_enabled + "\n");
		buf.append(engine_settings.C_DBCONNECTION_MODE + " = "
				+ cv_dbconnection_mode + "\n");
		buf.append(engine_settings.C_IGNORE_INCOMPL_OF_INV_CSTICS + " = "
				+ cv_ignore_incompl_of_inv_cstics + "\n");
		buf.append(engine_settings.C_CONFLICT_TRACE_DETAIL_LEVEL + " = "
				+ cv_conflict_trace_detail_level + "\n");
		buf.append(engine_settings.C_IS_CONFLICTING_CSTIC_VISIBLE + " = "
				+ cv_is_conflicting_cstic_visible + "\n");
		buf.append(engine_settings.C_ENABLE_DEFAULT_INTERACTIVEPRICING + " = "
				+ cv_is_interactive_pricing_enabled + "\n");
		buf.append(engine_settings.C_IS_INSTANCES_BEYOND_LIMIT_ALLOWED_OF_BOM + " = "
				+ cv_is_instances_beyond_limit_allowed_of_bom + "\n");
		buf.append(engine_settings.C_INSTANCES_PER_SESSION_MAX_LIMIT + " = "
				+ cv_instances_per_session_max_limit + "\n");
		buf.append(engine_settings.C_SINGLE_CALL_MAX_ROWS_MEMORY + " = "
				+ cv_single_call_max_rows_memory + "\n");
		buf.append(engine_settings.C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY
				+ " = " + cv_max_row_count_for_initial_load_in_memory + "\n");
		buf.append(engine_settings.C_RESTRICTION_REUSE_HISTORY + " = "
				+ cv_restriction_reuse_history + "\n");
		buf.append(engine_settings.C_RESTRICTION_REUSE_DEPTH + " = "
				+ cv_restriction_reuse_depth + "\n");
		buf.append(engine_settings.C_ENABLE_QUERY_CACHE + " = "
				+ cv_enable_query_cache + "\n");
		buf.append(engine_settings.C_MIN_ROWS_QUERY_CACHE + " = "
				+ cv_min_table_rows_for_query_cache + "\n");
		buf.append(engine_settings.C_PERFORMANCE_ENABLE_LOGGING + " = "
				+ cv_performance_enable_logging + "\n");
		buf.append(engine_settings.C_DNN_MERGE_ENABLED + " = "
				+ cv_dnn_merge_enabled + "\n");
		buf.append(engine_settings.C_RELOADKBWITHDATE + " = "
				+ cv_reload_with_kb_date + "\n");
		buf.append(engine_settings.C_USERDOM_CALCULATION + " = "
				+ cv_userdom_calculation + "\n");
		buf.append(engine_settings.C_UDC_RESTORE + " = "
				+ cv_udc_restore_enaled + "\n");
		buf.append(engine_settings.C_IS_LOAD_EXITS_FROM_DB_ENABLED + " = "
				+ cv_is_load_exits_from_db_enabled + "\n");
		buf.append(engine_settings.C_USE_ABAP_BACKEND + " = "
				+ cv_use_abap_backend + "\n");
		buf.append(engine_settings.C_RFC_DESTINATION + " = "
				+ cv_rfc_destination + "\n");
		buf.append(engine_settings.C_FULL_DEFAULT_REPROMOTION + " = "
				+ cv_full_default_repromotiom_enabled + "\n");
		buf.append(engine_settings.C_IGNORE_UNTREATABLE_RUNTIME_CONFLICT + " = "
				+ cv_ignore_untreatable_runtime_conflict + "\n");
		buf.append(engine_settings.C_CHECK_SUBKB_ON_RELOAD + " = "
				+ cv_check_subkb_on_reload + "\n");
		buf.append(engine_settings.C_PRELOAD_EXIT_RESOURCES + " = "
				+ cv_preLoad_UserExit_Resources + "\n");
		buf.append(engine_settings.C_IS_NEW_CSTICS_IN_DELTA_ENABLED + " = "
				+ cv_is_new_cstics_in_delta_enabled + "\n");
		buf.append(engine_settings.C_NUMERIC_ID_CONVERTER_CLASS + " = "
				+ cv_numeric_id_converter_class + "\n");
		buf.append(engine_settings.C_BACKEND_COMPATIBLE + " = "
				+ cv_backend_compatible + "\n");
		buf.append(engine_settings.C_USER_INPUT_MODIFIER + " = "
				+ cv_user_input_modifier + "\n");
		buf.append(engine_settings.C_ENABLE_USER_INPUT_UPDATE + " = "
				+ cv_enable_user_input_update + "\n");
		buf.append(engine_settings.C_INSTANCE_ID_CSTIC_NAME + " = "
				+ cv_instance_id_cstic_name + "\n");
		buf.append(engine_settings.C_ENABLE_DELTA_LOAD_UPDATE + " = "
				+ cv_enable_delta_load_update + "\n");
		buf.append(engine_settings.C_NUMERICAL_COMPARISON_PRECISION + " = "
				+ cv_numerical_comparison_precision + "\n");

		// Lists every cached command mapping, including empty values that getMappedCommand stored
		// for names with no configured class.
		if (null != commandClassesMap && !commandClassesMap.isEmpty()) {
			for (Map.Entry<String, String> entry : commandClassesMap.entrySet()) {
				buf.append(entry.getKey() + " = " + entry.getValue() + "\n");
			}
		}
		return buf.toString();
	}
	
	/**
	 * The info-level check comes first so the long settings string is built only when it will be
	 * logged.
	 */
	private static void logSettings(){
		if(_location.beInfo()){
			_location.infoT(getLogSettingsAsString());
		}
	}

	/**
	 * Returns null instead of throwing in each failure case, so callers decide what a missing
	 * configuration means.
	 */
	private static ConfigNode getConfigRootNode() 
	{
		ConfigManager configManager = ConfigManagerFactory.getInstance();

        // When the manager reports it is unavailable, no retrieval is attempted.
        if (! configManager.isAvailable()){
        	return null;
        }
        
        Configuration config;
		try {
			// A ConfigManagerException is swallowed and treated like a missing configuration.
			config = configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME);
		} catch (ConfigManagerException e) {
			return null;
		}

        if (config == null)
        {
            return null;
        }

        return config.getConfigNode();
	}

	/**
	 * In node mode root must be non-null, because root.getName() is called on it;
	 * ensure_initialized and getMappedCommand both avoid that path when root is null.
	 */
	private static String getStringValue(ConfigNode root, String name, String default_value) {
		String result = default_value;
		
		if(propLoader.useAppCfg()){
			result = propLoader.getStringPropFromAppCfg(name);
			
		}else{
			// Strips a leading node-name prefix so prefixed keys resolve against a child node
			// named after that prefix.
			name = splitSubRootNameFromKey(root.getName(), name);
			
			ConfigNode node = root.getChildNode(name);
	
			if (node != null) {
				String valueStr = node.getString();
	
				// A node that exists but has no string text keeps the default.
				if (valueStr != null)
					result = valueStr;
			}
		}
		
		return result;
	}
	
	/**
	 * When the key contains nodeName, drops nodeName's length plus one character for the dot. This
	 * gives the intended suffix only when the key starts with nodeName and a dot, e.g.
	 * "variantTableSettings.restrictionReuseDepth" becomes "restrictionReuseDepth".
	 */
	private static String splitSubRootNameFromKey(String nodeName, String name){
		
		if(nodeName != null && name.indexOf(nodeName) >= 0){
			name = name.substring(nodeName.length() + ".".length(), name.length());
		}
		
		return name;
	}
	
	/**
	 * In node mode, a present value yields true only when it equals "true" ignoring case: "yes" or
	 * "1" yield false, while a missing node keeps the default.
	 */
	private static boolean getBooleanValue(ConfigNode root, String name, boolean default_value) {
		boolean result = default_value;
		if(propLoader.useAppCfg()){
			result = propLoader.getBoolPropFromAppCfg(name);
			
		}else{
			name = splitSubRootNameFromKey(root.getName(), name);
			ConfigNode node = root.getChildNode(name);
	
			if (node != null) {
				String valueStr = node.getString();
	
				if (valueStr != null)
					result = valueStr.equalsIgnoreCase(C_TRUE);
			}
		}
		
		return result;
	}

	/**
	 * A value that fails Integer.parseInt is logged and the default kept; for example "5s" under
	 * atmsTimeout leaves 5000.
	 */
	private static int getIntegerValue(ConfigNode root, String name, int default_value) {
		int result = default_value;
		if(propLoader.useAppCfg()){
			result = propLoader.getIntPropFromAppCfg(name);
		}else{
			name = splitSubRootNameFromKey(root.getName(), name);
			ConfigNode node = root.getChildNode(name);
	
			if (node != null) {
				String valueStr = node.getString();
	
				if (valueStr != null) {
					try {
						result = Integer.parseInt(valueStr);
					} catch (NumberFormatException ex) {
						_location
								.warningT("Wrong format of engine parameter " + name + " : "
										+ valueStr + " not an integer - will use default: "
										+ default_value);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Same flow as getIntegerValue but parsed with Double.parseDouble; a malformed value such as
	 * "1,5e-6" logs a warning and keeps the default.
	 */
	private static double getDoubleValue(ConfigNode root, String name, double default_value) {
		double result = default_value;
		if(propLoader.useAppCfg()){
			result = propLoader.getDoublePropFromAppCfg(name);
		}
		else{
			name = splitSubRootNameFromKey(root.getName(), name);
			ConfigNode node = root.getChildNode(name);
	
			if (node != null) {
				String valueStr = node.getString();
	
				if (valueStr != null) {
					try {
						result = Double.parseDouble(valueStr);
					} catch (NumberFormatException ex) {
						_location
								.warningT("Wrong format of engine parameter " + name + " : "
										+ valueStr + " not an double - will use default: "
										+ default_value);
					}
				}
			}
		}

		return result;
	}

	public static boolean isCaseBaseActive() {
		ensure_initialized();
		return cv_case_base_active;
	}
	
	/**
	 * Calculation wins over preview: with both defaults true this returns false, and it returns
	 * the preview flag only once calculation is off.
	 */
	public static boolean isUserDomPreviewActive() {
		if (isUserDomCalcActive())
			return false; // User Dom Calculation implicitly means no preview

		ensure_initialized();
		return cv_userdompreview;
	}

	public static boolean isPmsIndexOn() {
		ensure_initialized();
		return cv_pmsindex_on;
	}
	
	public static boolean isDefaultInteractivePrice() {
		ensure_initialized();
		return cv_is_interactive_pricing_enabled;
	}
	

	public static int atmsMode() {
		ensure_initialized();
		return cv_atms_mode;
	}
	
	/**
	 * Compares case-insensitively with "BREADTH_FIRST", so "breadth_first" yields true; any other
	 * value, or null when nothing was loaded, yields false.
	 */
	public static boolean isBomExplosionBreadthFirst(){
		ensure_initialized();
		return C_BOM_EXPLOSION_ORDER_DEFAULT.equalsIgnoreCase(cv_bom_explosion_order);
	}

	/**
	 * Answers only the five string-valued variant-table keys; any other key, including
	 * C_ENABLE_QUERY_CACHE and C_MIN_ROWS_QUERY_CACHE, yields null. setting must be non-null
	 * because equals is called on it.
	 */
	public static String getVariantTableSetting(String setting) {
		ensure_initialized();
		if (setting.equals(C_SINGLE_CALL_MAX_ROWS_MEMORY))
			return cv_single_call_max_rows_memory;
		if (setting.equals(C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY))
			return cv_max_row_count_for_initial_load_in_memory;
		if (setting.equals(C_RESTRICTION_REUSE_HISTORY))
			return cv_restriction_reuse_history;
		if (setting.equals(C_RESTRICTION_REUSE_DEPTH))
			return cv_restriction_reuse_depth;
		if (setting.equals(C_PERFORMANCE_ENABLE_LOGGING))
			return cv_performance_enable_logging;
		return null;
	}

	public static boolean isCstrInterruptOn() {
		ensure_initialized();
		return cv_cstr_interrupt_on;
	}

	public static boolean isOptionalClassNodeEnabled() {
		ensure_initialized();
		return cv_optional_class_node_enabled;
	}
	
	/**
	 * Writes the field directly; if this runs before any getter, the first load replaces the
	 * value.
	 */
	public static void setOptionalClassNodeEnabled(boolean optional_class_node_enabled) {
		cv_optional_class_node_enabled = optional_class_node_enabled;
	}

	public static String dbConnectionMode() {
		ensure_initialized();
		return cv_dbconnection_mode;
	}
	
	public static boolean isAutoConflictResolutionEnabled()
	{
		ensure_initialized();
		return cv_conflict_resolution_enabled;
	}
	
	/**
	 * Also affects isFullDefaultRePromotionEnabled, which needs this flag as well as its own to
	 * return true.
	 */
	public static void setAutoConflictResolutionEnabled( boolean conflict_resolution_enabled)
	{
		cv_conflict_resolution_enabled = conflict_resolution_enabled;
	}

	/**
	 * Method: ignoreIncompletenessOfInvisibleCstics.
	 * Config key: "ignoreIncompletenessOfInvisibleCstics".
     * Config values:
     * <ul><li>true: We will assume that the internal characteristics that are not
     * specified by the user at least have one assigned value internally.</li>
	 * <li>false (default): By default, we will treat those characteristics as incomplete and
	 * will enumerate and highlight them in the error messages.</li></ul>
	 */
	public static boolean ignoreIncompletenessOfInvisibleCstics() {
		ensure_initialized();
		return cv_ignore_incompl_of_inv_cstics;
	}
	
	/**
	 * Method: getConflictTraceDetailLevel.
	 * Config key: "ConflictTraceDetailLevel".
	 * The level of the details that we want to see in the traces about the conflict details.
	 */
	public static int getConflictTraceDetailLevel() {
		ensure_initialized();
		return cv_conflict_trace_detail_level;
	}
	
	public static int atmsTimeout() {
		ensure_initialized();
		return cv_atms_timeout;
	}
	
	/**
	 * Method: isConflictingCsticVisible.
	 * Config key: "isConflictingCsticVisible".
     * Config values:
     * <ul><li>true: In the generated (SAT) conflict details for inconsistencies, we will
	 * display the internal characteristic (that is not included in the C120 section)
	 * which caused this inconsistency and the corresponding product code.</li>
	 * <li>false (default): We will display only the characteristic from the C120 section
	 * which caused this inconsistency and the corresponding product code. We will not
	 * display the internal characteristic corresponding to it, if applicable.</li></ul>
	 */
	public static boolean isConflictingCsticVisible() {
		ensure_initialized();
		return cv_is_conflicting_cstic_visible;
	}
	
	public static boolean isDnnMergeEnabled(){
		ensure_initialized();
		return cv_dnn_merge_enabled;
	}
	
	public static boolean isReloadKbWithDate() {
		ensure_initialized();
		return cv_reload_with_kb_date;
	}
	
	/**
	 * Direct override with the same ordering rule as the other setters: effective only after the
	 * first load has run.
	 */
	public static void setReloadKbWithDate(boolean val) {
		cv_reload_with_kb_date = val;
	}

	/************************************************************************************
     * User Dom Calculation                                                             *
     ************************************************************************************/
    public static final String C_USERDOM_CALCULATION     = "isUserDomCalculation";
    public static final boolean C_USERDOMCALC_DEFAULT    = true;

	private static boolean cv_userdom_calculation;

	public static boolean isUserDomCalcActive() {
		ensure_initialized();
		return cv_userdom_calculation;
	}

	/**
	 * Setting this true makes isUserDomPreviewActive return false whatever the preview flag says.
	 */
	public static void setUserDomCalcActive(boolean active) {
		cv_userdom_calculation = active;
	}

	/**
     * UDC Restore
     */
    public static final String C_UDC_RESTORE             = "isUdcRestoreEnabled";
    public static final boolean C_UDC_RESTORE_DEFAULT    = false;

	private static boolean cv_udc_restore_enaled;

	public static boolean isUdcRestoreActive() {
		ensure_initialized();
		return cv_udc_restore_enaled;
	}

	/**
	 * Direct override; a first load that runs afterwards replaces it.
	 */
	public static void setUdcRestoreActive(boolean active) {
		cv_udc_restore_enaled = active;
	}

	/************************************************************************************
     * External Text                                                             *
     ************************************************************************************/
    public static final String C_EXT_TEXT_ENABLED             = "isExternalTextEnabled";
    public static final boolean C_EXT_TEXT_ENABLED_DEFAULT    = false;
    
	private static boolean cv_ext_text_enabled;
	private static boolean cv_full_default_repromotiom_enabled =
		C_FULL_DEFAULT_REPROMOTION_ENABLED;
	private static boolean cv_ignore_untreatable_runtime_conflict;
	
	
	public static boolean isLoadExitsFromDbEnabled() {
		ensure_initialized();
		return cv_is_load_exits_from_db_enabled;
	}
	
	public static boolean isPreLoadExitResourcesEnabled() {
		ensure_initialized();
		return cv_preLoad_UserExit_Resources;
	}
	
	public static boolean useAbapBackEnd() {
		ensure_initialized();
		return cv_use_abap_backend;
	}
	
	public static String rfcDestination() {
		ensure_initialized();
		return cv_rfc_destination;
	}
	
	/**
	 * True only when both auto conflict resolution and full default re-promotion are enabled. It
	 * reads the fields without loading, so before the first load it sees false for conflict
	 * resolution and returns false.
	 */
	public static boolean isFullDefaultRePromotionEnabled() {
		return cv_conflict_resolution_enabled && cv_full_default_repromotiom_enabled;
	}
	public static boolean isExternalTextEnabled() {
		ensure_initialized();
		return cv_ext_text_enabled;
	}
	public static boolean isIgnoreUntreatableRuntimeConflict() {
		ensure_initialized();
		return cv_ignore_untreatable_runtime_conflict;
	}
	
	public static boolean checkSubkbOnReload() {
		ensure_initialized();
		return cv_check_subkb_on_reload;
	}
	
	/************************************************************************************
     * Backend DB Compatibility                                                         *
     ************************************************************************************/
    public static final String C_BACKEND_COMPATIBLE = "backendDBCompatibility";
    /**
     * Used by getBackEndCompatibleVersion when the key has no value in node mode.
     */
    public static final String C_BACKEND_COMPATIBLE_DEFAULT = "2.0";
    
    private static String cv_backend_compatible;
    
    public static String getBackEndCompatibleVersion() {
		ensure_initialized();
		return cv_backend_compatible;
	}
	
	public static boolean includeNewCsticsInDelta() {
		ensure_initialized();
		return cv_is_new_cstics_in_delta_enabled;
	}
	
	public static String numericIdConverterClass() {
		ensure_initialized();
		return cv_numeric_id_converter_class;
	}
		
	public static boolean isInstancesBeyondLimitAllowedofBOM() {
		ensure_initialized();
		return cv_is_instances_beyond_limit_allowed_of_bom;
	}	
	
	public static int getInstancesPerSessionMaxLimit() {
		ensure_initialized();
		return cv_instances_per_session_max_limit;
	}

	/************************************************************************************
	 * restore with user input                                                          *
	 ************************************************************************************/
	private static final String C_RESTORE_WITH_USER_INPUT = "restoreWithUserInput";
	private static final boolean C_RESTORE_WITH_USER_INPUT_DEFAULT = false;
	private static boolean cv_restore_with_user_input;
	
	public static boolean isRestoreWithUserInputEnabled() {
		ensure_initialized();
		return cv_restore_with_user_input;
	}

	/************************************************************************************
	 * retry restore with config_xml                                                          *
	 ************************************************************************************/
	private static final String C_RETRY_RESTORE_WITH_CONFIG_XML = "retryRestoreWithConfigXml";
	private static final boolean C_RETRY_RESTORE_WITH_CONFIG_XML_DEFAULT = true;
	private static boolean cv_retry_restore_with_config_xml;
	
	
	
	public static boolean isRetryRestoreWithConfigXmlEnabled() {
		ensure_initialized();
		return cv_retry_restore_with_config_xml;
	}
	
	/************************************************************************************
	 * exclude adt cstics from output                                                          *
	 ************************************************************************************/
	private static final String C_EXCLUDE_ADT_CSTICS_FROM_OUTPUT = "excludeAdtCsticsFromOutput";
	private static final String C_EXCLUDE_INVISIBLE_CSTICS_FROM_OUTPUT = "excludeInvisibleCsticsFromOutput";
	private static final boolean C_EXCLUDE_ADT_CSTICS_FROM_OUTPUT_DEFAULT = false;
	private static final boolean C_EXCLUDE_INVISIBLE_CSTICS_FROM_OUTPUT_DEFAULT = false;
	private static boolean cv_exclude_adt_cstics_from_output;
	private static boolean cv_exclude_invisible_cstics_from_output;

	public static boolean isExcludeAdtCsticsFromOutput() {
		ensure_initialized();
		return cv_exclude_adt_cstics_from_output;
	}
	public static boolean isExcludeInvisibleCsticsFromOutput() {
		ensure_initialized();
		return cv_exclude_invisible_cstics_from_output;
	}
	 
		public static String getItemContextUserExitImpl(){
			ensure_initialized();
			return cv_item_context_user_exit_impl;
		}
	
	public static String getUserInputModifier() {
		ensure_initialized();
		return cv_user_input_modifier;
	}
	 
	public static boolean isUserInputUpdateSupported() {
		ensure_initialized();
		return cv_enable_user_input_update;
	}
	
	public static String getInstanceIdCsticName() {
		ensure_initialized();
		return cv_instance_id_cstic_name;
	}
     
	public static boolean isQueryCacheEnabled() {
		ensure_initialized();
		return cv_enable_query_cache ;
	}
	/**
	 * Reads the field without loading, so it returns 0 until some other getter has run
	 * ensure_initialized.
	 */
	public static int minRowCountForQueryCache(){
		return cv_min_table_rows_for_query_cache;
	}

	public static double getNumericalComparisonPrecision() {
		ensure_initialized();
		return cv_numerical_comparison_precision;
	}
	
	/**
	 * Recomputes the coefficient so the two values stay consistent; for example 1e-6 gives ≈
	 * 6.67e-6. A later first load overwrites both.
	 */
	public static void setNumericalComparisonPrecision( double numericalPrecision)
	{
		cv_numerical_comparison_precision = numericalPrecision;
		cv_numerical_comparison_precision_coeff = cv_numerical_comparison_precision * C_INTERNAL_PRECISION_FACTOR;
	}
	
	public static double getNumericalComparisonPrecisionCoeff(){
		ensure_initialized();
		return cv_numerical_comparison_precision_coeff;
	}
	
	/**
	 * Shared cache of command name to class name, filled lazily by getMappedCommand or directly by
	 * setMappedCommand, and listed by getLogSettingsAsString.
	 */
	private static Map<String,String> commandClassesMap = new HashMap<String,String>();
	
	/**
	 * Looks up a command's class name, reading the configuration on the first miss and caching the
	 * result.
	 */
	public static String getMappedCommand(String commandName) {
		ensure_initialized();
		String commandClass = commandClassesMap.get(commandName);
		// Only a non-empty cached value counts as a hit; a cached "" triggers a fresh
		// configuration read on every call.
		if (null != commandClass && !commandClass.equals("")) {
			return commandClass;
		} else {
			// Fetches the root again instead of reusing the load, so a mapping added to the
			// configuration later can still be found.
			ConfigNode root = getConfigRootNode();
			// Yields "" when there is no root and property-loader mode is off; otherwise reads the
			// command name as a key with "" as the default.
			commandClass = (root == null && !propLoader.useAppCfg()) ? "" : getStringValue(root, commandName, "");
			commandClassesMap.put(commandName, commandClass);
		}
		return commandClass;
	}
	
	/**
	 * Seeds or replaces a mapping. A non-empty value is returned by getMappedCommand without a
	 * configuration read, while an empty value makes it look the name up again.
	 */
	public static void setMappedCommand(String commandNamekey, String commandNameValue) {
		commandClassesMap.put(commandNamekey, commandNameValue);
	}
	
	/**
	 * Returns the field as it stands; the load that sets it from configuration runs only when
	 * another getter triggers it.
	 */
	public static boolean enableDeltaLoadUpdate(){
		return cv_enable_delta_load_update;
	}

	/**
	 * Direct override; a first load that runs afterwards replaces it from configuration.
	 */
	public static void setRestoreWithUserInputEnabled(boolean cv_restore_with_user_input) {
		engine_settings.cv_restore_with_user_input = cv_restore_with_user_input;
	}

	public static void setRetryRestoreWithConfigXmlEnabled(boolean cv_retry_restore_with_config_xml) {
		engine_settings.cv_retry_restore_with_config_xml = cv_retry_restore_with_config_xml;
	}

	/**
	 * Unlike isRestoreWithUserInputEnabled, this does not trigger the load, so before it runs it
	 * returns false.
	 */
	public static boolean getRestoreWithUserInputEnabled() {
		return cv_restore_with_user_input;
	}

	/**
	 * Does not trigger the load, so before it runs this returns false even though the configured
	 * default is true.
	 */
	public static boolean getRetryRestoreWithConfigXmlEnabled() {
		return cv_retry_restore_with_config_xml;
	}
}
