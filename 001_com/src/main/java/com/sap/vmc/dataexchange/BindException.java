package com.sap.vmc.dataexchange;

import com.sap.vmc.exception.BaseException;

public class BindException extends BaseException {
    public static final int CONTAINER_NOT_FOUND = 1;
    public static final int ALREADY_BOUND = 2;
    public static final int OWNER_ALREADY_SET = 3;
    
    private static final String[] ERROR_MESSAGES = {
        "container not found",
        "container already bound, multiple binds are not permitted",
        "ownership already set"
    };

    private int errorType;

    /**
     * Constructs a <code>BindException</code> with the given <code>errorType</code>
     * @param errorType The error type, consult the public constants in this class for possible values.
     */

    public BindException(int errorType) {
        // The message is looked up before the range check, since super must be called first; an
        // out-of-range type gets "unknown error" there and is then rejected.
        super(errorTypeToString(errorType));
        // Valid types are 1 up to ERROR_MESSAGES.length, and constant N maps to
        // ERROR_MESSAGES[N-1], so new constants must be added in the same order.
        if(1 <= errorType && errorType-1 < ERROR_MESSAGES.length)
            this.errorType = errorType;
        else
            throw new IllegalArgumentException("errorType");
    }
    
    /**
     * Returns the error type passed in the constructor.
     * @return the error type passed in the constructor.
     */
    public int getErrorType() {
        return errorType;
    }

    private static String errorTypeToString(int errorType) {
        try{
            return ERROR_MESSAGES[errorType-1];
        }catch(ArrayIndexOutOfBoundsException aex){
            return "unknown error";
        }
    }
}
