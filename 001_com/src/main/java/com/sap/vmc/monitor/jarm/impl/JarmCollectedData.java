/*
 * Snapshots one finished request and its component chain into a serializable record, then feeds
 * that record into aggregated statistics and into overview objects. The constructor makes sure the
 * request's net values and expensive components exist, copies the request-level figures and
 * unlinks each component from its task. condensData adds the record to running totals in an
 * RtCondensedData, updTopRequests offers it to five ranking lists, and getRequestOverview with
 * getCompOverview build the outward view from the copied fields and the chain starting at
 * firstCompElem.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.CompSingleOverview;
import com.sap.vmc.monitor.jarm.RequestOverview;
import com.sap.vmc.monitor.jarm.TaskOverview;
import com.sap.vmc.util.Utility;

import java.io.Serializable;

public class JarmCollectedData implements Serializable { 

	protected int reqStatus;
	protected String reqName;
	protected String userName;
	protected String reqDescr;
	
	/**
	 * Head of the component chain shared with the request's main task; the next compCount elements
	 * are reached through succ, in start order.
	 */
	protected JarmComponent firstCompElem;
	
	protected int compCount;
	protected long reqTS;
	/**
	 * Holds the request's elapsed-time timestamp taken from reqElapsedTS, not a second copy of
	 * reqTS.
	 */
	protected long reqTSus;
	protected long reqTime;	
	protected long reqCpuTime;
	protected long reqAllocMem;	
	protected long reqTransferBytes;	
	protected int reqOutData;
	protected int reqCompLevel;
	protected String compNetTimeName;
	protected long compNetTime;
	protected String compNetCpuTimeName;
	protected long compNetCpuTime;
	protected String compNetAllocMemName;
	protected long compNetAllocMem;
	protected String compNetTransferBytesName;
	protected long compNetTransferBytes;
	protected String compOutDataName;
	protected long compOutData;
	protected int reqComp;
	protected String reqGUID;
	

	protected JarmCollectedData (JarmRequest req) {
		//compute net values and expensive components only once per request
		if (req.overviewDone == false) {
			req.mainTask.compFillNetValues();		
			req.mainTask.getExpensiveComps();	
			// The flag lives on the request, so later snapshots of the same request reuse the
			// figures computed above.
			req.overviewDone = true;
		}
		reqStatus = req.reqStatus;
		reqName = req.reqName;
		userName = req.userName;
		reqDescr = req.reqDescr;
		firstCompElem = req.mainTask.firstCompElem; 
		compCount = req.mainTask.compCount;
		reqTS = req.reqTS;
		reqTSus = req.reqElapsedTS;
		reqTime = req.reqTime;
		reqCpuTime = req.reqCpuTime;
		reqAllocMem = req.reqAllocMem;		
		reqTransferBytes = req.reqTransferBytes;
		reqOutData = req.reqOutData;
		
		reqCompLevel = req.reqCompLevel;
		compNetTimeName = req.compNetTimeName;
		compNetTime = req.compNetTime;
		compNetCpuTimeName = req.compNetCpuTimeName;
		compNetCpuTime = req.compNetCpuTime;
		compNetAllocMemName = req.compNetAllocMemName;
		compNetAllocMem = req.compNetAllocMem;
		compNetTransferBytesName = req.compNetTransferBytesName;
		compNetTransferBytes = req.compNetTransferBytes;
		compOutDataName = req.compOutDataName;
		compOutData = req.compOutData;
		reqComp = req.reqComp;
		
		// Walks exactly compCount elements through succ, so the chain must hold at least that many
		// or hlpComp becomes null and the loop throws.
		JarmComponent hlpComp = firstCompElem;
		for (int i=0;i<compCount;i++) {
			//reduce the reference tree
			hlpComp.jarmTask = null;		
			hlpComp = hlpComp.succ;
		}
		reqGUID = Utility.generateGuid();
	}
		
	
	/**
	 * Merges this request into pRaw: each component goes through CondensedComponent.updComponent,
	 * then the request counters and sums grow by one request. Each call counts the request again.
	 */
	protected void condensData (RtCondensedData pRaw) {
		JarmComponent compSingle = firstCompElem;
		boolean compPropSwitchOn = (RtConfig.data.initCompPropSetSwitch == RtConfig.SWITCHON);
		for (int i=0;i<compCount; i++) {
			CondensedComponent.updComponent(pRaw, this, compSingle, compPropSwitchOn);
			compSingle = compSingle.succ;
		}

		pRaw.reqAccComp += compCount;
		// Zero means nothing has been condensed yet, so only the first request sets the first
		// timestamp.
		if (pRaw.reqFirstTS == 0) {
			pRaw.reqFirstTS = reqTS;
		}
		pRaw.reqAccNr += 1;
		pRaw.reqAccTime += reqTime;
		
		// CPU, memory and I/O sums grow only when the measuring layer reports that figure as
		// available; otherwise they keep their prior value.
		if (JarmTask.sysMeasure.availCpuTime() == true) {
			pRaw.reqAccCpuTime += reqCpuTime;
		}

		if (JarmTask.sysMeasure.availAllocatedMemory() == true) {
			pRaw.reqAccAllocMem += reqAllocMem;
		}

		if (JarmTask.sysMeasure.availTransferedIO() == true) {
			pRaw.reqAccTransferBytes += reqTransferBytes;
		}
		
		// Zero or negative output data leaves both counters untouched, so reqAccOutData divided by
		// reqAccOutDataFilled averages only requests that reported output.
		if (reqOutData > 0) {
			pRaw.reqAccOutDataFilled += 1;
			pRaw.reqAccOutData += reqOutData;
		}

		// Status 2 and 3 share one counter; any other status lands in no bucket, though reqAccNr
		// still counts the request.
		switch (reqStatus) {
			case 0:
				pRaw.reqAccStatusOk += 1;
				break;				
			case 1:
				pRaw.reqAccStatusCompNotClosed += 1;
				break;				
			case 2:
			case 3:
				pRaw.reqAccStatusEndForced += 1;
				break;
			default:
				break;
		}

		switch (reqCompLevel) {
			case 0:
				pRaw.reqCompLevelBasic += 1;
				break;
			case 1:
				pRaw.reqCompLevelMedium += 1;
				break;
			case 2:
				pRaw.reqCompLevelDetail += 1;
				break;			
			default:
				break;
		}

		CondensedUser.updUser(pRaw, userName, this);
	}

	/**
	 * Offers the request to the ranking lists for time, output data, CPU time, memory and
	 * transferred bytes, each keyed by the matching value. Returns true when at least one
	 * insertElem returns non-null.
	 */
	protected boolean updTopRequests (RtCondensedData pRaw, String sharedRef) {
		TopStruct newElem = new TopStruct();
		TopStruct replacedElem;
		boolean inserted = false;

		// All five lists are created together, sized by initNrReqTops, so checking the time list
		// decides for all of them.
		if (pRaw.topReqTime == null) {
			pRaw.topReqTime = new TopList(RtConfig.data.initNrReqTops, 0);
			pRaw.topReqOutData = new TopList(RtConfig.data.initNrReqTops, 0);
			pRaw.topReqCpuTime = new TopList(RtConfig.data.initNrReqTops, 0);
			pRaw.topReqAllocMem = new TopList(RtConfig.data.initNrReqTops, 0);
			pRaw.topReqTransferBytes = new TopList(RtConfig.data.initNrReqTops, 0);
		}
		// One TopStruct instance is refilled before each insert; only value differs between the
		// five.
		newElem.value = reqTime;
		newElem.objName = reqName;
		newElem.obj = sharedRef;
		replacedElem = pRaw.topReqTime.insertElem (newElem);
		if (replacedElem != null) {
			inserted = true;
		}
		newElem.value = reqOutData;
		newElem.objName = reqName;
		newElem.obj = sharedRef;
		replacedElem = pRaw.topReqOutData.insertElem (newElem);
		if (replacedElem != null) {
			inserted = true;
		}
		newElem.value = reqCpuTime;
		newElem.objName = reqName;
		newElem.obj = sharedRef;
		replacedElem = pRaw.topReqCpuTime.insertElem (newElem);
		if (replacedElem != null) {
			inserted = true;
		}
		newElem.value = reqAllocMem;
		newElem.objName = reqName;
		newElem.obj = sharedRef;
		replacedElem = pRaw.topReqAllocMem.insertElem (newElem);
		if (replacedElem != null) {
			inserted = true;
		}
		newElem.value = reqTransferBytes;
		newElem.objName = reqName;
		newElem.obj = sharedRef;
		replacedElem = pRaw.topReqTransferBytes.insertElem (newElem);
		if (replacedElem != null) {
			inserted = true;
		}
		
		return inserted;
	}


	
	/**
	 * Copies the request figures into a new RequestOverview. A one-element task array with
	 * component detail is added when retOverview is 1 or provideTraceData is 2, and component
	 * actions are requested only in the second case; retOverview 0 with provideTraceData 1 gives
	 * taskOverview null.
	 */
	protected RequestOverview getRequestOverview (int retOverview, int partnerDataRetType, int provideTraceData) {
		RequestOverview reqOver = new RequestOverview();
		
		reqOver.userName = userName;
		reqOver.reqName = reqName;
		reqOver.reqStatus = reqStatus;
		reqOver.reqDescr = reqDescr;
		reqOver.reqTS = reqTS;
		reqOver.reqTSus = reqTSus;
		reqOver.reqTime = reqTime;
		reqOver.reqCpuTime =reqCpuTime;
		reqOver.reqAllocMem = reqAllocMem;
		reqOver.reqTransferBytes = reqTransferBytes;
		reqOver.reqOutData = reqOutData;
		reqOver.reqComp = reqComp;
		reqOver.reqCompLevel = reqCompLevel;
		reqOver.compNetTime = compNetTime;
		reqOver.compNetTimeName = compNetTimeName;
		reqOver.compNetCpuTime = compNetCpuTime;
		reqOver.compNetCpuTimeName = compNetCpuTimeName;
		reqOver.compNetAllocMem = compNetAllocMem;
		reqOver.compNetAllocMemName = compNetAllocMemName;
		reqOver.compNetTransferBytes = compNetTransferBytes;
		reqOver.compNetTransferBytesName = compNetTransferBytesName;
		reqOver.compOutData = compOutData;
		reqOver.compOutDataName = compOutDataName;
		
		if ((retOverview == 1) 
		 || (provideTraceData == 2)) {
			reqOver.taskOverview = new TaskOverview[1];
			reqOver.taskOverview = reqOver.taskOverview;							
			reqOver.taskOverview[0] = new TaskOverview();
			reqOver.taskOverview[0].taskName = reqName; 
			reqOver.taskOverview[0].taskStatus = reqStatus; 
			reqOver.taskOverview[0].taskTS = reqTS; 
			reqOver.taskOverview[0].taskTime = reqTime; 
			reqOver.taskOverview[0].taskOutData = reqOutData; 
			reqOver.taskOverview[0].taskCpuTime = reqCpuTime; 
			reqOver.taskOverview[0].taskAllocMem = reqAllocMem; 
			reqOver.taskOverview[0].taskTransferBytes = reqTransferBytes; 
			reqOver.taskOverview[0].compOverview = getCompOverview(partnerDataRetType, (provideTraceData == 2)); 
		}
		else {
			reqOver.taskOverview = null;			
		};
		
		reqOver.reqGUID = reqGUID;		
		
		return reqOver;
	}

	/**
	 * Builds one CompSingleOverview per component in chain order, or null when compCount is zero
	 * or less. With provideTrace true each component hands over and clears its actions, so a
	 * repeated call returns none for them.
	 */
	protected CompSingleOverview[] getCompOverview (int partnerDataRetType, boolean provideTrace) {
		CompSingleOverview[] compOver = null;
		
		if (compCount > 0) {

			compOver = new CompSingleOverview[compCount];

			boolean compPropSwitchOn = (RtConfig.data.initCompPropGetSwitch == RtConfig.SWITCHON);

			JarmComponent currComp = firstCompElem;
			for (int i=0; i<compCount;i++) {
				compOver[i] = currComp.getCompOverview(this,partnerDataRetType,compPropSwitchOn, provideTrace);
				currComp = currComp.succ;
			}
		}
		else {
			compOver = null;
		}
		
		return compOver;
	}

}
