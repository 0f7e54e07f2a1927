package com.sap.sce.kbrt.imp.pms;

/**
 * This is the interface mapped to a list element of tasks given to be done by
 * the PMS engine. The task scoring is done according to <code>seq_no</code>,
 * whereas this seq_no can be negative. Hence the tasks are popped from the task
 * list according to a descending seq_no. The seq_no specifies the
 * <code>entropy</code> property of the associated knowledge concept for tasks
 * of the type <code>EXPAND_VAR</code> and <code>LEAVES</code>. It is set to 0
 * for tasks of type <code>EXPAND_PATTERN</code>. If a task gets isolated by the
 * PMS engine without having been consumed, its seq_no turns negative. This
 * property are used to keep the isolated tasks in the order specified by
 * <code>kbrtc_pms_task_compare</code>.
 * <p>
 * For the task popping See <code>kbrtc_pms_sos_task_pop</code>.
 */
public interface kbrti_pms_task extends kbrti_pms_control  {

  /** 
   * _internal_: returns the descendant of this node, used for the
   * hash table implementation of the pms engine.
   */
  public kbrti_pms_task kbrt_get_next_task();

  /**
   * The seq_no is used by the PMS engine to score the tasks of the set of
   * support.
   * Primary tasks of type <code>EXPAND_..</code> always have a higher seq_no
   * than secondary tasks (rising task factor).
   *
   * Feature Score: Expected pruning factor
   *   coding in task.seq_no: floor(10000*(rising_task_factor)/(pruning_factor)
   *
   **/
  public int kbrtx_seq_no();

}
