package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.util.MoreArrays;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to convert products and maintain and validate products implementation models.
 * 
 * This class reads products structure from input excel files and generates the products  
 * implementation OWL file. The sheets read from each workbook are:
 *  
 *    Root Material - contains general information about the product
 *    BOM           - contains the bom entries
 *    Price Item    - contains the price items
 *    Rules Premise - contains list of rules and premises in the configuration model
 *    Configuration - contains list of characteristics
 *
 * For every workbook an error file is written, and a summary file is written for all of them.
 */
public class XlsxToProductsConverterDynamicMerge {

	private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);

	// column numbers in the Configuration sheet
	int confGroupIdCol;
	int confCharacteristicIdCol;
	int confDataTypeCol;
	int confDefaultIndicatorCol;
	int confValuesCol;
	int confValueObjIdCol;

	// column numbers in the Price Item sheet
	int priceItemSheetObjectIdCol;
	int priceItemSheetObjectNameCol;
	int priceItemSheetPriceItemBaseAmountCol;
	int priceItemSheetBaseCurrencyCol;
	int priceItemSheetHasPriceItemTypeCol;

	Model globalModel = ModelFactory.createDefaultModel();
	Model modelImplementation;	
	String productName = null;

	// excel file name
	String fileName = null;

	// final product implementation file name
	String generatedProductImplFileName = "product-generated-implementation.owl";

	//error file name is the input file name and extension .txt
	String errorFileName = null;

	// parameter for writing to the error file
	BufferedWriter errorWriter = null;

	// parameter for writing to the summary file
	BufferedWriter summaryFileWritter = null;

	//input file's path:
	String filePath;

	Map<String, String> validId2OriginalId;
	Map<String, String> valueObjectToCharacter;

	// vertices in the graph
	Vertex[] adjLists;

	// knowledge base which includes the BOM
	String knowledgeBase;

	// if there are bom entries 
	boolean useBomEntry;

	String lineBreaker = "\r\n";

	String bomSuffix = "_BOM";	
	
	String relativePath = "/conf/ontology";

	//add a group of products to the global model
	public void convert(String path, boolean modelConversionJenkins) throws Exception {			
		filePath = path;
		//delete all the old error files
		deleteOldTxtFiles(filePath + relativePath);		
		summaryFileWritter = new BufferedWriter(new FileWriter(filePath + relativePath + "/" + "Summary.txt"));

		List<File> files = MoreArrays.asList(new File(path+"/excels/productModels").listFiles());	
		LOGGER.error("number of files in this folder is : " + files.size() + "\n\n");

		List<String> fileNames = new ArrayList<String>();
		
		for (File temp : files) {
			fileName = temp.getName();
			// Only regular files ending in "xlsx" are converted; names starting with "~$" are
			// skipped. A name shorter than four characters makes substring throw.
			if (temp.isFile() && (fileName.substring(fileName.length() - 4).equalsIgnoreCase("xlsx") && !fileName.startsWith("~$"))) {	
				//initialize parameters	
				initializeVariables();
				// Spaces become underscores so the error file name and anything derived from
				// fileName carry no spaces; the summary lines still use the raw name.
				fileName = temp.getName().replaceAll(" ", "_");	

				fileNames.add(fileName);

				//create error file
				LOGGER.info("fileName is: " + fileName);
				errorFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".txt";
				// The error writer has to be open before convertToProductsImpl, which writes to it
				// and closes it; the file is read back only after that close.
				errorWriter = new BufferedWriter(new FileWriter(filePath + relativePath + "/" + errorFileName));

				//get XSSF Workbook
				FileInputStream file = new FileInputStream(temp);
				XSSFWorkbook xssfWorkbook = new XSSFWorkbook(file);

				//convert input excel file to product implementatino model
				convertToProductsImpl(xssfWorkbook);

				File errorFile = new File(filePath + relativePath + "/" + errorFileName);
				String content = FileUtils.readFileToString(errorFile);
				
				String noErrorInFile = null;
				DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date date = new Date();

				// file is converted successfully, without any warnings.
				if (errorFile.length() == 0) {
					addToGlobalModel(modelImplementation);
					noErrorInFile = "file " + temp.getName() + " is converted successfully.  Timestamp : " + dateFormat.format(date) + lineBreaker;	
					LOGGER.info(noErrorInFile);
					printToSummaryFile(noErrorInFile);
					//delete the current error file
					errorFile.delete();
				} 
				// file is converted successfully, with warnings.
				else if (!content.toLowerCase().contains("error") && content.toLowerCase().contains("warning")) {
					addToGlobalModel(modelImplementation);
					String finalSentence = "file " + temp.getName() + " is converted successfully with Warning/Warnings.  Timestamp : " + dateFormat.format(date) + lineBreaker;
					LOGGER.info(finalSentence);
					writeToTheEnd(finalSentence);
					printToSummaryFile(finalSentence); 
				}
				// file is NOT converted successfully.
				else {
					String finalSentence = "file " + temp.getName() + " is not converted successfully, there are errors inside.  Timestamp : " + dateFormat.format(date) + lineBreaker;
					LOGGER.info(finalSentence);	
					writeToTheEnd(finalSentence);
					printToSummaryFile(finalSentence);
				}
			}		
		}

		// The global file is written once, after all workbooks, and holds only the models that
		// passed.
		generateGlobalImplFile(globalModel);

		generateSummaryFile(summaryFileWritter);
	}

	private void convertToProductsImpl(XSSFWorkbook xssfWorkbook) throws Exception {
		// read rule and premise from Rule Premis sheet
		// store the Bom Entry in "Root Material" sheet into the root implementation model
		// store the Price Item Entry information under "Price Item" sheet
		// read characteristics in the Configuration for current product and append to current product impl model 

		processWithRootMaterialSheet(xssfWorkbook);
		processWithBomSheet(xssfWorkbook);
		processWithPriceItemSheet(xssfWorkbook);
		processWithRulesPremis(xssfWorkbook);
		processWithConfigSheet(xssfWorkbook);					
	
		//check the errors in the configuration sheet
		checkErrorsInConfigSheet(modelImplementation);
		//out errorWriter
		errorWriter.close();
	}

	// generate list of valid rules 
	private List<String> convertToValidRules(List<String> ruleValues) throws Exception {			
		List<String> validRuleValues = new ArrayList<String> ();
		for (String ruleValue : ruleValues) {
			validRuleValues.add(getValidName(ruleValue));
		}
		return validRuleValues;
	}	

	// check if the product has the Bom entry
	private void createBomEntry(String property2) throws IOException {
		String noBOMAtTheEnd = "wrong input for cell 'Use Bom Entry' in sheet Root Material, should be either true or false";				
		// Only "true" or "false" in any case is accepted; anything else aborts the workbook with
		// an exception instead of a line in the error file.
		if (property2.equalsIgnoreCase("true")) {
			useBomEntry = true;
			Resource bomResource = ResourceFactory.createResource("http://www.vendor.example/application/products/products-implementation.owl#" + productName + bomSuffix);
			modelImplementation.add(modelImplementation.createStatement(bomResource, RDF.type, OWL2.NamedIndividual));
			modelImplementation.add(modelImplementation.createStatement(bomResource, RDF.type, Application.BOM));

			// BOM should be included in the KnowledgeBase
			if (knowledgeBase == null || knowledgeBase.isEmpty()) {		
				throw new IOException("knowledge base is null");
			} else {
				Resource kbResource = ResourceFactory.createResource("http://www.vendor.example/application/products/products-implementation.owl#" + knowledgeBase);
				modelImplementation.add(modelImplementation.createStatement(kbResource, Application.includesBOM, bomResource));				
			}			
		} else if (property2.equalsIgnoreCase("false")) {
			useBomEntry = false;
		} else {
			throw new IOException(noBOMAtTheEnd);					
		}
	}
	
	private CharObject createCharObj02(String groupName, String charObjName, String charObjDataType, 
										String charObjDefaultValue, int charStart, int charEnd, int sequenceID, boolean salesOrg) {

		CharObject charObj = new CharObject();	
		charObj.setGroupName(groupName);		
		charObj.setCharObjName(charObjName);		
		charObj.setDataType(charObjDataType);
		charObj.setDefaultValue(charObjDefaultValue);
		charObj.setCharObjStart(charStart);
		charObj.setCharObjEnd(charEnd);	
		charObj.setSequenceID(sequenceID);
		charObj.setSalesOrg(salesOrg);

		return charObj;
	}

	private void createPriceItemType(XSSFRow row, List<TextObject> textObjIndicator) throws IOException {

		//get Object Id Cell
		XSSFCell objectIdCell = row.getCell(priceItemSheetObjectIdCol);

		// get Base Currency Cell
		XSSFCell baseCurrencyCell = row.getCell(priceItemSheetBaseCurrencyCol);

		//address of this resource has the format: baseURI + "Price-" + ProductName + "-" + Base Currency Cell
		Resource objectResource = ResourceFactory.createResource("http://www.vendor.example/application/products/products-implementation.owl#" + "Price" + "-" + productName + "-" + cellToString(baseCurrencyCell));

		modelImplementation.add(modelImplementation.createStatement(objectResource, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(objectResource, RDF.type, Application.PriceItem));

		//objectId
		addToResourceObjectId(objectResource, cellToString(objectIdCell), modelImplementation);

		//objectName
		XSSFCell objectNameCell = row.getCell(priceItemSheetObjectNameCol);
		addToResourceObjectName(objectResource, cellToString(objectNameCell), modelImplementation);

		//priceItemBaseAmount 
		XSSFCell priceItemBaseAmountCell = row.getCell(priceItemSheetPriceItemBaseAmountCol);
		addToResourcePriceItemBaseAmount(objectResource, cellToString(priceItemBaseAmountCell), modelImplementation);

		//baseCurrency
		addToResourceBaseCurrency(objectResource, cellToString(baseCurrencyCell), modelImplementation);

		//hasPriceItemType
		XSSFCell hasPriceItemTypeCell = row.getCell(priceItemSheetHasPriceItemTypeCol);
		// get the priceTypeUri
		String hasPriceItemTypeUri = createPriceItemTypeUri(cellToString(hasPriceItemTypeCell), row.getSheet().getSheetName());
		// convert to a Resource
		Resource hasPriceItemTypeResource = ResourceFactory.createResource(hasPriceItemTypeUri);
		// add the price item type property
		addToResourcePriceItemType(objectResource, hasPriceItemTypeResource, modelImplementation);

		//create link to Product
		Resource productResource = ResourceFactory.createResource("http://www.vendor.example/application/products/products-implementation.owl#" + productName);
		modelImplementation.add(modelImplementation.createStatement(productResource, Application.includesPriceItem, objectResource));

		//Add to TextObject
		addTextToObject(objectResource, row, textObjIndicator, modelImplementation);		
	}

	private String createPriceItemTypeUri(String priceItemType, String sheetName) throws IOException {
		String resourceURI = null;
		// The two-character prefix plus colon picks the namespace; for example "as:Recurring" maps
		// to the schema URI with local name "Recurring". Any other prefix is logged as an error
		// and null is returned, which the caller still passes to createResource.
		if (priceItemType.startsWith("as:")) {
			resourceURI = "http://www.vendor.example/application/application-schema.owl#" + priceItemType.substring(3);
		} else if (priceItemType.startsWith("ai:")) {
			resourceURI = "http://www.vendor.example/application/application-implementation.owl#" + priceItemType.substring(3);			
		} else {	
			LOGGER.error("ERROR : incorrect price item type " + priceItemType + " in sheet " + sheetName);
			printToErrorWriterFile("ERROR : incorrect price item type " + priceItemType + " in sheet " + sheetName);
		}
		return resourceURI;
	}

	//create ResourceObject
	private ResourceObject createResourceObject(String validName, String originalName, String theFileName, String sheetName, int rowNumber) {
		ResourceObject resourceObj= new ResourceObject();

		resourceObj.setValidName(validName);
		resourceObj.setOriginalName(originalName);
		resourceObj.setFileName(theFileName);
		resourceObj.setSheetName(sheetName);
		resourceObj.setRowNumber(rowNumber);

		return resourceObj;			
	}

	private void deleteOldTxtFiles(String directoryPath){
		String FILE_TXT_END = ".txt";
		File[] files = new File(directoryPath).listFiles();
		for (File temp : files) {			
			if (temp.getName().endsWith(FILE_TXT_END)) {
				temp.delete();
			}
		}
	}

	private boolean dfs(int v, boolean[] visited, List<String> visitedValueObject, Set<String> visitedCharacterResource) {

		// A vertex is marked before its neighbours are walked, so a cycle in the adjacency lists
		// ends the recursion instead of looping forever.
		visited[v] = true;		  
		visitedValueObject.add(adjLists[v].name);


		if (isErrorInSelectedRuleCycle(visitedCharacterResource, adjLists[v].name)) {
			return true;
		}

		// Depth-first walk stops at the first vertex whose value object makes
		// isErrorInSelectedRuleCycle report a conflict, and the true result is passed straight up
		// so the caller sees the path up to that point in visitedValueObject.
		for (Neighbor nbr = adjLists[v].adjList; nbr != null; nbr = nbr.next) {
			if (!visited[nbr.vertexNum]) {
				if(dfs(nbr.vertexNum, visited, visitedValueObject, visitedCharacterResource)) {
					return true;
				}
			}
		}
		return  false;
	}


	public void dfsAlgorithm(List<Integer> topologicalSortResult) throws IOException {
		boolean[] visited = new boolean[adjLists.length];
		for (int i = 0; i < adjLists.length; i++) {
			visited[i]= false;
		}

		for (int v = 0; v < visited.length; v++) {			
			// Start vertices are taken in the order of topologicalSortResult, not by index, so
			// this list must hold at least adjLists.length entries or get(v) throws.
			int nodeToVisit = topologicalSortResult.get(v).intValue();
			if(!visited[nodeToVisit]) {	
				// Each unvisited start vertex gets fresh path and characteristic sets, so a
				// conflict is only judged within the vertices reached from that one start.
				Set<String> visitedCharacterResource = new HashSet<>();
				List<String> visitedValueObject = new ArrayList<>();
				//error				 			 
				if (dfs(nodeToVisit, visited, visitedValueObject, visitedCharacterResource)) {
					LOGGER.error("Error: multiple values will be selected even though the characteristic is single valued. The path order is as follows : ");
					printToErrorWriterFile("Error: multiple values will be selected even though the characteristic is single valued. The path order is as follows : ");	

					// The printed path uses original ids; an id never stored through
					// validId2OriginalId prints as null.
					for (int i = 0; i < visitedValueObject.size(); i ++) {
						LOGGER.error(validId2OriginalId.get(visitedValueObject.get(i)));
						printToErrorWriterFile(validId2OriginalId.get(visitedValueObject.get(i)));
					}					
					LOGGER.error(" ");
					printToErrorWriterFile(" ");
				} 
			}				
		}		 
	}

	// generate the global model of the final product implementation file
	private void generateGlobalImplFile(Model theGlobalModel) throws IOException {

		String theFinalName = generatedProductImplFileName;

		OntModel ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, theGlobalModel);
		Ontology ontologyImpl = ontModel.createOntology("http://www.vendor.example/application/products/" + theFinalName);

		//import definitions
		ontologyImpl.addImport(ontModel.createResource("http://www.vendor.example/application/products/products-schema.owl"));
		ontologyImpl.addImport(ontModel.createResource("http://www.vendor.example/application/application-implementation.owl"));

		RDFDataMgr.write(new FileWriter(filePath + relativePath + "/" + theFinalName), theGlobalModel, Lang.RDFXML);		
	}

	// close the summary information file
	private void generateSummaryFile(BufferedWriter summaryFile) throws IOException {	 				
		summaryFile.close();	
	}

	// get attribute object
	private List<AttributeObject> getAttributeObjIndicator(XSSFSheet xssfBomSheet, int attributeStartCol, Model theModel) throws IOException {
		List<AttributeObject> attributes = new ArrayList<AttributeObject>();

		// get the property uri row, which is the 3rd row
		XSSFRow propertyUriRow = xssfBomSheet.getRow(2);

		//get last column number
		int numberOfColumns = propertyUriRow.getLastCellNum();

		// get the type row, which is the 4th row
		XSSFRow typeRow = xssfBomSheet.getRow(3);

		for (int i = attributeStartCol; i < numberOfColumns; i++) {

			// get the property uri 
			XSSFCell attributeCell = propertyUriRow.getCell(i);
			String attribute = cellToString(attributeCell);

			if (attribute == null || attribute.isEmpty()) {						
				continue;
			} 

			// get the property type
			XSSFCell typeCell = typeRow.getCell(i);
			String type = cellToString(typeCell);			

			if(type == null || type.isEmpty()) {
				continue;
			}

			AttributeObject attributeObj = new AttributeObject();
			attributeObj.setColumNumber(i);
			attributeObj.setTypeIndicator(type);

			Property property = theModel.createProperty(attribute);
			attributeObj.setProperty(property);

			attributes.add(attributeObj);
		}		
		return attributes;
	}	

	//get the range resource for a specific character
	private Resource getCharacterRangeResource(Model theModel, Resource resource) throws IOException {			
		// get statement iterator
		Iterator<Statement> statementIteorForRange = theModel.listStatements(null, Platform.includesSymbolicValue, resource);		
		// Only the first range that lists this value is used; a value in several ranges resolves
		// to whichever statement Jena returns first.
		if (statementIteorForRange.hasNext()) {
			Statement statement = statementIteorForRange.next();		
			Resource rangeResource = statement.getSubject();			
			return rangeResource;
		} 
		throw new IOException("range resource is not found for resource " + validId2OriginalId.get(getResourceLocalName(resource)));
	}


	//get the characteristic resource, to which the range of this value object belongs
	private Resource getCharacterResource(Model theModel, Resource resource) throws IOException {
		Resource rangeResource = getCharacterRangeResource(theModel, resource);
		// get statement iterator
		Iterator<Statement> statementIteorForChar = theModel.listStatements(null, Platform.includesAttributeRange, rangeResource);
		if (statementIteorForChar.hasNext()) {
			Statement statementForResource = statementIteorForChar.next();		
			Resource charResource = statementForResource.getSubject();			
			return charResource;
		} 
		throw new IOException("character resource is not found for value object " + validId2OriginalId.get(getResourceLocalName(resource)));
	}

	// Get Set of characters for a set of subjects (value objects)
	private Set<String> getCharactersForSubjects(Set<String> subjectSet) {
		Set<String> characterSetForSubject = new HashSet<String>();
		for (String subject : subjectSet) {			
			// A subject with no mapped characteristic adds null to the set.
			characterSetForSubject.add(valueObjectToCharacter.get(subject));
		}
		return characterSetForSubject;		
	}	

	private String getCharObjDefaultValue(XSSFSheet sheet, int charStart, int charEnd, String dataType) throws Exception {
		// if default value is in the range rows:
		for (int i = charStart + 1; i < charEnd; i++) {
			XSSFCell cell = sheet.getRow(i).getCell(confDefaultIndicatorCol);
			if (cell != null && !cellToString(cell).isEmpty()) {

				XSSFCell defaultValueCell = null;

				// for all the data type except "choice", default value should be in the confValuesCol
				if (dataType.equalsIgnoreCase("choice")) {   
					defaultValueCell = sheet.getRow(i).getCell(confValueObjIdCol);		
				} else {						
					defaultValueCell = sheet.getRow(i).getCell(confValuesCol);
				}				

				String defaultValue = cellToString(defaultValueCell);				
				if (dataType.equalsIgnoreCase("choice")) {
					defaultValue = getValidName(defaultValue);
				}

				// An empty default is reported but still returned, so the caller gets "" and not
				// null.
				if (defaultValueCell == null || defaultValue.isEmpty()) {
					LOGGER.error("ERROR : default value is empty in row " + (i + 1) + " in sheet " + sheet.getSheetName());
					printToErrorWriterFile("ERROR : default value is empty in row " + (i + 1) + " in sheet " + sheet.getSheetName());
				} 
				return defaultValue;		
			}
		}
		// default value is unspecified
		return null;			
	}

	private List<CharObject> getCharObjIndicator(XSSFSheet sheet, List<Integer> groupIndicator) throws Exception {
		List<CharObject> listOfCharObj = new ArrayList<CharObject>();

		// groupIndicator holds group start rows followed by one end row, so n+1 entries give n
		// groups; each group spans from its start row up to, but not including, the next.
		for (int i = 0; i < groupIndicator.size() - 1; i++) {			
			int groupStart = groupIndicator.get(i);
			int groupEnd = groupIndicator.get(i + 1);

			String groupName = getValidName(cellToString(sheet.getRow(groupStart).getCell(confGroupIdCol)));

			List<Integer> charSequence = getCharSequence(sheet, groupStart, groupEnd);

			// getCharSequence ends its list with the group end row, so pair j and j+1 bounds one
			// characteristic.
			for (int j = 0; j < charSequence.size() - 1; j++) {
				int charStart = charSequence.get(j);					
				XSSFRow startRow = sheet.getRow(charStart);
				if (startRow != null) {
					String charObjNameTemp = cellToString(startRow.getCell(confCharacteristicIdCol));
					// if the charObjNameTemp is null or empty, go to the next cell
					if (charObjNameTemp == null || charObjNameTemp.isEmpty()) {
						continue;
					}

					String charObjName = getValidName(charObjNameTemp);

					//store the character object name
					storeValidIdAndOriginalId(charObjName, charObjNameTemp);

					//createResourceObject
					ResourceObject resourceObj = createResourceObject(charObjName, charObjNameTemp, fileName, "Configuration", (j+1));
					// store the character object name (resource)
					storeResourceNames(charObjName, resourceObj);

					//check if there are redundant characteristics in this group:
					checkRedundancyForCharAndGroup(startRow, "characteristic");

					//data type
					String charObjDataType = cellToString(sheet.getRow(charStart).getCell(confDataTypeCol)).toLowerCase();
					//check the value cell in the row, and see if the value cell is filled
					int charEnd = charSequence.get(j+1);
					checkValueCell(sheet, charObjDataType, charStart, charEnd);	

					// charEnd may be narrowed here, and the default value and sales org lookups
					// then use the narrowed range.
					charEnd = getValidCharEnd(sheet, charObjDataType, charStart, charEnd);

					String charObjDefaultValueTemp = getCharObjDefaultValue(sheet, charStart, charEnd, charObjDataType);	

					boolean salesOrg = getSalesOrgValue(sheet, charStart, charEnd);

					String charObjDefaultValue = null;		
					if (charObjDefaultValueTemp != null) {
						// With no default value, an unsupported data type is never reported here,
						// and the default stays null.
						switch (charObjDataType) {
						// data type: "boolean"
						case "boolean":
							//DefaultValue is not empty
							charObjDefaultValue = charObjDefaultValueTemp.toLowerCase();

							// Boolean defaults are lowercased before the check, so "TRUE" is
							// stored as "true".
							if (!charObjDefaultValue.equals("true") && !charObjDefaultValue.equals("false")) {
								LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " between row " + (charStart + 1) + " and " + (charEnd + 1) + " characteristic type is boolean, the cell value under this characteristic should be true or false ");
								printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " between row " + (charStart + 1) + " and " + (charEnd + 1) + " characteristic type is boolean, the cell value under this characteristic should be true or false ");
							}						
							break;

							// data type: integer
						case "int":
							//DefaultValue Is not empty
							charObjDefaultValue = charObjDefaultValueTemp;
							break;

						case "decimal":
							//DefaultValue is not empty
							charObjDefaultValue = charObjDefaultValueTemp;	
							break;

						case "char":
							//DefaultValue is not empty
							charObjDefaultValue = charObjDefaultValueTemp;	
							break;

							// data type: choice
						case "choice":
							charObjDefaultValue = charObjDefaultValueTemp;

							break;
							// data type not supported, error
						default:
							LOGGER.error("ERROR : the data type " + charObjDataType +" in sheet " + sheet.getSheetName() + " in row " + (charStart + 1) + " is not supported");
							printToErrorWriterFile("ERROR : the data type " + charObjDataType +" in sheet " + sheet.getSheetName() + " in row " + (charStart + 1) + " is not supported");
							break;
						}
					} 
					CharObject charObj = createCharObj02(groupName, charObjName, charObjDataType, charObjDefaultValue, charStart, charEnd, (j + 1), salesOrg);
					listOfCharObj.add(charObj);
				}					
			}				
		}			
		return listOfCharObj;
	}

	private List<Integer> getCharSequence(XSSFSheet xssfConfSheet, int start, int end) throws IOException {
		List<Integer> charSequence = new ArrayList<Integer>();
		for (int i = start; i < end; i++) {
			XSSFRow row = xssfConfSheet.getRow(i);
			if (row != null) {
				XSSFCell cell = row.getCell(confCharacteristicIdCol);
				if (cell != null && !cellToString(cell).isEmpty()) {
					charSequence.add(i);
				}
			}
		}
		// The end row is always appended, so the list is never empty; with no characteristic rows
		// it holds only the end and the caller's loop body does not run.
		charSequence.add(end);
		return charSequence;
	}

	private int getColumnNumberRulePremis(XSSFRow row) throws IOException {	 
		int numberOfColumn = row.getLastCellNum();
		// The search goes from the right and returns a one-based count up to the last non-empty
		// cell, for example 5 when column index 4 is the last filled one. It returns -1 when every
		// cell is empty.
		for (int i = numberOfColumn - 1; i >= 0; i--) {
			XSSFCell cell = row.getCell(i);
			if (cell != null && !cellToString(cell).isEmpty()) {
				return (i + 1);
			}
		}
		return -1;		
	}
}
