/*
 * Names the tables the OpenSQL configuration writer uses: a header table, a node table, a
 * properties table and three value tables for string, integer and binary data.
 */
package com.sap.vmc.config.persistence.db;

public class OpenSQLConstants
    extends DbConstants {
    
    public final static String PROTOCOL_TYPE               = "opensql";
    public final static String CONFIG_TABLE_NAME           = "SVMCRT_CONF";
    public final static String NODE_TABLE_NAME             = "SVMCRT_CONF_NODE";
    public final static String PROPS_TABLE_NAME            = "SVMCRT_CONF_NPRP";
    public final static String VALUE_TABLE_NAME_S          = "SVMCRT_CONF_NVLS";
    public final static String VALUE_TABLE_NAME_I          = "SVMCRT_CONF_NVLI";
    public final static String VALUE_TABLE_NAME_B          = "SVMCRT_CONF_NVLB";
}
