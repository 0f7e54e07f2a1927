package com.sap.custdev.projects.fbs.slc.ordermapper;

import com.sap.vmc.exception.BaseException;
import com.sap.vmc.localization.ResourceManager;

/**
 * Thrown by the order-mapping code, for example when a rich XML document does not start with
 * SOLUTION.
 */
public class OrderMapperException extends BaseException {

	/**
	 * Creates an exception without a message; the given text, method name and
	 * object string are not stored.
	 * @param text Description of what happened.
	 * @param methodName Full name of method which threw exception.
	 * @param obj String form of the object that was not processed.
	 */
	public OrderMapperException(String text, String methodName, String obj) {
	}

	/**
	 * Message only; no cause is attached.
	 */
	public OrderMapperException(String message) {
		super(message);
	}

	public OrderMapperException(String message, Throwable rootException) {
		super(message, rootException);
	}

	public OrderMapperException(String messageClass, int messageNumber,
			Object[] parameters, Throwable cause) {
		super(messageClass, messageNumber, parameters, cause);
	}

	/**
	 * Builds the message from the resource manager using the given message number.
	 */
	public OrderMapperException(ResourceManager msgrsc, String messageNumber) {
		super(msgrsc, messageNumber);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			Object parm) {
		super(msgrsc, messageNumber, parm);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			Throwable cause) {
		super(msgrsc, messageNumber, cause);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			Object[] parms, Throwable cause) {
		super(msgrsc, messageNumber, parms, cause);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			int parm) {
		super(msgrsc, messageNumber, parm);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			Object parm1, Object parm2) {
		super(msgrsc, messageNumber, parm1, parm2);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			Object parm1, Object parm2, Throwable cause) {
		super(msgrsc, messageNumber, parm1, parm2, cause);
	}

	public OrderMapperException(ResourceManager msgrsc, String messageNumber,
			Object parm1, Object parm2, Object parm3) {
		super(msgrsc, messageNumber, parm1, parm2, parm3);
	}

	
}
