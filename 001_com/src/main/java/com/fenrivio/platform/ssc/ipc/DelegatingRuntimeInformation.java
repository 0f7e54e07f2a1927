package com.fenrivio.platform.ssc.ipc;

import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.Logon;

import javax.annotation.Nonnull;

/**
 * Reference {@link RuntimeInformation} class for use within Configuration.
 * Delegates calls to available instance of {@link RuntimeInformationDelegate}.
 *
 */
public final class DelegatingRuntimeInformation extends RuntimeInformation {

	/**
	 * One delegate is shared by all instances; the field is static and unsynchronized, so it
	 * should be set once before any lookups.
	 */
	private static RuntimeInformationDelegate dlgt;

	/**
	 * Every accessor fails with IllegalStateException until setDelegate has been called.
	 */
	private static RuntimeInformationDelegate getDlgt() {
		if (dlgt == null) {
			throw new IllegalStateException("no delegate set");
		}
		return dlgt;
	}

	/**
	 * Registers a {@link RuntimeInformationDelegate} to provide runtime information.
	 * @param delegate provider of infrastructure information, must not be {@code null}
	 */
	public static void setDelegate(@Nonnull final RuntimeInformationDelegate delegate) {
		// A later call replaces the delegate for every instance, including ones already in use.
		dlgt = delegate;
	}

	@Override
	public DatabaseSystem getDatabaseInfo() {
		return getDlgt().getDatabaseInfo();
	}

	@Override
	public ApplicationExecution getExecutionInfo() {
		return getDlgt().getExecutionInfo();
	}

	@Override
	public ApplicationServerInstance getServerInfo() {
		return getDlgt().getServerInfo();
	}

	@Override
	public ApplicationServerSystem getSystemInfo() {
		return getDlgt().getSystemInfo();
	}

	@Override
	public Logon getUserInfo() {
		return getDlgt().getUserInfo();
	}

}
