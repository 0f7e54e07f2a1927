/*
 * Holds a class characteristic's views, its invisibility flag and its user-input-forbidden flag.
 * Each flag has a local form that is set directly and an effective form that also ORs in parent
 * values. kbrtx_inherit_strong_data merges a parent's object into this one. The setters overwrite
 * both forms, so a setter called after inheriting can clear an inherited true.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sxe.sys.read_only_sequence;

class cstic_data implements kbrti_cstic_data_internal
{
    /**
     * Defaults reported when no data exists and given to every new object by the constructor.
     */
    static final boolean C_DEFAULT_INVISIBLE_P = false;
    static final boolean C_DEFAULT_USER_INPUT_FORBIDDEN_P = false;

    /**
     * Null until a view is added or inherited; readers then get the shared empty sequence.
     */
    private kb_view_seq_imp m_views;
    private boolean m_local_invisibility_p;
    private boolean m_invisibility_p;

    private boolean m_local_user_input_forbidden_p;
    private boolean m_user_input_forbidden_p;

    cstic_data()
    {
        m_local_invisibility_p = C_DEFAULT_INVISIBLE_P;
        m_invisibility_p = C_DEFAULT_INVISIBLE_P;
        m_local_user_input_forbidden_p = C_DEFAULT_USER_INPUT_FORBIDDEN_P;
        m_user_input_forbidden_p = C_DEFAULT_USER_INPUT_FORBIDDEN_P;
    }

    kb_view_seq kbrtx_get_views()
    {
        if( m_views == null )
            return kb_view_seq_imp.C_EMPTY;

        return m_views;
    }

    void kbrtx_add_view( kb_view view )
    {
        if( m_views == null )
            m_views = new kb_view_seq_imp();

        m_views.push( view );
    }

    /**
     * The first inherited views start a new sequence built from the parent's; later ones are
     * merged into it by destructive_union.
     */
    private void kbrtx_add_view( cstic_data inherited_data )
    {
        kb_view_seq_imp inherited_views = inherited_data.m_views;
        if( inherited_views != null )
        {
            if( m_views == null )
                m_views = new kb_view_seq_imp( inherited_views );
            else
                m_views.destructive_union( inherited_views );
        }
    }

    public void kbrtx_set_local_invisible_p( boolean invisible_p )
    {
        m_local_invisibility_p = invisible_p;
        m_invisibility_p = invisible_p;
    }

    boolean kbrtx_get_invisible_p()
    {
        return m_invisibility_p;
    }

    public boolean kbrtx_get_local_invisible_p()
    {
        return m_local_invisibility_p;
    }

    void kbrtx_set_local_user_input_forbidden_p( boolean forbidden_p )
    {
        m_local_user_input_forbidden_p = forbidden_p;
        m_user_input_forbidden_p = forbidden_p;
    }

    boolean kbrtx_get_user_input_forbidden_p()
    {
        return m_user_input_forbidden_p;
    }

    boolean kbrtx_get_local_user_input_forbidden_p()
    {
        return m_local_user_input_forbidden_p;
    }

    /**
     * Merges views and ORs in the parent's effective flags while local flags stay as they are, so
     * a child with false and a parent with true ends with effective true and local false.
     */
    void kbrtx_inherit_strong_data( cstic_data parent_data, boolean single_valued_p )
    {
        kbrtx_add_view( parent_data );
        kbrtx_add_parent_invisible_p( parent_data.m_invisibility_p );
        kbrtx_add_parent_user_input_forbidden_p( parent_data.m_user_input_forbidden_p );
    }

    void kbrtx_inherit_sv_defaults( kb_type_imp object, read_only_sequence parent_cstics, kb_cstic cstic )
    {
    }

    private void kbrtx_add_parent_invisible_p( boolean invisible_p )
    {
        m_invisibility_p = m_invisibility_p || invisible_p;
    }

    private void kbrtx_add_parent_user_input_forbidden_p( boolean forbidden_p )
    {
        m_user_input_forbidden_p = m_user_input_forbidden_p || forbidden_p;
    }
}
