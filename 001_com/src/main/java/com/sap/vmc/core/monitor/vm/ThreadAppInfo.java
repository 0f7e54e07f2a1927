package com.sap.vmc.core.monitor.vm;

/**
 * The application a thread works for: client, user, session, request, application and component.
 */
public interface ThreadAppInfo {

	String getClient();

	String getUser();

	String getSessionId();

	String getRequestId();

	String getApplicationName();

	String getComponentName();
}
