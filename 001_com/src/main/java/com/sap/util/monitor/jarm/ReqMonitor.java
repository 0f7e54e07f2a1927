/*
 * Records one measured request from its start to its end, keeps totals over all ended requests in
 * static counters, and holds the requests with the highest elapsed time, CPU time and outgoing
 * data in three shared top lists. The constructor takes start snapshots. endRequest turns these
 * into differences, can build an overview or trace, and appends the request to a ready list, a
 * linked queue whose component count can wake the condense thread. updComponents, updUser and
 * updTopRequests fold an ended request into the totals, user data and top lists. The request's
 * task is freed once no top list holds the request any longer, and resets pause the condense
 * thread under one shared lock.
 */
package com.sap.util.monitor.jarm;

class ReqMonitor {
	// top list for request elapsed time
	private static TopList topReqTime;
	// top list for request cpu time
	private static TopList topReqCpuTime;
	// top list for request outgoing data
	private static TopList topReqOutData;

	private static ReqMonitor headReadyRequestList;
	private static ReqMonitor tailReadyRequestList;
	/**
	 * Sum of reqComp over requests appended since the last wake-up or synchronized removal;
	 * putReadyList compares it with ConfMonitor.initCondenseCompLimit.
	 */
	private static int readyListCompCount;

	// summary information for requests
	private static long reqFirstTS;
	/**
	 * Stays zero until the first request reset; privSummaryOfRequests then measures the request
	 * rate from this point instead of reqFirstTS.
	 */
	private static long resetReqTS;
	private static long resetCompTS;
	private static long resetUserTS;
	private static long reqAccNr;
	private static long reqAccStatusOk;
	private static long reqAccStatusCompNotClosed;
	private static long reqAccStatusEndForced;
	private static long reqCompLevelBasic;
	private static long reqCompLevelMedium;
	private static long reqCompLevelDetail;
	protected static long reqStartAccUserNr;
	protected static long reqAccUserNr;
	private static long reqAccComp;
	private static long reqAccTime;
	private static long reqAccCpuTime;
	private static long reqAccInDataFilled;
	private static long reqAccOutDataFilled;
	private static long reqAccInData;
	private static long reqAccOutData;

	// timestamp of last call of condense thread
	private static long lastCondenseThreadCallTS;
	// lock object for synchronization with resetMonitorData
	private static Object resetLockObj = new Object();

	/**
	 * Link to the next entry in the ready list; it is null at the tail and for requests taken out
	 * of the list.
	 */
	protected ReqMonitor nextReqMonitor;
	protected boolean monitorIsOn;
	protected boolean traceIsOn;
	protected String userName;
	protected String reqName;
	protected String reqDescr;
	protected long reqTS;
	protected long reqTime;
	protected long reqCpuTime;
	protected int reqOutData;
	private boolean active;
	private TaskMonitor mainTask;
	private int reqStatus;
	private int reqComp;
	private int reqCompLevel;
	private long reqElapsedTS;
	private long reqCpuTS;
	/**
	 * Number of top lists that currently reference this request; freeRequest frees the task once
	 * it falls to zero or below.
	 */
	private int topListNr;
	/**
	 * Set after the first getRequestOverview call, so the components with the highest values are
	 * computed only once and reused.
	 */
	private boolean overviewDone = false;
	private String compNetTimeName;
	private long compNetTime;
	private String compNetCpuTimeName;
	private long compNetCpuTime;
	private String compOutDataName;
	private long compOutData;

	protected ReqMonitor(TaskMonitor taskParam, String userParam,
			String reqParam, long currentTS, long elapsedTS, long cpuTS,
			boolean startTrace) {
		userName = userParam;
		reqName = reqParam;
		mainTask = taskParam;
		reqTS = currentTS;
		reqElapsedTS = elapsedTS;
		reqCpuTS = cpuTS;
		active = true;
		traceIsOn = startTrace;
		// If neither tracing nor the monitor switch is on, monitoring is forced on, so an ended
		// request is always either queued or has its task freed.
		monitorIsOn = (ConfMonitor.initMonitorSwitch == ConfMonitor.SWITCHON);
		if ((traceIsOn == false) && (monitorIsOn == false)) {
			monitorIsOn = true;
		}
	}

	protected static RequestSummary getSummaryOfRequests() {
		RequestSummary reqSum = new RequestSummary();
		privSummaryOfRequests(reqSum);
		return reqSum;
	}

