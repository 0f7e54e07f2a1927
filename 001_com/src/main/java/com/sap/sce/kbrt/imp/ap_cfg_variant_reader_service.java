/*
 * Loads stored product variant configurations by calling remote JCo functions on the "SPACE"
 * destination and turning their result tables into case sequences. Both load methods follow the
 * same order: fill the import parameters, execute, build one case per header row, then attach
 * instances, characteristic values and variant-condition price keys to the case found by key.
 * Instance rows with no matching case are skipped, but value and price-key rows go through
 * kbrtx_get_instance, which throws. A failed execute returns the shared empty sequence, as does a
 * header row whose ROOT_ID is not an integer.
 */
package com.sap.sce.kbrt.imp;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.i_case;
import com.sap.sce.kbrt.i_case_seq;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

class ap_cfg_variant_reader_service implements product_variant_reader_service {
	/**
	 * Debug logger used to note a malformed root instance id before the load gives up on the
	 * variant.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(
      ap_cfg_variant_reader_service.class.getName());

  /**
   * Reads the variant of a single product. Header rows are keyed by their NAME, but the instance,
   * value and price-key rows are all attached to the configuration of the last header row read,
   * because configurationID is only set inside the header loop. With no header rows,
   * configurationID stays empty, no case is keyed by it, and any value or price-key row makes
   * kbrtx_get_instance throw.
   */
  public i_case_seq load_cases(String logsys, String product_id, String type) {
		JCoFunction loadCases = getFunction(getJCoDestination(), "COM_CFG_READ_PRODUCT_VARIANT");		
		
		JCoParameterList loadCasesImportParameters = loadCases.getImportParameterList();
		loadCasesImportParameters.setValue("PRODUCT_ID",product_id);
		loadCasesImportParameters.setValue("PRODUCT_TYPE",type);	
		loadCasesImportParameters.setValue("PRODUCT_LOGSYS",logsys);			
	
		// A communication failure from execute is reported as no variants rather than as an error;
		// failures while finding the function or destination throw exc_database_error instead.
		try {
			loadCases.execute(getJCoDestination());
		} catch (JCoException e) {
			return c_case_seq_imp.C_EMPTY;
		}

		
		JCoParameterList tableList = loadCases.getTableParameterList(); 
		// read tables		
		c_case_seq_imp cases_by_config_id = new c_case_seq_imp();

		
		JCoTable header = tableList.getTable("ET_CFG"); 
		
    // Starts empty and ends holding the NAME of the last header row; the later loops look up cases
    // only under this key.
    String configurationID = "";
		// build external configuration header
		int numRows = header.getNumRows();
		for (int i = 0; i < numRows; i++) {
			// setRow moves the table cursor so the following getString calls read row i.
			header.setRow(i);
			int rootId;
      String rootIdString = header.getString("ROOT_ID");
      try {
        // A non-numeric ROOT_ID ends the whole load: the method returns the empty sequence,
        // dropping any cases already pushed.
        rootId = Integer.parseInt(rootIdString);
      } catch (NumberFormatException nfe) {
        rootId = 1;        
        logging.debugT("Illegal root instance id \"" + rootIdString + "\" in product variant " + product_id + ". Assuming 1");
        return c_case_seq_imp.C_EMPTY;
      }

        configurationID = header.getString("NAME");
			// Both the configuration id and the name come from NAME. CONSISTENT and COMPLETE go
			// through COM_SCE_STATUS.getBoolean, so any value other than T or F aborts the load
			// with exc_inconsistent_database.
			ext_configuration current_config = new c_ext_cfg_imp(
				configurationID, 
				header.getString("SCE"), 
				Environment.get_client(), 
				header.getString("NAME"), 
				header.getString("VERSION"), 
				0, 
				header.getString("PROFILE"), 
				header.getString("LANGUAGE"), 
				new Integer(rootId), 
				COM_SCE_STATUS.getBoolean(header.getString("CONSISTENT")), 
				COM_SCE_STATUS.getBoolean(header.getString("COMPLETE")));
			
			// The case gets an empty second key (load_cases_of_kmat passes the kmat id there) and
			// two SAPDate(0, 0, 0) values.
			i_case current_case = new c_case_imp(
				product_id, 
				"", 
				new SAPDate(0, 0, 0), 
				new SAPDate(0, 0, 0), 
				current_config);
		
			// Cases are keyed by configuration name so the later loops can find them.
			cases_by_config_id.push(configurationID,current_case);
		}		
		
		// build external configuration instance
		JCoTable instances = tableList.getTable("ET_INS"); 
		
		numRows = instances.getNumRows();
		for (int i = 0; i < numRows; i++) {
			instances.setRow(i);
			// Every instance row is looked up under the last header's NAME, not under a key read
			// from the row.
			Object result =
				cases_by_config_id.find(configurationID);
			// Rows with no matching case are skipped silently here, unlike value and price-key
			// rows.
			if (result != null) {
				i_case current_case = (i_case) result;
			
				// The cast relies on every case in this sequence holding the c_ext_cfg_imp built
				// in the header loop.
				c_ext_cfg_imp current_config = (c_ext_cfg_imp) current_case.get_ext_config();
				// new Integer(String) throws NumberFormatException for a non-numeric INST_ID, and
				// nothing here catches it.
				current_config.add_inst(
					new Integer(instances.getString("INST_ID")), 
					instances.getString("OBJ_TYPE"), 
					instances.getString("CLASS_TYPE"), 
					instances.getString("OBJ_KEY"), 
					instances.getString("OBJ_TXT"), 
					instances.getString("AUTHOR"), 
					instances.getString("QUANTITY"), 
					instances.getString("QUANTITY_UNIT"), 
					COM_SCE_STATUS.getBoolean(instances.getString("CONSISTENT")), 
					COM_SCE_STATUS.getBoolean(instances.getString("COMPLETE")));			
			}
			
		}

		// build external configuration value
		JCoTable values = tableList.getTable("ET_VAL"); 
		
		numRows = values.getNumRows();
		for (int i = 0; i < numRows; i++) {
			values.setRow(i);
			Integer instID = new Integer(values.getString("INST_ID"));
			// kbrtx_get_instance throws if the case or the instance is missing, so ET_VAL rows
			// must refer to instances already added from ET_INS.
			c_ext_cfg_inst_imp current_inst =
				kbrtx_get_instance(configurationID, instID, cases_by_config_id);
			c_ext_cfg_cstic_val_imp current_value =
				new c_ext_cfg_cstic_val_imp(
					instID, 
					values.getString("CHARC"), 
					values.getString("CHARC_TXT"), 
					values.getString("VALUE"), 
					values.getString("VALUE_TXT"), 
					values.getString("AUTHOR"));
			current_inst.add_cstic_value(current_value);
		}

		// build external variant condition
		JCoTable variantConditions = tableList.getTable("ET_VC"); 
		numRows = variantConditions.getNumRows();
		for (int i = 0; i < numRows; i++) {
			variantConditions.setRow(i);
			Integer instID = new Integer(variantConditions.getString("INST_ID"));
			c_ext_cfg_inst_imp current_inst =
				kbrtx_get_instance(configurationID, instID, cases_by_config_id);
			// FACTOR is parsed as a double, e.g. "1.5" gives 1.5; a non-numeric string throws
			// NumberFormatException.
			c_ext_cfg_price_key_imp current_price_key =
				new c_ext_cfg_price_key_imp(
					instID, 
					variantConditions.getString("VKEY"), 
					new Double(variantConditions.getString("FACTOR")).doubleValue());
			current_inst.add_price_key(current_price_key);
		}		
		
		return cases_by_config_id;
	}

