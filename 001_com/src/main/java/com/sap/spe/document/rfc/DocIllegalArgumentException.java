package com.sap.spe.document.rfc;

import com.sap.spe.pricing.exception.PricingException;

/**
 * This carries a message class and number from the RFC handlers into the protocol as a pricing
 * exception.
 */
public final class DocIllegalArgumentException extends PricingException {

    /**
     * @param messageClass the message class
     * @param messageNumber the message number
     * @param args the message parameters
     * @param rootCause the root cause
     */
    public DocIllegalArgumentException(final String messageClass, final int messageNumber, final Object[] args, final Throwable rootCause) {
        super(messageClass, messageNumber, args, rootCause);
    }
}
