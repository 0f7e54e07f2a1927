package com.sap.sxe.util;

/**
 * Objects holding on to resources that should be released by closing them.
 */
public interface utili_closeable {

	/**
	 * <i>TRUE</i> if the instance has been closed
	 * @return <i>TRUE,FALSE</i>
	 */
    public abstract boolean util_is_closed();
    
    /**
	 * Closes the instance and releases the resources it holds.
	 */
    public abstract void util_close();
}
