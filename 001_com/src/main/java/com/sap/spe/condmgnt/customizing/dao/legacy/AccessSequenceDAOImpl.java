/*
 * Loads an access sequence together with its accesses and their attribute maps, and also reads
 * access sequence descriptions, by querying tables whose physical names sit directly in the nested
 * constant classes. getAccessSequence reads the header row and then calls getAccesses. getAccesses
 * queries the accesses sorted by access number and, for each one, calls getAttributeMaps to read
 * its field mappings sorted by counter. The result is a three-level tree that costs one query per
 * access on top of the header and access queries. getDescription stands apart from that chain and
 * returns a map keyed by the first projected column.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.AccessSequenceDAO;
import com.sap.spe.condmgnt.customizing.to.AccessSequenceTO;
import com.sap.spe.condmgnt.customizing.to.AccessTO;
import com.sap.spe.condmgnt.customizing.to.AttributeMapTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DAO implementation using plain sql queries. 
 */
public class AccessSequenceDAOImpl implements AccessSequenceDAO {

	/**
	 * Returns null when no header row matches; otherwise only the first row of the result is
	 * examined.
	 */
	@Override
	public AccessSequenceTO getAccessSequence(
		String application, 
		String usage, 
		String accessSequenceName) 
	{
		/*
		 * Select kozgv, kzakt from t682 where 
		 *		(kvewe = usage) and (kappl = application) and (kozgf = access sequence name)
		 * 
		 * Retrieve the rebate indicator and the active indicator of the access sequence
		 * from the database.
		 */

		sys_query_pair[] queryPair = new sys_query_pair[3];

		// The pairs use literal column names from DbAccessSequence, not names resolved through a
		// table description.
		queryPair[0] = new sys_query_pair(DbAccessSequence.APPLICATION, application);
		queryPair[1] = new sys_query_pair(DbAccessSequence.USAGE, usage);
		queryPair[2] = new sys_query_pair(DbAccessSequence.ACCESS_SEQUENCE, accessSequenceName);

		String[] projection = new String[2];

		projection[0] = DbAccessSequence.INDICATOR_REBATE;
		projection[1] = DbAccessSequence.INDICATOR_ACTIVE;

		boolean forwardRequest = true;

		res resultSet =
			db.getDb()
				.db_read_table(
				forwardRequest,
				DbAccessSequence.TABLE_NAME,
				queryPair,
				projection);

		AccessSequenceTO accessSequence = null;

		if (!res.db_empty_results_p(resultSet))
		{
			// The key fields are copied from the arguments, not read back, since they equal the
			// filter values.
			accessSequence = new AccessSequenceTO();

			accessSequence.application = application;
			accessSequence.usage = usage;
			accessSequence.name = accessSequenceName;

			char indicatorRebate = resultSet.db_get_row_element_char(0);

			// With '1' in the first projected column, the returned object gets a null name and
			// getAccesses is not called; any other value loads the accesses under the original
			// name.
			if (indicatorRebate == '1')
			{
				accessSequence.name = null;
			}
			else
			{
				accessSequence.accesses =
					getAccesses(application, usage, accessSequenceName);
			}
			
			resultSet.db_finish();
		}
		return accessSequence;
	}

	/**
	 * Duplicate keys in the result overwrite earlier entries, and no match gives an empty map.
	 */
	@Override
	public Map getDescription(
		String application, 
		String usage, 
		String language) 
	{
		/*
		 * Select kozgf, vtxtm from t682t where 
		 *		(kvewe = usage) and (kappl = application) and (spras = language)
		 * 
		 * Retrieve the descriptions of all access sequences of the given application and usage
		 * from the database.
		 */

		sys_query_pair[] queryPair = new sys_query_pair[3];

		queryPair[0] = new sys_query_pair(DbAccessSequenceDescription.APPLICATION, application);
		queryPair[1] = new sys_query_pair(DbAccessSequenceDescription.USAGE, usage);
		queryPair[2] = new sys_query_pair(DbAccessSequenceDescription.LANGUAGE_KEY, language);
		
		String[] projection = new String[2];
	
		projection[0] = DbAccessSequenceDescription.ACCESS_SEQUENCE;
		projection[1] = DbAccessSequenceDescription.DESCRIPTION;

		boolean forwardRequest = true;

		res resultSet =
			db.getDb()
				.db_read_table(
				forwardRequest,
				DbAccessSequenceDescription.TABLE_NAME,
				queryPair,
				projection);				
				
		Map descriptions = new HashMap();				

		if (!res.db_empty_results_p(resultSet)) {
			while (!resultSet.db_eof_p()) {
				// Column 0 becomes the key and column 1 the value, following the projection order
				// set above.
				descriptions.put(resultSet.db_get_row_element_string(0), resultSet.db_get_row_element_string(1));
				
				resultSet.db_next_row_p();
			}
			
			resultSet.db_finish();
		}

		return descriptions;
	}
		
