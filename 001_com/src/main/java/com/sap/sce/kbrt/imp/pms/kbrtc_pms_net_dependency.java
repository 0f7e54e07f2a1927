/*
 * Represents a dependency bound to one segment that holds a name-keyed table of PMS variables and
 * attaches its patterns to terminal nodes of the net when loaded. kbrtx_load_from_stream first
 * reads variable records, resolving symbols, characteristics and structure parameters through the
 * segment and its control. It then reads pattern records, finds each node in the caller's map,
 * loads the action code (and an undo code for segment type 3) and registers the new pattern with
 * that node. Almost every lookup goes through the segment, so clean must not be followed by
 * loading or kbrtx_get_kb.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrtc_dependency;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.util.symbol_value;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

/*
    A net dependency productive PMS refers to exactly once segment, contains a number of 
    PMS variables and patterns. It realizes classical constraints, reevaluating rules
    and monitoring rules.
 */
public class kbrtc_pms_net_dependency extends kbrtc_dependency implements kbrti_pms_dep_in_net {
    /**
     * Owning segment, which supplies symbols, segment-local objects, the control and, through
     * kbrtx_get_kb, the knowledge base.
     */
    private kbrtc_pms_segment m_segment;
    // dependency type: 2 constraint, 4 monitoring rule,
    // 6 reevaluating rule, 8 classical constraint
    private int m_type;
    /**
     * Variables keyed by their symbol name; created lazily, so it stays null for a dependency
     * without variables and kbrt_pms_get_vars then returns null.
     */
    private hashtable m_vars;
    /**
     * Set only by the five-argument constructor; otherwise it stays 0.
     */
    private int m_prio;

    /**
     * Leaves the priority at 0 and the variable table null.
     */
    public kbrtc_pms_net_dependency(Integer dep_id,
        kbrtc_pms_segment segment,
        String name,
        int type) {
        super(dep_id, name);
        m_segment = segment;
        m_type = type;
    }

    public kbrtc_pms_net_dependency(Integer dep_id,
        kbrtc_pms_segment segment,
        String name,
        int type,
        int prio) {
        super(dep_id, name);
        m_segment = segment;
        m_type = type;
        m_prio = prio;
    }

    public String toString() {
        return "#[net dependency: " + expl_get_text() + " " + m_segment +
            "]";
    }

    public int kbrtx_pms_get_dep_type() {
        return m_type;
    }

    public kbrti_pms_segment kbrt_pms_get_segment() {
        return m_segment;
    }

    public kbrti_pms_variable kbrt_pms_get_var(symbol_value var_name) {
        // Returns null when no variable was ever added; otherwise the result of the table's find
        // for that name.
        return (m_vars == null) ? null : (kbrtc_pms_variable) m_vars.find(var_name);
    }

    public read_only_sequence kbrt_pms_get_vars() {
        return m_vars;
    }

    public void kbrtx_pms_add_var(kbrtc_pms_variable var) {
        // Creates the table on the first added variable, matching the null check in
        // kbrt_pms_get_var.
        if (m_vars == null) m_vars = new hashtable();
        m_vars.push(var.kbrt_pms_get_name(), var);
    }

    /**
     * After this, kbrtx_get_kb dereferences the null segment and throws NullPointerException.
     */
    public void clean() {
        super.clean();
        m_segment = null;
        m_vars = null;
    }

    /**
     * Prints a header line indented by lvl tabs, then each variable one level deeper, so lvl 2
     * gives two tabs for the header and three for the variables.
     */
    public void kbrt_pms_dump(int lvl, pp_stream pp) {
        StringBuffer prefix = new StringBuffer();

        for (int i = 0; i < lvl; ++i) prefix.append("\t");
        String dep_type;
        switch (m_type) {
        case C_CONSTRAINT:
            dep_type = "constraint";
            break;
        case C_MONITORING_RULE:
            dep_type = "monitoring rule";
            break;
        case C_REEVALUATING_RULE:
            dep_type = "reevaluating rule";
            break;
        case C_OLD_CONSTRAINT:
            dep_type = "classical constraint";
            break;
        default:
            // A type code outside the four constants aborts the dump instead of printing an
            // unnamed type.
            throw new exc_internal_error("kbrt_pms_dump(net_dep)" + this);
        }
        pp.println(prefix + "Depname: "
            + expl_get_text() + " type: " + dep_type);

        // protect against empty dependencies.
        if (m_vars != null && m_vars.length() > 0) {
            symbol_value var_name;
            kbrtc_pms_variable var;
            // Walks the keys and fetches each value, so variables print in the table's key
            // enumeration order.
            Enumeration e = m_vars.keys();
            while (e.hasMoreElements()) {
                var_name = (symbol_value) e.nextElement();
                var = (kbrtc_pms_variable) m_vars.get(var_name);
                var.kbrt_pms_dump(lvl + 1, pp);
            }
        } else
            pp.println(prefix
                + "\tinconsistency: no variables for net dependency");
    }

