/*
 * Base for commands that read and change configurations held by a ConfigSessionManager. Subclasses
 * look up a Config or KBOManager by session id and validate their inputs with the checkIf guards.
 * They write characteristic values through handleValues, which resolves each Cstic and dispatches
 * to setCsticValues or deleteCsticValues. Those two normalize every value name: locale-dependent
 * input is converted to its independent form, and ADT values starting with the config name plus
 * "$" are cut down to the part from "$" on. Failed guards throw IpcCommandException with a message
 * localized by formMessage, while failures on single values are only logged.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.custdev.projects.fbs.slc.util.ResourceUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.SCEItem;
import com.sap.spc.document.ISPCItem;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.localization.ResourceException;

import java.util.Vector;

/**
 * 
 * Parent class of the commands working on configurations
 * 
 */
public class SCECommand implements ISCECommand {
	
	/**
	 * Class-wide logger used by handleValues and the value helpers, whatever log handle a caller
	 * passes to the guards.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(SCECommand.class.getName());
	
	/**
	 * Supplies Config and KBOManager objects by session id, and the locale that every formMessage
	 * overload uses.
	 */
	protected ConfigSessionManager		configSessionManager;
	/**
	 * May be null, in which case startMonitoring and endMonitoring do nothing.
	 */
	protected IMonitor					monitor;
	
	public SCECommand(ConfigSessionManager theConfigSessionManager) {
		this.configSessionManager = theConfigSessionManager;
		monitor = ResourceUtil.getMonitoringResource();
	}
	
	/**
	 * Marks the SPC item of the configuration, if any, as changed.
	 */
	protected void setConfigHasChanged(Config config) {
		final String sublocation = "setConfigHasChanged(Config)";
		logging.entering(sublocation);

		SCEItem sceItem = config.getItem();
		logging.debugT("sceItem = " + DataUtil.getPrintString(sceItem));
						
		// Only an ISPCItem carries the changed flag, so a null item or a plain SCEItem leaves
		// nothing to mark.
		if (sceItem != null && sceItem instanceof ISPCItem) {
			ISPCItem item = (ISPCItem) config.getItem();
			item.setConfigHasChanged(true);
		}
		
		logging.exiting(sublocation);			
	}
	
	/**
	 * Updates the sub items of the SPC item, if any, from the configuration.
	 */
	protected void updateItem(Config config) {
		final String updateitem  = "updateItem";
		final String sublocation = "updateItem(Config)";
		logging.entering(sublocation);
		SCEItem sceItem = config.getItem();
		if (sceItem != null && sceItem instanceof ISPCItem) {
			ISPCItem item = (ISPCItem) sceItem;
			logging.debugT("item = " + DataUtil.getPrintString(item));
			
			try {	
				// Any exception here is logged, with the stack trace printed only at debug level,
				// and the caller carries on as if the update succeeded.
				item.updateSubItemsFromConfig();
				
			} catch (Exception e) {
				logging.errorT("Exception in " + sublocation);
				logging.errorT(e.getClass().getName() + " occured in " + updateitem + " in " + logging.getClass().getName());
				if (logging.beDebug()) {
					e.printStackTrace();
				}
			}
		}
		logging.exiting(sublocation);			
	}
	
	/**
	 * Returns whatever the session manager holds for the id, possibly null; callers pass the
	 * result to checkIfConfigNull.
	 */
	protected Config getConfig(String configId) {
		return configSessionManager.getConfig(configId);
	}
	
	protected KBOManager getKBOManager(String configId) {
		return configSessionManager.getKBOManager(configId);
	}
	
	/**
	 * Both monitoring methods build the same "IPC:CFG:" plus component name, so calls that pass
	 * the same component get matching names; a null monitor or component skips the call.
	 */
	protected void startMonitoring(String component) {
		if (monitor != null && component != null) {
			String componentActual = "IPC:CFG:" + component;
			monitor.startMonitoring(componentActual);
		}
	}
	
