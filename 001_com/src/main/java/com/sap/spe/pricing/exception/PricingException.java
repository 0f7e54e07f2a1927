/*
 * Checked pricing failure; its message class, number, arguments and root cause go straight to
 * BaseException.
 */
package com.sap.spe.pricing.exception;

import com.sap.vmc.exception.BaseException;

/**
 * Checked failure of the pricing engine.
 */
public class PricingException extends BaseException {

    public PricingException(String messageClass, int messageNumber, Object[] args, Throwable rootCause) {
        super(messageClass, messageNumber, args, rootCause);
    }
}
