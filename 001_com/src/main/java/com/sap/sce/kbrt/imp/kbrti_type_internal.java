package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.vector;

/**
 * Type with the class precedence and the inheritance steps used while loading.
 */
public interface kbrti_type_internal extends kb_type, kbrti_entity
{
	/**
	 * Get class structure
	 *
	 * @return cons_cell list of kb_class's
	 */
	cons_cell kbrt_get_class_precedence();


	/**
	 * Traverses class structure, marks parents, classes, and features and pushes
	 * them to the relevant data structures.
	 *
	 * @param mark_stack object stack
	 */
	void kbrtx_mark_self_and_push (final vector mark_stack);


	/**
	 * sort features and store each list in the
	 * sorted_features array at the corresponding position
	 */
	void kbrtx_sort_characteristics();


	/**
	 *
	 * @return vector with all parents in the class-hierarchy
	 */
	vector kbrtx_collect_parent_list();


	/**
	 * Based on kbrtx_collect_parent_list(), the type will
	 * inherit all digging related data.
	 * e.g. for RTKBDescriptorDigger
	 */
	void kbrtx_inherit_attachments();


	/**
	 * Inherits data along the parent list from kbrtx_collect_parent_list.
	 */
	void kbrtx_inherit_data();

	void kbrtx_inherit_documents();

    /**
     * Order used to sort types during loading.
     */
    int get_order();

}
