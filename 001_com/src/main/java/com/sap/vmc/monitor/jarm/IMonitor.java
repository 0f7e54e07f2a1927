package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

/**
 * Interface definition for the application-monitor (JARM).
 * 
 * @see com.sap.vmc.monitor.jarm.TaskMonitor
 */
public interface IMonitor {

    /**
	* Mark end of task.<br/>
	* The task could be the initial-execution, a exception-entry or any longer running action.
	* <br/> The name should be the same as given with startTask. <br/><br/>
	*   <b><u>Warnings</b></u>: <br/>
	*   1) Be careful: task-names mustn't be used with different meaning
	*      in different classes allthough that might be sensefull.
	*      <br/> That cause the problem (e.g. call of the task by other classes) the task-name
	*      should be a combination of class- and function-name.
	*   2) Be careful: a number-extension is used by DSR/JTS multiple calls of the
	*      same component in the call-tree.
	*      <br/> So don't use this again.
	* 
	* @param	reqName	name of the request
	*/
	public void endRequest(String reqName);

    /**
     * Mark end of task and supply the length of the result-data.
     * <p>
     * Remark: 
     * the data-length is intended to indicate, that all (expensive) actions are
     * finished for this component/request - when detecting this transmitting the data
     * to other servers may be parallel (e.g. after expensive
     * rendering or after long running DB-requests) instead of sequential.
     * <p>
     * So consider: supplying the length means: 
     *     a) all component-related action are done (e.g. final rendering, DB-access, etc.) 
     *     b) deliver result now also to the transport-layer (maybe via other servers).
     * <p> 
     * Like all data-length-related functions in monitor the given data-length may be undefined
     * (= UNDEFDATA)
     * which will be indicate that those data are unkown a corresponding total size is
     * undefined.
     * 
     * @param	reqName	name of the request
     * @param	dataLength	Number of bytes already put out at end of this request
     */
    public void endRequest(String reqName, int dataLength);
	
	/*
	* Mark end of request - return the data condensed from all component below the request.
	*                 <br/> The request object itself managed in monitor very like components. 
	* <br/>
	* @param	reqName	name of the request
	* @param retOverview flag indcate construction
	*
	* @return	RequestOverview with retOverview-flag-depending detail-level
	*/
	public RequestOverview endRequest(int retOverview, String reqName);

	/**
	 * Same as the three-argument form, with the number of bytes already put out. UNDEFDATA means
	 * the length is unknown.
	 */
	public RequestOverview endRequest(int retOverview, String reqName, int dataLength);


	/**
	 * Mark the start of a component.<br/>
	 * The request is treat as component (sub-) top level = 0 by start. <br/> 
	 * at normal exit: use the endComponent-methods. <br/> 
	 * at exception-exit: partner towards all components between start and end. <br/> 
	 * Remarks:
	 * <br/> 1) Handle only if JARM-support avaliable - so call before with OK-flag.
	 * <br/> 2) Be careful: a number-extension is used by DSR/JTS multiple calls of the
	 *        same component in the call-tree.  So don't use this at start/end again. 
	 * 
	 * @param compName			name of the component - should be fix-defined not running-number
	 */
	public void startComponent(String compName);

	/**
	 * Mark the start of a component with level.<br/>
	 * if the level filter is set to low this task will not be instrumented.
	 * <br/>
	 * @param compLevel		ComponentLevel of the component (basic/detail/deep)
	 * @param compName			name of the component - should be fix-defined not running-number
	 */			
	public void startComponent(int compLevel, String compName);
 
	/**
	 * Mark the end of a component.<br/>
	 * A check, if all components are given correctly by start/end-combinations
	 * possible using trigger- and exit-position-counter.
	 * <br/><br/> 
	 * Remarks:
	 * <br/> 1) Also handle only if JARM-support avaliable - so call before without OK-flag.
	 * <br/> 2) Be careful: a number-extension is used by DSR/JTS multiple calls of the
	 *        same component in the call-tree.  <br/> So don't use this at start/end again.
	 * 
	 *  @param		compName	name of the component
	 */
	public void endComponent(String compName);
	
    /**
     * Mark end of task and supply the length of the result-data.
     * <p>
     * Remark: 
     * the data-length is intended to indicate, that all (expensive) actions are
     * finished for this component/request - when detecting this transmitting the data
     * to other servers may be parallel (e.g. after expensive
     * rendering or after long running DB-requests) instead of sequential.
     * <p>
     * So consider: supplying the length means: 
     *     a) all component-related action are done (e.g. final rendering, DB-access, etc.) 
     *     b) deliver result now also to the transport-layer (maybe via other servers).
     * <p> 
     * Like all data-length-related functions in monitor the given data-length may be undefined
     * (= UNDEFDATA)
     * which will be indicate that those data are unkown a corresponding total size is
     * undefined.
     *  
     * @param		compName	name of the component
     * @param		dataLength	Number of bytes already put out at end of this component   
     */
    public void endComponent(String compName, int dataLength);
        
