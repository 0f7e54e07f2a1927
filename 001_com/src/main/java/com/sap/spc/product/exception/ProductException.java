/*
 * Abstract product error base that fixes the "SPC_PROD" prefix, so subclasses supply only code,
 * arguments and cause.
 */
package com.sap.spc.product.exception;

import com.sap.vmc.exception.BaseException;

public abstract class ProductException extends BaseException {

    public ProductException(
            int code,
            Object[] arguments,
            Throwable nestedException) {
        super("SPC_PROD", code, arguments, nestedException);
    }

}
