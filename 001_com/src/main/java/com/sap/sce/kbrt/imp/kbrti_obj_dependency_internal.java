package com.sap.sce.kbrt.imp;

/**
 * Receives the objects a rule refers to while the Xif tree is initialized, before the raw
 * dependency is mapped.
 */
public interface kbrti_obj_dependency_internal {

	/**
	 * Gets called when initilizing the Xif tree. Several methods can get called for one <code>kbrti_obj_dependency_internal</code> object.
	 *  
	 * @param obj
	 */
	void kbrtx_set_generic_object(final Object obj);

	/**
	 * Gets called when initilizing the Xif tree if a kbrti_table_internal is used in the rule. Only one such method can exist for one <code>kbrti_obj_dependency_internal</code>.
	 *  
	 * @param tab
	 */
	void kbrtx_set_table(final kbrti_table_internal tab);

	/**
	 * Gets called when initilizing the Xif tree if a kbrti_function_internal is used in the rule. Only one such method can exist for one <code>kbrti_obj_dependency_internal</code>.
	 *  
	 * @param func
	 */
	void kbrtx_set_function(final kbrti_function_internal func);

	/**
	 * Applied to Xif tree. Use <code>dep</code> as a dependency.
	 *  
	 * @param dep
	 */
	void kbrtx_map_raw_dependency(final kbrti_dependency_internal dep);
}