	/**
	 * Like getSummaryOfRequests, but also fills in CPU totals; both CPU fields are -1 when the
	 * measurement reports CPU time as unavailable.
	 */
	protected static RequestSummaryExt getSummaryOfRequestsExt() {
		IPerfMeasurement perfMeasure = PerfMeasurement.getPerfMeasurement();
		RequestSummaryExt reqSum = new RequestSummaryExt();
		privSummaryOfRequests(reqSum);
		if (perfMeasure.availCpuTime()) {
			reqSum.reqAccCpuTime = reqAccCpuTime;
			if (reqAccNr > 0) {
				reqSum.reqAvgCpuTime = reqAccCpuTime / reqAccNr;
			} else {
				reqSum.reqAvgCpuTime = 0;
			}
		} else {
			reqSum.reqAccCpuTime = -1;
			reqSum.reqAvgCpuTime = -1;
		}
		return reqSum;
	}

	protected static RequestOverview[] getTopRequests(int retOverview,
			int criterion, String namePattern, int maxResults) {
		RequestOverviewExt[] reqOverExt;
		RequestOverview[] reqOver;
		int reqNum;
		// only elapsed time (0) and outgoing data (2) are supported here
		if (criterion != 0 && criterion != 2)
			return null;
		reqOverExt = getTopRequestsExt(retOverview, criterion, namePattern,
				maxResults);
		if (reqOverExt == null)
			return null;
		reqNum = reqOverExt.length;
		reqOver = new RequestOverview[reqNum];
		for (int i = 0; i < reqNum; i++) {
			reqOver[i] = copyReqOverviewExtToReqOverview(retOverview,
					reqOverExt[i]);
		}
		return reqOver;
	}

	protected static RequestOverviewExt[] getTopRequestsExt(int retOverview,
			int criterion, String namePattern, int maxResults) {
		Object[] objs;
		// Each branch searches its list while holding that list's monitor, the same lock that
		// updTopRequests and resetReqData take, so the list cannot change during the search.
		if (retOverview == ConfMonitor.REQOVERVIEWNONE || maxResults < 1) {
			return null;
		}
		// criterion 0: elapsed time
		if (criterion == 0) {
			if (topReqTime == null) {
				return null;
			}
			synchronized (topReqTime) {
				objs = topReqTime.searchElems(namePattern, maxResults);
				return buildRequestOverview(retOverview, objs);
			}
		}
		// criterion 2: outgoing data
		if (criterion == 2) {
			if (topReqOutData == null) {
				return null;
			}
			synchronized (topReqOutData) {
				objs = topReqOutData.searchElems(namePattern, maxResults);
				return buildRequestOverview(retOverview, objs);
			}
		}
		// criterion 4: cpu time
		if (criterion == 4) {
			if (topReqCpuTime == null) {
				return null;
			}
			synchronized (topReqCpuTime) {
				objs = topReqCpuTime.searchElems(namePattern, maxResults);
				return buildRequestOverview(retOverview, objs);
			}
		}
		return null;
	}

