/*
 * Defines every facet kind as a shared constant that carries a name, a message index and an
 * integer id. Identity rests only on the id: equals compares ids, hashCode returns the id, and
 * deserialize maps an id back to the same shared constant. util_save writes a leading 2 and then
 * the id, but util_load reads only the id, so the caller must have read the leading int first.
 * Subclasses supply how a binding becomes a fact, through the two abstract ddbx_add_binding
 * overloads.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.binding;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * backend dependent facet family.
 */
public abstract class ddbc_facet
    extends ddb_facet
{
    /**
     * These ids are what is saved and compared. Each must be unique and must have a matching case
     * in deserialize, or loading that facet throws.
     */
    public static final int C_VAL_INT      = 0;
    public static final int C_DOM_INT      = 1;
    public static final int C_QTY_INT      = 2;
    public static final int C_SPEC_INT     = 3;
    public static final int C_REQ_INT      = 4;
    public static final int C_INV_INT      = 5;
    public static final int C_NIL_INT      = 6;
    public static final int C_QTY_DOM_INT  = 7;
    public static final int C_ALL_OFF_INT  = 8;
    public static final int C_ALL_REQ_INT  = 9;
    public static final int C_NOINP_INT    = 10;
    public static final int C_EXCLUDED_VAL_INT    = 11;
    public static final int C_ALLOWED_VAL_INT     = 12;
    public static final int C_ALLOWED_TYPE_INT     = 13;
    public static final int C_DEFAULT_INT  = 14;

    /**
     * Constructor arguments are name, message index and id. EXCLUDED_VAL, ALLOWED_VAL and
     * ALLOWED_TYPE share index 633 but have distinct ids, so equals still tells them apart.
     */
    public static final ddbc_facet C_VAL      = new ddbc_cstic_value_facet ( "VAL", 635, C_VAL_INT );
    /**
     * C_DOM and C_QTY_DOM are the two domain facets. ddbc_domain_facet picks its inference branch
     * by comparing itself with these constants.
     */
    public static final ddbc_facet C_DOM      = new ddbc_domain_facet      ( "DOM", 637, C_DOM_INT );
    public static final ddbc_facet C_QTY      = new ddbc_cstic_value_facet ( "QTY", 646, C_QTY_INT );
    public static final ddbc_facet C_SPEC     = new ddbc_spec_facet        ( "SPEC",650, C_SPEC_INT );
    public static final ddbc_facet C_REQ_P    = new ddbc_cstic_value_facet ( "REQ_P", 638, C_REQ_INT );
    public static final ddbc_facet C_INV_P    = new ddbc_cstic_value_facet ( "INV_P", 640, C_INV_INT );
    public static final ddbc_facet C_NOINP_P  = new ddbc_cstic_value_facet ( "NOINP_P", 634, C_NOINP_INT );
    public static final ddbc_facet C_NIL_P    = new ddbc_cstic_value_facet ( "NIL_P", 639, C_NIL_INT );
    public static final ddbc_facet C_EXCLUDED_VAL    = new ddbc_cstic_value_facet ( "EXCLUDED_VAL", 633, C_EXCLUDED_VAL_INT );
    public static final ddbc_facet C_ALLOWED_VAL     = new ddbc_cstic_value_facet ( "ALLOWED_VAL", 633, C_ALLOWED_VAL_INT );
    public static final ddbc_facet C_ALLOWED_TYPE    = new ddbc_cstic_value_facet ( "ALLOWED_TYPE", 633, C_ALLOWED_TYPE_INT );

    public static final ddbc_facet C_QTY_DOM  = new ddbc_domain_facet      ( "QTY_DOM", 647, C_QTY_DOM_INT );
    public static final ddbc_facet C_ALL_OFF  = new ddbc_cstic_value_facet ( "ALL_OFF", 641, C_ALL_OFF_INT );
    public static final ddbc_facet C_ALL_REQ  = new ddbc_cstic_value_facet ( "ALL_REQ", 642, C_ALL_REQ_INT );

    public static final ddbc_facet C_DEFAULT  = new ddbc_cstic_default_facet ( "DEFAULT", 935, C_DEFAULT_INT );

    private String m_name;
    private int m_t100_index;
    private int m_serialization_id;

    protected ddbc_facet ( String name,
                           int t100_index,
                           int serialization_id )
    {
        m_name  = name;
        m_t100_index = t100_index;
        m_serialization_id = serialization_id;
    }

    protected abstract ddbi_fact ddbx_add_binding ( ddbc_variable variable,
                                                    binding binding,
                                                    explc_owner owner,
                                                    tmsc_trigger trigger,
                                                    int jtype );
    
    protected abstract ddbi_fact ddbx_add_binding ( ddbc_variable variable,
                                                    binding binding,
                                                    explc_owner owner,
                                                    tmsc_trigger trigger,
                                                    int jtype, boolean isReplaceVal );


    public String ddb_get_name ()
    {
        return m_name;
    }

    /** return id of this facet */
    public int ddb_get_facet_id()
    {
        return m_serialization_id;
    }
    
    public int ddbc_t100_index ()
    {
        return m_t100_index;
    }

    public String toString()
    {
        return "#[facet: "+m_name+"]";
    }

    int serialization_id ()
    {
        return m_serialization_id;
    }

    /**
     * Returns the shared constant rather than a new object, so a loaded facet is the same object
     * as the static one. An unknown id throws exc_not_reached.
     */
    static ddbc_facet deserialize ( int serialization_id )
    {
        switch ( serialization_id )
        {
            case C_VAL_INT:
                return C_VAL;
            case C_DOM_INT:
                return C_DOM;
            case C_QTY_INT:
                return C_QTY;
            case C_SPEC_INT:
                return C_SPEC;
            case C_REQ_INT:
                return C_REQ_P;
            case C_INV_INT:
                return C_INV_P;
            case C_NIL_INT:
                return C_NIL_P;
            case C_EXCLUDED_VAL_INT:
                return C_EXCLUDED_VAL;
            case C_ALLOWED_VAL_INT:
                return C_ALLOWED_VAL;
            case C_ALLOWED_TYPE_INT:
                return C_ALLOWED_TYPE;

            case C_QTY_DOM_INT:
                return C_QTY_DOM;
            case C_ALL_OFF_INT:
                return C_ALL_OFF;
            case C_ALL_REQ_INT:
                return C_ALL_REQ;
            case C_NOINP_INT:
                return C_NOINP_P;
            case C_DEFAULT_INT:
                return C_DEFAULT;
            default:
                throw new exc_not_reached();
        }
    }

    // ============= serialization
    public void util_save ( ObjectOutputStream out )
        throws IOException
    {
        // The leading 2 comes before the id. util_load does not read it back.
        out.writeInt ( 2 );
        out.writeInt ( serialization_id () );
    }

    public static ddbc_facet util_load ( ObjectInputStream in )
        throws IOException
    {
        return deserialize ( in.readInt () );
    }
    // ============= end of serialization

    public void tmsx_save_segment_to_blob ( ObjectOutputStream out )
        throws IOException
    {
        util_save ( out );
    }

    /**
     * Matches equals, since both use only the id, so facets behave as keys in hash containers.
     */
    public int hashCode (  )
    {
        return m_serialization_id;
    }

    /**
     * Any ddb_facet with the same id is equal, even when it is not a ddbc_facet. The argument must
     * not be null, because its id is read directly; the Object overload returns false for null
     * through instanceof.
     */
    public boolean equals ( ddb_facet facet )
    {
        return m_serialization_id == facet.ddb_get_facet_id ();
    }

    public boolean equals ( Object obj )
    {
        if ( obj instanceof ddb_facet )
            return equals ( (ddb_facet ) obj );
        else
            return false;
    }
}
