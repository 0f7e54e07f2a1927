/*
 * Holds the table names for stored configurations, their nodes, node properties and three node
 * value tables, plus the protocol type string "jdbc", adding them to the inherited database
 * constants.
 */
package com.sap.vmc.config.persistence.db;

public class JdbcConstants extends DbConstants {

  public static final String CONFIG_TABLE_NAME        = "CONFIG";
  public static final String NODE_TABLE_NAME          = "CONFIG_NODE";
  public static final String PROPS_TABLE_NAME         = "CONFIG_NODEPROP";
  public static final String VALUE_TABLE_NAME_S       = "CONFIG_NODEVALUE_S";
  public static final String VALUE_TABLE_NAME_I       = "CONFIG_NODEVALUE_I";
  public static final String VALUE_TABLE_NAME_B       = "CONFIG_NODEVALUE_B";
  public static final String PROTOCOL_TYPE            = "jdbc";

}
