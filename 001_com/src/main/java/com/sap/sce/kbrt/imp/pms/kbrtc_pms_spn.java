/*
 * Implements a node that pairs one sp with one object class, class1, and keeps a list of
 * kbrti_pms_dnn successors. Each node also keeps access indexes, one per fact column, which
 * kbrtx_pms_get_idx creates on demand; the constructor always creates the first one, for column 1.
 * Copying finds or creates the node for the same class1 in the matching sp of another control.
 * Deletion removes the node from its sp, but only once it has no successors. The node can also
 * print itself, write a fixed 17-byte record, and compare itself by class1 identity and sp
 * equivalence.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_gen_oo_class;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.sys.seq.vector;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class kbrtc_pms_spn implements kbrti_pms_spn {

    private kbrti_pms_segment m_segment;
    private Integer m_uid;
    private int m_index;
    /**
     * Cons list of successors, held as Object; it stays null until a successor is added or clean
     * sets it to cons_cell.C_NIL.
     */
    private Object m_successors;
    private kbrti_pms_sp m_sp;
    private kbrti_gen_oo_class m_class1;
    /**
     * Kept for callers only; nothing in this class reads it.
     */
    private int m_mark;
    /**
     * Number of entries in m_access_indexes, which is also the number given to the next index
     * created.
     */
    private int m_no_indexes;
    /**
     * Created on the first index creation; the constructor triggers that, so it is non-null after
     * construction.
     */
    private vector m_access_indexes;

    public kbrtc_pms_spn(Integer spn_id, int index, kbrti_pms_sp sp, kbrti_gen_oo_class class1, kbrti_pms_segment m_segment) {
        this.m_segment = m_segment;
        m_uid = spn_id;
        m_index = index;
        m_sp = sp;
        m_class1 = class1;
        // Every node starts with index number 0 on fact column 1, so m_no_indexes is at least 1
        // from here on.
        kbrtx_pms_get_idx(1);
    }

    public String toString() {
        return "#[spn " + " class1 " + m_class1 + " sp type " + m_sp + "]";
    }

    public void clean() {
        // After clean, kbrt_pms_dump, write_to_stream and kbrtx_pms_copy_node_to_control all
        // dereference the null m_sp, so they must not be called; isEquivalent then returns false.
        m_successors = cons_cell.C_NIL;
        m_sp = null;
    }

    public int kbrt_pms_get_no_indexes() {
        return m_no_indexes;
    }

    public kbrtc_pms_spn_index kbrt_pms_get_access_index(int i) {
        // i must lie between 0 and kbrt_pms_get_no_indexes() - 1; entry i has index number i,
        // because numbers come from the running count.
        return (kbrtc_pms_spn_index) m_access_indexes.nth_element_p(i);
    }

    public void kbrt_pms_dump(int lvl, pp_stream pp) {
        StringBuffer prefix = new StringBuffer();
        for (int i = 0; i < lvl; i = i + 1)
            prefix.append("\t");
        pp.println(prefix + "SPN-Uid: " +
                        m_uid +
                        " Index: " +
                        m_index +
                        " Class1_Uid: " +
                        m_class1.get_uid() +
                        " SPN-Type: " +
                        m_sp.kbrt_pms_sp_type());

        // Successor lines are printed one tab deeper than the node line; each successor must be a
        // kbrtc_pms_dnn, or the cast fails.
        Enumeration e = kbrt_pms_get_node_successors();
        while (e.hasMoreElements()) {
            kbrtc_pms_dnn succ = (kbrtc_pms_dnn) e.nextElement();
            pp.println(prefix +
                            "\tSucc-DNN: Segm-UID: " +
                            succ.kbrt_pms_get_segment().get_uid() +
                            " Uid: " +
                            succ.get_uid() +
                            " Index: " +
                            succ.kbrt_pms_get_node_index());
        }
    }

    public final Enumeration kbrt_pms_get_node_successors() {
        return cons_cell_ImprovementUtil.elements(m_successors);
    }

    public int kbrt_pms_get_node_index() {
        return m_index;
    }

    public void kbrt_pms_set_node_index(int index) {
        m_index = index;
    }

    public kbrti_pms_sp kbrt_pms_get_sp() {
        return m_sp;
    }

    public final kbrti_gen_oo_class kbrt_pms_sp_get_class1() {
        return m_class1;
    }

    public final int kbrt_pms_get_mark() {
        return m_mark;
    }

    public final void kbrt_pms_set_mark(int mark) {
        m_mark = mark;
    }

    public void kbrt_pms_set_uid(int uid) {
        m_uid = new Integer(uid);
    }

    public Integer get_uid() {
        return m_uid;
    }

    public final void kbrtx_add_successor(kbrti_pms_dnn dnn) {
        // No duplicate check is made here.
        m_successors = cons_cell_ImprovementUtil.cons(dnn, m_successors);
    }

    public final void kbrtx_remove_successor(kbrti_pms_dnn dnn) {
        m_successors = cons_cell_ImprovementUtil.delete(dnn, m_successors);
    }

    public final kbrtc_pms_index kbrtx_pms_get_idx(int fact_col) {
        kbrtc_pms_spn_index idx;

        // Linear search by fact column. For example, after the constructor, column 1 returns index
        // 0, while column 3 creates index 1 and raises m_no_indexes to 2.
        for (int i = 0; i < m_no_indexes; i++) {
            idx = (kbrtc_pms_spn_index) m_access_indexes.nth_element_p(i);
            if (idx.kbrtx_pms_eq_index_p(fact_col))
                return idx;
        }

        // No index exists now: create it.
        idx = new kbrtc_pms_spn_index(m_no_indexes, fact_col);
        // While m_no_indexes is 0 the loop above never reads the vector, so creating it lazily
        // here is enough.
        if (m_access_indexes == null) {
            m_access_indexes = new vector(2);
        }
        m_access_indexes.push(idx);
        m_no_indexes = m_no_indexes + 1;

        return idx;
    }

    public void kbrt_pms_delete_node() {
        Enumeration oi = kbrt_pms_get_node_successors();

        // A node that still has successors is kept; only a node with none is removed from its sp
        // and then cleared.
        if (!oi.hasMoreElements()) {
           ((kbrtc_pms_sp) kbrt_pms_get_sp()).kbrtx_pms_delete_spn(this);
           clean();
        }
    }

    public kbrti_pms_node kbrtx_pms_copy_node_to_control(kbrti_pms_control control) {
        // lookup sp containing this spn
        kbrti_pms_sp sp = null;

        // sp types above C_SPTYPE_NON_CSTIC_MAX (4) carry a characteristic, which keys the target
        // sp; lower types pass null.
        if (m_sp.kbrt_pms_sp_type() > 4) {
            kb_cstic cstic = ((kbrti_pms_sp_cstic) m_sp).kbrt_pms_get_cstic();
            sp = control.kbrtx_require_sp(m_sp.kbrt_pms_sp_type(), cstic);
        }
        else {
            sp = control.kbrtx_require_sp(m_sp.kbrt_pms_sp_type(), null);
        }

        // An existing node for class1 is reused, so copying twice into one control yields a single
        // node. A new node keeps this node's uid, index and segment, but starts with only the
        // column-1 index and no successors.
        kbrti_pms_spn spn = sp.kbrt_pms_get_spn(m_class1);

        if (spn == null) {
            spn = new kbrtc_pms_spn(m_uid, m_index, sp, m_class1, m_segment);
            sp.kbrtx_add_spn(m_class1, spn);
        }

        return spn;
    }

    public void write_to_stream(DataOutputStream out) throws IOException {
        // Record layout: 4-byte uid, 1-byte sp type (every type up to 15 fits), 4-byte cstic uid
        // or 0, 4-byte class1 uid and a 4-byte 0, so 4+1+4+4+4 = 17 bytes.
        out.writeInt(m_uid.intValue());
        out.writeByte(m_sp.kbrt_pms_sp_type());
        if (m_sp.kbrt_pms_sp_type() > 4) {
            out.writeInt(((kbrti_pms_sp_cstic) m_sp).kbrt_pms_get_cstic().get_uid());
        }
        else {
            out.writeInt(0); // leere uid
        }
        out.writeInt(m_class1.get_uid());
        out.writeInt(0);
    }

    public kbrti_pms_segment kbrt_pms_get_segment() {
        return m_segment;
    }

    /*(non-Javadoc)
     * @see com.sap.sce.kbrt.imp.pms.kbrti_pms_node#isEquivalent(java.lang.Object)
     */
    public boolean isEquivalent(Object obj) {
        if (null != obj && obj instanceof kbrtc_pms_spn) {
            kbrtc_pms_spn spn = (kbrtc_pms_spn) obj;
            // class1 is compared by reference, and a node whose sp was cleared never counts as
            // equivalent.
            if (m_class1 == spn.m_class1 && null != m_sp && m_sp.isEquivalent(spn.m_sp)) {
                return true;
            }
        }
        return false;
    }
}
