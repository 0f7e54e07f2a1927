package com.sap.util.monitor.jarm;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 		This class is for internal use only.
 *
 **/

class CompMonitor {

	private static TreeMap compByName; // TreeMap with the CompMonitor objects (all for different Components)
	private String compName; // The name of the component represented by the current CompMonitor object
	private boolean foreignComp; // Set to true if at least one foreign component is below the monitored component
	protected String compDescr; // Description text of this component	
	protected ICompProperties propImpl; // CompProperties: Class for property data generation & condensation
	// All objects, referenced in condensed form in this class, are null, if 
	// the component has not yet been called with a compProperties

	// Counter fields for component
	private long compAccNr;
	private long compAccGrossTime;
	private long compAccNetTime;
	private long compAccGrossCpuTime;
	private long compAccNetCpuTime;
	private long compAccGrossTimeFilled;
	private long compAccNetTimeFilled;
	private long compAccInDataFilled;
	private long compAccOutDataFilled;
	private long compAccInData;
	private long compAccOutData;
	// Field for Component Properties
	private long compAccPropsNr; // Sum of number of properties from all meas. requests
	private Object compAccProps; // see comment in CompProperties: condensed form for all requests

	/*
	 * Method: CompMonitor()
	 *
	 * Creates an empty CompMonitor object.
	 */
	protected CompMonitor() {
	}

	/*
	 * Method: CompMonitor(CompSingleMonitor)
	 *
	 * Creates an CompMonitor object from a CompSingleMonitor object, which is copied into this object.
	 */
	protected CompMonitor(CompSingleMonitor compSingle, boolean compPropSwitchOn) {
		this();
		this.compName = compSingle.compName;
		updateInstance(compSingle, compPropSwitchOn);
	}

	/*
	 * Method: CompMonitor(String, int, Object)
	 *
	 * Creates a initial CompMonitor object and sets the attribute.
	 * See setInstanceAttr() for more details.
	 */
	protected CompMonitor(String compName, int criterion, Object attr) {
		this();
		this.compName = compName;
		setInstanceAttr(criterion, attr);
	}

	/*
	 * Method: getTopComponents(int, String, int)
	 *
	 * This method returns the "best" components according to the specified criterion argument.
	 * The number of returned components is
	 * at most (<=) the specified integer argument (nrOfReturn).
	 * Only the criteria 0 to 3 are accepted, otherwise a null object is returned.
	 * criterion: 1=>best net times; 0=>best gross times.
	 * If the 3rd argument (nrOfReturn) is <=0 a null object is returned.
	 * If the 2nd argument (compPrefixName) is not null and not "*",
	 * then only the components are searched, which have a matching prefix of
	 * the 2nd argument (without the terminating "*").
	 * The order of the components in the returned array is the order of the corresponding criterion,
	 * beginning with the best component. 
	 */
	protected static synchronized ComponentOverview[] getTopComponents(int criterion, String compPrefixName, int nrOfReturn) {

		// Check of 1st argument (criterion)
		if ((criterion != 0 ) &&
		    (criterion != 1 ) &&
		    (criterion != 2 ) &&
		    (criterion != 3 )) {
			return null;
		}

		ComponentOverviewExt[] hlpOverviewExt;
		hlpOverviewExt = getTopComponentsExt(criterion, compPrefixName, nrOfReturn);

		return copyCompFromExt(hlpOverviewExt);

	}

