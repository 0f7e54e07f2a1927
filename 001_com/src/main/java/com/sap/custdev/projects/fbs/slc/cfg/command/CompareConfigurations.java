/*
 * Compares two configurations supplied as external-configuration strings and returns their
 * differences as client beans. Each string is parsed into an ext_configuration, and the pair is
 * diffed with the default config_comparator. The header field deltas, the per-instance deltas and,
 * inside each instance, the field and value deltas are copied into ConfigurationDelta,
 * ConfigurationInstanceDelta and ConfigurationValueDelta beans, keeping list order. Instance ids
 * are turned into external ids only when the configuration name contains a hyphen. When the
 * comparator returns no delta, an empty CfgConfigDelta is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationInstanceDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationValueDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigurationDelta;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigurationInstanceDelta;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigurationValueDelta;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.imp.c_slc_ext_cfg_imp;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.KboUtil;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.util.cfg_ext_val_delta;
import com.sap.sce.kbrt.util.cfg_inst_delta;
import com.sap.sce.kbrt.util.config_comparator;
import com.sap.sce.kbrt.util.ext_config_delta;
import com.sap.sce.kbrt.util.field_delta;

import java.util.ArrayList;

public class CompareConfigurations extends SCECommand {

	private static String compCompareConfigurations = CompareConfigurations.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compCompareConfigurations);
	
	final String valZero = "0";

	public CompareConfigurations(ConfigSessionManager configManager) {
		super(configManager);

	}

	public ICfgConfigDelta executeCommand(IExtConfigProduct config_1, IExtConfigProduct config_2) throws IpcCommandException {
    	// The container is created before the diff, so a null delta still yields a non-null result
    	// with no header or instance deltas set.
    	ICfgConfigDelta confiDeltaCtt = new CfgConfigDelta() ;
	    startMonitoring(compCompareConfigurations); 
	    final String subLocation = compCompareConfigurations + " executeCommand{..}";
	    logging.entering(subLocation);
	    
		// Both products must be non-null and carry parseable ext config strings; there is no guard
		// here.
		final String extCfg_1 = config_1.getExtConfig();
		final String extCfg_2 = config_2.getExtConfig();
		
		final ext_configuration extConfiguration1 = c_slc_ext_cfg_imp.cfg_ext_read_data_from_string(extCfg_1);
		final ext_configuration extConfiguration2 = c_slc_ext_cfg_imp.cfg_ext_read_data_from_string(extCfg_2);
		
		// The names are read up front because they decide below how each instance id is rendered.
		final String configName1 = extConfiguration1.get_name();
		final String configName2 = extConfiguration2.get_name();

		final config_comparator comp = config_comparator.C_DEFAULT;

		ext_config_delta delta = comp.diff(extConfiguration1, extConfiguration2);
		if (delta!=null){
			

			// The lists from the delta are cast to ArrayList, so any other List type would fail
			// here with a ClassCastException.
			ArrayList headerDeltasList	= (ArrayList)delta.get_header_deltas();
			// Each array is sized to its list, so position i in the list lands at index i in the
			// array.
			IConfigurationDelta [] headDeltas = new IConfigurationDelta [headerDeltasList.size()];
			for(int i=0; i<headerDeltasList.size();i++)
			{
				field_delta fieldDeltaVal = (field_delta)(headerDeltasList.get(i));
				IConfigurationDelta confiDelta = new ConfigurationDelta();
				confiDelta.setFieldName(fieldDeltaVal.get_field_name());
				confiDelta.setValue_1(fieldDeltaVal.get_value_1());
				confiDelta.setValue_2(fieldDeltaVal.get_value_2());
				headDeltas[i] = confiDelta;
			}
			
			confiDeltaCtt.setHeaderDeltas(headDeltas);
			
			ArrayList insDeltasList	= (ArrayList)delta.get_instance_deltas();
			IConfigurationInstanceDelta [] instdeltas = new IConfigurationInstanceDelta [insDeltasList.size()];
			for(int i=0; i<insDeltasList.size();i++)
			{
				cfg_inst_delta instanceDeltaVal = (cfg_inst_delta)(insDeltasList.get(i));
				IConfigurationInstanceDelta confiInstDelta = new ConfigurationInstanceDelta();
				confiInstDelta.setAuthor(instanceDeltaVal.get_author());
				confiInstDelta.setChangeFlag(instanceDeltaVal.get_change_type());
				confiInstDelta.setDecompPath(instanceDeltaVal.get_decomp_path());
				Integer inst_1_Id = instanceDeltaVal.get_inst_1_id();
				// For a name such as "A-1" and id 5, the id goes through KboUtil.getExternalInstId
				// with that name, while a null id becomes the literal "null". Without a hyphen,
				// String.valueOf gives "5" for 5 and also "null" for a missing id.
				if (configName1.indexOf("-")!=-1) {
					confiInstDelta.setInstId_1(inst_1_Id!=null?KboUtil.getExternalInstId(configName1, inst_1_Id):"null"); 
				} else{
					confiInstDelta.setInstId_1(String.valueOf(inst_1_Id));
				}
				Integer inst_2_Id = instanceDeltaVal.get_inst_2_id();
				// The same rule as above is applied to the second configuration, using its own
				// name, so the two sides can be rendered differently.
				if (configName2.indexOf("-")!=-1) {
					confiInstDelta.setInstId_2(inst_2_Id!=null?KboUtil.getExternalInstId(configName2, inst_2_Id):"null"); 
				} else{
					confiInstDelta.setInstId_2(String.valueOf(inst_2_Id));
				}
				
				
				// The field-level deltas of this instance are copied the same way as the header
				// deltas, into a fresh array per instance.
				ArrayList insDeltas	= (ArrayList)instanceDeltaVal.get_inst_deltas();
				IConfigurationDelta [] insdeltas = new IConfigurationDelta [insDeltas.size()];
				for(int j=0; j<insDeltas.size();j++)
				{
					field_delta fieldDelta2Val = (field_delta)(insDeltas.get(j));
					IConfigurationDelta confiFieldDelta = new ConfigurationDelta();
					confiFieldDelta.setFieldName(fieldDelta2Val.get_field_name());
					confiFieldDelta.setValue_1(fieldDelta2Val.get_value_1());
					confiFieldDelta.setValue_2(fieldDelta2Val.get_value_2());
					insdeltas[j] = confiFieldDelta;
				}
				confiInstDelta.setInstDeltas(insdeltas);
				
				ArrayList insDeltaValues = (ArrayList)instanceDeltaVal.get_value_deltas();
				// The array is created with the concrete ConfigurationValueDelta type; every
				// element stored is built as that class, so no ArrayStoreException occurs.
				IConfigurationValueDelta [] insValdeltas = new ConfigurationValueDelta [insDeltaValues.size()];
	            for (int j = 0; j < insDeltaValues.size(); j++) {
	                final IConfigurationValueDelta confValDelta = new ConfigurationValueDelta();
	                final cfg_ext_val_delta valueDelta = (cfg_ext_val_delta) insDeltaValues.get(j);
	                confValDelta.setAuthor(valueDelta.get_author());
	                confValDelta.setChangeFlag(valueDelta.get_change_type());
	                confValDelta.setCharactersticName(valueDelta.get_charc());
	                confValDelta.setValue(valueDelta.get_value());
	                insValdeltas[j] = confValDelta;
	           }
				confiInstDelta.setValueDeltas(insValdeltas);
				instdeltas[i] = confiInstDelta;
			}
			
			// The instance deltas are set only inside the non-null branch, just like the header
			// deltas.
			confiDeltaCtt.setInstanceDeltas(instdeltas);
		}
		logging.exiting(subLocation);
		return confiDeltaCtt;
	}
}
