/*
 * Finds the instance types allowed for an ADT characteristic of an instance and returns them as
 * InstanceTypeData. executeCommand resolves the instance through the KBOManager and gathers types
 * from up to three configurations: the instance's own, its subordinate configuration (using that
 * configuration's root instance), and, for a root instance, the parent configuration of the first
 * shared instance of its orchestrated instance. getInstanceTypesAtRelation appends to one shared
 * list, and an empty list at the end is reported as an error.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.List;

/**
 * GetInstTypesAtRelation<br>
 * 
 */
public class GetInstTypesAtRelation extends SCECommand {

	/* Class Name */
	private static String compGetInstTypesAtRelation = GetInstTypesAtRelation.class
			.getName();
	/* Logging Object for this class */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetInstTypesAtRelation);

	/**
	 * Constructor
	 * 
	 * @param configSessionManager
	 */
	public GetInstTypesAtRelation(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configSessionId
	 *            Represents the ID of configurations
	 * 
	 * @param instId
	 *            Represents the ID of instances
	 * 
	 * @param adtCsticName
	 *            Represents the name of ADT cstics
	 * 
	 * @return Returns possible Instance Types of given instance for Cstic
	 */
	public IInstanceTypeData[] executeCommand(String configSessionId,
			String instId, String adtCsticName) throws IpcCommandException {
		final String subLocation = compGetInstTypesAtRelation
				+ " executeCommand{..}";
		logging.entering(subLocation);
		KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);
		List<InstanceTypeData> instanceTypeDataArrList = new ArrayList<InstanceTypeData>();
		if (!DataUtil.isNullorEmpty(kboManager)) {
			kboManager.resetDelta();
			Instance inst = kboManager.getInstance(instId);
			if (!DataUtil.isNullorEmpty(inst)) {
				Config instConfig = inst.getConfig();
				Config subConfig = kboManager.getSubordinateConfiguration(inst);
				
				 Config parentConfig = null;
				 Instance mappedInst = null;
				// Only root instances are looked up as orchestrated instances; otherwise
				// mappedInst and parentConfig stay null and the third source is skipped.
				if (inst.isRootInstance()) {
					OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
					if(orchInst != null) {
						mappedInst = orchInst.getFirstSharedInstance();
						parentConfig = kboManager.getParentInstance(mappedInst).getConfig();
					}
				}
				// Each source appends to instanceTypeDataArrList; a source whose instance lacks
				// the named cstic adds nothing rather than failing.
				if (!DataUtil.isNullorEmpty(instConfig)) {
					getInstanceTypesAtRelation(inst, instConfig, adtCsticName,
							kboManager, instanceTypeDataArrList);
				}
				if (!DataUtil.isNullorEmpty(subConfig)) {
					getInstanceTypesAtRelation(subConfig.getRootInstance(),
							subConfig, adtCsticName, kboManager,
							instanceTypeDataArrList);
				}
				if (!DataUtil.isNullorEmpty(parentConfig)) {
					getInstanceTypesAtRelation(mappedInst,
							parentConfig, adtCsticName, kboManager,
							instanceTypeDataArrList);
				}
			}
		}
		// An empty list, whether from a missing instance, a missing cstic or no types, is reported
		// as message CMD41 with the cstic name and instance id through logErrorAndThrowException.
		if (instanceTypeDataArrList.size() == 0) {
			final String exc = formMessage("CMD41",adtCsticName, instId);
			logErrorAndThrowException(logging, exc);
		}
		logging.exiting(subLocation);
		return (IInstanceTypeData[]) instanceTypeDataArrList
				.toArray(new InstanceTypeData[instanceTypeDataArrList.size()]);
	}

	/**
	 * @param inst
	 * @param config
	 * @param adtCsticName
	 * @param kboManager
	 * @param instanceTypeDataArrList
	 * @throws IpcCommandException
	 */
	private void getInstanceTypesAtRelation(Instance inst, Config config,
			String adtCsticName, KBOManager kboManager,
			List<InstanceTypeData> instanceTypeDataArrList)
			throws IpcCommandException {
		// Returns quietly when the instance has no cstic with this name; a cstic that exists but
		// is not ADT is reported as CMD34 instead.
		Cstic cstic = inst.getCstic(adtCsticName);
		if (!DataUtil.isNullorEmpty(cstic)) {


			CsticType csticType = cstic.getType();
			if (csticType.isADT()) {
				InstanceType[] subTypes = csticType.getValueInstanceType()
						.getSubTypes();
				int size = subTypes.length;
				// The array holds every subtype followed by the value instance type itself in the
				// last slot; with two subtypes A and B it is [A, B, base], length 3.
				InstanceType[] types = new InstanceType[size + 1];
				for (int i = 0; i < size; i++) {
					types[i] = subTypes[i];
				}
				types[size] = csticType.getValueInstanceType();

				// Types are converted against the config passed in, which differs per source, so
				// the same type may be evaluated in several configurations.
				if (!DataUtil.isNullorEmpty(config)) {
					ContainerUtil.createInstTypeDataList(types, kboManager,
							config, instanceTypeDataArrList);
				}

			} else {
				final String exc = formMessage("CMD34");
				logErrorAndThrowException(logging, exc);
			}
		}
	}
}