	/*
	 * Method: getTopComponentsExt(int, String, int)
	 *
	 * This method returns all or the "best" components according to the specified criterion argument
	 * linked with the 2nd argument or only the component with the specified name.
	 * The number of returned components is
	 * at most (<=) the specified integer argument (nrOfReturn).
	 * criterion: 0=>best gross times; 1=>best net times; 2=>output data; 3=>number of calls;
	 * 4=>best gross cpu times; 5=>best net cpu times.
	 * If the 3rd argument (nrOfReturn) is <=0 a null object is returned.
	 * If the 2nd argument (compPrefixName) is not null and not "*",
	 * then only the components are searched, which have a matching prefix the same as the 2nd argument
	 * (without the terminating "*").
	 * The order of the components in the returned array is the order of the corresponding criterion,
	 * beginning with the best component. 
	 * The best component in this context is defined as follows.
	 * The value of the components are the average values of the requested counters,
	 * i.e. accumulated times divided by the number of times filled.
	 */
	protected static synchronized ComponentOverviewExt[] getTopComponentsExt(int criterion, String compPrefixName, int nrOfReturn) {

		Collection hlpColl = null; // Corresponding Collection object
		Iterator hlpIter = null; // For navigation for the Iterator object
		CompMonitor compMon = null; // CompMonitor object for actual process
		TopStruct topStruct = null; // TopStruct instance (one element)
		TopStruct retTopStruct = null; // TopStruct instance (one element) return object

		// TopList objects for the different criterias
		TopList topCompGrossTime = null;
		TopList topCompNetTime = null;
		TopList topCompGrossCpuTime = null;
		TopList topCompNetCpuTime = null;
		TopList topCompOutData = null;
		TopList topCompCallNum = null;
		Object[] objs = null; // The object array returned by the TopList objects
		ComponentOverviewExt compOverview = new ComponentOverviewExt(); // Object to be filled
		// for the return values of the TopList objects
		if ((compByName == null) || (nrOfReturn < 1)) {

			return null; // no hit => the array object is null

		}

		// Property data goes into overviews only when the configured switch equals 1.
		boolean compPropSwitchOn = (ConfMonitor.initCompPropGetSwitch == ConfMonitor.SWITCHON);

		// Check the 2nd argument String object (compPrefixName)
		boolean noRestrict = (compPrefixName == null ||
		    compPrefixName.compareTo("*")==0);
		boolean wildcard = (!noRestrict && compPrefixName != null &&
		    compPrefixName.endsWith("*"));
		if (noRestrict || wildcard) {

			// Build the Collection object
			hlpColl = getCompCollection(compPrefixName, noRestrict, wildcard);

			// Build the Iterator object
			if (hlpColl != null) {

				hlpIter = hlpColl.iterator();

			}

		} else {

			compMon = (CompMonitor) compByName.get(compPrefixName);
			// An exact name returns at most one element, and only if the component has been called
			// at least once.
			if (compMon != null && compMon.compAccNr > 0) {

				ComponentOverviewExt[] retComp = new ComponentOverviewExt[1];
				compMon.getCompOverview(compOverview, compPropSwitchOn);
				retComp[0] = compOverview;

				return retComp;

			}

		}

		// Reached for an exact name that is unknown or never called, or when no collection exists.
		// In every such case the result is null, not an empty array.
		if (!(noRestrict || wildcard) || hlpIter == null) {

			return null;

		}

		// initialization for the necessary TopList objects:
		// nr these objects depend on the specified criterion argument (1st argument)

		// Instantiate also the TopStruct object
		topStruct = new TopStruct();
		// Result size is min(collection size, nrOfReturn, initMaxCompRet). Example: 50 components,
		// nrOfReturn 20, initMaxCompRet 10 gives 10.
		int nrOfResults = hlpColl.size();
		if (nrOfResults > nrOfReturn) {

			nrOfResults = nrOfReturn;

		}
		if (nrOfResults > ConfMonitor.initMaxCompRet) {

			nrOfResults = ConfMonitor.initMaxCompRet;

		}
		switch (criterion) {

			case 0:

				topCompGrossTime = new TopList(nrOfResults, 0l); // TopList object for gross time ranking
				break;
			case 1:

				topCompNetTime = new TopList(nrOfResults, 0l); // TopList object for net time ranking
				break;
			case 2:

				topCompOutData = new TopList(nrOfResults, 0l); // TopList object for output data ranking
				break;
			case 3:

				// The second TopList argument differs for call-count ranking (1 instead of 0). The
				// constructor defines its meaning.
				topCompCallNum = new TopList(nrOfResults, 1l); // TopList object for number of calls ranking
				break;
			case 4:

				topCompGrossCpuTime = new TopList(nrOfResults, 0l); // TopList object for gross cpu time ranking
				break;
			case 5:

				topCompNetCpuTime = new TopList(nrOfResults, 0l); // TopList object for net cpu time ranking
				break;
			default:

				return null;

		}

		// Main loop of the method
		while (true) {

			if (!hlpIter.hasNext()) {

				// return from loop when all elements have been processed
				break;

			}

			compMon = (CompMonitor) hlpIter.next();

			// sort out components which have not yet been called
			if (compMon.compAccNr == 0) {

				continue;

			}

			// compOverview (ComponentOverviewExt object) will be filled by the following method call
			// defined in this class
			compMon.getCompOverview(compOverview, compPropSwitchOn);

			// Build the single TopStruct object, which has to be put into the TopList object
			topStruct.obj = compOverview;
			topStruct.objName = compOverview.compName;

			switch (criterion) {

				case 0:

					topStruct.value = compOverview.compAvgGrossTime;
					retTopStruct = topCompGrossTime.insertElem(topStruct);
					break;
				case 1:

					topStruct.value = compOverview.compAvgNetTime;
					retTopStruct = topCompNetTime.insertElem(topStruct);
					break;
				case 2:

					topStruct.value = compOverview.compAvgOutData;
					retTopStruct = topCompOutData.insertElem(topStruct);
					break;
				case 3:

					topStruct.value = compOverview.compAccNr;
					retTopStruct = topCompCallNum.insertElem(topStruct);
					break;
				case 4:

					topStruct.value = compOverview.compAvgGrossCpuTime;
					retTopStruct = topCompGrossCpuTime.insertElem(topStruct);
					break;
				case 5:

					topStruct.value = compOverview.compAvgNetCpuTime;
					retTopStruct = topCompNetCpuTime.insertElem(topStruct);
					break;
			}

			// When insertElem returns null, compOverview is kept in the list, yet it is still
			// reused for the next component. Ranking correctness depends on TopList's return
			// contract here.
			if (retTopStruct != null) {

				// TopList hands back the struct that was displaced or rejected. If it carries an
				// overview object, that object is no longer referenced by the list and is reused
				// as the next fill target. Otherwise a fresh one is needed, because the current
				// object now belongs to the list.
				if (retTopStruct.obj != null) {

					// The returned TopStruct object (retTopStruct) is filled with a ComponentOverview array
					// object => use this object instead of initializing a new (cyclic renewing strategy)
					compOverview = (ComponentOverviewExt) retTopStruct.obj;

				} else {

					compOverview = new ComponentOverviewExt();

				}

			}

		}

		// Build ComponentOverview objects for result
		switch (criterion) {

			case 0:

				objs = topCompGrossTime.searchElems(null, nrOfResults);
				break;
			case 1:

				objs = topCompNetTime.searchElems(null, nrOfResults);
				break;
			case 2:

				objs = topCompOutData.searchElems(null, nrOfResults);
				break;
			case 3:

				objs = topCompCallNum.searchElems(null, nrOfResults);
				break;
			case 4:

				objs = topCompGrossCpuTime.searchElems(null, nrOfResults);
				break;
			case 5:

				objs = topCompNetCpuTime.searchElems(null, nrOfResults);
				break;
		}

		return buildComponentOverview(objs);

	}

