package com.sap.spe.condmgnt.customizing.dao;

import java.util.List;

/**
 * Allows access to the persistency layer of {@link TaskTO}.
 */
public interface TaskDAO {
    
	/**
	 * Returns all tasks.
	 *
	 * @return
	 * A <code>List</code> of {@link TaskTO}
	 */
	public List getTasks();
}
