/*
 * Converts an external configuration between its object form and an RFC structure made of a HEADER
 * structure and the PART_OF, INSTANCES, VALUES and VARIANT_CONDITIONS tables. getConfig writes an
 * existing configuration into that structure, using one private helper per section. createConfig
 * reads the structure back into a new c_ext_cfg_imp, checking ids and filling in defaults as it
 * goes. Complete and consistent flags travel as "T"/"F" and sales relevance as "X". Empty strings
 * are turned into null by _checkForNull so that defaults can be applied, and all methods are
 * static and share one logging handle.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.cfg_ext_price_key;
import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;

import java.util.Enumeration;

/**
 * This class provides methods to convert external configuration
 * objects to and from the JCo structures passed to RFC calls.
 */
public class ExternalConfigConverter implements ExtConfigConstants, ISCECommand
{
	/**
	 * Shared by every static method of the class; each method brackets its work with entering and
	 * exiting calls keyed by a sublocation string.
	 */
	protected static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle( ExternalConfigConverter.class.getName() );

	/**
	 * Appends one VARIANT_CONDITIONS row per price key, writing the factor in the char-15 text
	 * form the key supplies. A key that fails is logged with its raw factor and the loop goes on
	 * to the next key, so that row keeps only the fields set before the failure.
	 */
	private static JCoTable _getConfigPrices(JCoTable mtVkon, cfg_ext_price_key_seq vkons)
	{
		String sublocation = "_getConfigPrices(...)";
		logging.entering(sublocation);

		Enumeration e = vkons.elements();
		while(e.hasMoreElements())
		{
			cfg_ext_price_key curr_vkon = (cfg_ext_price_key)e.nextElement();
			// In JCo, appendRow makes the new row current, so the setValue calls below fill it.
			mtVkon.appendRow();
			String priceFactor = null;
			try
			{
				priceFactor = curr_vkon.getFactorAsChar15();
				mtVkon.setValue("INST_ID", curr_vkon.get_inst_id().toString());
				mtVkon.setValue("FACTOR", priceFactor);
				mtVkon.setValue("VKEY", curr_vkon.get_key());
			}
			catch(Exception ae)
			{
				logging.errorT("Could not convert priceFactor=" + 
					curr_vkon.get_factor());
				logging.throwing(ae);
			}
		}
		logging.exiting(sublocation);
		return mtVkon;
	}
	
	/**
	 * Appends one VALUES row per characteristic value; the instance id is written as text, e.g. 5
	 * becomes "5", which createConfig later trims and parses back to an Integer.
	 */
	private static JCoTable _getConfigCsticsVals(JCoTable mtValues, cfg_ext_cstic_val_seq values)
	{
		String sublocation = "_getConfigCsticsVals(...)";
		logging.entering(sublocation);

		Enumeration enu = values.elements();
		while (enu.hasMoreElements())
		{
			cfg_ext_cstic_val val = (cfg_ext_cstic_val)enu.nextElement();
			mtValues.appendRow();
			// Puts the cursor on the row just appended before its fields are set.
			mtValues.lastRow();
			mtValues.setValue("INST_ID", "" + val.get_inst_id());
			mtValues.setValue("CHARC", val.get_charc());
			mtValues.setValue("CHARC_TXT", val.get_charc_txt());
			mtValues.setValue("VALUE" , val.get_value());
			mtValues.setValue("VALUE_TXT", val.get_value_txt());
			mtValues.setValue("AUTHOR", val.get_author());
		}
		logging.exiting(sublocation);
		return mtValues;
	}

