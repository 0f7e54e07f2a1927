/*
 * A typed basic value that can be compared, stored in sequence domains, serialized and shown as an
 * external string.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.comparable;

import java.io.Serializable;


public interface    bdt_value

    extends         cstic_single_value,
                    comparable,
                    sequence_domain_element,
                    Serializable
{

    int get_type_code ();



    String to_ext_string ();
    
    
}
