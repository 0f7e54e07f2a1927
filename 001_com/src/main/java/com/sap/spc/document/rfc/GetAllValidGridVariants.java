/*
 * Serves a remote function call that takes a standard product, its logical system and a grid of
 * characteristic combinations, and returns the stored product variants whose configuration matches
 * one of those combinations. handleRequest copies the two import tables into arrays, and run turns
 * them into a column grid with one spread value per row. run then walks the case base's variants
 * for the product, and createProductVariantsList matches one case against every grid row. The grid
 * is shared across all cases in one run call, and a matched row is overwritten, so each
 * combination is claimed by at most one case: the first in enumeration order. Matches are written
 * back as one header row per variant and one value row per characteristic.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.sce.casebase.Case;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.casebase.DefaultCase;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_imp;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * <p>
 * Input parameters:
 * </p>
 * <ul>
 * <li>IV_PRODUCT_ID - String - Product ID of the standard product</li>
 * <li>IV_LOG_SYS - String - Logical System from where is the product</li>
 * <li>IT_CSTICS_NAMES - String Array</li>
 * <li>IT_CSTICS_VALUES - String Array</li>
 * </ul>
 * <p>
 * Export parameters:
 * </p>
 * <ul>
 * <li>ET_VARIANTS_HEADER - TABLE with columns: VARIANT_ID, PARENT_ID,
 * SPREAD_VALUE</li>
 * <li>ET_VARIANTS_VALUES - TABLE with columns: VARIANT_ID, CSTIC_NAMES,
 * CSTIC_VALUES</li>
 * </ul>
 * 
 */
public class GetAllValidGridVariants implements Handler {

	// Import parameters:
	private final String PRODUCT_ID = "IV_PRODUCT_ID";
	private final String LOG_SYS = "IV_LOG_SYS";
	private final String CSTICS_NAMES_TABLE = "IT_CSTICS_NAMES";
	private final String CSTICS_VALUES_TABLE = "IT_CSTICS_VALUES";

	// Table fields:
	private final String CSTICS_NAMES = "CSTIC_NAMES";
	private final String CSTICS_VALUES = "CSTIC_VALUES";
	/**
	 * Marker names in the characteristic name table: a SAP_SPREAD column supplies the per-row
	 * spread values, and SAP_RESTRICTION columns are dropped from matching. Neither kind becomes a
	 * grid column.
	 */
	private final String SPREAD_COLUMN = "SAP_SPREAD";
	private final String RESTRICTION_COLUMN = "SAP_RESTRICTION";

	// Export parameters:
	private final String VARIANTS_HEADER_TABLE = "ET_VARIANTS_HEADER";
	private final String VARIANTS_VALUES_TABLE = "ET_VARIANTS_VALUES";

	// Table fields:
	private final String VARIANT_ID = "VARIANT_ID";
	private final String PARENT_ID = "PARENT_ID";
	private final String SPREAD_VALUE = "SPREAD_VALUE";
	/**
	 * Same field names as the input CSTICS_NAMES and CSTICS_VALUES, so the input and output tables
	 * share column names.
	 */
	private final String CSTIC_NAME = "CSTIC_NAMES";
	private final String CSTIC_VALUE = "CSTIC_VALUES";