	/*
	 * Method: getComponents(String, int)
	 *
	 * This method returns all components or components limited with a certain
	 * component prefix (1st argument), limited to the number (2nd argument).
	 * The parameter of the method compPrefixName defines which components should
	 * be detected according to their name.
	 * If compPrefixName is null or "*" all
	 * components are detected, limited to the number=min(nrOfReturn, initMaxCompRet).
	 * If compPrefixName refers to a component name, the corresponding component is detected,
	 * but only, if this component has been called (nr. of calls>0) up to this point in time.
	 * If compPrefixName ends with "*" all components with matching prefixes are detected
	 * (compPrefixName length without terminating "*") limited to the number=min(2nd argument, initMaxCompRet).
	 * Furthermore only components are selected, which have been called (nr. of calls>0)
	 * up to this point in time.
	 */
	protected static synchronized ComponentOverview[] getComponents(String compPrefixName, int nrOfReturn) {

		ComponentOverviewExt[] hlpOverviewExt;
		hlpOverviewExt = getComponentsExt(compPrefixName, nrOfReturn);

		return copyCompFromExt(hlpOverviewExt);

	}

	/*
	 * Method: getComponentsExt(String, int)
	 *
	 * This method returns all components or components limited with a certain
	 * component prefix (1st argument), limited to the number (2nd argument).
	 * The parameter of the method compPrefixName defines which components should
	 * be detected according to their name.
	 * If compPrefixName is null or "*" all
	 * components are detected, limited to the number=min(nrOfReturn, initMaxCompRet).
	 * If compPrefixName refers to a component name, the corresponding component is detected,
	 * but only, if this component has been called (nr. of calls>0) up to this point in time.
	 * If compPrefixName ends with "*" all components with matching prefixes are detected
	 * (compPrefixName length without terminating "*") limited to the number=min(2nd argument, initMaxCompRet).
	 * Furthermore only components are selected, which have been called (nr. of calls>0).
	 */
	protected static synchronized ComponentOverviewExt[] getComponentsExt(String compPrefixName, int nrOfReturn) {

		Collection hlpColl = null; // Corresponding Collection object
		Iterator hlpIter = null; // For navigation for the Iterator object
		CompMonitor compMon = null; // CompMonitor object for actual process element
		int nrOfFoundResults = 0; // Number of existing results
		ComponentOverviewExt[] retCompWith0 = null; // Return array with all zero elements (in loop)
		ComponentOverviewExt[] retComp = null; // Return array without all zero elements (in loop)
		if ((compByName == null) || (nrOfReturn < 1)) {

			return null; // no hit => the array object is null

		}

		boolean compPropSwitchOn = (ConfMonitor.initCompPropGetSwitch == ConfMonitor.SWITCHON);

		// Check the 1st argument String object (compPrefixName)
		boolean noRestrict = (compPrefixName == null ||
		    compPrefixName.compareTo("*")==0);
		boolean wildcard = (!noRestrict && compPrefixName != null &&
		    compPrefixName.endsWith("*"));
		if (noRestrict || wildcard) {

			// Build the Collection object
			hlpColl = getCompCollection(compPrefixName, noRestrict, wildcard);

			// Build the Iterator object
			if (hlpColl != null) {

				hlpIter = hlpColl.iterator();

			}

		} else {

			compMon = (CompMonitor) compByName.get(compPrefixName);
			// Only components which have been called are returned.
			if (compMon != null && compMon.compAccNr > 0) {

				ComponentOverviewExt compOverview = new ComponentOverviewExt(); // Object to be filled
				retComp = new ComponentOverviewExt[1];
				compMon.getCompOverview(compOverview, compPropSwitchOn);
				retComp[0] = compOverview;

			}

			// An exact-name lookup returns null when the component is unknown or has never been
			// called.
			return retComp;

		}

		// The result array has exactly as many elements as matching called components, up to the
		// limit. It is null when none are found.
		if (hlpIter != null) {

			// Return array can only be instantiated if at least one found component exists.
			int nrOfResultsWith0 = hlpColl.size();
			int nrOfResults = nrOfResultsWith0;
			if (nrOfResults > nrOfReturn) {

				nrOfResults = nrOfReturn;

			}
			if (nrOfResults > ConfMonitor.initMaxCompRet) {

				nrOfResults = ConfMonitor.initMaxCompRet;

			}
			if (nrOfResultsWith0 > 0) {

				// Instantiate retCompWith0 with maximum necessary result objects, but only if
				// a Iterator object was found.
				retCompWith0 = new ComponentOverviewExt[nrOfResultsWith0];
				// Main loop of the method
				for (int i = 0; i < nrOfResultsWith0; i++) {

					if (!hlpIter.hasNext()) {

						// return from loop when all elements have been processed
						break;

					}

					compMon = (CompMonitor) hlpIter.next();

					if (compMon.compAccNr == 0) {

						// Sort out zero components for the search
						continue;

					}

					// Instantiate OverviewExt object for every process request
					ComponentOverviewExt compOverview = new ComponentOverviewExt(); // Object to be filled

					// compOverview (ComponentOverviewExt object) will be filled by the following method call
					// defined in this class
					compMon.getCompOverview(compOverview, compPropSwitchOn);
					retCompWith0[nrOfFoundResults++] = compOverview;

					// Stops after min(nrOfReturn, initMaxCompRet) hits. Uncalled components do not
					// count toward the limit.
					if (nrOfFoundResults == nrOfResults) {

						// return from loop when the maximum number of results has been detected
						break;

					}

				}

				// The full-size array is reused only when every element was filled. Otherwise it
				// is trimmed, because empty slots must not be returned.
				if (nrOfFoundResults == nrOfResultsWith0) {

					// result array retComp = retCompWith0 => no copy necessary
					retComp = retCompWith0;

				} else if (nrOfFoundResults > 0) {

					// Exact result array has to be build out from variable length array retCompWith0
					retComp = new ComponentOverviewExt[nrOfFoundResults];
					for (int i = 0; i < nrOfFoundResults; i++) {

						retComp[i] = retCompWith0[i];

					}

				}

			}

		}

		return retComp;

	}

