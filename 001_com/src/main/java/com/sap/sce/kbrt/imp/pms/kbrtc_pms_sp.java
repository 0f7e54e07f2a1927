/*
 * Structure parameter of a given type that keeps its nodes (spns) in a table keyed by oo_class.
 * The type is a 1-based index into C_SP_TYPE_STRING_ARRAY for toString and kbrtx_pms_dump_facet,
 * e.g. type 5 yields "val"; a type outside 1 to 15 throws ArrayIndexOutOfBoundsException there.
 * kbrtx_pms_sp_string_header is the hook the characteristic-bound subclass overrides for toString.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.util.cleanable;

import java.util.Enumeration;

/*
    This is the productive implementation of a structure parameter.
 */
public class kbrtc_pms_sp
implements
cleanable,
kbrti_pms_sp {
    private final static String[] C_SP_TYPE_STRING_ARRAY =
        { "type_of",
            "part_of",
            "pos_dom",
            "pos_qty",
            "val",
            "dom",
            "req",
            "inv",
            "nil",
            "all_offers",
            "all_requires",
            "multi_val",
            "aggr_val",
            "excl_val",
            "noinput" };

    private int m_sp_type;
    // spns keyed by their oo_class
    private hashtable m_spns;

    public kbrtc_pms_sp(int sp_type) {
        m_spns = new hashtable();
        m_sp_type = sp_type;
    }

    // Override
    public String toString() {
        return "#["
            + kbrtx_pms_sp_string_header()
            + ": "
            + C_SP_TYPE_STRING_ARRAY[m_sp_type - 1]
            + "]";
    }

    /**
     * After this, dumping, lookups, adding and deleting all dereference the null table.
     */
    public void clean() { m_spns = null; }

    // Instance methods

    public void kbrt_pms_dump(int lvl, pp_stream pp) {
        // Every spn is dumped at the same level lvl, without extra indentation.
        read_only_sequence spns = kbrt_pms_get_spns();
        Enumeration e = spns.elements();
        while (e.hasMoreElements()) {
            kbrtc_pms_spn spn = (kbrtc_pms_spn) e.nextElement();
            spn.kbrt_pms_dump(lvl, pp);
        }
    }

    public final read_only_sequence kbrt_pms_get_spns() { return m_spns; }

    public final kbrti_pms_spn kbrt_pms_get_spn(oo_class oclass) {
        return (kbrti_pms_spn) m_spns.get(oclass);
    }

    public final int kbrt_pms_sp_type() { return m_sp_type; }

    //Template Methods

    protected String kbrtx_pms_sp_string_header() { return "sp"; }

    public void kbrtx_add_spn(oo_class oclass, kbrti_pms_spn spn) {
        m_spns.push(oclass, spn);
    }

    /**
     * Deletion finds the entry by the spn's kbrt_pms_sp_get_class1, so that must equal the
     * oo_class it was added under.
     */
    public void kbrtx_pms_delete_spn(kbrti_pms_spn spn) {
        m_spns.delete(spn.kbrt_pms_sp_get_class1());
    }

    public String kbrtx_pms_dump_facet() {
        return C_SP_TYPE_STRING_ARRAY[m_sp_type - 1];
    }

    /**
     * Compares only the type, so two instances of type 3 with different spns are equivalent;
     * subclass instances pass the instanceof test.
     */
    public boolean isEquivalent(Object obj) {
        if((null == obj)
            || !(obj instanceof kbrtc_pms_sp)) {
            return false;
        }
        if(((kbrtc_pms_sp)obj).m_sp_type!=m_sp_type) return false;
        return true;
    }
}
