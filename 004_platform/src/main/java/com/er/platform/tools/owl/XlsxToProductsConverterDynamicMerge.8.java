package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Converts spreadsheet workbooks into product ontology data.
public class XlsxToProductsConverterDynamicMerge {

	private final static Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);

	int confValueObjIdCol;
	int bomKnowledgeBaseTypeCol;
	int bomAttributesStartCol;
		// shared by the sheet processing methods
		Model modelImplementation;
		List<String> confPrefixListForEnablement;

	int priceItemSheetPropertyRow = 4;

	String productName = null;
	String errorFileName = null;
	BufferedWriter errorWriter = null;
	// summary file writer
	BufferedWriter summaryFileWritter = null;

	// base directory path
	String filePath;

	boolean createProductBom = true;

	// contain necessary parameters to create characteristics
	List<CharObject> confCharObjIndicator;

	// store resource names of characteristics, parent and value objects for all files. By comparing this multimap with file specific multimap in
	// method printDuplicateNames(), we can get names which are appeared in current file.
	Multimap<String, ResourceObject> allFileResourceName = HashMultimap.create();
	Multimap<String, ResourceObject> currentFileResourceName;

	// store relationships between valid and original IDs
	Map<String, String> validId2OriginalId;
	Map<String, String> originalId2ValidId;
	Map<String, Boolean> characterMultiValueMap;

	Vertex[] adjLists;

	Set<String> confSheetInvalidRules;

	private void storeResourceNames(String validResourceName, ResourceObject obj) {

		currentFileResourceName.put(validResourceName, obj);
	}

	/**
	 * Keeps the two maps as inverses. A repeated valid or original ID overwrites the earlier
	 * pairing in the map concerned.
	 */
	private void storeValidIdAndOriginalId(String validId, String originalId) {
		validId2OriginalId.put(validId, originalId);
		originalId2ValidId.put(originalId, validId);
	}

	// log duplicate names and write them into the given writer
	private void printDuplicateNames(BufferedWriter out) throws IOException {

		// Relies on allFileResourceName already holding this file's names. processCharObjIndicator
		// adds them before printDuplicateNameAndInvalidRule runs. A size above 1 then means the
		// same valid name came from more than one original name, row or file.
		Set<String> resourceNameSet = currentFileResourceName.keySet();
		boolean errorForDuplicateName = false;

		// This first pass only decides whether the header is written. The second pass writes the
		// details, so a file with no duplicates adds nothing to the error file.
		for (String resourceName : resourceNameSet) {
			if (allFileResourceName.get(resourceName).size() > 1) {
				out.write(lineBreaker + lineBreaker + "duplicate names: " + lineBreaker + lineBreaker);
				LOGGER.error("duplicated names : ");
				errorForDuplicateName = true;
				break;
			}
		}

		// if no duplicate names exists, return directly
		if (!errorForDuplicateName) {
			return;
		}

		for (String resourceName : resourceNameSet) {
			if (allFileResourceName.get(resourceName).size() > 1) {
				LOGGER.error("valid name : \"" + resourceName + "\",   original names : ");
				out.write("valid name : \"" + resourceName + "\",   original names : ");

				for (ResourceObject resourceObj : allFileResourceName.get(resourceName)) {
					LOGGER.error("\"" + resourceObj.getOriginalName() + "\" in file \"" + resourceObj.getFileName() + "\" in row " + resourceObj.getRowNumber()
							+ ",  ");
					out.write("\"" + resourceObj.getOriginalName() + "\" in file \"" + resourceObj.getFileName() + "\" in row " + resourceObj.getRowNumber()
							+ ",  ");
				}
				out.write(lineBreaker);

			} else {
				// A name of the current file missing from allFileResourceName is reported as
				// having no row values.
				if (allFileResourceName.get(resourceName).size() < 1) {
					out.write("ERROR : there is no row values for ID " + resourceName + lineBreaker);
				}

			}
		}

		out.write(lineBreaker + lineBreaker);
	}

	// check duplicated names and invalid names in bom sheet
	private void printErrorInBomSheet() throws IOException {
		printDuplicatedErpCode(errorWriter);
	}

	private void printInvalidRules(BufferedWriter out) throws IOException {

		if (confSheetInvalidRules.isEmpty()) {
			return;
		}

		out.write(lineBreaker + lineBreaker + "invalid rules : " + lineBreaker + lineBreaker);
		LOGGER.warn("invalid rules are : ");

		for (String rule : confSheetInvalidRules) {
			LOGGER.warn(rule);
			out.write(rule + lineBreaker);
		}

		out.write(lineBreaker + lineBreaker);
	}

	private void printDuplicateNameAndInvalidRule() throws IOException {
		printDuplicateNames(errorWriter);
		printInvalidRules(errorWriter);
	}

	boolean useBomEntry;

	String knowledgeBase;

	String lineBreaker = "\r\n";

	// write error information to the file
	public void printToErrorWriterFile(String error) throws IOException {
		// Each entry ends with CRLF, as lineBreaker is "\r\n".
		errorWriter.write(error + lineBreaker);
	}

	private void printToSummaryFile(String sentence) throws IOException {
		// Unlike the error file, no line break is added. Callers supply their own.
		summaryFileWritter.write(sentence);
	}

	String relativePath = "/conf/ontology";

	/**
	 * process characteristics of the configuration sheet, no return value.
	 * 
	 * @param xssfConfSheet input configuration sheet
	 * @param charObjIndicator parent-child indicator
	 * @param textObjIndicator parameters for objects
	 */
	private void processCharObjIndicator(XSSFSheet xssfConfSheet, List<CharObject> charObjIndicator, List<TextObject> textObjIndicator) throws Exception {

		Resource kbResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ knowledgeBase);

		for (CharObject charObj : charObjIndicator) {
			addToModelCharObject(xssfConfSheet, charObj, kbResource, textObjIndicator);

			if (charObj.getDataType().equalsIgnoreCase("choice")) {
				addToModelValueObject(xssfConfSheet, charObj, textObjIndicator);

			} else {
				// value objects connected with parent by property includesDataTypeComponent
				addToDataTypeComponent(xssfConfSheet, charObj);
			}
		}

		// store current resource names of characteristics, parent and value objects into all produced resource names for duplicate name checking
		allFileResourceName.putAll(currentFileResourceName);
	}

	/**
	 * only create BOM information but no rules
	 * 
	 * @param xssfWorkbook
	 * @throws IOException
	 */
	private void processWithBomSheet(XSSFWorkbook xssfWorkbook) throws IOException {

		// When createProductBom is false the BOM sheet is skipped entirely, including its error
		// report.
		if (!createProductBom)
			return;

		XSSFSheet xssfBomSheet = xssfWorkbook.getSheet("BOM");

		if (xssfBomSheet == null) {
			LOGGER.error("sheet BOM does not exist");
			return;
		}

		getPropertyColumnNumbers(xssfBomSheet);

		Map<String, Resource> categoryMap = new HashMap<String, Resource>();

		int attributeStartCol = bomAttributesStartCol;

		List<AttributeObject> attributeObjIndicator = getAttributeObjIndicator(xssfBomSheet, attributeStartCol, modelImplementation);

		List<TextObject> textObjIndicator = getTextObjIndicator(xssfBomSheet, modelImplementation);

		// Row 2 of the BOM sheet holds the property URIs, including the prefix for the knowledge
		// base type.
		XSSFRow propertyUriRow = xssfBomSheet.getRow(2);

		String knowledgeBaseTypePrefix = cellToString(propertyUriRow.getCell(bomKnowledgeBaseTypeCol));

		if (knowledgeBaseTypePrefix == null || knowledgeBaseTypePrefix.isEmpty())
			throw new IOException("prefix for knowledge base type in BOM sheet does not exist");

		int numberOfRows = xssfBomSheet.getLastRowNum();

		LOGGER.debug("the numbe of rows is : " + numberOfRows);

		// BOM data starts at row 5, the sixth row. The log below adds 1 to show the one-based row
		// number that the spreadsheet displays.
		for (int i = 5; i <= numberOfRows; i++) {

			XSSFRow xssfRow = xssfBomSheet.getRow(i);

			if (isValidBomRow(xssfRow)) {
				addToModelBom(knowledgeBaseTypePrefix, xssfRow, categoryMap, attributeObjIndicator, textObjIndicator);

			}

			else {
				LOGGER.debug("row " + (i + 1) + " in sheet " + xssfBomSheet.getSheetName() + " is not valid");
			}
		}

		printErrorInBomSheet();
	}

	/**
	 * this is the main method for processing Configuration sheet.
	 * 
	 * @param xssfWorkbook
	 * @throws Exception
	 */
	private void processWithConfigSheet(XSSFWorkbook xssfWorkbook) throws Exception {

		XSSFSheet xssfConfSheet = xssfWorkbook.getSheet("Configuration");

		if (xssfConfSheet == null) {
			throw new IOException("the sheet named Configuration does not exist");
		}

		getPropertyColumnNumbers(xssfConfSheet);

		// A true result from checkTemplate ends Configuration processing before any characteristic
		// or rule is added.
		if (checkTemplate(xssfConfSheet))
			return;

		// The order below matters. Text and group indicators are needed to build the
		// characteristic indicator, and the characteristic resources must exist before selected
		// and selectable rules refer to them.
		confPrefixListForEnablement = getSalesOrgPrefix(xssfConfSheet);

		List<TextObject> textObjIndicator = getTextObjIndicator(xssfConfSheet, modelImplementation);

		List<Integer> groupIndicator = getGroupIndicator(xssfConfSheet, textObjIndicator);

		confCharObjIndicator = getCharObjIndicator(xssfConfSheet, groupIndicator);

		processCharObjIndicator(xssfConfSheet, confCharObjIndicator, textObjIndicator);

		List<Integer> selectedRuleColumnList = addToModelSelectedRule(xssfConfSheet);
		// The selectable rules take the columns returned by the selected-rule step, so the two
		// calls cannot be swapped.
		addToModelSelectableRule(xssfConfSheet, selectedRuleColumnList);

		// Runs after processCharObjIndicator has merged this file's names into
		// allFileResourceName.
		printDuplicateNameAndInvalidRule();
	}

	/**
	 * process PriceItems sheet, no returned values
	 * 
	 * @param xssfWorkbook
	 * @throws IOException
	 */
	private void processWithPriceItemSheet(XSSFWorkbook xssfWorkbook) throws IOException {

		XSSFSheet sheet = xssfWorkbook.getSheet("PriceItems");

		if (sheet == null) {
			return;
		}

		getPropertyColumnNumbers(sheet);

		List<TextObject> textObjIndicator = getTextObjIndicator(sheet, modelImplementation);

		int numberOfRow = sheet.getLastRowNum();

		// Row priceItemSheetPropertyRow holds the properties, so price items start on the row
		// after it: row 5 with the default of 4.
		for (int i = priceItemSheetPropertyRow + 1; i <= numberOfRow; i++) {
			XSSFRow row = sheet.getRow(i);

			if (row == null || row.getCell(0) == null || cellToString(row.getCell(0)).isEmpty()) {
				continue;
			}

			createPriceItemType(row, textObjIndicator);
		}

	}

	/**
	 * process Root Materials sheet, no return values
	 * 
	 * @param xssfWorkbook
	 * @throws IOException
	 */
	private void processWithRootMaterialSheet(XSSFWorkbook xssfWorkbook) throws IOException {
		XSSFSheet xssfRootSheet = xssfWorkbook.getSheet("Root Material");

		if (xssfRootSheet == null) {
			throw new IOException("sheet Root Material does not exist");

		}

		if (xssfRootSheet.getRow(1) == null || xssfRootSheet.getRow(1).getCell(2) == null || cellToString(xssfRootSheet.getRow(1).getCell(2)).isEmpty()) {
			LOGGER.info("ERROR: product name does not exist in sheet " + xssfRootSheet.getSheetName());
			printToErrorWriterFile("ERROR: product name does not exist in sheet " + xssfRootSheet.getSheetName());
		} else {
			checkEmptySpace(xssfRootSheet.getRow(1).getCell(2));
		}

		// add the product name and its types
		productName = cellToString(xssfRootSheet.getRow(1).getCell(2));

		Resource resource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ productName);

		modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, Application.Product));

		int numberOfRow = xssfRootSheet.getLastRowNum();

		int settingStart = -1;

		// If several rows have "Settings" in column 0, the last one wins.
		for (int k = 1; k <= numberOfRow; k++) {
			XSSFRow row = xssfRootSheet.getRow(k);
			if (row == null) {
				continue;
			}

			XSSFCell cell = row.getCell(0);

			if (cell == null || cellToString(cell).isEmpty()) {
				continue;
			}

			String cellValue = cellToString(cell);

			if (cellValue.equalsIgnoreCase("Settings")) {
				settingStart = k;
			}

		}

		// Without a Settings row every row is product data. Otherwise product data ends at the row
		// before Settings, and the setting parameters run from Settings to the last row.
		if (settingStart == -1) {
			addToModelRootMaterialProduct(xssfRootSheet, resource, numberOfRow);

		} else {
			addToModelRootMaterialProduct(xssfRootSheet, resource, settingStart - 1);

			getSettingParameters(xssfRootSheet, settingStart, numberOfRow);

		}

		addToModelRootMaterialLabels(xssfRootSheet, resource, numberOfRow);

	}

	/**
	 * only process Rules Premis sheet when this sheet exists
	 * 
	 * @param xssfWorkbook
	 * @throws IOException
	 */
	private void processWithRulesPremis(XSSFWorkbook xssfWorkbook) throws IOException {

		XSSFSheet xssfRulesPremis = xssfWorkbook.getSheet("Rules Premis");

		if (xssfRulesPremis == null) {
			return;
		}
		// Row 1 holds the column headers that give the column count. Product rows start at row 2.
		// A negative count means the sheet is skipped.
		int numberOfColumn = getColumnNumberRulePremis(xssfRulesPremis.getRow(1));

		if (numberOfColumn < 0) {
			return;
		}

		int numberOfRows = xssfRulesPremis.getLastRowNum();

		// This stays null when no row has a product ID in column 0, and in that case null is
		// passed to addProductsToRuleNoEntry.
		Multimap<String, String> ruleToProduct = null;

		if (!useBomEntry) {
			for (int i = 2; i <= numberOfRows; i++) {
				XSSFRow xssfRow = xssfRulesPremis.getRow(i);
				XSSFCell productId = xssfRow.getCell(0);

				if (productId != null && !cellToString(productId).isEmpty()) {

					// collect the rules of all product rows
					Multimap<String, String> rowRuleToProduct = rulesPremisRowNoEntry(xssfRow, numberOfColumn);
					if (ruleToProduct == null) {
						ruleToProduct = rowRuleToProduct;
					} else {
						ruleToProduct.putAll(rowRuleToProduct);
					}

				}

			}

			addProductsToRuleNoEntry(ruleToProduct);

		} else {
			for (int i = 2; i <= numberOfRows; i++) {
				XSSFRow xssfRow = xssfRulesPremis.getRow(i);
				XSSFCell productId = xssfRow.getCell(0);

				if (productId != null && !cellToString(productId).isEmpty()) {

					addProductToRuleEntry(xssfRow, i, numberOfColumn);

				}

			}

		}

	}

	/**
	 * for each selectable rule value, find the range that includes it and collect the symbolic values of that range, without the rule values
	 * themselves
	 * 
	 * @param ruleValues selectable rule values
	 * @return the non-empty sets of remaining range values
	 * @throws Exception
	 */
	private List<Set<RDFNode>> rangeValuesForSelectable(List<String> ruleValues) throws Exception {
		// Groups the selectable rule values by the full set of symbolic values of the range that
		// includes them. Each group's own rule values are then removed from that set. For a range
		// with values a, b, c and rule values a and b, the result holds one set {c}. A range whose
		// values are all rule values gives an empty set, which is dropped.
		Set<Resource> rangeOfSelectable = null;

		Map<Set<RDFNode>, List<String>> rangeValueMap = new HashMap<>();
		List<Set<RDFNode>> rangeValues = new ArrayList<>();

		// process with selectable rules
		for (String value : ruleValues) {

			Resource selectable = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
					+ value);
			// range of selectable rule
			rangeOfSelectable = modelImplementation.listStatements(null, Platform.includesSymbolicValue, selectable).mapWith(Statement.Util.getSubject)
					.toSet();

			// More than one including range is only reported. Processing goes on with whichever
			// range Iterables.getFirst returns from the unordered set.
			if (rangeOfSelectable.size() > 1) {
				LOGGER.error("ERROR : selectable rule " + value + " is used in several ranges. May due to duplicated value ID");
				printToErrorWriterFile("ERROR : selectable rule " + value + " is used in several ranges. May due to duplicated value ID");
			} else if (rangeOfSelectable.size() == 0) {
				continue;
			}
			Set<RDFNode> rangeKey = modelImplementation.listStatements(Iterables.getFirst(rangeOfSelectable, null), Platform.includesSymbolicValue, (RDFNode) null)
					.mapWith(Statement.Util.getObject).toSet();

			// The set of objects of the range is the map key, so rule values from the same range
			// collect into one list.
			if (rangeValueMap.containsKey(rangeKey)) {
				rangeValueMap.get(rangeKey).add(value);

			} else {
				List<String> selectableStr = new ArrayList<String>();
				selectableStr.add(value);
				rangeValueMap.put(rangeKey, selectableStr);
			}

		}

		// remove the rule values from each range value set
		Set<Set<RDFNode>> entries = rangeValueMap.keySet();
		for (Set<RDFNode> range : entries) {
			List<String> selectableStr = rangeValueMap.get(range);

			for (String toRemove : selectableStr) {
				Resource toBeRemovedResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
						+ toRemove);
				range.remove(toBeRemovedResource);
			}
			if (!range.isEmpty()) {
				rangeValues.add(range);
			}
		}
		return rangeValues;

	}

	private Multimap<String, String> rulesPremisRowNoEntry(XSSFRow xssfRow, int numberOfColumn) throws IOException {
		Multimap<String, String> ruleToProduct = HashMultimap.create();

		XSSFCell productIdCell = xssfRow.getCell(0);
		String productId = cellToString(productIdCell);

		// Rule names start at column 3, and numberOfColumn is exclusive. Columns 1 and 2 are not
		// read as rules.
		for (int i = 3; i < numberOfColumn; i++) {

			XSSFCell ruleCell = xssfRow.getCell(i);
			String rule = getValidName(cellToString(ruleCell));

			if (rule != null && !rule.isEmpty()) {
				ruleToProduct.put(rule, productId);
			}

		}

		return ruleToProduct;
	}

	/**
	 * Set "hidesDynamicAttribute" property from the range values of the selectable rules to the characteristic.
	 * 
	 * @param xssfConfSheet
	 * @param charObj
	 * @param ruleValues
	 * @throws Exception
	 */
	private void selectableRuleHideCharacteristic(XSSFSheet xssfConfSheet, CharObject charObj, List<String> ruleValues) throws Exception {

		// Only range values other than the rule values themselves hide the characteristic. The
		// hiddenValues list built below for choice characteristics is not used by the statements
		// added afterwards.
		List<Set<RDFNode>> rangeValues = rangeValuesForSelectable(ruleValues);

		Resource charObjResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ charObj.getCharObjName());

		if (charObj.getDataType().equalsIgnoreCase("choice")) {

			List<Resource> hiddenValues = new ArrayList<>();

			// The value rows lie strictly between the characteristic start row and end row.
			for (int i = charObj.getCharObjStart() + 1; i < charObj.getCharObjEnd(); i++) {

				String objectValueName = getValidName(cellToString(xssfConfSheet.getRow(i).getCell(confValueObjIdCol)));
				Resource hiddenObj = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
						+ objectValueName);
				hiddenValues.add(hiddenObj);
			}

			for (Set<RDFNode> rangeValue : rangeValues) {
				for (RDFNode rdfNode : rangeValue) {

					Resource asResource = rdfNode.asResource();
					modelImplementation.add(modelImplementation.createStatement(asResource, Platform.hidesDynamicAttribute, charObjResource));
				}
			}

		} else {

			for (Set<RDFNode> rangeValue : rangeValues) {
				for (RDFNode rdfNode : rangeValue) {

					Resource asResource = rdfNode.asResource();
					modelImplementation.add(modelImplementation.createStatement(asResource, Platform.hidesDynamicAttribute, charObjResource));
				}
			}
		}

	}

	private void selectableRuleHideSymbolicValue(XSSFCell symbolicCell, List<String> selectableRuleValues, List<String> selectedRuleValuesForValueID)
			throws Exception {
		// Every value in a selectable range always hides this value object. The reverse hiding,
		// where the value object hides the range value, is skipped in two cases: the range value
		// is also in a range of a value used as both selected and selectable, or both sides are
		// multi-valued.
		List<Set<RDFNode>> selectableRangeValues = rangeValuesForSelectable(selectableRuleValues);

		// for all selectable rule sets, hide the symbolic value, and skip the reverse hiding for the values at the intersection of selectable and
		// selected rules

		Resource valueObjResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ getValidName(cellToString(symbolicCell)));

		boolean charMultiValuedForObject = isCharMultiValued(modelImplementation, valueObjResource);

		// the commonString list holds the rule values used as both selected and selectable rules, i.e. the intersection of both rules; their range
		// values are excluded from the reverse hiding below
		List<String> commonString = new ArrayList<>();
		List<Set<RDFNode>> valuesToBeExcluded = new ArrayList<>();

		for (String str : selectableRuleValues) {
			if (selectedRuleValuesForValueID.contains(str)) {
				commonString.add(str);
			}
		}
		// This holds the ranges of the rule values found in both the selectable and selected lists
		// for this row. Range values in them get no reverse hiding.
		valuesToBeExcluded = rangeValuesForSelectable(commonString);

		for (Set<RDFNode> rangeValue : selectableRangeValues) {

			List<RDFNode> rdfNodeList = new ArrayList<>(rangeValue);
			// rangeValuesForSelectable returns only non-empty sets, so index 0 exists. The first
			// value stands for the multi-valued check of the whole range.
			Resource testRule = rdfNodeList.get(0).asResource();
			// if both the value object and the rule are multi-valued, the value object does not hide the rule
			boolean charMultiValuedForRule = isCharMultiValued(modelImplementation, testRule);

			for (RDFNode rdfNode : rangeValue) {

				Resource asResource = rdfNode.asResource();

				modelImplementation.add(modelImplementation.createStatement(asResource, Platform.hidesSymbolicValue, valueObjResource));

				boolean unhide = unhideSymbolicValue(valuesToBeExcluded, rdfNode);
				if (unhide) {
					LOGGER.error("implement value of " + validId2OriginalId.get(getResourceLocalName(asResource)) + " is used for both selectable and selected "
							+ "columns in row of " + validId2OriginalId.get(getResourceLocalName(valueObjResource)));

					continue;
				}

				if (charMultiValuedForObject && charMultiValuedForRule)
					continue;

				modelImplementation.add(modelImplementation.createStatement(valueObjResource, Platform.hidesSymbolicValue, asResource));
			}
		}

	}

	// depth first(DFS) topological sorting, visited[] is for recording current visited vertex in the path
	private List<Integer> TopologicalSort() {
		Stack<Integer> stack = new Stack<>();

		boolean[] visited = new boolean[adjLists.length];
		for (int i = 0; i < adjLists.length; i++) {
			visited[i] = false;
		}

		for (int v = 0; v < visited.length; v++) {
			if (!visited[v]) {
				topologicalSortUtil(v, visited, stack);
			}
		}

		// convert stack to a list
		List<Integer> sortedList = new ArrayList<>();

		while (!stack.empty()) {
			sortedList.add(stack.pop());
		}

		return sortedList;
	}

	/**
	 * Marks v before recursing, so a vertex that is reached again along another path is not pushed
	 * twice.
	 */
	private void topologicalSortUtil(int v, boolean[] visited, Stack<Integer> stack) {
		visited[v] = true;

		// for all adjacent vertics to vertex
		for (Neighbor nbr = adjLists[v].adjList; nbr != null; nbr = nbr.next) {
			if (!visited[nbr.vertexNum]) {
				topologicalSortUtil(nbr.vertexNum, visited, stack);
			}
		}

		// push current vertex to stack which stores order
		stack.push(v);

	}

	/**
	 * check whether a symbolic value appears in the intersect rules under two columns: selectable and selected
	 * 
	 * @param valuesToBeExcluded a list of values to be excluded which appear in both selectable and selected rules of one row
	 * @param rdfNode a resource of a symbolic value
	 * @return true if the symbolic value is in one of the excluded sets; false otherwise
	 */

	private boolean unhideSymbolicValue(List<Set<RDFNode>> valuesToBeExcluded, RDFNode rdfNode) {
		for (Set<RDFNode> set : valuesToBeExcluded) {
			if (set.contains(rdfNode))
				return true;
		}
		return false;
	}

	/**
	 * Create multimaps [characterToObject, objectToSubject] from the input model. Scan the multimap characterToObject, identify if there is a single
	 * valued characteristic which has more than one selected object, if yes check whether these objects are selected by more than one subject. Unless all
	 * of these subjects belong to the same single valued characteristic, more than one object may be linked to this single valued characteristic under
	 * some circumstance, i.e. contradicting rules are said to be selected. Write the contradicting information into error file.
	 * 
	 * @param theModel input model
	 */
	private void warningCheckForSelectedRule(Model theModel) throws IOException {

		// characteristic --> list[object] / object --> list[subject]
		Multimap<String, String> characterToObject = HashMultimap.create();
		Multimap<String, String> objectToSubject = HashMultimap.create();

		addToMultiMaps(theModel, characterToObject, objectToSubject);

		// for each characteristic, check whether its value is multi or single
		Set<String> characterSet = characterToObject.keySet();
		for (String character : characterSet) {

			// characterMultiValueMap must hold every characteristic seen in the model. A missing
			// key would make the unboxing of get fail.
			if (!characterMultiValueMap.get(character)) {

				// for one single valued characteristic, get its all object values
				Set<String> objectUnderCharacter = (Set<String>) characterToObject.asMap().get(character);
				// A single-valued characteristic can only get a conflict if more than one of its
				// objects is selected.
				if (objectUnderCharacter.size() > 1) {

					// for the objects give above (which should be under one single valued characteristic), we check whether there
					// is a subject which may select multiple objects under one single valued characteristic
					Set<String> subjectSet = getSubjectSet(objectUnderCharacter, objectToSubject);

					if (subjectSet.size() > 1) {

						// get characteristics for these subjects. If all subjects are under a single single-valued characteristic,
						// the single valued characteristic we have detected here does not have contradicting rules in this case.
						Set<String> subjectCharacterSet = getCharactersForSubjects(subjectSet);

						// If every selecting subject belongs to one single-valued characteristic,
						// only one subject can be chosen at a time. So only one object can be
						// selected, and no warning is written.
						if (subjectCharacterSet.size() == 1) {
							Iterator<String> characterNameIt = subjectCharacterSet.iterator();
							String subjectCharacterName = characterNameIt.next();
							if (!characterMultiValueMap.get(subjectCharacterName)) {
								continue;
							}
						}

						LOGGER.error("Warning: for single valued characteristic \"" + validId2OriginalId.get(character)
								+ "\", multiple objects may be selected under the following condition : ");
						printToErrorWriterFile(
								"Warning: for single valued characteristic \"" + validId2OriginalId.get(character) + "\", multiple objects may be selected under the following condition : ");

						// Writes one line per object, listing the original names of the subjects
						// that select it. For subjects s1 and s2 selecting o1, the line is ' "s1"
						// "s2"  select "o1"'.
						for (String objectID : objectUnderCharacter) {
							// find its subjects
							Set<String> subjectUnderObject = (Set<String>) objectToSubject.asMap().get(objectID);
							String sentence = "";

							for (String subjectID : subjectUnderObject) {
								sentence += " \"" + validId2OriginalId.get(subjectID) + "\"";
							}
							sentence += "  select \"" + validId2OriginalId.get(objectID) + "\"";
							LOGGER.error(sentence);
							printToErrorWriterFile(sentence);
						}

						// space line in error file between two groups of selected rules
						LOGGER.error(" ");
						printToErrorWriterFile(" ");
					}
				}

			}

		}

	}

	// append a sentence to the end of the error file located in relativePath under filePath
	private void writeToTheEnd(String finalSentence) throws IOException {
		// Opens the file in append mode, so existing content is kept. A separate writer is used
		// and closed here, independent of errorWriter.
		BufferedWriter endWriter = new BufferedWriter(new FileWriter(filePath + relativePath + "/" + errorFileName, true));
		endWriter.write(finalSentence);

		endWriter.close();
	}
}