	/*
	 * Method: getCompObj(String)
	 *
	 * This method returns the single component object measured corresponding to the 1st argument (compName).
	 * If no such component is in the CompMonitor objects, a null object is returned.
	 */
	protected static synchronized CompMonitor getCompObj(String compName) {

		if (compByName != null) {

			return (CompMonitor) compByName.get(compName);

		} else {

			return null;

		}
	}

	/*
	 * Method: updComponent(CompSingleMonitor, boolean)
	 *
	 * This method updates the corresponding component represented by the CompMonitor
	 * object with the data of the single process request given by the CompSingleMonitor
	 * object (1st argument). The name of the component, to which the update is done,
	 * is taken from the CompSingleMonitor object.
	 */
	protected static synchronized void updComponent(CompSingleMonitor compSingle, boolean compPropSwitchOn) {

		// Main table creation
		if (compByName == null) {

			compByName = new TreeMap();

		}

		// The first request for a name creates its record. Later requests accumulate into it. All
		// access to compByName is through static synchronized methods, under one class lock.
		CompMonitor compAcc = (CompMonitor) compByName.get(compSingle.compName); // Get the CompMonitor object with the component name
		if (compAcc != null) {

			// Component is there => update
			compAcc.updateInstance(compSingle, compPropSwitchOn);

		} else {

			// Component is not there => new Component record
			compAcc = new CompMonitor(compSingle, compPropSwitchOn);
			compByName.put(compSingle.compName, compAcc);

		}

	}

