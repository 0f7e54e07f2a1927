package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.FactData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Justification;

import java.util.ArrayList;
import java.util.List;

/**
 * This command class provides facilities to receive the assigned list of facts
 * for a justification in the SCE configuration.
 * 
 * 
 */
public class GetFacts extends SCECommand {

	/* Class Name */
	private static String compGetFacts = GetFacts.class.getName();
	/* Logging Object for this class */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetFacts);

	/**
	 * Construct command interface for getting all Facts in a justification in
	 * the system.
	 * 
	 * @param theConfigSessionManager
	 *            Represents an object to retrieve KB objects and SCE
	 *            configurations.
	 */
	public GetFacts(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}

	/**
	 * This method is used to fetch all valid Facts for the justifications
	 * available in a configuration.
	 * 
	 * @param configId
	 *            Represents the id of the SCE configuration for which the
	 *            Justifications should be searched
	 * 
	 * @param justId
	 *            Represents the id of the justification to get the Facts.
	 * 
	 * @return containers with Facts data
	 */

	public IFactData[] executeCommand(String configId, String justId)
			throws IpcCommandException {
		startMonitoring(compGetFacts);
		try {
			final String subLocation = compGetFacts + " executeCommand{..}";
			logging.entering(subLocation);
			String exc;
			List factlist = new ArrayList();

			// Get configuration using config id
			Config config = getConfig(configId);
			checkIfConfigNull(config, logging);

			int iUid = 0;
			// The justification ID must be numeric. Otherwise CMD16 is raised, so the zero default
			// is never used for the lookup.
			if (DataUtil.isNumber(justId)) {
				iUid = Integer.parseInt(justId);
			} else {
				exc = formMessage("CMD16");
				logErrorAndThrowException(logging, exc);
				
			}
			Justification just = config.getJustification(iUid);
			// An unknown justification raises CMD17 with the given ID.
			if (just == null) {
				exc = formMessage("CMD17", justId);
				logErrorAndThrowException(logging, exc);
				
			}

			Fact[] facts = just.getFacts();
			getFacts(facts, factlist);

			logging.exiting(subLocation);
			// An empty fact list gives null, not an empty array, so callers must check for null.
			if (factlist.isEmpty()) {
				return null;
			} else {
				return (IFactData[]) factlist
						.toArray(new IFactData[factlist.size()]);
			}
		} finally {
			endMonitoring(compGetFacts);
		}
	}

	private void getFacts(Fact[] facts, List factlist) {
		IFactData fact = null;
		for (int i = 0; i < facts.length; i++) {
			fact = new FactData();
			fact.setFactId(new Integer(facts[i].getUid()));
			fact.setFactLname(facts[i].getLangDepName());
			// The author is stored as a code: "U" for a fact created by the user, "S" for any
			// other.
			String factAuthor = facts[i].isUserCreated() ? "U" : "S";
			fact.setFactAuthor(factAuthor);
			factlist.add(fact);
		}
	}

}
