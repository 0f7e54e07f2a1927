package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

/**
 * Interface for partner-package which partner-implementing class must implement.<br/>
 */
public interface IJarmListener extends Serializable {

	/**
	 * LEVELBASIC is the lowest - any level is under the given active level.<br/>
	 * @see #LEVELBASIC
	 * @see #LEVELMEDIUM
	 * @see #LEVELDETAIL
	 */
	public static final int LEVELBASIC = 0,LEVELMEDIUM = 1,LEVELDETAIL = 2;

	/**
	 * Called by Jarm to notify, that the request starts<br/>
	 * Called for each registered partner - this implementation is responsible for
	 *  condensing all partner-data for one request and returning them at end-request-time.<br/>
	 *  <br/>
	 *  Remark: the user name is written to the monitor as first component - if
	 *  the partner want to get the user name as own level it could get it with a 
	 *  TaskMonitor-call.
	 *  
	 * @param jMonitorObj		TaskMonitor -object to get further data at request/component-time.
	 * @param reqName			Basic name of this request
	 * @param detailLevel		detailLevel given at registration time
	 * @return			one object until the end of the end of request is called from the partner
	 *   
	 */
	public Serializable startRequest(IMonitor jMonitorObj, String reqName, int detailLevel);
   
	/**
	 * Called by Jarm to notify, that the requests ends.<br/>
	 * Remark: called only when fWithOverview is true
	 * @param reqObject  data returned by startRequest() and then condensed in startComponent()/endComponent()
	 * @return data condensed during the request by the listener and condenses with reqObject for the same reguest.
	 */
	public Serializable endRequest(Object reqObject, String reqName);
   
   
	/**
	 * Called by Jarm to notify, that a component starts.<br/>
	 * Called for each registered partner - the partner-implementation is responsible
	 * for managing and condensing all partner-data for all requests.<br/>
	 * The partner-implementation gets the information of the component-list of the requests
	 *  in it's own way.<br/>
	 * <br/>
	 * Remark: when the partner implementation requires the stack-list these data
	 * could be get via several API-calls during the startComponent call in the same thread.
	 * <br/>
	 * @param reqObject         one object for each request  - same as given by startRequest and
	 *   possible condensing until the current time.
	 * @param compName          Basic name of this component
	 * @param compDescr         Description of this component
	 */
	public void startComponent(Object reqObject, String compName, String compDescr);
   
	/**
	 * Called by Jarm to notify, that a component ends.<br/>
	 * Called for each registered partner - the partner-implementation is responsible
	 * for managing and condensing all partner-data for all requests.<br/>
	 * The partner-implementation gets the information of the component-list of the requests
	 *  in it's own way.<br/>
	 * <br/>
	 * Remark: when the partner implementation requires the stack-list these data
	 * could be get via several API-calls during the endComponent-method in the same thread.
	 * <br/>
	 * @param reqObject         one object for each request  - same as given by startRequest and
	 *     possible condensing until the current time.
	 * @param compName          Basic name of this component
	 * @return             one object until the end of the end of request is called from the partner
	 */

	public Serializable endComponent(Object reqObject, String compName, String actAction, boolean fWithException);
  
}