	/*
	 * Method: setCompAttr(String, int, Object)
	 *
	 * This method sets the component attribute given by the 2nd argument
	 * to the value of the attribute (3rd argument) into the specified
	 * CompMonitor object given by the 1st argument, if this attribute is not yet filled.
	 * Valid values for the 2nd argument are:
	 * 0 (description) and 1 (property record, only for internal use),
	 * corresponding to its description objects:
	 * 	compDescr(java.lang.String), propImpl(CompProperties)
	 * If no object for the specified component (1st argument) exists, a new one is instantiated.
	 */
	protected static synchronized void setCompAttr(String compName, int criterion, Object attr) {

		// Check of the 2nd argument (criterion)
		if ((criterion != 0 ) &&
		    (criterion != 1 )) {

			return;

		}

		// Main table creation
		if (compByName == null) {

			compByName = new TreeMap();

		}

		CompMonitor compAcc = (CompMonitor) compByName.get(compName); // Get the CompMonitor object with the component name
		if (compAcc != null) {

			// Component is there => update
			compAcc.setInstanceAttr(criterion, attr);

		} else {

			// Component is not there => new Component record
			compAcc = new CompMonitor(compName, criterion, attr);
			compByName.put(compName, compAcc);

		}

	}

	/*
	 * Method: resetCompData()
	 *
	 * Resets all data in the TreeMap containing all components data.
	 */
	protected static synchronized void resetCompData() {

		Collection hlpColl = null; // Corresponding Collection object
		Iterator hlpIter = null; // For navigation for the Iterator object

		// Build the Collection object
		hlpColl = getCompCollection(null, true, false);

		// Using the iterator the data are reset in the TreeMap object

		if (hlpColl != null) {

			hlpIter = hlpColl.iterator();

		} else {

			return;

		}

		if (hlpIter != null) {

			while (hlpIter.hasNext()) {

				CompMonitor compMon = (CompMonitor) hlpIter.next();
				compMon.resetInstance();

			}

		} else {

			return;

		}

	}