	protected void endMonitoring(String component) {
		if (monitor != null && component != null) {
			String componentActual = "IPC:CFG:" + component;
			monitor.endMonitoring(componentActual);
		}
	}
	
	/**
	 * Null or empty input gives null, and so does the all-zero string below; any other string goes
	 * to SAPDate.parseYYYYMMDD, so it must be eight digits in year, month, day order.
	 */
	protected SAPDate getSapDate(String kbDateString) {
		String invalidDateString = "00000000";
		SAPDate kbDate = null;
		
		if (DataUtil.isNullorEmpty(kbDateString)) { return kbDate; }
		
		if (kbDateString.equals(invalidDateString)) { return null;  }
		else {
			kbDate = SAPDate.parseYYYYMMDD(kbDateString);
		}
		
		return kbDate;
		
	}
	
	/**
	 * Throws when the config is missing, after writing the localized message to the given log at
	 * error level if that level is enabled.
	 */
	protected void checkIfConfigNull(Config config, ILoggingHandle log) throws IpcCommandException {
		if(config == null) {
			String exc = formMessage("CMD04");
			logErrorAndThrowException(log,exc);
		}
	}
	
	/**
	 * Rejects an id that DataUtil does not accept as a number, without logging anything.
	 */
	protected void checkIfInstIsNumber(String instanceId) throws IpcCommandException {
		if(!DataUtil.isNumber(instanceId)) {
			String exc = formMessage("CMD05",instanceId);
			throw new IpcCommandException(exc);
		}
	}
	
	protected void checkIfInstanceNull(Instance instance, ILoggingHandle log, String instId) throws IpcCommandException {
		if(instance == null) {
			String exc = formMessage("CMD06",instId);
			logErrorAndThrowException(log,exc);
		}
	}
	
	/**
	 * Unlike the other guards, this one only logs the message and returns, so the caller goes on
	 * with a null manager.
	 */
	protected void checkIfKboManagerNull(KBOManager kboManager, ILoggingHandle log, String configId) {
		if(kboManager == null) {
			String exc = formMessage("CMD37",configId);
			log.errorT(exc);
		}
	}

	protected void checkIfCsticNull(Cstic cstic, ILoggingHandle log, String csticName) throws IpcCommandException {
		if(cstic == null) {
			String exc = formMessage("CMD07",csticName);
			logErrorAndThrowException(log,exc);
		}
	}
	
	/**
	 * Throws without logging when no knowledge base was found for the given name.
	 */
	protected void checkIfKBIsNull(KnowledgeBase knowledgeBaseInstance, String kbName) throws IpcCommandException {
		if (knowledgeBaseInstance == null) {
			String exc = formMessage("CMD38",kbName);
			throw new IpcCommandException(exc);
		}
	}
	
	/**
	 * For each entry with a non-empty name, the cstic is resolved through the KBOManager on
	 * lastInst when both are given, otherwise from inst directly. Action 'S' sets the values and
	 * 'D' deletes them; any other char changes nothing but still requires the cstic to exist. A
	 * missing cstic throws and stops the loop, so entries handled before it stay applied.
	 */
	protected void handleValues(Instance inst, ICsticData[] csticValues, boolean formatValues, 
								char action, Instance lastInst, KBOManager kboManager, 
								Config config) throws IpcCommandException {
		final String sublocation = "handleValues(...)";
		logging.entering("handleValues(...)");
		
		ICsticData csticContainer = null;
		for (int i = 0; i < csticValues.length; i++) {
			csticContainer = csticValues[i];
			
			// get cstic object from SCE
			String csticName =  csticContainer.getCsticHeader().getCsticName();
			// Entries without a characteristic name are skipped without any error.
			if(DataUtil.isNullorEmpty(csticName)) {
				continue;
			}
			
			Cstic cstic;
			//From kboManager
			if (lastInst != null && kboManager != null) {
				cstic =  kboManager.getCstic(lastInst, csticName);
			}
			else {
				cstic =  inst.getCstic(csticName);
			}
			// fails if the cstic was not found
			this.checkIfCsticNull(cstic, logging, csticName);
			
			ICsticValueData[] values = csticContainer.getCsticValues();
			
			
			switch (action) {
				case 'S': {
					this.setCsticValues(cstic, values, formatValues, config, kboManager);
					break;
				}
				case 'D': {					
					this.deleteCsticValues(cstic, values, formatValues, config, kboManager);
					break;
				}
				default: {
					break;
				}
			}
		}
		logging.exiting("handleValues(...)");				
	}
	
