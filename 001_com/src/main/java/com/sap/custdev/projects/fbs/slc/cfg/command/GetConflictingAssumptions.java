/*
 * Gathers the conflicting assumption sets of a configuration and returns one container per set,
 * each holding a group id and the set's user and default assumptions. executeCommand resets the
 * KBOManager delta. It then either walks every configuration, for a non-classical model, prefixing
 * ids with the configuration name, or checks only the requested one, for a classical model, using
 * bare ids. getConflictingStatements appends the containers to a shared list, and getFactKey
 * builds the fact part of each assumption name. The result is null when nothing conflicts.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IAssumptions;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.Assumptions;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Assumption;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Fact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetConflictingAssumptions extends SCECommand {

	private static String compGetConflictingAssumptions = GetConflictingAssumptions.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConflictingAssumptions);

	public GetConflictingAssumptions(ConfigSessionManager configManager) {
		super(configManager);
	}

	public IConflictingAssumptionsContainer[] executeCommand(String configId) throws IpcCommandException{
		// Paired with endMonitoring in finally, so the monitor also closes when an exception is
		// thrown.
		startMonitoring(compGetConflictingAssumptions);
		try{
		final String subLocation = compGetConflictingAssumptions + " executeCommand{..}";
		logging.entering(subLocation);

		Config config = getConfig(configId);
		checkIfConfigNull(config, logging);

		KBOManager kboMgr = getKBOManager(configId);
		// resetDelta runs only when a manager was found for the configuration id.
		if (!DataUtil.isNullorEmpty(kboMgr)) {
			kboMgr.resetDelta();
		}

		// Read from the requested configuration before the loop below reuses the variable config.
		final boolean isModelClassical = config.isClassical();
		List<IConflictingAssumptionsContainer> conflictingAssumptions = new ArrayList<IConflictingAssumptionsContainer>();

		if (!isModelClassical) {
			// In the non-classical case every configuration from the manager is scanned, and the
			// manager is passed on so that ids carry the configuration name.
			Config[] configs = kboMgr.getAllConfigs();
			for (int j = 0, size = configs.length; j < size; j++) {
				config = configs[j];
				getConflictingStatements(conflictingAssumptions, config, kboMgr);
			}
		}
		else {
			// The classical path passes null as the manager, so ids are bare numbers, but it still
			// runs only when a manager exists.
			if (!DataUtil.isNullorEmpty(kboMgr)) {
				// do the same check for the single configuration in a classical model.
				getConflictingStatements(conflictingAssumptions, config, null);
			}
		}
		logging.exiting(subLocation);

		// Returns null instead of an empty array.
		if (conflictingAssumptions.isEmpty()) {
			return null;
		}

		return conflictingAssumptions
				.toArray(new IConflictingAssumptionsContainer[conflictingAssumptions.size()]);
		}finally{
			endMonitoring(compGetConflictingAssumptions);
		}
	}

	/**
	 * Joins fact uid, instance uid, observable type, observable name and binding name with "|";
	 * e.g. fact 7 on instance 3 starts with "7|3|".
	 */
	private final String getFactKey(Fact fact) {
		final String FACT_KEY_DELIMITER = "|";
		return fact.getUid() + FACT_KEY_DELIMITER + fact.getInstance().getUid() + FACT_KEY_DELIMITER
				+ fact.getObservableType() + FACT_KEY_DELIMITER + fact.getObservableLangDepName() + FACT_KEY_DELIMITER
				+ fact.getBindingLangDepName();
	}

	/**
	 * statementId restarts at 1 on each call, so group numbers repeat across configurations; the
	 * configuration-name prefix, e.g. "CFG|2", keeps them apart in the multi-config case.
	 */
	private void getConflictingStatements(
			List<IConflictingAssumptionsContainer> conflictingAssumptionsContainerList, Config config,
			KBOManager kboMgr) {
		final String ASSUMPTION_AUTHOR_DEFAULT = "D";
		
		final String ASSUMPTION_AUTHOR_USER = "U";

		if (config != null) {
			if (config.isConflicting()) {
				Iterator iEnvironments = config.getConflictingAssumptions().iterator();
				IAssumptions assumption = null;
				IConflictingAssumptionsContainer currentConflictAssumptionContainer = null;
				Fact fact = null;

				int statementId = 0;
				while (iEnvironments.hasNext()) {
					Assumption[] assumptions = (Assumption[]) iEnvironments.next();
					// A null set returns from the whole method, ending this configuration's
					// remaining sets, while containers already added stay in the list.
					if (assumptions == null) {
						logging.debugT("no assumptions found");
						return;
					}
					// Incremented before use, so the first group is 1.
					statementId++;
					currentConflictAssumptionContainer = new ConflictingAssumptionsContainer();

					String grpId = null;
					if (kboMgr != null) { // Multiple config model involved
						grpId = kboMgr.getConfigName(config) + "|" + String.valueOf(statementId);
					}
					else { // Single config model
						grpId = String.valueOf(statementId);
					}
					currentConflictAssumptionContainer.setGroupId(grpId);
					List<IAssumptions> lstAssumptions = new ArrayList<IAssumptions>();

					for (int i = 0; i < assumptions.length; i++) {

						// Get only user assumptions and default assumptions
						// i.e non-strategic ones from the current configuration
						if ((assumptions[i].isDefault()) || (assumptions[i].isUser())) {
							assumption = new Assumptions();

							int id = assumptions[i].getUid();
							String sid = Integer.toString(id);

							if (kboMgr != null) {
								assumption.setAsumptionId(kboMgr.getConfigName(config) + "|" + sid);
							}
							else {
								assumption.setAsumptionId(sid);
							}

							// The user flag wins: an assumption flagged both user and default is
							// recorded with author "U".
							String assumptionAuthor = (assumptions[i].isUser()) ? ASSUMPTION_AUTHOR_USER
									: ASSUMPTION_AUTHOR_DEFAULT;
							assumption.setAssumptionAuthor(assumptionAuthor);

							fact = assumptions[i].getFact();

							String lName = getFactKey(fact);
							if (kboMgr != null) {
								assumption.setAssumptionLname(kboMgr.getConfigName(config) + "|" + lName);
							}
							else {
								assumption.setAssumptionLname(lName);
							}
							lstAssumptions.add(assumption);
						}
					}
					currentConflictAssumptionContainer.setAssumptions(lstAssumptions
							.toArray(new IAssumptions[lstAssumptions.size()]));
					// Containers are added in the order the engine's iterator yields the sets.
					conflictingAssumptionsContainerList.add(currentConflictAssumptionContainer);
				}
			}
		}
	}
}
