package com.sap.sce.kbrt.imp.pms;

/**
 * Interface to be implemented by terminal nodes of a DNN. This interface
 * is used by several methods of class <code>pms_engine_imp</code> to
 * determine whether a node is a terminal node, i.e. a DNN node that
 * represents a complete inference path through a DNN. For such nodes
 * the pruned configuration spaces are added to the pruning engine.
 *
 * @see pms_engine_imp
 */
public interface kbrti_pms_terminal_node {

  /** 
   * packaged: sent by the pms_engine_imp and add to the variable class 
   * sets the new GVPSet representing the pruned configuration set
   * for a node of a DNN.
   */
  public void kbrtx_add_pattern(kbrtc_pms_pattern pms_c);

  /**
   * packaged: return free patterns belonging to an pms_variable
   * _ Note_: function also returns infeasible patters
   * _ Warning _: returned patterns are only meaningfull 
   *              if function is called on a leaf node of a dnn.
   */
  public Object kbrt_pms_get_patterns();

  /**
   * packaged: remove a pattern from those associated with an pms_variable
   */
  public void kbrtx_pms_remove_pattern(kbrtc_pms_pattern kbrtc_pms_pattern);

  /*
   * move all specializations of a terminal node into non terminal node
   */
  kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node();

}
