package com.sap.sxe.util.clap;

/**
 * An immutable constraint that lesser must precede greater; a null common subclass marks a direct
 * subclass edge, and a non-null one marks a local-order edge.
 */
public final class clapc_precedence_inequality implements clapi_precedence_inequality {

    /**
     * @param lesser the lower vertex: (lesser . greater)
     * @param greater the upper vertex: (lesser . greater)
     * @param common_direct_subclass the parent vertex: greater & lesser share this parent
     */
    public clapc_precedence_inequality (clapi_oo_class lesser, 
                                        clapi_oo_class greater, 
                                        clapi_oo_class common_direct_subclass) {
        m_lesser = lesser;
        m_greater = greater;
        m_common_direct_subclass = common_direct_subclass;
    }

    /**
     * @see com.sap.sxe.util.clap.clapi_precedence_inequality#clap_get_lesser() 
     */
    public clapi_oo_class clap_get_lesser() {
        return m_lesser;
    }

    /**
     * @see com.sap.sxe.util.clap.clapi_precedence_inequality#clap_get_greater() 
     */
    public clapi_oo_class clap_get_greater() {
        return m_greater;
    }

    /**
     * @see com.sap.sxe.util.clap.clapi_precedence_inequality#clap_get_common_direct_subclass() 
     */
    public clapi_oo_class clap_get_common_direct_subclass() {
        return m_common_direct_subclass;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The null case gives the subclass wording, matching the interface contract for a direct
        // subclass relation.
        if (null == m_common_direct_subclass) {
            return new StringBuffer ("[")
                .append(m_lesser)
                .append (" is_a_subclass_of ")
                .append (m_greater)
                .append ("]")
                .toString();
        }
        else {
            return new StringBuffer ("[")
                .append(m_lesser)
                .append (" is_locally_before ")
                .append (m_greater)
                .append (" over ")
                .append (m_common_direct_subclass)
                .append ("]")
                .toString();
        }
    }

    /**
     * m_lesser: lower vertex: (m_lesser . m_greater)
     */
    private clapi_oo_class m_lesser;

    /**
     * m_greater: upper vertex: (m_lesser . m_greater)
     */
    private clapi_oo_class m_greater;

    /**
     * m_common_direct_subclass: parent vertex: m_lesser & m_greater share
     */
    private clapi_oo_class m_common_direct_subclass;
}
