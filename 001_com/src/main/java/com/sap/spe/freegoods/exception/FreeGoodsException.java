/*
 * Free goods exception that passes message class, number, parameters and cause unchanged to
 * BaseException.
 */
package com.sap.spe.freegoods.exception;

import com.sap.vmc.exception.BaseException;

public class FreeGoodsException extends BaseException {

	public FreeGoodsException(String messageClass, int messageNumber, Object[] params,
		Throwable ex) {
		super(messageClass,messageNumber, params, ex);
	}

}
