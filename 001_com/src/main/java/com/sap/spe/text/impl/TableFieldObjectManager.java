package com.sap.spe.text.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.text.ITableField;

/**
 * Layer between engine and caching facade for {@link ITableField} objects
 */
public class TableFieldObjectManager extends TextObjectManager
{
	public TableFieldObjectManager()
	{
		super();
	}

	public ITableField getTableField(String tableName, String fieldName)
	{
		String table = tableName.replace(BAD, GOOD);
		String field = fieldName.replace(BAD, GOOD);
		// The key has no language part, since table field metadata does not depend on language.
		final String key = Key.create("TF", table, field);
		return (ITableField)cacheFacade.get(key);
	}

} // end of TableFieldObjectManager
