package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sxe.sys.seq.linked_list;

import java.util.Enumeration;

/**
 * A sequence of instances.
 *
 */
public class ddbc_inst_seq
  extends linked_list
  implements ddb_inst_seq, java.io.Serializable
{

  /**
   * The empty sequence.
   */
  public static final ddbc_inst_seq C_EMPTY =
    new ddbc_inst_seq ();


  // //////////////////////////////////////////////////////////
  // public 
  // //////////////////////////////////////////////////////////

  /**
   * Collects the parts of the part instances in this sequence into an inst
   * seq.
   * @return the collected parts
   */
  public ddbc_inst_seq ddb_get_parts ()
  {
    // Only part instances contribute; other instances in the sequence are skipped, and an empty
    // sequence yields a new empty sequence rather than C_EMPTY.
    ddbc_inst_seq result = new ddbc_inst_seq ();
    Enumeration e = elements ();
    while (e.hasMoreElements ())
      {
	ddbc_inst inst = (ddbc_inst) e.nextElement ();
	// Each part instance appends its parts into the shared result, so parts of several instances
	// end up in one sequence in enumeration order.
	if (inst instanceof ddbc_p_inst)
	  ((ddbc_p_inst) inst).ddbx_get_parts (result, false, null);
      }
    return result;
  }
  
}
