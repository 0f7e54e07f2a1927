/*
 * Gathers the characteristics of one configuration instance and returns each one with a header and
 * a list of values, filtered by group, visibility and whether the characteristic has groups. The
 * amount of detail for each characteristic comes from interest flags. executeCommand resolves the
 * configuration and instance, through a KBOManager for non-classical models or directly for
 * classical ones, and builds the group and interest maps. It then passes arrays of characteristics
 * to processCsticList, which filters them and calls getCharacteristic for each one kept.
 * getCharacteristic fills the header, views, documents and descriptions, then calls
 * getCharacteristicValues, which merges domain values with assigned values and their prices. The
 * kboMgr field is set during executeCommand and read by formCsticsGroupsArray, setCsticHeader and
 * getAssignedvalues, so their source of data depends on whether a manager was found.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupDataInput;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMonitoredCsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPriceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticInGroups;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticsGroups;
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
import com.sap.sce.front.base.PricingConditionRate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class GetFilteredCsticsAndValues extends SCECommand {
	/**
	 * Key under which setDefcsticInfoGroups stores its all-flags default interest object; it is
	 * only a map key and is never parsed as a number.
	 */
	final String valZero = "0";
	/**
	 * Set by executeCommand only when a manager is found for the configuration. Helpers that take
	 * no manager parameter read it, so executeCommand must run before them.
	 */
	private KBOManager kboMgr;
	/**
	 * The class name serves as the logging component, the monitoring key and the prefix of every
	 * sublocation string.
	 */
	private static String compGetFilteredCsticsAndValues = GetFilteredCsticsAndValues.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetFilteredCsticsAndValues);

	public GetFilteredCsticsAndValues(ConfigSessionManager configManager) {
		super(configManager);
	}

	/**
	 * Returns one ICsticInGroups per characteristic that passes the filters, or null when none
	 * does, never an empty array. interestFlagsForKnownAndUnknownCstics[0] applies to
	 * characteristics that are not monitored or not known, and [1] to known monitored ones. The
	 * Boolean flags are unboxed, so a null flag throws NullPointerException. filterGroup and
	 * monitoredCstics must be non-null arrays because their lengths are read.
	 */
	public ICsticInGroups[] executeCommand(
			String configId,
			String InstanceId,
			ICsticInfoGroupInterestData[] interestFlagsForKnownAndUnknownCstics,
			IMonitoredCsticData[] monitoredCstics,
			String[] filterGroup,
			Boolean visibleCsticsOnly,
			Boolean includeUngroupedCstics,
			Boolean ungroupedCsticsOnly,
			Boolean assignableValuesOnly) throws IpcCommandException {

		// Paired with endMonitoring in the finally block, so monitoring is closed on exceptions as
		// well as on normal return.
		this.startMonitoring(compGetFilteredCsticsAndValues);

		try {
			String subLocation = compGetFilteredCsticsAndValues + " executeCommand{..}";
			logging.entering(subLocation);
			Config config = this.getConfig(configId);
			// A configuration id that resolves to nothing stops the command before any map or
			// manager is touched.
			if (config == null) {
				String exc = "Configuration missing";
				logging.errorT(exc);

				throw new IpcCommandException(exc);
			}
			// Maps a characteristic name to the interest data chosen for it. Names missing from
			// this map are treated as unknown in processCsticList.
			Map < String, ICsticInfoGroupInterestData > csticInfoGroupsForCstic = new HashMap < String, ICsticInfoGroupInterestData >();
			// Only the keys, the requested group ids, are read later, through keySet and
			// containsKey.
			Map < String, List < ICsticData > > filteredGroups = new HashMap < String, List < ICsticData > >();
			this.setcsticInfoGroupsForCsticMap(interestFlagsForKnownAndUnknownCstics, csticInfoGroupsForCstic, monitoredCstics);
			this.setfilteredGroupsMap(filteredGroups, filterGroup);

			// For calling KBO for renderig details.
			KBOManager kboMgr = null;
			// Read before config may be replaced by the shared instance's configuration below, so
			// the branch choices use the model type of the configuration the caller named.
			final boolean isModelClassical = config.isClassical();
			Instance instance = null;
			Instance lastInstance = null;
			// The local variable hides the field of the same name. The field receives it only
			// inside the check below.
			kboMgr = getKBOManager(configId);
			if (!DataUtil.isNullorEmpty(kboMgr)) {
				// Clears the manager's delta state before any characteristic is read for this
				// request.
				kboMgr.resetDelta();
				this.kboMgr = kboMgr;
			}
			// For non-classical models the instance is looked up by its id string. Its
			// orchestrated wrapper supplies the last shared instance, and the method falls back to
			// the instance itself when there is none. The configuration then switches to that
			// instance's configuration.
			if (!isModelClassical) {
				if (!DataUtil.isNullorEmpty(kboMgr)) {
					instance = kboMgr.getInstance(InstanceId.toString());
					OrchestratedInstance orchInst = kboMgr.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(instance);
					lastInstance = orchInst.getLastSharedInstance();
					if (lastInstance == null) {
						lastInstance = instance;
					}
					config = lastInstance.getConfig();
				}
			} else {
				// Classical models address instances by number, so a non-numeric InstanceId throws
				// NumberFormatException here.
				instance = config.getInstance(Integer.parseInt(InstanceId));
			}
			// True once at least one group id was passed. Duplicate ids collapse into one map key,
			// so ["G1","G1"] still counts as one group.
			boolean useGroupFilter = filteredGroups.size() > 0 ? true : false;
			formCsticsGroupsArray(filterGroup, instance);
			Cstic[] cstics = null;
			List < ICsticInGroups > lstCsticInGroups = new ArrayList < ICsticInGroups >();
			// With both ungrouped flags false, characteristics are fetched group by group. With no
			// group ids, the loop body never runs and the method returns null. In every other
			// case, all characteristics are fetched once and processCsticList does the filtering.
			if (!includeUngroupedCstics && !ungroupedCsticsOnly) {
				Iterator groups = filteredGroups.keySet().iterator();
				while (groups.hasNext()) {
					final String groupId = (String) groups.next();
					// The per-group path reads from the requested instance, while the
					// all-characteristics path below reads through lastInstance when a manager is
					// used.
					if (!isModelClassical && kboMgr != null) {
						cstics =kboMgr.getCsticsWithGroup(instance, groupId);
					} 
					else  { 
						cstics = instance.getCstics(groupId);
					    }
					// process values for each cstic
				
					this.processCsticList(lstCsticInGroups, instance, cstics,
							interestFlagsForKnownAndUnknownCstics[0],
							filteredGroups, csticInfoGroupsForCstic,
							useGroupFilter, ungroupedCsticsOnly,
							includeUngroupedCstics, visibleCsticsOnly,
							assignableValuesOnly,
							interestFlagsForKnownAndUnknownCstics, kboMgr);
				}
			} else {
				if (!isModelClassical && kboMgr != null) {
					// Characteristics come from the last shared instance, so for orchestrated
					// models they may belong to a different instance than InstanceId.
					cstics = kboMgr.getCstics(lastInstance);
				} else {
					cstics = instance.getCstics();
				}
				// process values for each cstic
				this.processCsticList(lstCsticInGroups, instance, cstics,
						interestFlagsForKnownAndUnknownCstics[0],
						filteredGroups, csticInfoGroupsForCstic,
						useGroupFilter, ungroupedCsticsOnly,
						includeUngroupedCstics, visibleCsticsOnly,
						assignableValuesOnly,
						interestFlagsForKnownAndUnknownCstics, kboMgr);
			}
		
			logging.exiting(subLocation);
			// An empty result becomes null, so callers must check for null rather than for length
			// zero.
			if (lstCsticInGroups.isEmpty()) {
				return null;
			} else {
				return lstCsticInGroups
						.toArray(new ICsticInGroups[lstCsticInGroups.size()]);
			}
		} finally {
			this.endMonitoring(compGetFilteredCsticsAndValues);

		}
	}

	// filteredGroups Map
	private void setfilteredGroupsMap(
			Map < String, List < ICsticData > > filteredGroups, String[] filterGroup) {
		// Each id becomes a key with an empty list. A repeated id overwrites the earlier entry, so
		// the key set has no duplicates.
		for (int i = 0; i < filterGroup.length; i++) {
			String groupId = filterGroup[i];
			filteredGroups.put(groupId, new ArrayList < ICsticData >());
		}

	}

	// csticInfoGroupsForCstic Map
	private void setcsticInfoGroupsForCsticMap(
			ICsticInfoGroupInterestData[] csticInfoGroups,
			Map < String, ICsticInfoGroupInterestData > csticInfoGroupsForCstic,
			IMonitoredCsticData[] monitoredCstics) {
		// Unknown monitored characteristics get csticInfoGroups[0] and known ones get
		// csticInfoGroups[1], so the array needs two entries whenever any known one is passed. A
		// name that appears twice keeps the interest of its last occurrence.
		for (int i = 0; i < monitoredCstics.length; i++) {
			String csticName = monitoredCstics[i].getCsticName();
			ICsticInfoGroupInterestData csticInfoGroupInterestData;
			if (monitoredCstics[i].isKnown() == false) {
				csticInfoGroupInterestData = csticInfoGroups[0];
			} else {
				csticInfoGroupInterestData = csticInfoGroups[1];
			}
			csticInfoGroupsForCstic.put(csticName,
					csticInfoGroupInterestData);
		}
	}

	/**
	 * Builds one group-status object per requested id and returns null when filterGroup is empty.
	 * With the kboMgr field set, the manager decides conflict and required state. Otherwise the
	 * instance decides, and required means the instance reports the group as incomplete.
	 * Consistent is always the negation of the conflicting result.
	 */
	private ICsticsGroups[] formCsticsGroupsArray(String[] filterGroup, Instance instance) {
		ICsticsGroups csticsGroup = null;
		List lstCsticGroups = new ArrayList();
		for (int i = 0; i < filterGroup.length; i++) {
			String groupId = filterGroup[i];
			csticsGroup = new CsticsGroups();
			csticsGroup.setGroupName(groupId);
			boolean groupConsistent = true;
			boolean groupRequired = true ;
			if ( kboMgr != null ) {
				groupConsistent =!kboMgr.isGroupConflicting(instance, groupId);
				groupRequired =kboMgr.isGroupRequired(instance, groupId);
			}else {
				 groupRequired=instance.isGroupIncomplete(groupId);
				 groupConsistent = !instance.isGroupConflicting(groupId);
			}
			
			csticsGroup.setIsGroupConsistent(groupConsistent);
			csticsGroup.setIsGroupRequired(groupRequired);
			lstCsticGroups.add(csticsGroup);
		}
		if (!lstCsticGroups.isEmpty()) {

			return (ICsticsGroups[]) lstCsticGroups
					.toArray(new ICsticsGroups[lstCsticGroups.size()]);
		} else {
			return null;
		}
	}

	/**
	 * Adds a default interest object under "0" only when that key has no value, so an entry
	 * already there is kept. Every cstic flag and the value flags for names, domain membership,
	 * defaults, assigned, authors, prices, local prices and conditions are set true. The
	 * value-description and value-mime flags are not set here and keep the bean's initial values.
	 */
	private void setDefcsticInfoGroups(Map csticInfoGroups) {
		if (csticInfoGroups.get(valZero) == null) {
			CsticInfoGroupInterestData defCsticInfoGroupInterestData = new CsticInfoGroupInterestData();
			defCsticInfoGroupInterestData
					.setInterest_cstic_group_position(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_inst_position(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_mimes(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_domain_is_interval(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_lnames(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_multis(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_addits(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_constraineds(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_groups(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_units(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_readonlys(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_visibles(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_authors(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_requireds(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_consistents(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_entry_field_mask(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_typelength(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_numberscale(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_valuetype(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_views(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_display_mode(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_varsearch_relevance(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_cstic_descriptions(new Boolean(true));

			defCsticInfoGroupInterestData.setInterest_value_lnames(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_is_domain_value(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_defaults(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_assigneds(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_authors(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_prices(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_lprices(new Boolean(true));
			defCsticInfoGroupInterestData.setInterest_value_conditions(new Boolean(true));

			csticInfoGroups.put(valZero, defCsticInfoGroupInterestData);
		}
	}

	/**
	 * Converts each input's interest string into an interest object keyed by its group id. Each
	 * character switches on one flag, and characters not listed are ignored. For example, "CN"
	 * sets the characteristic and value language-dependent name flags. Matching is case sensitive,
	 * so 'd' (cstic descriptions) and 'D' (multi-valued) differ. A repeated group id keeps the
	 * last object built for it.
	 */
	private boolean setcsticInfoGroupsMap(Map csticInfoGroups, ICsticInfoGroupDataInput[] csticInfoGroupData) {
		boolean getMimeObjects = false;

		final char INTEREST_CSTIC_MIMES = 'A';
		final char INTEREST_CSTIC_DOMAIN_IS_INTERVAL = 'B';
		final char INTEREST_CSTIC_LNAMES = 'C';
		final char INTEREST_CSTIC_MULTIS = 'D';
		final char INTEREST_CSTIC_ADDITS = 'E';
		final char INTEREST_CSTIC_CONSTRAINEDS = 'F';
		final char INTEREST_CSTIC_GROUPS = 'G';
		final char INTEREST_CSTIC_UNITS = 'H';
		final char INTEREST_CSTIC_READONLYS = 'I';
		final char INTEREST_CSTIC_VISIBLES = 'J';
		final char INTEREST_CSTIC_AUTHORS = 'K';
		final char INTEREST_CSTIC_REQUIREDS = 'L';
		final char INTEREST_CSTIC_CONSISTENTS = 'M';
		final char INTEREST_CSTIC_ENTRY_FIELD_MASK = 'X';
		final char INTEREST_CSTIC_TYPELENGTH = 'Y';
		final char INTEREST_CSTIC_NUMBERSCALE = 'Z';
		final char INTEREST_CSTIC_VALUETYPE = '1';
		final char INTEREST_CSTIC_GROUP_POSITION = '2';
		final char INTEREST_CSTIC_INST_POSITION = '3';
		final char INTEREST_CSTIC_VIEWS = '4';
		final char INTEREST_CSTIC_DISPLAY_MODE = '5';
		final char INTEREST_CSTIC_VARSEARCH_RELEVANCE = '6';
		final char INTEREST_CSTIC_DESCRIPTIONS = 'd';
		final char INTEREST_VALUE_LNAMES = 'N';
		final char INTEREST_VALUE_IS_DOMAIN_VALUE = 'O';
		final char INTEREST_VALUE_DEFAULTS = 'P';
		final char INTEREST_VALUE_ASSIGNEDS = 'Q';
		final char INTEREST_VALUE_AUTHORS = 'R';
		final char INTEREST_VALUE_PRICES = 'S';
		final char INTEREST_VALUE_LPRICES = 'T';
		final char INTEREST_VALUE_CONDITIONS = 'U';
		final char INTEREST_VALUE_DESCRIPTIONS = 'V';
		final char INTEREST_VALUE_MIMES = 'W';

		// Reused across iterations; each pass overwrites it with that input's group id before the
		// put.
		String id = null;

		for (int i = 0; i < csticInfoGroupData.length; i++) {
			CsticInfoGroupInterestData csticInfoInterestData =
				new CsticInfoGroupInterestData();

			id = csticInfoGroupData[i].getGroupId();
			String interestStr = csticInfoGroupData[i].getInterest();
			for (int j = 0; j < interestStr.length(); j++) {
				switch (interestStr.charAt(j)) {
					case INTEREST_CSTIC_MIMES :
						csticInfoInterestData.setInterest_cstic_mimes(new Boolean(true));
						break;
					case INTEREST_CSTIC_DOMAIN_IS_INTERVAL :
						csticInfoInterestData.setInterest_cstic_domain_is_interval(new Boolean(true));
						break;
					case INTEREST_CSTIC_LNAMES :
						csticInfoInterestData.setInterest_cstic_lnames(new Boolean(true));
						break;
					case INTEREST_CSTIC_MULTIS :
						csticInfoInterestData.setInterest_cstic_multis(new Boolean(true));
						break;
					case INTEREST_CSTIC_ADDITS :
						csticInfoInterestData.setInterest_cstic_addits(new Boolean(true));
						break;
					case INTEREST_CSTIC_CONSTRAINEDS :
						csticInfoInterestData.setInterest_cstic_constraineds(new Boolean(true));
						break;
					case INTEREST_CSTIC_GROUPS :
						csticInfoInterestData.setInterest_cstic_groups(new Boolean(true));
						break;
					case INTEREST_CSTIC_UNITS :
						csticInfoInterestData.setInterest_cstic_units(new Boolean(true));
						break;
					case INTEREST_CSTIC_READONLYS :
						csticInfoInterestData.setInterest_cstic_readonlys(new Boolean(true));
						break;
					case INTEREST_CSTIC_VISIBLES :
						csticInfoInterestData.setInterest_cstic_visibles(new Boolean(true));
						break;
					case INTEREST_CSTIC_AUTHORS :
						csticInfoInterestData.setInterest_cstic_authors(new Boolean(true));
						break;
					case INTEREST_CSTIC_REQUIREDS :
						csticInfoInterestData.setInterest_cstic_requireds(new Boolean(true));
						break;
					case INTEREST_CSTIC_CONSISTENTS :
						csticInfoInterestData.setInterest_cstic_consistents(new Boolean(true));
						break;
					case INTEREST_CSTIC_ENTRY_FIELD_MASK :
						csticInfoInterestData.setInterest_cstic_entry_field_mask(new Boolean(true));
						break;
					case INTEREST_CSTIC_TYPELENGTH :
						csticInfoInterestData.setInterest_cstic_typelength(new Boolean(true));
						break;
					case INTEREST_CSTIC_NUMBERSCALE :
						csticInfoInterestData.setInterest_cstic_numberscale(new Boolean(true));
						break;
					case INTEREST_CSTIC_VALUETYPE :
						csticInfoInterestData.setInterest_cstic_valuetype(new Boolean(true));
						break;
					case INTEREST_CSTIC_GROUP_POSITION :
						csticInfoInterestData.setInterest_cstic_group_position(new Boolean(true));
						break;
					case INTEREST_CSTIC_INST_POSITION :
						csticInfoInterestData.setInterest_cstic_inst_position(new Boolean(true));
						break;
						// support views and display mode
					case INTEREST_CSTIC_VIEWS :
						csticInfoInterestData.setInterest_cstic_views(new Boolean(true));
						break;
					case INTEREST_CSTIC_DISPLAY_MODE :
						csticInfoInterestData.setInterest_cstic_display_mode(new Boolean(true));
						break;
					case INTEREST_CSTIC_VARSEARCH_RELEVANCE :
						csticInfoInterestData.setInterest_cstic_varsearch_relevance(new Boolean(true));
						break;
					case INTEREST_CSTIC_DESCRIPTIONS :
						csticInfoInterestData.setInterest_cstic_descriptions(new Boolean(true));
						break;
					case INTEREST_VALUE_LNAMES :
						csticInfoInterestData.setInterest_value_lnames(new Boolean(true));
						break;
					case INTEREST_VALUE_IS_DOMAIN_VALUE :
						csticInfoInterestData.setInterest_value_is_domain_value(new Boolean(true));
						break;
					case INTEREST_VALUE_DEFAULTS :
						csticInfoInterestData.setInterest_value_defaults(new Boolean(true));
						break;
					case INTEREST_VALUE_ASSIGNEDS :
						csticInfoInterestData.setInterest_value_assigneds(new Boolean(true));
						break;
					case INTEREST_VALUE_AUTHORS :
						csticInfoInterestData.setInterest_value_authors(new Boolean(true));
						break;
					case INTEREST_VALUE_PRICES :
						csticInfoInterestData.setInterest_value_prices(new Boolean(true));
						break;
					case INTEREST_VALUE_LPRICES :
						csticInfoInterestData.setInterest_value_lprices(new Boolean(true));
						break;
					case INTEREST_VALUE_CONDITIONS :
						csticInfoInterestData.setInterest_value_conditions(new Boolean(true));
						break;
					case INTEREST_VALUE_DESCRIPTIONS :
						csticInfoInterestData.setInterest_value_descriptions(new Boolean(true));
						break;
					case INTEREST_VALUE_MIMES :
						csticInfoInterestData.setInterest_value_mimes(new Boolean(true));
						// Accumulates over all inputs, so the method returns true if any interest
						// string contains the value-mime character.
						getMimeObjects = true;
						break;
					// Unrecognized characters leave the object unchanged rather than failing, so
					// stray characters are tolerated.
					default :

						break;
				}
			}
			csticInfoGroups.put(id, csticInfoInterestData);
		}
		return getMimeObjects;
	}

	/**
	 * Applies the request filters to one array of characteristics and appends an ICsticInGroups
	 * for each one kept. Each appended entry wraps a single ICsticData. The interest object comes
	 * from the monitored map by name and falls back to the unknown-characteristic interest. The
	 * array parameter csticInfoGroups is passed along but not read in this method.
	 */
	private void processCsticList(
			List < ICsticInGroups > lstCsticInGroups,
			Instance instance,
			Cstic[] cstics,
			ICsticInfoGroupInterestData interestDataForUnknownCstics,
			Map < String, List < ICsticData > > filteredGroups,
			Map < String, ICsticInfoGroupInterestData > csticInfoGroupsForMonitoredCstics,
			boolean useGroupFilter,
			boolean ungroupedCsticsOnly,
			boolean includeUngroupedCstics,
			boolean visibleCsticsOnly,
			boolean assignableValuesOnly,
			ICsticInfoGroupInterestData[] csticInfoGroups,
			KBOManager kboManager) {

		// Running position among characteristics kept in this call only. It starts at -1 so the
		// first kept one gets 0, and it restarts on every call, that is, per group in the
		// per-group path. Example: three characteristics with the second filtered out get
		// positions 0 and 1. It is used only when the type has no position of its own.
		int csticGroupPosition = -1;
		for (int i = 0; i < cstics.length; i++) {
			String[] groups = null;
			if (kboManager != null) {
				// Groups come from the manager when one is passed, otherwise from the
				// characteristic type. The choice must match the one setCsticHeader makes for the
				// reported groups.
				groups = kboManager.getCsticGroups(cstics[i]);
			} else {
				groups = cstics[i].getType().getCsticGroups();
			}
			// The parameter is overwritten with the characteristic's own instance, so values and
			// prices below are read from the instance that owns each characteristic.
			instance = cstics[i].getInstance();

			final boolean nullorEmptyGroups = DataUtil.isNullorEmpty(groups);

			// filter
			if (((visibleCsticsOnly && cstics[i].isInvisible())) || ((includeUngroupedCstics == false) && nullorEmptyGroups) || ((ungroupedCsticsOnly == true) && (nullorEmptyGroups == false))
				|| (useGroupFilter && (nullorEmptyGroups == false) && (this.isPresentInfilteredGroups(filteredGroups, groups) == false))) {
				if (logging.beDebug()) {
					logging.debugT("Cstic "
							+ (instance.getFullName())
							+ "."
							+ cstics[i].getName()
							+ " was filtered out");
				}
			} else {
				// Looked up by plain name. A miss marks the characteristic unknown and applies the
				// unknown-characteristic interest.
				ICsticInfoGroupInterestData currentInterestDataForCstics =
					csticInfoGroupsForMonitoredCstics.get(cstics[i].getName());
				ICsticInGroups csticInGroups = new CsticInGroups();
				if (currentInterestDataForCstics == null) {

					currentInterestDataForCstics = interestDataForUnknownCstics;
					csticInGroups.setIsKnown(false);

				} else {
					csticInGroups.setIsKnown(true);
				}
				List < ICsticData > csticDataList = null;
				csticDataList = new ArrayList < ICsticData >();
				csticGroupPosition++;
				getCharacteristic(csticDataList, instance, cstics[i], csticGroupPosition, currentInterestDataForCstics, assignableValuesOnly,
						kboManager);
				csticInGroups.setCstic(csticDataList.toArray(new ICsticData[csticDataList.size()]));
				lstCsticInGroups.add(csticInGroups);
			}
		}

	}

	private boolean isPresentInfilteredGroups(
			Map < String, List < ICsticData > > filteredGroups, String[] groups) {
		// True as soon as one group of the characteristic is a requested id. An empty array yields
		// false, though the filter only calls this for non-empty groups.
		for (String group : groups) {
			if (filteredGroups.containsKey(group))
				return true;
		}
		return false;
	}

	/**
	 * Reverse lookup by equals on the stored interest objects. When several keys hold equal
	 * objects, which one is returned depends on HashMap iteration order. Returns null when none
	 * match, and throws ClassCastException if a stored value is of another type.
	 */
	private String findGroup(Map csticInfoGroups, CsticInfoGroupInterestData currentCsticInfoGroup) {
		Set keys = csticInfoGroups.keySet();
		Iterator iter = keys.iterator();
		String key = null;
		while (iter.hasNext()) {
			key = (String) iter.next();
			CsticInfoGroupInterestData csticInfoGroupInterestData =
				(CsticInfoGroupInterestData) csticInfoGroups.get(key);
			if (currentCsticInfoGroup.equals(csticInfoGroupInterestData)) {
				return key;
			} 
		}
		return null;
	}

	/**
	 * Builds one ICsticData in a fixed sequence: header, ADT flag, views, documents, description,
	 * then values. The dynamic domains are fetched once here and shared by the value helpers.
	 */
	private void getCharacteristic(List < ICsticData > lstCsticData, Instance instance, Cstic cstic, int csticGroupPosition,
			ICsticInfoGroupInterestData csticInfoGroup, boolean assignableValuesOnly, KBOManager kboMgr) {

		final String sublocation = compGetFilteredCsticsAndValues + " getCharacteristic(...)";
		logging.entering(sublocation);
		ICsticData csticData = new CsticData();
		CsticType csticType = cstic.getType();

		// The manager's overload takes a flag, false here and true below, to select the plain or
		// language-dependent dynamic domain. Without a manager, the characteristic's own two
		// methods are used.
		String[] dynamicDomain = (kboMgr != null) ? kboMgr.getDynamicDomain(cstic, false) : cstic.getDynamicDomain();
		String[] dynamicDomainLangDependent = null;
		// The language-dependent form is fetched only when the plain one is non-empty. Otherwise
		// null is passed on, and interval characteristics then get no dynamic values in
		// getPossibleValues and getCsticValues.
		if (dynamicDomain != null && dynamicDomain.length > 0) {
			dynamicDomainLangDependent = (kboMgr != null) ? kboMgr.getDynamicDomain(cstic, true) : cstic.getDynamicDomainLanguageDependent();
		}
		setCsticHeader(csticData, csticInfoGroup, cstic, csticType, csticGroupPosition);

		csticData.setIsCsticTypeADT(csticType.isADT());

		setCsticViews(csticData, csticInfoGroup, csticType);

		setCsticMimes(csticData, csticInfoGroup, cstic);

		setCsticTextDescr(csticData, csticInfoGroup, cstic);

		getCharacteristicValues(csticData, instance, cstic, csticInfoGroup, assignableValuesOnly, kboMgr, dynamicDomain, dynamicDomainLangDependent);

		lstCsticData.add(csticData);

		logging.exiting(sublocation);

	}

	/**
	 * Only when description interest is set. The formatting of the lines into one text is left to
	 * ContainerUtil.
	 */
	private void setCsticTextDescr(ICsticData csticData, ICsticInfoGroupInterestData csticInfoGroup,
			Cstic cstic) {
		if (isTrue(csticInfoGroup.getInterest_cstic_descriptions())) {
			String[] descriptionLines = cstic.getDescriptionLines();
			final String[] formatInfo = cstic.getDescriptionFormatInfo();
			csticData.setCsticTextDescription(ContainerUtil.getDescription(formatInfo, descriptionLines));
		}
	}

	private void setCsticMimes(ICsticData csticData, ICsticInfoGroupInterestData csticInfoGroup,
			Cstic cstic) {
		if (isTrue(csticInfoGroup.getInterest_cstic_mimes())) {
			// Only document names under this fixed path prefix are requested before they are
			// converted to mime objects.
			List mimeObjects = cstic.getDocumentNames("ipc/mimes/documents/");
			csticData.setCsticMimes(ContainerUtil.getMimeObjects(mimeObjects));
		}
	}

	/**
	 * Each view character becomes a one-character string, so views {'A','B'} become {"A","B"}.
	 * When the type has no views, csticViews is left unset instead of being set to an empty array.
	 */
	private void setCsticViews(ICsticData csticData,
			ICsticInfoGroupInterestData csticInfoGroup, CsticType csticType) {
		if (isTrue(csticInfoGroup.getInterest_cstic_views())) {
			List lstCsticViews = new ArrayList();

			final char[] csticViews = csticType.getViews();
			final int size = csticViews.length;

			for (int i = 0; i < size; i++) {
				lstCsticViews.add(String.valueOf(csticViews[i]));
			}

			if (!lstCsticViews.isEmpty()) {
				String[] csticViewsArr =
					(String[]) lstCsticViews.toArray(new String[lstCsticViews.size()]);
				csticData.setCsticViews(csticViewsArr);
			}
		}
	}

	/**
	 * Fills the header object with name-level data. Position, interval, read-only, visibility,
	 * author, required and consistency go directly on csticData instead. The header is attached
	 * only at the end. Every optional field depends on its interest flag, and isTrue treats a null
	 * flag as off.
	 */
	private void setCsticHeader(
			ICsticData csticData,
			ICsticInfoGroupInterestData csticInfoGroup,
			Cstic cstic,
			CsticType csticType,
			int csticGroupPosition
			) {
		ICsticHeader csticHeader = new CsticHeader();
		csticHeader.setCsticName(cstic.getName());
		if (isTrue(csticInfoGroup.getInterest_cstic_lnames())) {
			csticHeader.setCsticLname(cstic.getLangDependentName());
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_multis())) {
			csticHeader.setCsticMulti(cstic.isMultiValued());
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_addits())) {
			csticHeader.setCsticAdd(csticType.isAdditionalValuesAllowed());
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_constraineds())) {
			boolean csticConstrained = cstic.isDomainAnInterval() || cstic.isDynamicDomainAtomicSequence();
			csticHeader.setCsticConstrained(csticConstrained);
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_groups())) {
			// Reads the kboMgr field, not a parameter. It uses the same source as
			// processCsticList, so the reported groups match those used for filtering.
			if (kboMgr != null) {
				csticHeader.setCsticGroups(kboMgr.getCsticGroups(cstic));
			} else {
				csticHeader.setCsticGroups(csticType.getCsticGroups());
			}

		}
		if (isTrue(csticInfoGroup.getInterest_cstic_units())) {
			csticHeader.setCsticUnit(csticType.getUnit());
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_entry_field_mask())) {
			csticHeader.setCsticEntryFieldMask(csticType.getEntryFieldMask());
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_typelength())) {
			Integer typeLength = csticType.getTypeLength() == null ? null : csticType.getTypeLength();
			csticHeader.setCsticTypeLength(typeLength);
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_numberscale())) {
			Integer numberScale = (csticType.getNumberScale() == null) ? null : csticType.getNumberScale();
			csticHeader.setCsticNumberScale(numberScale);
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_valuetype())) {
			csticHeader.setCsticValueType(new Integer(csticType.getValueType()));
		}
		//support display mode
		if (isTrue(csticInfoGroup.getInterest_cstic_display_mode())) {
			csticHeader.setCsticDisplayMode(String.valueOf(cstic.getDisplayMode()));
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_varsearch_relevance())) {
			boolean csticVarsearchRel = cstic.isVariantSearchRelevant();
			csticHeader.setCsticVarSearchRelevent(csticVarsearchRel);
		}
		// The type's own group position wins unless it is -1. In that case the running counter
		// from processCsticList is used, so the first kept characteristic without its own position
		// reports 0.
		if (isTrue(csticInfoGroup.getInterest_cstic_group_position())) {
			int pos = csticType.getCsticGroupPosition();
			if (pos != -1) {
				csticData.setCsticGroupPosition(new Integer(pos));
			} else {
				csticData.setCsticGroupPosition(new Integer(csticGroupPosition));
			}
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_inst_position())) {
			csticData.setCsticInstPosition(new Integer(cstic.getPosition()));
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_domain_is_interval())) {
			// Reported as an interval if the current domain is one, or if additional values are
			// allowed and the typical domain is an interval.
			boolean domainIsInterval = cstic.isDomainAnInterval() || (cstic.getType().isAdditionalValuesAllowed() && cstic.getType().isTypicalDomainAnInterval());
			csticData.setCsticDomainIsInterval(domainIsInterval);
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_readonlys())) {
			csticData.setCsticReadonly(cstic.isReadOnly());
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_visibles())) {
			csticData.setCsticVisible(!cstic.isInvisible());
		}
		if(isTrue(csticInfoGroup.getInterest_cstic_authors())) {
		           // Only an author of exactly "U" stays "U". Any other result, null included, is
		           // reported as "S".
		           String csticAuthorDB=   ContainerUtil.getCsticAuthor(cstic, kboMgr);
		           String csticAuthor="U".equals(csticAuthorDB)? "U" : "S";
				csticData.setCsticAuthor(csticAuthor);
	}

		if (isTrue(csticInfoGroup.getInterest_cstic_requireds())) {
			// A required characteristic that already has values is reported as not required, so
			// the flag means a required input is still missing.
			final boolean csticRequired = cstic.isRequired() && !cstic.hasValues();
			csticData.setCsticRequired(csticRequired);
		}
		if (isTrue(csticInfoGroup.getInterest_cstic_consistents())) {
			boolean csticConsistent = false;
			// With a manager, conflict is checked in the characteristic's own instance.
			// Consistency is the negation of conflict on either path.
			csticConsistent =(kboMgr != null)? !kboMgr.getCsticConflicting(cstic, cstic.getInstance()):!cstic.isConflicting(); 
			csticData.setCsticConsistent(csticConsistent);
		}
		
		csticData.setCsticHeader(csticHeader);
	}

	/**
	 * Produces the value list for one characteristic in two passes. The first covers the values
	 * from getCsticValues and the second covers assigned values not already listed. Each pass
	 * computes condition-based prices aligned by index with its own array. The value list is set
	 * only when at least one value results.
	 */
	private void getCharacteristicValues(ICsticData csticData,
			Instance instance,
			Cstic cstic,
			ICsticInfoGroupInterestData csticInfoGroup,
			boolean assignableValuesOnly, KBOManager kboManager, String[] dynDomain, String[] dynDomainLangDependent) {
		final String sublocation =
			compGetFilteredCsticsAndValues + " getCharacteristicValues(...)";
		logging.entering(sublocation);

		CsticType csticType = cstic.getType();

		// These maps act as lookup caches for isInArray. Each must only ever be used with its own
		// array, because isInArray uses the map's size as the index to resume scanning from.
		Map possibleValuesHash = new HashMap(); //keeps all possible values of the cstic
		Map defaultValuesHash = new HashMap(); //keeps all default values of the cstic
		Map assignedValuesHash = new HashMap(); //keeps all assigned values of the cstic
		Map valuesHash = new HashMap(); //keeps all values of the cstic

		String[] assignedValues = getAssignedvalues(cstic);
		String[] possibleValues = getPossibleValues(cstic,dynDomain, dynDomainLangDependent);
		String[] defaultValues = csticType.getDefaultValues();
		boolean isInterval = isDefinedValuesInterval(cstic);

		String[] values = getCsticValues(cstic, assignableValuesOnly, dynDomain, dynDomainLangDependent);
		Map < String, PricingConditionRate > deltaPrices = cstic.getDeltaPrices();
		// The empty defaults are used only when values is null, and then the loop below does not
		// run, so they are never indexed.
		String[] valuePrices = new String[0];
		String[] valueLPrices = new String[0];
		IPriceData[] valueDeltaPrices = new IPriceData[0];
		String[] valueConditions = new String[0];
		if (values != null) {
			valuePrices = new String[values.length];
			valueLPrices = new String[values.length];
			// values is non-null here, so the result has the same length as values and is safe to
			// index with i below.
			valueDeltaPrices = normalizeDeltaPrices(values, deltaPrices);
			valueConditions = new String[values.length];
			boolean conditionFound = false;
			// A missing condition becomes "" so the equals test below and the price calls receive
			// no null entries.
			for (int j = 0; j < values.length; j++) {
				valueConditions[j] = csticType.getCondition(values[j]);
				if (valueConditions[j] == null) {
					valueConditions[j] = "";
				}
				if (!valueConditions[j].equals("")) {
					conditionFound = true;
				}
			}
			// A price lookup with at least one non-empty condition is the only case that calls the
			// instance. With no conditions, prices stay as arrays of nulls.
			if (conditionFound) { // if there is no price condition do not
								// call instance.getPricesOfConditions!
				// gets the price of the first condition of this value
				if (isTrue(csticInfoGroup
						.getInterest_value_prices())) {
					try {
						// The result is expected to align with values by index. A null result or
						// any exception falls back to an all-null array of the right length.
						valuePrices = instance.getPricesOfConditions(valueConditions);
						if (valuePrices == null) {
							valuePrices = new String[values.length]; 

						}
					} catch (Exception e) {
						final String exc =
							"Exception occured in GetFilteredCsticsAndValues.getCharacteristicValues(...)";
						logging.errorT(exc);
						logging.throwing(e);
						valuePrices = new String[values.length];
					}
				}

				// The formatted-price overload takes a Vector, so the same conditions are copied
				// in order to keep the indexes aligned.
				final Vector conditionsVector = new Vector();
				for (int j = 0; j < valueConditions.length; j++) {
					conditionsVector.add(valueConditions[j]);
				}

				// gets formatted price string of the first condition of this
				// value
				if (isTrue(csticInfoGroup
						.getInterest_value_lprices())) {
					try {
						valueLPrices =
							instance.getPricesOfConditions(
								conditionsVector,
								false,
								"%P %C");
						if (valueLPrices == null) {
							valueLPrices = new String[values.length];
						}
					} catch (Exception e) {
						final String exc =
							"Exception occured in GetFilteredCsticsAndValues.getCharacteristicValues(...)";
						logging.errorT(exc);
						logging.throwing(e);
						valueLPrices = new String[values.length];
					}
				}
			}
		}

		final List valuesList = new ArrayList();
		int i;
		// The nil marker value is skipped. Indexes into the price, condition and delta arrays
		// follow values, so every array built above is indexed by the same i.
		for (i = 0; (values != null) && (i < values.length); i++) {
			if (!values[i].equals(Cstic.getNilString())) {
				getCharacteristicValue(
						valuesList,
						csticInfoGroup,
						instance,
						cstic,
						csticType,
						values[i],
						isInterval,
						possibleValues,
						possibleValuesHash,
						defaultValues,
						defaultValuesHash,
						assignedValues,
						assignedValuesHash,
						valuePrices[i],
						valueLPrices[i],
						valueConditions[i],
						valueDeltaPrices[i],
						kboManager);
			}
		}
 
		String[] assignedValuePrices = new String[0];
		String[] assignedValueLPrices = new String[0];
		IPriceData[] assignedValueDeltaPrices = new IPriceData[0];
		String[] assignedValueConditions = new String[0];
		if (assignedValues != null) {
			assignedValuePrices = new String[assignedValues.length];
			assignedValueLPrices = new String[assignedValues.length];
			assignedValueDeltaPrices = normalizeDeltaPrices(assignedValues, deltaPrices);
			assignedValueConditions = new String[assignedValues.length];
			boolean conditionFound = false;
			for (int j = 0; j < assignedValues.length; j++) {
				assignedValueConditions[j] = csticType.getCondition(assignedValues[j]);
				if (assignedValueConditions[j] == null) {
					assignedValueConditions[j] = "";
				}
				if (!assignedValueConditions[j].equals("")) {
					conditionFound = true;
				}
			}
			if (conditionFound) { // if there is no price condition do not
									// call instance.getPricesOfConditions!
				if (isTrue(csticInfoGroup.getInterest_value_prices())) {
					try {
						// A caught failure keeps the all-null default; a null or shorter result
						// is padded with nulls to the length of assignedValues.
						assignedValuePrices = instance.getPricesOfConditions(assignedValueConditions);
						if (assignedValuePrices == null) {
							assignedValuePrices = new String[assignedValues.length];
						} else if (assignedValuePrices.length < assignedValues.length) {
							assignedValuePrices = Arrays.copyOf(assignedValuePrices, assignedValues.length);
						}
					} catch (ClassNotFoundException e) {
						logging.errorT("ClassNotFoundException in instance.getPricesOfConditions(assignedValueConditions)");
						logging.throwing(e);
					}
				}
				final Vector conditionsVector = new Vector();
				for (int j = 0; j < assignedValueConditions.length; j++) {
					conditionsVector.add(assignedValueConditions[j]);
				}
				if (isTrue(csticInfoGroup.getInterest_value_lprices())) {
					try {
						assignedValueLPrices =
							instance.getPricesOfConditions(conditionsVector, false, "%P %C");
						if (assignedValueLPrices == null) {
							assignedValueLPrices = new String[assignedValues.length];
						}
					} catch (Exception e) {
						logging.errorT("Exception in instance.getPricesOfConditions(conditionsVector ...)");
						logging.throwing(e);
					}
				}
			}
		}
		// An assigned value is added only if it is not the nil marker and not already in values,
		// so each value appears once. Example: values {"A","B"} and assigned {"B","C"} give
		// entries A, B, C. When values is null, isInArray returns false and every assigned value
		// is added.
		for (i = 0; (assignedValues != null) && (i < assignedValues.length); i++) {
			if (!assignedValues[i].equals(Cstic.getNilString())
					&& !isInArray(assignedValues[i], values, valuesHash)) {
				getCharacteristicValue(
					valuesList,
					csticInfoGroup,
					instance,
					cstic,
					csticType,
					assignedValues[i],
					isInterval,
					possibleValues,
					possibleValuesHash,
					defaultValues,
					defaultValuesHash,
					assignedValues,
					assignedValuesHash,
					assignedValuePrices[i],
					assignedValueLPrices[i],
					assignedValueConditions[i],
					assignedValueDeltaPrices[i], kboManager);
			}
		}
		// With no values, csticValues stays unset rather than becoming an empty array.
		if (!valuesList.isEmpty()){
			ICsticValueData[] csticValeData =
				(ICsticValueData[]) valuesList.toArray(
					new ICsticValueData[valuesList.size()]);
			csticData.setCsticValues(csticValeData);
		}
		logging.exiting(sublocation);
	}

	/**
	 * Returns the characteristic's values merged, in order and without duplicates, with values
	 * from related configurations. A null characteristic yields an array holding only the nil
	 * marker. Example: own {"A"}, subordinate {"A","B"} and parent {"C"} give {"A","B","C"}. When
	 * nothing is collected, the original values array from getValues is returned, empty or null as
	 * it was.
	 */
	private String[] getAssignedvalues(Cstic cstic) {
		if (null == cstic) {
			return new String[] { Cstic.getNilString() };
		}

		String[] values = cstic.getValues();

		CsticType type = cstic.getType();
		Instance csticInst = cstic.getInstance();
		// Reads the field set by executeCommand. Without a manager, no related configuration is
		// merged.
		KBOManager kboManager = this.kboMgr;

		List < String > csticValList = new ArrayList < String >();
		if (!DataUtil.isNullorEmpty(values)) {
			csticValList.addAll(Arrays.asList(values));
		}

		// get the ADT instance of the characteristic

		if ((kboManager != null) && type.isADT()) {
			// the current cstic is ADT
			Config subConfig = kboManager.getSubordinateConfiguration(csticInst);
			// The same-named characteristic on the subordinate configuration's root instance
			// supplies further values. The contains check stops values that are already collected
			// from being added twice.
			if (!DataUtil.isNullorEmpty(subConfig)) {
				// get the instance and the cstic Values
				Cstic subConfigCstic = subConfig.getRootInstance().getCstic(cstic.getName());
				if (!DataUtil.isNullorEmpty(subConfigCstic)) {
					String[] subCsticVals = subConfigCstic.getValues();
					if (!DataUtil.isNullorEmpty(subCsticVals)
							&& !DataUtil.isNullorEmpty(csticValList)) {
						List < String > subCsticValList = new ArrayList < String >();
						// merge with previous values
						for (String val : subCsticVals) {
							if (!csticValList.contains(val)) {
								csticValList.add(val);
							}
						}
					} else if (!DataUtil.isNullorEmpty(subCsticVals)) {
						csticValList.addAll(Arrays.asList(subCsticVals));
					}
				}
			}

			// check if parent configuration is available
			if (csticInst.isRootInstance()) {
				OrchestratedInstance orchestratedInstance =
					kboManager.getOrchestratedInstanceManager().getOrchestratedInstance(csticInst);
				if (!DataUtil.isNullorEmpty(orchestratedInstance) && orchestratedInstance.getFirstSharedInstance() != null) {
					String mappedParentInstName = kboManager.getFullyQualifiedInstanceName(orchestratedInstance.getFirstSharedInstance());
					if (!DataUtil.isNullorEmpty(mappedParentInstName)) {
						Instance mappedParentInstance = kboManager.getInstance(mappedParentInstName);
						Cstic superConfigCstic = mappedParentInstance.getCstic(cstic.getName());
						if (!DataUtil.isNullorEmpty(superConfigCstic)) {
							String[] parentCsticVals = superConfigCstic.getValues();
							if (!DataUtil.isNullorEmpty(parentCsticVals)
									&& !DataUtil.isNullorEmpty(csticValList)) {
								for (String val : parentCsticVals) {
									// merge with previous collected values
									if (!csticValList.contains(val)) {
										csticValList.add(val);
									}
								}
							} else if (!DataUtil.isNullorEmpty(parentCsticVals)) {
								csticValList.addAll(Arrays.asList(parentCsticVals));
							}
						}
					}
				}
			}
		}
		// The list replaces values only when it is non-empty, which keeps the null or empty array
		// from getValues otherwise.
		if (!DataUtil.isNullorEmpty(csticValList)) {
			values = csticValList.toArray(new String[csticValList.size()]);
		}
		return values;
	}

	/**
	 * Builds one value entry and appends it to valuesList. Each optional field depends on its
	 * interest flag. Membership checks use the raw value, while the name and language-dependent
	 * name use the value after ADT translation.
	 */
	private final void getCharacteristicValue(
		List valuesList,
		ICsticInfoGroupInterestData csticInfoGroup,
		Instance instance,
		Cstic cstic,
		CsticType csticType,
		String value,
		boolean isInterval,
		String[] possibleValues,
		Map possibleValuesHash,
		String[] defaultValues,
		Map defaultValuesHash,
		String[] assignedValues,
		Map assignedValuesHash,
		String valuePrice,
		String valueLPrice,
		String valueCondition,
		IPriceData deltaPrice,
		KBOManager kboManager) {
		final String sublocation = "_getCharacteristicValue(...)";
		boolean isValueAssigned = false;
		logging.entering(sublocation);
		String valueToSet = value;
		// With a manager and a non-empty value, the stored value is translated to its actual ADT
		// value for display. The raw value is still used for domain, assignment, author and
		// default checks below.
		if (!DataUtil.isNullorEmpty(kboManager) && !DataUtil.isNullorEmpty(valueToSet)) {
			valueToSet = kboManager.getActualADTValue(cstic, value);
		}
		final ICsticValueData valueData = new CsticValueData();

		valueData.setValueName(valueToSet);

		// Numerical and date characteristics always get a language-dependent name, even when that
		// interest is off.
		if (isTrue(
			csticInfoGroup.getInterest_value_lnames())
			|| csticType.isNumerical()
			|| csticType.getValueType() == CsticType.TYPE_DATE
		) {

			valueData.setValueLname(cstic.getValueLangDependentName(valueToSet));
		}

		if (isTrue(
			csticInfoGroup.getInterest_value_is_domain_value())) {
			final boolean valueIsDomainValue = isInArray(value, possibleValues, possibleValuesHash);
			valueData.setValueIsDomainValue(valueIsDomainValue);
		}

		if (isTrue(
			csticInfoGroup.getInterest_value_assigneds())) {
			// Computed only when assigned interest is on. Otherwise it stays false, and the
			// default flag below is then false for every value.
			isValueAssigned = isInArray(value, assignedValues, assignedValuesHash);
			valueData.setValueAssigned(isValueAssigned);
		}

		if (isTrue(
			csticInfoGroup.getInterest_value_defaults())) {
			boolean isDefault = false;
			// A value counts as a default only if it is also assigned. An unassigned default value
			// is reported as not default.
			if (isValueAssigned) {
				if (cstic.isValueDefault(value)) {
					isDefault = true;
				}
			}
			valueData.setValueDefault(isDefault);
		}

		if (isTrue(
			csticInfoGroup.getInterest_value_authors())) {
				final String valueAuthor = cstic.isValueUserOwned(value) ? "U" : "S";
			valueData.setValueAuthor(valueAuthor);
		}

		if (isTrue(
			csticInfoGroup.getInterest_value_prices())) {
				// Interval characteristics report "" for price, formatted price and condition,
				// because one price per value does not apply to a range.
				final String valuePriceStr = isInterval ? "" : valuePrice;
			valueData.setValuePrice(valuePriceStr);
		}

		if (isTrue(
			csticInfoGroup.getInterest_value_lprices())) {
				final String valueLPriceStr = isInterval ? "" : valueLPrice;
			valueData.setValueLprice(valueLPriceStr);
		}
		if (isTrue(
			csticInfoGroup.getInterest_value_conditions())) {
				final String valueCond = isInterval ? "" : valueCondition;
			valueData.setValueCondition(valueCond);
		}

		// The delta price is attached when either price interest is on. It may be null when no
		// rate exists for the value.
		if (isTrue(
			csticInfoGroup.getInterest_value_prices())
			|| isTrue(
				csticInfoGroup.getInterest_value_lprices())) {
			valueData.setDeltaPrice(deltaPrice);
		}
		setValueDataMimes(valueData, csticInfoGroup, csticType, value);
		setValueTextDescr(valueData, csticInfoGroup, cstic, value, isInterval);
		valuesList.add(valueData);
		logging.exiting(sublocation);
	}

	private void setValueTextDescr(
			ICsticValueData valueData,
			ICsticInfoGroupInterestData csticInfoGroup,
			Cstic cstic,
			String value,
			boolean isInterval) {
		// Descriptions are fetched per value and skipped for interval characteristics.
		if (isTrue(
			csticInfoGroup.getInterest_value_descriptions())
			&& !isInterval) {
			String[] descriptionLines = cstic.getDescriptionLines(value);
			final String[] descrFormatInfo = cstic.getDescriptionFormatInfo(value);
			valueData.setCsticTextDescription(ContainerUtil.getDescription(descrFormatInfo, descriptionLines));		
		}
	}

	private void setValueDataMimes(
		final ICsticValueData valueData,
		final ICsticInfoGroupInterestData csticInfoGroup,
		final CsticType csticType, final String value) {
		if (isTrue(
			csticInfoGroup.getInterest_value_mimes())) {
			// Documents are read from the characteristic type for this value and stored through
			// the same setter name that characteristics use.
			List mimeObjects = (List) csticType.getValueDocumentNames(value);
			valueData.setCsticMimes(ContainerUtil.getMimeObjects(mimeObjects));
		}
	}

	/**
	 * Returns the domain used to decide whether a value is a domain value. Interval
	 * characteristics use the language-dependent dynamic domain and others use the plain one. When
	 * that domain is null or empty, the typical domain is returned instead, which may itself be
	 * null.
	 */
	final private String[] getPossibleValues(Cstic cstic, String[] dynDomain, String[] dynDomainLangDependent) {
		String sublocation = "getPossibleValues(...)";
		logging.entering(sublocation);

		String[] dynamicDomain = null;
		if (cstic.isDomainAnInterval()) {
			dynamicDomain = dynDomainLangDependent;
		} else {
			dynamicDomain = dynDomain;
		}
		if (dynamicDomain != null && dynamicDomain.length > 0) {
			if (logging.beDebug()) {
				// Builds a debug line of the values, each followed by "/", only when debug is
				// enabled, so the string is never built otherwise.
				String valuesInString = cstic.getName() + ": dynamicDomain = ";
				for (int i = 0; i < dynamicDomain.length; i++) {
					valuesInString = valuesInString.concat(dynamicDomain[i] + "/");
				}
				logging.debugT(valuesInString);
			}
			logging.exiting(sublocation);
			return dynamicDomain;
		}
		final String[] typicalDomain = cstic.getTypicalDomain();
		if (typicalDomain != null && logging.beDebug()) {
			String valuesInString = cstic.getName() + ": typicalDomain = ";
			for (int i = 0; i < typicalDomain.length; i++) {
				valuesInString = valuesInString.concat(typicalDomain[i] + "/");
			}
			logging.debugT(valuesInString);
		}
		logging.exiting(sublocation);
		return typicalDomain;
	}

	/**
	 * Lazy membership test. The map caches the array's entries, and its size is the index from
	 * which scanning resumes. Example: values {"A","B","C"} and val "B" cache A and B and return
	 * true. A later call for "C" misses the cache and scans from index 2. Duplicates only make the
	 * scan restart earlier, so results stay correct as long as each map is used with a single
	 * array.
	 */
	final private boolean isInArray(
			String val, String[] values, Map quickAccess) {
		if (values == null) {
			return false;
		}

		if (quickAccess.get(val) != null) {
			return true;
		}

		for (int i = quickAccess.size(); i < values.length; i++) {
			quickAccess.put(values[i], values[i]);
			if (val.equals(values[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null static domain defers to the type's typical domain. A non-empty one uses the
	 * characteristic's current interval state. An empty one falls back to the typical domain
	 * again.
	 */
	static final boolean isDefinedValuesInterval(Cstic cstic) {
		String[] staticDomain = cstic.getStaticDomain();
		if (staticDomain == null) {
			return cstic.getType().isTypicalDomainAnInterval();
		}

		if (staticDomain.length > 0) {
			return cstic.isDomainAnInterval();
		}
		return cstic.getType().isTypicalDomainAnInterval();
	}

	//	  list of values that might be assigned to a cstic in a situation
	//   or this value is in the interval
	final String[] getCsticValues(Cstic cstic, boolean assignableValuesOnly, String[] dynDomain, String[] dynDomainLangDependent) {
		final String sublocation = "getCsticValues(...)";
		logging.entering(sublocation);

		CsticType csticType = cstic.getType();
		String[] values = new String[0];
		// Without the assignable-only restriction, additional-value characteristics list their
		// typical domain and interval ones list their language-dependent dynamic domain. Others
		// list their static domain, which falls back to the typical domain when null and to the
		// dynamic domain when empty and restrictable. An empty static domain that is not
		// restrictable yields no values.
		if (assignableValuesOnly == false) {
			if (csticType.isAdditionalValuesAllowed()) {
				values = cstic.getTypicalDomain();
			} else if (cstic.isDomainAnInterval()) {
				values = dynDomainLangDependent;
			} else {
				values = cstic.getStaticDomain();
				if (values == null) {
					values = cstic.getTypicalDomain();
				} else if (values.length == 0 && csticType.isDomainRestrictable()) {
					values = dynDomain;
				}
			}
		} else {
			/* 'Collect only assignable values for cstic's'
			  -------------------------------------------
			    * cstic has interval domain:     dynDomainLangDependent
				* the domain is restrictable:     dynDomain
				* otherwise: typicalDomain
			*/
			if (cstic.isDomainAnInterval()) {
				values = dynDomainLangDependent;
			} else if (csticType.isDomainRestrictable()) {
				values = dynDomain;
			} else {
				values = cstic.getTypicalDomain();
			}
		}

		if ((values != null) && logging.beDebug()) {
			String valuesInString = cstic.getName() + ": values = ";
			for (int i = 0; i < values.length; i++) {
				valuesInString = valuesInString.concat(values[i] + "/");
			}
			logging.debugT(valuesInString);
		}
		logging.exiting(sublocation);
		return values;
	}

	private boolean isTrue(Boolean bool) {
		// A null flag counts as false, so an unset interest never triggers data retrieval.
		if (bool == null) {
			return false;
		} else if (bool.booleanValue() == true) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns price data aligned with values by index, or null when values is null. Missing rates,
	 * null values and a null map leave null entries. Example: values {"A","B"} with a rate only
	 * for "B" give {null, price(B)}. The caller relies on the length matching values to index it
	 * safely.
	 */
	private IPriceData[] normalizeDeltaPrices(String[] values, Map < String, PricingConditionRate > deltaPrices) {
		if (values == null) {
			return null;
		}
		final IPriceData[] normalizedDeltaPrices = new IPriceData[values.length];
		if (deltaPrices == null) {
			return normalizedDeltaPrices;
		}
		PricingConditionRate tmpRate = null;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				continue;
			}
			tmpRate = deltaPrices.get(values[i]);
			if (tmpRate != null) {
				normalizedDeltaPrices[i] = ContainerUtil.createPriceData(tmpRate);
			}
		}
		return normalizedDeltaPrices;
	}

}
