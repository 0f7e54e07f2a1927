package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import java.io.Serializable;

/**
 * <p>Title: Interface <code>DataBean</code></p>
 * <p>Description: Interface for data beans</p>
 */
public interface DataBean extends Serializable {

    /**
     * Checks the bean for consistency.
     * 
     * @return <code>true</code> if the bean is consistent otherwise <code>false</code>
     */
    boolean checkConsistency();
}
