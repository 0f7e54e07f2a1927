/*
 * Collects data containers, including assigned values, for an instance's characteristics, filtered
 * by visibility and by group. executeCommand resolves the configuration, resets the KBO delta and
 * picks classical or KBO mode. In KBO mode the orchestrated instance's last shared instance is
 * used to read cstics, falling back to the instance itself. getValues walks those cstics, drops
 * hidden non-conflicting ones when only visible ones are wanted, applies the group filter and
 * builds each container. An empty result is returned as null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.CsticFacet;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GetCsticsAndAssignedValues extends SCECommand {

	private static String compGetCsticsAndAssignedValues = GetCsticsAndAssignedValues.class
			.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetCsticsAndAssignedValues);

	public GetCsticsAndAssignedValues(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * 
	 * @param configId
	 *            the configuration ID
	 * @param instId
	 *            - the instance ID
	 * @param visibleCsticsOnly
	 *            - only visible Cstics
	 * @param ungroupedCsticsOnly
	 *            - only ungrouped Cstics
	 * @param includeUngroupedCstics
	 *            Specifies whether cstics which do not belong to any group where
	 *            requested
	 * @param filterGroups
	 *            group names of the cstic groups on which the result should be
	 *            restricted on
	 * 
	 * @return the cstics and value containers for all Cstics of the instance
	 * 
	 * @throws IpcCommandException
	 */
	public ICsticData[] executeCommand(String configId, final String instId,
			final boolean visibleCsticsOnly, final boolean ungroupedCsticsOnly,
			final boolean includeUngroupedCstics, final Hashtable filterGroups)
			throws IpcCommandException {
		// Closed in the finally block on every exit.
		startMonitoring(compGetCsticsAndAssignedValues);

		try {

			String subLocation = compGetCsticsAndAssignedValues + " executeCommand{..}";
			logging.entering(subLocation);
			ICsticData[] csticsAndValues = null;

			Config config = getConfig(configId);

			// A missing configuration is only logged here; no exception is raised at this point.
			if (config == null) {
				String exc = "Configuration not found";
				logging.errorT(exc);
			}

			KBOManager kboManager = null;
			Instance lastInstance = null;
            Instance inst = null;

			boolean isModelClassical = config.isClassical();
			kboManager = getKBOManager(configId);
			if(!DataUtil.isNullorEmpty(kboManager)){
                kboManager.resetDelta();
            }
			// When the session's KBO switch is off, the classical path is forced even for a
			// non-classical model.
			if (!this.configSessionManager.isKboSwitchBoo()) {
				isModelClassical = true;
			}

			if (!isModelClassical) {

                if (!DataUtil.isNullorEmpty(kboManager)){
                    inst = kboManager.getInstance(instId);
                    if (inst == null) {
                        String exc = "Instance not found: INST_ID = " + instId;
                        logging.errorT(exc);
                    }
                    
                    // Cstics are read from the last shared instance when one exists, otherwise
                    // from the instance fetched by ID.
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager()
                    .findOrCreateOrchestratedInstance(inst);
                    
                    lastInstance = orchInst.getLastSharedInstance();                    
                    if (lastInstance == null)
                         lastInstance = inst;
                      
                }
			} else {
			    checkIfInstIsNumber(instId);
	            inst = config.getInstance(Integer.parseInt(instId));
	            if (inst == null) {
	                    String exc = "Instance not found: INST_ID = " + instId;
	                    logging.errorT(exc);
	            }
			}

			// Classical mode passes the same instance twice and no manager. KBO mode passes the
			// last shared instance for reading cstics and the original instance for the facet
			// lookup.
			if (isModelClassical) {

				csticsAndValues = getValues(inst, filterGroups,
						visibleCsticsOnly, ungroupedCsticsOnly, includeUngroupedCstics, null, inst);

			} else {

				csticsAndValues = getValues(lastInstance, filterGroups,
						visibleCsticsOnly, ungroupedCsticsOnly, includeUngroupedCstics, kboManager, inst);

			}

			logging.exiting(subLocation);
			return csticsAndValues;
		} finally {
			endMonitoring(compGetCsticsAndAssignedValues);
		}

	}

	/**
	 * Returns containers for the cstics of lastInst that pass the visibility and group filters.
	 * The cstics come from the engine instance without a manager, and from kboManager.getCstics
	 * otherwise. Returns null when nothing passes.
	 */
	private ICsticData[] getValues(Instance lastInst, Hashtable groups,
			boolean visibleCsticsOnly, boolean ungroupedCsticsOnly,
			boolean includeUngroupedCstics, KBOManager kboManager, Instance superiorInst) {
		Cstic[] csticList = null;
		if(kboManager == null){
			csticList = lastInst.getCstics();
		}else{
           csticList = kboManager.getCstics(lastInst); 
		}
		
		List csticVals = null;
		List csticsAndValues = new ArrayList();
        Cstic cstic = null;
        CsticType type = null;
        String group = null;
        String[] assignedValues = null;
        String[] selectableValues = null;
        String[] defaultValues = null;
        ICsticData csticData = null;
        
		for (int i = 0; i < csticList.length; i++) {
			csticVals = new ArrayList();			
			cstic = csticList[i];

			// Visibility is judged by the KBO cstic facet when a manager is present and by
			// isInvisible otherwise; a hidden cstic is still kept when it is conflicting.
			if (kboManager != null){
			    CsticFacet csticFacet = kboManager.getCsticFacetsForInstance(superiorInst, new ArrayList<>(), cstic.getName());
                if (visibleCsticsOnly && csticFacet.isVisibilityCsticFacet()) {                    
                    if (!cstic.isConflicting()) {
                        continue;
                    }
                } 
			} else {
			    if (visibleCsticsOnly && cstic.isInvisible()) {                    
                    if (!cstic.isConflicting()) {
                        continue;
                    }
                } 
			}

			type = cstic.getType();
			group = type.getCsticGroup();

			// Without ungroupedCsticsOnly a cstic passes if no filter is given, it has no group,
			// or its group is a key of groups; with it, only ungrouped cstics pass. Example:
			// filter {G1} keeps G1 cstics, drops G2 ones, and lets ungrouped ones through to the
			// next test.
			if ((!ungroupedCsticsOnly && (groups == null || group == null || groups.containsKey(group)))
					|| ungroupedCsticsOnly && group == null) {

				// Ungrouped cstics are dropped unless includeUngroupedCstics is set; so
				// ungroupedCsticsOnly without includeUngroupedCstics always yields null.
				if (group == null && !includeUngroupedCstics) {
					continue;
				}
				csticData = ContainerUtil.createCsticCont(cstic, true, kboManager, false);
				csticsAndValues.add(csticData);
			}
		}

        if (!csticsAndValues.isEmpty()) {
			return (ICsticData[]) csticsAndValues
					.toArray(new ICsticData[csticsAndValues.size()]);
		} else {
			return null;
		}
	}

}
