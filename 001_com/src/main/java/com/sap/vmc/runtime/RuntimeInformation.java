package com.sap.vmc.runtime;

import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.Logon;

/**
 * Information about the environment the code runs in: the user, the application server, its
 * system, the database and the running application. The implementation is the class named by the
 * system property <code>vmc.runtimeInformationImpl</code> (by default
 * com.sap.vmc.runtime.impl.RuntimeInformationImpl), as it stands at the first call; that instance
 * serves every later call.
 */
public abstract class RuntimeInformation {

	private static final String IMPLEMENTATION_PROPERTY = "vmc.runtimeInformationImpl";
	private static final String DEFAULT_IMPLEMENTATION = "com.sap.vmc.runtime.impl.RuntimeInformationImpl";

	private static RuntimeInformation instance;

	/**
	 * Synchronized, so only one instance is created even if threads make the first call at once. A
	 * failed load leaves instance null, so the next call tries again with the property as it then
	 * stands.
	 */
	public static synchronized RuntimeInformation getInstance() {
		if (instance == null) {
			String className = System.getProperty(IMPLEMENTATION_PROPERTY, DEFAULT_IMPLEMENTATION);
			try {
				// The class needs an accessible no-argument constructor. A class that is no
				// RuntimeInformation fails with ClassCastException, which is not wrapped.
				instance = (RuntimeInformation) Class.forName(className).newInstance();
			} catch (ClassNotFoundException ex) {
				throw new IllegalStateException("runtime information class " + className + " not found", ex);
			} catch (InstantiationException ex) {
				throw new IllegalStateException("runtime information class " + className + " cannot be instantiated", ex);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException("runtime information class " + className + " cannot be accessed", ex);
			}
		}
		return instance;
	}

	public abstract ApplicationExecution getExecutionInfo();

	public abstract ApplicationServerInstance getServerInfo();

	public abstract ApplicationServerSystem getSystemInfo();

	public abstract DatabaseSystem getDatabaseInfo();

	public abstract Logon getUserInfo();
}
