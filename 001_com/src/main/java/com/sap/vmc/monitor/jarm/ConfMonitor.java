package com.sap.vmc.monitor.jarm;

import java.util.Properties;

 /**
  * JARM reconfiguration-interface.
  * <br/>
  * JARM monitor functionality consists of serveral interfaces:
  * <br/>
  * {@link TaskMonitor} - data collection across request, threads and code layers, used directly by instrumented code.
  * <br/>
  * {@link OverviewMonitor} - overview about JARM data and reset functionality for counters.
  * <br/>
  * {@link ConfMonitor} - reconfigure the current monitor settings.
  * <br/>
  * {@link JarmRegistration} - functions to register/deregister as delegates to JARM.
  *
  */
 
 public class ConfMonitor implements IConfMonitor {
 
 
 	/**
 	 * Set only through setDelegates. Every static method in this class forwards to it, so calling
 	 * any of them before setDelegates runs ends in a NullPointerException.
 	 */
 	private static IConfMonitorDelegate delegate;
 	
 	/**
 	 * Activate the monitor and the tracing.<br/>
 	 * Irreversible - in case of memory overflow or time-out in no more tasks are
 	 * initiated and the internal monitor switches irreversible to OFF.
 	 */
 	static public void setMonitorOn() {
 		// Switching on is handed to the delegate. The irreversible switch to OFF described above
 		// is the delegate's rule; nothing in this class enforces it.
 		delegate.setMonitorOn();
 	}
 
 	/**
 	 * Deactivate the monitor and the tracing.<br/>
 	 * Irreversible - in case of memory overflow or time-out in no more tasks are
 	 * initiated and the internal monitor switches irreversible to OFF.
 	 */
 	static public void setMonitorOff() {
 		delegate.setMonitorOff();
 	}
 
 	/**
 	 * read monitoring swith value.
 	 */
 	static public boolean getMonitorSwitch() {
 		// Returns the delegate's current switch state. This class keeps no copy of it.
 		return delegate.getMonitorSwitch();
 	}
 
 	/**
 	 * read component-level.
 	 */
 	static public int getComponentLevel() {
 		return delegate.getComponentLevel();
 	}
 
 	/**
 	 * read component-trace-level.
 	 */
 	static public int getComponentTraceLevel() {
 		return delegate.getComponentTraceLevel();
 	}
 
 	/**
 	 * Get the current properties of the monitor.<br/>
 	 *
 	 * @return		Properties
 	 */
 	static public Properties getProperties() {
 		// Whether the returned Properties is a live view or a copy depends on the delegate.
 		return delegate.getProperties();
 	}
 
 	/**
 	 * Set the properties (if possible) for the monitor (JARM).<br/>
 	 * @exception  MonitorException General Jarm exception
 	 * @param props  properties
 	 */
 	static public void setJ2eeProperties(Properties props) throws MonitorException {
 		// A MonitorException raised by the delegate passes straight to the caller.
 		delegate.setJ2eeProperties(props);
 	}
 
 	/**
 	 * Set the properties (if possible) for the monitor (JARM).<br/>
 	 * @exception  MonitorException General Jarm exception
 	 * @param props  properties
 	 */
 	static public void setProperties(Properties props) throws MonitorException {
 		// Unlike setJ2eeProperties, this goes to the delegate's own setProperties. Both may throw
 		// MonitorException.
 		delegate.setProperties(props);
 	}
 
 	/**
 	 * Set description for the component.<br/>
 	 *
 	 * @param compName		name of the component
 	 * @param compDescr		Description for that component.
 	 */
 	static public void setCompDescription(String compName, String compDescr) {
 		delegate.setCompDescription(compName, compDescr);
 	}
 
 	/**
 	 * Set property-accumulator/condenser for the component.<br/>
 	 * Hint: The names of the components are defined inside JAVA by the
 	 *   			users of the monitor. Therefore many component names will
 	 *				be separated by the change of the java classes
 	 *  Parameter propImpl may be null meaning: delete accumulator/condenser for that
 	 * component (reason: if the provider of the accumulator/condenser is deployed twice
 	 * the provider should delete his accumulator/condenser at application-exit).
 	 *
 	 * @param compName   	name of the component
 	 * @param propImpl     interface-object of the component with accumulator/condenser-methods
 	 */
 	static public void setCompProps(String compName, ICompProperties propImpl) {
 		// A null propImpl is passed through, and the delegate reads it as a request to remove the
 		// accumulator or condenser for compName.
 		delegate.setCompProps(compName, propImpl);
 	}
 
 	static public boolean registerDataRecipient(IJarmDataRecipient dataRecip) {
 		// The boolean result comes from the delegate. This class adds no rule of its own for
 		// repeated registration.
 		return delegate.registerDataRecipient(dataRecip);
 	}
 
 	static public boolean deRegisterDataRecipient(IJarmDataRecipient dataRecip) {
 		// The recipient is matched by the delegate, so pass the same object that was registered.
 		return delegate.deRegisterDataRecipient(dataRecip);
 	}
 	
	  /**
	   * Returns memory consumed by condensed data
	   * 
	   * @return size of condensed data in bytes
	   */
	static public long getJarmCondensedDataSize() {
		// Size in bytes as the delegate reports it.
		return delegate.getJarmCondensedDataSize();
	}
 
	  /**
	   * Returns memory consumed by collected data
	   * 
	   * @return size of collected data in bytes
	   */
	static public long getJarmCollectedDataSize() {
		return delegate.getJarmCollectedDataSize();
	}
 
	  /**
	   * Returns memory consumed by top requests
	   * 
	   * @return size of top requests data in bytes
	   */
	static public long getJarmTopRequestsSize() {
		return delegate.getJarmTopRequestsSize();
	}
 
	/**
	 * Set the server delegates. For internal use only.<br/>
	 */
	static protected void setDelegates(IConfMonitorDelegate delegateConfM,
										 ITaskMonitorDelegate delegateTaskM,
										 IOverviewMonitorDelegate delegateOverviewM,
										 IJarmRegistrationDelegate delegateRegistration) {
		// Installs all four facades in one call, because ConfMonitor, TaskMonitor, OverviewMonitor
		// and JarmRegistration each forward to their own static delegate. A null argument leaves
		// that facade unusable.
		delegate = delegateConfM;
		TaskMonitor.delegate = delegateTaskM;
		OverviewMonitor.delegate = delegateOverviewM;
		JarmRegistration.delegate = delegateRegistration;
	}

}
