/*
 * Holds one IPC session's ID, KBO switch, data source name, database connection mode and ISO
 * language code. All values are set once in the constructor and exposed only through getters;
 * MonitoringResource uses the session ID as its table key.
 */
package com.sap.custdev.projects.fbs.slc.monitor;

import java.io.Serializable;

public class SessionData implements Serializable {

	private String kboSwitch;
	private String sessionId;
	private String dataSourceName;
	private String dbConnectionMode;
	private String isoLanguageCode;

	/**
	 * The argument order differs from the field order, since the session ID comes first.
	 */
	public SessionData(String sessionId, String kboSwithc,
			String addDataSurce, String dbConnectionMode, String isoLanguageCode) {
		super();
		kboSwitch = kboSwithc;
		this.sessionId = sessionId;
		dataSourceName = addDataSurce;
		this.dbConnectionMode = dbConnectionMode;
		this.isoLanguageCode = isoLanguageCode;
	}

	public String getKboSwitch() {
		return kboSwitch;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getDbConnectionMode() {
		return dbConnectionMode;
	}

	public String getIsoLanguageCode() {
		return isoLanguageCode;
	}
	
	
}
