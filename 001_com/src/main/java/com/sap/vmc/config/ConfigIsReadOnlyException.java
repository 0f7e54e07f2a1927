package com.sap.vmc.config;

/**
 * The <code>Configuration</code> is read only, so write operations
 * are not allowed.
 */
public class ConfigIsReadOnlyException extends RuntimeException {

    /**
     * Unchecked, so write methods can throw it without declaring it.
     */
    public ConfigIsReadOnlyException() {
	super();
    }

    public ConfigIsReadOnlyException(String s) {
	super(s);
    }

}