	/**
	 * Appends one INSTANCES row per instance; COMPLETE and CONSISTENT go out as "T" or "F", the
	 * same letters createConfig compares against "T".
	 */
	private static JCoTable _getConfigInsts(JCoTable mtInst, cfg_ext_inst_seq insts)
	{
		String sublocation = "_getConfigInsts(...)";
		logging.entering(sublocation);

		Enumeration enu = insts.elements();
		while (enu.hasMoreElements())
		{
			cfg_ext_inst inst = (cfg_ext_inst)enu.nextElement();
			mtInst.appendRow();
			mtInst.lastRow();
			mtInst.setValue("INST_ID", "" + inst.get_inst_id());
			mtInst.setValue("OBJ_TYPE", inst.get_obj_type());
			mtInst.setValue("CLASS_TYPE", inst.get_class_type());
			mtInst.setValue("OBJ_KEY", inst.get_obj_key());
			mtInst.setValue("OBJ_TXT", inst.get_obj_txt());
			mtInst.setValue("QUANTITY", inst.get_quantity());
			mtInst.setValue("QUANTITY_UNIT", inst.get_quantity_unit());
			mtInst.setValue("AUTHOR", inst.get_author());

			mtInst.setValue("COMPLETE", inst.is_complete_p()?"T":"F");
			mtInst.setValue("CONSISTENT", inst.is_consistent_p()?"T":"F");
		}
		logging.exiting(sublocation);
		return mtInst;
	}

	/**
	 * Appends one PART_OF row per part. SALES_RELEVANT is "X" or blank, as createConfig reads it.
	 */
	private static JCoTable _getConfigParts(JCoTable mtPartof, cfg_ext_part_seq parts)
	{
		String sublocation = "_getConfigParts(...)";
		logging.entering(sublocation);

		Enumeration enu = parts.elements();
		while (enu.hasMoreElements())
		{
			cfg_ext_part part = (cfg_ext_part)enu.nextElement();
			mtPartof.appendRow();
			mtPartof.lastRow();
			mtPartof.setValue("PARENT_ID", "" + part.get_parent_id());
			mtPartof.setValue("INST_ID", "" + part.get_inst_id());
			mtPartof.setValue("PART_OF_NO", part.get_pos_nr());
			mtPartof.setValue("OBJ_TYPE", part.get_obj_type());
			mtPartof.setValue("CLASS_TYPE", part.get_class_type());
			mtPartof.setValue("OBJ_KEY", part.get_obj_key());
			mtPartof.setValue("AUTHOR", part.get_author());
			mtPartof.setValue("SALES_RELEVANT", part.is_sales_relevant_p()?"X":"");
		}
		logging.exiting(sublocation);
		return mtPartof;
	}
	/**
	 * Fills the HEADER structure in place and returns it; SCE is always "1", and ROOT_ID and BUILD
	 * are written as decimal text, e.g. build 3 becomes "3".
	 */
	private static JCoStructure _getConfigHeader(ext_configuration ext_config, JCoStructure repEntry)
	{
		String sublocation = "_getConfigHeader(...)";
		logging.entering(sublocation);
		repEntry.setValue("ROOT_ID", "" + ext_config.get_root_id());
		repEntry.setValue("SCE", "1");
		repEntry.setValue("NAME", ext_config.get_kb_name());
		repEntry.setValue("VERSION", ext_config.get_kb_version());
		repEntry.setValue("PROFILE", ext_config.get_kb_profile_name());
		repEntry.setValue("BUILD", "" + ext_config.get_kb_build());
		repEntry.setValue("INFO", ext_config.get_cfg_info());
		repEntry.setValue("LANGUAGE", ext_config.get_language());
		repEntry.setValue("COMPLETE", ext_config.is_complete_p()?"T":"F");
		repEntry.setValue("CONSISTENT", ext_config.is_consistent_p()?"T":"F");
		logging.exiting(sublocation);
		return repEntry;
	}