	protected static RequestOverview copyReqOverviewExtToReqOverview(
			int retOverview, RequestOverviewExt reqOverExt) {
		RequestOverview reqOver;
		TaskOverview task;
		TaskOverviewExt taskExt;
		CompSingleOverview comp;
		CompSingleOverviewExt compExt;
		int compNum;
		final int TASKNUM = 1;

		if (reqOverExt == null) {
			return null;
		}
		reqOver = new RequestOverview();
		reqOver.userName = reqOverExt.userName;
		reqOver.reqName = reqOverExt.reqName;
		reqOver.reqDescr = reqOverExt.reqDescr;
		reqOver.reqStatus = reqOverExt.reqStatus;
		reqOver.reqTS = reqOverExt.reqTS;
		reqOver.reqTime = reqOverExt.reqTime;
		reqOver.reqOutData = reqOverExt.reqOutData;
		reqOver.reqComp = reqOverExt.reqComp;
		reqOver.reqCompLevel = reqOverExt.reqCompLevel;
		reqOver.compNetTimeName = reqOverExt.compNetTimeName;
		reqOver.compNetTime = reqOverExt.compNetTime;
		reqOver.compOutDataName = reqOverExt.compOutDataName;
		reqOver.compOutData = reqOverExt.compOutData;
		// Only one task exists per request, and element 0 is read without a null check; this
		// relies on getRequestOverview having built the task part whenever REQOVERVIEWALL was
		// asked for.
		if (retOverview == ConfMonitor.REQOVERVIEWALL) {
			reqOver.taskOverview = new TaskOverview[TASKNUM];
			task = new TaskOverview();
			reqOver.taskOverview[0] = task;
			taskExt = reqOverExt.taskOverviewExt[0];
			task.taskName = taskExt.taskName;
			task.taskStatus = taskExt.taskStatus;
			task.taskTS = taskExt.taskTS;
			task.taskTime = taskExt.taskTime;
			task.taskOutData = taskExt.taskOutData;

			if (taskExt.compOverviewExt != null) {
				compNum = taskExt.compOverviewExt.length;
				task.compOverview = new CompSingleOverview[compNum];
				for (int i = 0; i < compNum; i++) {
					comp = new CompSingleOverview();
					task.compOverview[i] = comp;
					compExt = taskExt.compOverviewExt[i];
					comp.compName = compExt.compName;
					comp.compDescr = compExt.compDescr;
					comp.level = compExt.level;
					comp.compStartTS = compExt.compStartTS;
					comp.compGrossTime = compExt.compGrossTime;
					comp.compNetTime = compExt.compNetTime;
					comp.compOutData = compExt.compOutData;
					comp.compProps = compExt.compProps;
					comp.actionOverview = compExt.actionOverview;
				}
			} else {
				task.compOverview = null;
			}
		} else {
			reqOver.taskOverview = null;
		}
		return reqOver;
	}

	protected static void startCondenseThread(long currentTS) {
		CondenseThread condThreadRunner;
		Thread condThread;

		// Starts are throttled by time. For example, with initCondenseStart 1000 and a last call
		// at 5000, a call at 5800 does nothing and a call at 6200 records 6200 and goes on.
		if (currentTS - lastCondenseThreadCallTS > ConfMonitor.initCondenseStart) {
			lastCondenseThreadCallTS = currentTS;
			if (CondenseThread.condenseThreadActive() == false) {
				condThreadRunner = new CondenseThread();
				condThread = new Thread(condThreadRunner,
						(ConfMonitor.threadPrefix)
								+ (ConfMonitor.threadCondenseSuffix));
				if (ConfMonitor.initCondenseDaemon == ConfMonitor.SWITCHON) {
					condThread.setDaemon(true);
				}
				condThread.start();
			}
		}
	}

	/**
	 * Synchronized on the class, together with getReadyListSync; it appends at the tail and wakes
	 * the condense thread once enough components have queued up.
	 */
	protected static synchronized void putReadyList(ReqMonitor reqMonitor) {
		if (tailReadyRequestList != null) {
			tailReadyRequestList.nextReqMonitor = reqMonitor;
		} else {
			headReadyRequestList = reqMonitor;
		}
		tailReadyRequestList = reqMonitor;
		readyListCompCount += (reqMonitor.reqComp);
		// For example, with a limit of 100 and three requests of 40 components each, the count
		// runs 40, 80, 120; the third append wakes the thread and resets the count to 0.
		if (readyListCompCount >= ConfMonitor.initCondenseCompLimit) {
			readyListCompCount = 0;
			CondenseThread.wakeUp();
		}
	}

	protected static ReqMonitor getReadyList() {
		ReqMonitor hlpMonitor;

		if (headReadyRequestList == null) {
			return null;
		}
		// When head and tail differ, the head has a successor, and putReadyList changes only the
		// tail's link, so the head is taken without the lock; otherwise the synchronized path
		// handles the case where the list becomes empty.
		if (headReadyRequestList != tailReadyRequestList
				&& tailReadyRequestList != null) {
			hlpMonitor = headReadyRequestList;
			headReadyRequestList = hlpMonitor.nextReqMonitor;
			hlpMonitor.nextReqMonitor = null;
			return hlpMonitor;
		}
		return getReadyListSync();
	}

