/*
 * Serves an RFC that compares two external configurations and copies their differences into JCo
 * export tables. handleRequest reads each configuration from the EXT_CONFIG structure nested
 * inside its own import structure, converts it through CreateConfig and passes both to the default
 * config_comparator. getConfigDelta then fills the HEADER_DELTA table from the header field deltas
 * and the INSTANCE_DELTAS table with one row per instance delta, and each of those rows carries
 * its own nested tables of field deltas and value deltas. The static logging field is assigned on
 * each request and is also used by the static helpers, so a direct call to getConfigDelta assumes
 * that field is already set.
 */
package com.sap.spc.document.rfc.util;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.util.cfg_ext_val_delta;
import com.sap.sce.kbrt.util.cfg_inst_delta;
import com.sap.sce.kbrt.util.config_comparator;
import com.sap.sce.kbrt.util.ext_config_delta;
import com.sap.sce.kbrt.util.field_delta;
import com.sap.spc.document.rfc.CreateConfig;
import com.sap.spc.document.rfc.SCECommand;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Collection;
import java.util.Iterator;

/**
 * Compares two external configurations and returns the delta
 * in the EXT_CONFIG_DELTA export structure.
 */
public class CompareConfigurations extends SCECommand implements Handler,
                                                                 ICompareConfigurations
{
  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  @Override
  public void init(HandlerContext context)
  {
	  
  }

  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  @Override
  public void destroy()
  {

  /* nothing */

  }

  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  @Override
  public void handleRequest()
      throws AbapException, HandlerAbortException
  {   
    // The field is assigned before any logging call, because the static helpers below write
    // through this same field.
    logging = LoggingServiceFactory.getLoggingHandle(
            CompareConfigurations.class.getName());
    
    JCoFunction function = functionCall.getCallDescription();
    JCoParameterList imports  = function.getImportParameterList();
    JCoParameterList exports  = function.getExportParameterList();
	
	// get first ext_configuration
	ext_configuration extConfig_1 = null;

	// Each configuration sits one level down, in the EXT_CONFIG structure inside the EXT_CONFIG_1
	// or EXT_CONFIG_2 import; CreateConfig decides whether that structure counts as provided.
	JCoStructure extConfigStr = 
		imports.getStructure(ICompareConfigurations.EXT_CONFIG_1).
			getStructure(ICompareConfigurations.EXT_CONFIG_P);
	boolean externalConfigProvided = 
		CreateConfig.externalConfigProvided(extConfigStr);

	// only if provided
	if (externalConfigProvided) 
	{
		extConfig_1 = CreateConfig.getExtConfig(extConfigStr);
	} 
	else 
	{
		logging.errorT("Config 1 missing");
		// Both configurations are mandatory, and a missing first one ends the call with
		// COMMAND_EXCEPTION before the second is read.
		throw new AbapException("COMMAND_EXCEPTION", "Config 1 missing ");
	}

	// get second ext_configuration
	ext_configuration extConfig_2 = null;

	extConfigStr = imports.getStructure(
		ICompareConfigurations.EXT_CONFIG_2).
			getStructure(ICompareConfigurations.EXT_CONFIG_P);
	externalConfigProvided = CreateConfig.externalConfigProvided(extConfigStr);

	// only if provided
	if (externalConfigProvided) 
	{
		extConfig_2 = CreateConfig.getExtConfig(extConfigStr);
	} 
	else 
	{
		logging.errorT("Config 2 missing");
		throw new AbapException("COMMAND_EXCEPTION", "Config 2 missing ");
	}

	// do comparison
	config_comparator comp = config_comparator.C_DEFAULT;
	// If diff returns null, nothing is written to the export list and the call still ends
	// normally.
	ext_config_delta delta = comp.diff(extConfig_1, extConfig_2);
			
	// put delta in delta structure
	if (delta != null) 
	{
		// The delta tables are filled in place inside this export structure, so the XML dump below
		// shows the rows that were just appended.
		JCoStructure extConfigDeltaStr = exports.getStructure(
					ICompareConfigurations.EXT_CONFIG_DELTA);
				getConfigDelta(delta, extConfigDeltaStr);
		if (logging.beDebug())
			logging.debugT(ICompareConfigurations.EXT_CONFIG_DELTA + " = " + extConfigDeltaStr.toXML());
	}
  }

  /**
   * The method is public and static, so it maps a delta into any structure that has HEADER_DELTA
   * and INSTANCE_DELTAS tables; rows are appended, so rows already in those tables stay ahead of
   * the new ones.
   */
  public static void getConfigDelta(ext_config_delta extCfg, JCoStructure
									   extConfigDelta) 	 
  {
    String sublocation = "getConfigDelta(...)";
    logging.entering(sublocation);
	
	// get delta of header
	JCoTable header_delta = extConfigDelta.getTable(HEADER_DELTA);

	// Header deltas are plain field deltas, so they go through the same row mapping as the field
	// deltas of each instance.
	_getConfigHeaderDelta(extCfg.get_header_deltas(), header_delta);
  
	// get List of cfg_inst_delta
	JCoTable inst_deltas = extConfigDelta.getTable(INSTANCE_DELTAS);
	_getInstanceDeltas(extCfg.get_instance_deltas(), inst_deltas);
	  
	// exit
    logging.exiting(sublocation);
  }

  /**
   * Gets the config_header_delta's from the delta 
   */
  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  private static void _getConfigHeaderDelta(Collection deltas, JCoTable deltaTable)
  {
    String sublocation = "_getConfigHeaderDelta(...)";
    // This only delegates, and the collection must hold field_delta objects, because
    // _getFieldDeltas casts each element.
    _getFieldDeltas(deltas, deltaTable);
    logging.exiting(sublocation);
  }

  /**
   * Copies the field deltas into the delta table
   */
  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  private static void _getFieldDeltas(Collection deltas, JCoTable deltaTable)
  {
    // Each element becomes one row: two field deltas give two rows with FIELD_NAME, VALUE_1 and
    // VALUE_2 set, while an empty collection leaves the table unchanged. An element of another
    // type raises ClassCastException.
    for (Iterator delta = deltas.iterator(); delta.hasNext();)
    {
      field_delta fieldDelta = (field_delta)delta.next();
	  // lastRow puts the table cursor on the row just appended, and that is the row the following
	  // setValue calls write to.
	  deltaTable.appendRow();
	  deltaTable.lastRow();
      deltaTable.setValue(FIELD_NAME,fieldDelta.get_field_name());
      deltaTable.setValue(VALUE_1, fieldDelta.get_value_1());
      deltaTable.setValue(VALUE_2, fieldDelta.get_value_2());
    }

  }


  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  private static void _getInstanceDeltas(Collection deltas, JCoTable deltaTable) 
  {
    String sublocation = "_getInstanceDeltas(...)";

    // Each instance delta gets one row holding both instance ids, DECOMP_PATH, AUTHOR and
    // CHANGE_FLAG, plus two nested tables that belong to that row.
    for (Iterator delta = deltas.iterator(); delta.hasNext(); ) {
      cfg_inst_delta instDelta = (cfg_inst_delta) delta.next();

      // append row
      deltaTable.appendRow();
      deltaTable.lastRow();

      deltaTable.setValue(INST_ID_1, instDelta.get_inst_1_id());
      deltaTable.setValue(INST_ID_2, instDelta.get_inst_2_id());
      deltaTable.setValue(DECOMP_PATH, instDelta.get_decomp_path());
      // The nested INST_DELTAS and VALUE_DELTAS tables are fetched after the cursor has moved to
      // the new row, so they are that row's tables; fetching them earlier would fill the tables of
      // the previous row.
      JCoTable instdeltaTable = deltaTable.getTable(INST_DELTAS);
      _getFieldDeltas(instDelta.get_inst_deltas(),instdeltaTable);
      JCoTable valuedeltaTable = deltaTable.getTable(VALUE_DELTAS);
      _getValueDeltas(instDelta.get_value_deltas(),valuedeltaTable);
      
      // AUTHOR and CHANGE_FLAG are set after the nested tables are filled; filling those tables
      // does not move the cursor of deltaTable, so the values land on the same row.
      deltaTable.setValue(AUTHOR, instDelta.get_author());
	  deltaTable.setValue(CHANGE_FLAG, instDelta.get_change_type());
    }

    logging.exiting(sublocation);
  } 
  
 
  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  private static void _getValueDeltas(Collection deltas, JCoTable deltaTable) 
  {

    // Each cfg_ext_val_delta becomes one row of the nested value table, with CHARC, VALUE, AUTHOR
    // and CHANGE_FLAG taken from it.
    for (Iterator delta = deltas.iterator(); delta.hasNext(); ) {
      cfg_ext_val_delta valDelta = (cfg_ext_val_delta) delta.next();
      deltaTable.appendRow();
      deltaTable.lastRow();
      deltaTable.setValue(CHARC, valDelta.get_charc());
      deltaTable.setValue(VALUE, valDelta.get_value());
      deltaTable.setValue(AUTHOR, valDelta.get_author());
	  deltaTable.setValue(CHANGE_FLAG, valDelta.get_change_type());
    }
  }
}
