/*
 * Database-inconsistency error with the "SPC_PROD" prefix; it extends BaseException directly, not
 * ProductException, so a catch of ProductException does not catch it.
 */
package com.sap.spc.product.exception;

import com.sap.vmc.exception.BaseException;

public class ProductInconsistentDBException extends BaseException {

    public ProductInconsistentDBException(
            int code,
            Object[] arguments,
            Throwable nestedException) {
        super("SPC_PROD", code, arguments, nestedException);
    }

}
