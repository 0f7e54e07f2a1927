package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * The model view defines a specific variant of a knowledge base. This view denotes
 * the usage and the organization id of the kb.
 * @see java.lang.Object#equals(Object)
 */
public interface kb_model_view
	extends kbrti_db_constants, Serializable
{
    /** Organizational type value used when a KB is independent of organization */
    public final static String  C_ORG_TYPE_INDEP = "00";

    /** Organization value used when a KB is independent of organization */
    public final static String  C_ORGID_INDEP = "";

    /** Usage key for base */
    final static Integer        C_USAGE_BASE           = new Integer(10);

    /** Usage key for sales */
    final static Integer        C_USAGE_SALES          = new Integer(20);

    /** Usage key for manufacturing */
    final static Integer        C_USAGE_MANUFACTURING  = new Integer(40);

    /** Usage key for marketing */
    final static Integer        C_USAGE_MARKETING      = new Integer(50);

    /** Usage key for external: sales */
    final static String         C_USAGE_SALES_EXT = "SALES";

    /** Usage key for external: base */
    final static String         C_USAGE_BASE_EXT       = "BASE";


    /**
     * Returns the usage property of the model type.
     * 
     * @return the usage property of the model type.
     */
	abstract public Integer kb_get_usage();

    /**
     * Returns the organization id property of the model type.
     * 
     * @return the organization id property of the model type.
     */
	abstract public String kb_get_orgid();

}
