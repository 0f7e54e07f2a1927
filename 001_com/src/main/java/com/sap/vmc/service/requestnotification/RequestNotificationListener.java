package com.sap.vmc.service.requestnotification;

import com.sap.vmc.session.Session;

/**
 * This is the listener interface that must be implemented in order
 * to receive request notifications
 * 
 * 
 */
public interface RequestNotificationListener
{
	/**
	 * A call to this method is triggered before a request
	 * is executed. It can be used to perform any system internal tasks
	 * like setting a thread local variable, for example. 
	 * @param requestData The request data. Typically it contains the uri of the resource.
	 * @param session The session. May be <code>null</code>. Note that a session is normally not created by default,
	 * so if a session is received here, it is either a retrieved session or a newly created. You have to check the
	 * <code>isNew()</code> method of the session to determine if a new session was created.
	 */
	void beginRequest( RequestData requestData, Session session );

	/**
	 * A call to this method is triggered after of a request is executed.
	 * It can be used to perform any system internal tasks
	 * like setting a thread local variable, for example. 
	 * @param requestData The request data. Typically it contains the uri of the resource.
	 * @param session The session. May be <code>null</code>. Note that a session is normally not created by default,
	 * so if a session is received here, it is either a retrieved session or a newly created. You have to check the
	 * <code>isNew()</code> method of the session to determine if a new session was created.
	 */
	void endRequest( RequestData requestData, Session session );
}