    /**
     * Reads all variants of a configurable material in one call. Unlike load_cases, each table row
     * carries its own PRODUCT_ID, so every instance, value and price-key row is routed to the case
     * of that product, and each case records kmat_id as its second key.
     */
    public i_case_seq load_cases_of_kmat(String logsys, String kmat_id, String type) {
	
		JCoFunction loadCasesOfKmat = getFunction(getJCoDestination(), "COM_CFG_READ_ALL_PROD_VARIANTS");
		
		JCoParameterList loadCasesOfKmatImportParameters = loadCasesOfKmat.getImportParameterList();
		loadCasesOfKmatImportParameters.setValue("PRODUCT_ID",kmat_id);
		loadCasesOfKmatImportParameters.setValue("PRODUCT_TYPE",type);	
		loadCasesOfKmatImportParameters.setValue("PRODUCT_LOGSYS",logsys);			
		try {
			loadCasesOfKmat.execute(getJCoDestination());
		} catch (JCoException e) {
			return c_case_seq_imp.C_EMPTY;
		}
		
		JCoParameterList tableList = loadCasesOfKmat.getTableParameterList();
		 // read tables
		c_case_seq_imp cases_by_product_id = new c_case_seq_imp();
		
		JCoTable header = tableList.getTable("ET_PV_CFG"); 

		// build external configuration header
		int numRows = header.getNumRows();
		for (int i = 0; i < numRows; i++) {
			header.setRow(i);
		
			String productID = header.getString("PRODUCT_ID");		
			int rootId;
            String rootIdString = header.getString("ROOT_ID");
            try {
                rootId = Integer.parseInt(rootIdString);
            } catch (NumberFormatException nfe) {
                rootId = 1;        
                logging.debugT("Illegal root instance id \"" + rootIdString + "\" in product variant " + productID + ". Assuming 1");
                return c_case_seq_imp.C_EMPTY;
            }	
			// The configuration id is passed as an empty string here, while load_cases passes
			// NAME.
			ext_configuration current_config =
				new c_ext_cfg_imp(
					"", 
					header.getString("SCE"), 
					Environment.get_client(), 
					header.getString("NAME"), 
					header.getString("VERSION"), 
					0, 
					header.getString("PROFILE"), 
					header.getString("LANGUAGE"), 
					new Integer(rootId), 
					COM_SCE_STATUS.getBoolean(header.getString("CONSISTENT")), 
					COM_SCE_STATUS.getBoolean(header.getString("COMPLETE")));
		
			i_case current_case =
				new c_case_imp(
					productID, 
					kmat_id, 
					new SAPDate(0, 0, 0), 
					new SAPDate(0, 0, 0), 
					current_config);
				
			// Keyed by product id, the same key that the ET_PV_INS, ET_PV_VAL and ET_PV_VC rows
			// carry.
			cases_by_product_id.push(productID,current_case);
		}

		JCoTable inst = tableList.getTable("ET_PV_INS"); 

		// build external configuration instance
		numRows = inst.getNumRows();
		for (int i = 0; i < numRows; i++) {
			inst.setRow(i);
			Object result = cases_by_product_id.find(inst.getString("PRODUCT_ID"));
			if (result != null) {
				i_case current_case = (i_case)result;
		
				c_ext_cfg_imp current_config = (c_ext_cfg_imp)current_case.get_ext_config();
				current_config.add_inst(
					new Integer(inst.getString("INST_ID")), 
					inst.getString("OBJ_TYPE"), 
					inst.getString("CLASS_TYPE"), 
					inst.getString("OBJ_KEY"), 
					inst.getString("OBJ_TXT"), 
					inst.getString("AUTHOR"), 
					inst.getString("QUANTITY"), 
					inst.getString("QUANTITY_UNIT"), 
					COM_SCE_STATUS.getBoolean(inst.getString("CONSISTENT")), 
					COM_SCE_STATUS.getBoolean(inst.getString("COMPLETE")));
			}
		}


		JCoTable value = tableList.getTable("ET_PV_VAL"); 

		// build external configuration value
		numRows = value.getNumRows();
		for (int i = 0; i < numRows; i++) {
			value.setRow(i);
			Integer instID = new Integer(value.getString("INST_ID"));		
			c_ext_cfg_inst_imp current_inst =
				kbrtx_get_instance(value.getString("PRODUCT_ID"), instID, cases_by_product_id);
			c_ext_cfg_cstic_val_imp current_value =
				new c_ext_cfg_cstic_val_imp(
					instID, 
					value.getString("CHARC"), 
					value.getString("CHARC_TXT"), 
					value.getString("VALUE"), 
					value.getString("VALUE_TXT"), 
					value.getString("AUTHOR"));
			current_inst.add_cstic_value(current_value);
		}
		
		
		JCoTable varcond = tableList.getTable("ET_PV_VC"); 

		// build external variant condition
		numRows = varcond.getNumRows();		
		for (int i = 0; i < numRows; i++) {
			varcond.setRow(i);
			Integer instID = new Integer(varcond.getString("INST_ID"));
			c_ext_cfg_inst_imp current_inst =
				kbrtx_get_instance(varcond.getString("PRODUCT_ID"), instID, cases_by_product_id);
			c_ext_cfg_price_key_imp current_price_key =
				new c_ext_cfg_price_key_imp(
					instID, 
					varcond.getString("VKEY"), 
					new Double(varcond.getString("FACTOR")).doubleValue());
			current_inst.add_price_key(current_price_key);
		}		
		return cases_by_product_id;
	}
	
