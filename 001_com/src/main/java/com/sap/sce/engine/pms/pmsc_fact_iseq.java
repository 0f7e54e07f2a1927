/*
 * Keeps the members recorded for a pattern node, either in one plain sequence or in several keyed
 * indexes (fields inherited from pmsc_iseq), and writes and rebuilds them through object streams.
 * When the basic sequence is present, push, membership tests and delete all go to it. Otherwise
 * each member is filed in every index under a key taken from its fact, and the column read for the
 * key comes from the node's access index at the same position. save writes a count and then four
 * values per member; load reads them back in that order, rebuilds each member against the live
 * fact store and task, and pushes it again.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_spn_index;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

class pmsc_fact_iseq
  extends pmsc_iseq
  implements Serializable {
  protected
  pmsc_fact_iseq (int no_indexes) {
    super(no_indexes);
  } // ini

  /**
   * Static key lookup for callers that already hold the index descriptor; it maps columns exactly
   * like pmsx_fact_key, and any column other than 1 or 4 raises an internal error.
   */
  public static
  Object
  pms_fact_key (kbrtc_pms_spn_index index,
                ddbi_fact           fact) {
    // 1: index on instance, 4: index on binding
    switch (index.kbrt_pms_index_fact_col()) {
      case 1:
        return fact.ddb_get_inst();
      case 4:
        return fact.ddb_get_binding();
      default:
        throw new exc_internal_error("pms_fact_key",
                                     "pmsc_fact_iseq",
                                     "spn col");
    }
  } // pms_fact_key

  public
  void                 
  push (kbrti_pms_spn spn,
        pmsc_spn_mem     spn_mem) {
    if (m_basic_seq!=null) {
      m_basic_seq.push(spn_mem);
    } else {
      // Each index gets the member under its own key: with access index 0 on column 1 and access
      // index 1 on column 4, the member goes into m_indexes[0] under the fact's instance and into
      // m_indexes[1] under its binding.
      for(int i=0; i<m_no_indexes; i++) {
	m_indexes[i].push(pmsx_fact_key(i, spn, spn_mem.m_fact), spn_mem);
      }
    }
  } // push
  
  public
  Enumeration
  key_elements (kbrti_pms_spn spn,
                ddbi_fact fact) {
    // Looks only in the first index, so the key is computed with the column of access index 0.
    return m_indexes[0].values(pmsx_fact_key(0, spn, fact));
  } // key_elements

  public
  Enumeration
  key_elements (int         index, 
                Object      fact_key) {
    return m_indexes[index].values(fact_key);
  } // key_elements
  
  public
  boolean
  memberp (int index,
           kbrti_pms_spn spn,
           pmsc_spn_mem     spn_mem) {
    Object fact_key = pmsx_fact_key(index, spn, spn_mem.m_fact);
    return m_indexes[index].memberp(fact_key, spn_mem);
  } // memberp

  public
  boolean
  memberp (kbrti_pms_spn spn,
           pmsc_spn_mem     spn_mem) {
    if (m_basic_seq!=null) {
      return m_basic_seq.memberp(spn_mem);
    } else {
      // Without a basic sequence, membership is tested in the first index alone, since push files
      // every member in all indexes including index 0.
      return memberp(0, spn, spn_mem);
    }
  } // memberp
  
  public
  void                 
  delete (kbrti_pms_spn spn,
      pmsc_spn_mem     fact) {
    if (m_basic_seq!=null) {
      m_basic_seq.delete(fact);
    } else {
      // Removal must reach every index push wrote to, or the member would stay findable under its
      // other keys.
      for(int i=0; i<m_no_indexes; i++) {
	pmsx_delete_index(i, spn, fact);
      }
    }
  } // delete

  protected
  void                 
  pmsx_delete_index (int index,
		     kbrti_pms_spn spn,
		     pmsc_spn_mem     spn_mem) {
    Object fact_key = pmsx_fact_key(index, spn, spn_mem.m_fact);
    m_indexes[index].remove(fact_key, spn_mem);
  } // pmsx_delete_index
  
  protected
  Object      
  pmsx_fact_key (int index, 
		 kbrti_pms_spn spn,
		 ddbi_fact fact) {
    kbrtc_pms_spn_index idx = spn.kbrt_pms_get_access_index(index);
    // The node must declare an access index for each position this sequence holds; a missing one
    // means the index counts disagree.
    if (idx==null) 
      throw new exc_internal_error("pmsx_get_fact_key",
				   "pmsc_fact_iseq",
				   "wrong no idxes", 
				   new Integer(index)
				   );
    switch (idx.kbrt_pms_index_fact_col()) {
    case 1:
      return fact.ddb_get_inst();
    case 4:
      return fact.ddb_get_binding();
    default:
      throw new exc_internal_error("pmsx_get_fact_key",
				   "pmsc_fact_iseq",
				   "spn col");
    }
  } // pmsx_fact_key

  public
  void                 
  save (ObjectOutputStream out,
	pmsc pms) 
    throws IOException {
    // With no indexes the members are read from the basic sequence; otherwise they come from the
    // inherited enumeration over all members.
    if (m_no_indexes==0) {
      out.writeInt(m_basic_seq.length());
      for (Enumeration basic_en=m_basic_seq.elements(); basic_en.hasMoreElements();) {
	pmsc_spn_mem spn_mem = (pmsc_spn_mem)basic_en.nextElement();
	// Per member, in this order: fact uid, node index, propagated flag, registered flag; load
	// reads the same four fields in the same order.
	out.writeInt(spn_mem.m_fact.tms_fact_uid());
	out.writeInt(spn_mem.m_pspn.m_spn.kbrt_pms_get_node_index());
	out.writeBoolean(spn_mem.m_propagated_p);
	out.writeBoolean(spn_mem.m_registered_tam_p);
      }
    } else {
      out.writeInt(length());
      for(Enumeration mem = elements(); mem.hasMoreElements();) {
	pmsc_spn_mem test = (pmsc_spn_mem) mem.nextElement();
	out.writeInt(test.pms_get_fact().tms_fact_uid());
	out.writeInt(test.m_pspn.m_spn.kbrt_pms_get_node_index());
	out.writeBoolean(test.m_propagated_p);
	out.writeBoolean(test.tms_registered_tam_p());
      }
    }
  } // save
  
  public
  Object
  load (ObjectInputStream in,
	pmsc pms) 
    throws IOException, ClassNotFoundException {
    int length = in.readInt();
    for (int i = 0; i<length; i++) {
      int fact_uid = in.readInt();
      // Facts and nodes are resolved by the stored numbers, so the fact store and task must
      // already contain them before loading.
      ddbi_fact fact = (ddbi_fact)pms.get_ddbc_object().ddb_get_tms().tms_find_fact(fact_uid);
      int spn_index = in.readInt();
      kbrti_pms_spn kbrt_spn = pms.get_ddbc_object()
	.ddb_get_task().kbrt_pms_get_spn(spn_index);
      boolean prop = in.readBoolean();
      boolean regist = in.readBoolean();
      pmsc_spn p_spn = new pmsc_spn (pms, kbrt_spn);
      pmsc_spn_mem spn_mem = new pmsc_spn_mem(fact, p_spn);
      spn_mem.tms_set_registered_tam(regist);
      spn_mem.m_propagated_p = prop;
      // A registered member is registered again on its fact, so the restored activation link
      // matches the saved flag.
      if (regist)
	fact.tms_register_activation_msg(spn_mem);
      // push chooses between the basic sequence and the indexes from this object's own layout,
      // just as at save time.
      push(kbrt_spn, spn_mem);
    }
    return this;
  } // load
  
} // pmsc_fact_iseq