	/**
	 * A null or empty array clears every value of the cstic. Otherwise each value is cut,
	 * converted and deleted on its own, and a failed delete is logged before moving on to the next
	 * value. A container format of "T" or "F" reassigns isLocaleDependent, and that setting
	 * carries over to later values in the array that give no format of their own.
	 */
	protected void deleteCsticValues(Cstic cstic, ICsticValueData[] csticValues, boolean isLocaleDependent, Config config, KBOManager kboManager) {
		final String csticName = cstic.getName();
		final String sublocation = "deleteCsticValues(...)";
		logging.entering("deleteCsticValues(...)");
		
		if(DataUtil.isNullorEmpty(csticValues)) {
			cstic.clearValues();
			logging.debugT(csticName + ": Deleted all values");
			return;
		}
		
		for (int i = 0; i < csticValues.length; i++) {
			ICsticValueData csticValueContainer = csticValues[i];
			
			// value name is a language-dependent inputformatted string
		    String valueName = null;
		   
		   // ADT values prefixed with the config name are cut down to the part starting at "$"
		   if (kboManager != null && cstic.getType().isADT() && csticValueContainer.getValueName().startsWith(kboManager.getConfigName(config)+"$")) {
			   // Example: with config name CFG and input "CFG$INST1", the substring from the first
			   // "$" gives "$INST1".
			   valueName = csticValueContainer.getValueName().substring(csticValueContainer.getValueName().indexOf("$"));	
		   }else {
		    valueName = csticValueContainer.getValueName();
		   }
		   
		    // overwrite the given isLocaleDependent flag by the value given in the container object - if any
		    String formatValueS = csticValueContainer.getFormatValue();
		    if (!(DataUtil.isNullorEmpty(formatValueS))) {
		    	if(formatValueS.equals("T")) {
			    	isLocaleDependent = true;
			    }
		    	if(formatValueS.equals("F")) {
			    	isLocaleDependent = false;
			    } 
		    }
		    
		    // Here the ADT cut above runs on the raw input before the format conversion, which is
		    // the reverse of the order in setCsticValues.
		    if (isLocaleDependent) {
		    	CsticValueFormat format = cstic.getValueFormat();
				valueName = format.toIndependent(valueName);
		    }
			
		    // deletion of the value
		    try {
		    	cstic.deleteValue(valueName);
		    	logging.debugT(csticName + ": Deleted value=" + valueName);		    	
		    } catch(Exception e) {
		    	logging.errorT(csticName + ": Could not delete value=" + valueName);
		    	logging.throwing(e);
		    }
			
		}
		logging.exiting("deleteCsticValues(...)");
	}
	
