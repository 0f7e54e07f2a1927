/*
 * Abstract unchecked product error base with the "SPC_PROD" prefix; ProductCacheException does not
 * extend it, so catching this misses cache failures.
 */
package com.sap.spc.product.exception;

import com.sap.vmc.exception.BaseRuntimeException;

public abstract class ProductRuntimeException extends BaseRuntimeException {

    public ProductRuntimeException(
            int code,
            Object[] arguments,
            Throwable nestedException) {
        super("SPC_PROD", code, arguments, nestedException);
    }

}
