package com.sap.spe.condmgnt.finding.exc;

import com.sap.vmc.exception.BaseRuntimeException;

/**
 * This exception isn't intended to be caught by an application. It could be thrown if a not supported business case occures.
 */
public class InvalidSupplementaryCondition extends BaseRuntimeException {
	/**
	 * An unchecked exception: callers are not forced to declare or catch it.
	 */
	public InvalidSupplementaryCondition(String msg) {
		super(msg);
	}
}
