/*
 * Holds a thread's application context read from a diagnostic buffer as six strings: client, user,
 * session id, request id, application name and component name. Equality and hashing use all six
 * fields, so two records read separately are equal when all their strings match.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadAppInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class ThreadAppInfoImpl implements ThreadAppInfo {
	private final String client;
	private final String user;
	private final String sessionId;
	private final String requestId;
	private final String appName;
	private final String compName;

	// ---------------------------------------------------------------------------------
	// ctor
	// ---------------------------------------------------------------------------------

	ThreadAppInfoImpl(DiagBufReader reader) throws IOException {
		reader.readNodeStart("ThreadAppInfo");

		// The six strings must be read in exactly this order to match the buffer layout; swapping
		// two lines would put values into the wrong getters without any error.
		client = reader.readString();
		user = reader.readString();
		sessionId = reader.readString();
		requestId = reader.readString();
		appName = reader.readString();
		compName = reader.readString();

		reader.readNodeEnd("ThreadAppInfo");
	}

	// ---------------------------------------------------------------------------------
	// impl of ThreadAppInfo
	// ---------------------------------------------------------------------------------

	@Override
	public String getClient() {
		return client;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public String getRequestId() {
		return requestId;
	}

	@Override
	public String getApplicationName() {
		return appName;
	}

	@Override
	public String getComponentName() {
		return compName;
	}

	@Override
	public int hashCode() {
		// XOR of the six string hashes, so equal records always get equal hashes because equals
		// compares the same fields. All six fields must be non-null, or a NullPointerException is
		// thrown here.
		return getClient().hashCode() ^
		       getUser().hashCode() ^
		       getSessionId().hashCode() ^
		       getRequestId().hashCode() ^
		       getApplicationName().hashCode() ^
		       getComponentName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Demands the exact same runtime class, so a subclass or another ThreadAppInfo
		// implementation is never equal to this object.
		if ((obj == null) || (obj.getClass().equals(getClass()) == false)) {
			return false;
		}
		else {
			ThreadAppInfo tmp = (ThreadAppInfo) obj;

			// Calls equals on the other object's fields, so a null field in obj throws a
			// NullPointerException.
			if (tmp.getClient().equals(getClient()) &&
			    tmp.getUser().equals(getUser()) &&
			    tmp.getSessionId().equals(getSessionId()) &&
			    tmp.getRequestId().equals(getRequestId()) &&
			    tmp.getApplicationName().equals(getApplicationName()) &&
			    tmp.getComponentName().equals(getComponentName())
			   ) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	@Override
	public String toString() {
		// Lists the fields in a fixed order that differs from the declaration order; a null field
		// is printed as null.
		StringBuffer buffer = new StringBuffer();

		buffer.append("ThreadAppInfoImpl [");
		buffer.append("application name=\"");
		buffer.append(getApplicationName());
		buffer.append("\", client=\"");
		buffer.append(getClient());
		buffer.append("\", componentName=\"");
		buffer.append(getComponentName());
		buffer.append("\", request identifier=\"");
		buffer.append(getRequestId());
		buffer.append("\", session identifier=\"");
		buffer.append(getSessionId());
		buffer.append("\", user=\"");
		buffer.append(getUser());
		buffer.append("\"]");

		return buffer.toString();
	}
}
