package com.sap.sce.engine.evcl;

import com.sap.sce.kbrt.imp.kbrtc_dependency;
import com.sap.sxe.sys.seq.cons_cell;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Lazy enumeration of the dependencies passed to the constructor. Dependency 
 * objects are only returned if the dep_type argument matches the dep_type of the 
 * object, else they are skipped.
 * 
 * The enumeration is lazy: the whole source is not enumerated initially, the 
 * next matching dependency is only searched for when one is returned via nextElement().
 */
 
class evcl_cons_enum implements Enumeration {

  private cons_cell m_dep_seq;
  private int m_dep_type;
  
  evcl_cons_enum(cons_cell dep_seq, int dep_type) {
    m_dep_seq = dep_seq;
    m_dep_type = dep_type;
    // Skipping ahead here keeps the invariant that m_dep_seq is empty or starts with a matching
    // dependency, so hasMoreElements stays exact.
    skip_to_next_matching_dep();
  }
  
  public boolean hasMoreElements() {
    return ! m_dep_seq.nilp();
  }
  
  public Object nextElement() {
    if(! hasMoreElements()) throw new NoSuchElementException();
    Object result = m_dep_seq.first();
    m_dep_seq = m_dep_seq.rest();
    skip_to_next_matching_dep();
    return result;
  }
  
  private void skip_to_next_matching_dep() {
    while(! m_dep_seq.nilp() 
          && ((kbrtc_dependency) m_dep_seq.first()).kbrtx_pms_get_dep_type() != m_dep_type) {
      m_dep_seq = m_dep_seq.rest();
    }
  }

}