	protected static void resetMonitorData(int criterion) {
		long resetTS;

		// The lock makes concurrent resets run one after another; the condense thread is paused
		// for the whole reset and resumed in finally, even when a reset step throws.
		synchronized (resetLockObj) {
			resetTS = System.currentTimeMillis();
			try {
				CondenseThread.pause();
				// 0: users, components and requests; 3: users only;
				// 2: components only; 1: requests only
				switch (criterion) {
				case ConfMonitor.RESETALL:
				case ConfMonitor.RESETUSERS:
					UserMonitor.resetUserData();
					resetUserTS = resetTS;
					if (criterion == ConfMonitor.RESETUSERS) {
						break;
					}
				// RESETALL falls through to here after the user reset.
				case ConfMonitor.RESETCOMPONENTS:
					CompMonitor.resetCompData();
					resetCompTS = resetTS;
					if (criterion == ConfMonitor.RESETCOMPONENTS) {
						break;
					}
					// Reached only for RESETALL, which resets requests after users and components;
					// every branch stamps its part with the same resetTS.
					resetReqData();
					resetReadyList();
					resetReqTS = resetTS;
					break;
				case ConfMonitor.RESETREQUESTS:
					resetReqData();
					resetReadyList();
					resetReqTS = resetTS;
					break;
				default:
					break;
				}
			} finally {
				CondenseThread.resume();
			}
		}
	}

	private static synchronized ReqMonitor getReadyListSync() {
		ReqMonitor hlpMonitor;

		// The component count restarts whenever a request is taken through this path.
		readyListCompCount = 0;
		if (headReadyRequestList == null) {
			return null;
		}
		hlpMonitor = headReadyRequestList;
		headReadyRequestList = hlpMonitor.nextReqMonitor;
		// When the last entry is removed, tail is also cleared, so the next putReadyList starts a
		// new list at the head.
		if (headReadyRequestList == null) {
			tailReadyRequestList = null;
		} else {
			hlpMonitor.nextReqMonitor = null;
		}
		return hlpMonitor;
	}

	private static RequestOverviewExt[] buildRequestOverview(int retOverview,
			Object[] reqArr) {
		int nrOfRequests;
		ReqMonitor currentRequest;
		RequestOverviewExt[] resultReqs;

		// A null search result becomes a null array, not an empty one; each entry is built without
		// trace data.
		if (reqArr == null)
			return null;

		nrOfRequests = reqArr.length;
		resultReqs = new RequestOverviewExt[nrOfRequests];
		for (int i = 0; i < nrOfRequests; i++) {
			currentRequest = (ReqMonitor) reqArr[i];
			resultReqs[i] = currentRequest.getRequestOverview(retOverview,
					false);
		}
		return resultReqs;
	}

	private static void privSummaryOfRequests(RequestSummary reqSum) {
		long currentTS;
		long nrOfSeconds;

		currentTS = System.currentTimeMillis();
		reqSum.reqAccStatusCompNotClosed = reqAccStatusCompNotClosed;
		reqSum.reqAccStatusEndForced = reqAccStatusEndForced;
		reqSum.reqCompLevelBasic = reqCompLevelBasic;
		reqSum.reqCompLevelMedium = reqCompLevelMedium;
		reqSum.reqCompLevelDetail = reqCompLevelDetail;
		reqSum.reqAccNr = reqAccNr;
		reqSum.reqFirstTS = reqFirstTS;
		reqSum.reqAccOutDataFilled = reqAccOutDataFilled;
		reqSum.reqAccTime = reqAccTime;
		reqSum.reqAccOutData = reqAccOutData;
		// The ok count is derived by subtraction, so every status other than not-closed or forced
		// is counted as ok.
		reqSum.reqAccStatusOk = reqSum.reqAccNr - reqSum.reqAccStatusCompNotClosed
				- reqSum.reqAccStatusEndForced;
		if (reqSum.reqAccNr > 0) {
			reqSum.reqAccComp = reqAccComp;
			reqSum.reqAvgTime = reqSum.reqAccTime / reqSum.reqAccNr;
			reqSum.reqAvgComp = reqSum.reqAccComp / reqSum.reqAccNr;
		} else {
			reqSum.reqAvgTime = 0;
			reqSum.reqAvgComp = 0;
		}
		// Integer seconds since the last request reset, or since the first request if no reset has
		// happened. For example, 120 requests over 60000 ms give 2 per second, and anything under
		// one second gives 0.
		nrOfSeconds = (currentTS - (resetReqTS == 0 ? reqFirstTS : resetReqTS)) / 1000;
		if (nrOfSeconds > 0) {
			reqSum.reqPerSec = reqSum.reqAccNr / nrOfSeconds;
		} else {
			reqSum.reqPerSec = 0;
		}
		if (reqSum.reqAccOutDataFilled > 0) {
			reqSum.reqAvgOutData = reqSum.reqAccOutData / reqSum.reqAccOutDataFilled;
		} else {
			reqSum.reqAvgOutData = 0;
		}
		reqSum.reqAccUserNr = reqAccUserNr;
		reqSum.reqStartAccUserNr = reqStartAccUserNr;
		reqSum.resetReqTS = resetReqTS;
		reqSum.resetCompTS = resetCompTS;
		reqSum.resetUserTS = resetUserTS;
	}