	private static Collection getCompCollection(String compPrefixName, boolean noRestrict, boolean wildcard) {

		SortedMap hlpMap = null; // Corresponding map object
		Collection hlpColl = null; // Corresponding Collection object
		String namePrefix = null; // The generated name prefix
		String nameUpperValue = null; // The upper bound prefix for the SortedMap object

		if (compByName == null) {

			return null;

		}

		if (noRestrict) {

			// all objects with no restrictions
			hlpColl = compByName.values();

		} else if (wildcard) {

			// The caller guarantees that a trailing "*" is present whenever wildcard is true.
			namePrefix = compPrefixName.substring(0, compPrefixName.length() - 1); // strips off the "*" character
			nameUpperValue = upperValue(namePrefix); // Produces the upper bound for the prefix
			if (nameUpperValue != null) {

				// subMap is half-open [namePrefix, nameUpperValue), so it holds exactly the keys
				// that start with namePrefix. An empty prefix (argument "*" alone is handled as
				// noRestrict) never gets here with "*"; a bare prefix "" would fail in upperValue.
				hlpMap = compByName.subMap(namePrefix, nameUpperValue);

			} else {

				// if upper name could not be build out of the prefix name, use tailMap()
				hlpMap = compByName.tailMap(namePrefix);

			}

			// Build the collection from the SortedMap object
			if (hlpMap != null) {

				hlpColl = hlpMap.values();

			}

		}

		return hlpColl;

	}

	/**
	 * Returns null for an empty ranking rather than an empty array.
	 */
	private static ComponentOverviewExt[] buildComponentOverview(Object[] compArr) {

		if ((compArr == null) || (compArr.length == 0)) {

			return null;

		} else {

			int nrOfRequests = compArr.length;
			ComponentOverviewExt[] resultComps = new ComponentOverviewExt[nrOfRequests];

			for (int i = 0; i < nrOfRequests; i++) {

				resultComps[i] = (ComponentOverviewExt) compArr[i];

			}

			return resultComps;

		}

	}

	/**
	 * Copies only the non-cpu fields into plain ComponentOverview objects. compAccProps is
	 * assigned by reference.
	 */
	private static ComponentOverview[] copyCompFromExt(ComponentOverviewExt[] overviewExt) {

		ComponentOverview[] resultOverviews = null;

		if (overviewExt != null) {

			int arrayCount = overviewExt.length;
			resultOverviews = new ComponentOverview[arrayCount];

			for (int i = 0; i < arrayCount; i++) {

				resultOverviews[i] = new ComponentOverview();
				resultOverviews[i].compName = overviewExt[i].compName;

				resultOverviews[i].compDescr = overviewExt[i].compDescr;

				resultOverviews[i].compAccNr = overviewExt[i].compAccNr;
				resultOverviews[i].compAccGrossTimeFilled = overviewExt[i].compAccGrossTimeFilled;
				resultOverviews[i].compAccNetTimeFilled = overviewExt[i].compAccNetTimeFilled;
				resultOverviews[i].compAccGrossTime = overviewExt[i].compAccGrossTime;
				resultOverviews[i].compAccNetTime = overviewExt[i].compAccNetTime;
				resultOverviews[i].compAvgGrossTime = overviewExt[i].compAvgGrossTime;
				resultOverviews[i].compAvgNetTime = overviewExt[i].compAvgNetTime;
				resultOverviews[i].compAccOutDataFilled = overviewExt[i].compAccOutDataFilled;
				resultOverviews[i].compAccOutData = overviewExt[i].compAccOutData;
				resultOverviews[i].compAvgOutData = overviewExt[i].compAvgOutData;

				resultOverviews[i].compAccPropsNr = overviewExt[i].compAccPropsNr;
				resultOverviews[i].compAccProps = overviewExt[i].compAccProps;

			}

			return resultOverviews;

		}

		return resultOverviews;

	}

