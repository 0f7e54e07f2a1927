package com.sap.sce.kbrt.imp;

import java.io.Serializable;

/**
 * Interface to be used with classes implementing cstic references.
 */
public interface kbrti_cstic_reference_manager extends Serializable{
    
    /**
     * Check if the field defined by the table name and attribute passed is writable. 
     * 
     * @param table_ref reference to a table field that is to be checked for writability
     * @param cstic_reference characteristic reference
     * @return <code>true</code> if and only if table field can be written i.e. it is not read-only
     */
    public boolean is_writable(String table_ref, kbrtc_cstic_reference cstic_reference);            

}
