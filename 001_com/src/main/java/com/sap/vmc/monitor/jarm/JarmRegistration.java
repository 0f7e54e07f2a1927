package com.sap.vmc.monitor.jarm;

 /**
  * JARM registration-interface.
  * <br/>
  * JARM monitor functionality consists of serveral interfaces:
  * <br/>
  * {@link TaskMonitor} - data collection across request, threads and code layers, used directly by instrumented code.
  * <br/>
  * {@link OverviewMonitor} - overview about JARM data and reset functionality for counters.
  * <br/>
  * {@link ConfMonitor} - reconfigure the current monitor settings.
  * <br/>
  * {@link JarmRegistration} - functions to register/deregister as delegates to JARM.<br>
  * <br/>
  * @see com.sap.vmc.monitor.jarm.IJarmListener
  * @see com.sap.vmc.monitor.jarm.IStatProps
  * @see com.sap.vmc.monitor.jarm.IJarmPropsId
  */
 public class JarmRegistration {
 
 	/**
 	 * Assigned by ConfMonitor.setDelegates. Calls made before that throw a NullPointerException.
 	 */
 	protected static IJarmRegistrationDelegate delegate;
 	
 	/**
 	 * register own partner-implementation in JARM (e.g.: JTS, Log-writer).<br/>
 	 * Without using statistic-properties.<br/>
 	 *
 	 * @param listenerName		partner-designation used only in the display-list and debug list
 	 * @param iJarmObj				Object with listener-implementation to be in height of the monitoring calls 
 	 * @return									false, if the same listener yet exists with same properties;<br/>  
 	 *												true if the partner ist registered (no further informations are returned)	 
 	 */
 	static public boolean registerPartner(String listenerName, IJarmListener iJarmObj) {
 		// A false result means this listener is already registered. Nothing is added in that case.
 		return delegate.registerPartner(listenerName, iJarmObj);
 	}
 	
 	/**
 	 * register own partner-implementation in JARM (e.g.: JTS, Statistic-Server).
 	 * <br/>
 	 * With using statistic-properties.
 	 *
 	 * @param partnerName		partner-designation used only in the display-list and debug list
 	 * @param iJarmObj				Object with statistic-partner-implementation
 	 * @param properties				Object with statistic-properties-implementation
 	 * @return									null, if the same partner-implementation-object yet exists and isn't removed;<br/>  
 	 *												an object reference with help-objects otherwise	 
 	 */
 	static public IJarmPropsId registerPartner(String partnerName, IJarmListener iJarmObj, IStatProps properties) {
 		// A null result means the same partner object is still registered. Otherwise keep the
 		// returned IJarmPropsId for the partner's use.
 		return delegate.registerPartner(partnerName, iJarmObj, properties);
 	}
 	
 	/**
 	 * De-register own partner-implementation in JARM (e.g.: JTS, Log-writer).<br/>
 	 *
 	 * @param listenerID		listener-ID delivered at registration time<br/>  
 	 * @return									true, if right listener-ID -> de-registration done - false otherwise	 
 	 */
 	static public boolean deRegisterPartner(String listenerID) {
 		// Pass the listener ID handed out at registration. An unknown ID yields false.
 		return delegate.deRegisterPartner(listenerID);
 	}
 
 }