	/**
	 * Fills the RFC structure with the header, parts, instances, values
	 * and variant conditions of the given external configuration.
	 * @param config
	 * @param rfm_cfg
	 */
	public static void getConfig( ext_configuration config, JCoStructure rfm_cfg )
	{
		String sublocation = "getConfig(...)";
		logging.entering(sublocation);
		
		// Each section follows one pattern: take the structure or table from rfm_cfg, let a helper
		// append to it, then set it back. The helpers return the object they were given, so
		// setValue stores the same instance; rows already in a table stay, and new rows go after
		// them.
		JCoStructure header = rfm_cfg.getStructure("HEADER");
		header = _getConfigHeader( config, header );
		rfm_cfg.setValue("HEADER", header);

		JCoTable parts = rfm_cfg.getTable("PART_OF");
		parts = _getConfigParts( parts, config.get_parts() );
		rfm_cfg.setValue("PART_OF", parts);

		JCoTable insts = rfm_cfg.getTable("INSTANCES");
		insts = _getConfigInsts( insts, config.get_insts() );
		rfm_cfg.setValue("INSTANCES", insts);

		JCoTable csticVals = rfm_cfg.getTable("VALUES");
		csticVals = _getConfigCsticsVals( csticVals, config.get_cstics_values() );
		rfm_cfg.setValue("VALUES", csticVals);

		JCoTable conditions = rfm_cfg.getTable("VARIANT_CONDITIONS");
		conditions = _getConfigPrices( conditions, config.get_price_keys() );
		rfm_cfg.setValue("VARIANT_CONDITIONS", conditions);

		logging.exiting(sublocation);
	}
	
