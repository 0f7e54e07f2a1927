package com.fenrivio.platform.ssc.ipc;

import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.Logon;

/**
 * Definition of components required to detect the runtime environment for running against Configuration.
 */
public interface RuntimeInformationDelegate {

	/**
	 * Must define the database supporting Configuration with JDBC.
	 * 
	 * @return {@code null} allowed
	 */
	DatabaseSystem getDatabaseInfo();

	/**
	 * If supported, may provide detailed information about <i>this</i> JVM's runtime.
	 * 
	 * @return {@code null} allowed
	 */
	ApplicationExecution getExecutionInfo();

	/**
	 * If supported, may provide detailed information about <i>this</i> application instance.
	 * 
	 * @return {@code null} allowed
	 */
	ApplicationServerInstance getServerInfo();

	/**
	 * If supported, may provide detailed information about the application server's system.
	 * 
	 * @return {@code null} allowed
	 */
	ApplicationServerSystem getSystemInfo();

	/**
	 * Returns the {@link Logon} information for this application.
	 * 
	 * @return {@code null} allowed
	 */
	Logon getUserInfo();
}
