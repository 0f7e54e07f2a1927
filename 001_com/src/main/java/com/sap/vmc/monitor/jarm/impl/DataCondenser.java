package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.core.monitor.sharing.SharedClosureInfo;
import com.sap.vmc.core.monitor.sharing.SharedClosureTableInfo;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.monitor.jarm.ComponentOverview;
import com.sap.vmc.monitor.jarm.ICompProperties;
import com.sap.vmc.monitor.jarm.IPerfMeasurement;
import com.sap.vmc.monitor.jarm.RequestOverview;
import com.sap.vmc.monitor.jarm.RequestSummary;
import com.sap.vmc.monitor.jarm.UserOverview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;

/**
 * Data condenser. Condenses the raw data of all executed requests, aggregating
 * the data of each single request into a few condensed data sets to free
 * the space occupied by the single requests.
 */
public class DataCondenser {

    private static final SharingDomain domain = SharingDomain.getSharingDomainByFullName("/vmc/jarm");
    private static final SharingDomain req_domain = SharingDomain.getSharingDomainByFullName("/vmc/jarm/requests");
    private static final SharingDomain cmp_domain = SharingDomain.getSharingDomainByFullName ("/vmc/jarm/cmp_descriptions");
    private static final SharingDomain prop_domain = SharingDomain.getSharingDomainByFullName ("/vmc/jarm/specific_props");

    // shared data condensing the data of all executed requests
    private static final MappableSharedClosure condensedData = domain.getMappableSharedClosure("CONDENSED_DATA");

    // lock for condensed data
    private static final SharedLock condensingLock = domain.getSharedLock("CONDENSING_LOCK");
    private static final String ESC_SLASH = "%SLASH%";
    
    static {

	// if no condensed data exists make a new one:
	if (condensedData.map() == null) {
	    // Creates an empty condensed data set the first time this class is loaded in the domain.
	    // If it is not shareable, the error is only logged and the closure stays unmapped.
	    try {
		condensedData.create(new RtCondensedData());
		LogWriter.trcWriteInfo("DataCondenser.staticInitializer", 1, "Condensing share data was successfully initialized !");
	    } catch (NotShareableException e) {
		LogWriter.trcWriteError("DataCondenser.staticInitializer", 0, "Condensing data is not shareable!");
		LogWriter.trcStackTrace("DataCondenser.staticInitializer", e.getMessage(), e);
	    }	    
	}
    }
    
    /**
     * Empty on purpose. Calling it only forces the static initializer to run.
     */
    protected static void init() {
    }

    protected static long getCondensedDataSize () {
	// A closure that is no longer current is deleted before use. The same refresh comes first in
	// every reader below.
	if (!condensedData.isCurrent()) condensedData.delete ();
	return condensedData.getSize();
    }
	
    protected static long getTopRequestsSize () {
	if (!condensedData.isCurrent()) condensedData.delete ();
	RtCondensedData data = (RtCondensedData) condensedData.map();
	return data.top_req_size;
    }

    protected static CondensedComponent getReadOnlyCompObj (String compName) {
	
	if (!condensedData.isCurrent()) condensedData.delete ();
	
	RtCondensedData data = (RtCondensedData) condensedData.map();
	
	// compByName is null until the first component has been condensed, and again after a reset
	// clears it.
	if (data.compByName == null) return null;
	
	return ((CondensedComponent) data.compByName.get(compName));
    }

    protected static int condenseData() {
	
	// condensing the data of the finished requests
	
	LogWriter.startLogInfoWithDuration(1, 1);
	
	// reading the list of raw requests which can be condensed:
	ReadyRequestList.ListMember readyList = ReadyRequestList.getListForCondensing();
	
	if (readyList == null) {
	    
	    // there is nothing to condense:
	    LogWriter.logWriteInfo(RtConfig.LOGLEVELMEDIUM, 2);
	    // Returns 1 when there was nothing to condense and 0 when at least one request was
	    // condensed.
	    return 1;
	}

	// requests found - condense and retry until data is updated:
	boolean done;
	do {
	    // storage for shared data to be removed, later:
	    ArrayList toBeDeletedData = new ArrayList();

	    // refresh condensed data and copy the data because updates
	    // are (inexpensive) transactional changes only.
	    if (!condensedData.isCurrent()) condensedData.delete();
	    // Works on a copy, so the live map stays unchanged until the copy is written back under
	    // the lock. If another writer publishes first, the copy is thrown away and the loop
	    // rebuilds it from fresh data.
	    final RtCondensedData data = (RtCondensedData) condensedData.copy();

	    // condensing and marking all ready requests as condensed:
	    ReadyRequestList.ListMember listIterator = readyList;
	    // The whole ready list is condensed on every attempt, so a retry condenses each request
	    // again into a fresh copy and never counts it twice.
	    while (listIterator != null) {
		MappableSharedClosure tmpClosure = req_domain.getMappableSharedClosure(listIterator.refRequestData);
		JarmCollectedData req_data = (JarmCollectedData) tmpClosure.map();
		req_data.condensData(data);
		// we might have removed this request from the list of top requests
		// so, freeing it should be considered:
		if (!req_data.updTopRequests(data, listIterator.refRequestData))
		    toBeDeletedData.add(tmpClosure);
		else
		    data.top_req_size += tmpClosure.getSize();
		listIterator = listIterator.next;
	    }

	    // write the changes back
	    done =  ((Boolean) condensingLock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
		public Object run(Object[] arguments) {
		    try {
			// The copy is published only if no one has replaced the closure since the copy was
			// taken. Otherwise FALSE makes the outer loop copy, condense and try again.
			if (condensedData.isCurrent()) {
			    condensedData.create(data);
			    return Boolean.TRUE;
			}
		    } catch (NotShareableException e1) {
			LogWriter.trcWriteError
			    ("DataCondenser.condenseData()",
				0,
				"Copying updated condensing JARM data failed. "
				+ "Supposedly the data is not shareable ?!");
			LogWriter.trcStackTrace (
				"DataCondenser.condenseData()",
				e1.getMessage(), e1);
			// A copy that cannot be shared is not retried. TRUE ends the loop, and the condensed
			// requests are dropped without being published.
			return Boolean.TRUE;
		    }
		    return Boolean.FALSE;
		}
	    })).booleanValue();

