package com.fenrivio.platform.ssc.ipc;

import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.Logon;

import java.util.Properties;

/**
 * Infrastructure information for use within Configuration or Catalog.
 *
 */
abstract class PropertiesRuntimeInformation implements RuntimeInformationDelegate {

	static final String JCO_CLIENT_LANG = "jco.client.lang";
	static final String JCO_CLIENT_CLIENT = "jco.client.client";
	static final String JCO_CLIENT_USER = "jco.client.user";

	/**
	 * Initialized before the subclass constructor runs, so createProperties must not depend on
	 * subclass fields.
	 */
	private final Properties properties = createProperties();
	protected DatabaseSystem dbSystem;

	protected PropertiesRuntimeInformation() {
	}

	/**
	 * <b>Must</b> implement a variant of DB configuration in inheritors.
	 * @return non-{@code null} reference to a {@link DatabaseSystem} implementation
	 */
	protected abstract DatabaseSystem createDatabaseSystem();

	/**
	 * Creates a properties object from SAP system setup (on-premise) or Cloud platform.
	 * @return non-{@code null} reference, at least providing values for {@link #JCO_CLIENT_CLIENT}, {@link #JCO_CLIENT_USER} and  {@link #JCO_CLIENT_LANG}
	 */
	protected abstract Properties createProperties();

	/**
	 * May be overridden to exchange the {@link Logon} implementation.
	 * @param props reference to the configuration holder
	 * @return logon information based on the given properties
	 */
	protected PropertiesLogon createLogon(final Properties props) {
		return new PropertiesLogon(props);
	}
	
	@Override
	public DatabaseSystem getDatabaseInfo() {
		// Locks the RFCRuntimeInformation class, so all subclasses share one monitor; the
		// unsynchronized read on return sees the value written inside the block in the same
		// thread.
		synchronized (RFCRuntimeInformation.class) {
			if (dbSystem == null) {
				// Created lazily once per instance; a null result is retried on the next call.
				dbSystem = createDatabaseSystem();
			}
		}
		
		return dbSystem;
	}

	@Override
	public ApplicationExecution getExecutionInfo() {
		// we do not support this information at this point
		return null;
	}

	@Override
	public ApplicationServerInstance getServerInfo() {
		// we do not support this information at this point
		return null;
	}

	@Override
	public ApplicationServerSystem getSystemInfo() {
		// we do not support this information at this point
		return null;
	}

	@Override
	public Logon getUserInfo() {
		// Builds a new Logon on every call, over the same Properties.
		return createLogon(this.properties);
	}

}