	private static void resetReqData() {
		int i;
		TopStruct elem;

		// Each entry held in a top list gives up that list's hold through freeRequest(1) before
		// the list is emptied, so a request's task is freed once it belongs to no list.
		if (topReqTime != null) {
			synchronized (topReqTime) {
				i = 0;
				while ((elem = topReqTime.getElem(i++)) != null) {
					((ReqMonitor) elem.obj).freeRequest(1);
				}
				topReqTime.resetAll();
			}
		}
		if (topReqCpuTime != null) {
			synchronized (topReqCpuTime) {
				i = 0;
				while ((elem = topReqCpuTime.getElem(i++)) != null) {
					((ReqMonitor) elem.obj).freeRequest(1);
				}
				topReqCpuTime.resetAll();
			}
		}
		if (topReqOutData != null) {
			synchronized (topReqOutData) {
				i = 0;
				while ((elem = topReqOutData.getElem(i++)) != null) {
					((ReqMonitor) elem.obj).freeRequest(1);
				}
				topReqOutData.resetAll();
			}
		}

		// reqFirstTS and the user counters are left unchanged here; the rate calculation uses
		// resetReqTS instead.
		reqCompLevelDetail = 0;
		reqCompLevelMedium = 0;
		reqCompLevelBasic = 0;
		reqAccOutData = 0;
		reqAccInData = 0;
		reqAccOutDataFilled = 0;
		reqAccInDataFilled = 0;
		reqAccTime = 0;
		reqAccComp = 0;
		reqAccStatusEndForced = 0;
		reqAccStatusCompNotClosed = 0;
		reqAccStatusOk = 0;
		reqAccNr = 0;
		reqAccCpuTime = 0;
	}

	private static void resetReadyList() {
		ReqMonitor readyList;

		while ((readyList = getReadyList()) != null) {
			// Subtracting 0 leaves the top-list count unchanged, so the task is freed only if no
			// top list holds the request.
			readyList.freeRequest(0);
		}
	}

	protected RequestOverviewExt endRequest(int retOverview, int reqStatusParam,
			int dataLength, int reqCompParam,
			long currentTS, long elapsedTS, long cpuTS, int compLevel) {
		RequestOverviewExt reqOverview = null;
		boolean returnOverview;
		boolean provideTrace;

		active = false;
		// Elapsed and CPU times are the differences between the start snapshots from the
		// constructor and the snapshots passed in here.
		reqTime = mainTask.perfMeasure.getDifferenceElapsedTime(reqElapsedTS, elapsedTS);
		reqCpuTime = mainTask.perfMeasure.getDifferenceCpuTime(reqCpuTS, cpuTS);
		reqOutData = dataLength;
		reqComp = reqCompParam;
		reqStatus = reqStatusParam;
		reqCompLevel = compLevel;
		// if no user name has been assigned to the request so far,
		// a blank string is put into name now.
		if (userName == null)
			userName = " ";
		// Trace data is produced only if this request was started with tracing and the task's
		// trace check also passes.
		provideTrace = traceIsOn && mainTask.checkTrace(false);
		returnOverview = monitorIsOn
				&& (retOverview != ConfMonitor.REQOVERVIEWNONE);
		if (provideTrace || returnOverview) {
			reqOverview = getRequestOverview(retOverview, provideTrace);
		}

		if (provideTrace) {
			mainTask.provideTraceData(reqOverview);
		}
		// A monitored request keeps its task until freeRequest releases it. A request that is only
		// traced has no later consumer, so its task is freed here at once.
		if (monitorIsOn) {
			putReadyList(this);
			startCondenseThread(currentTS);
		} else if (traceIsOn) {
			mainTask.freeTask();
		}
		if (returnOverview) {
			// The header-only form drops the task details only after the trace consumer has
			// received the full overview.
			if (retOverview == ConfMonitor.REQOVERVIEWHEADER) {
				reqOverview.taskOverview = null;
			}
			return reqOverview;
		}
		return null;
	}

