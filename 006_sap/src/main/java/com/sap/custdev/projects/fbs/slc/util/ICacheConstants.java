package com.sap.custdev.projects.fbs.slc.util;

/**
 * Interface containing commonly used cache constants
 * 
 */
public interface ICacheConstants {

  /* tags of cache configuration file */

  /*
   * tag for
   * <regions>...</regions>
   */
  public static final String CACHE_TAG_REGIONS = "regions";

  /*
   * tag for
   * <region-configuration>...</region-configuration>
   */
  public static final String CACHE_TAG_REGION_CONFIGURATION = "region-configuration";

  /*
   * tag for
   * <thresholds>...</thresholds>
   */

  public static final String CACHE_TAG_THRESHOLDS = "thresholds";

  /*
   * tag for
   * <count>...</count>
   */
  public static final String CACHE_TAG_COUNT = "count";

  /*
   * tag for
   * <size>...</size>
   */

  public static final String CACHE_TAG_SIZE = "size";

  /*
   * tag for
   * <flags>...</flags>
   */

  public static final String CACHE_TAG_FLAGS = "flags";

  /*
   * tag for
   * <plugins>...</plugins>
   */

  public static final String CACHE_TAG_PLUGINS = "plugins";

  /*
   * tag for
   * <cache_reader_name>...</cache_reader_name>
   */

  public static final String CACHE_TAG_CACHE_READER = "cache_reader_name";

  /*
   * tag for
   * <storage-configuration>...</storage-configuration>
   */

  public static final String CACHE_TAG_STORAGE_CONFIGURATION = "storage-configuration";

  /*
   * tag for
   * <eviction-configuration>...</eviction-configuration>
   */
  public static final String CACHE_TAG_EVICTION_CONFIGURATION = "eviction-configuration";

  /*
   * tag for
   * <scopes>...</scopes>
   */
  public static final String CACHE_TAG_SCOPES = "scopes";

  /* attributes of cache configuration file */
  /*
   * name=" "
   */
  public static final String CACHE_ATTRIBUTE_NAME = "name";

  /*
   * start=" "
   */
  public static final String CACHE_ATTRIBUTE_START = "start";

  /*
   * upper=" "
   */
  public static final String CACHE_ATTRIBUTE_UPPER = "upper";

  /*
   * critical=" "
   */
  public static final String CACHE_ATTRIBUTE_CRITICAL = "critical";

  /*
   * synchronous=" "
   */
  public static final String CACHE_ATTRIBUTE_SYNCRONOUS = "synchronous";

  /*
   * logging-mode=" "
   */
  public static final String CACHE_ATTRIBUTE_LOGGING_NOE = "logging-mode";

  /**
   * direct-invalidation=" "
   */
  public static final String CACHE_ATTRIBUTE_DIRECT_INVALIDATION = "direct-invalidation";

  /*
   * region=" "
   */
  public static final String CACHE_ATTRIBUTE_REGION = "region";

  /*
   * type=" "
   */
  public static final String CACHE_ATTRIBUTE_TYPE = "type";
  
 /*
  * invalidation=" "
  */
  public static final String CACHE_ATTRIBUTE_INVALIDATION = "invalidation";


}
