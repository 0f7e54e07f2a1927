/*
 * Wraps a root-cause throwable in an unchecked exception for text-related failures.
 */
package com.sap.spe.text;

import com.sap.vmc.exception.BaseRuntimeException;

public class TextRuntimeException extends BaseRuntimeException {
	
	public TextRuntimeException(Throwable rootCause) {
		super(rootCause);		
	}

}
