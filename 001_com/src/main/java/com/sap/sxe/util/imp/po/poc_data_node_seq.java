package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;

/**
 * A sequence of data nodes (poc_pnode) which is partially ordered
 * by <b>le()</b>.
 *
 */
public class poc_data_node_seq extends poc_node_seq implements poi_data 
{

  /**
   *  
   * <b>le()</b> is the order relation for poc_data_node_seq values.
   *
   * This sequence is lower than or equal to high if for every node
   * of high there is a node in this sequence which is ordered to it.
   *
   * Each single node is ordered according to ordering of data nodes,
   * which is implemented in the poc_pnode class.
   *
   *
   * @exception exc_internal_error "high not a data_node_seq"
   *
   * @param high poi_data
   * @return boolean
   */
  public boolean le(poi_data high){
    // Only another data node sequence can be compared. Any other type is an internal error.
    if(!(high instanceof poc_data_node_seq))
      throw new exc_internal_error("le", "poc_data_node_seq", "high not a data_node_seq",high);
    poc_data_node_seq data_node_set_a=this;
    poc_data_node_seq data_node_set_b=(poc_data_node_seq)high;

    Enumeration dnsb=data_node_set_b.elements();
    // Every node of high must be matched by at least one node of this sequence. If high is empty,
    // the result is always true.
    while(dnsb.hasMoreElements())
      {
	boolean find_p=false;
	poc_pnode b=(poc_pnode)dnsb.nextElement();
	Enumeration dnsa=data_node_set_a.elements();
	while(dnsa.hasMoreElements())
	  {
	    poc_pnode a=(poc_pnode)dnsa.nextElement();    
	    // The test runs in the direction this-node to high-node. The check order matters if
	    // po_nodes_ordered_p is not symmetric.
	    if(a.po_nodes_ordered_p(b))
	      {
		find_p=true;
		break;
	      }
	  }
        // One unmatched node of high is enough to return false. A nonempty high against an empty
        // sequence always gives false.
        if(!find_p) return false;     
      }
    return true;   
  }
  

}