	/**
	 * Mark the end of a component with the provided properties of the component.<br/>
	 * A check, if all components are given correctly by start/end-combinations also possible 
	 * using trigger- and exit-position-counter.
	 * <br/><br/> 
	 * Remarks:
	 * <br/> 1) If this call-version is used, the interface {@link com.sap.vmc.monitor.jarm.ICompProperties}
	 *        must be implemented by all components delivering such data to the monitor. 
	 * <br/> 2) See also the warning in the call-version with only the component-name. 
	 *       {@link #endComponent(String, int, Serializable)}
	 * 
	 * @param	compName    name of the component
	 * @param	compProps		properties of the component-handler
	 */
	public void endComponent(String compName, Serializable compProps);
 
    /**
     * Mark end of task with the provided properties of the component and supply the length of the result-data.
     * <p>
     * Remarks:
     * <br/> 1) See also the warning in the call-version with only the component-name. 
     *       {@link #endComponent(String, Serializable)}
     * <br/> 2) the data-length is intended to indicate, that all (expensive) actions are
     * finished for this component/request - when detecting this transmitting the data
     * to other servers may be parallel (e.g. after expensive rendering or after long 
     * running DB-requests) instead of sequential.
     * <br/> So consider: supplying the length means: 
     * <br/>    a) all component-related action are done (e.g. final rendering, DB-access, etc.) 
     * <br/>    b) deliver result now also to the transport-layer (maybe via other servers).
     * <br/> Like all data-length-related functions in monitor the given datalength may be undefined
     * (= UNDEFDATA) which will be indicate that those data are unkown a corresponding total size is
     * undefined.
     * <p> 
     * 
     * 
     * @param 		compName	name of the component
     * @param       dataLength	Number of bytes already put out at end of this request  
     * @param 		compProps		properties returned by the user-part
     */
    public void endComponent(String compName, int dataLength, Serializable compProps);
        
	/**
	 *  Mark the end of a component with level.<br/>
	 * A check, if all components are given correctly by start/end-combinations
	 * possible using trigger- and exit-position-counter.
	 * <br/><br/> 
	 * Remarks:
	 * <br/> 1) Also handle only if JARM-support avaliable - so call before without OK-flag.
	 * <br/> 2) Be careful: a number-extension is used by DSR/JTS multiple calls of the
	 *        same component in the call-tree.  <br/> So don't use this again.
	 * @param compLevel		ComponentLevel of the component (basic/detail/deep)
	 * @param compName			name of the component - should be fix-defined not running-number 
	 */			
	public void endComponent(int compLevel, String compName);
	
	/**
	 * Level-filtered end that also supplies the output length. The level should match the one
	 * given to startComponent.
	 */
	public void endComponent(int compLevel, String compName, int dataLength);

	/**
	 * Mark the end of a component with level and the provided properties of the component.<br/>
	 * @param compLevel		ComponentLevel of the component (basic/detail/deep)
	 * @param compName			name of the component - should be fix-defined not running-number 
	 * @param 		compProps		properties returned from the user-part.
	 */			
	public void endComponent(int compLevel, String compName, Serializable compProps);

    /**
     * Combines a level, a data length and properties. The rules of the shorter forms apply to each
     * of them.
     */
    public void endComponent(int compLevel, String compName, int dataLength, Serializable compProps);

	/**
	 * Set an action describing any change acc. to the object given.
	 * @param		action  	action is logged for each component
	 */
	public void compAction(String compName, String action);

	/**
	 * Set an action describing any change acc. to the object given.
	 * @param		action  	action is logged for each component
	 */
	public void compAction(int compLevel, String compName, String action);

	/**
	 * Assert, that the current request/userId is traced 
	 *   i.e. regestered in JARM for full data-logging
	 *   
	 * Can ONLY be called from the same thread immediatly after startComponent(),
	 *  endComponent() or setUser().
	 * Simply used to avoid expensive string-construction.
	 * @return		true if JARM will treat this request
	 */
	public boolean isJarmActiveForRequest();

	/**
	 * read monitoring swith value.
	 */
	public boolean getMonitorSwitch();

	/**
	 * if true trace is executed.
	 */
	public boolean getTraceSwitch();

	/**
	 * read component-level.
	 */
	public int getComponentLevel();

	/**
	 * get the name of the user belongig to the request the thread is working for.
	 */
	public String getUser();

	/**
	 * get the name of the request.
	 */
	public String getReqName();

	/**
	 * get the time-stamp of the request.
	 */
	public long getReqTS();

	/**
	 * call-back at user-set-time to forward the user-name to the monitoring-server.
	 *
	 * @param		userName
	 */
	public void setUser(String userName);

	/**
	 * Set the description of the request and component.
	 * Description of the request is the app-server-specific description -
	 * that may be different from the "normal" name and is mostly more technical.
	 * Description of the components is always application-specific -
	 * that is mostly more functional oriented to the user (not the developer).
	 * This description is given for *all* requests (without the "onetime" ID
	 * of java-components) and so should't be to long (less than 100 bytes).
	 *
	 * @param		descr		description
	 */
	public void setDescription(String descr);

	/**
	 * Directly set the component-level.
	 * Warning: false usage of this method may cause inconsistencies with start/end at exception-entry!
	 * On Exception, all components on the stack-frame are deleted ignoring the real startComponent-number!
	 * Inconsistencies are easily avoided by setting the own component-level always first and then
	 * reset them again after processing the intended component ends.
	 *
	 * @param		compLevel	component-level
	 */
	public void setComponentLevel(int compLevel);
}
