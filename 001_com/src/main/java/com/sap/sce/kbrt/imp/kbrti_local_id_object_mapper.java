package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kbrti_db_constants;

/**
 * KB objects that need local ids only ("*_type", "weigth", "cunit", ...). They are code fields in the
 * RDBMS.
 */
public interface kbrti_local_id_object_mapper extends kbrti_symbol_mapper, kbrti_db_constants {

	/**
	 * Object type key for the local id cache; the type and the local id together identify one
	 * cached object.
	 */
	final Integer C_OCLASS = new Integer(1);

	final Integer C_PRODUCT = new Integer(2);

	/**
	 * Used by the getter and loader below to keep table ids apart from ids of other object types.
	 */
	final Integer C_TABLE = new Integer(3);

	final Integer C_FUNCTION = new Integer(4);

	final Integer C_CSTIC = new Integer(5);

	/**
	 * Returns the java object with the given local_id.
	 *
	 * @param obj_type
	 * @param local_id
	 * @return null if nothing found
	 */
	Object kbrtx_get_object_from_local_id(Integer obj_type, Integer local_id);

	/**
	 * Insert the java object with local_id into the cache.
	 *
	 * @param obj_type
	 * @param local_id
	 * @param obj
	 */
	void kbrtx_load_local_object(Integer obj_type, Integer local_id, Object obj);
}