	/**
	 * Each row yields an AccessTO whose attribute maps come from a separate query keyed by the
	 * same three values plus that row's access number, so the access number must be read before
	 * getAttributeMaps is called.
	 */
	private List getAccesses(
		String application,
		String usage,
		String accessSequenceName) 
	{
		/*
		 * select kolnr, kotabnr, kzexl, kobed from t682i where
		 *		(kappl = application) and (kvewe = usage) and (kozgf = accessSequenceName)
		 * 
		 * Retrieve the accesses of an access sequence from the database.
		 */

		sys_query_pair[] queryPair = new sys_query_pair[3];

		queryPair[0] = new sys_query_pair(DbAccess.APPLICATION, application);
		queryPair[1] = new sys_query_pair(DbAccess.USAGE, usage);
		queryPair[2] = new sys_query_pair(DbAccess.ACCESS_SEQUENCE, accessSequenceName);

		String[] projection = new String[4];

		projection[0] = DbAccess.ACCESS_NUMBER;
		projection[1] = DbAccess.CONDITION_TABLE_NAME_PART;
		projection[2] = DbAccess.INDICATOR_EXCLUSIVE_ACCESS;
		projection[3] = DbAccess.REQUIREMENT_NUMBER;

		// Sorting on the access number orders the list by it; for example, rows stored as 20 then
		// 10 come back as 10 then 20.
		String[] sorting = new String[1];

		sorting[0] = DbAccess.ACCESS_NUMBER;

		boolean forwardRequest = true;

		res resultSet =
			db.getDb()
				.db_read_table(
				forwardRequest,
				DbAccess.TABLE_NAME,
				queryPair,
				projection,
				sorting);

		List accessesVector = new ArrayList();

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				AccessTO access = new AccessTO();

				access.accessNumber = resultSet.db_get_row_element_decimal(0).intValue();
				access.conditionTable = resultSet.db_get_row_element_string(1);
				access.exclusiveAccess = resultSet.db_get_row_element_boolChar(2);

				access.requirementNumber = resultSet.db_get_row_element_int(3);

				access.attributeMaps =
					getAttributeMaps(
						application,
						usage,
						accessSequenceName,
						access.accessNumber);

				accessesVector.add(access);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		return accessesVector;
	}

