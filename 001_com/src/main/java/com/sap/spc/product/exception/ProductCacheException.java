/*
 * Unchecked cache failure carrying the fixed "SPC_PROD" prefix, an error code, message arguments
 * and the wrapped cause.
 */
package com.sap.spc.product.exception;

import com.sap.vmc.exception.BaseRuntimeException;

public class ProductCacheException extends BaseRuntimeException {

    public ProductCacheException(
            int code,
            Object[] arguments,
            Throwable nestedException) {
        super("SPC_PROD", code, arguments, nestedException);
    }

}