    /**
     * Delegates to the segment.
     */
    public kbrti_internal kbrtx_get_kb() {
        return m_segment.kbrtx_get_kb();
    }

    protected void kbrtx_pms_dump_data() {}

    /**
     * Stream layout: an int variable count, then per variable int symbol id, int class id, a
     * skipped int, a byte sp type, int cstic id, a skipped int and a skipped byte. Then an int
     * pattern count, then per pattern int pattern id, node id, priority and code id, followed by
     * one or two code blobs. The dnns map must already hold this segment's nodes.
     */
    public void kbrtx_load_from_stream(DataInputStream in,
        Map dnns)
        throws IOException {
        // Combined with each node id to form the key under which dnns holds the node.
        int net_uid = kbrt_pms_get_segment().get_uid();
        int no_vars = in.readInt(); // var info
        int sym_id = 0;
        int obj_id = 0;
        int sp_type = 0;
        int cstic_id = 0;

        symbol_value name = null;
        oo_class my_class = null;
        kbrti_pms_sp sp = null;

        for (int i = 0; i < no_vars; ++i) {
            sym_id = in.readInt();
            obj_id = in.readInt();
            // Skipped fields still have to be read so that the next field starts at the right
            // offset.
            in.readInt(); // unused
            sp_type = in.readByte();
            cstic_id = in.readInt();
            in.readInt(); // unused
            in.readByte(); // unused

            name = (symbol_value) m_segment.kbrtx_get_symbol(new Integer(sym_id));

            my_class = kbrtx_get_kb().kbrtx_object_from_id(new Integer(obj_id));
            // The characteristic id is local to the segment and is resolved in its C_CSTIC object
            // space.
            kb_cstic cstic = (kb_cstic) m_segment.kbrtx_get_object_from_local_id(new Integer(cstic_id),
                kbrtc_pms_segment.C_CSTIC);
            // Obtains from the segment's control the structure parameter for this sp type and
            // characteristic, which the new variable then references.
            sp = ((kbrti_pms_control) m_segment.kb_get_control()).kbrtx_require_sp(sp_type, cstic);

            kbrtc_pms_variable variable = new kbrtc_pms_variable(this, name, my_class, sp);
            if (m_vars == null) {
                m_vars = new hashtable();
            }
            m_vars.put(name, variable);

        }

        int no_pats = in.readInt(); // pattern info
        int pat_id = 0;
        int dnn_id = 0;
        int priority = 0;
        int code_id = 0;

        kbrtc_pms_dnn dnn = null;
        kbrti_pms_code action = null;
        kbrti_pms_code undo = null;
        kbrtc_pms_pattern pattern = null;

        for (int j = 0; j < no_pats; ++j) {
            pat_id = in.readInt();
            dnn_id = in.readInt();
            priority = in.readInt();
            dnn = (kbrtc_pms_dnn) dnns.get(new kbrtc_pms_control.net_and_second_id_key(net_uid, dnn_id));

            // A missing node and a non-terminal node both abort loading, because a pattern can
            // only be added to a terminal node.
            if (dnn == null) {
                throw new exc_inconsistent_database("During kbrtx_load_from_stream(...): couldn't find dnn with uid: "
                    + dnn_id
                    + " in dependency with uid "
                    + get_uid());
            } else if (!(dnn instanceof kbrti_pms_terminal_node)) {
                throw new exc_inconsistent_database("During kbrtx_load_from_stream(...): couldn't find terminal dnn with uid: "
                    + dnn_id);
            }

            // The code id precedes its blob or blobs in the stream.
            code_id = in.readInt();
            switch (m_segment.kbrt_pms_get_segm_type()) {
            case 3:
                // segments of type 3 store an undo code after the action code
                action = kbrt_pms_get_segment()
                    .kbrtx_get_kb()
                    .kb_get_eval_loader()
                    .kb_load_code(in, code_id, m_segment);
                // The undo blob is loaded under the negated id, e.g. code_id 12 gives action id 12
                // and undo id -12; it follows the action blob in the stream, so the two loads must
                // stay in this order.
                undo = kbrt_pms_get_segment()
                    .kbrtx_get_kb()
                    .kb_get_eval_loader()
                    .kb_load_code(in, -code_id, m_segment);
                // Passing true makes the pattern check that its code belongs to this dependency.
                pattern = new kbrtc_pms_pattern_with_undo(dnn, this, action, undo, pat_id, priority, true);
                break;
            default:
                action = kbrt_pms_get_segment()
                    .kbrtx_get_kb()
                    .kb_get_eval_loader()
                    .kb_load_code(in, code_id, m_segment);
                pattern = new kbrtc_pms_pattern(dnn, this, action, pat_id, priority, true);
            }

            ((kbrti_pms_terminal_node) dnn).kbrtx_add_pattern(pattern);
        }
    }

    public int kbrt_pms_get_prio() {
        return m_prio;
    }
}