	/**
	 * An empty array, or a single value that is blank after trimming, clears all values and
	 * returns. Otherwise every value is converted to its independent name first. A multi-valued
	 * cstic with nothing assigned then gets the whole array at once. A multi-valued cstic that
	 * already has values only receives the missing ones, and none are removed. A single-valued
	 * cstic gets setValues with the whole array.
	 */
	protected void setCsticValues(Cstic cstic, ICsticValueData[] csticValues, boolean isLocaleDependent, Config config, KBOManager kboManager) {
		final String sublocation = "setCsticValues(...)";
		logging.entering("setCsticValues(...)");
		
		try {
			if (DataUtil.isNullorEmpty(csticValues)) {
				cstic.clearValues();
				logging.debugT("characteristic " + cstic.getName() + ": all values cleared");
				return;
			}
						
			if (csticValues.length == 1) {
				ICsticValueData csticValueContainer = csticValues[0];
				String valueName = csticValueContainer.getValueName();
				// A lone entry such as "  " means clear, not a value made of spaces.
				if (valueName.trim().length() == 0) {
					cstic.clearValues();
					logging.debugT("characteristic " + cstic.getName() + ": all values cleared");
					return;
				}
			}
		} catch (Exception e) {
			logging.errorT(cstic.getName() + ": Could not delete values");
			logging.throwing(e);
			// If clearing fails, the error is logged and no values are set.
			return;
		}
		
		// Holds one converted name per input, at the same index as in csticValues.
		String[] valueNamesNeutral = new String[csticValues.length];
		
		// convert the given values to language-independent value names
		for (int i = 0; i < csticValues.length; i++) {
			
			ICsticValueData csticValueContainer = csticValues[i];
			
			// value name is a language-dependent input formatted string
		    String valueName = csticValueContainer.getValueName();
		    
		    // overwrite the given isLocaleDependent flag by the value given in the container object - if any
		    String formatValueS = csticValueContainer.getFormatValue();
		    // Works as in deleteCsticValues: "T" or "F" replaces the flag for this value and for
		    // later values that have no format of their own.
		    if (!(DataUtil.isNullorEmpty(formatValueS))) {
		    	if(formatValueS.equals("T")) {
		    		isLocaleDependent = true;
		    	} else if(formatValueS.equals("F")) {
			    	isLocaleDependent = false;
			    } 
		    }
		    
		    if (isLocaleDependent) {
		    	CsticValueFormat format = cstic.getValueFormat();
				valueName = format.toIndependent(valueName);
		    }
		    
		    // insert into the internally used array of strings
			valueNamesNeutral[i] = valueName;
		}

		
		// Cstic is multiple-value
		if (cstic.isMultiValued()) {
			// Only a null result counts as nothing assigned; an empty array takes the insert path
			// below instead.
			String assVals[] = cstic.getValues(); // assigned values 
			// When nothing is assigned yet, the whole array is set at once, with the ADT prefix
			// cut as in the other paths.
			if (assVals == null) {
				// cstic currently has no values assigned -> assign the whole array of values
				String[] newVals = new String[valueNamesNeutral.length];
				for (int k = 0; k < valueNamesNeutral.length; k++) {
					newVals[k] = valueNamesNeutral[k];
					if (kboManager != null && cstic.getType().isADT() && newVals[k].startsWith(kboManager.getConfigName(config)+"$")) {
						newVals[k] = newVals[k].substring(newVals[k].indexOf("$"));
					}
				}
				try {
					cstic.setValues(newVals);
				} catch(Exception e) {
					logging.errorT(cstic.getName() + ": could not set values " + valueNamesNeutral);
					logging.throwing(e);
				}
				return;
			}
			
			// convert the array of assigned values to a vector so we can check if an element is still contained in it 
			Vector assignedValues = new Vector(assVals.length);
			for (int i = 0; i < assVals.length; i++) {
				assignedValues.addElement(assVals[i]);
			}
			
			// assign every value of the list that is not yet assigned to the cstic
			for (int i = 0; i < valueNamesNeutral.length; i++) {
				
				String valueName = valueNamesNeutral[i];
				if (assignedValues.contains(valueName)) {
					// value was already assigned
					continue;
				}
				else { // value not yet assigned -> assign now
					try {
						
						// ADT values prefixed with the config name are cut down to the part starting at "$"
						if (kboManager != null && cstic.getType().isADT() && valueName.startsWith(kboManager.getConfigName(config)+"$")) {
							String instanceName = valueName.substring(valueName.indexOf("$"));
							cstic.insertValue(instanceName);
						}else {
						cstic.insertValue(valueName);
						}
						logging.debugT("Characteristic "+cstic.getName()+": inserted value "+valueName);
					} catch(Exception e) {
						logging.errorT(cstic.getName() + ": could not insert value=" + valueName);
						logging.throwing(e);
					}
				}
			}
			
		} // cstic is multiple-value
		else { 
			// cstic is single-valued -> set the values on the cstic
			String mVals[] = new String[valueNamesNeutral.length];
			// setValues receives the cut copy only when at least one ADT value was cut; otherwise
			// it receives the converted array, which holds the same strings.
			boolean isArrayModified = false;
			
			for(int k=0;k<valueNamesNeutral.length;k++){
				if(kboManager != null && cstic.getType().isADT() && valueNamesNeutral[k].startsWith(kboManager.getConfigName(config)+"$")){
					String tempInstanceName = valueNamesNeutral[k].substring(valueNamesNeutral[k].indexOf("$"));
					mVals[k] = tempInstanceName;
					isArrayModified = true;
				}else{
					mVals[k] = valueNamesNeutral[k];
				}
			}
			
			try {
				if(isArrayModified){
					cstic.setValues(mVals);
				}else{
					cstic.setValues(valueNamesNeutral);
				}
				logging.debugT("Characteristic "+cstic.getName()+": set values "+valueNamesNeutral);
			} catch(Exception e) {
				logging.errorT(cstic.getName() + ": could not set values=" + valueNamesNeutral);
				logging.throwing(e);
			}
		}
			
		logging.exiting("setCsticValues(...)");
	}
	
