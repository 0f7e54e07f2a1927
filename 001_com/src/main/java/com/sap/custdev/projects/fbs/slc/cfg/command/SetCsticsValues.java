/*
 * Sets several characteristic values on one instance in a single call. There are two public entry
 * points and two helpers. The first executeCommand picks a classical path or an orchestrated path.
 * On the classical path the instance id is numeric and values go through
 * KBOManager.setCsticValues. On the orchestrated path values are converted and set on an
 * OrchestratedCstic; a kbo switch that is off forces the classical path. The second executeCommand
 * always takes the orchestrated path and passes trigger, owner and jtype along. Both entry points
 * reset the KBO delta first, keep checks off while setting, mark the config changed, update the
 * item, and return the delta bean, or null without a KBO manager.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBOException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.cstic_value;

import java.util.Arrays;
import java.util.Vector;

/**
 * This command sets multiple characteristic values and runs consistency checks.
 * 
 */
public class SetCsticsValues extends SCECommand {

	private static String compSetCsticValues = SetCsticsValues.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compSetCsticValues);

	/**
	 * @param configSessionManager
	 */
	public SetCsticsValues(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Sets characteristic values without taking care of any jity tasks.
	 * 
	 * @param instanceId
	 *            Id of the operation
	 * @param configId
	 *            container id in which to set the value
	 * @param formatValues
	 *            define the default format of the value
	 * @param valuesToSet
	 *            an characteristic value container
	 * 
	 * @return IDeltaBean
	 * @throws IpcCommandException
	 */
	public IDeltaBean executeCommand(String instanceId, String configId,
			boolean formatValues, ICsticData[] valuesToSet)
			throws IpcCommandException {
		// Monitoring is ended in the outer finally, so it stops on normal return and on any
		// exception.
		startMonitoring(compSetCsticValues);

		try {

			String subLocation = compSetCsticValues + " executeCommand{..}";
			logging.entering(subLocation);
			KBOManager kboManager = getKBOManager(configId);
			Config config = getConfig(configId);

			checkIfConfigNull(config, logging);

			if (instanceId == null) {
				String exc = formMessage("CMD08");
				logErrorAndThrowException(logging, exc);
			}

			OrchestratedInstance orchInstance = null;

			Instance lastInstance = null;

			// The model type of the session config decides the path, but the kbo switch below can
			// override it to classical.
			boolean isModelClassical = config.isClassical();

			// if the kbo switch is OFF, then always use classicalMode
			if (!configSessionManager.isKboSwitchBoo()) {
				isModelClassical = true;
			}
					
			// The delta is reset before population starts, so the returned bean reflects only this
			// call's changes.
			if (!DataUtil.isNullorEmpty(kboManager)) {
				kboManager.resetDelta();
				
				kboManager.activateRemoteDeltaBeanPopulation();
			}
			Instance inst;
			// In classical mode the id is parsed as an int, so "3" looks up config instance 3;
			// otherwise the KBO manager resolves the string id as given.
			if (isModelClassical) {
				checkIfInstIsNumber(instanceId);
				inst = config.getInstance(Integer.parseInt(instanceId));
			} else {
				inst = kboManager.getInstance(instanceId);
			}

			checkIfInstanceNull(inst, logging, instanceId);

			// Only the orchestrated path sets orchInstance and lastInstance; the loop below uses
			// lastInstance being non-null to choose that path.
			if (!isModelClassical) {

				orchInstance = kboManager
						.getOrchestratedInstanceManager()
						.findOrCreateOrchestratedInstance(inst);

				lastInstance = orchInstance.getLastSharedInstance();

				if (lastInstance == null) {
					lastInstance = inst;
				}
				// From here on, config is the config of the last shared instance, and that config
				// is later marked changed and used to update the item.
				config = lastInstance.getConfig();
			}

			try {
				
				// Checks on the root config are switched off for the whole loop; checkAllConfigs
				// in the finally runs after the loop, whether it completes or throws.
				if(kboManager.getRootConfig()!=null){
					kboManager.getRootConfig().setCheckEnabled(false);
				}

				ICsticData csticContainer = null;
				// Entries whose characteristic name is null or empty are skipped without error.
				for (int i = 0; i < valuesToSet.length; i++) {
					csticContainer = valuesToSet[i];
					String csticName = csticContainer.getCsticHeader()
							.getCsticName();
					
					if (!DataUtil.isNullorEmpty(csticName)) {
						if (lastInstance != null && kboManager != null) {
							
							OrchestratedCstic orchCstic= orchInstance.getCstic(csticName);
							
							kboManager.getCstic(lastInstance, csticName);
							
							ICsticValueData[] csticValueData= csticContainer.getCsticValues();
							
							// The orchestrated characteristic turns the value data into plain
							// value names and sets them all in one call.
							String values[] = orchCstic.getValuesfromCsticValueData(csticValueData);
							
							orchCstic.setValues(values);
						} else {
							// Classical branch: the owner is the user owner of the
							// characteristic's SCE config, and a KBOException is rethrown with
							// message CMD28 naming the values, the characteristic and the instance
							// id.
							Cstic cstic = inst.getCstic(csticName);

							ICsticValueData[] values = csticContainer.getCsticValues();
							explc_owner owner = (explc_owner)cstic.getInstance().getConfig().getSceConfig().tms_get_user_owner();
							
							try {
								kboManager.setCsticValues
								(cstic, values, formatValues, config, owner);
							} catch (KBOException e) {
								String msg = formMessage("CMD28", values, cstic.getName(), instanceId);
								throw new IpcCommandException(msg, e);
							}
						}
					}
				}
			} finally {
				checkAllConfigs(kboManager);
			}

			// The config is marked changed and the item updated only after every entry is
			// processed and the checks have run.
			setConfigHasChanged(config);

			updateItem(config);

			logging.exiting(subLocation);
			
			// Without a KBO manager there is no delta to report, so null is returned; otherwise
			// population is switched off before the bean is read.
			if (DataUtil.isNullorEmpty(kboManager)) {
				return null;
			}
			kboManager.deactivateRemoteDeltaBeanPopulation();
			
			return kboManager.getDeltaBean();
		} finally {
			endMonitoring(compSetCsticValues);
		}
	}

	/**
	 * Sets characteristic values and takes care of any jity tasks.
	 * 
	 * @param instanceId
	 *            Id of the operation
	 * @param configId
	 *            container id in which to set the value
	 * @param formatValues
	 *            define the default format of the value
	 * @param valuesToSet
	 *            an characteristic value container
	 * @param owner
	 *            the owner
	 * @return IDeltaBean
	 * @throws IpcCommandException
	 */
	public IDeltaBean executeCommand(String instanceId, String configId,
			boolean formatValues, ICsticData[] valuesToSet, explc_owner owner,
			tmsc_trigger trigger, int jtype) throws IpcCommandException {
		startMonitoring(compSetCsticValues);

		try {

			String subLocation = compSetCsticValues + " executeCommand{..}";
			logging.entering(subLocation);
			KBOManager kboManager = getKBOManager(configId);
			Config config = getConfig(configId);

			checkIfConfigNull(config, logging);
			
			if (instanceId == null) {
				String exc = formMessage("CMD08");
				logErrorAndThrowException(logging, exc);
			}

			Instance inst = null;
			OrchestratedInstance orchInstance = null;
			
			Instance lastInstance= null;
						
			// As in the first variant, the delta is cleared before population is enabled, so the
			// bean holds only this call's changes.
			if(!DataUtil.isNullorEmpty(kboManager)){
				kboManager.resetDelta();
				kboManager.activateRemoteDeltaBeanPopulation();
			}
			
			// The instance is always resolved by the KBO manager here, with no numeric parsing,
			// and the config switches to that of the last shared instance.
			if (kboManager != null) {
				inst = kboManager.getInstance(instanceId);

				checkIfInstanceNull(inst, logging, instanceId);

				orchInstance = kboManager
						.getOrchestratedInstanceManager()
						.findOrCreateOrchestratedInstance(inst);

				lastInstance = orchInstance.getLastSharedInstance();

				if (lastInstance == null) {
					lastInstance = inst;
				}
				config = lastInstance.getConfig();
			}
			
			// Checks stay off while all values are set and are re-enabled after the loop, also
			// when an exception is thrown.
			config.setCheckEnabled(false);
			try {
				ICsticData csticContainer = null;
				for (int i = 0; i < valuesToSet.length; i++) {
					csticContainer = valuesToSet[i];
					String csticName = csticContainer.getCsticHeader()
							.getCsticName();

					if (!DataUtil.isNullorEmpty(csticName)) {
						
						OrchestratedCstic orchCstic = orchInstance
								.getCstic(csticName);
						
						// An unknown characteristic name is reported under message key CMD07;
						// earlier entries stay set.
						if (orchCstic == null) {
							String exc = formMessage("CMD07", csticName);
							logErrorAndThrowException(logging, exc);
						}
						
						ICsticValueData[] csticValueData= csticContainer.getCsticValues();
						
						String[] values= orchCstic.getValuesfromCsticValueData(csticValueData);
						
						// This overload passes trigger, owner and jtype through to the
						// orchestrated characteristic with the converted value names.
						orchCstic.setValues(values, trigger, owner, jtype);						
					}
				}

			
			} finally {
				config.setCheckEnabled(true);
			}
			
			// The changed flag and the item update use the config of the last shared instance once
			// the loop has finished.
			setConfigHasChanged(config);
			updateItem(config);
			logging.exiting(subLocation);
			
			if (DataUtil.isNullorEmpty(kboManager)) {
				return null;
			}
			kboManager.deactivateRemoteDeltaBeanPopulation();
			return kboManager.getDeltaBean();
		} finally {
			endMonitoring(compSetCsticValues);
		}
	}

	/**
	 * Sets characteristic values.
	 * 
	 * @param cstic
	 *            The Cstic to set values for
	 * @param csticValues
	 *            The values to set (Names of ValDs)
	 * @param isLocaleDependent
	 *            Format passed values according to the session's language
	 */
	protected void setCsticValues(
			Cstic cstic, 
			ICsticValueData[] csticValues,
			boolean isLocaleDependent, 
			Config config,
			KBOManager kboManager,
			explc_owner owner, 
			tmsc_trigger trigger,
			int jtype){
		
		// A null or empty value list, or one entry with a blank name, clears the characteristic.
		// Otherwise each name is made locale-neutral and then added one by one if multi-valued, or
		// set as a group if not.
		String sublocation = "setCsticValues(...)";
		logging.entering(sublocation);

		// Failures while clearing are logged, and the method returns without rethrowing.
		try {

			// If values is a delete command
			if (DataUtil.isNullorEmpty(csticValues)) {
				cstic.clearValues();
				logging.debugT("characteristic "
						+ cstic.getName() + ": all values cleared");
				return;
			}
			else if(csticValues.length == 1) {
				// A single entry whose name is blank after trimming, for example "  ", counts as a
				// delete request just like an empty list.
				ICsticValueData csticValueContainer = csticValues[0];
				String valueName = csticValueContainer.getValueName();
				if (valueName.trim().length() == 0) {
					cstic.clearValues();
					logging.debugT("characteristic "
							+ cstic.getName() + ": all values cleared");
					return;
				}
			}
			
		} catch (Exception e) {
			logging.errorT(cstic.getName()
					+ ": Could not delete values");
			logging.throwing(e);
			return;
		}
		
		// Holds the neutral form of each value, at the same index as in csticValues.
		String[] valueNamesNeutral = new String[csticValues.length];

		// Set locale dependant values to neutral representation
		for (int i = 0; i < csticValues.length; i++) {

			ICsticValueData csticValueContainer = csticValues[i];
			
			String valueName = csticValueContainer.getValueName();
			
			// A per-value format of "T" or "F" overrides the default, and the change persists for
			// later values. With a default of false, a first value marked "T" and a second with no
			// format, both are converted.
			String formatValueS = csticValueContainer.getFormatValue();
			
			// if there is a specific format value given for the current
			// value, use it instead the given default
			if (!DataUtil.isNullorEmpty(formatValueS)) {
				if (formatValueS.equals("T"))
					isLocaleDependent = true;
				else if (formatValueS.equals("F"))
					isLocaleDependent = false;
			}
			// Locale-dependent input is turned into the neutral representation by the
			// characteristic's value format.
			if (isLocaleDependent) {
				CsticValueFormat format = cstic.getValueFormat();
				valueName = format.toIndependent(valueName);
			}
			
			valueNamesNeutral[i] = valueName;
		}

		// set the values to the config depending on the type
		if (cstic.isMultiValued()) {

			// Values already assigned are copied into a Vector so that a name already present is
			// not added again; each new value is inserted separately.
			String[] assVals = cstic.getValues();
			Vector assignedValues = new Vector(assVals.length);
			cstic_value csticVal = null;

			for (int i = 0; i < assVals.length; i++)
				assignedValues.addElement(assVals[i]);

			for (int i = 0; i < valueNamesNeutral.length; i++) {

				String valueName = valueNamesNeutral[i];
				try {
					// For ADT characteristics the name is replaced by the value instance id from
					// the KBO manager. An empty id raises CMD42, which the catch below only logs.
					if (kboManager!=null && cstic.getType().isADT()) {
						valueName = kboManager.getValueInstanceId(
										valueName, config);
						if (DataUtil.isNullorEmpty(valueName)) {
							throw new IpcCommandException(formMessage(
											"CMD42",
											valueNamesNeutral[i],
											cstic.getName()));
						}
					}
					// The name is converted to an SCE value and sent to the KBO manager only if it
					// is not already assigned.
					if (!assignedValues.contains(valueName)) {
						csticVal = cstic.ealToSceValue(valueName);
						
						kboManager
								.setCsticValues(cstic.getInstance(),
										cstic.getKbCstic(), csticVal, owner, trigger, jtype);
						
						logging
								.debugT("Characteristic "
										+ cstic.getName()
										+ ": inserted value "
										+ valueName);
					}
				} catch (Exception e) {
					// A failure is logged per value, and the loop continues with the next value,
					// so one bad value does not stop the rest.
					logging.errorT(cstic.getName()
							+ ": could not insert value="
							+ valueName);
					logging.throwing(e);
				}
			}

		} else {
			// For ADT characteristics, mVals holds value instance ids; otherwise it holds the
			// neutral names, and isArrayModified selects which array is passed on.
			String[] mVals = new String[valueNamesNeutral.length];

			boolean isArrayModified = false;

			for (int k = 0; k < valueNamesNeutral.length; k++) {

				if (kboManager!=null && cstic.getType().isADT()) {
					String valueInstId = kboManager
								.getValueInstanceId(
										valueNamesNeutral[k],
										config);
					mVals[k] = valueInstId;
					isArrayModified = true;
				} else {
					mVals[k] = valueNamesNeutral[k];
				}
			}

			// Any exception while setting is logged and not rethrown, so the caller sees no
			// failure.
			try {

				if (isArrayModified) {
					setValues(
							cstic,
							mVals,
							owner,
							kboManager, 
							cstic
									.getInstance(), trigger, jtype);
				} else {
					setValues(
						cstic,
						valueNamesNeutral,
						owner,
						kboManager, 
						cstic
								.getInstance(), trigger, jtype);
				}
				
				// The debug line shows the neutral names even when value instance ids were set
				// instead.
				logging.debugT("Characteristic "
						+ cstic.getName()
						+ ": set values "
						+ Arrays.toString(valueNamesNeutral));

			} catch (Exception e) {
				logging.errorT(cstic.getName()
						+ ": could not set values="
						+ Arrays.toString(valueNamesNeutral));
				logging.throwing(e);
			}

		}

		logging.exiting("setCsticValues(...)");
	}

	/**
	 * Entries equal to the nil string are skipped unless exactly one value is given, so ["A", nil]
	 * sets only A while [nil] alone is still passed on. Values reach the KBO manager only when
	 * trigger and owner are non-null and jtype is not 0.
	 */
	private void setValues(Cstic cstic, String[] values, expl_owner owner,
			KBOManager kbMgr, Instance inst, tmsc_trigger trigger, int jtype) {

		String nilString = CsticType.getNilString();
		
		for (int i = 0; i < values.length; i++) {
			if (values.length == 1 || !values[i].equals(nilString)) {
				cstic_value cvalue = cstic.ealToSceValue(values[i]);
				if (trigger != null && owner != null && jtype != Integer.parseInt("0")) {
					kbMgr.setCsticValues(inst, cstic.getKbCstic(), cvalue,
							(explc_owner)owner, trigger, jtype);
				}
			}
		}

	}

}