	/*
	 * Returns the smallest string greater than all strings with the given prefix,
	 * or null if no such string exists.
	 */
	private static String upperValue(String lowerValue) {

		String hlpStr = null;
		int len = lowerValue.length();
		char[] chrArray = new char[len];

		lowerValue.getChars(0, len, chrArray, 0);
		int ind = len - 1;

		do {

			// Increment the last char that is not yet 0xFFFF. Trailing 0xFFFF chars are dropped,
			// because any string with the prefix sorts below the incremented shorter string.
			// Example: "ab" gives "ac"; "a" followed by 0xFFFF gives "b".
			if (chrArray[ind] < (char)0xFFFF) {

				chrArray[ind]++;
				break;

			} else {

				chrArray[ind] = 0;

			}

		} while (--ind >= 0);

		// ind is below 0 only if every char was 0xFFFF. No finite upper bound exists then, so null
		// makes the caller use tailMap.
		if (ind >= 0) {

			// Only chars 0..ind are kept, so the chars reset to 0 behind the incremented position
			// are discarded.
			hlpStr = "";
			for (int j = 0; j <= ind; j++) {

				hlpStr = hlpStr + chrArray[j];

			}

			return hlpStr;

		} else {

			return null;

		}

	}

	private void updateInstance(CompSingleMonitor compSingle, boolean compPropSwitchOn) {

		IPerfMeasurement perfMeasure = compSingle.mon.perfMeasure;

		// Filling of the accumulated fields
		compAccNr += 1;
		// A grossTime of -1 marks an unmeasured request. It still raises compAccNr but adds
		// nothing to gross, net or cpu sums, so averages divide by the Filled counters rather than
		// by compAccNr.
		if (compSingle.grossTime != -1L) {

			compAccGrossTimeFilled += 1;
			compAccGrossTime += compSingle.grossTime;
			if (perfMeasure.availCpuTime()) {
				compAccGrossCpuTime += compSingle.grossCpuTime;
			}
			if (compSingle.childComplete) {

				compAccNetTimeFilled += 1;
				if (compSingle.subTime != -1L) {

					// Net time is gross minus the time spent in subcalls. It is only summed when
					// childComplete is set, so compAccNetTimeFilled counts only requests whose
					// child timing is complete. Example: gross 120, sub 45 adds 75.
					compAccNetTime += compSingle.grossTime - compSingle.subTime;
					if (perfMeasure.availCpuTime()) {
						compAccNetCpuTime += compSingle.grossCpuTime - compSingle.subCpuTime;
					}

				} else {

					// A subTime of -1 means no subcall time was measured, so the whole gross time
					// counts as net time.
					compAccNetTime += compSingle.grossTime;
					if (perfMeasure.availCpuTime()) {
						compAccNetCpuTime += compSingle.grossCpuTime;
					}

				}

			}

		}

		if (compSingle.compOutData >= 0) {

			compAccOutDataFilled += 1;
			compAccOutData += compSingle.compOutData;
			// A negative sum can only come from long overflow, because only non-negative values
			// are added. It is pinned at Long.MAX_VALUE, and later additions wrap it negative
			// again and get pinned again, so the total stays saturated.
			if (compAccOutData < 0) {
				compAccOutData = Long.MAX_VALUE; // To avoid overflows
			}

		}

		if (compSingle.foreignComp) {

			foreignComp = true;

		}

		if (propImpl != null &&
		    compSingle.compPropSingle != null &&
		    compPropSwitchOn) {

			compAccPropsNr++;
			// Additional invocation of the method for condensing the component properties data
			// A pointer to this object is put into the single process object
			compSingle.compMon = this;
			// condenseData receives the previous condensed object and returns the new one. The
			// result has to be stored back, because the implementation may return a different
			// object.
			compAccProps = propImpl.condenseData(compSingle.compPropSingle, compAccProps);

		}

	}