	@Override
	public void init(HandlerContext functionCall) throws HandlerAbortException {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void handleRequest(Call functionCall) throws AbapException,
			HandlerAbortException {

		ArrayList variantList = new ArrayList();

		JCoFunction callDescription = functionCall.getCallDescription();
		JCoParameterList importParameterList = callDescription
				.getImportParameterList();
		JCoParameterList exportParameterList = callDescription
				.getExportParameterList();

		// Local import parameters for creating the input for the method
		String product = importParameterList.getString(PRODUCT_ID);
		String logsys = importParameterList.getString(LOG_SYS);
		JCoTable csticsNamesTable = importParameterList
				.getTable(CSTICS_NAMES_TABLE);
		JCoTable csticsValuesTable = importParameterList
				.getTable(CSTICS_VALUES_TABLE);

		// Local export parameters for getting the result
		JCoTable variantsHeader = exportParameterList
				.getTable(VARIANTS_HEADER_TABLE);
		JCoTable variantsValues = exportParameterList
				.getTable(VARIANTS_VALUES_TABLE);

		// Local copies of the characteristic name and value tables
		String[] csticsNames = new String[csticsNamesTable.getNumRows()];
		String[] csticsValues = new String[csticsValuesTable.getNumRows()];

		// Both tables are read in row order, because run expects the value table to hold all
		// values of one column together, one column after another.
		for (int i = 0; i < csticsNamesTable.getNumRows(); i++) {
			csticsNamesTable.setRow(i);
			csticsNames[i] = (String) csticsNamesTable.getValue(CSTICS_NAMES);
		}

		for (int i = 0; i < csticsValuesTable.getNumRows(); i++) {
			csticsValuesTable.setRow(i);
			csticsValues[i] = (String) csticsValuesTable
					.getValue(CSTICS_VALUES);
		}

		// An empty name table, or a first name without a numeric suffix after a dot, makes run
		// throw instead of returning a list.
		variantList = run(product, logsys, csticsNames, csticsValues);

		for (int i = 0; i < variantList.size(); i++) {

			GridProductVariant productVariant = (GridProductVariant) variantList
					.get(i);

			// Fill table with variant headers

			variantsHeader.appendRow();
			// Every matched variant gets one header row, even if it has no characteristic pairs.
			variantsHeader.setValue(VARIANT_ID, productVariant.getProductId());
			variantsHeader.setValue(PARENT_ID, productVariant.getParentId());
			variantsHeader.setValue(SPREAD_VALUE, productVariant.getSpreadValue());

			// Fill table with variant values
			for (int j = 0; j < productVariant.getCsticsNameSize(); j++) {
				variantsValues.appendRow();
				variantsValues.setValue(VARIANT_ID, productVariant.getProductId());
				variantsValues
						.setValue(CSTIC_NAME, productVariant.getCsticsName(j));
				variantsValues.setValue(CSTIC_VALUE, productVariant
						.getCsticsValue(productVariant.getCsticsName(j)));
			}

		}
	}

	/**
	 * Expects values in column-major order: the value of column i in combination j is at index i*N
	 * + j, where N is the count parsed from the first name. Example: names COLOR.2, SIZE and
	 * SAP_SPREAD with values RED, BLUE, S, M, 10, 20 give N = 2, grid columns COLOR = (RED, BLUE)
	 * and SIZE = (S, M), and spreads 10 and 20.
	 */
	public ArrayList run(String productId, String logsys, String[] csticsNames,
			String[] csticsValues) {

		// The first name carries the number of combinations after its last '.'
		int valSepIdx = csticsNames[0].lastIndexOf('.');
		int noOfCombinations = Integer.parseInt(csticsNames[0]
				.substring(valSepIdx + 1));
		// Strips the '.N' suffix inside the caller's array too, because the array is changed in
		// place.
		csticsNames[0] = csticsNames[0].substring( 0, valSepIdx );

		int tmpCounter = 0;
		boolean spreadExists = false;
		int usedCols = 0;

		int cols = csticsNames.length;

		// usedCols ends as one past the last column that is not SAP_RESTRICTION, so trailing
		// restriction columns need no values. cols counts the columns kept for matching. With
		// several SAP_SPREAD columns, the last one supplies the spreads.
		for (int i = 0; i < csticsNames.length; i++) {
			if (!csticsNames[i].equals(RESTRICTION_COLUMN)) {
				usedCols = i + 1;
			}
			if (csticsNames[i].equals(SPREAD_COLUMN)) {
				tmpCounter = i;
				spreadExists = true;
				cols--;
			} else if (csticsNames[i].equals(RESTRICTION_COLUMN)) {
				cols--;
			}
		}

		// The long cast keeps the product from overflowing int. In the example, 3 * 2 = 6 fits
		// exactly into the six values.
		if (noOfCombinations < 0
				|| (long) Math.max(usedCols, 1) * noOfCombinations > csticsValues.length) {
			throw new IllegalArgumentException("Number of combinations "
					+ noOfCombinations
					+ " does not match the number of characteristic values");
		}

		String[] spreads = new String[noOfCombinations];

		// The spread column's block starts at its column index times N. Without a spread column,
		// every row gets spread 0.
		int start = tmpCounter * noOfCombinations;

		for (int i = 0; i < noOfCombinations; i++) {
			if (spreadExists) {
				spreads[i] = csticsValues[start + i];
			} else {
				spreads[i] = "0";
			}
		}

		// Row 0 of each grid column holds the characteristic name and rows 1..N hold the
		// combination values, hence N + 1 rows.
		String[][] table = new String[cols][noOfCombinations + 1];
		int colCount = 0;

		for (int i = 0; i < csticsNames.length; i++) {
			if (!(csticsNames[i].equals(SPREAD_COLUMN) || csticsNames[i]
					.equals(RESTRICTION_COLUMN))) {
				table[colCount][0] = csticsNames[i];
				for (int j = 0; j < noOfCombinations; j++) {
					// Uses the original index i, not colCount, because skipped spread and
					// restriction columns still occupy blocks in the value array.
					table[colCount][j + 1] = csticsValues[j + i*noOfCombinations];
				}
				colCount++;
			}
		}

		CaseBase c = CaseBase.getCaseBase();
		GridProductVariant productVariant;
		Case currentCase;
		ArrayList variantList = new ArrayList();

		// Variants are looked up by logical system, standard product and the fixed object type
		// MARA. A case that matches no row is left out.
		for (Enumeration e = c.getCasesOfStandardProduct(
				logsys, productId, "MARA"); e.hasMoreElements();) {
			currentCase = (DefaultCase) e.nextElement();

			productVariant = createProductVariantsList(currentCase, table,
					spreads, cols, noOfCombinations + 1, noOfCombinations);

			if (productVariant != null) {
				variantList.add(productVariant);
			}
		}

		return variantList;
	}

	private GridProductVariant createProductVariantsList(Case currentCase,
			String[][] table, String[] spreads, int cols, int rows,
			int noOfCombs) {
		GridProductVariant productVariant = null;
		c_ext_cfg_cstic_val_imp extCsticConfig = null;
		boolean isValid = true;
		// Each row pairs a grid characteristic name with the case's value for it. The value stays
		// null when the case has no such characteristic.
		String[][] config = new String[cols][2];
		int spreadRow = 0;

		for (int i = 0; i < cols; i++) {
			config[i][0] = table[i][0];
		}

		// Get the configuration in the more convenient way
		for (Enumeration extConfigTab = currentCase.getExtConfig()
				.getSceConfig().get_cstics_values().elements(); extConfigTab
				.hasMoreElements();) {
			extCsticConfig = (c_ext_cfg_cstic_val_imp) extConfigTab
					.nextElement();
			for (int i = 0; i < cols; i++) {
				// If the case lists a characteristic more than once, the last value wins.
				if (config[i][0].equals(extCsticConfig.get_charc())) {
					config[i][1] = extCsticConfig.get_value();
				}
			}
		}

		// Create the data that satisfies the restriction
		for (int i = 1; i < rows; i++) {
			isValid = true;
			spreadRow = i - 1;
			for (int j = 0; j < cols; j++) {
				// A row matches only if every grid column equals the case's value, and a null
				// value never matches. With zero grid columns, every row matches.
				if (config[j][1] == null || !config[j][1].equals(table[j][i])) {
					isValid = false;
					break;
				}
			}
			if (isValid) {
				productVariant = new GridProductVariant();
				productVariant.setSpreadValue(spreads[spreadRow]);
				productVariant.setProductId(currentCase.getProductId());
				productVariant.setParentId(currentCase
						.getStandardProductId());
				// Mark the matched combination as used
				for (int j = 0; j < cols; j++) {
					// Overwrites the matched combination in the shared grid, so later cases in the
					// same run call cannot claim it.
					table[j][i] = "null";
					productVariant.addCsticPair(config[j][0], config[j][1]);
					productVariant.setCsticsName(config[j][0]);
				}
			}
		}
		// Returns null when no row matched. If several rows match, only the variant built for the
		// last of them is returned.
		return productVariant;

	}

	/**
	 * Holds one matched variant: its ids, its spread and its characteristic pairs. csticsName
	 * keeps insertion order for output, and cstics maps each name to its value.
	 */
	private class GridProductVariant {

		private String productId;
		private ArrayList csticsName;
		private HashMap cstics;
		private String parentId;
		private String spreadValue;

		private GridProductVariant() {
			this.csticsName = new ArrayList();
			this.cstics = new HashMap();
		}

		private String getParentId() {
			return this.parentId;
		}

		private String getProductId() {
			return this.productId;
		}

		private String getSpreadValue() {
			return this.spreadValue;
		}

		private String getCsticsName(int i) {
			return (String) (this.csticsName.get(i));
		}

		private String getCsticsValue(String name) {
			return (String) this.cstics.get(name);
		}

		private int getCsticsNameSize() {
			return this.csticsName.size();
		}

		private void setParentId(String string) {
			this.parentId = string;
		}

		private void setProductId(String string) {
			this.productId = string;
		}

		private void setSpreadValue(String string) {
			this.spreadValue = string;
		}

		/**
		 * Appends without checking for duplicates, so a repeated name is output twice, each time
		 * with the single value kept by the map.
		 */
		private void setCsticsName(String csticName) {
			this.csticsName.add(csticName);
		}

		private void addCsticPair(String csticName, String csticValue) {
			this.cstics.put(csticName, csticValue);
		}
	}

}
