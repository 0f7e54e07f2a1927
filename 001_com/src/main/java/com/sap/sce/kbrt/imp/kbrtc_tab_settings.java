/*
 * Supplies the variant table settings of the KBRT engine as string values looked up by key, with a
 * built-in default for each key. The key names and their defaults are public constants, and a
 * static initializer copies every default into one shared Properties table when the class loads.
 * getVarTableProperty is the single lookup path. For four of the keys it first asks
 * engine_settings for a variant table setting and uses the local default only when that returns
 * null. Callers receive strings and must parse numbers and booleans themselves.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.configuration.engine_settings;

import java.io.Serializable;
import java.util.Properties;

/**
 * Variant table specific settings for KBRT engine
 */
public class kbrtc_tab_settings implements Serializable {

    /**
     * Keys accepted by getVarTableProperty. Each key is paired with a C_DEFAULT_ constant below,
     * and the static initializer registers every pair, so any key listed here has a non-null
     * fallback.
     */
    public static final String C_RESTRICTION_TRY_PARTIAL_LOAD = "restrictionTryPartialLoad";
    public static final String C_RESTRICTION_MIN_ROWS_PARTIAL_LOADING 
        = "restrictionMinRowsPartialLoading";
    public static final String C_RESTRICTION_REUSE_HISTORY = "restrictionReuseHistory";
    public static final String C_RESTRICTION_REUSE_DEPTH = "restrictionReuseDepth";
    public static final String C_RESTRICTION_ENABLE_LOGGING = "restrictionEnableLogging";
    public static final String C_PERFORMANCE_ENABLE_LOGGING = "performanceEnableLogging";
    public static final String C_PERFORMANCE_MIN_TIME_LOGGING = "performanceMinTimeLogging";
    public static final String C_SINGLE_CALL_MAX_ROWS_MEMORY = "singleCallMaxRowsMemory"; 
    public static final String C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY = "maxRowCountForInitialLoadInMemory";
    public static final String C_SINGLE_CALL_MAX_ROWS_INDEXING = "singleCallMaxRowsIndexing";
    public static final String C_SINGLE_CALL_MAX_COUNT_INDEXES = "singleCallMaxCountIndexes";
    public static final String C_SINGLE_CALL_ENABLE_INDEXING = "singleCallEnableIndexing";
    public static final String C_SINGLE_CALL_ENABLE_LOGGING = "singleCallEnableLogging";
    
    /**
     * Defaults are strings because they are stored in a Properties table; for example, a caller
     * reading C_SINGLE_CALL_MAX_COUNT_INDEXES gets "3" and has to parse it to an int.
     */
    public static final String C_DEFAULT_RESTRICTION_TRY_PARTIAL_LOAD = "false";
    public static final String C_DEFAULT_RESTRICTION_MIN_ROWS_PARTIAL_LOADING = "50";
    public static final String C_DEFAULT_RESTRICTION_REUSE_HISTORY = "true";
    public static final String C_DEFAULT_RESTRICTION_REUSE_DEPTH = "2";
    public static final String C_DEFAULT_RESTRICTION_ENABLE_LOGGING = "false";
    public static final String C_DEFAULT_PERFORMANCE_ENABLE_LOGGING = "false";
    public static final String C_DEFAULT_PERFORMANCE_MIN_TIME_LOGGING = "0";
    public static final String C_DEFAULT_SINGLE_CALL_MAX_ROWS_MEMORY = "50"; 
    public static final String C_DEFAULT_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY = "250";
    public static final String C_DEFAULT_SINGLE_CALL_MAX_ROWS_INDEXING = "50";
    public static final String C_DEFAULT_SINGLE_CALL_MAX_COUNT_INDEXES = "3";
    public static final String C_DEFAULT_SINGLE_CALL_ENABLE_INDEXING = "false";
    public static final String C_DEFAULT_SINGLE_CALL_ENABLE_LOGGING = "false";
    
    
    // default values for settings. For some settings a variant table 
    //   setting from the engine settings is used before the local defaults 
  
    private static Properties properties = new Properties();

    static {
        // Filled once, at class initialization, so every lookup, including the engine override
        // fallback, finds a default without any setup call.
        properties.put(C_RESTRICTION_TRY_PARTIAL_LOAD, C_DEFAULT_RESTRICTION_TRY_PARTIAL_LOAD);
        properties.put(C_RESTRICTION_MIN_ROWS_PARTIAL_LOADING
            , C_DEFAULT_RESTRICTION_MIN_ROWS_PARTIAL_LOADING);
        properties.put(C_RESTRICTION_REUSE_HISTORY, C_DEFAULT_RESTRICTION_REUSE_HISTORY);
        properties.put(C_RESTRICTION_REUSE_DEPTH, C_DEFAULT_RESTRICTION_REUSE_DEPTH);
        properties.put(C_RESTRICTION_ENABLE_LOGGING, C_DEFAULT_RESTRICTION_ENABLE_LOGGING);
        properties.put(C_PERFORMANCE_ENABLE_LOGGING, C_DEFAULT_PERFORMANCE_ENABLE_LOGGING);
        properties.put(C_PERFORMANCE_MIN_TIME_LOGGING, C_DEFAULT_PERFORMANCE_MIN_TIME_LOGGING);
        properties.put(C_SINGLE_CALL_MAX_ROWS_MEMORY, C_DEFAULT_SINGLE_CALL_MAX_ROWS_MEMORY);
        properties.put(C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY
            , C_DEFAULT_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY);
        properties.put(C_SINGLE_CALL_MAX_ROWS_INDEXING, C_DEFAULT_SINGLE_CALL_MAX_ROWS_INDEXING);
        properties.put(C_SINGLE_CALL_MAX_COUNT_INDEXES, C_DEFAULT_SINGLE_CALL_MAX_COUNT_INDEXES);
        properties.put(C_SINGLE_CALL_ENABLE_INDEXING, C_DEFAULT_SINGLE_CALL_ENABLE_INDEXING);
        properties.put(C_SINGLE_CALL_ENABLE_LOGGING, C_DEFAULT_SINGLE_CALL_ENABLE_LOGGING);
  
    }
    
    /**
     * Returns the engine's variant table value for the four overridable keys when one is set,
     * otherwise the local default. Example: for "restrictionReuseDepth" with no engine value it
     * returns "2". A key not registered above yields null from Properties, and a null key throws
     * NullPointerException at the first equals call.
     */
    public static String getVarTableProperty(String key) {
        if (key.equals(C_RESTRICTION_REUSE_HISTORY) || key.equals(C_RESTRICTION_REUSE_DEPTH) ||
            key.equals(C_PERFORMANCE_ENABLE_LOGGING) || key.equals(C_MAX_ROW_COUNT_FOR_INITIAL_LOAD_IN_MEMORY)) {
            // Only these four keys are looked up in engine_settings; every other key goes straight
            // to the local table below, so an engine value for any other key has no effect here.
            String setting = engine_settings.getVariantTableSetting(key);
            // A null result means the engine has no value for this key, so the local default is
            // used instead.
            if (setting == null) {
            	return properties.getProperty(key);
            }
            else {
            	return setting;
            }
  
        }
        // Reached for all keys outside the overridable four; it returns the registered default, or
        // null for an unknown key.
        return properties.getProperty(key);
    }
}
