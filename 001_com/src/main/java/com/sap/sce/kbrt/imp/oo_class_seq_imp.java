/*
 * A data-node sequence typed as an oo_class_seq; oo_class_generic.kb_expand_type returns one that
 * holds just the class itself.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.util.imp.po.poc_data_node_seq;

public class oo_class_seq_imp
       extends poc_data_node_seq
    implements oo_class_seq
{
    public oo_class_seq_imp()
      {
      super();
    }
    
} /* end class oo_class_seq_imp */