	/**
	 * Counters and condensed properties are cleared, but compName, compDescr and propImpl stay, so
	 * registrations survive a reset.
	 */
	private void resetInstance() {

		// Filling of the accumulated fields
		foreignComp = false;

		compAccPropsNr = 0;
		compAccOutData = 0;
		compAccInData = 0;
		compAccOutDataFilled = 0;
		compAccInDataFilled = 0;
		compAccNetTimeFilled = 0;
		compAccGrossTimeFilled = 0;
		compAccNetTime = 0;
		compAccGrossTime = 0;
		compAccNr = 0;
		compAccProps = null;
		compAccNetCpuTime = 0;
		compAccGrossCpuTime = 0;

	}

	private void setInstanceAttr(int criterion, Object attr) {

		// Each attribute is set only once; later values for the same component are ignored.
		if (criterion == 1 ) {

			if (propImpl == null) {

				propImpl = (ICompProperties) attr;

			}

		} else if (criterion == 0 ) {

			if (compDescr == null) {

				compDescr = (String) attr;

			}

		}

	}

	/**
	 * Averages are integer divisions by the matching Filled counters, and 0 when nothing was
	 * filled. Example: gross sum 1000 over 3 filled gives 333.
	 */
	private void getCompOverview(ComponentOverviewExt compOverview, boolean compPropSwitchOn) {

		IPerfMeasurement perfMeasure = PerfMeasurement.getPerfMeasurement();
		// Fill the information fields of the OverviewExt object
		compOverview.compName = compName;

		compOverview.compAccNr = compAccNr;
		compOverview.compAccGrossTimeFilled = compAccGrossTimeFilled;
		compOverview.compAccNetTimeFilled = compAccNetTimeFilled;
		compOverview.compAccGrossTime = compAccGrossTime;
		compOverview.compAccNetTime = compAccNetTime;
		if (perfMeasure.availCpuTime()) {
			compOverview.compAccGrossCpuTime = compAccGrossCpuTime;
			compOverview.compAccNetCpuTime = compAccNetCpuTime;
		} else {
			// -1 marks cpu values as unavailable. It differs from 0, which means there were no
			// filled samples.
			compOverview.compAccNetCpuTime = -1;
			compOverview.compAccGrossCpuTime = -1;
		}

		compOverview.compDescr = compDescr;
		if (compOverview.compAccGrossTimeFilled > 0) {

			compOverview.compAvgGrossTime = compOverview.compAccGrossTime / compOverview.compAccGrossTimeFilled;

		} else {

			compOverview.compAvgGrossTime = 0;

		}

		if (compOverview.compAccNetTimeFilled > 0) {

			compOverview.compAvgNetTime = compOverview.compAccNetTime / compOverview.compAccNetTimeFilled;

		} else {

			compOverview.compAvgNetTime = 0;

		}

		if (perfMeasure.availCpuTime()) {

			if (compOverview.compAccGrossTimeFilled > 0) {
	
				compOverview.compAvgGrossCpuTime = compOverview.compAccGrossCpuTime / compOverview.
				    compAccGrossTimeFilled;
	
			} else {
	
				compOverview.compAvgGrossCpuTime = 0;
	
			}
	
			if (compOverview.compAccNetTimeFilled > 0) {
	
				compOverview.compAvgNetCpuTime = compOverview.compAccNetCpuTime / compOverview.compAccNetTimeFilled;
	
			} else {
	
				compOverview.compAvgNetCpuTime = 0;
	
			}
		} else {
			compOverview.compAvgNetCpuTime = -1;
			compOverview.compAvgGrossCpuTime = -1;
		}

		compOverview.compAccOutDataFilled = compAccOutDataFilled;
		compOverview.compAccOutData = compAccOutData;
		if (compOverview.compAccOutDataFilled > 0) {

			compOverview.compAvgOutData = compOverview.compAccOutData / compOverview.compAccOutDataFilled;

		} else {

			compOverview.compAvgOutData = 0;

		}

		// With the switch off, property data is hidden even when condensed data exists.
		if (compPropSwitchOn) {

			compOverview.compAccPropsNr = compAccPropsNr;
			if (propImpl != null && compAccProps != null) {

				compOverview.compAccProps = propImpl.getDataCondensed(compAccProps);

			} else {

				compOverview.compAccProps = null;

			}

		} else {

			compOverview.compAccPropsNr = 0;
			compOverview.compAccProps = null;

		}

	}

}
