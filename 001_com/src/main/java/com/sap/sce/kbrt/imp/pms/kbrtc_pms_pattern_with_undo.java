package com.sap.sce.kbrt.imp.pms;

import java.io.DataOutputStream;
import java.io.IOException;

/*
    A productive PMS pattern_with_undo describes a situation within a dnn. It also 
    holds a handle to the eval_code which represents the action part.
 */
public class kbrtc_pms_pattern_with_undo
extends
kbrtc_pms_pattern
implements
kbrti_pms_pattern_with_undo {
    private kbrti_pms_code m_undo_code;

    public kbrtc_pms_pattern_with_undo(
        kbrtc_pms_dnn dnn,
        kbrti_pms_dep_in_net dependency,
        kbrti_pms_code code,
        kbrti_pms_code undo_code,
        int rule_number,
        int priority) {
        super(dnn, dependency, code, rule_number, priority);
        m_undo_code = undo_code;
        // A null undo code is allowed; it is only checked when present.
        if (null != m_undo_code) {
            m_undo_code.kbrtx_check_has_part(m_dependency);
        }
    }

    public kbrtc_pms_pattern_with_undo(
        kbrtc_pms_dnn dnn,
        kbrti_pms_dep_in_net dependency,
        kbrti_pms_code code,
        kbrti_pms_code undo_code,
        int rule_number,
        int priority,
        boolean check_has_part) {
        super(dnn, dependency, code, rule_number, priority, check_has_part);
        m_undo_code = undo_code;
        // similar to undo pattern
        // during create shadow or eval copy this will be not the case
        if (null != m_undo_code && check_has_part) {
            m_undo_code.kbrtx_check_has_part(dependency);
        }
    }

    // override
    public void kbrtx_pms_copy_to_control(kbrti_pms_control control) {
        // This override builds the pattern with the original dnn before copying the node, then
        // adds it to the copied node. The new pattern therefore still refers to the source dnn.
        kbrtc_pms_pattern pattern =
            new kbrtc_pms_pattern_with_undo(
                m_dnn,
                m_dependency,
                m_code,
                m_undo_code,
                m_rule_no,
                m_priority,
                false); // don't check for part
        kbrti_pms_node dnn =
            pattern.kbrt_pms_get_dnn().kbrtx_pms_copy_node_to_control(control);
        ((kbrti_pms_terminal_node) dnn).kbrtx_add_pattern(pattern);
    }

    // implement interface

    /** Return the undo code of this pattern. */
    public kbrti_pms_code kbrt_pms_get_undo_code() {
        return m_undo_code;
    }

    // override
    void pmsx_dump_data() {
        // do nothing
    }

    // override
    public void write_to_stream(DataOutputStream out,
        kbrti_pms_eval_save_data save_data)
        throws IOException {
        super.write_to_stream(out, save_data);
        // The undo blob always follows the action blob, so readers can expect two blobs for every
        // pattern with undo.
        if (null != m_undo_code) {
            m_undo_code.kbrt_save_to_blob(out, save_data);
        } else {
            // kb_load_code(..) requires two blobs, so pass an empty one
            out.writeShort(0);
        }
    }
}
