/*
 * Base for the dependencies of a knowledge base, each tied to that knowledge base and to a code
 * handle set after construction. evclx_init_dependencies builds them from loaded rows and
 * registers them by id, and util_load later turns a serialized id back into that registered
 * instance.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.imp.kbrtc_dependency;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.trc.imp.trcc;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

public abstract class evcl_dependency extends kbrtc_dependency
                                      implements tmsi_author {
                                       
  protected static final int C_PRECONDITION_MSG_NO = 751;
  protected static final int C_SELECTION_CONDITION_MSG_NO = 752;
  protected static final int C_PROCEDURE_MSG_NO = 753;
  
  private kbrti_internal m_kb;
  private evcl_code_handle m_code;
    
  protected evcl_dependency(Integer dep_id, String name, kbrti_internal kb) {
    super(dep_id, name);
    m_kb = kb;
  }
  
  static void evclx_init_dependencies(evcl_kb data, kbrti_internal kb) {
    // Defaults isRich to TRUE.
    evclx_init_dependencies(data, kb, Boolean.TRUE);
  }
  
  static void evclx_init_dependencies(evcl_kb data, kbrti_internal kb, Boolean isRich) {
    
    vector result = kb_loader.get_sce_instance(isRich).evclx_load_dependencies(kb);
    
    Enumeration e = result.elements();
    while(e.hasMoreElements()) {
      // Each row holds the dependency id, the name and the raw type, in that order.
      Object[] row = (Object[]) e.nextElement();
      Integer dep_id = (Integer) row[0];
      String name = (String) row[1];
      Integer raw_type = (Integer) row[2]; 
      evcl_dependency dependency;
      
      int type = raw_type.intValue();
      // 9: precondition, 10: selection condition, 12: procedure
      switch(type) {
        case(9):
          dependency = new evcl_precondition(dep_id, name, kb);
        break;
        case(10):
          dependency = new evcl_selection_condition(dep_id, name, kb);
        break;
        case(12): 
          dependency = new evcl_procedure(dep_id, name, kb);
        break;
        // Any other type code is treated as unreachable and throws exc_not_reached.
        default: throw new exc_not_reached();
      }
      // Sub-knowledge-bases also keep their own list of these dependencies, in addition to the
      // evcl_kb map by id.
      if (kb instanceof kb_subkb_imp)
      {
       kb_subkb_imp subkb = (kb_subkb_imp) kb;
       subkb.kbrtx_add_evcl_dep_to_kb(dependency);
      }
      data.evclx_set_dependency(dep_id, dependency);
    }
  }
  

  public kbrti_internal kbrtx_get_kb() {
    return m_kb;
  }
  
  /**
   * Null until evclx_set_code is called.
   */
  evcl_code_handle evclx_get_code() {
    return m_code;
  }
  
  void evclx_set_code(evcl_code_handle code) {
    m_code = code;
  }

  protected void kbrtx_pms_dump_data() {
    
  }

  
  protected void evclx_trc_dependency(trcc trc, String mod_name, int msg_number) {
    // The message is built only when the trace asks for level 1 messages from mod_name, and it
    // carries msg_number and this dependency's explanation text.
    if(trc.trc_msg_is_needed_p(1, mod_name, null)) {
      trc.trc_create_and_set_msg(1, mod_name, null, "34",
        msg_number, expl_get_text(), null, null, null);
    }
  }
  
  public void util_save(ObjectOutputStream out) throws IOException {
    // Writes the constant 5, then this dependency's uid.
    out.writeInt(5);
    out.writeInt(get_uid());
  }
  
  public static evcl_dependency util_load(cfg_object_input_stream in) throws IOException {
    // Reads one int as the dependency id and returns whatever the kb's evcl_kb data holds under
    // that id.
    int dep_id = in.readInt();
    kbrti_internal kb = in.get_kb();
    evcl_kb kb_data = evcl_kb.evclx_get_data(kb);
    return kb_data.evclx_get_dependency(new Integer(dep_id));
  }
}
