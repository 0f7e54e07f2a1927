package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.ArrayList;
import java.util.Map;

/**
 * Condition record that carries a table name, client, id and a raw map of field and value pairs.
 */
public interface IConditionRecord {

	/**
	 * @return,the client
	 */
	public String getClient();

	/**
	 * @return,the map for the field and value pair
	 */
	public Map getFieldValuePair();

	/**
	 * @return,the condition record id
	 */
	public String getId();

	/**
	 * @return,the linked queries required to fill in the non-primary keys
	 */
	public ArrayList getLinkedQueryKeys();

	/**
	 * @return,the modification date
	 */
	public String getModificationDate();

	/**
	 * @return,the pricing attribute (table name)
	 */
	public String getTableName();

	/**
	 * @return,the type of updation(Create, Change)
	 */
	public String getUpdationType();

	/**
	 * @param string set the client
	 */
	public void setClient(String string);

	/**
	 * @param c, sets the map for field and value pair
	 */
	public void setFieldValuePair(Map c);

	/**
	 * @param string, sets the condition record id
	 */
	public void setId(String string);

	/**
	 * Linked queries fill in the fields that are not primary keys.
	 */
	public void setLinkedQueryKeys(ArrayList linkedQueryKeys);

	public void setModificationDate(String string);

	public void setTableName(String string);

	/**
	 * The update type is a free string, as in Create or Change.
	 */
	public void setUpdationType(String string);

	public String toString();

}
