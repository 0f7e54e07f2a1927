package com.sap.util.monitor.jarm;

/*
 * This class is also used a placeholder in case the jarm should not be used for this request
 */
class DummyMonitor implements IMonitor {

	/**
	 * No-op implementation of IMonitor, used when the monitor is off or not active for a request.
	 */
	protected DummyMonitor() {
		super();
	}

	/** 
	 * Delegates to endRequest(int, String, int).
	 */
	public void endRequest(String reqName) {
		// All endRequest overloads end in the four-argument variant, so only that one has any
		// effect.
		endRequest(IConfMonitor.REQOVERVIEWNONE, reqName, IConfMonitor.UNDEFDATA);
	}

	/** 
	 * Delegates to endRequest(int, String, int).
	 */
	public void endRequest(String reqName, int dataLength) {
		endRequest(IConfMonitor.REQOVERVIEWNONE, reqName, dataLength);
	}

	/** 
	 * This method returns just null.
	 */
	public RequestOverview endRequest(int retOverview, String reqName) {
		return endRequest(retOverview, reqName, IConfMonitor.UNDEFDATA);
	}

	/** 
	 * This method returns just null.
	 * It only starts the condense thread.
	 */
	public RequestOverview endRequest(int retOverview, String reqName, int dataLength) {
		// The only action of this monitor is to start the condense thread, so condensing still
		// happens for earlier requests; null means no overview.
		ReqMonitor.startCondenseThread(System.currentTimeMillis());
   		return null;
	}

	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void startComponent(String compName) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void startComponent(int compLevel, String compName) {
	}
		
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(String compName) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(String compName, int dataLength) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(String compName, Object compProps) {
	}
    /** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(String compName, int dataLength, Object compProps) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(int compLevel, String compName) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(int compLevel, String compName, int dataLength) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(int compLevel, String compName, Object compProps) {
	}
    /** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void endComponent(int compLevel, String compName, int dataLength, Object compProps) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void compAction(String compName, String action) {		
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void compAction(int compLevel, String compName, String action) {
	}

	/** 
	 * This method just returns false. 
	 */
	public boolean isJarmActiveForRequest() {
		// Tells callers to skip instrumentation work for this request.
		return false;
	}
	
	/** 
	 * This method just returns false. 
	 */
	public boolean getMonitorSwitch() {		
		return false;
	}
	/** 
	 * This method just returns false. 
	 */
	public boolean getTraceSwitch() {
		return false;
	}
	/** 
	 * This method just returns the initial setting. 
	 */
	public int getComponentLevel() {
		// Returns the configured level, not a value set on this object, because setComponentLevel
		// does nothing here.
		return ConfMonitor.initCompLevel;
	}
	/** 
	 * This method just returns " ". 
	 */
	public String getUser() {
		return IConfMonitor.NAMENOTSET;
	}
	/** 
	 * This method just returns " ". 
	 */
	public String getReqName() {
		return IConfMonitor.NAMENOTSET;
	}
	/** 
	 * This method just returns UNDEFTIME. 
	 */
	public long getReqTS() {
		return IConfMonitor.UNDEFTIME;
	}

	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void setUser(String userName) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void setDescription(String descr) {
	}
	/** 
	 * This method is empty because the Dummy Monitor just does nothing 
	 */
	public void setComponentLevel(int compLevel) {
	}
    
}