	/**
	 * Public, so a caller can read the maps of one access directly; rows come sorted by counter,
	 * and an empty list is returned when none match.
	 */
	public List getAttributeMaps(
		String application,
		String usage,
		String accessSequenceName,
		int accessCounter)
	{
		/*
		 * select zaehk, zifna, qustr, qufna, qudiw, fstst, mbwrt from t682z where
		 *		(kappl = application) and (kvewe = usage) and (kozgf = accessSequenceName) and (kolnr = accessCounter)
		 * 
		 * Retrieve the attribute maps from the database.
		 */

		sys_query_pair[] queryPair = new sys_query_pair[4];

		queryPair[0] = new sys_query_pair(DbAttributeMap.APPLICATION, application);
		queryPair[1] = new sys_query_pair(DbAttributeMap.USAGE, usage);
		queryPair[2] = new sys_query_pair(DbAttributeMap.ACCESS_SEQUENCE, accessSequenceName);
		queryPair[3] = new sys_query_pair(DbAttributeMap.ACCESS_NUMBER, accessCounter);

		// The row indexes read below follow this order, from 0 for the counter up to 6 for the
		// evaluation priority.
		String[] projection = new String[7];

		projection[0] = DbAttributeMap.CONDITION_COUNTER;
		projection[1] = DbAttributeMap.CONDITION_TABLE_FIELD;
		projection[2] = DbAttributeMap.DOCUMENT_STRUCTURE;
		projection[3] = DbAttributeMap.DOCUMENT_STRUCTURE_FIELD;
		projection[4] = DbAttributeMap.ACTUAL_VALUE_SOURCE;
		projection[5] = DbAttributeMap.ACCESS_FIELD_TYPE;
		projection[6] = DbAttributeMap.EVALUATION_PRIORITY;

		String[] sorting = new String[1];

		sorting[0] = DbAttributeMap.CONDITION_COUNTER;

		boolean forwardRequest = true;

		res resultSet =
			db.getDb().db_read_table(
				forwardRequest,
				DbAttributeMap.TABLE_NAME,
				queryPair,
				projection,
				sorting);

		List attributeMapVector = new ArrayList();

		if (!res.db_empty_results_p(resultSet))
		{
			while (!resultSet.db_eof_p())
			{
				AttributeMapTO attributeMapTO = new AttributeMapTO();

				attributeMapTO.counter = resultSet.db_get_row_element_decimal(0).intValue();
				attributeMapTO.tableField = resultSet.db_get_row_element_string(1);
				attributeMapTO.documentStructure = resultSet.db_get_row_element_string(2);
				attributeMapTO.documentField = resultSet.db_get_row_element_string(3);
				attributeMapTO.directValue = resultSet.db_get_row_element_string_nulls(4);
				attributeMapTO.accessFieldType = resultSet.db_get_row_element_char(5);
				attributeMapTO.evaluationPriority = resultSet.db_get_row_element_decimal(6).intValue();

				attributeMapVector.add(attributeMapTO);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		return attributeMapVector;
	}

	/**
	 * Physical table and column names used verbatim in the header query.
	 */
	static class DbAccessSequence {

		static String TABLE_NAME = "T682";

		static String USAGE = "KVEWE"; 
		static String APPLICATION = "KAPPL";
		static String ACCESS_SEQUENCE = "KOZGF";
		
		static String INDICATOR_REBATE = "KOZGV";
		static String INDICATOR_ACTIVE = "KZAKT";
	}

	static class DbAccessSequenceDescription {

		static String TABLE_NAME = "T682T";
			
		static String LANGUAGE_KEY = "SPRAS";
								
		static String USAGE = "KVEWE"; 
		static String APPLICATION = "KAPPL";
		static String ACCESS_SEQUENCE = "KOZGF";
	
		static String DESCRIPTION = "VTXTM";	
	}

	final static class DbAccess {

		static String TABLE_NAME = "T682I";
		
		static String USAGE = "KVEWE"; 
		static String APPLICATION = "KAPPL";
		static String ACCESS_SEQUENCE = "KOZGF";
		static String ACCESS_NUMBER = "KOLNR";

		static String CONDITION_TABLE_NAME_PART  = "KOTABNR";
		static String INDICATOR_EXCLUSIVE_ACCESS = "KZEXL";
		
		static String REQUIREMENT_NUMBER = "KOBED";
	}

	/**
	 * Column names for the attribute map query; the four key columns match those of the access
	 * query, so maps line up with their access.
	 */
	static class DbAttributeMap {
		static final String TABLE_NAME = "T682Z";

		static final String USAGE = "KVEWE";
		static final String APPLICATION = "KAPPL";
		static final String ACCESS_SEQUENCE = "KOZGF";
		static final String ACCESS_NUMBER = "KOLNR";
		static final String CONDITION_COUNTER = "ZAEHK";
		static final String CONDITION_TABLE_FIELD = "ZIFNA";
		static final String DOCUMENT_STRUCTURE = "QUSTR";
		static final String DOCUMENT_STRUCTURE_FIELD = "QUFNA";
		static final String ACTUAL_VALUE_SOURCE = "QUDIW";
		static final String ACCESS_FIELD_TYPE = "FSTST";
		static final String EVALUATION_PRIORITY = "MBWRT";
	}
}