	/**
	 * Builds a c_ext_cfg_imp from the RFC structure, the reverse of getConfig. Header fields are
	 * read and checked first, then instances, parts, values and variant conditions are added in
	 * that order. A missing or non-numeric root or instance id, or an empty INSTANCES table, ends
	 * the call with an AbapException keyed PARAMETER_EXCEPTION. The client is passed straight to
	 * the new object.
	 */
	public static ext_configuration createConfig(JCoStructure rfm_cfg, String client) throws AbapException
	{
		String sublocation = "createConfig(...)";
		logging.entering(sublocation);
		
		JCoStructure header = rfm_cfg.getStructure("HEADER");

		String kbLogSysExt = header.getString("LOGSYS");
		kbLogSysExt = _checkForNull(kbLogSysExt);
		String kbNameExt = header.getString("NAME");
		kbNameExt = _checkForNull(kbNameExt);
		String kbVersionExt = header.getString("VERSION");
		kbVersionExt = _checkForNull(kbVersionExt);
		String kbConfigProfileExt = rfm_cfg.getStructure("HEADER").getString("PROFILE");
		kbConfigProfileExt = _checkForNull(kbConfigProfileExt);
		String kbLogsys = header.getString("LOGSYS");
		kbLogsys = _checkForNull(kbLogsys);
		// BUILD is cast to Integer; when the value is null the build defaults to 1.
		Integer kbBuildInt = (Integer)header.getValue("BUILD");
		int kbBuild = 1;
		if(kbBuildInt != null)	kbBuild = kbBuildInt.intValue();
		String rootInstanceId = header.getString("ROOT_ID");
		rootInstanceId = _checkForNull(rootInstanceId);
		// Because _checkForNull turns an empty ROOT_ID into null, an empty root id is reported as
		// missing here.
		if (rootInstanceId == null)
		{
			String exc = "EXT_CONFIG_ROOT_ID missing";
			logging.errorT(exc);
			throw new AbapException( "PARAMETER_EXCEPTION", exc );
		}
		
		try
		{
			// The round trip through int normalises the text, e.g. "0042" becomes "42"; a
			// non-numeric value such as "4A" ends the call.
			int rootInstanceIdNum = Integer.parseInt(rootInstanceId);
			rootInstanceId = Integer.toString(rootInstanceIdNum);
		}
		catch (NumberFormatException nfe )
		{
			String exc = "Malformed object: rootInstanceId=" + rootInstanceId;
			logging.errorT( exc );
			logging.throwing(nfe);
			throw new AbapException( "PARAMETER_EXCEPTION", exc  );
		}

		JCoTable checkInstances = rfm_cfg.getTable("INSTANCES");
		if(checkInstances.getNumRows()== 0)
		{
		}
		// every instance id has to be numeric
		for (int i=0; i < checkInstances.getNumRows(); ++i)
		{
			// Every row is checked before anything is built, so a bad id in the last row still
			// stops the call before any instance is added; the text is parsed as read, e.g. "007"
			// passes as 7.
			checkInstances.setRow( i );
			String instId = checkInstances.getString("INST_ID");
			try
			{
				Integer.parseInt( instId );
			}
			catch (NumberFormatException nfe )
			{
				String exc = "malformed object: instId=" + instId;
				logging.errorT( exc );
				logging.throwing(nfe);
				throw new AbapException( "PARAMETER_EXCEPTION", exc  );
			}
		}

		// The root id is read from the header again and trimmed before conversion, e.g. "0042"
		// gives 42.
		Integer rootId = new Integer(header.getString("ROOT_ID").trim());
		String consistent = header.getString("CONSISTENT");
		String language = header.getString("LANGUAGE");
		consistent = _checkForNull(consistent);
		// Empty CONSISTENT and COMPLETE default to "T"; any value other than exactly "T", such as
		// "F" or "t", becomes false when passed to the constructor below.
		if(consistent == null) consistent = "T";
		String complete = header.getString("COMPLETE");
		complete = _checkForNull(complete);
		if(complete == null) complete = "T";
		
		c_ext_cfg_imp external_cfg_instance = new c_ext_cfg_imp(
			"",
			"",
			client,
			kbNameExt,
			kbVersionExt,
			kbBuild,
			kbConfigProfileExt,
			language,
			rootId,
			consistent.equals("T"),
			complete.equals("T"));
			
		String configInfo = header.getString("INFO");
		configInfo = _checkForNull(configInfo);
		// The configuration info is only set when INFO is non-empty.
		if (configInfo != null)
			external_cfg_instance.set_cfg_info(configInfo);

		JCoTable instances = null;
		// INSTANCES is required: the call stops both when the structure has no such field and when
		// the table is empty, with the same message in each case.
		if(rfm_cfg.getMetaData().hasField("INSTANCES"))
		{
			instances = rfm_cfg.getTable("INSTANCES");
		}
		else
		{
			String exc = "Missing parameter: EXT_CONFIG_INSTANCES";
			logging.errorT(exc);
			throw new AbapException("PARAMETER_EXCEPTION", exc);
		}

		if (instances == null || instances.getNumRows() == 0)
		{
			String exc = "Missing parameter: EXT_CONFIG_INSTANCES";
			logging.errorT(exc);
			throw new AbapException("PARAMETER_EXCEPTION", exc);
		}
		
		
		for (int i = 0; i < instances.getNumRows(); ++i)
		{
			instances.setRow(i);
			String instAuthor = instances.getString("AUTHOR");
			instAuthor = _checkForNull(instAuthor);
			// An empty author becomes a single space, the same default used for parts and values
			// below.
			if(instAuthor == null) instAuthor = " ";
			String instId = instances.getString("INST_ID");
			instId = _checkForNull(instId);
			if(instId == null)
			{
				String exc = "Missing parameter EXT_INST_ID";
				logging.errorT(exc);
				throw new AbapException("PARAMETER_EXCEPTION", exc);
			}
			String instConsistent = instances.getString("CONSISTENT");
			instConsistent = _checkForNull(instConsistent);
			if(instConsistent == null)
				instConsistent = "T";
			String instComplete = instances.getString("COMPLETE");
			instComplete = _checkForNull(instComplete);
			if(instComplete == null)
				instComplete = "T";
			String quantityUnit = instances.getString("QUANTITY_UNIT");
			quantityUnit = _checkForNull(quantityUnit);
			// An empty quantity unit defaults to "ST"; QUANTITY itself is passed on as text.
			if(quantityUnit == null)quantityUnit = "ST";
			
			// The instance id is trimmed before conversion, e.g. " 12" becomes 12.
			external_cfg_instance.add_inst(
					new Integer(instId.trim()),
					instances.getString("OBJ_TYPE"),
					instances.getString("CLASS_TYPE"),
					instances.getString("OBJ_KEY"),
					instances.getString("OBJ_TXT"),
					instAuthor,
					instances.getString("QUANTITY"),
					quantityUnit,
					instConsistent.equals("T"),
					instComplete.equals("T")
				);
		}

		JCoTable parts = rfm_cfg.getTable("PART_OF");

		// Unlike INSTANCES, an empty PART_OF, VALUES or VARIANT_CONDITIONS table is accepted and
		// simply adds nothing.
		if (parts != null)
		{
			for (int i = 0; i < parts.getNumRows(); ++i)
			{
				parts.setRow(i);
				String partParentId = parts.getString("PARENT_ID");
				partParentId = _checkForNull(partParentId);

				String partInstId = parts.getString("INST_ID");
				partInstId = _checkForNull(partInstId);
				String partPosNr = parts.getString("PART_OF_NO");
				partPosNr = _checkForNull(partPosNr);
				String partObjType = parts.getString("OBJ_TYPE");
				partObjType = _checkForNull(partObjType);
				// CLASS_TYPE skips _checkForNull, so an empty value stays an empty string rather
				// than null.
				String partClassType = parts.getString("CLASS_TYPE");
				String partObjKey = parts.getString("OBJ_KEY");
				partObjKey = _checkForNull(partObjKey);
				String partAuthor = parts.getString("AUTHOR");
				partAuthor = _checkForNull(partAuthor);
				if(partAuthor == null) partAuthor = " ";
				String partSalesRelevant = parts.getString("SALES_RELEVANT");
				partSalesRelevant = _checkForNull(partSalesRelevant);
				// A blank SALES_RELEVANT counts as not sales relevant; only "X" gives true.
				if(partSalesRelevant == null) partSalesRelevant = " ";
				// PARENT_ID and INST_ID are trimmed and converted to Integer, e.g. " 3" becomes 3.
				external_cfg_instance.add_part(
					new Integer(partParentId.trim()),
					new Integer(partInstId.trim()),
					partPosNr,
					partObjType,
					partClassType,
					partObjKey,
					partAuthor,
					partSalesRelevant.equals("X"));
			}
		}

		JCoTable values = rfm_cfg.getTable("VALUES");

		if (values != null)
		{
			for (int i = 0; i < values.getNumRows(); ++i)
			{
				values.setRow(i);
				String valueInstId = values.getString("INST_ID");
				valueInstId = _checkForNull(valueInstId);
				String valueCsticName = values.getString("CHARC");
				valueCsticName = _checkForNull(valueCsticName);
				String valueCsticLName = values.getString("CHARC_TXT");
				valueCsticLName = _checkForNull(valueCsticLName);
				// VALUE and VALUE_TXT are passed on as read, empty text included.
				String valueName = values.getString("VALUE");
				String valueLName = values.getString("VALUE_TXT");
				String valueAuthor = values.getString("AUTHOR");
				valueAuthor = _checkForNull(valueAuthor);
				if(valueAuthor == null) valueAuthor = " ";

				external_cfg_instance.add_cstic_value(
					new Integer(valueInstId.trim()),
					valueCsticName,
					valueCsticLName,
					valueName,
					valueLName,
					valueAuthor);
			}
		}

		JCoTable prices = rfm_cfg.getTable("VARIANT_CONDITIONS");

		if (prices != null)
		{
			for (int i = 0; i < prices.getNumRows(); ++i)
			{
				prices.setRow(i);
				String priceInstId = prices.getString("INST_ID");
				String priceKey = prices.getString("VKEY");
				String priceFactor = prices.getString("FACTOR");

				// FACTOR is trimmed and parsed as a double, e.g. "1.5 " becomes 1.5, and INST_ID
				// is trimmed and converted to Integer.
				external_cfg_instance.add_price_key(
					new Integer(priceInstId.trim()),
					priceKey,
					Double.valueOf(priceFactor.trim()).doubleValue()
				);
			}
		}
		logging.exiting(sublocation);
		return external_cfg_instance;
	}
	
	/**
	 * Maps an empty string to null and leaves every other value, null included, unchanged.
	 * Whitespace is not trimmed, so " " stays " ". Callers test for null afterwards to apply their
	 * defaults.
	 */
	private static String _checkForNull(String parameter)
	{
		if(parameter == null)
			return parameter;
		if(parameter.equals(""))
			parameter = null;
		return parameter;			
	}
}
