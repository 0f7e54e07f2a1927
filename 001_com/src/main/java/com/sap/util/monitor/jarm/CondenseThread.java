package com.sap.util.monitor.jarm;

/**
 * In this thread only the static objects of the monitor are accessed or methods
 * of single objects are called that are completely synchronized and just accessing
 * the single object.
 */
class CondenseThread implements Runnable {
	// synchronize information
	private static Thread condenseThread;
	/**
	 * Shared between all runs; only the thread registered in condenseThread works through the
	 * ready list.
	 */
	private static long readyListStartTS;
	private static long readyListEndTS;
	private static int reqMonCount;

	private static boolean pause;
	private static Object pauseLockObj; 
	private static Object wakeUpObj;

	static {
		condenseThread = null;
		pause = false;
		pauseLockObj = new Object();
		wakeUpObj = new Object();
	}

	protected CondenseThread() {
		super();
	}
	
	/**
	 * Synchronized on the class together with start and stop, so the check is consistent with
	 * registration.
	 */
	protected static synchronized boolean condenseThreadActive() {	
		if ((condenseThread != null) && (condenseThread.isAlive() == true)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Registers the calling thread only if no live condense thread exists, which keeps at most one
	 * running loop.
	 */
	private synchronized static boolean thisThreadShouldStart() {
		if (((condenseThread != null) && (condenseThread.isAlive() == true)) == true) {
			return false;
		} else {
			condenseThread = Thread.currentThread();
			return true;
		}
	}

	private synchronized static void thisThreadShouldStop() {
		condenseThread = null;
	}

	/**
	 * This method pauses the condense thread.
	 * It pauses the condense thread latest when it has finished 
	 * the condense step for one request.
	 */
	protected static void pause() {
		// The empty synchronized block returns only once the running condense step has released
		// pauseLockObj; the flag is set first so that no new step begins.
		pause = true;
		/**
		 * waits until the condense thread is not active
		 * because it will release the lockObj when 
		 * it is done with condensing
		 */
		synchronized (pauseLockObj) {
		}
	}
	
	/**
	 * This method resumes the condense thread.  
	 */
	protected static void resume() {
		pause = false;
	}
	
	protected static void wakeUp() {
		synchronized (wakeUpObj) { 
			wakeUpObj.notify();
		}
	}

	public void run() {
		ReqMonitor readyList;

		if (thisThreadShouldStart() == true) {
			do {
				// One full pass over the ready list is done while holding pauseLockObj, so pause()
				// waits for it to finish.
				synchronized(pauseLockObj) {
					// here is the normal behavior of the condense thread
					reqMonCount = 0;
					readyListStartTS = System.currentTimeMillis();
					// this thread periodically goes through the list of requests and completes them
					while ((pause == false) && ((readyList = ReqMonitor.getReadyList()) != null)) { 
						readyList.updComponents();
						if (ConfMonitor.initUserSwitch == ConfMonitor.SWITCHON) {
							readyList.updUser();
						} 
						// A request that is not kept as a top request is freed right away.
						if (readyList.updTopRequests() == false) {
							readyList.freeRequest(IConfMonitor.REQOVERVIEWNONE);
						}
						reqMonCount++;	
					}
					if (pause == false) {
						// at the moment just go through the application servers and ask for the threadings and count information				
						ApplThreadMonitor.getApplThreads(true);
	
						// every time when we go through the list and there are requests to be written 
						// to external consumers we start these consumer threads 
						startConsumerThreads();
					} else {
						if (ConfMonitor.initLogLevel >= ConfMonitor.LOGLEVELDETAIL) {
							ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELDETAIL, 
								"CondenseThread: pause");
						}
					}							
					if (ConfMonitor.initLogLevel >= ConfMonitor.LOGLEVELDETAIL) {				
						readyListEndTS = System.currentTimeMillis();
						ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELDETAIL, 
							"CondenseThread: duration (ms): " + (readyListEndTS - readyListStartTS) + 
							", condensed requests: " + reqMonCount);
					}
				}
			} while(threadShouldContinue());
			thisThreadShouldStop();
		}
	}

	/**
	 * Always returns true, so after a sleep or an interrupt the loop keeps running; notify from
	 * wakeUp shortens the wait.
	 */
	private boolean threadShouldContinue() {
		try { 
			synchronized (wakeUpObj) {
				if (pause == false) {
					// With pause set the wait uses the pause interval, so the thread idles until
					// resume() clears the flag.
					wakeUpObj.wait(ConfMonitor.initCondenseSleep);
				} else {
					wakeUpObj.wait(ConfMonitor.initCondensePauseSleep);
				}
			} 
		} catch(InterruptedException e) {
			// ignored, the thread keeps running
		}		
		return true;
	}
	
	/**
	 * Walks the consumer chain from firstConsumer, giving every consumer the same time stamp.
	 */
	private void startConsumerThreads() {
		if (MonitorConsumer.firstConsumer != null) {
			MonitorConsumer nextConsumer = MonitorConsumer.firstConsumer;
			long currentTS = System.currentTimeMillis();

			do {
				nextConsumer.checkAndStart(currentTS);
				nextConsumer = nextConsumer.succ;			
			} while (nextConsumer != null);
		}
	}
	
}