	protected void updComponents() {
		// The task's component count is added first; the first request counted sets reqFirstTS to
		// its start time.
		reqAccComp += mainTask.updComponents();
		if (reqFirstTS == 0) {
			reqFirstTS = reqTS;
		}
		reqAccNr++;
		reqAccTime += reqTime;
		if (mainTask.perfMeasure.availCpuTime()) {
			reqAccCpuTime += reqCpuTime;
		}
		if (reqOutData > 0) {
			reqAccOutDataFilled++;
			reqAccOutData += reqOutData;
		}
		switch (reqStatus) {
		case ConfMonitor.REQOK:
			reqAccStatusOk++;
			break;
		case ConfMonitor.REQCOMPNOTCLOSED:
			reqAccStatusCompNotClosed++;
			break;
		// Both too-many-components statuses count as a forced end; other statuses add only to
		// reqAccNr.
		case ConfMonitor.REQCOMPTOOMANYLOW:
		case ConfMonitor.REQCOMPTOOMANYHIGH:
			reqAccStatusEndForced++;
			break;
		default:
			break;

		}
		switch (reqCompLevel) {
		case ConfMonitor.COMPLEVELBASIC:
			reqCompLevelBasic++;
			break;
		case ConfMonitor.COMPLEVELMEDIUM:
			reqCompLevelMedium++;
			break;
		case ConfMonitor.COMPLEVELDETAIL:
			reqCompLevelDetail++;
			break;
		default:
			break;
		}
	}

	protected void updUser() {
		UserMonitor.updUser(userName, this);
	}

	/**
	 * Offers this request to all three top lists and returns true if any of them took it.
	 */
	protected boolean updTopRequests() {
		TopStruct newElem, replacedElem;
		boolean replaceOccured = false;

		newElem = new TopStruct();
		// The three lists are created together, so a check of topReqTime alone covers all of them.
		if (topReqTime == null) {
			topReqTime = new TopList(ConfMonitor.initNrTops, 0);
			topReqCpuTime = new TopList(ConfMonitor.initNrTops, 0);
			topReqOutData = new TopList(ConfMonitor.initNrTops, 0);
		}
		// set top requests for elapsed time
		synchronized (topReqTime) {
			newElem.value = reqTime;
			newElem.objName = reqName;
			// links to this object to save it's name and main attributes 
			// in case it becomes a top request
			newElem.obj = this;
			// A non-null result is treated as this request having entered the list. The element
			// returned may carry a displaced request, which then loses one top-list hold.
			replacedElem = topReqTime.insertElem(newElem);
			if (replacedElem != null) {
				replaceOccured = true;
				topListNr++;
				if (replacedElem.obj != null) {
					((ReqMonitor) replacedElem.obj).freeRequest(1);
				}
			}
		}

		// set top requests for cpu time
		synchronized (topReqCpuTime) {
			newElem.value = reqCpuTime;
			newElem.objName = reqName;
			// links to this object to save it's name and main attributes 
			// in case it becomes a top request
			newElem.obj = this;
			replacedElem = topReqCpuTime.insertElem(newElem);
			if (replacedElem != null) {
				replaceOccured = true;
				topListNr++;
				if (replacedElem.obj != null) {
					((ReqMonitor) replacedElem.obj).freeRequest(1);
				}
			}
		}

		// set top requests for outgoing data
		synchronized (topReqOutData) {
			// The same element object is reused, so its name and link to this request carry over
			// from the CPU-time step, and only the value changes.
			newElem.value = reqOutData;
			replacedElem = topReqOutData.insertElem(newElem);
			if (replacedElem != null) {
				replaceOccured = true;
				topListNr++;
				if (replacedElem.obj != null) {
					((ReqMonitor) replacedElem.obj).freeRequest(1);
				}
			}
		}
		return replaceOccured;
	}

	/**
	 * Synchronized per request, because the top lists and the ready-list drain can each subtract.
	 * For example, a request in two lists has a count of 2; it drops to 1 when it is displaced
	 * from one list, and to 0 on reset, which frees the task.
	 */
	protected synchronized void freeRequest(int topListSubtract) {
		topListNr -= topListSubtract;
		if (topListNr <= 0) {
			mainTask.freeTask();
		}
	}

