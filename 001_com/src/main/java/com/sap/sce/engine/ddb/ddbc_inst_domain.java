/*
 * A sequence domain whose elements are ddb instances; valid_value_p accepts only ddbc_inst. Copy,
 * intersection, union and the singleton builder each fill a new ddbc_inst_domain, so their results
 * keep this type and can be cast to it. C_EMPTY is a shared domain with no elements.
 * get_persistent_tag throws exc_unimplemented, so these domains have no persistent tag.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.sequence_domain_element;

import java.io.Serializable;

/**
 * the domain of instances.
 */
public class ddbc_inst_domain
    extends atomic_sequence_domain
    implements ddb_inst_seq, Serializable
{
    public static final ddbc_inst_domain C_EMPTY = new ddbc_inst_domain ();

    public domain utilx_copy_domain ()
    {
        ddbc_inst_domain result = new ddbc_inst_domain ();
        result.copy(this);
        return result;
    }

    public ddbc_inst_domain util_intersection ( ddbc_inst_domain y )
    {
        return (ddbc_inst_domain) intersection ( y, new ddbc_inst_domain () );
    }

    public ddbc_inst_domain util_union ( ddbc_inst_domain y )
    {
        return (ddbc_inst_domain) union ( y, new ddbc_inst_domain () );
    }

    public boolean valid_value_p(sequence_domain_element elt)
    {
         return elt instanceof ddbc_inst;
    }

    protected int get_persistent_tag ()
    {
        throw new exc_unimplemented( "ddbc_inst_domain: get_persistent_tag" );
    }

    public sequence_domain util_singleton_from_value ( sequence_domain_element val )
    {
        ddbc_inst_domain result = new ddbc_inst_domain ();
        result.util_push ( val );
        return result;
    }
}
