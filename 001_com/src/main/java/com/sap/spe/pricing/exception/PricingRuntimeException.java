/*
 * Unchecked pricing failure. It is built either from a plain message or, like PricingException,
 * from a message class, number, arguments and root cause.
 */
package com.sap.spe.pricing.exception;

import com.sap.vmc.exception.BaseRuntimeException;

/**
 * Unchecked failure of the pricing engine.
 */
public class PricingRuntimeException extends BaseRuntimeException {

    public PricingRuntimeException(String message) {
        super(message);
    }

    public PricingRuntimeException(String messageClass, int messageNumber, Object[] args, Throwable rootCause) {
        super(messageClass, messageNumber, args, rootCause);
    }
}