	private RequestOverviewExt getRequestOverview(int retOverview, boolean provideTrace) {
		RequestOverviewExt reqOver;
		CompSingleOverviewExt[] compOverview = null;

		final int TASKNUM = 1;

		reqOver = new RequestOverviewExt();

		reqOver.userName = userName;
		reqOver.reqName = reqName;
		reqOver.reqStatus = reqStatus;
		reqOver.reqDescr = reqDescr;
		reqOver.reqTS = reqTS;
		reqOver.reqTime = reqTime;
		reqOver.reqCpuTime = reqCpuTime;
		reqOver.reqOutData = reqOutData;
		reqOver.reqComp = reqComp;
		reqOver.reqCompLevel = reqCompLevel;
		// The task part is built when all details are asked for, on the first call (the maximum
		// search below needs it), or for tracing.
		if (retOverview == ConfMonitor.REQOVERVIEWALL || overviewDone == false
				|| provideTrace) {
			reqOver.taskOverviewExt = new TaskOverviewExt[TASKNUM];
			reqOver.taskOverview = reqOver.taskOverviewExt;
			reqOver.taskOverviewExt[0] = new TaskOverviewExt();
			reqOver.taskOverviewExt[0].taskName = reqName;
			reqOver.taskOverviewExt[0].taskStatus = reqStatus;
			reqOver.taskOverviewExt[0].taskTS = reqTS;
			reqOver.taskOverviewExt[0].taskTime = reqTime;
			reqOver.taskOverviewExt[0].taskOutData = reqOutData;
			reqOver.taskOverviewExt[0].taskCpuTime = reqCpuTime;

			reqOver.taskOverviewExt[0].compOverviewExt = mainTask
					.getCompOverview(provideTrace);
			compOverview = reqOver.taskOverviewExt[0].compOverviewExt;
			reqOver.taskOverview[0].compOverview = compOverview;
		}
		// The first component serves as the starting maximum for net time and net CPU time. For
		// example, net times 5, 9 and 3 give 9 and that component's name. Outgoing data starts at
		// -1 and counts only components from index 1 with level above 0.
		if (overviewDone == false) {
			compNetCpuTime = 0;
			compNetCpuTimeName = " ";
			if (compOverview != null) {
				boolean availCpuTime = mainTask.perfMeasure.availCpuTime();
				compOutData = -1;
				compNetTime = compOverview[0].compNetTime;
				compNetTimeName = compOverview[0].compName;
				if (availCpuTime) {
					compNetCpuTime = compOverview[0].compNetCpuTime;
					compNetCpuTimeName = compOverview[0].compName;
				}
				// The loop is bounded by reqComp, the count given to endRequest, rather than by
				// the array length.
				for (int i = 1; i < reqComp; i++) {
					if (compOverview[i].compNetTime > compNetTime) {
						compNetTime = compOverview[i].compNetTime;
						compNetTimeName = compOverview[i].compName;
					}
					if (availCpuTime
							&& compOverview[i].compNetCpuTime > compNetCpuTime) {
						compNetCpuTime = compOverview[i].compNetCpuTime;
						compNetCpuTimeName = compOverview[i].compName;
					}
					if (compOverview[i].compOutData > compOutData) {
						if (compOverview[i].level > 0) {
							compOutData = compOverview[i].compOutData;
							compOutDataName = compOverview[i].compName;
						}
					}
				}
				// A -1 result means no component qualified for outgoing data, so its name becomes
				// a blank.
				if (compOutData == -1) {
					compOutDataName = " ";
				}
			} else {
				compNetTime = 0;
				compNetTimeName = " ";
				compOutData = 0;
				compOutDataName = " ";
			}
			overviewDone = true;
		}
		reqOver.compNetTime = compNetTime;
		reqOver.compNetTimeName = compNetTimeName;
		reqOver.compNetCpuTime = compNetCpuTime;
		reqOver.compNetCpuTimeName = compNetCpuTimeName;
		reqOver.compOutData = compOutData;
		reqOver.compOutDataName = compOutDataName;

		// A header-only request without trace loses all task details, including those built only
		// for the first-call maximum search.
		if (retOverview == ConfMonitor.REQOVERVIEWHEADER && provideTrace == false) {
			reqOver.taskOverview = null;
			reqOver.taskOverviewExt = null;
		}
		return reqOver;
	}
}
