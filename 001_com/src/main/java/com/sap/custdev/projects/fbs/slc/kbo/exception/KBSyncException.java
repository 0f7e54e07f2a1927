/*
 * Exception whose only constructor hands its message text to the base class.
 */
package com.sap.custdev.projects.fbs.slc.kbo.exception;

import com.sap.vmc.exception.BaseException;

public class KBSyncException extends BaseException {

	public KBSyncException(String message) {
		super(message);
	}

}
