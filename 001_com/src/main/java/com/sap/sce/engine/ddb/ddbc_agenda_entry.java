/*
 * Stores a deferred call as a function id, an argument array, an explc_owner, a trigger and a
 * jtype, and runs it when ddbx_execute_fn is invoked. Only C_FIND_OR_CREATE_PART_INST is handled.
 * It checks the arguments and forwards them, with the stored owner, trigger and jtype, to
 * ddb_find_or_create_part_inst on the parent instance.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.io.Serializable;

class ddbc_agenda_entry implements Serializable {

  static final int C_FIND_OR_CREATE_PART_INST = 1;


  private int m_fn_id;
  private Object[] m_args;
  private explc_owner m_owner;
  private tmsc_trigger m_trigger;
  private int m_jtype;


  ddbc_agenda_entry(int fn_id, Object[] args, explc_owner owner, tmsc_trigger trigger, int jtype)
  {
    m_fn_id = fn_id;
    m_args = args;
    m_owner = owner;
    m_trigger = trigger;
    m_jtype = jtype;
  }

  void ddbx_execute_fn()
  {
    switch (m_fn_id)
    {
      case C_FIND_OR_CREATE_PART_INST:
          {
        ddbc_inst inst;
        kb_decomp_item decomp_item;
        read_only_sequence cv_pairs;

        // Exactly three arguments are expected, in order: the parent ddbc_inst, a kb_decomp_item
        // and a read_only_sequence. Each is type-checked, and a mismatch throws exc_internal_error
        // naming the bad value.
        if (m_args.length != 3)
                throw new exc_internal_error("ddbx_execute_fn: wrong number of args for ddb_find_or_create_part_inst");

        inst = null;
        decomp_item = null;
        cv_pairs = null;

        if (m_args[0] != null && m_args[0] instanceof ddbc_inst)
                inst = (ddbc_inst) m_args[0];
        else
                throw new exc_internal_error("ddbx_execute_fn: invalid parent instance for ddb_find_or_create_part_inst: " + m_args[0]);

        if (m_args[1] != null && m_args[1] instanceof kb_decomp_item)
                decomp_item = (kb_decomp_item) m_args[1];
        else
                throw new exc_internal_error("ddbx_execute_fn: invalid decomp item for ddb_find_or_create_part_inst: " + m_args[1]);

        if (m_args[2] != null && m_args[2] instanceof read_only_sequence)
                cv_pairs = (read_only_sequence) m_args[2];
        else
                throw new exc_internal_error("ddbx_execute_fn: invalid cstic value pairs for ddb_find_or_create_part_inst: " + m_args[2]);

        inst.ddb_find_or_create_part_inst(decomp_item, cv_pairs, m_owner, m_trigger, m_jtype);
      }
      break;
      // Any other function id throws exc_internal_error with the id in its message.
      default:
              throw new exc_internal_error("ddbx_execute_fn: invalid function id: " + String.valueOf(m_fn_id));
    }
  }

}
