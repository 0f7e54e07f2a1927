package com.sap.vmc.session;

import java.util.Iterator;

/**
 * The interface for accessing session data.
 */
public interface SessionData {
	
	/**
	 * Returns the session ID of this session.
	 */
	public String getId();

	/**
	 * Returns the name of the application that created this session.
	 */
	public String getAppName();

	/**
	 * Returns the time when the session was created, measured 
	 * in milliseconds since the midnight January 1, 1970 GMT.
	 */
	public long getCreationTime();

	/**
	 * Returns the last time the session was accessed, 
	 * measured in milliseconds since the midnight January 1, 1970 GMT.
	 */
	public long getLastAccessedTime();

	/**
	 * Returns a boolean value indicating whether this session is new. That is, if 
	 * invalidate() ist called before isNew().
	 */
	public boolean isNew();
	
	/**
	 * Returns the current timeout period (in ms). A call of this method does not
	 * affect the last access time. If a timeout period of zero or a negative value has been set, the
	 * session will not time out, i.e. it stays alive until that is explicitely invalidated.
	 */
	public long getTimeout();

	/**
	 * Sets the timeout period of the session.
	 */
	public void setTimeout(long timeout);

	/**
	 * Causes that an object identified by an name is bound to a session session. 
	 * The stored name-value is related with this session.
	 */
	public void setAttribute(String name, Object value);

	/**
	 * Causes that an object identified by an name is returned. The name
	 * must correspond to a name that was used when the object was bound to a session.<BR>
	 * Note that there is no guarantee regarding the serialisation 
	 * (binary compatibility during deserialization) of session objects. So 
	 * getAttribute() may return unusable objects (therefore you need to protect 
	 * this call with a try/catch).
	 */
	public Object getAttribute(String name);

	/**
	 * Returns a list of the names of the attributes.
	 */
	public Iterator getAttributeNames();

	/**
	 * Causes that an object identified by an name is removed from a session.
	 */
	public Object removeAttribute(String name);

	/**
	 * Returns a boolean value indicating whether this session is valid. That is, if 
	 * invalidate() was called before, this method returns false.
	 */
	public boolean isValid();

}
