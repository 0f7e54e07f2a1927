/*
 * Concrete oo class that adds a traversal mark and an order value to the shared base behaviour.
 * The base's kbrtx_mark_self_and_push skips marked classes, so kbrtx_clear_mark must be called on
 * the class and its ancestors before another walk, or that walk pushes nothing.
 */
package com.sap.sce.kbrt.imp;

/**
   The actual klp of an oo_class
*/
public class oo_class_imp
       extends oo_class_generic
    implements kbrti_oo_class_internal
{
    // ////////////////////////////////////////////////////////////////////////////
    private int m_order;
    private boolean m_mark;
  
    // ////////////////////////////////////////////////////////////////////////////
    oo_class_imp(oo_class_key_imp key,
                 Integer uid)
    {
        super(key,uid);
        // The order stays at Integer.MAX_VALUE until set_order assigns a position.
        m_order = java.lang.Integer.MAX_VALUE;
        m_mark = false;
    }

    public int get_type()
    {return 1;}
  
    public String toString()
    {
        oo_class_key_imp key = (oo_class_key_imp)this.kb_get_external_form();
        return ("#[oo_class: "+
                key.kb_get_class_name()+
                "("+
                key.kb_get_class_type()+
                ")"+
                " Uid("+
                get_uid()+
                ")]");
    }

    public void set_order(int order)
    {
        m_order = order;
    }
    
    public int get_order()
    {
        return m_order;
    }
    
    public void kbrtx_clear_mark()
    {
        m_mark = false;
    }

    public void kbrtx_set_mark()
    {
        m_mark = true;
    }

    public boolean kbrtx_markedp()
    {
        return m_mark;
    }

    boolean kbrtx_is_sce_any_p()
    {
        // Identity comparison: true only for the very object the knowledge base returns as its any
        // class.
        return this == this.kbrtx_get_kb().kb_get_any();
    }
}
