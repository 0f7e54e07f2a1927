/*
 * Binds an action code to a terminal net node and the dependency it realizes, together with a rule
 * number and a priority. Both constructors reject a null code, and membership of the code in the
 * dependency is checked unless the caller turns that off. util_save and util_load do not write the
 * pattern itself; they identify it by segment, node, dependency uid and rule number and find it
 * again among the node's patterns. write_to_stream instead writes the pattern with its code blob,
 * and kbrtx_pms_copy_to_control rebuilds it on a copy of its node in another control.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kb_object_input_stream;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.util.cleanable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/*
    A productive PMS pattern describes a situation within a dnn. It also 
    holds a handle to the eval_code which represents the action part.
 */
public class kbrtc_pms_pattern
implements
kbrti_pms_pattern,
cleanable {
    // part/owning dnn of the pattern
    protected kbrtc_pms_dnn m_dnn;

    // specifies the kind of a pattern
    protected kbrti_pms_dep_in_net m_dependency;
    /**
     * Action code; never null once construction succeeds.
     */
    protected kbrti_pms_code m_code;
    /**
     * Together with the dependency, identifies this pattern among the patterns of its node, which
     * util_load relies on.
     */
    protected int m_rule_no;
    // realized as an simple number without any semantics
    protected int m_priority;

    /**
     * Not assigned by either constructor here, so kbrt_pms_get_owner returns null unless a
     * subclass sets it.
     */
    protected kbrti_pms_owner m_owner;

    /**
     * This variant always checks that the code belongs to the dependency.
     */
    public kbrtc_pms_pattern(
        kbrtc_pms_dnn dnn,
        kbrti_pms_dep_in_net dependency,
        kbrti_pms_code code,
        int rule_number,
        int priority) {
        m_dnn = dnn;
        m_dependency = dependency;
        m_code = code;
        m_rule_no = rule_number;
        m_priority = priority;

        // The fields are already assigned, but the exception ends construction, so no pattern with
        // a null code is returned.
        if (m_code == null) {
            throw new exc_illegal_type_arg(
                "eval_code_handle of pattern must not be NULL");
        }

        m_code.kbrtx_check_has_part(m_dependency);
    }

    /**
     * Passing false skips the membership check, as kbrtx_pms_copy_to_control does for code that
     * the original pattern already carries.
     */
    public kbrtc_pms_pattern(
        kbrtc_pms_dnn dnn,
        kbrti_pms_dep_in_net dependency,
        kbrti_pms_code code,
        int rule_number,
        int priority,
        boolean check_has_part) {
        m_dnn = dnn;
        m_dependency = dependency;
        m_code = code;
        m_rule_no = rule_number;
        m_priority = priority;

        if (m_code == null) {
            throw new exc_illegal_type_arg(
                "eval_code_handle of pattern must not be NULL");
        }

        // we will use this variant only when loading from the database 
        // (or the shadow control)
        if (check_has_part) {
            m_code.kbrtx_check_has_part(m_dependency);
        }
    }

    public kbrti_pms_dep_in_net kbrt_pms_get_dependency() { return m_dependency; }

    public String toString() {
        return "#[pattern dep: " + m_dependency + " var no: " + m_rule_no + " prio: " + m_priority + "]";
    }

    public kbrti_pms_dnn kbrt_pms_get_dnn() { return m_dnn; }

    public int kbrt_pms_get_rule_number() { return m_rule_no; }

    public kbrti_pms_code kbrt_pms_get_code() { return m_code; }

    public int kbrt_pms_get_priority() { return m_priority;}

    public kbrti_pms_owner kbrt_pms_get_owner() { return m_owner;}

    /**
     * Rule number and priority survive, but util_save and write_to_stream would dereference the
     * nulled node or code afterwards.
     */
    public void clean() {
        m_dnn = null;
        m_dependency = null;
        m_code = null;
        m_owner = null;
    }

    // raw IO interface for patterns

    public void util_save(ObjectOutputStream out) throws IOException {
        // Record: the int 4, the segment, the node index, the dependency uid and the rule number;
        // util_load reads back from the segment onward.
        out.writeInt(4);
        kbrti_pms_segment segment = m_dnn.kbrt_pms_get_segment();
        segment.util_save(out);
        out.writeInt(m_dnn.kbrt_pms_get_node_index());
        out.writeInt(m_dependency.get_uid());
        out.writeInt(m_rule_no);
    }

    // load the pattern corresponding to <dnn> <dep> and
    // <rule_no> from the stream <in>
    static public kbrti_pms_pattern
        util_load(kb_object_input_stream in)
        throws IOException, ClassNotFoundException {
        // Restores the segment, then resolves node and dependency, then scans the node's patterns
        // for the same dependency object and rule number.
        kbrti_pms_segment segment =
            (kbrti_pms_segment) in.tmsx_load_segment();

        int dnn_id = in.readInt();
        int dep_id = in.readInt();
        int rule_no = in.readInt();

        // The node is looked up in the stream's control by the saved index and must be a terminal
        // node, or the cast fails.
        kbrti_pms_terminal_node terminal_dnn =
            (kbrti_pms_terminal_node) in.get_control().
            kbrt_pms_get_dnn(
                dnn_id);
        kbrti_pms_dep_in_net dep = segment.kbrt_pms_require_dependency(
                new Integer(dep_id), "FAST LOAD");

        Enumeration e =
            cons_cell_ImprovementUtil.elements(terminal_dnn.kbrt_pms_get_patterns());
        while (e.hasMoreElements()) {
            kbrti_pms_pattern pattern = (kbrti_pms_pattern) e.nextElement();
            if ((pattern.kbrt_pms_get_dependency() == dep)
                && (pattern.kbrt_pms_get_rule_number() == rule_no)) {
                return pattern;
            }
        }
        // No matching pattern means the saved reference and the loaded net disagree.
        throw new exc_not_reached();
    }

    /**
     * The node is copied into the target control first, so the new pattern attaches to the copy
     * while sharing dependency and code with this one.
     */
    public void kbrtx_pms_copy_to_control(kbrti_pms_control control) {
        kbrti_pms_node dnn = kbrt_pms_get_dnn().
            kbrtx_pms_copy_node_to_control(control);
        kbrtc_pms_pattern pattern =
            new kbrtc_pms_pattern((kbrtc_pms_dnn)dnn,
                m_dependency,
                m_code,
                m_rule_no,
                m_priority,
                false);
        ((kbrti_pms_terminal_node)dnn).kbrtx_add_pattern(pattern);
    }

    // used for (pattern) eval interface
    public void write_to_stream(DataOutputStream out,
        kbrti_pms_eval_save_data save_data)
        throws IOException {
        // The field order defines the eval-interface record: rule number, node uid, priority, code
        // uid, then the code blob.
        out.writeInt(m_rule_no);
        out.writeInt(kbrt_pms_get_dnn().get_uid());
        out.writeInt(m_priority);
        out.writeInt(m_code.get_uid());
        m_code.kbrt_save_to_blob(out, save_data);
    }
}
