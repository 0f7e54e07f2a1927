package com.sap.spc.document.rfc.util;

/**
 * This interface contains the string constants that are used while
 * comparing two configurations.
 */
public interface ICompareConfigurations 
{

  /**
   * Import ext_configuration_1
   */
  public final static String EXT_CONFIG_1 = "EXT_CONFIG_1";
  
  /**
   * Import ext_configuration_2
   */
  public final static String EXT_CONFIG_2 = "EXT_CONFIG_2";
  
  /**
   * EXT_CONFIG Parameter
   */
  public final static String EXT_CONFIG_P = "EXT_CONFIG";
  
  /**
   * Export EXT_CONFIG_DELTA Parameter
   */
  public final static String EXT_CONFIG_DELTA = "EXT_CONFIG_DELTA";

  /**
   * HEADER_DELTA
   * type TABLE
   */
  public final static String HEADER_DELTA = "HEADER_DELTA";

  /**
   * INSTANCE_DELTAS
   * type TABLE
   */
  public final static String INSTANCE_DELTAS = "INSTANCE_DELTAS";

  /**
   * field_delta->field_name
   */
  public final static String FIELD_NAME = "FIELD_NAME";

  /**
   * value for "value_1"
   */
  public final static String VALUE_1 = "VALUE_1";

  /**
   * value for "value_2"
   */
  public final static String VALUE_2 = "VALUE_2";

  /**
   * INST_ID_1
   */
  public final static String INST_ID_1 = "INST_ID_1";

  /**
   * INST_ID_2
   */
  public final static String INST_ID_2 = "INST_ID_2";

  /**
   * DECOMP_PATH
   */
  public final static String DECOMP_PATH = "DECOMP_PATH";

  /**
   * InstanceDeltas
   * type TABLE
   */
  public final static String INST_DELTAS = "INST_DELTAS";

  /**
   * PART_OF_DELTAS
   */
  public final static String PART_OF_DELTAS = "PART_OF_DELTAS";
  /**
   * VALUE_DELTAS
   * type TABLE
   */
  public final static String VALUE_DELTAS = "VALUE_DELTAS";
  
  /**
   * AUTHOR
   */
  public final static String AUTHOR = "AUTHOR";
  
  /**
   * CHANGE_FLAG
   */
  public final static String CHANGE_FLAG = "CHANGE_FLAG";


   /**
	* CHARC
	*/
   public final static String CHARC = "CHARC";

   /**
	* VALUE
	*/
   public final static String VALUE = "VALUE";

}
