package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

/**
 * Abstract factory interface for creating knowledge bases.
 */
public interface kb_factory
	extends Serializable 
{
    /**
     * Creates and returns the knowledge base with the given coordinates.
     * 
     * @return the knowledge base with the given coordinates.
     */
	public kbrti_internal create_kb (String hierarchy, String logical_system, String kb_name, Integer usage, 
									 int creation_date, SAPDate from_date, String creator, SAPDate change_date, 
									 String orgtype, SAPDate change_time, String orgid, String kb_version, boolean active,
									 boolean dangerous, int type_of_language, SAPDate date_of_upload, String originating_system, 
									 String install_kit, Integer kb_id, int status, int part_no, int[] profiles ); 

    /**
     * Returns the knowledge base referenced by the given key.
     * 
     * @param key
     *            the reference key to the KB.
     * @return the knowledge base referenced by the given key.
     */
	public kbrti_internal kb_find_kb (kb_key key);


    /**
     * Returns the knowledge base with the given ID.
     * 
     * @param kb_id
     *            the ID of the KB.
     * @return the knowledge base with the given ID.
     */
	public kbrti_internal kb_find_kb (Integer kb_id);

	/**
	 * Resets this factory.
	 */
	public void reset ();

}