	/**
	 * Each overload looks up the key in the message resource for the session locale and fills in
	 * the arguments. A ResourceException is logged and yields null, which callers then use as the
	 * exception text.
	 */
	protected String formMessage(String key) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key);
		} catch (ResourceException e) {
			logging.throwing(e);
			return null;
		}
	}
	
	protected String formMessage(String key, Object arg1) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key,arg1);
		} catch (ResourceException e) {
			logging.throwing(e);
			return null;
		}
	}
	
	protected String formMessage(String key, Object arg1, Object arg2) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key,arg1,arg2);
		} catch (ResourceException e) {
			logging.throwing(e);
			return null;
		}
	}
	
	protected String formMessage(String key, Object arg1, Object arg2, Object arg3) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key,arg1,arg2,arg3);
		} catch (ResourceException e) {
			logging.throwing(e);
			return null;
		}
	}
	
	protected String formMessage(String key, Object arg1, Object arg2, Object arg3, Object arg4) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key,arg1,arg2,arg3,arg4);
		} catch (ResourceException e) {
			logging.throwing(e);
			return null;
		}
	}
	
	protected String formMessage(String key,Object[] arg) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key,arg);
		} catch (ResourceException e) {
			logging.throwing(e);
			return null;
		}
	}
	
	/**
	 * Writes to loc only when its error level is enabled, but always throws with the same text.
	 */
	protected void logErrorAndThrowException(ILoggingHandle loc, String exc) throws IpcCommandException {
		if(loc.beError())
		     loc.errorT(exc);
		  throw new IpcCommandException(exc);
	}
	/**
	 * Checks the debug level on loc but writes through this class's own logger; the throw happens
	 * either way.
	 */
	protected void logDebugAndThrowException(ILoggingHandle loc, String exc) throws IpcCommandException {
		if(loc.beDebug())
		     logging.debugT(exc);
		  throw new IpcCommandException(exc);
	}
	
	/**
	 * Passes the exception itself to the IpcCommandException constructor; its message is written
	 * at debug level to this class's logger when loc allows errors.
	 */
	protected void logErrorAndThrowException(ILoggingHandle loc, Exception exc) throws IpcCommandException {
		if(loc.beError())
		     logging.debugT(exc.getMessage());
		  throw new IpcCommandException(exc);
	}
	
	/**
	 * Turns constraint checking back on for every config the KBOManager returns, the reverse of
	 * the setCheckEnabled(false) call in SetCsticDefault and SetCsticInvisible.
	 */
	protected void checkAllConfigs(KBOManager kboManager) {
		Config[] allConfigs = kboManager.getAllConfigs();
		for(Config subConfig: allConfigs) {
			subConfig.setCheckEnabled(true);
		}
	}
}