	/**
	 * Looks the function module up in the destination's repository; a JCoException is rethrown as
	 * the unchecked exc_database_error.
	 */
	private JCoFunction getFunction(JCoDestination destination, String name) {
		try {
			JCoRepository repository = destination.getRepository();
			return repository.getFunction(name);
		} catch (JCoException ex) {
			throw new exc_database_error(ex);
		}
		
	}	
	
	/**
	 * Fetches the JCo destination registered under "SPACE" on each call; a lookup failure becomes
	 * exc_database_error.
	 */
	private JCoDestination getJCoDestination() {
		JCoDestination destination = null;
		try {
			destination = JCoDestinationManager.getDestination("SPACE");
			return destination;
		} catch (JCoException ex) {
			throw new exc_database_error(ex);
		}		
	}

  /**
   * Finds the case under config_id (a configuration name or a product id, depending on the caller)
   * and returns its instance with inst_id. It never returns null: a missing case or a missing
   * instance throws exc_inconsistent_database.
   */
  protected c_ext_cfg_inst_imp kbrtx_get_instance(
      String config_id,
      Integer inst_id,
      c_case_seq_imp cases) {
    c_ext_cfg_inst_imp current_inst = null;

    Object result = cases.find(config_id);

    if (result != null) {
      i_case current_case = (i_case) result;
      c_ext_cfg_imp current_config =
          (c_ext_cfg_imp) current_case.get_ext_config();
      current_inst = (c_ext_cfg_inst_imp) current_config.get_inst(inst_id);
      if (current_inst == null)
        throw new exc_inconsistent_database(
            "Could not find instance " + inst_id + " for external config " + config_id + "!");
    } else {

      throw new exc_inconsistent_database(
          "Could not find external configuration for config_id " + config_id + "!");
    }

    return current_inst;
  }
	
}
