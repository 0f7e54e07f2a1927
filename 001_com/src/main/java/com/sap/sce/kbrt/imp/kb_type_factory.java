package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.imp.po.poc_data_node_seq;
import com.sap.sxe.util.imp.po.poc_node_seq;
import com.sap.sxe.util.imp.po.poc_pnode;
import com.sap.sxe.util.imp.po.poi_pnode_factory;

import java.io.Serializable;

/**
 * Single shared factory that supplies knowledge-base type nodes to poi_pnode_factory callers. Each
 * pnode request yields a kb_type_imp carrying the data-node flag, and data node sequences are
 * oo_class_seq_imp.
 */
class kb_type_factory implements poi_pnode_factory, Serializable 
{
	final static kb_type_factory C_KB_TYPE_FACTORY =
		new kb_type_factory();

	/**
	 * Private, so C_KB_TYPE_FACTORY is the only instance this class creates.
	 */
	private kb_type_factory() 
	{
	}

	public poc_pnode po_make_pnode(boolean data_node_flag) 
	{
		return new kb_type_imp(data_node_flag);
	}

	public poc_node_seq po_make_node_seq()
	{
		return new poc_node_seq();
	}

	public poc_data_node_seq po_make_data_node_seq()
	{
		return new oo_class_seq_imp();
	}
}
