/*
 * Decides whether a trace object passes this filter. Only ddb_fact objects can match, and each of
 * the four criteria set in the constructor is checked only when it is not null. A filter with all
 * four null therefore matches every fact. Database storage is not supported: get_db_key and
 * fill_data throw exc_unimplemented.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.trc.trc_filter_obj;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;

import java.io.Serializable;

/** Used to filter ddb trace facts. */
public class ddbc_fact_trc_filter
    implements trc_filter_obj, Serializable
{
    private oo_class m_class;
    private kb_observable m_observable;
    private ddb_facet m_facet;
    private binding m_binding;

    public ddbc_fact_trc_filter ( oo_class oo_class,
                                  kb_observable observable,
                                  ddb_facet facet,
                                  binding binding )
    {
        m_class      = oo_class ;
        m_observable = observable ;
        m_facet      = facet ;
        m_binding    = binding ;
    }

    public String get_db_key() {
        throw new exc_unimplemented ( "ddbc_fact_trc_filter: get_db_key" );
    }
    public String get_db_class()  {
        return this.getClass ().getName ();
    }

    public void fill_data(String db_key) {
        throw new exc_unimplemented ( "ddbc_fact_trc_filter: fill_data" );
    }

    /**
     * The observable and facet are compared by identity, while the binding is compared with
     * equals. A different but equal observable object therefore does not match.
     */
    public boolean matches_traceable_obj_p ( trc_traceable_obj raw_obj )
    {
        if ( raw_obj instanceof ddb_fact )
        {
            ddb_fact obj = (ddb_fact) raw_obj ;
            if ( m_class != null )
            {
                // The class test casts the fact's instance to ddbc_inst and calls it directly, so
                // facts checked with a class set need a non-null instance. The instance must pass
                // ddb_inst_in_p and be of the given type.
                ddbc_inst inst = (ddbc_inst)obj.ddb_get_inst () ;
                if ( !inst.ddb_inst_in_p()
                     || !inst.ddb_inst_type_p ( m_class ) )
                    return false ;
            }

            if ( m_observable != null
                 && m_observable != obj.ddb_get_observable () )
                return false ;

            if ( m_facet != null
                 && m_facet != obj.ddb_get_facet () )
                return false ;

            if ( m_binding != null
                 && !m_binding.equals(obj.ddb_get_binding ()) )
                return false ;

            return true ;
        }
        else
            return false ;
    }
}