	    // Request closures are deleted only after a successful publish. If they were deleted
	    // before, a retry would map a closure that no longer exists.
	    if (done) {
		// remove the detail data of all requests not kept anymore:
		for (int i = 0; i < toBeDeletedData.size(); i++) {
		    MappableSharedClosure tmpData = (MappableSharedClosure) toBeDeletedData.get(i);
		    tmpData.delete();
		    LogWriter.trcWriteInfo
			    ("DataCondenser.condenseData()",
			     2,
			     "Removed not used JARM request data from shared memory. ["
			     + tmpData.getName() + "]");		    
		}
	    }
	} while (!done);

	LogWriter.endLogInfoWithDuration(1, 3);
	
	return 0;
    }

    /**
     * Get the summary of requests data.
     *
     * @return request summary data
     */
    protected static RequestSummary getSummaryOfRequests(int partnerDataRetType) {

	RequestSummary reqSum = new RequestSummary();

	// check freshness of condensed data
	if (!condensedData.isCurrent()) condensedData.delete();
	RtCondensedData data = (RtCondensedData) condensedData.map();

	// current timestamp to normalize acccumulated data
	long currentTS = System.currentTimeMillis();

	// performance measurement instance describing which
	// performance attributes are currently measured
	IPerfMeasurement perfMeasure = JarmTask.sysMeasure;

	// summary data  will not show executions with errors and warnings
	// and the count of successful executions must be calculated:
	
	reqSum.reqAccStatusCompNotClosed = data.reqAccStatusCompNotClosed;
	reqSum.reqAccStatusEndForced = data.reqAccStatusEndForced;

	reqSum.reqCompLevelBasic = data.reqCompLevelBasic;
	reqSum.reqCompLevelMedium = data.reqCompLevelMedium;
	reqSum.reqCompLevelDetail = data.reqCompLevelDetail;

	reqSum.reqAccNr = data.reqAccNr;
	reqSum.reqFirstTS = data.reqFirstTS;
	reqSum.reqAccOutDataFilled = data.reqAccOutDataFilled;

	reqSum.reqAccTime = data.reqAccTime;
	reqSum.reqAccOutData = data.reqAccOutData;

	// Successful executions are derived, because only the two error counts are stored. Example:
	// 100 requests, 3 not closed and 2 forced ends give 95.
	reqSum.reqAccStatusOk = reqSum.reqAccNr - reqSum.reqAccStatusCompNotClosed - reqSum.reqAccStatusEndForced;

	if (reqSum.reqAccNr > 0) {
	    reqSum.reqAccComp = data.reqAccComp;
	    // This is integer division on the accumulated totals. Example: a total time of 1050 over
	    // 100 requests gives an average of 10.
	    reqSum.reqAvgTime = reqSum.reqAccTime / reqSum.reqAccNr;
	    reqSum.reqAvgComp = reqSum.reqAccComp / reqSum.reqAccNr;
	} else {
	    reqSum.reqAvgTime = 0;
	    reqSum.reqAvgComp = 0;
	}

	// calculate the time elapsed of collecting the data
	long nrOfSeconds = (currentTS - (data.resetReqTS == 0 ? data.reqFirstTS : data.resetReqTS)) / 1000;

	// calculate requests per second:
	if (nrOfSeconds > 0)
	  reqSum.reqPerSec = reqSum.reqAccNr / nrOfSeconds;
	else
	  reqSum.reqPerSec = 0;

	if (reqSum.reqAccOutDataFilled > 0) {
	    // The average is taken only over requests that reported outbound data, not over all
	    // requests.
	    reqSum.reqAvgOutData = reqSum.reqAccOutData / reqSum.reqAccOutDataFilled;
	} else {
	    reqSum.reqAvgOutData = 0;
	}
	
	reqSum.reqAccUserNr = data.reqAccUserNr;
	
	// timestamps:
	reqSum.resetReqTS = data.resetReqTS;
	reqSum.resetCompTS = data.resetCompTS;
	reqSum.resetUserTS = data.resetUserTS;
	
	// performance data
	if (perfMeasure.availCpuTime()) {
	    reqSum.reqAccCpuTime = data.reqAccCpuTime;
	    if (data.reqAccNr > 0)
	    	reqSum.reqAvgCpuTime = data.reqAccCpuTime / data.reqAccNr;
	    else
	        reqSum.reqAvgCpuTime = 0;
	} else {
	    // -1 marks a metric that is not measured on this system, unlike 0, which means measured
	    // but with no requests.
	    reqSum.reqAccCpuTime = -1;
	    reqSum.reqAvgCpuTime = -1;
	}
	if (perfMeasure.availAllocatedMemory()) {
	    reqSum.reqAccAllocMem = data.reqAccAllocMem;
	    if (data.reqAccNr > 0)
	    	reqSum.reqAvgAllocMem = data.reqAccAllocMem / data.reqAccNr;
	    else
	        reqSum.reqAvgAllocMem = 0;
	} else {
	    reqSum.reqAccAllocMem = -1;
	    reqSum.reqAvgAllocMem = -1;
	}
	if (perfMeasure.availTransferedIO()) {
	    reqSum.reqAccTransferBytes = data.reqAccTransferBytes;
	    if (data.reqAccNr > 0)
	    	reqSum.reqAvgTransferBytes = data.reqAccTransferBytes / data.reqAccNr;
	    else
	        reqSum.reqAvgTransferBytes = 0;
	} else {
	    reqSum.reqAccTransferBytes = -1;
	    reqSum.reqAvgTransferBytes = -1;
	}
	return reqSum;
    }

    /**
     * Get the top components' data.
     *
     * @param criterion        criterion of the measurement
     * @param partnerDataRetType level of data to be returned (export, full, ...)
     * @param namePattern      pattern of component name, <c>null</c>  if all are used
     * @param maxResults       maximum number of results
     * @return list of component data or <c>null</c>  if not available
     */
    protected static ComponentOverview[] getTopComponents(int criterion, int partnerDataRetType, String namePattern, int maxResults) {

	// check freshness of condensed data
	if (!condensedData.isCurrent()) condensedData.delete();
	RtCondensedData data = (RtCondensedData) condensedData.map();

	Collection hlpColl = null;
	Iterator   hlpIter = null;

	CondensedComponent compMon = null;

	TopStruct topStruct = null;
	TopStruct retTopStruct = null;

	TopList topCompGrossTime = null;
	TopList topCompNetTime = null;
	TopList topCompGrossCpuTime = null;
	TopList topCompNetCpuTime = null;
	TopList topCompGrossAllocMem = null;
	TopList topCompNetAllocMem = null;
	TopList topCompGrossTransferBytes = null;
	TopList topCompNetTransferBytes = null;
	TopList topCompOutData = null;
	TopList topCompCallNum = null;

	Object[] objs = null;

	ComponentOverview compOverview = new ComponentOverview();

	// Returns null when no component has been condensed yet or when maxResults is below 1.
	if (data.compByName == null || maxResults < 1) return null;

	boolean compPropSwitchOn = RtConfig.data.initCompPropGetSwitch == RtConfig.SWITCHON;
        // Both null and "*" mean no restriction. Any other pattern ending in "*" is a prefix
        // search, and everything else must match a name exactly.
        boolean noRestrict = namePattern == null || namePattern.compareTo("*") == 0;        
	boolean wildcard = namePattern != null && namePattern.endsWith("*");

        // no wildcard, so exact match
        if (!noRestrict && !wildcard) {
	    compMon = (CondensedComponent) data.compByName.get(namePattern);
	    // A component with no calls is reported as not found. It then falls through to the final
	    // return of null.
	    if (compMon != null && compMon.compAccNr > 0) {
	        // data was found
	        ComponentOverview[] retComp = new ComponentOverview[1];
	        compMon.getCompOverview(compOverview, partnerDataRetType, compPropSwitchOn);
	        retComp[0] = compOverview;
	        return retComp;
	    }
        } else {
	    // get the component collection by name
	    hlpColl = getCompCollection(namePattern, noRestrict, wildcard, data);
	    if (hlpColl != null ) hlpIter = hlpColl.iterator();
	}

	// pattern search only, and only if a collection was found
	if ((noRestrict || wildcard) && hlpIter != null) {

	    topStruct = new TopStruct();

	    int nrOfResults = hlpColl.size();
	    // The top list is sized to the smaller of the candidate count and maxResults. Example: 40
	    // matches with a maximum of 10 gives a list of 10.
	    if (nrOfResults > maxResults) nrOfResults = maxResults;

	    switch (criterion) {
		case 0: // gross time
		    topCompGrossTime = new TopList(nrOfResults, 0);
		    break;
		case 1: // net time
		    topCompNetTime = new TopList(nrOfResults, 0);
		    break;
		case 2: // outbound data
		    topCompOutData = new TopList(nrOfResults, 0);
		    break;
		case 3: // number of calls
		    // The second argument differs only for the call count. The same split is used for
		    // users.
		    topCompCallNum = new TopList(nrOfResults, 1);
		    break;
		case 5: // gross CPU time
		    topCompGrossCpuTime = new TopList(nrOfResults, 0);
		    break;
		case 6: // net CPU time
		    topCompNetCpuTime = new TopList(nrOfResults, 0);
		    break;
		case 7: // gross allocated memory
		    topCompGrossAllocMem = new TopList(nrOfResults, 0);
		    break;
		case 8: // net allocated memory
		    topCompNetAllocMem = new TopList(nrOfResults, 0);
		    break;
		case 9: // gross transferred bytes
		    topCompGrossTransferBytes = new TopList(nrOfResults, 0);
		    break;
		case 10: // net transferred bytes
		    topCompNetTransferBytes = new TopList(nrOfResults, 0);
		    break;
		// Criterion 4 and any unlisted value return null, because there is no component top list
		// for them.
		default:  return null;
	    }

	    while (hlpIter.hasNext()) {

		compMon = (CondensedComponent) hlpIter.next();
		// Components with no calls (for example after a reset) never enter the ranking.
		if (compMon.compAccNr == 0) continue;

		compMon.getCompOverview(compOverview, partnerDataRetType, compPropSwitchOn);
		// One overview object is filled per candidate and handed to the top list. Whether it is
		// kept is only known from what insertElem returns.
		topStruct.obj = compOverview; // re-used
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

		    case 5:
			topStruct.value = compOverview.compAvgGrossCpuTime;
			retTopStruct = topCompGrossCpuTime.insertElem(topStruct);
			break;

		    case 6:
			topStruct.value = compOverview.compAvgNetCpuTime;
			retTopStruct = topCompNetCpuTime.insertElem(topStruct);
			break;

		    case 7:
			topStruct.value = compOverview.compAvgGrossAllocMem;
			retTopStruct = topCompGrossAllocMem.insertElem(topStruct);
			break;

		    case 8:
			topStruct.value = compOverview.compAvgNetAllocMem;
			retTopStruct = topCompNetAllocMem.insertElem(topStruct);
			break;

		    case 9:
			topStruct.value = compOverview.compAvgGrossTransferBytes;
			retTopStruct = topCompGrossTransferBytes.insertElem(topStruct);
			break;

		    case 10:
			topStruct.value = compOverview.compAvgNetTransferBytes;
			retTopStruct = topCompNetTransferBytes.insertElem(topStruct);
			break;
		}

		// to provide re-use, the next not used field of compOverview is used
		// or a new elem is created!
		if (retTopStruct != null) {
		    // The returned element tells which overview object may be refilled next. If it holds
		    // no object, the current overview was kept by the list, so a new one must be allocated
		    // to avoid overwriting a ranked entry.
		    if (retTopStruct.obj == null)
			compOverview = new ComponentOverview();
		    else
			compOverview = (ComponentOverview) retTopStruct.obj;
		}
	    }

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
		case 5:
		    objs = topCompGrossCpuTime.searchElems(null, nrOfResults);
		    break;
		case 6:
		    objs = topCompNetCpuTime.searchElems(null, nrOfResults);
		    break;
		case 7:
		    objs = topCompGrossAllocMem.searchElems(null, nrOfResults);
		    break;
		case 8:
		    objs = topCompNetAllocMem.searchElems(null, nrOfResults);
		    break;
		case 9:
		    objs = topCompGrossTransferBytes.searchElems(null, nrOfResults);
		    break;
		case 10:
		    objs = topCompNetTransferBytes.searchElems(null, nrOfResults);
		    break;
	    }
	    return buildComponentOverview(objs);
	}

	return null;
    }

    /**
     * Get the components' data.
     *
     * @param partnerDataRetType level of data to be returned (export, full, ...)
     * @param namePattern      pattern of component name, <c>null</c>  if all are used
     * @param maxResults       maximum number of results
     * @return list of component data or <c>null</c>  if not available
     */
    protected static ComponentOverview[] getComponents(int partnerDataRetType, String namePattern, int maxResults) {

	// check freshness of condensed data
	if (!condensedData.isCurrent()) condensedData.delete();
	RtCondensedData data = (RtCondensedData) condensedData.map();

	Collection hlpColl = null;
	Iterator   hlpIter = null;

	CondensedComponent compMon = null;
	
	int nrOfFoundResults = 0;
	ComponentOverview[] retCompWith0 = null;
	ComponentOverview[] retComp = null;

	if (data.compByName == null || maxResults < 1) return null;

	boolean compPropSwitchOn = RtConfig.data.initCompPropGetSwitch == RtConfig.SWITCHON;
        boolean noRestrict = namePattern == null || namePattern.compareTo("*") == 0;        
	boolean wildcard = namePattern != null && namePattern.endsWith("*");

        // no wildcard, so exact match
        if (!noRestrict && !wildcard) {
	    compMon = (CondensedComponent) data.compByName.get(namePattern);
	    if (compMon != null && compMon.compAccNr > 0) {
	        // data was found
		ComponentOverview compOverview = new ComponentOverview();
	        retComp = new ComponentOverview[1];
	        compMon.getCompOverview(compOverview, partnerDataRetType, compPropSwitchOn);
	        retComp[0] = compOverview;
	    }
        } else {
	    // get the component collection by name
	    hlpColl = getCompCollection(namePattern, noRestrict, wildcard, data);
	    if (hlpColl != null ) hlpIter = hlpColl.iterator();

	    // only if a collection was found
	    if (hlpIter != null) {

		int nrOfResults = 0;
		// nrOfResultsWith0 counts every candidate, including those with no calls. nrOfResults is
		// that count capped at maxResults.
		int nrOfResultsWith0 = nrOfResults = hlpColl.size();
		if (nrOfResults > maxResults) nrOfResults = maxResults;

		if (nrOfResultsWith0 > 0) {
		
		    retCompWith0 = new ComponentOverview[nrOfResultsWith0];

		    for (int i = 0; i < nrOfResultsWith0 && hlpIter.hasNext(); i++) {

			compMon = (CondensedComponent) hlpIter.next();
			// Skipped components take no slot, so the filled part of the array may end up shorter
			// than the number of candidates.
			if (compMon.compAccNr == 0) continue;
			
			ComponentOverview compOverview = new ComponentOverview();

			compMon.getCompOverview(compOverview, partnerDataRetType, compPropSwitchOn);
			
			retCompWith0[nrOfFoundResults++] = compOverview;
			
			// limit result according to provided max:
			if (nrOfFoundResults == nrOfResults) break;
		    }
		    
		    // The full array is returned as is only when every candidate had calls and none were
		    // cut off by maxResults. Otherwise the filled prefix is copied to a right-sized array.
		    // If nothing was found, retComp stays null.
		    if ((nrOfFoundResults == nrOfResultsWith0)) {
			retComp = retCompWith0;
			
		    } else if (nrOfFoundResults > 0) {
			// some zeros have been removed...
			// copy only non-zeros to retComp:
			retComp = new ComponentOverview[nrOfFoundResults];
			for (int i = 0; i < nrOfFoundResults; i++) retComp[i] = retCompWith0[i];
		    }
		}
	    }
	}
	return retComp;
    }

    /**
     * Returns the collection of component IDs found along the name pattern submitted.
     *
     * @param namePattern  name pattern
     * @param noRestrict   true if there are no restrictions
     * @param wildcard     true if wildcards may be used with name pattern
     * @param data         the condensed data of the measurement
     *
     * @return collection of component names found or null if none
     */
    private static Collection getCompCollection(
	    String namePattern,
	    boolean noRestrict,
	    boolean wildcard,
	    RtCondensedData data) {
	
	SortedMap hlpMap = null;

	Collection hlpColl = null;

	String namePrefix = null;
	String nameUpperValue = null;

	if (data.compByName == null) return null;

	if (noRestrict) {
	    hlpColl = data.compByName.values();
	} else if (wildcard) {
	    // The trailing "*" is stripped, and the prefix range then runs from the prefix up to the
	    // next larger string. Example: "ab*" searches from "ab" up to, but not including, "ac".
	    namePrefix = namePattern.substring(0, namePattern.length()-1);
	    nameUpperValue = upperValue(namePrefix);
	    if (nameUpperValue != null) {
		// For the range to be correct, the map must be sorted by natural String order, which
		// compares char values.
		hlpMap = data.compByName.subMap(namePrefix, nameUpperValue);
	    } else {
		// When no upper bound exists because every character is already at its maximum, the search
		// runs to the end of the sorted map.
		hlpMap = data.compByName.tailMap(namePrefix);
	    }
	    if (hlpMap != null) hlpColl = hlpMap.values();
	}
	return hlpColl;
    }

    /**
     * Build component overview array for array of component objects.
     *
     * @param  compArr  Array of objects.
     * @return Array of components.
     */
    private static ComponentOverview[] buildComponentOverview(Object[] compArr) {
	
	// An empty result is returned as null rather than as an empty array.
	if ((compArr == null) || (compArr.length == 0)) {
	    return null;
	}
	int nrOfRequests = compArr.length;
	ComponentOverview[] resultComps =  new ComponentOverview[nrOfRequests];
	for (int i = 0; i < nrOfRequests; i++) resultComps[i] = (ComponentOverview) compArr[i];

	return resultComps;
    }

    /*
     * Calculates the upper value used for the search of substrings.
     */
    private static String upperValue (String lowerValue) {
	
	// Produces the smallest string greater than every string starting with the given prefix. The
	// last character that can be raised is raised, and everything after it is cut off.
	int len = lowerValue.length();
	char[] chrArray = new char[len];
	int ind = len - 1;

	lowerValue.getChars(0, len, chrArray, 0);

	// increase the last character of the string:
	do {
	    // An empty prefix never enters the raise step, because ind starts at -1. The method then
	    // returns null, which callers turn into an unbounded tail search.
	    if (chrArray[ind] < Character.MAX_VALUE) {
		chrArray[ind]++;
		break;
	    }
	    // overflow of character:
	    chrArray[ind] = (char) 0;
	    ind--;
	} while (ind >= 0);

	/* there was no value high enough to enlarge all characters
	 * so return null to inform the calling method that it
	 * needs to search up to the end:
	 */
	if (ind < 0) return null;

	// there was at least one character which can be raised:
	String hlpStr = "";
	for  (int j = 0; j <= ind; j++) {
	    hlpStr = hlpStr + chrArray[j];
	}
	return hlpStr;
    }

    /**
     * Get the top users data.
     *
     * @param criterion        criterion of the measurement
     * @param namePattern      pattern of user name, <c>null</c>  if all are used
     * @param maxResults       maximum number of results
     *
     * @return list of user data or <c>null</c>  if not available
     */
    protected static UserOverview[] getTopUsers(int criterion, String namePattern, int maxResults) {

	// check freshness of condensed data
	if (!condensedData.isCurrent()) condensedData.delete();
	RtCondensedData data = (RtCondensedData) condensedData.map();

	Collection hlpColl = null;
	Iterator   hlpIter = null;

	CondensedUser userMon = null;

	UserOverview userOverview = new UserOverview();
	
	TopStruct topStruct = null;
	TopStruct retTopStruct = null;

	TopList topUserGrossTime = null;
	TopList topUserAccGrossTime = null;
	TopList topUserCallNum = null;

	Object[] objs = null;

	// userByName is null until the first user has been condensed, and after a user reset.
	if (data.userByName == null || maxResults < 1) return null;

        boolean noRestrict = namePattern == null || namePattern.compareTo("*") == 0;        
	boolean wildcard = namePattern != null && namePattern.endsWith("*");

        // no wildcard, so exact match
        if (!noRestrict && !wildcard) {
	    userMon = (CondensedUser) data.userByName.get(namePattern);
	    if (userMon != null && userMon.userAccNr > 0) {
	        // data was found
	        UserOverview[] retUser = new UserOverview[1];
	        userMon.getUserOverview(userOverview);
	        retUser[0] = userOverview;
	        return retUser;
	    }
        } else {
	    // get the user collection by name
	    hlpColl = getUserCollection(namePattern, noRestrict, wildcard, data);
	    if (hlpColl != null ) hlpIter = hlpColl.iterator();
	}

	// pattern search only, and only if a collection was found
	if ((noRestrict || wildcard) && hlpIter != null) {

	    topStruct = new TopStruct();

	    int nrOfResults = hlpColl.size();
	    if (nrOfResults > maxResults) nrOfResults = maxResults;

	    switch (criterion) {
		case 0: // average gross time
		    topUserGrossTime = new TopList(nrOfResults, 0);
		    break;
		// User criterion 4 ranks by accumulated time rather than average time. It is not the same
		// as component criterion 4, which is rejected.
		case 4: // accumulated gross time
		    topUserAccGrossTime = new TopList(nrOfResults, 0);
		    break;
		case 3: // number of calls
		    topUserCallNum = new TopList(nrOfResults, 1);
		    break;
		default:  return null;
	    }

	    while (hlpIter.hasNext()) {

		userMon = (CondensedUser) hlpIter.next();
		if (userMon.userAccNr == 0) continue;
                
		userMon.getUserOverview(userOverview);
		topStruct.obj = userOverview; // re-used
		topStruct.objName = userOverview.userName;

		switch (criterion) {

		    case 0:
			topStruct.value = userOverview.userAvgTime;
			retTopStruct = topUserGrossTime.insertElem(topStruct);
			break;

		    case 4:
			topStruct.value = userOverview.userAccTime;
			retTopStruct = topUserAccGrossTime.insertElem(topStruct);
			break;

		    case 3:
			topStruct.value = userOverview.userAccNr;
			retTopStruct = topUserCallNum.insertElem(topStruct);
			break;
		}

		// to provide re-use, the next not used field of userOverview is used
		// or a new elem is created!
		if (retTopStruct != null) {
		    // This is the same re-use rule as for components. A new object is allocated only when
		    // the list kept the one just filled.
		    if (retTopStruct.obj == null)
			userOverview = new UserOverview();
		    else
			userOverview = (UserOverview) retTopStruct.obj;
		}
	    }

	    switch (criterion) {

		case 0:
		    objs = topUserGrossTime.searchElems(null, nrOfResults);
		    break;
		case 4:
		    objs = topUserAccGrossTime.searchElems(null, nrOfResults);
		    break;
		case 3:
		    objs = topUserCallNum.searchElems(null, nrOfResults);
		    break;
	    }
	    return buildUserOverview(objs);
	}
	return null;
    }
    
    /**
     * Returns the collection of user IDs found along the name pattern submitted.
     *
     * @param namePattern  name pattern
     * @param noRestrict   true if there are no restrictions
     * @param wildcard     true if wildcards may be used with name pattern
     * @param data         the condensed data of the measurement
     *
     * @return collection of user names found or null if none
     */
    private static Collection getUserCollection(
	    String namePattern,
	    boolean noRestrict,
	    boolean wildcard,
	    RtCondensedData data) {
	
	SortedMap hlpMap = null;

	Collection hlpColl = null;

	String namePrefix = null;
	String nameUpperValue = null;

	if (data.userByName == null) return null;

	if (noRestrict) {
	    hlpColl = data.userByName.values();
	} else if (wildcard) {
	    namePrefix = namePattern.substring(0, namePattern.length()-1);
	    nameUpperValue = upperValue(namePrefix);
	    if (nameUpperValue != null) {
		hlpMap = data.userByName.subMap(namePrefix, nameUpperValue);
	    } else {
		hlpMap = data.userByName.tailMap(namePrefix);
	    }
	    if (hlpMap != null) hlpColl = hlpMap.values();
	}
	return hlpColl;
    }

    /**
     * Build user overview array for array of user objects.
     *
     * @param  userArr  Array of objects.
     * @return Array of users.
     */
    private static UserOverview[] buildUserOverview(Object[] userArr) {

	if ((userArr == null) || (userArr.length == 0)) {
	    return null;
	}
	int nrOfRequests = userArr.length;
	UserOverview[] resultUsers =  new UserOverview[nrOfRequests];

	for (int i = 0; i < nrOfRequests; i++) {
	    resultUsers[i] = (UserOverview) userArr[i];
	}

	return resultUsers;
    }

    /**
     * Get the top requests data.
     *
     * @param retOverview      level of returned details, 0 = no details
     * @param criterion        criterion of the measurement
     * @param partnerDataRetType level of data to be returned (export, full, ...)
     * @param namePattern      pattern of request name, <c>null</c>  if all are used
     * @param maxResults       maximum number of results
     * @return list of request data or <c>null</c>  if not available
     */
    protected static RequestOverview[] getTopRequests(int retOverview, int criterion, int partnerDataRetType, String namePattern, int maxResults) {

	// check freshness of condensed data
	if (!condensedData.isCurrent()) condensedData.delete();
	RtCondensedData data = (RtCondensedData) condensedData.map();

	// retOverview 0 means no details are wanted, so nothing is looked up.
	if (retOverview == 0 || maxResults < 1) return null;

	switch (criterion) {
	    case 0: {
		if (data.topReqTime == null) return null;
		// Request top lists are kept during condensing and filtered here by name pattern. The
		// elements returned are request closure names, not overview objects.
		Object[] objs = data.topReqTime.searchElems(namePattern, maxResults);
		return buildRequestOverview(retOverview, partnerDataRetType, objs);
	    }
            case 2: {
		if (data.topReqOutData == null) return null;
		Object[] objs = data.topReqOutData.searchElems(namePattern, maxResults);
		return buildRequestOverview(retOverview, partnerDataRetType , objs);
	    }
	    case 5: {
		if (data.topReqCpuTime == null) return null;
		Object[] objs = data.topReqCpuTime.searchElems(namePattern, maxResults);
		return buildRequestOverview(retOverview, partnerDataRetType , objs);
	    }
	    case 7: {
		if (data.topReqAllocMem == null) return null;
		Object[] objs = data.topReqAllocMem.searchElems(namePattern, maxResults);
		return buildRequestOverview(retOverview, partnerDataRetType , objs);
	    }
	    case 9: {
		if (data.topReqTransferBytes == null) return null;
		Object[] objs = data.topReqTransferBytes.searchElems(namePattern, maxResults);
		return buildRequestOverview(retOverview, partnerDataRetType , objs);
	    }
	    default:  return null;
	}
    }

    /**
     * Get the details of single requests still kept in shared memory
     *
     * @param retOverview      level of returned details
     * @param partnerDataRetType level of data to be returned (export, full, ...)
     * @param guid             GUID of request or <c>null</c> if not existing
     * @return request object or <c>null</c> if not existing
     */
    protected static RequestOverview getSingleRequest (int retOverview, int partnerDataRetType, String guid) {

	// search cannot be restricted by name pattern and max. hits since
	// exact match is needed here

	if (guid == null) return null;

	// The GUID is used directly as the closure name in the requests domain.
	JarmCollectedData data = (JarmCollectedData)
	    req_domain.getMappableSharedClosure(guid).map();

	if (data == null) return null;
	
	return data.getRequestOverview(retOverview, partnerDataRetType, 0);
    }

    /**
     * Build request overview array for array of request objects.
     *
     * @param retOverview  level of returned details
     * @param partnerDataRetType level of data to be returned (export, full, ...)
     * @param reqArr  Array of request objects.
     * @return Array of requests.
     */
    private static RequestOverview[] buildRequestOverview(int retOverview, int partnerDataRetType, Object[] reqArr) {
	
	if (reqArr == null) return null;
	
	int nrOfRequests = reqArr.length;
	RequestOverview[] resultReqs =  new RequestOverview[nrOfRequests];

	for (int i = 0; i < nrOfRequests; i++) {

	    JarmCollectedData data = (JarmCollectedData)
		   req_domain.getMappableSharedClosure((String) reqArr[i]).map();
	    resultReqs[i] = data.getRequestOverview(retOverview, partnerDataRetType, 0);
	}
	return resultReqs;
    }

    /**
     * Reset condensed data.
     *
     * @param criterion  type of data to be reset (0 = all, 1 = requests, 2 = components, 3 = users)
     */
    protected static void resetCondensedData(int criterion) {

	// Only a full reset also empties the list of raw requests waiting to be condensed.
	if (criterion == 0) {
	    // try to remove all held raw requests
	    ReadyRequestList.resetList();
	}

	boolean done;

	// This uses the same copy, check-under-lock and retry cycle as condenseData, so a concurrent
	// condensing run is never overwritten.
	do { // need update:
	    // refresh condensed data and copy the data because updates
	    // are (inexpensive) transactional changes only.
	    if (!condensedData.isCurrent()) condensedData.delete();
	    final RtCondensedData data = (RtCondensedData) condensedData.copy();

	    resetData(data, criterion);

	    // write the changes back
	    done =  ((Boolean) condensingLock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
		public Object run(Object[] arguments) {
		    try {
			if (condensedData.isCurrent()) {
			    condensedData.create(data);
			    LogWriter.logWriteInfo(RtConfig.LOGLEVELDETAIL, 4);
			    return Boolean.TRUE;
			}
		    } catch (NotShareableException e) {
			LogWriter.trcWriteError("DataCondenser.resetCondensedData()",
				0, "Condensing data is not shareable!");
			LogWriter.trcStackTrace("DataCondenser.resetCondensedData()", e.getMessage(), e);
			return Boolean.TRUE;
		    }
		    return Boolean.FALSE;
		}
	    })).booleanValue();
	} while (!done);
    }

    /**
     * Reset condensed data after first check if still valid.
     *
     * @param data  real time data
     * @param resultType   type of data to be reset (0 = all, 1 = requests, 2 = components, 3 = users)
     */
    private static void resetData(RtCondensedData data, int resultType) {

	long resetTS = System.currentTimeMillis();
	
	// important: switch must be ordered by grade of detail,
	// the cases fall through to the less detailed ones
	
	switch (resultType) {
	    case 0:
	    case 3:
		
		data.userByName = null;
		data.reqAccUserNr = 0;
		data.resetUserTS = resetTS;
		if (resultType == 3) break;
	
	    case 2:  {
	
		Collection hlpColl = null;
		Iterator   hlpIter = null;
		
		// get all component collection IDs
		hlpColl = getCompCollection(null, true, false, data);
		
		// remove all component data:
		if (hlpColl != null ) {
		    hlpIter = hlpColl.iterator();
		    if (hlpIter != null) {
			while (hlpIter.hasNext()) {
			    hlpIter.next();
			    // Removing through the values iterator clears the copy's component map itself.
			    hlpIter.remove();
			}
			// compNum is zeroed only when the map existed. A null map is left as null.
			data.compNum = 0;
		    }
		}
	
		data.resetCompTS = resetTS;
		if (resultType == 2) break;
	    }
	
	    case 1:

		resetReqData(data);
		// also reset thread overview:
		VmThreadController.resetVmThreadOverview();
		data.resetReqTS = resetTS;
		// then, top requests list is empty again, obviously
		data.top_req_size = 0;
		break;
	    default: break;
	}
	
	// Raw request closures are swept only on a full reset. Description and property closures are
	// swept only on a component reset, and not on a full reset.
	if (resultType == 0) {
	    // remove all requests left in shared memory:
	    cleanupSharedMemory(true, true);
	} else {
	    // remove all component related data if the component data
	    // was reset; request raw data is kept
	    cleanupSharedMemory((resultType == 2), false);
	}
    }

    /**
     * Reset all request data.
     *
     * @param data  real time data
     */
    private static void resetReqData(RtCondensedData data) {

	// clear top request data:
	if (data.topReqTime != null) {
            // remove the referenced data:
            removeSharedData(data.topReqTime);
	    // The list is re-created with the currently configured size, so a changed size takes
	    // effect on reset.
	    data.topReqTime.resetAll(RtConfig.data.initNrReqTops);
	}
	if (data.topReqOutData != null) {
	    removeSharedData(data.topReqOutData);
	    data.topReqOutData.resetAll(RtConfig.data.initNrReqTops);
	}
	if (data.topReqCpuTime != null) {
	    removeSharedData(data.topReqCpuTime);
	    data.topReqCpuTime.resetAll(RtConfig.data.initNrReqTops);
	}
	if (data.topReqAllocMem != null) {
	    removeSharedData(data.topReqAllocMem);
	    data.topReqAllocMem.resetAll(RtConfig.data.initNrReqTops);
	}
	if (data.topReqTransferBytes != null) {
	    removeSharedData(data.topReqTransferBytes);
	    data.topReqTransferBytes.resetAll(RtConfig.data.initNrReqTops);
	}
	// reset all request data:
	data.reqCompLevelDetail = 0;
	data.reqCompLevelMedium = 0;
	data.reqCompLevelBasic = 0;

	data.reqAccOutData = 0;
	data.reqAccInData = 0;
	data.reqAccOutDataFilled = 0;
	data.reqAccInDataFilled = 0;

	data.reqAccTime = 0;
	data.reqAccComp = 0;

	data.reqAccStatusEndForced = 0;
	data.reqAccStatusCompNotClosed = 0;
	// reqAccStatusOk is stored here but is recomputed when a summary is read.
	data.reqAccStatusOk = 0;
	data.reqAccNr = 0;
            
        data.reqAccTransferBytes = 0;
        data.reqAccAllocMem = 0;
        data.reqAccCpuTime = 0;
    }
    
    /*
     * Removes shared data for all requests referenced in a top list
     */
    private static void removeSharedData(TopList list) {
        int i = 0;
        TopStruct currElem;
        // getElem is read until it returns null. Every element object must be a request closure
        // name.
        while ((currElem = list.getElem(i++)) != null) {
            String refName = (String) currElem.obj;
            req_domain.getMappableSharedClosure(refName).delete();
        }
    }
    
    /**
     * Set the description of a component (usually a remote method)  
     *
     * @param compname     name of component/remote method
     * @param description  description of component/remote method
     */
    protected static void setCompDescription(String compname, String description) {
	if(compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    compname = compname.replaceAll("/", ESC_SLASH); 
	}	    
	MappableSharedClosure descrClosure = cmp_domain.getMappableSharedClosure(compname);
	try {
            // Creating the closure replaces any description already stored under the same name.
            descrClosure.create(description);
	} catch (NotShareableException e1) {
	    LogWriter.trcStackTrace("DataCondenser.setCompDescription()", e1.getMessage(), e1);
	}
    }
    
    /**
     * Get the description of a component (usually a remote method)
     *
     * @param compname  name of component/remote method
     * @return (String) description
     */
    protected static String getCompDescription(String compname) {
	if(compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    compname = compname.replaceAll("/", ESC_SLASH); 
	}
	return (String) cmp_domain.getMappableSharedClosure(compname).map();
    }
    
    /**
     * Stores the specific properties implementation of a remote method.
     *
     * @param compname  name of component/remote method.
     * @param props     specific implementation.
     */

    protected static void setSpecificProperties (String compname, ICompProperties props) {
	
	String name;
        
        if(compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    name = compname.replaceAll("/", ESC_SLASH); 
	} else {
	    name = compname;
	}
        
        // The lock is per component name, so writes and condensing of the same properties are
        // serialized, and different components do not block each other.
        SharedLock lock = prop_domain.getSharedLock(name);
        
        lock.executeLocked(new Runnable() {
	    public void run() {
            	try {
                    prop_domain.getMappableSharedClosure(name).create(props);
                } catch(NotShareableException e) {
                    LogWriter.logWriteError(RtConfig.LOGLEVELBASIC, 5);
                    LogWriter.logWriteError(RtConfig.LOGLEVELBASIC, 6, name);
                }
            }
        });
    }
    
    /**
     * Gets the single data stored in the specific properties implementations of a remote method.
     *
     * @param compname  name of component/remote method.
     * @param dataSingle context data of partner requesting data.
     * @return Properties result key-value pairs or 'null' if no props available
     */

    protected static Properties getDataSingle(String compname, Serializable dataSingle) {
	if(compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    compname = compname.replaceAll("/", ESC_SLASH); 
	}	    
	Object impl = prop_domain.getMappableSharedClosure(compname).map();
	if(impl != null) {
	    return ((ICompProperties) impl).getDataSingle(dataSingle);
	}
	else {
	    return null;
	}
    }
    
    /**
     * Gets the condensed data stored in the specific properties implementations of a remote method.
     *
     * @param compname  name of component/remote method.
     * @param dataCondensed context data of partner requesting data.
     * @return Properties result key-value pairs or 'null' if no props available
     */

    protected static Properties getDataCondensed(String compname, Serializable dataCondensed) {
	
	if(compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    compname = compname.replaceAll("/", ESC_SLASH); 
	}	    
	Object impl = prop_domain.getMappableSharedClosure(compname).map();
	if(impl != null) {
	    return ((ICompProperties) impl).getDataCondensed(dataCondensed);
	}
	else {
	    return null;
	}	
    }
    
    /**
     * Checks if a specific properties implementations is available for a remote method.
     *
     * @param compname  name of component/remote method.
     */

    protected static boolean isSecificPropsImplAvailable(String compname) {
	if (compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    compname = compname.replaceAll("/", ESC_SLASH); 
	}	    
	// An implementation counts as available whenever the closure maps to a non-null object.
	if (prop_domain.getMappableSharedClosure(compname).map() == null) {
            return false;
	} else {
            return true;
	}
    }

    /**
     * Condenses the data stored in the specific properties implementations of a remote method.
     *
     * @param compname  name of component/remote method.
     * @param dataSingle current single data to be added to condensed data.
     * @param dataCondensed current condensed data to be updated.
     * @return Serializable new condensed data.
     */

    protected static Serializable condenseData(String compname, final Serializable dataSingle,
						final Serializable dataCondensed) {
	final String name;
	
        if (compname.indexOf('/') > -1) {
	    // slashes are escaped in the closure name
	    name = compname.replaceAll("/", ESC_SLASH); 
	} else {
	    name = compname;
	}	    
	SharedLock lock = prop_domain.getSharedLock(name);
	
	return ((Serializable) lock.executeLockedWithResult(
        	new SharedLock.RunnableWithResult(new Object[] {dataSingle, dataCondensed}) {
	            public Object run(Object[] arguments) {
        	        MappableSharedClosure implClosure = prop_domain.getMappableSharedClosure(name);
	                // Works on a copy that is written back while the name lock is still held. This
	                // keeps concurrent condense calls on the same component from losing updates.
	                ICompProperties impl = (ICompProperties) implClosure.copy();
	                Object result = null;

			if(impl != null) {
			    result = impl.condenseData((Serializable) arguments[0], (Serializable) arguments[1]);
			    try {
                       	        implClosure.create(impl);
                            } catch (NotShareableException e) {
                       		LogWriter.logWriteError(RtConfig.LOGLEVELBASIC, 5);
                            }
			    // If the updated implementation cannot be written back, the error is logged, and
			    // the result is still returned even though the stored state has not changed.
			    return result;
			} else {
			    // Without a stored implementation there is nothing to condense, so null is
			    // returned.
			    return null;
			}	    
		    }
                }
	));
    }
    
    /**
     * removeCompData clears descriptions and property implementations. removeRawReqs clears
     * request closures.
     */
    private static void cleanupSharedMemory (boolean removeCompData, boolean removeRawReqs) {
	
	// Scans every shared closure and picks targets by domain name. These strings must stay equal
	// to the domain names used in the field initializers.
	SharedClosureInfo[] closures = SharedClosureTableInfo.get().getSharedClosureInfo();
	
        for (int i = 0; i < closures.length; i++) {

	    if (removeCompData &&
		    closures[i].getDomainName().equals("/vmc/jarm/cmp_descriptions")) {
	      // remove all component data from shared memory:
	      cmp_domain.getMappableSharedClosure(closures[i].getName()).delete();

	    } else if (removeCompData &&
		    closures[i].getDomainName().equals("/vmc/jarm/specific_props")) {
	      // remove all specific property implementations from shared memory:
	      prop_domain.getMappableSharedClosure(closures[i].getName()).delete();
	    } else if (removeRawReqs &&
		    closures[i].getDomainName().equals("/vmc/jarm/requests")) {
	
	      // remove all (possibly left around requests) from shared memory:
	      if (!closures[i].getName().equals("READY_REQUEST_LIST")) {
		  req_domain.getMappableSharedClosure(closures[i].getName()).delete();
	      }
	    }
	}
    }
    
}
