/*
 * Reads user exit customizing from the condition database into transfer objects: exit types as a
 * list, exit definitions and descriptions as maps keyed by exit name, and formulas as a list. Each
 * query resolves its physical table and column names through a private holder class, whose Table
 * is looked up from ConditionDatabases when the holder is first initialized. Each query then runs
 * db_read_table with equality filters and walks the result set row by row. Definitions and
 * formulas are enriched with one more query per row, so a call costs one query plus one per
 * definition or formula returned. Those enrichment queries filter on fields copied into the
 * transfer object just before, so the copying must come first.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.UserExitDAO;
import com.sap.spe.condmgnt.customizing.to.UserExitDefinitionTO;
import com.sap.spe.condmgnt.customizing.to.UserExitFormulaTO;
import com.sap.spe.condmgnt.customizing.to.UserExitTypeTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserExitDAOImpl implements UserExitDAO {

	/**
	 * Logical ids for the exit type table; they are passed to TABLE.getColumnName, so the physical
	 * column names come from the table description rather than from these strings.
	 */
	private static class DbUserExitType {
		static final String TABLE_ID   = "userExitType";
		static final String USAGE          = "usage";
		static final String NAME       = "name";
		static final String INTERFACE_NAME = "interfaceName";
		static final String ADAPTER_NAME   = "adapterName";
		static final String SCOPE          = "scope";

		static final Table TABLE;

		static {
			// Runs once, when the holder class is first initialized; reading only the String
			// constants does not trigger it, because they are compile-time constants, but reading
			// TABLE does.
			TABLE = ConditionDatabases.DATABASE.getTable(TABLE_ID);
		}
	}

	private static class DbUserExitDefinition {
		static final String TABLE_ID   = "userExitDefinition";
		static final String USAGE          = "usage";
		static final String TYPE           = "type";
		static final String NAME       = "name";
		static final String CLASS_NAME = "className";

		static final Table TABLE;

		static {
			TABLE = ConditionDatabases.DATABASE.getTable(TABLE_ID);
		}
	}

	private static class DbUserExitDescription {
		static final String TABLE_ID   = "userExitDescription";
		static final String USAGE          = "usage";
		static final String TYPE           = "type";
		static final String LANGUAGE       = "language";
		static final String NAME       = "name";
		static final String DESCRIPTION    = "description";

		static final Table TABLE;

		static {
			TABLE = ConditionDatabases.DATABASE.getTable(TABLE_ID);
		}
	}

	private static class DbUserExitAttributes {
		static final String TABLE_ID   = "userExitAttributes";
		static final String USAGE          = "usage";
		static final String TYPE           = "type";
		static final String USEREXIT_NAME = "userexitName";
		static final String ATTRIBUTE_NAME = "attributeName";

		static final Table TABLE;

		static {
			TABLE = ConditionDatabases.DATABASE.getTable(TABLE_ID);
		}
	}

	private static class DbUserExitFormula {
		static final String TABLE_ID   = "userExitFormula";
		static final String APPLICATION    = "application";
		static final String USAGE          = "usage";
		static final String TYPE           = "type";
		static final String NUMBER         = "number";
		static final String NAME       = "name";

		static final Table TABLE;

		static {
			TABLE = ConditionDatabases.DATABASE.getTable(TABLE_ID);
		}
	}

	private static class DbUserExitFormulaAttributes {
		static final String TABLE_ID   = "userExitFormulaAttributes";
		static final String APPLICATION    = "application";
		static final String USAGE          = "usage";
		static final String TYPE           = "type";
		static final String NUMBER         = "number";
		static final String ATTRIBUTE_NAME = "attributeName";
		static final String APPLICATION_FIELD  = "applicationField";

		static final Table TABLE;

		static {
			TABLE = ConditionDatabases.DATABASE.getTable(TABLE_ID);
		}
	}


	@Override
	public List getUserExitTypes(String usage) {
		// The order of this array fixes the row indexes read below: 0 is the name, 1 the adapter
		// name and 2 the scope.
		String[] projection = new String[] {
				DbUserExitType.TABLE.getColumnName(DbUserExitType.NAME),
				DbUserExitType.TABLE.getColumnName(DbUserExitType.ADAPTER_NAME),
				DbUserExitType.TABLE.getColumnName(DbUserExitType.SCOPE),
			};

		// Usage is the only filter, so every type row with that usage is returned.
		sys_query_pair[] queryPair = new sys_query_pair[] {
			new sys_query_pair(DbUserExitType.TABLE.getColumnName(DbUserExitType.USAGE), usage),
		};

        res resultSet = db.getDb().db_read_table(
        	DbUserExitType.TABLE.getTableName(),
        	queryPair,
        	projection);

		// Returned as an empty list, not null, when no row matches.
		List types = new ArrayList();

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				UserExitTypeTO type = new UserExitTypeTO();

				// Usage is copied from the argument instead of being read, since it equals the
				// filter value on every row.
				type.usage = usage;
				type.name = resultSet.db_get_row_element_string_no_nulls(0);
				type.adapterName = resultSet.db_get_row_element_string_no_nulls(1);
				// scope is not null
				type.scope = resultSet.db_get_row_element_char(2);

				types.add(type);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		return (types);
	}

	/**
	 * Returns definitions keyed by name for one usage and type; if two rows share a name, the
	 * later row replaces the earlier one in the map.
	 */
	@Override
	public Map getUserExitDefinitions(String usage, String type) {
		Map definitions;

		// read all user exit definitions
		String[] projection = new String[] {
			DbUserExitDefinition.TABLE.getColumnName(DbUserExitDefinition.NAME),
			DbUserExitDefinition.TABLE.getColumnName(DbUserExitDefinition.CLASS_NAME),
		};

		sys_query_pair[] queryPair = new sys_query_pair[] {
			new sys_query_pair(DbUserExitDefinition.TABLE.getColumnName(DbUserExitDefinition.USAGE), usage),
			new sys_query_pair(DbUserExitDefinition.TABLE.getColumnName(DbUserExitDefinition.TYPE), type),
		};

		res resultSet = db.getDb().db_read_table(
			DbUserExitDefinition.TABLE.getTableName(),
			queryPair,
			projection);

		// Initial capacity only; more than 50 definitions still fit.
		definitions = new HashMap(50);

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				UserExitDefinitionTO defintion = new UserExitDefinitionTO();

				// Usage, type and name must be set before enrichment, because
				// enrichUserExitAttributes filters its query on exactly these three fields.
				defintion.usage = usage;
				defintion.type = type;
				defintion.name = resultSet.db_get_row_element_string_no_nulls(0);
				defintion.className = resultSet.db_get_row_element_string_no_nulls(1);

				// read the attributes
				enrichUserExitAttributes(defintion);

				// insert the user exit definition into the map
				definitions.put(defintion.name, defintion);

				resultSet.db_next_row_p();
			}

			// free up the results
			resultSet.db_finish();
		}

		return (definitions);
	}

	/**
	 * Maps each exit name to its description text for one usage, type and language; an exit with
	 * no row in that language is simply absent from the map, and no match gives an empty map.
	 */
	@Override
	public Map getUserExitDescriptions(String usage, String type, String language)
	{
		Map definitions;

		String[] projection = new String[] {
			DbUserExitDescription.TABLE.getColumnName(DbUserExitDescription.NAME),
			DbUserExitDescription.TABLE.getColumnName(DbUserExitDescription.DESCRIPTION),
		};

		sys_query_pair[] queryPair = new sys_query_pair[] {
			new sys_query_pair(DbUserExitDescription.TABLE.getColumnName(DbUserExitDescription.USAGE), usage),
			new sys_query_pair(DbUserExitDescription.TABLE.getColumnName(DbUserExitDescription.TYPE), type),
			new sys_query_pair(DbUserExitDescription.TABLE.getColumnName(DbUserExitDescription.LANGUAGE), language),
		};

		res resultSet = db.getDb().db_read_table(
			DbUserExitDescription.TABLE.getTableName(),
			queryPair,
			projection);

		definitions = new HashMap(50);

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				String name = resultSet.db_get_row_element_string_no_nulls(0);
				String description = resultSet.db_get_row_element_string_no_nulls(1);

				// insert the user exit description into the map
				definitions.put(name, description);

				resultSet.db_next_row_p();
			}

			// free up the results
			resultSet.db_finish();
		}

		return (definitions);
	}

	/**
	 * Replaces attributeNames with a fresh list of the rows matching the definition's usage, type
	 * and name, so a second call does not duplicate entries; a definition with no attribute rows
	 * gets an empty list rather than null.
	 */
	private void enrichUserExitAttributes(UserExitDefinitionTO defintion)
	{
		// read the attributes
		String[] projection = new String[] {
			DbUserExitAttributes.TABLE.getColumnName(DbUserExitAttributes.ATTRIBUTE_NAME),
		};

		sys_query_pair[] queryPair = new sys_query_pair[] {
			new sys_query_pair(DbUserExitAttributes.TABLE.getColumnName(DbUserExitAttributes.USAGE), defintion.usage),
			new sys_query_pair(DbUserExitAttributes.TABLE.getColumnName(DbUserExitAttributes.TYPE), defintion.type),
			new sys_query_pair(DbUserExitAttributes.TABLE.getColumnName(DbUserExitAttributes.USEREXIT_NAME), defintion.name),
		};

		res resultSet = db.getDb().db_read_table(
			DbUserExitAttributes.TABLE.getTableName(),
			queryPair,
			projection);

		// assume up to 5 attributes
		defintion.attributeNames = new ArrayList(5);

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				String attributeName = resultSet.db_get_row_element_string_no_nulls(0);
				defintion.attributeNames.add(attributeName);

				resultSet.db_next_row_p();
			}

			// free up the results
			resultSet.db_finish();
		}
	}

	/**
	 * Returns the formulas for one application, usage and type in result-set order, since no
	 * sorting is requested; each formula carries its own attribute mapping read by a further
	 * query.
	 */
	@Override
	public List getUserExitFormulas(String application, String usage, String type)
	{
		List formulas;

		String[] projection = new String[] {
			DbUserExitFormula.TABLE.getColumnName(DbUserExitFormula.NUMBER),
			DbUserExitFormula.TABLE.getColumnName(DbUserExitFormula.NAME),
		};

		sys_query_pair[] queryPair = new sys_query_pair[] {
			new sys_query_pair(DbUserExitFormula.TABLE.getColumnName(DbUserExitFormula.APPLICATION), application),
			new sys_query_pair(DbUserExitFormula.TABLE.getColumnName(DbUserExitFormula.USAGE), usage),
			new sys_query_pair(DbUserExitFormula.TABLE.getColumnName(DbUserExitFormula.TYPE), type),
		};

        res resultSet = db.getDb().db_read_table(
        	DbUserExitFormula.TABLE.getTableName(),
        	queryPair,
        	projection);

		formulas = new ArrayList();

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				UserExitFormulaTO formula = new UserExitFormulaTO();

				// Application, usage, type and number must all be set before
				// enrichUserExitFormulaAttributes, which uses exactly these four values as its
				// filters.
				formula.application = application;
				formula.usage = usage;
				formula.type = type;
				formula.number = resultSet.db_get_row_element_decimal(0).intValue();
				formula.definitionName = resultSet.db_get_row_element_string_no_nulls(1);

				// read the attribute mappings
				enrichUserExitFormulaAttributes(formula);

				formulas.add(formula);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		return (formulas);
	}

	/**
	 * Fills attributeMapping from attribute name to application field for the formula's four-part
	 * key; a repeated attribute name keeps the field read last, and no rows leave an empty map.
	 */
	private void enrichUserExitFormulaAttributes(UserExitFormulaTO formula)
	{
		String[] projection = new String[] {
			DbUserExitFormulaAttributes.TABLE.getColumnName(DbUserExitFormulaAttributes.ATTRIBUTE_NAME),
			DbUserExitFormulaAttributes.TABLE.getColumnName(DbUserExitFormulaAttributes.APPLICATION_FIELD),
		};

		sys_query_pair[] queryPair = new sys_query_pair[] {
			new sys_query_pair(DbUserExitFormulaAttributes.TABLE.getColumnName(DbUserExitFormulaAttributes.APPLICATION), formula.application),
			new sys_query_pair(DbUserExitFormulaAttributes.TABLE.getColumnName(DbUserExitFormulaAttributes.USAGE), formula.usage),
			new sys_query_pair(DbUserExitFormulaAttributes.TABLE.getColumnName(DbUserExitFormulaAttributes.TYPE), formula.type),
			new sys_query_pair(DbUserExitFormulaAttributes.TABLE.getColumnName(DbUserExitFormulaAttributes.NUMBER), formula.number),
		};

		res resultSet = db.getDb().db_read_table(
			DbUserExitFormulaAttributes.TABLE.getTableName(),
			queryPair,
			projection);

		formula.attributeMapping = new HashMap(5);

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				String attributeName = resultSet.db_get_row_element_string_no_nulls(0);
				String fieldName = resultSet.db_get_row_element_string_no_nulls(1);

				formula.attributeMapping.put(attributeName, fieldName);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}
	}
}
