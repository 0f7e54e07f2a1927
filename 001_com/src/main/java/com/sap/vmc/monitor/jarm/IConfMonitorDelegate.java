/*
 * Receives every static ConfMonitor call, arguments and results unchanged, from the instance
 * ConfMonitor.setDelegates installs. Until that call sets it, every ConfMonitor method fails with
 * NullPointerException.
 */
package com.sap.vmc.monitor.jarm;

import java.util.Properties;

public interface IConfMonitorDelegate {

	void setMonitorOn();

	void setMonitorOff();

	boolean getMonitorSwitch();

	int getComponentLevel();

	int getComponentTraceLevel();

	Properties getProperties();

	/**
	 * MonitorException from either setter propagates unchanged through ConfMonitor to its caller.
	 */
	void setJ2eeProperties(Properties props) throws MonitorException;

	void setProperties(Properties props) throws MonitorException;

	void setCompDescription(String compName, String compDescr);

	void setCompProps(String compName, ICompProperties propImpl);

	boolean registerDataRecipient(IJarmDataRecipient dataRecip);

	boolean deRegisterDataRecipient(IJarmDataRecipient dataRecip);
	
	long getJarmCondensedDataSize();
	
	long getJarmCollectedDataSize();
	
	long getJarmTopRequestsSize();

}
