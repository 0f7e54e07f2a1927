/*
 * Static helpers for classes that call remote function modules through the JCo connector. They
 * guard string lengths with a Guava Function, turn Calendar or Long timestamps into yyyyMMdd text,
 * look up a repository function and fail if it is absent, and resolve a destination by name
 * through JCoDestinationManager.
 */
package com.er.platform.services;

import com.google.common.base.Function;
import com.google.common.base.Verify;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

abstract class AbstractECCSupport {

    protected static final String ECC_COMMUNICATION_ERROR = "platform.error.communication.ecc";

    private static final String SAP_DATE_FORMAT = "yyyyMMdd";

    /**
     * Returns a Function that gives back its input unchanged, or throws Guava's VerifyException
     * when the input is longer than maxLength characters. A null input fails with
     * NullPointerException from length().
     */
    protected static Function<String, String> ensureMaxLength(final int maxLength) {
        return new Function<String, String>() {

                    @Override
                    public String apply(String value) {
                        final int length = value.length();
                        Verify.verify(length <= maxLength,
                            "length of value '%s' (%d) exceeds the maximum length %d", value,
                            length, maxLength);
                        return value;
                    }
                };
    }

    /**
     * Each call makes a new SimpleDateFormat, which uses the JVM default time zone. A Long is read
     * as epoch milliseconds, so 0L gives 19700101 in UTC. Any other type throws
     * IllegalArgumentException, and null throws NullPointerException from getClass().
     */
    protected static String formatDate(Object value) {
        if (value instanceof Calendar) {
            return new SimpleDateFormat(SAP_DATE_FORMAT)
                .format(((Calendar) value).getTimeInMillis());
        }
        if (value instanceof Long) {
            return new SimpleDateFormat(SAP_DATE_FORMAT).format(value);
        }
        throw new IllegalArgumentException(
            "unsupported type '" + value.getClass().getCanonicalName() + "'");
    }

    /**
     * Throws VerifyException when the repository returns null for the name.
     */
    protected static JCoFunction getReqFunction(JCoRepository repository, String functionName)
        throws JCoException {
        return Verify.verifyNotNull(repository.getFunction(functionName),
            "Function {} not found in SAP system", functionName);
    }

    protected JCoDestination getRFCDestination(String eccDestination) throws JCoException {
        return JCoDestinationManager.getDestination(eccDestination);
    }
}
