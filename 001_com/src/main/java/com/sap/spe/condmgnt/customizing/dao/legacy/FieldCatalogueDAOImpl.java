/*
 * Builds an in-memory catalogue of application fields and usage fields for usage "A" and
 * application "V". The constructor first fills two hashtables with hard-coded entries. It then
 * reads table T682Z to add fields or raise their type, and finally reads the user-exit attribute
 * table to add fields that are still missing. All state is built once, in the constructor; the
 * public getters only copy the cached values into new lists. The order of the three steps matters,
 * because later steps never replace an entry that is already present.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.FieldCatalogueDAO;
import com.sap.spe.condmgnt.customizing.to.ApplicationFieldTO;
import com.sap.spe.condmgnt.customizing.to.UsageFieldTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class FieldCatalogueDAOImpl implements FieldCatalogueDAO {

	/**
	 * kvewe and kappl are used both as the filter values for the two table reads and as the usage
	 * or application stamped on every transfer object this class creates.
	 */
	private String kvewe = "A";
	private String kappl = "V";

	// caches
	private Hashtable appliFields = new Hashtable();
	/**
	 * Both caches are keyed by field name. Some application fields are stored under two keys
	 * (VKORGAU and VKORG_AUFT, WERKS and WERKS_D) as separate objects, so a lookup by either name
	 * succeeds, and the list returned by getApplicationFields contains both objects.
	 */
	private Hashtable usageFields = new Hashtable();

	/**
	 * Column names for the user-exit attribute table. The read filters on KAPPL and KVEWE, and
	 * FIELDNAME is the only column projected.
	 */
	static class DbUserExitFields {
		static final String TABLE_NAME = "/SAPCND/UEAATT";
		static final String USAGE = "KVEWE";
		static final String APPLICATION = "KAPPL";
		static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
		static final String FIELDNAME = "FIELDNAME";
	}

	/**
	 * Column names for T682Z. The read filters on KAPPL and KVEWE and projects ZIFNA, QUSTR and
	 * QUFNA in that order, which fixes the row-element indexes 0, 1 and 2 used when reading rows.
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
		
	/**
	 * Fills the hard-coded entries first so that the two table reads below can see them and either
	 * keep them or raise their type.
	 */
	public FieldCatalogueDAOImpl() {
		appliFields.put(
			"ALAND",
			this.createApplicationField("ALAND", "ALAND", 'A', false, false, 'M'));
		appliFields.put(
			"BEMOT",
			this.createApplicationField("BEMOT", "BEMOT", 'A', false, false, 'I'));
		appliFields.put(
			"INCO1",
			this.createApplicationField("INCO1", "TTET_INCOTERMS1", 'C', false, false, 'M'));
		appliFields.put(
			"TTET_INCOTERMS1",
			this.createApplicationField("KBSTAT", "KBSTAT", 'C', false, false, 'M'));
		appliFields.put(
			"KFRST",
			this.createApplicationField("KFRST", "KFRST", 'C', false, false, 'M'));
		appliFields.put(
			"KONDA",
			this.createApplicationField("KONDA", "KONDA", 'C', false, false, 'M'));
		appliFields.put(
			"KONDM",
			this.createApplicationField("KONDM", "KONDM", 'C', false, false, 'I'));
		appliFields.put(
			"KUNNR",
			this.createApplicationField("KUNNR", "KUNNR", 'C', false, false, 'M'));
		appliFields.put(
			"LLAND",
			this.createApplicationField("LLAND", "LLAND", 'C', false, false, 'M'));
		appliFields.put(
			"MATKL",
			this.createApplicationField("MATKL", "MATKL", 'C', false, false, 'I'));
		appliFields.put(
			"MATNR",
			this.createApplicationField("MATNR", "MATNR", 'C', false, false, 'I'));
		appliFields.put(
			"PLTYP",
			this.createApplicationField("PLTYP", "PLTYP", 'C', false, false, 'M'));
		appliFields.put(
			"POSNR",
			this.createApplicationField("POSNR", "POSNR", 'C', false, false, 'I'));
		appliFields.put(
			"REGIO",
			this.createApplicationField("REGIO", "REGIO", 'C', false, false, 'M'));
		appliFields.put(
			"SPART",
			this.createApplicationField("SPART", "SPART", 'C', false, false, 'M'));
		appliFields.put(
			"TAXK1",
			this.createApplicationField("TAXK1", "TAXK1", 'C', false, false, 'M'));
		appliFields.put(
			"TAXM1",
			this.createApplicationField("TAXM1", "TAXM1", 'C', false, false, 'I'));

		// createApplicationField always sets isMultiValued to false, so this flag has to be set
		// after creation. VARCOND is the only hard-coded application field marked multi-valued.
		ApplicationFieldTO varcondField = this.createApplicationField("VARCOND", "VARCOND", 'C', false, false, 'I');
		varcondField.isMultiValued = true;	
		appliFields.put("VARCOND", varcondField);

		appliFields.put(
			"VBELN",
			this.createApplicationField("VBELN", "VBELN", 'C', false, false, 'I'));
		appliFields.put(
			"VKORG",
			this.createApplicationField("VKORG", "VKORG", 'C', false, false, 'M'));
		appliFields.put(
			"VKORGAU",
			this.createApplicationField("VKORGAU", "VKORG_AUFT", 'C', false, false, 'M'));
		appliFields.put(
			"VKORG_AUFT",
			this.createApplicationField("VKORGAU", "VKORG_AUFT", 'C', false, false, 'M'));
		appliFields.put(
			"VRKME",
			this.createApplicationField("VRKME", "VRKME", 'C', false, false, 'I'));
		appliFields.put(
			"VTWEG",
			this.createApplicationField("VTWEG", "VTWEG", 'C', false, false, 'M'));
		appliFields.put(
			"WAERK",
			this.createApplicationField("WAERK", "WAERK", 'C', false, false, 'M'));
		appliFields.put(
			"WERKS",
			this.createApplicationField("WERKS", "WERKS_D", 'C', false, false, 'M'));
		appliFields.put(
			"WERKS_D",
			this.createApplicationField("WERKS", "WERKS_D", 'C', false, false, 'M'));
		appliFields.put(
			"HEADER_DIVISION",
			this.createApplicationField(
				"HEADER_DIVISION",
				"HEADER_DIVISION",
				'C',
				false,
				false,
				'H'));
		appliFields.put(
			"PMATN",
			this.createApplicationField("PMATN", "PMATN", 'C', false, false, 'I'));
		appliFields.put(
			"BONUS",
			this.createApplicationField("BONUS", "BONUS", 'C', false, false, 'I'));
		appliFields.put(
			"COCO_NUM",
			this.createApplicationField("COCO_NUM", "COCO_NUM", 'C', false, false, 'I'));
		appliFields.put(
			"DYNKEY1",
			this.createApplicationField("DYNKEY1", "DYNKEY1", 'C', false, false, 'I'));
		appliFields.put(
			"DYNKEY2",
			this.createApplicationField("DYNKEY2", "DYNKEY2", 'C', false, false, 'I'));
		appliFields.put(
			"DYNKEY3",
			this.createApplicationField("DYNKEY3", "DYNKEY3", 'C', false, false, 'I'));
		appliFields.put(
			"HIENR",
			this.createApplicationField("HIENR", "HIENR", 'C', false, false, 'M'));
		appliFields.put(
			"TAXM2",
			this.createApplicationField("TAXM2", "TAXM2", 'C', false, false, 'I'));
		appliFields.put(
			"PRSFD",
			this.createApplicationField("PRSFD", "PRSFD", 'A', false, false, 'I'));
		appliFields.put(
			"ACCNT_NO",
			this.createApplicationField("ACCNT_NO", "ACCNT_NO", 'A', false, false, 'I'));
		appliFields.put(
			"BOR_OBJECT_TYPE",
			this.createApplicationField(
				"BOR_OBJECT_TYPE",
				"BOR_OBJECT_TYPE",
				'A',
				false,
				false,
				'I'));
		appliFields.put(
			"COMPANY_CODE",
			this.createApplicationField("COMPANY_CODE", "COMPANY_CODE", 'A', false, false, 'I'));
		appliFields.put(
			"FREE_QUANTITY",
			this.createApplicationField("FREE_QUANTITY", "FREE_QUANTITY", 'A', false, false, 'I'));
		appliFields.put(
			"INDICATOR_IC",
			this.createApplicationField("INDICATOR_IC", "INDICATOR_IC", 'A', false, false, 'I'));
		appliFields.put(
			"KNRZE",
			this.createApplicationField("KNRZE", "KNRZE", 'A', false, false, 'I'));
		appliFields.put(
			"LAND1",
			this.createApplicationField("LAND1", "LAND1", 'A', false, false, 'I'));
		appliFields.put(
			"NRFACTOR",
			this.createApplicationField("NRFACTOR", "NRFACTOR", 'A', false, false, 'I'));
		appliFields.put(
			"PROD_CODE",
			this.createApplicationField("PROD_CODE", "PROD_CODE", 'A', false, false, 'I'));
		appliFields.put(
			"REVERSAL",
			this.createApplicationField("REVERSAL", "REVERSAL", 'A', false, false, 'I'));
		appliFields.put(
			"SKTOF",
			this.createApplicationField("SKTOF", "SKTOF", 'A', false, false, 'I'));
		appliFields.put(
			"STCEG",
			this.createApplicationField("STCEG", "STCEG", 'A', false, false, 'I'));
		appliFields.put(
			"TAXJURCODE",
			this.createApplicationField("TAXJURCODE", "TAXJURCODE", 'A', false, false, 'I'));
		appliFields.put(
			"TAXJURCODE_FROM",
			this.createApplicationField(
				"TAXJURCODE_FROM",
				"TAXJURCODE_FROM",
				'A',
				false,
				false,
				'I'));
		appliFields.put(
			"TAX_DEPART_CTY",
			this.createApplicationField(
				"TAX_DEPART_CTY",
				"TAX_DEPART_CTY",
				'A',
				false,
				false,
				'I'));
		appliFields.put(
			"TAX_X_EU_CTY_FRO",
			this.createApplicationField(
				"TAX_X_EU_CTY_FRO",
				"TAX_X_EU_CTY_FRO",
				'A',
				false,
				false,
				'I'));
		appliFields.put(
			"TAX_X_EU_CTY_TO",
			this.createApplicationField(
				"TAX_X_EU_CTY_TO",
				"TAX_X_EU_CTY_TO",
				'A',
				false,
				false,
				'I'));
		appliFields.put(
			"TTE_LOGSYS",
			this.createApplicationField("TTE_LOGSYS", "TTE_LOGSYS", 'A', false, false, 'I'));
		appliFields.put(
			"TTE_REQUIRED",
			this.createApplicationField(
				"TTE_REQUIRED",
				"TTE_REQUIRED",
				'A',
				false,
				false,
				'I'));
		appliFields.put(
			"XMWSN",
			this.createApplicationField("XMWSN", "XMWSN", 'A', false, false, 'I'));
		appliFields.put(
			"XSKFN",
			this.createApplicationField("XSKFN", "XSKFN", 'A', false, false, 'I'));

		//usage fields
		usageFields.put(
			"GKWRT",
			this.createUsageField("GKWRT", "PRCT_UPPER_LIMIT_COND_RATE",  'E', false, false, true));
		usageFields.put(
			"KBETR",
			this.createUsageField("KBETR", "PRCT_COND_RATE",  'A', true, true, false));
		usageFields.put(
			"KBETR_PRT",
			this.createUsageField("KBETR_PRT", "PRCT_MNT_RATE", 'B', true, true, false));
		usageFields.put(
			"KMEIN",
			this.createUsageField("KMEIN", "PRCT_PROD_UOM",  'C', true, false, false));
		usageFields.put(
			"KONMS",
			this.createUsageField("KONMS", "PRCT_COND_SCALE_UOM",  'C', false, false, true));
		usageFields.put(
			"KONWA",
			this.createUsageField("KONWA", "PRCT_COND_CURR",  'C', true, false, false));
		usageFields.put(
			"KONWS",
			this.createUsageField("KONWS", "PRCT_COND_SCALE_CURR", 'C', false, false, true));
		usageFields.put(
			"KPEIN",
			this.createUsageField("KPEIN", "PRCT_COND_PRICING_UNIT",  'C', true, false, false));
		usageFields.put(
			"KRECH",
			this.createUsageField("KRECH", "PRCT_CALCULATION_TYPE",  'C', false, false, false));
		usageFields.put(
			"KSTBM",
			this.createUsageField("KSTBM", "PRCT_COND_SCALE_LEVEL",  'C', false, false, true));
		usageFields.put(
			"KUMNE",
			this.createUsageField("KUMNE", "PRCT_DENOMINATOR",  'C', false, false, true));
		usageFields.put(
			"KUMZA",
			this.createUsageField("KUMZA", "PRCT_NUMERATOR", 'C', false, false, true));
		usageFields.put(
			"KZNEP",
			this.createUsageField("KZNEP", "PRCT_EXCL_INDICATOR", 'E', false, false, true));
		usageFields.put(
			"MEINS",
			this.createUsageField("MEINS", "PRCT_BASE_UOM", 'C', false, false, false));
		usageFields.put(
			"MWSK1",
			this.createUsageField("MWSK1", "PRCT_SALES_TAX_CODE", 'C', false, false, true));
		usageFields.put(
			"MWSK2",
			this.createUsageField("MWSK2", "PRCT_WITHHOLDING_TAX", 'C', false, false, true));
		usageFields.put(
			"MXWRT",
			this.createUsageField("MXWRT", "PRCT_LOWER_LIMIT_COND_RATE", 'E', false, false, true));
		usageFields.put(
			"ZTERM",
			this.createUsageField("ZTERM", "PRCT_TERMS_OF_PAYMENT", 'E', false, false, true));
		usageFields.put(
			"VALDT",
			this.createUsageField("VALDT", "PRCT_VALUE_DATE", 'E', false, false, true));
		usageFields.put(
			"VALTG",
			this.createUsageField("VALTG", "PRCT_VALUE_DAYS", 'E', false, false, true));
			
		// The T682Z read must run after the hard-coded entries, because it only adds new names or
		// raises an existing 'I' to 'M'. The user-exit read runs last and adds only names that are
		// still absent.
		buildApplicationFieldsFromT682Z();
		buildUserExitApplicationFields();
	}

	/**
	 * Each T682Z row can yield up to two application fields: one keyed by the condition table
	 * field (ZIFNA) and one keyed by the document structure field (QUFNA), both typed from the
	 * document structure (QUSTR).
	 */
	private void buildApplicationFieldsFromT682Z() {

		String tableName = DbAttributeMap.TABLE_NAME;
		sys_query_pair[] queryPair =
			new sys_query_pair[] {
				new sys_query_pair(DbAttributeMap.APPLICATION, this.kappl),
				new sys_query_pair(DbAttributeMap.USAGE, this.kvewe)};
		String[] projection =
			new String[] {
				DbAttributeMap.CONDITION_TABLE_FIELD,
				DbAttributeMap.DOCUMENT_STRUCTURE,
				DbAttributeMap.DOCUMENT_STRUCTURE_FIELD };

		boolean forwardRequest = true;
		res resultSet =
			db.getDb().db_read_table(forwardRequest, tableName, queryPair, projection);
		// When no rows match, the cache keeps only the hard-coded entries.
		if (res.db_empty_results_p(resultSet))
			return;

		while (resultSet.db_eof_p() == false) {
			// The indexes follow the projection order: ZIFNA, QUSTR, QUFNA.
			String zifna = resultSet.db_get_row_element_string(0);
			String qustr = resultSet.db_get_row_element_string(1);
			String qufna = resultSet.db_get_row_element_string(2);

			ApplicationFieldTO aField = null;
			// SPART taken from KOMK is mapped to HEADER_SPART,
			// SPART taken from KOMP is treated as coming from KOMK.
			if (zifna.equalsIgnoreCase("SPART")) {			
				//HEADER_SPART: take original SPART out of KOMK
				if (qufna != null
					&& !qufna.equals("")
					&& qufna.equalsIgnoreCase("SPART")
					&& qustr.equalsIgnoreCase("KOMK")) {
					qufna = "HEADER_SPART";
				} else if (qufna != null
					&& !qufna.equals("")
					&& qufna.equalsIgnoreCase("SPART")
					&& qustr.equalsIgnoreCase("KOMP")) {
					qustr = "KOMK";
				}
			}

			// This may be ' ' for an unrecognised structure. That value still creates new entries
			// but never changes an existing one.
			char type = determineType(qustr); //from document structure
			
			// each row may define two fields: one for zifna and one for qufna

			// first field: zifna
			// determine from structure. QUSTR says if the field is type I or M
			if ((aField = (ApplicationFieldTO) this.appliFields.get(zifna)) == null) {
				appliFields.put(
					zifna,
					createApplicationField(zifna, qufna, 'C', false, false, type));
			} else {
				//if field already defined in cache and type is 'M' then update caches
				if (type == 'M' && aField.type == 'I') {
					aField.type = type;
					appliFields.put(zifna, aField);
				}
			}

			// second field: qufna, created if not yet in the cache
			if (qufna != null && !qufna.equals("")) {			
				if ((aField = (ApplicationFieldTO) this.appliFields.get(qufna)) == null) {
					appliFields.put(
						qufna,
						createApplicationField(qufna, qufna, 'C', false, false, type));
				} else {
					//if field already defined in cache and type is 'M' then update caches
					if (type == 'M' && aField.type == 'I') {
						aField.type = type;
						appliFields.put(qufna, aField);
					}
				}
			}
			// The cursor must be advanced on every pass, otherwise db_eof_p never becomes true and
			// the loop does not end.
			resultSet.db_next_row_p();
		}
		// Called once the loop has consumed every row.
		resultSet.db_finish();		
	}

	/**
	 * The comparison ignores case. The mapping is: KOMP, KOMPAZD and "" give 'I', KOMK gives 'M',
	 * and anything else gives ' '. A null qustr takes the first branch, so it yields ' ' and not
	 * the 'I' that an empty string gives.
	 */
	private char determineType(String qustr) {
		char retVal = ' ';
		if (qustr == null) {
			qustr = "";
		} else if (qustr.equalsIgnoreCase("KOMP")) {
			retVal = 'I';
		} else if (qustr.equalsIgnoreCase("KOMK")) {
			retVal = 'M';
		} else if (qustr.equalsIgnoreCase("KOMPAZD")) {
			retVal = 'I';
		} else if (qustr.equals("")) {
			retVal = 'I';
		} else {
			retVal = ' ';
		}
		return retVal;
	}

	/**
	 * Adds each FIELDNAME from the user-exit table as an application field with occurrence 'A' and
	 * type 'I', using the name as its data element.
	 */
	private void buildUserExitApplicationFields() {

		String tableName = DbUserExitFields.TABLE_NAME;
		sys_query_pair[] queryPair =
			new sys_query_pair[] {
				new sys_query_pair(DbUserExitFields.APPLICATION, this.kappl),
				new sys_query_pair(DbUserExitFields.USAGE, this.kvewe)};
		String[] projection = new String[] { DbUserExitFields.FIELDNAME };

		boolean forwardRequest = false;
		res resultSet =
			db.getDb().db_read_table(forwardRequest, tableName, queryPair, projection);
		if (res.db_empty_results_p(resultSet))
			return;

		while (resultSet.db_eof_p() == false) {
			String fieldName = resultSet.db_get_row_element_string(0);
			// An existing entry, whether hard-coded or from T682Z, takes precedence, so a
			// user-exit row never changes its type or occurrence.
			if (appliFields.get(fieldName) == null) {
				appliFields.put(
					fieldName,
					createApplicationField(fieldName, fieldName, 'A', false, false, 'I'));
			}

			resultSet.db_next_row_p();
		}

		resultSet.db_finish();

	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.dao.FieldCatalogueDAO#getUsageFields(java.lang.String)
	 */
	@Override
	public List getUsageFields(String usage) {
		// Returns every cached usage field in a fresh list built by hashtable2List.
		return hashtable2List(usageFields);
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.dao.FieldCatalogueDAO#getApplicationFields(java.lang.String)
	 */
	@Override
	public List getApplicationFields(String application) {
		// Returns every cached application field, including entries stored under two keys, in a
		// fresh list.
		return hashtable2List(appliFields);
	}

	private List getFieldRelation(String internalFieldName) {
		return new ArrayList();
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.dao.FieldCatalogueDAO#getConditionTechniqueFields()
	 */
	@Override
	public List getConditionTechniqueFields() {
		return null;
	}

	//some help methods
	private UsageFieldTO createUsageField(
		String name,
		String dataElement,
		char fieldOccurence,
		boolean usedInScale,
		boolean usedInRate,
		boolean supplementaryField) {

		UsageFieldTO field = new UsageFieldTO();
		field.name = name;
		field.dataElement = dataElement;
		field.fieldOccurence = fieldOccurence;
		field.usedInScale = usedInScale;
		field.usedInRate = usedInRate;
		field.usage = this.kvewe;
		field.supplementaryField = supplementaryField;

		return field;
	}

	/**
	 * Builds an application field stamped with kappl. isAccessTimestamp and isMultiValued are
	 * always false here, so callers must set any other value afterwards, as VARCOND does.
	 */
	private ApplicationFieldTO createApplicationField(
		String name,
		String dataElement,
		char fieldOccurence,
		boolean usedInScale,
		boolean usedInRate,
		char type) {

		ApplicationFieldTO field = new ApplicationFieldTO();
		field.name = name;
		field.dataElement = dataElement;
		field.fieldOccurence = fieldOccurence;
		field.usedInScale = usedInScale;
		field.usedInRate = usedInRate;
		field.application = this.kappl;
		field.isAccessTimestamp = false;
		field.isMultiValued = false;
		field.type = type;

		return field;
	}

	/**
	 * Enumerates the values, not the keys, in the hashtable's unspecified order. The list is new
	 * on each call, but its elements are the cached objects themselves, so changing a returned
	 * field changes the cache.
	 */
	private List hashtable2List(Hashtable table) {
		Enumeration keys = table.elements();
		ArrayList result = new ArrayList();
		while (keys.hasMoreElements()) {
			Object o = keys.nextElement();
			result.add(o);
		}
		return result;
	}

}
