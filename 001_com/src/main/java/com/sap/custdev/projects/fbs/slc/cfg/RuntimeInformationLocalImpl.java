/*
 * Supplies runtime information for local use: database info is created on first request and
 * cached, user info is a new LogonInfoLocal on each call, and execution, server and system info
 * are null.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.sxe.db.CustomDatabaseInfo;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.Logon;

public class RuntimeInformationLocalImpl extends RuntimeInformation {

	private static Location _location = 
		Location.getLocation(RuntimeInformationLocalImpl.class);

	private DatabaseSystem dbSystem = null;

	@Override
	public DatabaseSystem getDatabaseInfo() {
		// The class-wide lock makes concurrent first calls create a single CustomDatabaseInfo.
		synchronized (RuntimeInformationLocalImpl.class) {
			if(dbSystem == null){
				dbSystem = new CustomDatabaseInfo();
				if(dbSystem == null){
					_location.warningT("dbSystem = null");
				}
			}
		}
		return dbSystem;
	}

	@Override
	public ApplicationExecution getExecutionInfo() {
		return null;
	}

	@Override
	public ApplicationServerInstance getServerInfo() {
		return null;
	}

	@Override
	public ApplicationServerSystem getSystemInfo() {
		return null;
	}

	@Override
	public Logon getUserInfo() {
		// A new object is created on each call and not cached.
		return new LogonInfoLocal();
	}

}
