package com.sap.spe.pricing.transactiondata.exc;

import com.sap.spe.pricing.exception.PricingException;

/**
 * A condition or item may not be changed by hand.
 */
public class ManualChangeNotAllowedException extends PricingException {

    /**
     * Declared by the change, add and delete methods of conditions, items and documents.
     */
    public ManualChangeNotAllowedException(String messageClass, int messageNumber, Object[] args, Throwable rootCause) {
        super(messageClass, messageNumber, args, rootCause);
    }
}
