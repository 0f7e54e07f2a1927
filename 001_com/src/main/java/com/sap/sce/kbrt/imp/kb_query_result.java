/*
 * A class query on a characteristic and a binding that also records which kind of result it holds:
 * unknown, a value or a domain.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.util.binding;

public class kb_query_result
extends kb_class_query
{
    // kb query result types

    public static final int C_UNKNOWN       = 0;
    public static final int C_VALUE_RESULT  = 1;
    public static final int C_DOMAIN_RESULT = 2;
    private int m_result_type;



    public kb_query_result (kb_cstic cstic,
                            binding binding,
                            int result_type)
    {
    super (cstic, binding);

    m_result_type = result_type;
    }

    public int kb_get_result_type()
    {
    return m_result_type;
    }

    @Override
	public String toString ()
    {
    String result_type = null;

    // Codes outside the three constants print as "unknown", the same as C_UNKNOWN.
    switch (m_result_type)
    {
    case C_UNKNOWN:
        result_type = "unknown";
        break;
    case C_VALUE_RESULT:
        result_type = "value";
        break;
    case C_DOMAIN_RESULT:
        result_type = "domain";
        break;
    default:
        result_type = "unknown";
        break;
    }

    // Example: a result type of 2 prints as "#[kb_query_result: domain", then the characteristic
    // and the binding, then "]".
    return "#[kb_query_result: " +
        result_type + " " +
        kb_get_cstic () + " " + kb_get_binding () + "]";
    }

}
