/*
 * Answers an RFC request that returns the characteristics of one configuration instance and their
 * values, filtered by group and visibility, and fills only the attributes each caller-defined info
 * group asks for. handleRequest builds attribute toggle sets from the CSTIC_INFO_GROUPS table,
 * maps monitored characteristic names to those sets, and collects the filter group ids. It adds a
 * default set "0" when the caller sends none, writes one status row per filter group, and then
 * hands characteristic arrays to _processCsticList. _processCsticList files each accepted
 * characteristic under its info group row and calls _getCharacteristic, which calls
 * _getCharacteristicValues, which writes each value through _getCharacteristicValue. The
 * assignableValuesOnly field is set in handleRequest and must hold before any value is gathered.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.sys.language;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Calls SCE API to retrieve Cstics including values depending on filter.
 */
public class GetFilteredCsticsAndValues
	extends SCECommand
	implements Handler, IGetFilteredCsticsAndValues {

	/**
	 * Indices into CsticInfoGroup.csticInfoGroupToggles, not an ordered enumeration:
	 * characteristic and value indices are interleaved, for example value conditions sit at 31
	 * between display-related characteristic slots and the descriptions at 32.
	 */
	private static final int RETURN_CSTIC_MIMES = 0;
	private static final int RETURN_CSTIC_DOMAIN_IS_INTERVAL = 1;
	private static final int RETURN_CSTIC_LNAMES = 2;
	private static final int RETURN_CSTIC_MULTIS = 3;
	private static final int RETURN_CSTIC_ADDITS = 4;
	private static final int RETURN_CSTIC_CONSTRAINEDS = 5;
	private static final int RETURN_CSTIC_GROUPS = 6;
	private static final int RETURN_CSTIC_UNITS = 7;
	private static final int RETURN_CSTIC_READONLYS = 8;
	private static final int RETURN_CSTIC_VISIBLES = 9;
	private static final int RETURN_CSTIC_AUTHORS = 10;
	private static final int RETURN_CSTIC_REQUIREDS = 11;
	private static final int RETURN_CSTIC_CONSISTENTS = 12;
	private static final int RETURN_CSTIC_ENTRY_FIELD_MASK = 22;
	private static final int RETURN_CSTIC_TYPELENGTH = 23;
	private static final int RETURN_CSTIC_NUMBERSCALE = 24;
	private static final int RETURN_CSTIC_VALUETYPE = 25;
	private static final int RETURN_CSTIC_GROUP_POSITION = 26;
	private static final int RETURN_CSTIC_INST_POSITION = 27;
	private static final int RETURN_CSTIC_DISPLAY_MODE = 28;
	private static final int RETURN_CSTIC_VIEWS = 29;
	private static final int RETURN_CSTIC_VARSEARCH_RELEVANCE = 30;
	private static final int RETURN_CSTIC_DESCRIPTIONS = 32;
	private static final int RETURN_VALUE_LNAMES = 13;
	private static final int RETURN_VALUE_IS_DOMAIN_VALUE = 14;
	private static final int RETURN_VALUE_DEFAULTS = 15;
	private static final int RETURN_VALUE_ASSIGNEDS = 16;
	private static final int RETURN_VALUE_AUTHORS = 17;
	private static final int RETURN_VALUE_PRICES = 18;
	private static final int RETURN_VALUE_LPRICES = 19;
	private static final int RETURN_VALUE_DESCRIPTIONS = 20;
	private static final int RETURN_VALUE_MIMES = 21;
	private static final int RETURN_VALUE_CONDITIONS = 31;

	/**
	 * Sized from the highest index in use, 32, so the array has 33 slots; a new toggle with a
	 * larger index must also raise this size or its lookup will throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int INTEREST_TOGGLE_ARRAY_SIZE = RETURN_CSTIC_DESCRIPTIONS + 1;

	/**
	 * One set of requested attributes, keyed by the caller's GROUP_ID; every slot starts false and
	 * is switched on only by INTEREST letters or by the default set built in handleRequest.
	 */
	class CsticInfoGroup {
		public String id;
		public boolean[] csticInfoGroupToggles = new boolean[INTEREST_TOGGLE_ARRAY_SIZE];
		/**
		 * Advanced once per characteristic written with this set, in _getCharacteristic.
		 */
		public int currentCsticPointer = 1;
		/**
		 * Advanced once per value row written with this set, in _getCharacteristicValue.
		 */
		public int currentCsticValuePointer = 1;
		public int currentMimeObjectPointer = 1;
	}

	/**
	 * Instance state written by each handleRequest call and read later in
	 * _getCharacteristicValues, so it must be assigned before the characteristic lists are
	 * processed.
	 */
	private boolean assignableValuesOnly = false;

	/**
	 * Constructor.
	 */
	public GetFilteredCsticsAndValues() {
	}

	/**
	 * @see com.sap.vmc.RFCContainer.Handler#init(com.sap.vmc.RFCContainer.HandlerContext)
	 */
	public void init(HandlerContext context) {
	}

	public void destroy() {
	}

	/**
	 * Method handleRequest.
	 * @throws AbapException
	 */
	public void handleRequest() throws AbapException {
		// The logging handle is assigned at the start of each request, and the static helpers
		// below also log through it.
		logging =
			LoggingServiceFactory.getLoggingHandle(
				GetFilteredCsticsAndValues.class.getName());

		JCoFunction function = functionCall.getCallDescription();

		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();

		Config config = getConfig();

		// Without a configuration nothing can be read, so the call fails with the ABAP exception
		// EXCEPTION_CONFIG_NULL, whose text includes the requested CONFIG_ID.
		if (config == null) {
			String exc =
				"Configuration not found for CONFIG_ID="
					+ imports.getString("CONFIG_ID");
			logging.errorT(exc);
			throw new AbapException("EXCEPTION_CONFIG_NULL", exc);
		}

		// get import parameters
		HashMap csticInfoGroups = new HashMap();
		// Maps characteristic name to its CsticInfoGroup; a name with no entry falls back to group
		// "0" in _processCsticList.
		HashMap csticInfoGroupsForCstic = new HashMap();

		// Used as a set: key and value are both the group id, and only presence is checked.
		HashMap filteredGroups = new HashMap();

		// read table CSTIC_INFO_GROUPS
		JCoTable csticInfoGroupsTable = imports.getTable("CSTIC_INFO_GROUPS");
		logging.debugT("CSTIC_INFO_GROUPS=" + csticInfoGroupsTable.toXML());

		// Each row becomes one CsticInfoGroup; a later row with the same GROUP_ID replaces the
		// earlier one in the map.
		for (int i = 0; i < csticInfoGroupsTable.getNumRows(); i++) {
			csticInfoGroupsTable.setRow(i);

			CsticInfoGroup csticInfoGroup = new CsticInfoGroup();
			csticInfoGroup.id = csticInfoGroupsTable.getString("GROUP_ID");

			// Each character switches on one toggle: 'A' to 'Z', '1' to '6' and lowercase 'd' are
			// recognised, and any other character is ignored. For example "CDd" turns on
			// characteristic language names, multi-valued flags and descriptions and leaves all
			// else off.
			String interestStr = csticInfoGroupsTable.getString("INTEREST");
			for (int j = 0; j < interestStr.length(); j++) {
				switch (interestStr.charAt(j)) {
					case 'A' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_MIMES] =
							true;
						break;
					case 'B' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_DOMAIN_IS_INTERVAL] =
							true;
						break;
					case 'C' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_LNAMES] =
							true;
						break;
					case 'D' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_MULTIS] =
							true;
						break;
					case 'E' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_ADDITS] =
							true;
						break;
					case 'F' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_CONSTRAINEDS] =
							true;
						break;
					case 'G' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_GROUPS] =
							true;
						break;
					case 'H' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_UNITS] =
							true;
						break;
					case 'I' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_READONLYS] =
							true;
						break;
					case 'J' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_VISIBLES] =
							true;
						break;
					case 'K' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_AUTHORS] =
							true;
						break;
					case 'L' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_REQUIREDS] =
							true;
						break;
					case 'M' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_CONSISTENTS] =
							true;
						break;
					case 'N' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_LNAMES] =
							true;
						break;
					case 'O' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_VALUE_IS_DOMAIN_VALUE] =
							true;
						break;
					case 'P' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_DEFAULTS] =
							true;
						break;
					case 'Q' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_VALUE_ASSIGNEDS] =
							true;
						break;
					case 'R' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_AUTHORS] =
							true;
						break;
					case 'S' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_PRICES] =
							true;
						break;
					case 'T' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_VALUE_LPRICES] =
							true;
						break;
					case 'U' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_VALUE_CONDITIONS] =
							true;
						break;
					case 'V' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_VALUE_DESCRIPTIONS] =
							true;
						break;
					case 'W' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_MIMES] =
							true;
						break;
					case 'X' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_ENTRY_FIELD_MASK] =
							true;
						break;
					case 'Y' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_TYPELENGTH] =
							true;
						break;
					case 'Z' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_NUMBERSCALE] =
							true;
						break;
					case '1' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_VALUETYPE] =
							true;
						break;
					case '2' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_GROUP_POSITION] =
							true;
						break;
					case '3' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_INST_POSITION] =
							true;
						break;
					case '4' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_VIEWS] =
							true;
						break;
					case '5' :
						csticInfoGroup
							.csticInfoGroupToggles[RETURN_CSTIC_DISPLAY_MODE] =
							true;
						break;
					case '6' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_VARSEARCH_RELEVANCE] =
							true;
						break;
					case 'd' :
						csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_DESCRIPTIONS] =
							true;
						break;
				}
			}

			// Groups are keyed by id so that monitored characteristic rows and the default lookup
			// for "0" can find them.
			csticInfoGroups.put(csticInfoGroup.id, csticInfoGroup);
		}

		// read table MONITORED_CSTICS
		JCoTable monitoredCsticsTable = imports.getTable("MONITORED_CSTICS");
		logging.debugT("MONITORED_CSTICS=" + monitoredCsticsTable.toXML());

		for (int i = 0; i < monitoredCsticsTable.getNumRows(); i++) {
			monitoredCsticsTable.setRow(i);
			String csticName = monitoredCsticsTable.getString("CSTIC_NAME");
			String groupId = monitoredCsticsTable.getString("GROUP_ID");

			// A GROUP_ID not present in CSTIC_INFO_GROUPS yields null here, and that null mapping
			// later makes the characteristic use the default group "0".
			CsticInfoGroup csticInfoGroup =
				(CsticInfoGroup) csticInfoGroups.get(groupId);
			csticInfoGroupsForCstic.put(csticName, csticInfoGroup);
		}

		// read table FILTER_GROUPS
		JCoTable filterGroupsTable = imports.getTable("FILTER_GROUPS");
		logging.debugT("FILTER_GROUPS=" + filterGroupsTable.toXML());

		// A non-empty FILTER_GROUPS table turns on group filtering in _processCsticList; an empty
		// one means no group filter.
		for (int i = 0; i < filterGroupsTable.getNumRows(); i++) {
			filterGroupsTable.setRow(i);
			String groupId = filterGroupsTable.getString("GROUP_ID");
			filteredGroups.put(groupId, groupId);
		}

		// When the caller defines no group "0", a default is built with 30 of the 33 toggles on;
		// units, value descriptions and value MIME objects stay off.
		if (csticInfoGroups.get("0") == null) {
			CsticInfoGroup defaultInfoGroup = new CsticInfoGroup();
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_MIMES] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_GROUP_POSITION] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_INST_POSITION] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_DOMAIN_IS_INTERVAL] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_LNAMES] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_MULTIS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_ADDITS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_CONSTRAINEDS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_GROUPS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_READONLYS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_VISIBLES] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_AUTHORS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_REQUIREDS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_CONSISTENTS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_ENTRY_FIELD_MASK] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_TYPELENGTH] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_NUMBERSCALE] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_VALUETYPE] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_VIEWS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_DISPLAY_MODE] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_VARSEARCH_RELEVANCE] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_CSTIC_DESCRIPTIONS] =
				true;

			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_LNAMES] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_IS_DOMAIN_VALUE] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_DEFAULTS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_ASSIGNEDS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_AUTHORS] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_PRICES] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_LPRICES] =
				true;
			defaultInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_CONDITIONS] =
				true;

			// The id must be "0" because _processCsticList writes it as GROUP_ID in the output
			// table for characteristics using the default.
			defaultInfoGroup.id = "0";

			csticInfoGroups.put("0", defaultInfoGroup);
		}

		boolean getMimeObjects = false;
		Iterator csticInfoGroupsIterator = csticInfoGroups.values().iterator();

		if (csticInfoGroupsIterator.hasNext() || !getMimeObjects) {
			CsticInfoGroup mimeCheckCsticInfoGroup =
				(CsticInfoGroup) csticInfoGroupsIterator.next();
			if (mimeCheckCsticInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_MIMES])
				getMimeObjects = true;
		}

		// INST_ID is parsed as a decimal int, so a non-numeric id throws NumberFormatException
		// before any output is written.
		String sUid = getImportString(imports, "INST_ID");
		Instance instance = config.getInstance(Integer.parseInt(sUid));

		// Group filtering applies only when at least one FILTER_GROUPS row was read.
		boolean useGroupFilter = (filteredGroups.size() > 0);

		boolean ungroupedCsticsOnly =
			getBoolean(imports, "UNGROUPED_CSTICS_ONLY", false);
		boolean includeUngroupedCstics =
			getBoolean(imports, "INCLUDE_UNGROUPED_CSTICS", true);
		boolean visibleCsticsOnly =
			getBoolean(imports, "VISIBLE_CSTICS_ONLY", false);
		// Stored in the field so that _getCharacteristicValues, reached through several calls, can
		// choose between the full domain and the assignable values.
		assignableValuesOnly =
			getBoolean(imports, "ASSIGNABLE_VALUES_ONLY", false);

		// return table CSTIC_GROUPS
		JCoTable csticGroups = exports.getTable("CSTIC_GROUPS");
		logging.debugT("CSTIC_GROUPS=" + csticGroups.toXML());

		// Each filter group yields one CSTIC_GROUPS row whose name is the group id itself.
		JCoTable filterGroups = imports.getTable("FILTER_GROUPS");
		logging.debugT("FILTER_GROUPS=" + filterGroups.toXML());
		for (int i = 0; i < filterGroups.getNumRows(); i++) {
			filterGroups.setRow(i);

			csticGroups.appendRow();
			String groupId = filterGroups.getString("GROUP_ID");
			// group name and id are the same here:
			csticGroups.setValue("GROUP_NAME", groupId);

			// "T" when the instance reports no conflict for this language-dependent group name,
			// "F" otherwise.
			String groupConsistent =
				(!instance.isGroupConflictingWithLangDepGroup(groupId) ? "T" : "F");
			csticGroups.setValue("GROUP_CONSISTENT", groupConsistent);

			// "T" marks a group the instance reports as incomplete; this is the opposite sense
			// from GROUP_CONSISTENT above.
			String groupRequired =
				(instance.isGroupIncompleteWithLangDepGroupName(groupId)
					? "T"
					: "F");

			csticGroups.setValue("GROUP_REQUIRED", groupRequired);
		}
		exports.setValue("CSTIC_GROUPS", csticGroups);

		JCoTable csticsInGroups = exports.getTable("CSTICS_IN_GROUPS");

		// With ungrouped characteristics allowed or requested, every characteristic of the
		// instance goes through one pass and the filters inside _processCsticList decide;
		// otherwise each filter group's characteristics are fetched and processed separately.
		if (includeUngroupedCstics || ungroupedCsticsOnly){
			_processCsticList(csticsInGroups, instance, instance.getCstics(), (CsticInfoGroup) csticInfoGroups.get("0"), filteredGroups, csticInfoGroupsForCstic, useGroupFilter, ungroupedCsticsOnly, includeUngroupedCstics, visibleCsticsOnly, config.getSession().getLanguage());
			}
			else {
			// Each call to _processCsticList restarts the group position at 0, so in this branch
			// positions count from 0 within each filter group.
			Iterator groups = filteredGroups.values().iterator();
			while (groups.hasNext()){
				String groupId = (String)groups.next();
				_processCsticList(csticsInGroups, instance, instance.getCsticsWithLangDepGroupName(groupId), (CsticInfoGroup) csticInfoGroups.get("0"), filteredGroups, csticInfoGroupsForCstic, useGroupFilter, ungroupedCsticsOnly, includeUngroupedCstics, visibleCsticsOnly, config.getSession().getLanguage());
			}		
		}
		
		// The nested table was filled in place by _processCsticList and is set back on the export
		// list before it is logged.
		exports.setValue("CSTICS_IN_GROUPS", csticsInGroups);
		logging.debugT("CSTICS_IN_GROUPS=" + csticsInGroups.toXML());

	} // handleRequest


    /**
     * Filters the given characteristics and appends each one that passes to the CSTICS sub-table
     * of the CSTICS_IN_GROUPS row for its info group, creating that row when it is first needed.
     */
    private void _processCsticList(JCoTable csticsInGroups, Instance instance, Cstic[] cstics, CsticInfoGroup defaultCsticInfoGroup, HashMap filteredGroups, HashMap csticInfoGroupsForCstic, boolean useGroupFilter, boolean ungroupedCsticsOnly, boolean includeUngroupedCstics, boolean visibleCsticsOnly, language lang){
		// Shared across all info groups in this call, so it numbers characteristics in output
		// order: the first written gets 0, the second gets 1, whichever rows they land in.
		int csticGroupPosition = -1;

		for (int i = 0; i < cstics.length; i++) {
    
            // The characteristic group name in the session language; null means the characteristic
            // is ungrouped, which the filters below rely on.
            String group = cstics[i].getType().getCsticGroup(lang);
            
			if (visibleCsticsOnly && cstics[i].isInvisible()){
                continue;
            }

			// Drops ungrouped characteristics unless the caller allows them.
			if (!(includeUngroupedCstics || (group != null ))){
                continue;
            }

			// In ungrouped-only mode, any characteristic with a group is dropped.
			if (ungroupedCsticsOnly && group != null){
                continue;
            }

			// Under group filtering, a grouped characteristic passes only if its group is one of
			// the filter groups; ungrouped ones always pass this check.
			if (!(!useGroupFilter || group == null || filteredGroups.get(group) != null)){
                continue;
            }

            CsticInfoGroup currentCsticInfoGroup =
                (CsticInfoGroup) csticInfoGroupsForCstic.get(
                    cstics[i].getName());
			// Characteristics that are not monitored, or whose monitored group was unknown, use
			// the default set.
			if (currentCsticInfoGroup == null){
                currentCsticInfoGroup = defaultCsticInfoGroup;
            }

			boolean groupFound = false;
			// Output rows are keyed by info group id, not by characteristic group, so two
			// characteristics from different groups with the same info group share one row.
			for (int j = 0; j < csticsInGroups.getNumRows(); j++) {
				csticsInGroups.setRow(j);
				String groupId = csticsInGroups.getString("GROUP_ID");

				// setRow above made this row current, so the nested CSTICS table read here belongs
				// to the matching info group.
				if (groupId.equals(currentCsticInfoGroup.id)) {
					JCoTable csticTable = csticsInGroups.getTable("CSTICS");
					csticTable.appendRow();
					csticGroupPosition++;
					_getCharacteristic(
						csticTable,
						instance,
						cstics[i],
						csticGroupPosition,
						currentCsticInfoGroup, lang);
					// The extended sub-table is written back to the current row after the new
					// entry is filled.
					csticsInGroups.setValue("CSTICS", csticTable);
					groupFound = true;
					break;
				}
			}

			// First characteristic for this info group: a new row is appended and becomes current,
			// so the GROUP_ID and CSTICS writes below go to it.
			if (!groupFound) {
				csticsInGroups.appendRow();
				csticsInGroups.setValue("GROUP_ID", currentCsticInfoGroup.id);
				JCoTable csticTable = csticsInGroups.getTable("CSTICS");
				csticTable.appendRow();
				csticGroupPosition++;
				_getCharacteristic(
					csticTable,
					instance,
					cstics[i],
					csticGroupPosition,
					currentCsticInfoGroup, lang);
				csticsInGroups.setValue("CSTICS", csticTable);
			}
		}
		
	}

	/**
	 * Method _getCharacteristic.
	 * @param csticTable
	 * @param instance
	 * @param cstic
	 * @param csticGroupPosition
	 * @param csticInfoGroup
	 * @param lang
	 */
	private void _getCharacteristic(
		JCoTable csticTable,
		Instance instance,
		Cstic cstic,
		int csticGroupPosition,
		CsticInfoGroup csticInfoGroup, language lang) {
		// Fills the current CSTICS row: header fields go into the CSTIC_HEADER structure, status
		// fields and sub-tables go onto the row itself, then the values are added. Each attribute
		// is written only when its toggle is on, so unrequested fields keep their initial
		// contents.
		String sublocation = "_getCharacteristic(...)";
		logging.entering(sublocation);

		CsticType csticType = cstic.getType();

		JCoStructure csticHeader = csticTable.getStructure("CSTIC_HEADER");

		csticHeader.setValue("CSTIC_NAME", cstic.getName());

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_LNAMES]) {
			csticHeader.setValue(
				"CSTIC_LNAME",
				cstic.getLangDependentName());
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_MULTIS]) {
			// Flags are encoded as "T" or "F" strings, the same convention used throughout the
			// output.
			String csticMulti = (cstic.isMultiValued() ? "T" : "F");
			csticHeader.setValue("CSTIC_MULTI", csticMulti);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_ADDITS]) {
			String csticAddit =
				(csticType.isAdditionalValuesAllowed() ? "T" : "F");
			csticHeader.setValue("CSTIC_ADDIT", csticAddit);
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_CSTIC_CONSTRAINEDS]) {
			// "T" when the domain is an interval or a dynamic atomic sequence.
			String csticConstrained =
				(cstic.isDomainAnInterval()
					|| cstic.isDynamicDomainAtomicSequence()
					? "T"
					: "F");
			csticHeader.setValue("CSTIC_CONSTRAINED", csticConstrained);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_GROUPS]) {			
			csticHeader.setValue("CSTIC_GROUP", csticType.getCsticGroup(lang));
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_UNITS]) {
			csticHeader.setValue("CSTIC_UNIT", csticType.getUnit());
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_ENTRY_FIELD_MASK]) {
			csticHeader.setValue(
				"CSTIC_ENTRY_FIELD_MASK",
				csticType.getEntryFieldMask());
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_TYPELENGTH]) {
			// Type length and number scale are objects that may be null; null is passed through
			// rather than converted.
			String typeLengthString =
				(csticType.getTypeLength() == null ? null : csticType.getTypeLength().toString());
			csticHeader.setValue("CSTIC_TYPELENGTH", typeLengthString);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_NUMBERSCALE]) {
			String numberScaleString =
				(csticType.getNumberScale() == null ? null : csticType.getNumberScale().toString());
			csticHeader.setValue("CSTIC_NUMBERSCALE", numberScaleString);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_VALUETYPE]) {
			csticHeader.setValue(
				"CSTIC_VALUETYPE",
				csticType.getValueType());
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_DISPLAY_MODE]) {
			csticHeader.setValue(
				"CSTIC_DISPLAY_MODE",
				cstic.getDisplayMode());
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_VARSEARCH_RELEVANCE]) {
			// This flag alone uses "X" for true and an empty string for false.
			String csticVarsearchRel = (cstic.isVariantSearchRelevant() ? "X" : "");
			csticHeader.setValue(
				"CSTIC_VARSEARCH_RELEVANT",
				csticVarsearchRel);
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_CSTIC_GROUP_POSITION]) {
			// The running position from _processCsticList, counted across the whole call, not
			// within this info group.
			csticTable.setValue(
				"CSTIC_GROUP_POSITION",
				csticGroupPosition);
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_CSTIC_INST_POSITION]) {
			csticTable.setValue(
				"CSTIC_INST_POSITION",
				cstic.getPosition());
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_CSTIC_DOMAIN_IS_INTERVAL]) {
			// The dynamic domain is refreshed before the interval check so the answer reflects the
			// current state. The result is "T" when the domain is an interval, or when additional
			// values are allowed and the typical domain is an interval.
			cstic.updateDynamicDomain();
			String domainIsInterval =
				(cstic.isDomainAnInterval()
					|| (cstic.getType().isAdditionalValuesAllowed()
						&& cstic.getType().isTypicalDomainAnInterval()))?
					"T"
					: "F";
			csticTable.setValue(
				"CSTIC_DOMAIN_IS_INTERVAL",
				domainIsInterval);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_READONLYS]) {
			String csticReadOnly = (cstic.isReadOnly() ? "T" : "F");
			csticTable.setValue("CSTIC_READONLY", csticReadOnly);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_VISIBLES]) {
			String csticVisible = (!cstic.isInvisible() ? "T" : "F");
			csticTable.setValue("CSTIC_VISIBLE", csticVisible);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_AUTHORS]) {
			// "U" when the user set the characteristic, "S" otherwise.
			String csticAuthor = (cstic.isUserOwned() ? "U" : "S");
			csticTable.setValue("CSTIC_AUTHOR", csticAuthor);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_REQUIREDS]) {
			// Required is reported only while no value is assigned: a required characteristic that
			// already has a value gives "F".
			String csticRequired =
				(cstic.isRequired() && !cstic.hasValues() ? "T" : "F");
			csticTable.setValue("CSTIC_REQUIRED", csticRequired);
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_CSTIC_CONSISTENTS]) {
			String csticConsistent = (cstic.isConflicting() ? "F" : "T");
			csticTable.setValue("CSTIC_CONSISTENT", csticConsistent);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_VIEWS]) {
			JCoTable csticViewsTable = csticTable.getTable("CSTIC_VIEWS");
			// One CSTIC_VIEWS row per view character.
			char[] csticViews = csticType.getViews();
			for (int i = 0; i < csticViews.length; i++) {
				csticViewsTable.appendRow();
				csticViewsTable.setValue("CSTIC_VIEW", csticViews[i]);
			}
			csticTable.setValue("CSTIC_VIEWS", csticViewsTable);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_CSTIC_MIMES]) {
			JCoTable mimesTable = csticTable.getTable("CSTIC_MIMES");
			// The returned list alternates type and object, so the loop steps by 2. For example
			// [t1, o1, t2, o2] gives two rows; a null list gives no rows.
			List mimeObjects =
				cstic.getDocumentNames("ipc/mimes/documents/");
			if (mimeObjects == null) {
				mimeObjects = new Vector();
			}
			// list holds pairs of (type, object)
			for (int i = 0; i < mimeObjects.size(); i += 2) {
				mimesTable.appendRow();
				mimesTable.setValue(
					"MIME_OBJECT_TYPE",
					(String) mimeObjects.get(i));
				mimesTable.setValue(
					"MIME_OBJECT",
					(String) mimeObjects.get(i + 1));
			}
			csticTable.setValue("CSTIC_MIMES", mimesTable);
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_CSTIC_DESCRIPTIONS]) {
			JCoTable descriptionTable =
				csticTable.getTable("CSTIC_DESCRIPTION");

			// _getDescription receives the description lines together with their format info and
			// returns the filled table.
			String[] descriptionLines = cstic.getDescriptionLines();
			String[] formatInfo = cstic.getDescriptionFormatInfo();

			descriptionTable =
				_getDescription(descriptionTable, formatInfo, descriptionLines);
		}

		// Values are written for every characteristic, whatever the characteristic-level toggles
		// say.
		_getCharacteristicValues(csticTable, instance, cstic, csticInfoGroup);

		csticInfoGroup.currentCsticPointer++;

		logging.exiting(sublocation);

		return;
	} // _getCharacteristic

	/**
	 * Method _getCharacteristicValues.
	 * @param csticTable
	 * @param instance
	 * @param cstic
	 * @param csticInfoGroup
	 */
	private void _getCharacteristicValues(
		JCoTable csticTable,
		Instance instance,
		Cstic cstic,
		CsticInfoGroup csticInfoGroup) {
		String sublocation = "_getCharacteristicValues(...)";
		logging.entering(sublocation);

		// Gathers the values to list, derives per-value conditions and prices, writes one value
		// row each, then appends any assigned value that was not already listed.
		CsticType csticType = cstic.getType();

		// search through all values of the cstic and fill return-table
		HashMap possibleValuesHash = new HashMap();
		HashMap defaultValuesHash = new HashMap();
		HashMap assignedValuesHash = new HashMap();
		HashMap valuesHash = new HashMap();

		String[] assignedValues = cstic.getValues();
		String[] possibleValues = getPossibleValues(cstic);
		String[] defaultValues = csticType.getDefaultValues();

		// Prices, local prices and conditions are blanked for interval characteristics in
		// _getCharacteristicValue.
		boolean isInterval = isDefinedValuesInterval(cstic);

		// gather the values

		String[] values =
			getCsticValues(
				cstic,
				assignableValuesOnly);

		// Empty arrays are the fallback when the value list is null; the write loop below then
		// runs zero times, so they are never indexed.
		String[] valuePrices = new String[] {};
		String[] valueLPrices = new String[] {};
		String[] valueConditions = new String[] {};
		if (values != null){
			valuePrices = new String[values.length];
			valueLPrices = new String[values.length];
			valueConditions = new String[values.length];

			// retrieve the prices for the values via their conditions
			boolean conditionFound = false;
			for (int j = 0; j < values.length; j++) {
				// A null condition becomes "" so the equals checks and the price lookups always
				// see a string.
				valueConditions[j] = csticType.getCondition(values[j]);
				if (valueConditions[j] == null)
					valueConditions[j] = "";
				if (!valueConditions[j].equals("")) {
					conditionFound = true;
				}
			}

			// Price lookups run only if at least one value has a non-empty condition; otherwise
			// the price arrays keep their null entries.
			if (conditionFound) {
				if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_PRICES]) {
					try {
						// On a null result or any exception, the prices become an array of nulls
						// the length of values, so valuePrices[i] below stays in range.
						valuePrices = instance.getPricesOfConditions(valueConditions);
						if (valuePrices == null)
							valuePrices = new String[values.length];
					}
					catch (Exception e) {
						String exc = "Exception occured in GetFilteredCsticsAndValues._getCharacteristicValues(...)";
						logging.errorT(exc);
						logging.throwing(e);
						
						valuePrices = new String[values.length];
					}	
				}

				// The local-price lookup takes the conditions as a Vector together with a flag and
				// a format string.
				Vector conditionsVector = new Vector();
				for (int j = 0; j < valueConditions.length; j++)
					conditionsVector.add(valueConditions[j]);

				if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_LPRICES]) {
					try {
						valueLPrices =
							instance.getPricesOfConditions(conditionsVector, false, "%P %C");

						if (valueLPrices == null)
							valueLPrices = new String[values.length];
					}
					catch (Exception e) {
						String exc = "Exception occured in GetFilteredCsticsAndValues._getCharacteristicValues(...)";
						logging.errorT(exc);
						logging.throwing(e);

						valueLPrices = new String[values.length];
					}
				}
			}
		}

		JCoTable valuesTable = csticTable.getTable("CSTIC_VALUES");

		for (int i = 0; values != null && i < values.length; i++) {
			// Only the first entry is tested against the nil string: when it matches it is
			// skipped, and every later entry is always written.
			if (((i == 0)
				&& (!values[i].equals(Cstic.getNilString())))
				|| (i != 0)) {
				valuesTable.appendRow();
				_getCharacteristicValue(
					valuesTable,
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
					valueConditions[i]
		);
			}
		}

		// Assigned values get their own condition and price arrays, built the same way as above,
		// since they may include values outside the listed domain.
		String[] assignedValuePrices = new String[] {};
		String[] assignedValueLPrices = new String[] {};
		String[] assignedValueConditions = new String[] {};
		if (assignedValues != null){
		assignedValuePrices = new String[assignedValues.length];
		assignedValueLPrices = new String[assignedValues.length];
		assignedValueConditions = new String[assignedValues.length];

		// retrieve the prices for the assigned values via their conditions
		boolean conditionFound = false;
		for (int j = 0; j < assignedValues.length; j++) {
			assignedValueConditions[j] =
				csticType.getCondition(assignedValues[j]);
			if (assignedValueConditions[j] == null)
				assignedValueConditions[j] = "";
			if (!assignedValueConditions[j].equals("")) {
				conditionFound = true;
			}
		}

		if (conditionFound) {
			if (csticInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_PRICES]) {
				try {
					assignedValuePrices =
						instance.getPricesOfConditions(assignedValueConditions);
					if (assignedValuePrices == null)
						assignedValuePrices = new String[assignedValues.length];
				} catch (ClassNotFoundException e) {
					logging.errorT("ClassNotFoundException in instance.getPricesOfConditions(assignedValueConditions)");
					logging.throwing(e);
				}

			}

			Vector conditionsVector = new Vector();
			for (int j = 0; j < assignedValueConditions.length; j++)
				conditionsVector.add(assignedValueConditions[j]);

			if (csticInfoGroup
				.csticInfoGroupToggles[RETURN_VALUE_LPRICES]) {
				try {
					assignedValueLPrices =
						instance.getPricesOfConditions(conditionsVector, false, "%P %C");
					if (assignedValueLPrices == null)
						assignedValueLPrices = new String[assignedValues.length];
				} catch (Exception e) {
					logging.errorT("Exception in instance.getPricesOfConditions(conditionsVector ...)");
					logging.throwing(e);

				}
			}

		}

		}

		// Assigned values already written from the domain list are skipped, so each value appears
		// once; the others, such as additional user values, are appended after the domain values.
		for (int i = 0; assignedValues != null && i < assignedValues.length;
			i++) {
			if (((i == 0) && (!assignedValues[i].equals(Cstic.getNilString())))
				|| (i != 0)) {
				if (!_isInArray(assignedValues[i], values, valuesHash)) {

					valuesTable.appendRow();
					_getCharacteristicValue(
						valuesTable,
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
						assignedValueConditions[i]
			);
				}
			}
		}

		csticTable.setValue("CSTIC_VALUES", valuesTable);

		logging.exiting(sublocation);

		return;
	} // _getCharacteristicValues

	/**
	 * Method _getCharacteristicValue.
	 * @param valuesTable
	 * @param csticInfoGroup
	 * @param instance
	 * @param cstic
	 * @param csticType
	 * @param value
	 * @param isInterval
	 * @param possibleValues
	 * @param possibleValuesHash
	 * @param defaultValues
	 * @param defaultValuesHash
	 * @param assignedValues
	 * @param assignedValuesHash
	 * @param valuePrice
	 * @param valueLPrice
	 * @param valueCondition
	 */
	private static final void _getCharacteristicValue(JCoTable valuesTable,
		CsticInfoGroup csticInfoGroup,
		Instance instance,
		Cstic cstic,
		CsticType csticType,
		String value,
		boolean isInterval,
		String[] possibleValues,
		HashMap possibleValuesHash,
		String[] defaultValues,
		HashMap defaultValuesHash,
		String[] assignedValues,
		HashMap assignedValuesHash,
		String valuePrice,
		String valueLPrice,
		String valueCondition
	) {
		String sublocation = "_getCharacteristicValue(...)";
		// Stays "F" unless the assigned toggle is on, which also affects the default flag below.
		String isValueAssigned = "F";

		logging.entering(sublocation);

		valuesTable.setValue("VALUE_NAME", value);

		// Language-dependent names are written for numeric and date characteristics even when the
		// caller did not request them.
		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_LNAMES]
			|| csticType.isNumerical()
			|| (csticType.getValueType() == CsticType.TYPE_DATE)) {
			valuesTable.setValue(
				"VALUE_LNAME",
				cstic.getValueLangDependentName(value));
		}

		if (csticInfoGroup
			.csticInfoGroupToggles[RETURN_VALUE_IS_DOMAIN_VALUE]) {
			// Compared against the dynamic domain, or the typical domain when the dynamic one is
			// empty, as chosen by getPossibleValues.
			String valueIsDomainValue =
				(_isInArray(value, possibleValues, possibleValuesHash)
					? "T"
					: "F");
			valuesTable.setValue("VALUE_IS_DOMAIN_VALUE", valueIsDomainValue);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_ASSIGNEDS]) {
			isValueAssigned =
				(_isInArray(value, assignedValues, assignedValuesHash)
					? "T"
					: "F");
			valuesTable.setValue("VALUE_ASSIGNED", isValueAssigned);

		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_DEFAULTS]) {
			// only an assigned value can be reported as default
			boolean isDefault = false;
			// A value is reported as default only after it has been found assigned. So with the
			// default toggle on but the assigned toggle off, VALUE_DEFAULT is always "F".
			if (isValueAssigned.equals("T")) {
				if (cstic.isValueDefault(value))
					isDefault = true;
			}
			String isDefaultValue = (isDefault ? "T" : "F");
			valuesTable.setValue("VALUE_DEFAULT", isDefaultValue);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_AUTHORS]) {
			String valueAuthor = (cstic.isValueUserOwned(value) ? "U" : "S");
			valuesTable.setValue("VALUE_AUTHOR", valueAuthor);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_PRICES]) {
			// Interval characteristics get empty price, local price and condition fields, whatever
			// was computed.
			String valuePriceStr = isInterval ? "" : valuePrice;
			valuesTable.setValue("VALUE_PRICE", valuePriceStr);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_LPRICES]) {
			String valueLPriceStr = isInterval ? "" : valueLPrice;
			valuesTable.setValue("VALUE_LPRICE", valueLPriceStr);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_CONDITIONS]) {
			String valueCond = isInterval ? "" : valueCondition;
			valuesTable.setValue("VALUE_CONDITION", valueCond);
		}

		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_MIMES]) {
			// The list holds type and object pairs, read two entries at a time as for
			// characteristic MIME objects.
			List mimeObjects = (List) csticType.getValueDocumentNames(value);
			if (mimeObjects == null) {
				mimeObjects = new Vector();
			}

			JCoTable mimesTable = valuesTable.getTable("VALUE_MIMES");
			for (int i = 0; i < mimeObjects.size(); i += 2) {
				mimesTable.appendRow();
				mimesTable.setValue(
					"MIME_OBJECT_TYPE",
					(String) mimeObjects.get(i));
				mimesTable.setValue(
					"MIME_OBJECT",
					(String) mimeObjects.get(i + 1));
			}

			valuesTable.setValue("VALUE_MIMES", mimesTable);
		}

		// Value descriptions are skipped for interval characteristics.
		if (csticInfoGroup.csticInfoGroupToggles[RETURN_VALUE_DESCRIPTIONS]
		&& !isInterval) {
			JCoTable descriptionTable =
				valuesTable.getTable("VALUE_DESCRIPTION");

			descriptionTable =
				_getDescription(
					descriptionTable,
					cstic.getDescriptionFormatInfo(value),
					cstic.getDescriptionLines(value));

			valuesTable.setValue("VALUE_DESCRIPTION", descriptionTable);
		}

		csticInfoGroup.currentCsticValuePointer++;

		logging.exiting(sublocation);

		return;
	} // _getCharacteristicValue

	/**
	 * Returns the dynamic domain of the cstic, or its typical domain
	 * if the dynamic domain is empty.
	 * @param cstic
	 * @return String[]
	 */
	final static String[] getPossibleValues(Cstic cstic) {
		// Returns the refreshed dynamic domain, language-dependent when it is an interval; when
		// that is null or empty it returns the typical domain, which may itself be null.
		String sublocation = "getPossibleValues(...)";
		logging.entering(sublocation);

		cstic.updateDynamicDomain();
		String[] dynamicDomain = null;
		if (cstic.isDomainAnInterval())
			dynamicDomain = cstic.getDynamicDomainLanguageDependent();
		else
			dynamicDomain = cstic.getDynamicDomain();

		if (dynamicDomain != null && dynamicDomain.length > 0) {

			// The debug string is built only when debug logging is on, avoiding the concatenation
			// cost otherwise.
			if (logging.beDebug()) {
				String valuesInString = cstic.getName() + ": dynamicDomain = ";
				for (int i = 0; i < dynamicDomain.length; i++)
					valuesInString = valuesInString.concat(dynamicDomain[i] + "/");
				logging.debugT(valuesInString);
			}
			logging.exiting(sublocation);
			return dynamicDomain;
		}


		String[] typicalDomain = cstic.getTypicalDomain();

		if (typicalDomain != null && logging.beDebug()) {
			String valuesInString = cstic.getName() + ": typicalDomain = ";
			for (int i = 0; i < typicalDomain.length; i++)
				valuesInString = valuesInString.concat(typicalDomain[i] + "/");
			logging.debugT(valuesInString);
		}

		logging.exiting(sublocation);

		return typicalDomain;
	} // getPossibleValues

	/**
	 * Method _isInArray.
	 * @param val
	 * @param values
	 * @param quickAccess
	 * @return boolean
	 */
	final static boolean _isInArray(
		String val,
		String[] values,
		HashMap quickAccess) {
		// Searches values incrementally, using quickAccess as a cache of the prefix already
		// scanned. The loop starts at the cache size, so each call resumes where the last one
		// stopped. For example with {a, b, c}: looking up b caches a and b and returns true, then
		// looking up c starts at index 2.
		if (values == null)
			return false;

		// first try to find the String via hash
		if (quickAccess.get(val) != null)
			return true;

		// fill hash with the remaining values and check each one
		for (int i = quickAccess.size(); i < values.length; i++) {
			// provide quick hash-access for further operations
			quickAccess.put(values[i], values[i]);

			if (val.equals(values[i]))
				return true;
		}
		return false;
	}

	/**
	 * A non-empty static domain decides by the characteristic's own interval state; a null or
	 * empty static domain falls back to whether the type's typical domain is an interval.
	 */
	final static boolean isDefinedValuesInterval(Cstic cstic) {
		String[] staticDomain = cstic.getStaticDomain();

		if (staticDomain == null)
            return cstic.getType().isTypicalDomainAnInterval();
        else if (staticDomain.length > 0)
            return cstic.isDomainAnInterval();
        else
            return cstic.getType().isTypicalDomainAnInterval();

	}

	/**
	 * Chooses which value list to show. Without the assignable-only flag: the typical domain when
	 * additional values are allowed, the language-dependent dynamic domain for intervals,
	 * otherwise the static domain. A null static domain falls back to the typical domain, and an
	 * empty one falls back to the dynamic domain when the type is restrictable. With the flag:
	 * intervals use the language-dependent dynamic domain, restrictable types the dynamic domain,
	 * others the typical domain.
	 */
	final static String[] getCsticValues(
		Cstic cstic, boolean assignableValuesOnly ) {

		String sublocation = "getCsticValues(...)";
		logging.entering(sublocation);
			
		CsticType csticType = cstic.getType();

		// The result may still be null, since the library calls below can return null; callers
		// check for that.
		String[] values = new String[] {};

		if (!assignableValuesOnly) {

			if (csticType.isAdditionalValuesAllowed())
				values = cstic.getTypicalDomain();
			else if (cstic.isDomainAnInterval()) {
				// !additionalValuesAllowed && domainIsInterval
				values = cstic.getDynamicDomainLanguageDependent();
			} else {
				values = cstic.getStaticDomain();
				if (values == null)
					values = cstic.getTypicalDomain();
				else if (values.length == 0 && csticType.isDomainRestrictable())
					values = cstic.getDynamicDomain();
			}

		} else {

			if (cstic.isDomainAnInterval()) {
				values = cstic.getDynamicDomainLanguageDependent();
			}
			else if (csticType.isDomainRestrictable())
				values = cstic.getDynamicDomain();
			else
				values = cstic.getTypicalDomain();
		}

		if (values != null && logging.beDebug()) {
			String valuesInString = cstic.getName() + ": values = ";
			for (int i = 0; i < values.length; i++)
				valuesInString = valuesInString.concat(values[i] + "/");
			logging.debugT(valuesInString);
		}

		logging.exiting(sublocation);

		return values;

	} // getCsticValues

}
