/*
 * Reads each product workbook (.xlsx) in the models folder and turns its Root Material, BOM,
 * PriceItems, Rules Premis and Configuration sheets into RDF statements in a per-file Jena model,
 * then merges every file that has no errors into one global model and writes it as RDF/XML.
 * convert drives the per-file loop, and convertToProductsImpl fixes the sheet order. That order
 * matters because later sheets read state set by earlier ones: the product name, the knowledge
 * base name, the BOM flags, the known ERP codes and the registered IDs. Column positions are found
 * by matching header text and are kept in fields that initializeVariables resets for each file.
 * Problems are written to a per-file error text file, and its content decides whether that file's
 * model is merged; a shared summary file records the outcome of each file.
 */
package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.util.MoreArrays;
import com.google.common.base.CaseFormat;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import org.apache.commons.io.FileUtils;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Converts spreadsheet rows into product ontology resources.
public class XlsxToProductsConverterDynamicMerge {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);
    /**
     * Joins a namespace to a local name; getResourceLocalName splits URIs at this same character,
     * so resource names built here round-trip back to the IDs used as map keys.
     */
    static final String NS_SEP = "#";
    static final String APP_SCHEMA = "http://www.productontology.example/application/application-schema.owl"+NS_SEP;
    static final String APP_IMPL_NS = "http://www.productontology.example/application/application-implementation.owl"+NS_SEP;
    /**
     * Holds the same string as PREFIX, so a resource built with either constant and the same local
     * name is the same RDF node. For example, the "-KB" resource made by addToBomKbAttribute is
     * the one made by addToBomProductKb.
     */
    static final String PROD_IMPL_NS = XlsxToProductsConverterDynamicMerge.PREFIX;
    static final String PRODUCT_SCHEMA = "http://www.productontology.example/application/products/products-schema.owl"+NS_SEP;
    /**
     * Two-letter ISO 639 codes from Locale.getISOLanguages(). Cells are lowercased before lookup,
     * so "EN" passes as "en". Header cells that match a code are accepted as text language columns
     * instead of being reported as unknown content.
     */
    private static final Set<String> languages = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));

    /**
     * Zero-based column indexes in the Configuration sheet, found by matching the lowercased,
     * space-free header text of row 4. initializeVariables sets each to -1, meaning "header not
     * found". When a header repeats, the first match wins, because each setter is skipped once its
     * index is non-negative.
     */
    int confGroupIdCol;
    int confCharacteristicIdCol;
    int confDataTypeCol ;
    int confMultiValuedCol;
    int confReadOnlyIndicatorCol;
    int confInputMandatoryCol;
    int confEnumerableIndicatorCol;
    int confDefaultIndicatorCol;
    int confValuesCol;
    int confValueObjIdCol;
    int confComponentSelectionCol ;
    
    /**
     * Section start columns come from the row-1 headers (Enablement, Selectable if, Selected if,
     * Short/Long Text, Rule Comment, Attribution Factor), and the emitter columns come from row 4.
     * The optional ones (emitters, attribution factor, read-only) are skipped by their users while
     * they are still -1.
     */
    int confSalesOrgStartCol ;
    int confSelectableRuleStartCol ;
    int confSelectedRuleStartCol ;
    int confEmitterxCol;
    int confEmitterkdCol;
    int confEmitterdmmCol;
    int confEmitterkCol;
    int confRuleCommentCol;
    int confAttributionFactorCol;
    int confTextStartCol;
    final int confSalesNameRow = 4;
    final int confSalesOrgPrefixRow = 2;
    final int confPropertyUriRow = 2;
    final int confTextNameRow = 4;
    final int confPropertyRow = 4;
    final int confPropertyIndicatorRow = 1;
    
    /**
     * BOM sheet columns matched in row 4. addToModelBom runs each optional step only when its
     * column index is non-negative; the ERP material code column is read for every data row.
     */
    int bomErpMaterialCodeCol;
    int bomCpqProductECCIdCol;
    int bomSalesBomCol;
    int bomCategoryCol;
    int bomProductTypeCol;
    
    int bomExportToEccCol;
    int bomExportToCrmCol;
    /**
     * Every column headed "currency" or "cost", in sheet order. The n-th currency column pairs
     * with the n-th cost column when price items are built, so the two lists are expected to have
     * the same size.
     */
    List<Integer> bomCurrencyCol;
    List<Integer> bomCostCol;
    int bomKnowledgeBaseTypeCol;
    
    /**
     * Section start columns taken from the BOM sheet's row-1 headers ("Attributes", "Short
     * Text"/"Long Text"), -1 when missing.
     */
    int bomAttributesStartCol;
    int bomTextStartCol;
    final int bomPropertyUriRow = 2;
    final int bomPropertyRow = 4;
    final int bomPropertyIndicatorRow = 1;
    final int bomPropertyTypeRow = 3;

    /**
     * Row index 4 of the PriceItems sheet holds the column names; processWithPriceItemSheet reads
     * data from the row after it.
     */
    int priceItemSheetPropertyRow = 4;
    int priceItemSheetObjectIdCol;
    int priceItemSheetFragmentCol;
    int priceItemSheetObjectNameCol;
    int priceItemSheetPriceItemBaseAmountCol;
    int priceItemSheetBaseCurrencyCol;
    int priceItemSheetHasPriceItemTypeCol;
    int priceItemSheetTextStartCol;
    final int priceItemSheetPropertyIndicatorRow = 1;
    final int priceItemSheetPropertyUriRow = 2;
    
    /**
     * Collects the implementation model of every file accepted by convert. initializeVariables
     * never resets it, so it holds the union of all accepted workbooks when generateGlobalImplFile
     * writes it.
     */
    Model globalModel = ModelFactory.createDefaultModel();
    /**
     * Per-file model that every sheet processor writes to and every check reads;
     * initializeVariables replaces it for each workbook, so rejected files leave no trace in
     * globalModel.
     */
    Model modelImplementation;
    Model modelSchema;
    /**
     * Namespace prefixes read from row 2 of the consecutive salesOrg columns. Entry i belongs to
     * column confSalesOrgStartCol + i, and addToModelSalesOrg and getSalesOrgValue rely on that
     * alignment.
     */
    List<String> confPrefixListForEnablement;
    /**
     * Text of Root Material row 1, column 2. It names the product resource, its BOM (productName +
     * "_BOM"), its BOM entries, its knowledge base and its PriceItems resources.
     */
    String productName = null;
    String fileName = null;
    String generatedProductImplFileName = "product-generated-implementation.owl";
    /**
     * Name of the current file's error text file, derived from the workbook name; writeToTheEnd
     * reopens this file by name after errorWriter is closed.
     */
    String errorFileName = null;
    /**
     * Receives every validation message of the current file; convertToProductsImpl closes it so
     * that convert can read the file back.
     */
    BufferedWriter errorWriter = null;
    /**
     * Opened once in convert, shared by all files and closed by generateSummaryFile after the
     * loop.
     */
    BufferedWriter summaryFileWritter = null;
    String filePath;
    /**
     * Defaults to true for each file and is overwritten by the Root Material setting
     * CreateProductsBOM. False skips the BOM sheet entirely and makes component selections point
     * at resources built from sapSystem and client.
     */
    boolean createProductBom = true;
    String sapSystem;
    String client;
    /**
     * ERP codes read from the BOM sheet. Component selection and Rules Premis read it later, so
     * processWithBomSheet must run before them.
     */
    Set<String> erpCodeSet;
    /**
     * ERP codes that appeared on more than one BOM row; printDuplicatedErpCode lists them in the
     * error file.
     */
    Set<String> duplicatedErpCodeSet;
    /**
     * Characteristics of the Configuration sheet in sheet order. Both rule passes iterate it, so
     * it must be filled by getCharObjIndicator before addToModelSelectedRule runs.
     */
    List<CharObject> confCharObjIndicator;
    /**
     * Valid name to origin (file, sheet, row) for names registered in the current file; it is
     * merged into allFileResourceName for the duplicate check.
     */
    Multimap<String, ResourceObject> currentFileResourceName;
    /**
     * Valid names from all files so far. It is never reset, so a name reused in two workbooks has
     * two entries and is reported as a duplicate in the later file.
     */
    Multimap<String, ResourceObject> allFileResourceName = HashMultimap.create();
    /**
     * Kept in both directions by storeValidIdAndOriginalId: messages translate valid names back to
     * the text the user typed, and rule cells are validated against the original text.
     */
    Map<String, String> validId2OriginalId;
    Map<String, String> originalId2ValidId;
    /**
     * Dense vertex numbering 0..n-1 for the selected-rule graph, assigned by addToMap;
     * numToSelectedName is its inverse.
     */
    Map<String, Integer> selectedNameToNum;
    Map<Integer, String> numToSelectedName;
    /**
     * Value object local name to its characteristic local name, filled by addToMap while the graph
     * is built.
     */
    Map<String, String> valueObjectToCharacter;
    /**
     * Characteristic local name to its multi-valued flag as stored in the model; cycle and
     * conflict checks use it to decide whether two selected values of one characteristic clash.
     */
    Map<String, Boolean> characterMultiValueMap;
    /**
     * Graph vertices indexed by the numbers in selectedNameToNum; each keeps a linked list of
     * Neighbor entries for its outgoing "selects" edges.
     */
    Vertex[] adjLists;
    /**
     * Rule cell texts that match no registered original ID; they are dropped from rule processing
     * and listed by printInvalidRules.
     */
    Set<String> confSheetInvalidRules;

    /**
     * Set to productName + "-KB" by the Root Material "KnowledgeBase Name" row. createBomEntry and
     * processCharObjIndicator link to the resource named by it.
     */
    String knowledgeBase;
    /**
     * Set by the Root Material "Use BOM Entry" row and read by processWithRulesPremis to choose
     * between BOM entries and direct product links.
     */
    boolean useBomEntry;
    /**
     * Replacement for characters that getValidName does not allow in local names.
     */
    String nameConnector = "_";
    String lineBreaker = "\r\n";
    String bomSuffix = "_BOM";
    /**
     * Renders cells as their displayed text; a missing cell comes out as an empty string, which is
     * why callers test isEmpty after cellToString.
     */
    DataFormatter df = new DataFormatter();
    String HEAD = "<?xml version=\"1.0\"?>\r\n\r\n\r\n<!DOCTYPE rdf:RDF [\r\n    <!ENTITY owl \"http://www.w3.org/2002/07/owl#\" >\r\n    <!ENTITY swrl \"http://www.w3.org/2003/11/swrl#\" >\r\n    <!ENTITY swrlb \"http://www.w3.org/2003/11/swrlb#\" >\r\n    <!ENTITY xsd \"http://www.w3.org/2001/XMLSchema#\" >\r\n    <!ENTITY afn \"http://jena.hpl.hp.com/ARQ/function#\" >\r\n    <!ENTITY rdfs \"http://www.w3.org/2000/01/rdf-schema#\" >\r\n    <!ENTITY xpath-fn \"http://www.w3.org/2005/xpath-functions#\" >\r\n    <!ENTITY rdf \"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" >\r\n    <!ENTITY ps \"http://www.productontology.example/platform/platform-schema.owl#\" >\r\n    <!ENTITY as \"http://www.productontology.example/application/application-schema.owl#\" >\r\n    <!ENTITY sec \"http://www.productontology.example/security/security-implementation.owl#\" >\r\n    <!ENTITY wi \"http://www.productontology.example/application/workItem-implementation.owl#\" >\r\n    <!ENTITY pcs \"http://www.productontology.example/application/products/products-schema.owl#\" >\r\n    <!ENTITY ai \"http://www.productontology.example/application/application-implementation.owl#\" >\r\n    <!ENTITY pci \"http://www.productontology.example/application/products/products-implementation.owl#\" >\r\n]>\r\n\r\n\r\n<rdf:RDF xmlns=\"http://www.productontology.example/application/products/products-rule.owl#\"\r\n     xml:base=\"http://www.productontology.example/application/products/products-rule.owl\"\r\n     xmlns:pci=\"http://www.productontology.example/application/products/products-implementation.owl#\"\r\n     xmlns:afn=\"http://jena.hpl.hp.com/ARQ/function#\"\r\n     xmlns:wi=\"http://www.productontology.example/application/workItem-implementation.owl#\"\r\n     xmlns:as=\"http://www.productontology.example/application/application-schema.owl#\"\r\n     xmlns:xpath-fn=\"http://www.w3.org/2005/xpath-functions#\"\r\n     xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\r\n     xmlns:swrl=\"http://www.w3.org/2003/11/swrl#\"\r\n     xmlns:ai=\"http://www.productontology.example/application/application-implementation.owl#\"\r\n     xmlns:pcs=\"http://www.productontology.example/application/products/products-schema.owl#\"\r\n     xmlns:sec=\"http://www.productontology.example/security/security-implementation.owl#\"\r\n     xmlns:owl=\"http://www.w3.org/2002/07/owl#\"\r\n     xmlns:swrlb=\"http://www.w3.org/2003/11/swrlb#\"\r\n     xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n     xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n     xmlns:ps=\"http://www.productontology.example/platform/platform-schema.owl#\">\r\n    <owl:Ontology rdf:about=\"http://www.productontology.example/application/products/@@@@@@_ONTOLOGY_URI_@@@@@@-rule.owl\">\r\n        <owl:versionInfo rdf:datatype=\"&xsd;string\">0.3</owl:versionInfo>\r\n        <rdfs:comment rdf:datatype=\"&xsd;string\">Copyright (c) 2013, Example Vendor. All rights reserved.\r\nEXV PROPRIETARY/CONFIDENTIAL. Use is subject to license terms.</rdfs:comment>\r\n         <owl:imports rdf:resource=\"http://www.productontology.example/application/products/products-implementation.owl\"/>\r\n    </owl:Ontology>\r\n\r\n";
    String END = "</rdf:RDF>";
    String relativePath = "/conf/ontology";

    /**
     * Namespace of every generated individual; local names are appended directly after it.
     */
    private static final String PREFIX = "http://www.inmindcomputing.com/application/products/products-implementation.owl#";

	
	/**
	 * The attribution factor column is optional, hence the -1 check. A non-empty cell is stored as
	 * an xsd:decimal, so text that is not a number yields an ill-typed literal rather than an
	 * error report.
	 */
	private void addAttributionFactorToObject(XSSFRow row, Resource resource) throws IOException {
		if(confAttributionFactorCol<0){
			return;
		}
		String attributionFactor = cellToString(row.getCell(confAttributionFactorCol));
		if (attributionFactor != null && ! attributionFactor.isEmpty()) {
			modelImplementation.add(resource, Application.attributionFactor, attributionFactor, XSDDatatype.XSDdecimal);
		}
		
	}

	private void addCategoryOntology(Resource category, String objectId) {
		// Uses the category text as the English label, the object ID and the object name, and
		// places the category directly under the root category. Adding identical triples again, as
		// when two rows name the same category, leaves the model unchanged.
		modelImplementation.add(modelImplementation.createStatement(category, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(category, RDF.type, Application.ProductCategory));
		Literal literal = modelImplementation.createLiteral(objectId, "en");
		modelImplementation.add(modelImplementation.createStatement(category, RDFS.label, literal));
		addToResourceObjectId(category,objectId,modelImplementation);
		addToResourceObjectName(category,objectId,modelImplementation);
		modelImplementation.add(modelImplementation.createStatement(category, Application.productCategoryContainedBy, Application.RootProductCategory));
	}

	

	private void addComponentToObject(XSSFRow row, Resource resource) throws IOException {
		// The Component Selection cell is a comma-separated list of product codes with spaces
		// removed, so " M 100, M200" yields M100 and M200. Each code becomes a hasProduct link
		// from the value or characteristic resource.
		String componentData = cellToString(row.getCell(confComponentSelectionCol));
		if (componentData != null && ! componentData.isEmpty()) {
			String[] componentValues = componentData.split(",");
			for (String componentValue : componentValues) {				
				componentValue = componentValue.replaceAll(" ", "");
				if (componentValue.isEmpty()) continue;
				Resource bom = null;
				// With a BOM, components refer to BOM-sheet products. That sheet is processed
				// before Configuration, so erpCodeSet is already filled; an unknown code is
				// logged, declared as an individual and still linked.
				if(createProductBom){
					if(! erpCodeSet.contains(componentValue)){
						LOGGER.error("erpCodeSet does not contain component value : "+componentValue);
						bom = ResourceFactory.createResource(PROD_IMPL_NS+componentValue);
						modelImplementation.add(modelImplementation.createStatement(bom, RDF.type, OWL2.NamedIndividual));
					}else{
						bom = ResourceFactory.createResource(PROD_IMPL_NS+componentValue);						
					}					
				}else{
					// Without a BOM, the component URI is built from the SAP System and Client
					// settings. If either is missing the method returns, so this code and all
					// later codes in the cell get no link.
					if (sapSystem == null || client == null) return;
					
					String line = "http://"+sapSystem+"/"+client+"/Product"+NS_SEP+componentValue;
					bom = ResourceFactory.createResource(line);
					modelImplementation.add(modelImplementation.createStatement(bom, RDF.type, OWL2.NamedIndividual));
					
				}
				modelImplementation.add(resource, Application.hasProduct, bom);
			}
		}
	}

	private void addEmittersToObject(XSSFRow row, Resource resource, XSSFRow propertyUriRow, int propertyColumn) throws IOException {
		// Absent emitter columns (-1) are skipped. The property URI is the same column's cell in
		// row 2, so each emitter column can map to its own property, and a non-empty value is
		// stored under it as xsd:decimal.
		if (propertyColumn < 0)
			return;
		String propertyUri = cellToString(propertyUriRow.getCell(propertyColumn));		
		Property property = ResourceFactory.createProperty(propertyUri);
		String emitter= cellToString(row.getCell(propertyColumn));
		if (emitter != null && ! emitter.isEmpty()) {
			modelImplementation.add(resource, property, emitter, XSDDatatype.XSDdecimal);
		}
	}
	
	private void addKnowledgeBaseOntology(Resource kbName, String objectId) {
		// The knowledge base individual gets a fixed kbType string and the Root Material cell text
		// as object ID and object name; its URI comes from the product name chosen by the caller.
		modelImplementation.add(modelImplementation.createStatement(kbName, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(kbName, RDF.type, Application.KnowledgeBase));
		String kbType ="IMC";
		addToResourceKbType(kbName,kbType,modelImplementation);
		addToResourceObjectId(kbName,objectId,modelImplementation);
		addToResourceObjectName(kbName,objectId,modelImplementation);
	}
	

	private void addProductsToRuleNoEntry(Multimap<String, String> ruleToProduct) throws IOException {
		// Links each rule resource to each product collected for it; {R1 → [P1, P2]} gives R1
		// hasProduct P1 and R1 hasProduct P2. Nothing is written when no ERP codes were read, as
		// when the BOM sheet was skipped or empty, or when createProductBom is false.
		if(erpCodeSet.isEmpty()) return;
		Resource bom = null;
		if(createProductBom){

			for(String rule: ruleToProduct.keySet()){
				Resource resource = ResourceFactory.createResource(PROD_IMPL_NS+rule);			
				Collection<String> products = ruleToProduct.get(rule);
				for(String product : products){
					bom = ResourceFactory.createResource(PROD_IMPL_NS+product);
					modelImplementation.add(resource, Application.hasProduct, bom)	;						
				}
			}
		}
	}

	private void addProductToRuleEntry(XSSFRow xssfRow, int i, int numberOfColumn)
			throws IOException {
			// One BOM entry per Rules Premis data row, named productName + "_BE_" + (i - 2). Data
			// starts at row index 2, so the first row of product "Pump" yields Pump_BE_0. The
			// entry is attached to the product BOM created by createBomEntry.
			Resource bomEntryName= ResourceFactory.createResource(PROD_IMPL_NS+productName+"_BE_"+(i-2));
			modelImplementation.add(modelImplementation.createStatement(bomEntryName, RDF.type, OWL2.NamedIndividual));			
			modelImplementation.add(modelImplementation.createStatement(bomEntryName, RDF.type, Application.BOMEntry));
			
			Resource bomResource = ResourceFactory.createResource(PROD_IMPL_NS+productName+bomSuffix);
			modelImplementation.add(modelImplementation.createStatement(bomResource, Application.includesBOMEntry, bomEntryName));
			// Columns 0, 1 and 2 hold the product, quantity and position of the entry; each helper
			// skips its own empty cell.
			addToRulePremisBomEntryProduct(xssfRow, bomEntryName);
			
			addToRulePremisBomEntryQuantity(xssfRow, bomEntryName);
			addToRulePremisBomEntryPosition(xssfRow, bomEntryName);			

			// Rule names start at column 3 and end before numberOfColumn, the width of the header
			// row. Each name is normalized with getValidName so it names the same resource as the
			// Configuration value ID it refers to.
			for(int j=3;j<numberOfColumn;j++){
				XSSFCell cell = xssfRow.getCell(j);
				String rule = getValidName(cellToString(cell));
				if (rule == null || rule.isEmpty()) continue;				 
				
				Resource createResource = ResourceFactory.createResource(PROD_IMPL_NS+rule);		
				modelImplementation.add(modelImplementation.createStatement(createResource, Application.usesBOMEntry, bomEntryName));
			}
	}

	private void addTextToObject(Resource resource, XSSFRow xssfRow, List<TextObject> textObjIndicator, Model theModel) throws IOException {
		
		// Each TextObject is one text property covering columns [startCol, endCol), with one
		// language tag per column. The sequence counter keeps columns and tags aligned: startCol
		// 20 with tags [en, de] stores column 20 as @en and column 21 as @de. Empty cells add
		// nothing, but an empty English label is reported.
		for (TextObject textObj : textObjIndicator){
			Property property = textObj.getProperty();
			int startCol = textObj.getStartCol();
			int endCol = textObj.getEndCol();
			List<String> textTypeList = textObj.getTextTypeIndicator();
			int sequence = 0;		
			for(int i = startCol; i<endCol;i++){
				XSSFCell cell = xssfRow.getCell(i);
				if (cell == null || cellToString(cell).isEmpty()){
					checkLabel(cell,property, textTypeList.get(sequence));
	
				}else{
					Literal literal = theModel.createLiteral(cellToString(cell), textTypeList.get(sequence));
					theModel.add(theModel.createStatement(resource, property, literal));
				}
				sequence++;
			}
		}
	}	

	private void addToBomCurrencyAndCost(Resource erpResource, String erpCode,
			XSSFRow xssfRow) throws IOException {
		
		// The mismatch check runs for every BOM row processed, so the same message can appear once
		// per row.
		if (bomCurrencyCol.size() != bomCostCol.size()){
			LOGGER.error("ERROR : the number of currency is not equal to the number of cost in sheet "+xssfRow.getSheet().getSheetName());
			printToErrorWriterFile("ERROR : the number of currency is not equal to the number of cost in sheet "+xssfRow.getSheet().getSheetName());
		}
		// Pairs currency and cost columns by position. ERP code M100 with currency EUR and cost 5
		// yields a price item with local name Price-M100-EUR, linked from the product. An empty
		// currency skips the pair; an empty cost is reported, and the item is still built with an
		// empty amount.
		for (int i =0; i< bomCurrencyCol.size();i++){
			String currency = cellToString(xssfRow.getCell(bomCurrencyCol.get(i)));
			String cost = cellToString(xssfRow.getCell(bomCostCol.get(i)));
			if (currency == null || currency.isEmpty()) continue;
			if (cost == null || cost.isEmpty()){
				LOGGER.error("ERROR : There is no cost value for price item in row "+(xssfRow.getRowNum()+1)
						+" in sheet "+xssfRow.getSheet().getSheetName());
				printToErrorWriterFile("ERROR : There is no cost value for price item in row "+(xssfRow.getRowNum()+1)
						+" in sheet "+xssfRow.getSheet().getSheetName());
						
			}
			Resource priceItemResource = ResourceFactory.createResource(PROD_IMPL_NS+"Price-"+erpCode+"-"+currency);
			modelImplementation.add(modelImplementation.createStatement(erpResource, Application.includesPriceItem, priceItemResource));	
			addToBomPriceItem(currency, cost, priceItemResource);					
		}
	}

	private Resource addToBomErpResource(String erpCode, XSSFRow xssfRow)
			throws IOException {
		// Every BOM row gets the same base facts whatever its other cells hold: the type Product,
		// the ERP ID, BOM allowed true, classified true and status active. Rows repeating an ERP
		// code share one URI, so their triples merge into one product.
		Resource erpResource = ResourceFactory.createResource(PROD_IMPL_NS+erpCode);
		String salesBOM = cellToString(xssfRow.getCell(bomSalesBomCol));
		modelImplementation.add(modelImplementation.createStatement(erpResource, RDF.type, OWL2.NamedIndividual));			
		modelImplementation.add(modelImplementation.createStatement(erpResource, RDF.type, Application.Product));	
		// The Sales BOM text becomes the object name only when present; the product still exists
		// without it.
		if(salesBOM != null && ! salesBOM.isEmpty()){
			addToResourceObjectName(erpResource,salesBOM,modelImplementation);
		}
		addToResourceErpId(erpResource,erpCode,modelImplementation);
		addToResourceBomAllowed(erpResource,"true",modelImplementation);			
		addToResourceProductClassified(erpResource,true,modelImplementation);
		
		modelImplementation.add(modelImplementation.createStatement(erpResource, Application.hasProductStatus, Application.ProductActive));
		return erpResource;
	}

	private void addToBomExportToCRM(Resource erpResource, XSSFRow xssfRow) throws IOException {
		// The cell text is lowercased and typed as xsd:boolean, so "TRUE" becomes a valid "true";
		// an empty cell adds no flag.
		String cellContent = cellToString(xssfRow.getCell(bomExportToCrmCol));
		if (cellContent == null || cellContent.isEmpty())return;
		addToResourceExportToCRM(erpResource,cellContent,modelImplementation);
		
	}

	private void addToBomExportToECC(Resource erpResource, XSSFRow xssfRow) throws IOException {
		// Same rule as the CRM flag, stored under productExportToERP.
		String cellContent = cellToString(xssfRow.getCell(bomExportToEccCol));
		if (cellContent == null || cellContent.isEmpty())return;
		addToResourceExportToERP(erpResource,cellContent,modelImplementation);
		
	}

	private void addToBomKbAttribute(String erpCode, XSSFRow xssfRow, List<AttributeObject> attributeObjIndicator, Model theModel) throws IOException {
		// Writes each BOM attribute column onto the ERP code's "-KB" resource. The XSD type comes
		// from the attribute's type row: decimal, int (xsd:integer), char (xsd:string) or boolean
		// (lowercased), matched ignoring case.
		Resource erpCodeKb = ResourceFactory.createResource(PROD_IMPL_NS+erpCode+"-KB");
		
		for (AttributeObject attributeObj : attributeObjIndicator){
			int column = attributeObj.getColumNumber();
			XSSFCell cell = xssfRow.getCell(column);
			String cellContent = cellToString(cell);
			if (cellContent == null || cellContent.isEmpty()) continue;
			RDFNode defValue = null;
			String dataType = attributeObj.getTypeIndicator();
			if (dataType.equalsIgnoreCase("decimal")){
				defValue = theModel.createTypedLiteral(cellContent, XSDDatatype.XSDdecimal);
			}else if (dataType.equalsIgnoreCase("int")){
				defValue = theModel.createTypedLiteral(cellContent, XSDDatatype.XSDinteger);
			}else if (dataType.equalsIgnoreCase("char")){
				defValue = theModel.createTypedLiteral(cellContent, XSDDatatype.XSDstring);
			}else if (dataType.equalsIgnoreCase("boolean")){
				defValue = theModel.createTypedLiteral(cellContent.toLowerCase(), XSDDatatype.XSDboolean);
			}else{
			// Any other type is reported with the 1-based row and no value is built, which leaves
			// defValue null.
			LOGGER.info("ERROR : incorrect attribute type "+dataType+" in row "+(cell.getRowIndex()+1) +" in BOM sheet");
			printToErrorWriterFile("ERROR : incorrect attribute type "+dataType+" in row "+(cell.getRowIndex()+1) +" in BOM sheet");
			}
			
			// an unknown attribute type has no value to store
			if (defValue != null) {
				theModel.add(theModel.createStatement(erpCodeKb, attributeObj.getProperty(), defValue));
			}
		}
	}

	private void addToBomPriceItem(String currency, String cost, Resource priceItemResource) {
		// Every BOM price item is a list price: the type is fixed to ListPriceItemType, the amount
		// is the cost text as xsd:decimal, and the currency is a resource named by the currency
		// code.
		modelImplementation.add(modelImplementation.createStatement(priceItemResource, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(priceItemResource, RDF.type, Application.PriceItem));			
		addToResourcePriceItemBaseAmount(priceItemResource,cost,modelImplementation);
		addToResourceBaseCurrency(priceItemResource,currency,modelImplementation);
		addToResourcePriceItemType(priceItemResource,Application.ListPriceItemType,modelImplementation);
	}

    private void addToBomProductCategory(XSSFRow xssfRow, Map<String, Resource> categoryMap, Resource erpResource) throws IOException {
        // categoryMap is created once per BOM sheet, so each distinct category text gets its
        // category triples only on first sight; later rows with the same text reuse the stored
        // resource. An empty or missing cell links nothing.
        String category = null;
        Resource categoryResource = null;
        if (xssfRow.getCell(bomCategoryCol) != null && !cellToString(xssfRow.getCell(bomCategoryCol)).isEmpty()) {
            category = cellToString(xssfRow.getCell(bomCategoryCol));
            if (!categoryMap.containsKey(category)) {
                categoryResource = ResourceFactory.createResource(PREFIX + category);
                addCategoryOntology(categoryResource, category);
                categoryMap.put(category, categoryResource);
            } else {
                categoryResource = categoryMap.get(category);
            }
        }
        if (categoryResource != null) {
            modelImplementation.add(modelImplementation.createStatement(erpResource, Application.linksProductCategory, categoryResource));
        }
    }

    private void addToBomProductKb(Resource erpResource, String erpCode, String knowledgeBaseTypePrefix, XSSFRow xssfRow) throws IOException {
        // Every row reaching this step gets a "-KB" individual linked by includesKnowledgeBase. An
        // empty type cell makes it a plain KnowledgeBase; otherwise its class is the row-2 prefix
        // followed by the cell text.
        String knowledgeBaseType = cellToString(xssfRow.getCell(bomKnowledgeBaseTypeCol));
        Resource erpCodeKb = ResourceFactory.createResource(PREFIX + erpCode + "-KB");
        modelImplementation.add(modelImplementation.createStatement(erpCodeKb, RDF.type, OWL2.NamedIndividual));
        if (knowledgeBaseType == null || knowledgeBaseType.isEmpty()) {
            modelImplementation.add(modelImplementation.createStatement(erpCodeKb, RDF.type, Application.KnowledgeBase));
        } else {
            Resource kbResource = ResourceFactory.createResource(knowledgeBaseTypePrefix + knowledgeBaseType);
            modelImplementation.add(modelImplementation.createStatement(erpCodeKb, RDF.type, kbResource));
        }
        modelImplementation.add(modelImplementation.createStatement(erpResource, Application.includesKnowledgeBase, erpCodeKb));
    }

    private void addToBomProductType(Resource erpResource, XSSFRow xssfRow) throws IOException {
        // The cell text is appended to a fixed schema namespace to name the product type; an empty
        // cell adds no type.
        String typeIndicator = cellToString(xssfRow.getCell(bomProductTypeCol));
        if (typeIndicator == null || typeIndicator.isEmpty()) {
            return;
        }
        Resource productType = ResourceFactory.createResource("http://www.inmindcomputing.com/application/application-schema.owl#" + typeIndicator);
        modelImplementation.add(modelImplementation.createStatement(erpResource, Application.hasProductType, productType));
    }

    private void addToConfCharEnumerable(Resource attribute, XSSFRow row) throws IOException {
        // The enumerable, mandatory, multi-valued and read-only flags all use one rule: any
        // non-empty cell means true and an empty cell means false, so even "no" counts as true.
        // The flag is always written, so later lookups such as isCharMultiValued find a value.
        Literal literalEnumerable = null;
        String enumerable = cellToString(row.getCell(confEnumerableIndicatorCol));

        if (enumerable == null || enumerable.isEmpty()) {
            literalEnumerable = modelImplementation.createTypedLiteral(false, XSDDatatype.XSDboolean);
        } else {
            literalEnumerable = modelImplementation.createTypedLiteral(true, XSDDatatype.XSDboolean);
        }

        modelImplementation.add(modelImplementation.createStatement(attribute, Platform.dynamicAttributeEnumerable,
                literalEnumerable));

    }

    private void addToConfCharGroup(Resource attribute, String groupName, Resource kbResource) {
        // "Group" + groupName is the same local name addToModelGroup gives the group individual,
        // so this links to that resource. The knowledge base includes the group once per
        // characteristic, and repeats add nothing new.
        Resource group = modelImplementation.getResource(PREFIX + "Group" + groupName);
        modelImplementation.add(modelImplementation.createStatement(attribute, Application.usesGroup, group));
        modelImplementation.add(modelImplementation.createStatement(kbResource, Application.includesGroup, group));
    }

    private void addToConfCharInputMandatory(Resource attribute, XSSFRow row) throws IOException {
        // Same flag rule as enumerable; the value is stored as dynamicAttributeMandatory.
        String inputMandatory = cellToString(row.getCell(confInputMandatoryCol));

        Literal literalInputMandatory;

        if (inputMandatory == null || inputMandatory.isEmpty()) {
            literalInputMandatory = modelImplementation.createTypedLiteral(false, XSDDatatype.XSDboolean);
        } else {
            literalInputMandatory = modelImplementation.createTypedLiteral(true, XSDDatatype.XSDboolean);
        }

        modelImplementation.add(modelImplementation.createStatement(attribute, Platform.dynamicAttributeMandatory,
                literalInputMandatory));
    }

    private void addToConfCharMultiValue(Resource attribute, XSSFRow row) throws IOException {

        // The stored flag is what isCharMultiValued later reads for cycle and hiding checks;
        // addToModelSelectedRule reads the same cell directly.
        String multiValue = cellToString(row.getCell(confMultiValuedCol));
        Literal literalMultiValued;
        if (multiValue == null || multiValue.isEmpty()) {
            literalMultiValued = modelImplementation.createTypedLiteral(false, XSDDatatype.XSDboolean);

        } else {
            literalMultiValued = modelImplementation.createTypedLiteral(true, XSDDatatype.XSDboolean);
        }

        modelImplementation.add(modelImplementation.createStatement(attribute, Platform.dynamicAttributeMultiValued,
                literalMultiValued));
    }

    private void addToConfCharRange(CharObject charObj, XSSFRow row) throws IOException {

        // The range individual is named characteristic + "Range"; addToModelValueObject and
        // addToDataTypeComponent build the same name to attach values to it.
        Resource attribute = ResourceFactory.createResource(PREFIX + charObj.getCharObjName());
        Resource charRangeResource = ResourceFactory.createResource(PREFIX
                + charObj.getCharObjName() + "Range");
        modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                OWL2.NamedIndividual));

        String dataType = charObj.getDataType();
        RDFNode defValue = null;

        // For choice characteristics the default is a value ID, already normalized by
        // getCharObjDefaultValue, linked as a resource through usesSymbolicValue.
        if (dataType.equalsIgnoreCase("choice")) {

            if (charObj.getDefaultValue() != null) {

                defValue = ResourceFactory.createResource(PREFIX + charObj.getDefaultValue());
                modelImplementation.add(modelImplementation.createStatement(attribute,
                        Platform.usesSymbolicValue, defValue));
            }
            modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                    Platform.SymbolicAttributeRange));

            modelImplementation.add(modelImplementation.createStatement(attribute, RDF.type,
                    Platform.DynamicSymbolicAttribute));

        } else {
            // Non-choice defaults become typed literals: boolean is lowercased to xsd:boolean, int
            // becomes xsd:int, decimal becomes xsd:decimal and char becomes xsd:string, each with
            // its matching range class.
            if (dataType.equalsIgnoreCase("boolean")) {

                if (charObj.getDefaultValue() != null) {
                    defValue = modelImplementation.createTypedLiteral(charObj.getDefaultValue().toLowerCase(),
                            XSDDatatype.XSDboolean);
                }
                modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                        Platform.BooleanRange));

            } else if (dataType.equalsIgnoreCase("int")) {
                if (charObj.getDefaultValue() != null) {
                    defValue = modelImplementation.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDint);
                }
                modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                        Platform.IntegerRange));

            } else if (dataType.equalsIgnoreCase("decimal")) {
                if (charObj.getDefaultValue() != null) {
                    defValue = modelImplementation.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDdecimal);
                }
                modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                        Platform.DecimalRange));

            } else if (dataType.equalsIgnoreCase("char")) {
                if (charObj.getDefaultValue() != null) {
                    defValue = modelImplementation.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDstring);
                }
                modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                        Platform.StringRange));

            } else {
                // For an unknown type the range gets no range class, but the attribute is still
                // typed DynamicDataAttribute below.
                LOGGER.error("ERROR : unsupported data type " + dataType + " for characteristic " + validId2OriginalId.get(charObj.getCharObjName()) + " in row " + (row.getRowNum() + 1) + " in sheet " + row.getSheet().getSheetName());
                printToErrorWriterFile("ERROR : unsupported data type " + dataType + " for characteristic " + validId2OriginalId.get(charObj.getCharObjName()) + " in row " + (row.getRowNum() + 1) + " in sheet " + row.getSheet().getSheetName());
            }

            if (defValue != null) {
                modelImplementation.add(modelImplementation.createStatement(attribute,
                        Platform.dynamicDataAttributeValue, defValue));
            }
            modelImplementation.add(modelImplementation.createStatement(attribute, RDF.type,
                    Platform.DynamicDataAttribute));

        }

        // This link lets getCharacterResource go from a value object to its range and then to its
        // characteristic.
        modelImplementation.add(modelImplementation.createStatement(attribute, Platform.includesAttributeRange,
                charRangeResource));

    }

    private void addToConfCharReadOnly(Resource attribute, XSSFRow row) throws IOException {
        if (confReadOnlyIndicatorCol < 0) {
            return;
        }

        String readOnly = cellToString(row.getCell(confReadOnlyIndicatorCol));
        Literal literalReadOnly;
        if (readOnly == null || readOnly.isEmpty()) {
            literalReadOnly = modelImplementation.createTypedLiteral(false, XSDDatatype.XSDboolean);
        } else {
            literalReadOnly = modelImplementation.createTypedLiteral(true, XSDDatatype.XSDboolean);
        }

        modelImplementation.add(modelImplementation.createStatement(attribute, Platform.dynamicAttributeReadOnly,
                literalReadOnly));

    }

    private void addToDataTypeComponent(XSSFSheet xssfConfSheet, CharObject charObj) throws IOException {
        // Data-type characteristics do not become symbolic values. Their value rows only feed an
        // optional drop-down list and component links.
        int charObjStart = charObj.getCharObjStart();
        int charObjEnd = charObj.getCharObjEnd();
        String charObjName = charObj.getCharObjName();
        Resource resource = ResourceFactory.createResource(PREFIX + charObjName);
        Resource rangeResource = ResourceFactory.createResource(PREFIX + charObjName + "Range");
        boolean createDropDownList = false;
        // The drop-down list is built only for decimal or int characteristics whose characteristic
        // row is marked enumerable.
        if (charObj.getDataType().equalsIgnoreCase("decimal") || charObj.getDataType().equalsIgnoreCase("int")) {
            XSSFCell enumerable = xssfConfSheet.getRow(charObjStart).getCell(confEnumerableIndicatorCol);

            if (enumerable != null && !cellToString(enumerable).isEmpty()) {
                createDropDownList = true;
            }
        }
        // Value rows lie strictly between charObjStart and charObjEnd; a missing row is skipped.
        for (int i = charObjStart + 1; i < charObjEnd; i++) {
            XSSFRow row = xssfConfSheet.getRow(i);
            if (row != null) {
                if (createDropDownList) {
                    addToDropDownList(row, rangeResource, charObj.getDataType());
                }
                addComponentToObject(row, resource);
            }
        }

    }

    private void addToDropDownList(XSSFRow row, Resource rangeResource, String dataType) throws IOException {
        // The caller passes only decimal or int; anything else falls into the int branch. Each
        // Values cell becomes one allowed value on the range.
        XSSFCell cell = row.getCell(confValuesCol);
        String value = cellToString(cell);
        Literal valueLiteral = null;
        if (dataType.equalsIgnoreCase("decimal")) {
            valueLiteral = modelImplementation.createTypedLiteral(value, XSDDatatype.XSDdecimal);
        } else {
            valueLiteral = modelImplementation.createTypedLiteral(value, XSDDatatype.XSDint);
        }
        modelImplementation.add(rangeResource, Platform.dataAttributeRangeValue, valueLiteral);
    }

    private void addToGlobalModel(Model currentOntModel) {
        // Copies every statement of the file's model into the accumulated global model.
        globalModel.add(currentOntModel);

    }

    private int addToMap(Resource valueObjResource, Model theModel, int numberIndicator) throws IOException {
        // Gives each new local name the next vertex number, so names seen in order A, B, A, C get
        // 0, 1, 0, 2. On first sight it also records the value's characteristic and that
        // characteristic's multi-valued flag; both lookups throw IOException when the resource is
        // not in any range.
        String valueObjResourceName = getResourceLocalName(valueObjResource);
        if (!selectedNameToNum.containsKey(valueObjResourceName)) {
            numberIndicator++;
            selectedNameToNum.put(valueObjResourceName, numberIndicator);
            numToSelectedName.put(numberIndicator, valueObjResourceName);
            Resource characterForResource = getCharacterResource(theModel, valueObjResource);
            String characterName = getResourceLocalName(characterForResource);
            valueObjectToCharacter.put(valueObjResourceName, characterName);
            if (!characterMultiValueMap.containsKey(characterName)) {
                boolean isMultiValued = isCharMultiValued(theModel, valueObjResource);
                characterMultiValueMap.put(characterName, isMultiValued);
            }
        }
        return numberIndicator;
    }

    private void addToModelBom(String knowledgeBaseTypePrefix,
                               XSSFRow xssfRow, Map<String, Resource> categoryMap, List<AttributeObject> attributeObjIndicator,
                               List<TextObject> textObjIndicator) throws IOException {

        // ERP codes are not normalized; the raw cell text names the product and is also recorded
        // as its own original ID.
        String erpCode = cellToString(xssfRow.getCell(bomErpMaterialCodeCol));

        // A repeated code is remembered for the report, and its row is still processed into the
        // same product resource.
        if (erpCodeSet.contains(erpCode)) {
            duplicatedErpCodeSet.add(erpCode);
        } else {
            erpCodeSet.add(erpCode);
        }
        // Registering the code as an original ID lets Configuration rule cells that name an ERP
        // code pass checkRuleValidation.
        storeValidIdAndOriginalId(erpCode, erpCode);
        Resource erpResource = addToBomErpResource(erpCode, xssfRow);

        if (bomCategoryCol >= 0) {
            addToBomProductCategory(xssfRow, categoryMap, erpResource);
        }

        if (bomProductTypeCol >= 0) {
            addToBomProductType(erpResource, xssfRow);
        }

        if (bomExportToEccCol >= 0) {
            addToBomExportToECC(erpResource, xssfRow);
        }

        if (bomExportToCrmCol >= 0) {
            addToBomExportToCRM(erpResource, xssfRow);
        }

        // Currency and cost columns are optional; the price item step runs only when at least one
        // currency column was found.
        if (bomCurrencyCol.size() > 0) {
            addToBomCurrencyAndCost(erpResource, erpCode, xssfRow);
        }

        if (bomKnowledgeBaseTypeCol >= 0) {
            addToBomProductKb(erpResource, erpCode, knowledgeBaseTypePrefix, xssfRow);
        }

        // Attribute and text columns are handled for every row; empty lists from missing sections
        // simply add nothing.
        addToBomKbAttribute(erpCode, xssfRow, attributeObjIndicator, modelImplementation);

        addTextToObject(erpResource, xssfRow, textObjIndicator, modelImplementation);

    }

    private void addToModelCharObject(XSSFSheet xssfConfSheet, CharObject charObj,
                                      Resource kbResource, List<TextObject> textObjIndicator) throws IOException {

        // Builds the characteristic individual from its first row (charObjStart). The object name
        // is the original ID typed by the user, while the object ID is the normalized name.
        String charObjName = charObj.getCharObjName();
        int sequenceID = charObj.getSequenceID();
        XSSFRow row = xssfConfSheet.getRow(charObj.getCharObjStart());
        Resource attribute = ResourceFactory.createResource(PREFIX + charObjName);

        // The attribute points to itself through isDynamicAttribute.
        modelImplementation.add(modelImplementation.createStatement(attribute,
                Platform.isDynamicAttribute, attribute));

        addToConfCharRange(charObj, row);

        addToResourceObjectId(attribute, charObjName, modelImplementation);

        addToResourceObjectName(attribute, validId2OriginalId.get(charObjName), modelImplementation);

        modelImplementation.add(modelImplementation.createStatement(attribute, RDF.type, OWL2.NamedIndividual));

        // A characteristic whose value rows carry any sales org value needs activation;
        // getSalesOrgValue decided this when the CharObject was made.
        if (charObj.getSalesOrg()) {
            modelImplementation.addLiteral(attribute, Platform.dynamicAttributeNeedsActivation, true);
        }

        addToConfCharEnumerable(attribute, row);

        // The sequence ID is the characteristic's position within its group, starting at 1.
        addToResourceSequenceID(attribute, sequenceID, modelImplementation);

        addToConfCharGroup(attribute, charObj.getGroupName(), kbResource);

        addTextToObject(attribute, row, textObjIndicator, modelImplementation);

        addToConfCharInputMandatory(attribute, row);

        addToConfCharReadOnly(attribute, row);

        addToConfCharMultiValue(attribute, row);

        modelImplementation.add(modelImplementation.createStatement(kbResource,
                Platform.includesDynamicAttribute, attribute));
    }

    private void addToModelGroup(String validName, int sequence, XSSFRow xssfRow, List<TextObject> textObjIndicator) throws IOException {

        // A group ID such as "Main Options" is normalized to MainOptions by the caller, so the
        // individual's local name is GroupMainOptions.
        Resource resource = ResourceFactory.createResource(PREFIX + "Group" + validName);

        modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, OWL2.NamedIndividual));
        modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, Application.DynamicGroup));
        addToResourceSequenceID(resource, sequence, modelImplementation);

        addTextToObject(resource, xssfRow, textObjIndicator, modelImplementation);

    }

    private void addToModelRootMaterialLabels(XSSFSheet xssfRootSheet, Resource resource,
                                              int numberOfRow) throws IOException {
        // Column 5 holds a language code and column 6 the label, e.g. "EN" and "Pump" give the
        // label "Pump"@en. The first missing row ends the scan, so labels below a gap are not
        // read, and rows lacking either cell are skipped.
        for (int i = 1; i <= numberOfRow; i++) {
            XSSFRow row = xssfRootSheet.getRow(i);
            if (row == null) {
                return;
            }
            XSSFCell cell1 = row.getCell(5);
            XSSFCell cell2 = row.getCell(6);
            if (cell1 == null || cellToString(cell1).isEmpty()) {
                continue;
            }
            if (cell2 == null || cellToString(cell2).isEmpty()) {
                continue;
            }
            String property5 = cellToString(cell1).toLowerCase();
            String property6 = cellToString(cell2);
            // An unknown code is reported but the label is still added with that tag.
            if (!languages.contains(property5)) {
                LOGGER.error("ERROR : " + property5 + " is an incorrect language representation in row " + (row.getRowNum() + 1) + " in sheet " + row.getSheet().getSheetName());
                printToErrorWriterFile("ERROR : " + property5 + " is an incorrect language representation in row " + (row.getRowNum() + 1) + " in sheet " + row.getSheet().getSheetName());
            }
            Literal literal = modelImplementation.createLiteral(property6, property5);
            modelImplementation.add(modelImplementation.createStatement(resource, RDFS.label, literal));
        }

    }

  /**
   * Adds the properties listed in the root material sheet to the product resource in the implementation model.
   */
  private void addToModelRootMaterialProduct(XSSFSheet xssfRootSheet, Resource resource, int productEnd)
      throws IOException {
    // productEnd is the last row to read; when a Settings block exists the caller passes the row
    // above it, so setting rows are never read as product properties.
    for (int i = 1; i <= productEnd; i++) {
      XSSFRow row = xssfRootSheet.getRow(i);

      if (row != null) {

        // column 1 holds the property name, column 2 its value
        XSSFCell nameCell = row.getCell(1);
        // Column 1 holds the property name and column 2 its value; a row with a name but no value
        // is logged and skipped.
        XSSFCell valueCell = row.getCell(2);

        // Handle the case where the name (Key) is null
        if ((nameCell == null || cellToString(nameCell).isEmpty())) {
          continue;
        }
        // Handle the case where the value is null
        if (valueCell == null || cellToString(valueCell).isEmpty()) {
          LOGGER.error("there is empty cell in line " + (i + 1) + " in sheet Root Material");
          continue;
        }

        String propertyName = cellToString(nameCell);
        String propertyValue = cellToString(valueCell);

        // The names match exactly, including case and spaces, so "name" or "Category " fall into
        // the default branch.
        switch (propertyName) {
          case "Name":
            addToResourceObjectName(resource, propertyValue, modelImplementation);
            break;
          case "productImage":
            addToResourceProductImage(resource, propertyValue, modelImplementation);
            break;
          case "UnitofMeasure":
            addToResourceUnitOfMeasure(resource, propertyValue, modelImplementation);
            break;
          case "BOM allowed":
            // Boolean properties are stored only when the cell reads true or false in any case;
            // otherwise isValidBoolean reports the cell and the property is left out.
            if (isValidBoolean(valueCell)) {
              addToResourceBomAllowed(resource, propertyValue, modelImplementation);
            }
            break;
          case "Optional allowed":
            if (isValidBoolean(valueCell)) {
              addToResourceOptionalAllowed(resource, propertyValue, modelImplementation);
            }
            break;
          case "Discount allowed":
            if (isValidBoolean(valueCell)) {
              addToResourceDiscountAllowed(resource, propertyValue, modelImplementation);
            }
            break;
          case "Export to ECC":
            if (isValidBoolean(valueCell)) {
              addToResourceExportToERP(resource, propertyValue, modelImplementation);
            }
            break;
          case "Export to CRM":
            if (isValidBoolean(valueCell)) {
              addToResourceExportToCRM(resource, propertyValue, modelImplementation);
            }
            break;
          case "Category":
            // Each Category row creates and links its own category resource under the root
            // category.
            Resource category = ResourceFactory
                .createResource(PREFIX
                    + propertyValue);
            modelImplementation.add(modelImplementation.createStatement(resource, Application.linksProductCategory,
                category));
            addCategoryOntology(category, propertyValue);

            break;
          case "Product Status":
            // Status matching ignores case, so "Active", "ACTIVE" and "InActive" are accepted;
            // anything else is reported and no status is set.
            if (propertyValue.equalsIgnoreCase("active")) {
              modelImplementation.add(
                  modelImplementation.createStatement(resource, Application.hasProductStatus, Application.ProductActive));
            } else if (propertyValue.equalsIgnoreCase("inActive")) {
              modelImplementation.add(
                  modelImplementation.createStatement(resource, Application.hasProductStatus, Application.ProductInActive));
            } else {
              LOGGER.error(
                  "ERROR : in sheet " + valueCell.getSheet().getSheetName() + " row " + (valueCell.getRowIndex() + 1)
                      + " column " + (valueCell.getColumnIndex() + 1) + " incorrect content : " + propertyValue
                      + ". content should be a active or inactive");
              printToErrorWriterFile(
                  "ERROR : in sheet " + valueCell.getSheet().getSheetName() + " row " + (valueCell.getRowIndex() + 1)
                      + " column " + (valueCell.getColumnIndex() + 1) + " incorrect content : " + propertyValue
                      + ". content should be a active or inactive");
            }
            break;

          case "Product Type":
            if (propertyValue != null && !propertyValue.isEmpty()) {
              addToResourceProductType(resource, propertyValue, modelImplementation);
            }
            break;
          case "KnowledgeBase Name":
            checkEmptySpace(valueCell);
            // the knowledge base is named after the product, not after the cell value
            knowledgeBase = productName + "-KB";
            Resource KbName = ResourceFactory
                .createResource(PREFIX
                    + knowledgeBase);
            modelImplementation.add(
                modelImplementation.createStatement(resource, Application.includesKnowledgeBase, KbName));
            addKnowledgeBaseOntology(KbName, propertyValue);

            break;
          case "ERP ID":
            if (propertyValue != null && !propertyValue.isEmpty()) {

              // The ERP ID is also checked for spaces and stored as an xsd:string.
              checkEmptySpace(valueCell);
              addToResourceErpId(resource, propertyValue, modelImplementation);
            }
            break;

          case "Use BOM Entry":
            // createBomEntry needs knowledgeBase, which only the KnowledgeBase Name row sets. Rows
            // are read top to bottom, so that row must come earlier in the sheet, or an
            // IOException stops the whole file.
            createBomEntry(propertyValue);
            break;

          case "PriceItemType":
            if (propertyValue != null && !propertyValue.isEmpty()) {
              // The cell may list several price item types separated by commas; each is resolved
              // through its "as:" or "ai:" prefix.
              linkToProductPriceItemType(resource, valueCell, modelImplementation);
            }
            break;

          default:

            // Unknown property names are reported with the 1-based row number.
            LOGGER.error("ERROR : unknown property " + propertyName + " in row " + (row.getRowNum() + 1)
                + " in sheet " + row.getSheet().getSheetName());
            printToErrorWriterFile(
                "ERROR : unknown property " + propertyName + " in row " + (row.getRowNum() + 1) + " in sheet "
                    + row.getSheet().getSheetName());
            break;
        } // end of switch case
      } // end of null row check
    } // end of for loop to iterate through rows

    // The root product is always marked as classified, after all property rows.
    addToResourceProductClassified(resource, true, modelImplementation);
  }

  private void addToModelSalesOrg(XSSFRow row, Resource resource) throws IOException {
    // Each enablement column i holds comma-separated sales org values. With that column's prefix,
    // the cell "1000, 2000" yields two activating attributions, the prefix followed by 1000 and
    // the prefix followed by 2000.
    for (int i = 0; i < confPrefixListForEnablement.size(); i++) {
      XSSFCell salesOrgCell = row.getCell(confSalesOrgStartCol + i);
      if (salesOrgCell == null || cellToString(salesOrgCell).isEmpty()) {
        continue;
      }

      // each sales org value becomes an activating attribution under the prefix of its column
      String salesOrgString = cellToString(salesOrgCell);
      List<String> salesOrgValues = getStringNames(salesOrgString);
      for (String value : salesOrgValues) {
        Resource salesOrgResource = ResourceFactory.createResource(
            confPrefixListForEnablement.get(i) + value);
        modelImplementation.add(resource, Platform.hasActivatingAttribution, salesOrgResource);
      }
    }
  }

  private void addToModelSelectableRule(XSSFSheet xssfConfSheet, List<Integer> selectedRuleColumnList)
      throws Exception {
    // Selectable rules reuse the selected-rule columns found by addToModelSelectedRule, so for
    // each row both rule sets are read with the same column layout.
    List<Integer> selectableRuleColumnList = getRuleList(xssfConfSheet, "selectable if");

    for (CharObject charObj : confCharObjIndicator) {
      int charStart = charObj.getCharObjStart();
      int charEnd = charObj.getCharObjEnd();
      String dataType = charObj.getDataType();

      // Selectable rules on the characteristic row hide the whole characteristic.
      XSSFRow characterRow = xssfConfSheet.getRow(charStart);
      List<String> selectableRuleValuesForChar = getRuleValues(characterRow, selectableRuleColumnList);
      List<String> validSelectableRuleValuesForChar = convertToValidRules(selectableRuleValuesForChar);
      if (!validSelectableRuleValuesForChar.isEmpty()) {
        selectableRuleHideCharacteristic(xssfConfSheet, charObj, validSelectableRuleValuesForChar);
      }

      for (int i = charStart + 1; i < charEnd; i++) {
        XSSFRow xssfRow = xssfConfSheet.getRow(i);
        if (xssfRow == null) {
          continue;
        }
        List<String> selectableRuleValuesForValueID = getRuleValues(xssfRow, selectableRuleColumnList);
        List<String> validSelectableRuleValuesForValueID = convertToValidRules(selectableRuleValuesForValueID);
        List<String> selectedRuleValuesForValueID = getRuleValues(xssfRow, selectedRuleColumnList);
        List<String> validSelectedRuleValuesForValueID = convertToValidRules(selectedRuleValuesForValueID);
        // Selectable rules on value rows apply only to choice characteristics, because hiding
        // works on symbolic values; for other types the row is reported.
        if (!validSelectableRuleValuesForValueID.isEmpty()) {
          if (dataType.equalsIgnoreCase("choice")) {
            XSSFCell symbolicCell = xssfRow.getCell(confValueObjIdCol);
            selectableRuleHideSymbolicValue(symbolicCell, validSelectableRuleValuesForValueID,
                validSelectedRuleValuesForValueID);
          } else {
            LOGGER.error("ERROR : characteristic data type is not choice, the rule in row " + (i + 1) + " in sheet "
                + xssfConfSheet.getSheetName() + " can not be assigned");
            printToErrorWriterFile("ERROR : characteristic data type is not choice, the rule in row " + (i + 1)
                + " in sheet " + xssfConfSheet.getSheetName() + " can not be assigned");
          }
        }
      }
    }
  }

  private List<Integer> addToModelSelectedRule(XSSFSheet xssfConfSheet) throws Exception {
    // Returns the selected-rule columns so addToModelSelectableRule can read the same columns.
    List<Integer> selectedRuleColumnList = getRuleList(xssfConfSheet, "selected if");
    // For each character in this sheet
    for (CharObject charObj : confCharObjIndicator) {
      int charStart = charObj.getCharObjStart();
      int charEnd = charObj.getCharObjEnd();

      // Find out if it's a multi valued
      boolean multiValue = false;
      // Multi-valuedness is read from the characteristic row's cell with the same non-empty rule
      // as addToConfCharMultiValue.
      XSSFRow charRow = xssfConfSheet.getRow(charStart);
      XSSFCell multiValueCell = charRow.getCell(confMultiValuedCol);
      if (multiValueCell != null && !cellToString(multiValueCell).isEmpty()) {
        multiValue = true;
      }

      // Write down selected rules (for multi valued, no checking, for single valued, they must be unique)
      Set<String> ruleValueSet = new HashSet<>();
      // Selected rules on the characteristic row are only reported; they are never turned into
      // statements.
      checkRulesInCharAndGroupRow(xssfConfSheet.getRow(charStart), selectedRuleColumnList, "selected if",
          "characteristic");

      // for each value ID
      for (int i = charStart + 1; i < charEnd; i++) {
        // Get rule column
        XSSFRow xssfRow = xssfConfSheet.getRow(i);
        if (xssfRow == null) {
          continue;
        }
        List<String> ruleValues = getRuleValues(xssfRow, selectedRuleColumnList);
        List<String> validRuleValues = convertToValidRules(ruleValues);
        // Rows without valid rules or without a value ID produce nothing.
        if (validRuleValues.isEmpty()) {
          continue;
        }

        // Handle symbolic value
        XSSFCell symbolicCell = xssfRow.getCell(confValueObjIdCol);
        String symbolicValue = getValidName(cellToString(symbolicCell));
        if (symbolicValue == null || symbolicValue.isEmpty()) {
          continue;
        }
        Resource symbolicResource = ResourceFactory
            .createResource(PREFIX
                + symbolicValue);
        // ruleValues and validRuleValues line up index by index because convertToValidRules maps
        // one to one. With charStart 10 and charEnd 14, the message shows value rows 12 to 14 in
        // 1-based numbering.
        for (int j = 0; j < validRuleValues.size(); j++) {
          String validRuleValue = validRuleValues.get(j);
          // Check if the rule is used multiple times when characteristic is not multi-valued
          if (ruleValueSet.contains(validRuleValue) && !multiValue) {
            LOGGER.error("ERROR : valueID " + ruleValues.get(j)
                + " is used as selected rule more than once for single valued characteristic from row "
                + (charObj.getCharObjStart() + 2) + " to row " + charEnd + " in sheet "
                + xssfRow.getSheet().getSheetName());
            printToErrorWriterFile("ERROR : value ID " + ruleValues.get(j)
                + " is used as selected rule more than once for single valued characteristic from row "
                + (charObj.getCharObjStart() + 2) + " to row " + charEnd + " in sheet "
                + xssfRow.getSheet().getSheetName());
          }
          // The rule is recorded and linked even after a duplicate report, so both selects
          // statements reach the model and the later checks.
          ruleValueSet.add(validRuleValue);
          // Print out to owl
          Resource ruleResource = ResourceFactory
              .createResource(PREFIX
                  + validRuleValue);
          modelImplementation.add(
              modelImplementation.createStatement(ruleResource, Platform.selectsSymbolicValue, symbolicResource));
        }
      }
    }
    return selectedRuleColumnList;
  }

  private void addToModelValueObject(XSSFSheet xssfConfSheet, CharObject charObj,
      List<TextObject> textObjIndicator) throws Exception {
    // For each value object in a range
    int charObjStart = charObj.getCharObjStart();
    String charObjName = charObj.getCharObjName();
    // Value rows are charObjStart + 1 up to charObjEnd - 1, and the sequence ID is i -
    // charObjStart, so the first value row gets 1. Rows without a value ID are skipped and do not
    // shift the numbers of later rows.
    for (int i = charObjStart + 1; i < charObj.getCharObjEnd(); i++) {

      XSSFRow row = xssfConfSheet.getRow(i);
      if (row == null) {
        continue;
      }

      // Get Value object ID
      String valueObjNameTemp = cellToString(row.getCell(confValueObjIdCol));
      if (valueObjNameTemp == null || valueObjNameTemp.isEmpty()) {
        continue;
      }
      String valueObjName = null;
      // The valid name becomes the local name; the original text is recorded so rule cells that
      // quote it pass validation and messages can show it.
      valueObjName = getValidName(valueObjNameTemp);
      // Store the valid ID together with the original ID
      storeValidIdAndOriginalId(valueObjName, valueObjNameTemp);
      // Create resource object
      ResourceObject resourceObj = createResourceObject(valueObjName, valueObjNameTemp, fileName, "Configuration",
          i + 1);
      // Store value object name
      storeResourceNames(valueObjName, resourceObj);

      // Create resource
      Resource resource = ResourceFactory.createResource(
          PREFIX + valueObjName);
      // Built with the same name as in addToConfCharRange, so the value lands in its
      // characteristic's range, and getCharacterRangeResource can find it again.
      Resource rangeResource = ResourceFactory.createResource(
          PREFIX + charObjName + "Range");

      // Create symbolic value
      modelImplementation
          .add(modelImplementation.createStatement(rangeResource, Platform.includesSymbolicValue, resource));
      modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, OWL2.NamedIndividual));
      modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, Platform.SymbolicValue));
      // The value points to itself through isSymbolicValue.
      modelImplementation.add(modelImplementation.createStatement(resource, Platform.isSymbolicValue, resource));

      // Add text to object
      addTextToObject(resource, row, textObjIndicator, modelImplementation);

      // Add object ID
      addToResourceObjectId(resource, valueObjName, modelImplementation);
      // Add object name
      addToResourceObjectName(resource, valueObjNameTemp, modelImplementation);
      // Add sequence ID
      addToResourceSequenceID(resource, i - charObjStart, modelImplementation);

      // Other action
      if (charObj.getSalesOrg()) {
        // Sales org links are written only when the characteristic was flagged, which happens when
        // at least one value row has sales org content.
        addToModelSalesOrg(row, resource);
      }
      addComponentToObject(row, resource);
      addAttributionFactorToObject(row, resource);
      // Emitters
      XSSFRow propertyUriRow = xssfConfSheet.getRow(2);
      addEmittersToObject(row, resource, propertyUriRow, confEmitterxCol);
      addEmittersToObject(row, resource, propertyUriRow, confEmitterkdCol);
      addEmittersToObject(row, resource, propertyUriRow, confEmitterdmmCol);
      addEmittersToObject(row, resource, propertyUriRow, confEmitterkCol);
    }
  }

  private void addToMultiMaps(Model theModel, Multimap<String, String> characterToObject,
      Multimap<String, String> objectToSubject) {

    // For each "rule selects value" statement, records value → rule and characteristic → value
    // using local names. valueObjectToCharacter must already hold the value, which
    // checkConflictAmongSelectedRuleCycles ensures by running addToMap first.
    Iterator<Statement> selectsSymbolicValueIt = theModel
        .listStatements(null, Platform.selectsSymbolicValue, (RDFNode) null);
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      String subjectResourceName = getResourceLocalName(
          statement.getSubject());
      String objectResourceName = getResourceLocalName(statement.getObject().asResource());
      String characterName = valueObjectToCharacter.get(objectResourceName);
      characterToObject.put(characterName, objectResourceName);
      objectToSubject.put(objectResourceName, subjectResourceName);
    }
  }

  private void addToResourceBaseCurrency(Resource resource, String currency, Model theModel) {
    // The currency code is appended to a fixed implementation namespace, so EUR names the resource
    // ending in #EUR.
    Resource baseCurrency = ResourceFactory.createResource(
        "http://www.ontology.example/application/application-implementation.owl#" + currency);
    theModel.add(theModel.createStatement(resource, Application.hasBaseCurrency, baseCurrency));

  }

  private void addToResourceBomAllowed(Resource resource, String propertyValue, Model theModel) {
    // Lowercasing turns "TRUE" or "True" into the lexical form xsd:boolean expects; callers check
    // that the value is true or false beforehand.
    Literal literal = theModel.createTypedLiteral(propertyValue
        .toLowerCase(), XSDDatatype.XSDboolean);
    theModel.add(
        theModel.createStatement(resource, Application.productBOMAllowed, literal));
  }

  private void addToResourceDiscountAllowed(Resource resource, String propertyValue, Model theModel) {
    Literal literal = theModel.createTypedLiteral(propertyValue
        .toLowerCase(), XSDDatatype.XSDboolean);
    theModel.add(
        theModel.createStatement(resource, Application.productDiscountAllowed, literal));
  }

  private void addToResourceErpId(Resource resource, String propertyValue, Model theModel) {
    // Stored as a plain xsd:string without trimming or normalizing.
    Literal literal = theModel.createTypedLiteral(propertyValue, XSDDatatype.XSDstring);
    theModel.add(theModel.createStatement(resource, Application.objectERPId, literal));
  }

  private void addToResourceExportToCRM(Resource resource, String propertyValue, Model theModel) {
    Literal literal = theModel.createTypedLiteral(propertyValue
        .toLowerCase(), XSDDatatype.XSDboolean);
    theModel.add(
        theModel.createStatement(resource, Application.productExportToCRM, literal));
  }

  private void addToResourceExportToERP(Resource resource, String propertyValue, Model theModel) {
    Literal literal = theModel.createTypedLiteral(propertyValue
        .toLowerCase(), XSDDatatype.XSDboolean);
    theModel.add(
        theModel.createStatement(resource, Application.productExportToERP, literal));
  }

  private void addToResourceKbType(Resource resource, String kbType, Model theModel) {
    // The same helpers take the target model as a parameter, though every caller in this class
    // passes modelImplementation.
    Literal literalKbType = theModel.createTypedLiteral(kbType, XSDDatatype.XSDstring);
    theModel.add(theModel.createStatement(resource, Application.kbType, literalKbType));
  }

  private void addToResourceObjectId(Resource resource, String objectId, Model theModel) {
    Literal literalObjectID = theModel.createTypedLiteral(objectId, XSDDatatype.XSDstring);
    theModel.add(theModel.createStatement(resource, Platform.objectId, literalObjectID));
  }

  private void addToResourceObjectName(Resource resource, String objectName, Model theModel) {
    Literal literalObjName = theModel.createTypedLiteral(objectName, XSDDatatype.XSDstring);
    theModel.add(theModel.createStatement(resource, Platform.objectName, literalObjName));
  }

  private void addToResourceOptionalAllowed(Resource resource, String propertyValue, Model theModel) {
    Literal literal = theModel.createTypedLiteral(propertyValue
        .toLowerCase(), XSDDatatype.XSDboolean);
    theModel.add(
        theModel.createStatement(resource, Application.productIsOptional, literal));
  }

  private void addToResourcePriceItemBaseAmount(Resource resource, String baseAmount,
      Model theModel) {
    // The amount is kept as given, so "12.50" stays a decimal lexical form and an empty string
    // yields an ill-typed literal.
    Literal baseAmountLiteral = theModel
        .createTypedLiteral(baseAmount, XSDDatatype.XSDdecimal);
    theModel.add(theModel.createStatement(resource, Application.priceItemBaseAmount, baseAmountLiteral));
  }

  private void addToResourcePriceItemType(Resource resource, Resource priceItemTypeResource,
      Model theModel) {

    theModel.add(theModel.createStatement(resource, Application.hasPriceItemType, priceItemTypeResource));
  }

  private void addToResourceProductClassified(Resource resource, boolean classified, Model theModel) {
    // Boxed to Boolean so the typed literal is created from a Java boolean value.
    Literal literalConfigurable = theModel.createTypedLiteral(Boolean.valueOf(classified), XSDDatatype.XSDboolean);
    theModel.add(theModel.createStatement(resource, Application.productClassified, literalConfigurable));
  }

  private void addToResourceProductImage(Resource resource, String propertyValue, Model theModel) {
    // Several images may be listed with commas; each becomes its own productImage literal with
    // spaces removed.
    List<String> imageNames = getStringNames(propertyValue);
    for (String imageName : imageNames) {
      Literal literal = theModel.createTypedLiteral(imageName, XSDDatatype.XSDstring);
      theModel.add(
          theModel.createStatement(resource, Application.productImage, literal));
    }
  }

  private void addToResourceProductType(Resource resource, String propertyValue, Model theModel) {
    // The product type resource is Application.NS followed by NS_SEP and the cell text.
    Resource productType = ResourceFactory.createResource(
        Application.NS + NS_SEP + propertyValue);
    theModel.add(
        theModel.createStatement(resource, Application.hasProductType, productType));
  }

  private void addToResourceSequenceID(Resource resource, int sequenceID, Model theModel) {
    // Stored as xsd:int and used to order groups, characteristics and values.
    Literal literalSequenceID = theModel.createTypedLiteral(Integer.valueOf(sequenceID), XSDDatatype.XSDint);
    theModel.add(theModel.createStatement(resource, Platform.sequenceID, literalSequenceID));
  }

  private void addToResourceUnitOfMeasure(Resource resource, String propertyValue, Model theModel) {
    // Units of measure are resources in a fixed implementation namespace, named by the cell text.
    Resource unitOfMeasure = ResourceFactory.createResource(
        "http://www.ontology.example/application/application-implementation.owl#" + propertyValue);
    theModel.add(
        theModel.createStatement(resource, Application.hasUnitofMeasure, unitOfMeasure));
  }

  private void addToRulePremisBomEntryPosition(XSSFRow xssfRow, Resource bomEntryName)
      throws IOException {
    // Column 2 of a Rules Premis row is the entry position, stored as xsd:decimal.
    XSSFCell positionCell = xssfRow.getCell(2);
    if (positionCell == null || cellToString(positionCell).isEmpty()) {
      return;
    }
    String position = cellToString(positionCell);
    Literal positionLiteral = modelImplementation
        .createTypedLiteral(position, XSDDatatype.XSDdecimal);
    modelImplementation.add(modelImplementation.createStatement(bomEntryName,
        Application.bomEntryPosition, positionLiteral));
  }

  private void addToRulePremisBomEntryProduct(XSSFRow xssfRow, Resource bomEntryName)
      throws IOException {
    // Column 0 names the product exactly as typed, without getValidName, so it must match an ERP
    // code as written in the BOM sheet.
    XSSFCell productIdCell = xssfRow.getCell(0);
    if (productIdCell == null || cellToString(productIdCell).isEmpty()) {
      return;
    }
    String productId = cellToString(productIdCell);
    Resource product = ResourceFactory
        .createResource(PREFIX
            + productId);
    modelImplementation
        .add(
            modelImplementation.createStatement(bomEntryName, Application.hasProduct, product));
  }

  private void addToRulePremisBomEntryQuantity(XSSFRow xssfRow, Resource bomEntryName)
      throws IOException {
    // Column 1 is the quantity, stored as xsd:decimal; an empty cell leaves the entry without a
    // quantity.
    XSSFCell quantityCell = xssfRow.getCell(1);
    if (quantityCell == null || cellToString(quantityCell).isEmpty()) {
      return;
    }
    String quantity = cellToString(quantityCell);
    Literal quantityLiteral = modelImplementation
        .createTypedLiteral(quantity, XSDDatatype.XSDdecimal);
    modelImplementation.add(modelImplementation.createStatement(bomEntryName,
        Application.bomEntryQuantity, quantityLiteral));
  }

  // formula cells yield their raw value instead of the formatted one
  private String cellToString(XSSFCell cell) throws IOException{
    // Without a formula evaluator DataFormatter would return the formula text, so formula cells
    // return their cached stored value instead, unformatted.
    if (cell != null && cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
      return "" + cell.getRawValue();
    }
    return df.formatCellValue(cell);
  }

  private void checkConflictAmongRules(Model theModel) throws IOException {
    // Sales org consistency is checked before cycles; both work on the complete model built from
    // all sheets.
    checkConflictAmongSelectedRuleAndSalesOrg(theModel);
    checkConflictAmongSelectedRuleCycles(theModel);
  }

  private void checkConflictAmongSelectedRuleAndSalesOrg(Model theModel) throws IOException {
    // Only selections whose selected value is limited to sales orgs are compared; a value without
    // sales orgs is visible everywhere.
    Iterator<Statement> selectsSymbolicValueIt = theModel.listStatements(null, 
        Platform.selectsSymbolicValue, (RDFNode) null);
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      if (!theModel.listStatements(statement.getObject().asResource(),
          Platform.hasActivatingAttribution, (RDFNode) null).hasNext()) {
        continue;
      }
      compareSalesOrgSets(statement, theModel);
    }

  }

  private void checkConflictAmongSelectedRuleCycles(Model theModel) throws IOException {
    Iterator<Statement> selectsSymbolicValueIt = theModel.listStatements(null, 
        Platform.selectsSymbolicValue, (RDFNode) null);
    //map name to numerical
    int numberIndicator = -1;
    // numberIndicator starts at -1 so the first new name gets vertex 0; addToMap returns the
    // updated counter, and names already numbered keep their number.
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      Resource subjectResource = statement.getSubject();
      Resource objectResource = statement.getObject().asResource();
      numberIndicator = addToMap(subjectResource, theModel, numberIndicator);
      numberIndicator = addToMap(objectResource, theModel, numberIndicator);
    }
    
    //create and initialize adjacent list
    adjLists = new Vertex[selectedNameToNum.size()];
    for (int v = 0; v < selectedNameToNum.size(); v++) {
      adjLists[v] = new Vertex(numToSelectedName.get(v), null);
    }
    
    //add neighbor
    Iterator<Statement> selectedRuleIt = theModel.listStatements(null, Platform.selectsSymbolicValue, (RDFNode) null);
    while (selectedRuleIt.hasNext()) {
      Statement statement = selectedRuleIt.next();
      Resource subjectResource = statement.getSubject();
      Resource objectResource = statement.getObject().asResource();
      int subjectIndex = selectedNameToNum.get(getResourceLocalName(subjectResource));
      int objectIndex = selectedNameToNum.get(getResourceLocalName(objectResource));
      // New neighbors are pushed to the front of the list, so each list holds the edges in reverse
      // order of discovery.
      adjLists[subjectIndex].adjList = new Neighbor(objectIndex, adjLists[subjectIndex].adjList);
    }
    
    // The traversal order comes from TopologicalSort; dfsAlgorithm starts from vertices early in
    // that order and reports chains that reach two values of one single-valued characteristic.
    List<Integer> topologicalSortResult = TopologicalSort();
    dfsAlgorithm(topologicalSortResult);
    
    //check superset and equal
    warningCheckForSelectedRule(theModel);
  }

  private void checkEmptySpace(XSSFCell cell) throws IOException {
    String cellContent = cellToString(cell);
    String emptySpace = " ";
    // Only a plain space is looked for; the cell content is reported but left unchanged.
    if (cellContent.contains(emptySpace)) {
      LOGGER.info("ERROR : the cell in sheet " + cell.getSheet().getSheetName() + " row " + (cell.getRowIndex() + 1)
          + " column " + (cell.getColumnIndex() + 1) + " contains empty space. ");
      printToErrorWriterFile("ERROR : the cell in sheet " + cell.getSheet().getSheetName() + " row " + (cell.getRowIndex() + 1)
          + " column " + (cell.getColumnIndex() + 1) + " contains empty space. ");
    }
  }

  private void checkErrorsInConfigSheet(Model theModel) throws IOException {
    //check uri length
    checkUriLength(theModel);
    checkSelectedRule(theModel);
    checkSelectableRule(theModel);
    checkSalesOrg(theModel);
    checkConflictAmongRules(theModel);
  }

  private void checkHideAttributeRule(Model theModel) throws IOException {
    // Both ends of every hide statement must have an rdf:type in the model; otherwise they name
    // something never defined.
    Iterator<Statement> hideDataAttributeValueIt = theModel.listStatements(null, 
        Platform.hidesDynamicAttribute, (RDFNode) null);
    while (hideDataAttributeValueIt.hasNext()) {
      Statement statement = hideDataAttributeValueIt.next();
      checkSubject(theModel, statement);
      checkObject(theModel, statement);
    }
  }

  private void checkHideSymbolicRule(Model theModel) throws IOException {
    Iterator<Statement> hideSymbolicValueIt = theModel.listStatements(null, 
        Platform.hidesSymbolicValue, (RDFNode) null);
    while (hideSymbolicValueIt.hasNext()) {
      Statement statement = hideSymbolicValueIt.next();
      checkSubject(theModel, statement);
      checkObject(theModel, statement);
    }
  }

  private void checkLabel(XSSFCell cell, Property property, String textType) throws IOException {
    //only check label and en
    if (getResourceLocalName(property).equalsIgnoreCase("label") &&
        textType.equalsIgnoreCase("en")) {
      if (cell == null) {
        LOGGER.error("ERROR : English label is empty");
        printToErrorWriterFile("ERROR : English label is empty");
        return;
      }
      LOGGER.error("ERROR : English label in sheet " + cell.getSheet().getSheetName() + " in row " + 
          (cell.getRowIndex() + 1) + " column " + (cell.getColumnIndex() + 1) + " is empty");
      printToErrorWriterFile("ERROR : English label in sheet " + cell.getSheet().getSheetName() + 
          " in row " + (cell.getRowIndex() + 1) + " column " + (cell.getColumnIndex() + 1) + " is empty");
    }
  }

  private void checkObject(Model theModel, Statement statement) throws IOException {
    // The object must have at least one rdf:type statement; the message names the statement's
    // subject and its original ID when known.
    if (!theModel.listStatements(statement.getObject().asResource(),
                                 RDF.type, (RDFNode) null).hasNext()) {
      String originalId = validId2OriginalId.get(getResourceLocalName(statement.getSubject()));
      if (originalId == null) {
        LOGGER.error("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type, the original ID does not exist");
        printToErrorWriterFile("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type, the original ID does not exist");
      } else {
        LOGGER.error("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type"
            + " the original ID is " + originalId);
        printToErrorWriterFile("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type"
            + " the original ID is " + originalId);
      }
    }
  }

  /**
   * Report sales org or emitter values in a row that holds a group or characteristic
   * 
   * @param row
   *          the row to check
   * @param classsIndicator
   *          the kind of row, used in the error message
   */
  private void checkRedundancyForCharAndGroup(XSSFRow row, String classsIndicator) throws IOException {
    //check whether there is salesOrg, emitters in the group/characteristic
    Map<String, Integer> propertyMap = new HashMap<String, Integer>();
    //property: col index
    propertyMap.put("salesOrg", confSalesOrgStartCol);
    // Maps each checked property to its column. Only columns above 0 are inspected, so a missing
    // (-1) column is skipped, and for sales orgs only the first enablement column is looked at.
    propertyMap.put("emitterX", confEmitterxCol);
    propertyMap.put("emitterKD", confEmitterkdCol);
    propertyMap.put("emitterDMM", confEmitterdmmCol);
    propertyMap.put("emitterK", confEmitterkCol);
    
    Set<String> propertySet = propertyMap.keySet();
    for (String property : propertySet) {
      if (propertyMap.get(property) > 0) {
        XSSFCell propertyCell = row.getCell(propertyMap.get(property));
        if (propertyCell != null &&
            !cellToString(propertyCell).isEmpty()) {
          // A cell holding only commas and spaces yields no names and is not reported.
          if (getStringNames(cellToString(propertyCell)).size() > 0) {
            LOGGER.error("ERROR : " + property + " is in the same row with " + classsIndicator + 
                " in sheet " + row.getSheet().getSheetName() + " in row " + (row.getRowNum()+1));
            printToErrorWriterFile("ERROR : " + property + " is in the same row with " + classsIndicator + 
                " in sheet " + row.getSheet().getSheetName() + " in row " + (row.getRowNum()+1));
          }
        }
      }
    }
  }

  private void checkRulesInCharAndGroupRow(XSSFRow row, List<Integer> ruleColumnList,
      String ruleIndicator, String classIndicator) throws Exception {
    // Only rule values that already match a registered original ID count here; unmatched ones are
    // recorded as invalid by getRuleValues.
    List<String> ruleValues = getRuleValues(row, ruleColumnList);
    //check if there are rules
    List<String> validRuleValues = convertToValidRules(ruleValues);
    if (validRuleValues.isEmpty()) {
      return;
    } else {
      LOGGER.error("ERROR : there are " + ruleIndicator + " rules for " + classIndicator +
              " in sheet " + row.getSheet().getSheetName() + " in row " + (row.getRowNum() + 1));
      printToErrorWriterFile("ERROR : there are " + ruleIndicator + " rules for " + 
          classIndicator + " in sheet " + row.getSheet().getSheetName() + " in row " + (row.getRowNum() + 1));
    }
  }

  /**
   * This method will check the validation of one rule and collect the rules which don't have an original ID
   * 
   * @param value
   *          rule value
   */
  private boolean checkRuleValidation(String value) throws IOException {
    // Checks the raw cell text against original IDs, so a rule must quote a value ID,
    // characteristic, group or ERP code exactly as typed earlier in the workbook.
    if (!originalId2ValidId.containsKey(value)) {
      confSheetInvalidRules.add(value);
      return false;
    }
    return true;
  }

  private void checkSalesOrg(Model theModel) throws IOException {
    //symbolic attribute
    Iterator<Statement> symbolicChara = theModel.listStatements(null, 
        RDF.type, Platform.DynamicSymbolicAttribute);
    checkSalesOrgForCharacteristic(symbolicChara, theModel);
    //data attribute
    Iterator<Statement> dataAttributeChara = theModel.listStatements(null,
        RDF.type, Platform.DynamicDataAttribute);
    checkSalesOrgForCharacteristic(dataAttributeChara, theModel);
  }

  /**
   * Report characteristics that have a sales org.
   * 
   * @param characteristicStmts
   *    type statements of the characteristics
   * @param theModel
   *    the model which contains fact to be checked
   */
  private void checkSalesOrgForCharacteristic(Iterator<Statement> characteristicStmts, Model theModel) throws IOException {
    while (characteristicStmts.hasNext()) {
      Statement statement = characteristicStmts.next();
      // A characteristic with any activating attribution is reported, with its original ID when it
      // is known.
      if (theModel.listStatements(statement.getSubject(),
          Platform.hasActivatingAttribution, (RDFNode) null).hasNext()) {
        String originalId = validId2OriginalId.get(getResourceLocalName(statement.getSubject()));
        if (originalId == null) {
          LOGGER.error("ERROR : " + statement.getSubject() + " is a characteristic, it should not have sales org, the original ID does not exist");
          printToErrorWriterFile("ERROR : " + statement.getSubject() + " is a characteristic, it should not have sales org, the original ID does not exist");
          continue; 
        }
        LOGGER.error("ERROR : " + statement.getSubject() + " is a characteristic, it should not have sales org" 
                    + " the original ID is " + originalId);
        printToErrorWriterFile("ERROR : " + statement.getSubject() + " is a characteristic, it should not have sales org" 
            + " the original ID is " + originalId);
      }
    }
  }

  /**
   * Check the hide rules for symbolic values and attributes.
   * 
   * @param theModel
   *    the model which contains fact to be checked
   */
  private void checkSelectableRule(Model theModel) throws IOException {
    //checkHideSymbolicRule
    checkHideSymbolicRule(theModel);
    //checkHideAttributeRule
    checkHideAttributeRule(theModel);
  }

  private void checkSelectedRule(Model theModel) throws IOException {
    Iterator<Statement> selectsSymbolicValueIt = theModel.listStatements(null, 
        Platform.selectsSymbolicValue, (RDFNode) null);
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      //check subject whether it's valid in conf model
      checkSubject(theModel, statement);
      checkObject(theModel, statement);
    }
    
    //check for characteristic
    checkSelectedRuleForCharacteristicInModel(theModel);
  }

  private void checkSelectedRuleForCharacteristic(Iterator<Statement> charaStatement, Model theModel) throws IOException {
    while (charaStatement.hasNext()) {
      Statement statement = charaStatement.next();
      // Any characteristic that is the subject of a selects statement is reported; only value
      // objects and products should select.
      if (theModel.listStatements(statement.getSubject(), 
          Platform.selectsSymbolicValue, (RDFNode) null).hasNext()) {
        String originalId = validId2OriginalId.get(getResourceLocalName(statement.getSubject()));
        if (originalId == null) {
          LOGGER.error("ERROR : " + statement.getSubject() + " is a characteristic, it should not have selected rule, the original ID does not exist");
          printToErrorWriterFile("ERROR : " + statement.getSubject() + " is a characteristic, it should not have selected rule, the original ID does not exist");
          continue;
        }
        LOGGER.error("ERROR : " + statement.getSubject() + " is a characteristic, it should not have selected rule"
            + " the original ID is " + originalId);
        printToErrorWriterFile("ERROR : " + statement.getSubject() + " is a characteristic, it should not have selected rule"
            + " the original ID is " + originalId);
      }
    }
  }

  private void checkSelectedRuleForCharacteristicInModel(Model theModel) throws IOException {
    Iterator<Statement> symbolicChara = theModel.listStatements(null, 
        RDF.type, Platform.DynamicSymbolicAttribute);
    checkSelectedRuleForCharacteristic(symbolicChara, theModel);
    //data attribute
    Iterator<Statement> dataAttributeChara = theModel.listStatements(null,
        RDF.type, Platform.DynamicDataAttribute);
    checkSelectedRuleForCharacteristic(dataAttributeChara, theModel);
  }

  private void checkSubject(Model theModel, Statement statement) throws IOException {
    // The subject must have at least one rdf:type statement in the model.
    if (!theModel.listStatements(statement.getSubject(),
                                 RDF.type, (RDFNode) null).hasNext()) {
      String originalId = validId2OriginalId.get(getResourceLocalName(statement.getSubject()));
      if (originalId == null) {
        LOGGER.error("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type, the original ID does not exist");
        printToErrorWriterFile("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type, the original ID does not exist");
      } else {
        LOGGER.error("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type"
            + " the original ID is " + originalId);
        printToErrorWriterFile("ERROR : " + statement.getSubject() + " is not a valid subject for hide as it is not defined as value type"
            + " the original ID is " + originalId);
      }
    }
  }

  private boolean checkTemplate(XSSFSheet sheet) throws IOException {
    // Only the Configuration sheet has a template check; other sheet names return false.
    if (sheet.getSheetName().equalsIgnoreCase("Configuration")) {
      return checkTemplateInConfSheet(sheet.getSheetName());
    }
    return false;
  }

  private boolean checkTemplateInConfSheet(String sheetName) throws IOException {
    String sentence1 = "ERROR in file structure: column for ";
    String sentence2 = " does not match template in sheet " + sheetName;
    boolean errorInConfSheet = false;
    // Each required column missing from the header rows adds one message; all are checked before
    // returning, so one run lists every missing column. Read-only, emitter, rule comment and
    // attribution factor columns are optional and not checked.
    if (confGroupIdCol < 0) {
      LOGGER.error("ERROR in file structure: column for Group ID" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Group ID" + sentence2);
      errorInConfSheet = true;
    }
    if (confCharacteristicIdCol < 0) {
      LOGGER.error("ERROR in file structure: column for Characteristic ID" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Characteristic ID" + sentence2);
      errorInConfSheet = true;
    }
    if (confDataTypeCol < 0) {
      LOGGER.error("ERROR in file structure: column for Type" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Type" + sentence2);
      errorInConfSheet = true;
    }
    if (confMultiValuedCol < 0) {
      LOGGER.error("ERROR in file structure: column for MultiValued" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for MultiValued" + sentence2);
      errorInConfSheet = true;
    }
    if (confInputMandatoryCol < 0) {
      LOGGER.error("ERROR in file structure: column for Input Mandatory" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Input Mandatory" + sentence2);
      errorInConfSheet = true;
    }
    if (confEnumerableIndicatorCol < 0) {
      LOGGER.error("ERROR in file structure: column for enumerable" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for enumerable" + sentence2);
      errorInConfSheet = true;
    }
    if (confDefaultIndicatorCol < 0) {
      LOGGER.error("ERROR in file structure: column for Default" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Default" + sentence2);
      errorInConfSheet = true;
    }
    if (confValuesCol < 0) {
      LOGGER.error("ERROR in file structure: column for Values" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Values" + sentence2);
      errorInConfSheet = true;
    }
    if (confValueObjIdCol < 0) {
      LOGGER.error("ERROR in file structure: column for Value ID" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Value ID" + sentence2);
      errorInConfSheet = true;
    }
    if (confComponentSelectionCol < 0) {
      LOGGER.error("ERROR in file structure: column for Component Selection" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Component Selection" + sentence2);
      errorInConfSheet = true;
    }
    if (confSalesOrgStartCol < 0) {
      LOGGER.error("ERROR in file structure: column for SalesOrg" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for SalesOrg" + sentence2);
      errorInConfSheet = true;
    }
    if (confSelectableRuleStartCol < 0) {
      LOGGER.error("ERROR in file structure: column for Selectable if" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Selectable if" + sentence2);
      errorInConfSheet = true;
    }
    if (confSelectedRuleStartCol < 0) {
      LOGGER.error("ERROR in file structure: column for Selected if" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Selected if" + sentence2);
      errorInConfSheet = true;
    }
    if (confTextStartCol < 0) {
      LOGGER.error("ERROR in file structure: column for Short Text or Long Text" + sentence2);
      printToErrorWriterFile("ERROR in file structure: column for Short Text or Long Text" + sentence2);
      errorInConfSheet = true;
    }
    
    return errorInConfSheet;
  }

  private void checkUriLength(Model theModel) throws IOException {
    // Collects every subject that has an rdf:type and reports those whose full URI is longer than
    // 196 characters, naming the original ID when known.
    Set<Resource> resourceSet = theModel
        .listStatements(null, RDF.type, (RDFNode) null)
        .mapWith(Statement.Util.getSubject)
        .toSet();
    //max allowed URI length
    int maxLength = 196;
    // check each URI length
    for (Resource resource : resourceSet) {
      if (resource.getURI().length() > maxLength) {
        String originalId = validId2OriginalId.get(getResourceLocalName(resource));
        if (originalId == null) {
          LOGGER.error("ERROR : URI length of " + resource.getURI() + " is larger than " + maxLength +
              " original ID does not exist");
          printToErrorWriterFile("ERROR : URI length of " + resource.getURI() + " is larger than " + maxLength +
              " original ID does not exist");
          continue;
        }
        LOGGER.error("ERROR : URI length of " + resource.getURI() + " is larger than " + maxLength 
                + " the original ID is " + originalId);
        printToErrorWriterFile("ERROR : URI length of " + resource.getURI() + " is larger than " + maxLength
            + " the original ID is " + originalId);
      }
    }
  }

  private void checkValueCell(XSSFSheet xssfConfSheet, String charObjDataType,
      int charStart, int charEnd) throws IOException {
    // Only choice characteristics are checked: a row with text under Values must also have a Value
    // ID, since the Value ID names the symbolic value.
    if (charObjDataType.equalsIgnoreCase("choice")) {
      for (int i = charStart; i < charEnd; i++) {
        XSSFRow row = xssfConfSheet.getRow(i);
        if (row != null) {
          XSSFCell valueCell = row.getCell(confValuesCol);
          XSSFCell valueIdCell = row.getCell(confValueObjIdCol);
          if (valueCell != null && !cellToString(valueCell).isEmpty()) {
            //check valueIdCell
            if (valueIdCell == null || cellToString(valueIdCell).isEmpty()) {
              LOGGER.error("ERROR : in sheet " + xssfConfSheet.getSheetName() + " in row " + (i+1) + " cell under Values column is not empty but cell under Value ID column is empty");
              printToErrorWriterFile("ERROR : in sheet " + xssfConfSheet.getSheetName() + " in row " + (i+1) + " cell under Values column is not empty but cell under Value ID column is empty");
            }
          }
        }
      }
    }
  }

  private void compareSalesOrgSets(Statement statement, Model theModel) throws IOException {
    // Warns unless the value's sales orgs contain all of the rule's sales orgs. A rule enabled for
    // {1000, 2000} selecting a value enabled only for {1000} warns, because in 2000 the value is
    // selected while invisible; a rule with no sales orgs never warns.
    Set<String> salesOrgForSubject = getSalesOrg(statement.getSubject(), theModel);
    Set<String> salesOrgForObject = getSalesOrg(statement.getObject().asResource(), theModel);
    if (salesOrgForObject.containsAll(salesOrgForSubject)) {
      return;
    }
    LOGGER.error("WARNING : some values from specific sales orgs will have automatic selections even though the values are not visible:");
    LOGGER.error("sales-org values for selected if rule " + validId2OriginalId.get(getResourceLocalName(statement.getSubject())) + " : "
              + salesOrgForSubject.toString() + " and " + "sales-org values for value object " + validId2OriginalId.get(getResourceLocalName(statement.getObject().asResource())) 
              + " : " +salesOrgForObject.toString());
    printToErrorWriterFile("WARNING : some values from specific sales orgs will have automatic selections even though the values are not visible:");
    printToErrorWriterFile("sales-org values for selected if rule " + validId2OriginalId.get(getResourceLocalName(statement.getSubject())) + " : "
        + salesOrgForSubject.toString() + " and " + "sales-org values for value object " + validId2OriginalId.get(getResourceLocalName(statement.getObject().asResource())) 
        + " : " +salesOrgForObject.toString());
  }

  /**
   * Compress the string, remove space inside the string
   * 
   * @param cellContent
   *          the string to compress
   * @return the string without spaces
   */
  private String compressedString(String cellContent) {
    // Removes plain spaces only, so header "Selected if" matches "selectedif" after lowercasing.
    cellContent = cellContent.replaceAll(" ", "");
    return cellContent;
  }

	//add a group of products to the global model
	public void convert(String path, boolean modelConversionJenkins) throws Exception {			
		filePath = path;
		//delete all the old error files
		deleteOldTxtFiles(filePath + relativePath);		
		summaryFileWritter = new BufferedWriter(new FileWriter(filePath + relativePath + "/" + "Summary.txt"));

		// Every file in excels/productModels is considered; only .xlsx files not starting with
		// "~$" (Excel lock files) are converted.
		List<File> files = MoreArrays.asList(new File(path+"/excels/productModels").listFiles());	
		LOGGER.error("number of files in this folder is : " + files.size() + "\n\n");

		List<String> fileNames = new ArrayList<String>();
		
		for (File temp : files) {
			fileName = temp.getName();
			// fileName is set from the raw name for this test, then reset by initializeVariables
			// and set again below with spaces replaced by underscores.
			if (temp.isFile() && (fileName.substring(fileName.length() - 4).equalsIgnoreCase("xlsx") && !fileName.startsWith("~$"))) {	
				//initialize parameters	
				initializeVariables();
				fileName = temp.getName().replaceAll(" ", "_");	

				fileNames.add(fileName);

				//create error file
				LOGGER.info("fileName is: " + fileName);
				// The error file is named after the cleaned workbook name, e.g. "My Pump.xlsx"
				// gives My_Pump.txt.
				errorFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".txt";
				errorWriter = new BufferedWriter(new FileWriter(filePath + relativePath + "/" + errorFileName));

				//get XSSF Workbook
				FileInputStream file = new FileInputStream(temp);
				// The workbook is loaded completely from the stream before any sheet is read.
				XSSFWorkbook xssfWorkbook = new XSSFWorkbook(file);

				//convert input excel file to product implementatino model
				convertToProductsImpl(xssfWorkbook);

				File errorFile = new File(filePath + relativePath + "/" + errorFileName);
				// convertToProductsImpl has closed errorWriter, so the file is complete. An empty
				// file means a clean conversion; text with "warning" but no "error" (any case)
				// means accepted with warnings; anything else rejects the file's model.
				String content = FileUtils.readFileToString(errorFile);
				
				String noErrorInFile = null;
				DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date date = new Date();

				// file is converted successfully, without any warnings.
				if (errorFile.length() == 0) {
					// Only accepted files reach the global model; a clean file also has its empty
					// error file deleted.
					addToGlobalModel(modelImplementation);
					noErrorInFile = "file " + temp.getName() + " is converted successfully.  Timestamp : " + dateFormat.format(date) + lineBreaker;	
					LOGGER.info(noErrorInFile);
					printToSummaryFile(noErrorInFile);
					//delete the current error file
					errorFile.delete();
				} 
				// file is converted successfully, with warnings.
				else if (!content.toLowerCase().contains("error") && content.toLowerCase().contains("warning")) {
					// Accepted with warnings: the model is merged, and the error file is kept with
					// the final sentence appended.
					addToGlobalModel(modelImplementation);
					String finalSentence = "file " + temp.getName() + " is converted successfully with Warning/Warnings.  Timestamp : " + dateFormat.format(date) + lineBreaker;
					LOGGER.info(finalSentence);
					writeToTheEnd(finalSentence);
					printToSummaryFile(finalSentence); 
				}
				// file is NOT converted successfully.
				else {
					// Rejected: the model is left out of the global file and the error file keeps
					// its messages plus the final sentence.
					String finalSentence = "file " + temp.getName() + " is not converted successfully, there are errors inside.  Timestamp : " + dateFormat.format(date) + lineBreaker;
					LOGGER.info(finalSentence);	
					writeToTheEnd(finalSentence);
					printToSummaryFile(finalSentence);
				}
			}		
		}

		// Written once after all files, so the output holds every accepted workbook together.
		generateGlobalImplFile(globalModel);

		generateSummaryFile(summaryFileWritter);
	}

	private void convertToProductsImpl(XSSFWorkbook xssfWorkbook) throws Exception {
		// read rule and premise from Rule Premis sheet
		// store the Bom Entry in "Root Material" sheet into the root implementation model
		// store the Price Item Entry information under "Price Item" sheet
		// read characteristics in the Configuration for current product and append to current product impl model 

		processWithRootMaterialSheet(xssfWorkbook);
		// The order is required: Root Material sets productName, knowledgeBase, useBomEntry and
		// the BOM settings; BOM fills erpCodeSet; Rules Premis reads useBomEntry and erpCodeSet;
		// Configuration reads erpCodeSet and registers the IDs its rules are checked against.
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
		// Maps each rule text through getValidName one to one, keeping order, so index j refers to
		// the same rule in both lists.
		List<String> validRuleValues = new ArrayList<String> ();
		for (String ruleValue : ruleValues) {
			validRuleValues.add(getValidName(ruleValue));
		}
		return validRuleValues;
	}

	// check if the product has the Bom entry
	private void createBomEntry(String property2) throws IOException {
		String noBOMAtTheEnd = "wrong input for cell 'Use Bom Entry' in sheet Root Material, should be either true or false";				
		// "true" (any case) creates productName + "_BOM" and puts it into the knowledge base,
		// "false" only clears the flag, and any other text throws, which stops the file.
		if (property2.equalsIgnoreCase("true")) {
			useBomEntry = true;
			Resource bomResource = ResourceFactory.createResource(PREFIX + productName + bomSuffix);
			modelImplementation.add(modelImplementation.createStatement(bomResource, RDF.type, OWL2.NamedIndividual));
			modelImplementation.add(modelImplementation.createStatement(bomResource, RDF.type, Application.BOM));

			// BOM should be included in the KnowledgeBase
			if (knowledgeBase == null || knowledgeBase.isEmpty()) {		
				throw new IOException("knowledge base is null");
			} else {
				Resource kbResource = ResourceFactory.createResource(PREFIX + knowledgeBase);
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

		// Plain holder of one characteristic's row span [charStart, charEnd), type, default,
		// group, position and sales org flag.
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
		Resource objectResource = ResourceFactory.createResource(PREFIX + "Price" + "-" + productName + "-" + cellToString(baseCurrencyCell));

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
		Resource productResource = ResourceFactory.createResource(PREFIX + productName);
		// Each price item is attached to the root product of the workbook.
		modelImplementation.add(modelImplementation.createStatement(productResource, Application.includesPriceItem, objectResource));

		//Add to TextObject
		addTextToObject(objectResource, row, textObjIndicator, modelImplementation);		
	}

	private String createPriceItemTypeUri(String priceItemType, String sheetName) throws IOException {
		String resourceURI = null;
		// "as:" maps to the Application namespace and "ai:" to a fixed implementation namespace,
		// and the prefix is dropped: "as:ListPriceItemType" becomes that namespace followed by
		// ListPriceItemType.
		if (priceItemType.startsWith("as:")) {
			resourceURI = Application.NS + NS_SEP + priceItemType.substring(3);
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
		// Records where a valid name came from, so the duplicate report can show the original
		// text, file and row.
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
		// Deletes every .txt file directly in the output folder, including earlier error and
		// summary files.
		File[] files = new File(directoryPath).listFiles();
		for (File temp : files) {			
			if (temp.getName().endsWith(FILE_TXT_END)) {
				temp.delete();
			}
		}
	}

	private boolean dfs(int v, boolean[] visited, List<String> visitedValueObject, Set<String> visitedCharacterResource) {

		// Marks the vertex and records it on the traversal list. If its characteristic was already
		// reached in this traversal and is single-valued, the search stops with true; otherwise it
		// continues into unvisited neighbors. The character set is shared by all branches of one
		// traversal, not only by the current path.
		visited[v] = true;		  
		visitedValueObject.add(adjLists[v].name);


		if (isErrorInSelectedRuleCycle(visitedCharacterResource, adjLists[v].name)) {
			return true;
		}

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
		// visited is shared by all traversals, so each vertex is explored once overall; each new
		// start gets fresh path and character collections.
		boolean[] visited = new boolean[adjLists.length];
		for (int i = 0; i < adjLists.length; i++) {
			visited[i]= false;
		}

		for (int v = 0; v < visited.length; v++) {			
			// Starting points follow the topological order, so chains tend to be explored from the
			// rules that begin them. Example: A selects B and B selects C, with A and C both
			// values of single-valued X, gives the path A, B, C and an error.
			int nodeToVisit = topologicalSortResult.get(v).intValue();
			if(!visited[nodeToVisit]) {	
				Set<String> visitedCharacterResource = new HashSet<>();
				List<String> visitedValueObject = new ArrayList<>();
				//error				 			 
				if (dfs(nodeToVisit, visited, visitedValueObject, visitedCharacterResource)) {
					LOGGER.error("Error: multiple values will be selected even though the characteristic is single valued. The path order is as follows : ");
					printToErrorWriterFile("Error: multiple values will be selected even though the characteristic is single valued. The path order is as follows : ");	

					// The path is printed by original ID in visiting order, followed by a blank
					// line that separates reports.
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

		// Additions made through the OntModel go into its base model, so the ontology header and
		// its two imports end up in theGlobalModel, which is what gets written.
		OntModel ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, theGlobalModel);
		Ontology ontologyImpl = ontModel.createOntology("http://www.vendor.example/application/products/" + generatedProductImplFileName);

		//import definitions
		ontologyImpl.addImport(ontModel.createResource("http://www.vendor.example/application/products/products-schema.owl"));
		ontologyImpl.addImport(ontModel.createResource("http://www.vendor.example/application/application-implementation.owl"));

		// The output file is always overwritten; try-with-resources closes it even when writing
		// fails.
		try (FileWriter fileWriter = new FileWriter(filePath + relativePath + "/" + generatedProductImplFileName)) {
			RDFDataMgr.write(fileWriter, theGlobalModel, Lang.RDFXML);
		}
	}

	// close the summary information file
	private void generateSummaryFile(BufferedWriter summaryFile) throws IOException {	 				
		summaryFile.close();	
	}

	// get attribute object
	private List<AttributeObject> getAttributeObjIndicator(XSSFSheet xssfBomSheet, int attributeStartCol, Model theModel) throws IOException {
		// One AttributeObject per column from attributeStartCol whose row-2 URI and row-3 type are
		// both non-empty; row 2's last cell number bounds the scan.
		List<AttributeObject> attributes = new ArrayList<AttributeObject>();

		// get the property uri row, which is the 3rd row
		XSSFRow propertyUriRow = xssfBomSheet.getRow(2);

		//get last column number
		int numberOfColumns = propertyUriRow.getLastCellNum();

		// get the type row, which is the 4th row
		XSSFRow typeRow = xssfBomSheet.getRow(3);

		if (attributeStartCol < 0) {
			return attributes;
		}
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
		// Finds the range that lists this value through includesSymbolicValue; only the first
		// match is used, and a value in no range throws.
		if (statementIteorForRange.hasNext()) {
			Statement statement = statementIteorForRange.next();		
			return statement.getSubject();
		} 
		throw new IOException("range resource is not found for resource " + validId2OriginalId.get(getResourceLocalName(resource)));
	}

	//get the characteristic resource, to which the range of this value object belongs
	private Resource getCharacterResource(Model theModel, Resource resource) throws IOException {
		// Value to range to characteristic: the characteristic is the subject of
		// includesAttributeRange pointing at that range.
		Resource rangeResource = getCharacterRangeResource(theModel, resource);
		// get statement iterator
		Iterator<Statement> statementIteorForChar = theModel.listStatements(null, Platform.includesAttributeRange, rangeResource);
		if (statementIteorForChar.hasNext()) {
			Statement statementForResource = statementIteorForChar.next();		
			return statementForResource.getSubject();
		} 
		throw new IOException("character resource is not found for value object " + validId2OriginalId.get(getResourceLocalName(resource)));
	}

	// Get Set of characters for a set of subjects (value objects)
	private Set<String> getCharactersForSubjects(Set<String> subjectSet) {
		// Subjects that are not value objects map to null, which then stands for "no
		// characteristic" in the set.
		Set<String> characterSetForSubject = new HashSet<String>();
		for (String subject : subjectSet) {			
			characterSetForSubject.add(valueObjectToCharacter.get(subject));
		}
		return characterSetForSubject;		
	}

	/**
	 * Returns the value of the first row in the value range whose Default cell is non-empty, or
	 * null when none is marked.
	 */
	private String getCharObjDefaultValue(XSSFSheet sheet, int charStart, int charEnd, String dataType) throws Exception {
		// if default value is in the range rows:
		for (int i = charStart + 1; i < charEnd; i++) {
			if (sheet.getRow(i) == null) continue;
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

				// A marked row without a value is reported and an empty string is returned, which
				// is not null, so the caller still treats it as a default.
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

		// Group starts pair with the next start: [5, 12, 21] gives groups rows 5–11 and 12–20; the
		// last entry is the end sentinel.
		for (int i = 0; i < groupIndicator.size() - 1; i++) {			
			int groupStart = groupIndicator.get(i);
			int groupEnd = groupIndicator.get(i + 1);

			// Characteristics take their group's normalized name, which later names the group
			// resource.
			String groupName = getValidName(cellToString(sheet.getRow(groupStart).getCell(confGroupIdCol)));

			List<Integer> charSequence = getCharSequence(sheet, groupStart, groupEnd);

			// Consecutive characteristic starts delimit each characteristic; the group row itself
			// never starts one, since isValidRowForGroup reports rows with both IDs.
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
					// The value-cell check uses the raw span before trimming, so it also covers
					// trailing rows.
					checkValueCell(sheet, charObjDataType, charStart, charEnd);	

					// Trailing rows with no value are dropped from the span before the default and
					// sales org lookups.
					charEnd = getValidCharEnd(sheet, charObjDataType, charStart, charEnd);

					String charObjDefaultValueTemp = getCharObjDefaultValue(sheet, charStart, charEnd, charObjDataType);	

					boolean salesOrg = getSalesOrgValue(sheet, charStart, charEnd);

					String charObjDefaultValue = null;		
					if (charObjDefaultValueTemp != null) {
						// The type switch only runs when a default exists; boolean defaults must
						// read true or false after lowercasing.
						switch (charObjDataType) {
						// data type: "boolean"
						case "boolean":
							//DefaultValue is not empty
							charObjDefaultValue = charObjDefaultValueTemp.toLowerCase();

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
					// The sequence ID j + 1 is the characteristic's position inside the group,
					// starting at 1.
					CharObject charObj = createCharObj02(groupName, charObjName, charObjDataType, charObjDefaultValue, charStart, charEnd, (j + 1), salesOrg);
					listOfCharObj.add(charObj);
				}					
			}				
		}			
		return listOfCharObj;
	}

	private List<Integer> getCharSequence(XSSFSheet xssfConfSheet, int start, int end) throws IOException {
		List<Integer> charSequence = new ArrayList<Integer>();
		// Collects rows with a Characteristic ID and appends end as a sentinel: rows 6 and 9 in
		// [5, 12) give [6, 9, 12].
		for (int i = start; i < end; i++) {
			XSSFRow row = xssfConfSheet.getRow(i);
			if (row != null) {
				XSSFCell cell = row.getCell(confCharacteristicIdCol);
				if (cell != null && !cellToString(cell).isEmpty()) {
					charSequence.add(i);
				}
			}
		}
		charSequence.add(end);
		return charSequence;
	}

	private int getColumnNumberRulePremis(XSSFRow row) throws IOException {	 
		// Width of the header row: the 1-based index of the last non-empty cell, e.g. last text in
		// column index 7 gives 8. An empty row gives -1, which makes the caller skip the sheet.
		int numberOfColumn = row.getLastCellNum();
		for (int i = numberOfColumn - 1; i >= 0; i--) {
			XSSFCell cell = row.getCell(i);
			if (cell != null && !cellToString(cell).isEmpty()) {
				return (i + 1);
			}
		}
		return -1;		
	}

   private void getFirstGroupOfColumns(XSSFSheet xssfSheet) throws IOException {
      final String sheetName = xssfSheet.getSheetName();
      // Sheet names must match exactly; an unknown name throws because the column layout would be
      // unknown.
      switch (sheetName) {
         case "BOM":
            getFirstGroupOfColumnsBomSheet(xssfSheet);
            break;
         case "Configuration":
            getFirstGroupOfColumnsConfSheet(xssfSheet);
            break;
         case "PriceItems":
            getFirstGroupOfColumnsPriceItemsSheet(xssfSheet);
            break;
         default:
            throw new IOException("wrong sheet name " + sheetName);
      }
   }

   private void getFirstGroupOfColumnsBomSheet(XSSFSheet sheet) throws IOException {
      // Row 1 of the BOM sheet names its sections; each section header sets its start column once.
      final XSSFRow propertyIndicatorRow = sheet.getRow(1);
      final int numberOfColumns = propertyIndicatorRow.getLastCellNum();
      for (int i = 0; i < numberOfColumns; i++) {
         final XSSFCell cell = propertyIndicatorRow.getCell(i);
         String cellContent = cellToString(cell);
         if (cellContent != null && !cellContent.isEmpty()) {
            cellContent = compressedString(cellContent).toLowerCase();
            switch (cellContent) {
               case "shorttext":
                  if (bomTextStartCol >= 0) {
                     break;
                  }
                  bomTextStartCol = i;
                  break;
               case "longtext":
                  if (bomTextStartCol >= 0) {
                     break;
                  }
                  bomTextStartCol = i;
                  break;
               case "attributes":
                  if (bomAttributesStartCol >= 0) {
                     break;
                  }
                  bomAttributesStartCol = i;
                  break;
               default:
                  LOGGER.error(
                        "ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex() + 1) +
                        " unknown cell content " + cellContent);
                  printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (
                        cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
                  break;
            }
         }
      }

   }

   private void getFirstGroupOfColumnsConfSheet(XSSFSheet sheet) throws IOException {
      // Row 1 of the Configuration sheet names its sections. Short and long text share
      // confTextStartCol, so the first of them marks where text columns begin.
      final XSSFRow propertyIndicatorRow = sheet.getRow(1);
      final int numberOfColumns = propertyIndicatorRow.getLastCellNum();
      for (int i = 0; i < numberOfColumns; i++) {
         final XSSFCell cell = propertyIndicatorRow.getCell(i);
         String cellContent = cellToString(cell);
         if ((cellContent != null) && !cellContent.isEmpty()) {
            cellContent = compressedString(cellContent).toLowerCase();
            switch (cellContent) {
               case "shorttext":
                  if (confTextStartCol >= 0) {
                     break;
                  }
                  confTextStartCol = i;
                  break;
               case "longtext":
                  if (confTextStartCol >= 0) {
                     break;
                  }
                  confTextStartCol = i;
                  break;
               case "enablement":
                  if (confSalesOrgStartCol >= 0) {
                     break;
                  }
                  confSalesOrgStartCol = i;
                  break;
               case "selectedif":
                  if (confSelectedRuleStartCol >= 0) {
                     break;
                  }
                  confSelectedRuleStartCol = i;
                  break;
               case "selectableif":
                  if (confSelectableRuleStartCol >= 0) {
                     break;
                  }
                  confSelectableRuleStartCol = i;
                  break;
               case "rulecomment":
                  if (confRuleCommentCol >= 0) {
                     break;
                  }
                  confRuleCommentCol = i;
                  break;
               case "attributionfactor":
                  if (confAttributionFactorCol >= 0) {
                     break;
                  }
                  confAttributionFactorCol = i;
                  break;
               default:
                  LOGGER.error(
                        "ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex() + 1) +
                        " unknown cell content " + cellContent);
                  printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (
                        cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
                  break;
            }
         }
      }

   }

   private void getFirstGroupOfColumnsPriceItemsSheet(XSSFSheet sheet) throws IOException {
      // Row 1 of PriceItems only needs the text section start; any other header is reported.
      final XSSFRow propertyIndicatorRow = sheet.getRow(1);
      final int numberOfColumns = propertyIndicatorRow.getLastCellNum();
      for (int i = 0; i < numberOfColumns; i++) {
         final XSSFCell cell = propertyIndicatorRow.getCell(i);
         String cellContent = cellToString(cell);

         if ((cellContent != null) && !cellContent.isEmpty()) {
            cellContent = compressedString(cellContent).toLowerCase();
            switch (cellContent) {
               case "shorttext":
                  if (priceItemSheetTextStartCol >= 0) {
                     break;
                  }
                  priceItemSheetTextStartCol = i;
                  break;
               case "longtext":
                  if (priceItemSheetTextStartCol >= 0) {
                     break;
                  }
                  priceItemSheetTextStartCol = i;
                  break;
               default:
                  LOGGER.error(
                        "ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex() + 1) +
                        " unknown cell content " + cellContent);
                  printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (
                        cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
                  break;
            }
         }
      }
   }

   private List<Integer> getGroupIndicator(XSSFSheet xssfConfSheet, List<TextObject> textObjIndicator) throws Exception {
      // Data rows start at index 5 after the five header rows; a row with a Group ID starts a
      // group, gets a sequence number from 1, and is registered and written as a group individual.
      final int numberOfRows = xssfConfSheet.getLastRowNum();
      LOGGER.debug("the number of rows is : " + numberOfRows);
      final List<Integer> groupIndicator = new ArrayList<>();
      int sequence = 0;
      // Rule columns are found first so that group rows carrying rules can be reported while
      // groups are scanned.
      final List<Integer> selectedRuleColumnList = getRuleList(xssfConfSheet, "selected if");
      final List<Integer> selectableRuleColumnList = getRuleList(xssfConfSheet, "selectable if");
      for (int i = 5; i <= numberOfRows; i++) {
         final XSSFRow xssfRow = xssfConfSheet.getRow(i);
         if (isValidRowForGroup(xssfRow, selectableRuleColumnList, selectedRuleColumnList)) {
            groupIndicator.add(i);
            sequence++;
            final String validName = getValidName(cellToString(xssfRow.getCell(confGroupIdCol)));
            storeValidIdAndOriginalId(validName,cellToString(xssfRow.getCell(confGroupIdCol)));
            final ResourceObject resourceObj = createResourceObject(validName,cellToString(xssfRow.getCell(confGroupIdCol)),fileName,"Configuration",i+1);
            storeResourceNames(validName,resourceObj);
            addToModelGroup(validName, sequence, xssfRow, textObjIndicator);
         }
      }
      // Appends last row + 1 as the end of the final group.
      groupIndicator.add(numberOfRows + 1);
      return groupIndicator;
   }

   private void getPropertyColumnNumbers(XSSFSheet xssfSheet) throws IOException {
      // Section starts (row 1) are read before column names (row 4); both sets are reset per file
      // by initializeVariables.
      getFirstGroupOfColumns(xssfSheet);
      getSecondGroupOfColumns(xssfSheet);

   }

   private String getResourceLocalName(Resource resource) {
      // Everything after the first "#", or the whole URI when there is none, since indexOf then
      // returns -1 and +1 gives 0.
      final String uri = resource.getURI();
      return uri.substring(uri.indexOf("#") + 1);
   }

   private List<Integer> getRuleList(XSSFSheet sheet, String rule) throws IOException {
      // Scans row 4 from the rule section start and collects consecutive columns headed by the
      // rule name (spaces removed, case ignored); empty headers are skipped, and the first
      // different header ends the list. Example: "Selected if" at 20, 21 and 22, then "Selectable
      // if" at 23, gives [20, 21, 22].
      final XSSFRow row = sheet.getRow(4);
      final int numberOfColumns = row.getLastCellNum();
      rule = compressedString(rule);
      int ruleStartCol = 0;
      if (rule.equalsIgnoreCase("selectableif")) {
         ruleStartCol = confSelectableRuleStartCol;

      } else if (rule.equalsIgnoreCase("selectedif")) {
         ruleStartCol = confSelectedRuleStartCol;
      } else {
         LOGGER.error("ERROR :  in sheet " + sheet.getSheetName() + " the rule type should be either selectable if or selected if");
         printToErrorWriterFile("ERROR :  in sheet " + sheet.getSheetName() + " the rule type should be either selectable if or selected if");
      }
      final List<Integer> ruleColumnList = new ArrayList<>();
      for (int i = ruleStartCol; i < numberOfColumns; i++) {
         final XSSFCell cell = row.getCell(i);
         if ((cell != null) && !cellToString(cell).isEmpty()) {
            final String cellContent = compressedString(cellToString(cell));
            if (cellContent.equalsIgnoreCase(rule)) {
               ruleColumnList.add(i);
            } else {
               break;
            }
         }
      }

      return ruleColumnList;
   }

   private List<String> getRuleValues(XSSFRow xssfRow, List<Integer> ruleColumnList) throws IOException {
      final List<String> ruleValues = new ArrayList<>();
      for (final int i : ruleColumnList) {
         final XSSFCell cell = xssfRow.getCell(i);
         if ((cell != null) && !cellToString(cell).isEmpty()) {
            // Only cells matching a registered original ID are returned; others go to
            // confSheetInvalidRules and are dropped.
            if (checkRuleValidation(cellToString(cell))) {
               ruleValues.add(cellToString(cell));
            }
         }
      }
      return ruleValues;
   }

   private Set<String> getSalesOrg(Resource resource, Model theModel) {
      // Local names of the resource's activating attributions, so prefixes drop out and only the
      // sales org codes are compared.
      final Set<String> salesOrgSet = new HashSet<>();
      final Iterator<Statement> statements = theModel.listStatements(resource, Platform.hasActivatingAttribution, (RDFNode) null);
      while (statements.hasNext()) {
         final Statement statement = statements.next();
         final String salesOrg = getResourceLocalName(statement.getObject().asResource());
         salesOrgSet.add(salesOrg);
      }
      return salesOrgSet;
   }

   private List<String> getSalesOrgPrefix(XSSFSheet xssfConfSheet) throws IOException {
      final List<String> salesOrgPrefix = new ArrayList<>();
      final XSSFRow prefixRow = xssfConfSheet.getRow(2);
      final XSSFRow nameRow = xssfConfSheet.getRow(4);
      if ((prefixRow != null) && (nameRow != null)) {
         final int numberOfColumns = nameRow.getLastCellNum();
         // Collects row-2 prefixes for consecutive columns named salesOrg in row 4 from the
         // enablement start. The first column lacking a prefix or with another name ends the list,
         // so the list length is the number of sales org columns.
         for (int i = confSalesOrgStartCol; i <= numberOfColumns; i++) {
            final XSSFCell prefixCell = prefixRow.getCell(i);
            final XSSFCell nameCell = nameRow.getCell(i);
            if ((prefixCell != null) && !cellToString(prefixCell).isEmpty()) {
               if ((nameCell != null) && !cellToString(nameCell).isEmpty()) {
                  if (compressedString(cellToString(nameCell)).equalsIgnoreCase("salesOrg")) {
                     salesOrgPrefix.add(cellToString(prefixCell));
                  } else {
                     break;
                  }
               } else {
                  break;
               }
            } else {
               break;
            }
         }
      }

      return salesOrgPrefix;
   }

   private boolean getSalesOrgValue(XSSFSheet xssfConfSheet, int charStart, int charEnd) throws IOException {
      // True as soon as any value row has at least one sales org name in any sales org column;
      // this flag later marks the characteristic as needing activation.
      for (int i = charStart + 1; i < charEnd; i++) {
         final XSSFRow row = xssfConfSheet.getRow(i);
         if (row != null) {
            for (int j = confSalesOrgStartCol; j < (confSalesOrgStartCol + confPrefixListForEnablement.size()); j++) {
               final XSSFCell cell = row.getCell(j);
               if ((cell != null) && !cellToString(cell).isEmpty()) {
                  final List<String> contentSet = getStringNames(cellToString(cell));
                  if (contentSet.size() > 0) {
                     return true;
                  }
               }
            }
         }
      }
      return false;
   }

   private void getSecondGroupOfColumns(XSSFSheet xssfSheet) throws IOException {
      final String sheetName = xssfSheet.getSheetName();
      // Same dispatch as the first group, for the row-4 column names.
      switch (sheetName) {

         case "BOM":
            getSecondGroupOfColumnsBomSheet(xssfSheet);
            break;
         case "Configuration":
            getSecondGroupOfColumnsConfSheet(xssfSheet);
            break;
         case "PriceItems":
            getSecondGroupOfColumnsPriceItemSheet(xssfSheet);
            break;
         default:
            throw new IOException("wrong sheet name " + sheetName);
      }
   }

   private void getSecondGroupOfColumnsBomSheet(XSSFSheet sheet) throws IOException {
      final XSSFRow propertyRow = sheet.getRow(4);
      final int numberOfColumns = propertyRow.getLastCellNum();
      // Known BOM headers that need no column index; they and language codes are accepted without
      // an error report.
      final String[] toBeIgnoredName = {"copperweight", "costs", "routingassemblyhrs", "routingbusbartechnhrs", "routingbusbarcellhrs", "routinglaserhrs", "routingwiringhrs", "sfgcost",
            "manufacturer",};
      final Set<String> toBeIgnoredNameSet = new HashSet<>(Arrays.asList(toBeIgnoredName));
      for (int i = 0; i < numberOfColumns; i++) {
         final XSSFCell cell = propertyRow.getCell(i);
         String cellContent = cellToString(cell);
         if ((cellContent != null) && !cellContent.isEmpty()) {
            cellContent = compressedString(cellContent).toLowerCase();
            switch (cellContent) {

               case "erpmaterialcode":
                  if (bomErpMaterialCodeCol >= 0) {
                     break;
                  }
                  bomErpMaterialCodeCol = i;
                  break;
               case "cpqproducteccid":
                  if (bomCpqProductECCIdCol >= 0) {
                     break;
                  }
                  bomCpqProductECCIdCol = i;
                  break;
               case "salesbom":
                  if (bomSalesBomCol >= 0) {
                     break;
                  }
                  bomSalesBomCol = i;
                  break;
               case "category":
                  if (bomCategoryCol >= 0) {
                     break;
                  }
                  bomCategoryCol = i;
                  break;
               case "producttype":
                  if (bomProductTypeCol >= 0) {
                     break;
                  }
                  bomProductTypeCol = i;
                  break;
               case "exporttoecc":
                  if (bomExportToEccCol >= 0) {
                     break;
                  }
                  bomExportToEccCol = i;
                  break;
               case "exporttocrm":
                  if (bomExportToCrmCol >= 0) {
                     break;
                  }
                  bomExportToCrmCol = i;
                  break;
               case "currency":
                  // Currency and cost may repeat, so every matching column is collected instead of
                  // only the first.
                  bomCurrencyCol.add(i);
                  break;
               case "cost":
                  bomCostCol.add(i);
                  break;

               case "knowledgebasetype":
                  if (bomKnowledgeBaseTypeCol >= 0) {
                     break;
                  }
                  bomKnowledgeBaseTypeCol = i;
                  break;

               default:
                  if (!toBeIgnoredNameSet.contains(cellContent) && !languages.contains(cellContent)) {
                     LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " sheet in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex() + 1) +
                                  " unknown cell content " + cellContent);
                     printToErrorWriterFile(
                           "ERROR : in sheet " + sheet.getSheetName() + " sheet in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex()
                           + 1) + " unknown cell content " + cellContent);
                  }
                  break;
            }
         }
      }

   }

   private void getSecondGroupOfColumnsConfSheet(XSSFSheet sheet) throws IOException {
      final XSSFRow propertyRow = sheet.getRow(4);
      final int numberOfColumns = propertyRow.getLastCellNum();
      // Known Configuration headers that need no column index; they are accepted without a report.
      final String[] toBeIgnoredName = {"group", "groupinternal", "characteristic", "characteristicinternal", "selectableif", "selectedif", "salesorg",};
      final Set<String> toBeIgnoredNameSet = new HashSet<>(Arrays.asList(toBeIgnoredName));
      for (int i = 0; i < numberOfColumns; i++) {
         final XSSFCell cell = propertyRow.getCell(i);
         String cellContent = cellToString(cell);
         if ((cellContent != null) && !cellContent.isEmpty()) {
            cellContent = compressedString(cellContent).toLowerCase();
            switch (cellContent) {

               case "groupid":
                  if (confGroupIdCol >= 0) {
                     break;
                  }
                  confGroupIdCol = i;
                  break;
               case "characteristicid":
                  if (confCharacteristicIdCol >= 0) {
                     break;
                  }
                  confCharacteristicIdCol = i;
                  break;
               case "type":
                  if (confDataTypeCol >= 0) {
                     break;
                  }
                  confDataTypeCol = i;
                  break;
               case "multivalued":
                  if (confMultiValuedCol >= 0) {
                     break;
                  }
                  confMultiValuedCol = i;
                  break;
               case "inputmandatory":
                  if (confInputMandatoryCol >= 0) {
                     break;
                  }
                  confInputMandatoryCol = i;
                  break;
               case "enumerable":
                  if (confEnumerableIndicatorCol >= 0) {
                     break;
                  }
                  confEnumerableIndicatorCol = i;
                  break;
               case "readonly":
                  if (confReadOnlyIndicatorCol >= 0) {
                     break;
                  }
                  confReadOnlyIndicatorCol = i;
                  break;
               case "default":
                  if (confDefaultIndicatorCol >= 0) {
                     break;
                  }
                  confDefaultIndicatorCol = i;
                  break;
               case "values":
                  if (confValuesCol >= 0) {
                     break;
                  }
                  confValuesCol = i;
                  break;
               case "valueid":
                  if (confValueObjIdCol >= 0) {
                     break;
                  }
                  confValueObjIdCol = i;
                  break;
               case "componentselection":
                  if (confComponentSelectionCol >= 0) {
                     break;
                  }
                  confComponentSelectionCol = i;
                  break;
               case "emitterx":
                  if (confEmitterxCol >= 0) {
                     break;
                  }
                  confEmitterxCol = i;
                  break;
               case "emitterkd":
                  if (confEmitterkdCol >= 0) {
                     break;
                  }
                  confEmitterkdCol = i;
                  break;
               case "emitterdmm":
                  if (confEmitterdmmCol >= 0) {
                     break;
                  }
                  confEmitterdmmCol = i;
                  break;
               case "emitterk":
                  if (confEmitterkCol >= 0) {
                     break;
                  }
                  confEmitterkCol = i;
                  break;
               default:
                  if (!toBeIgnoredNameSet.contains(cellContent) && !languages.contains(cellContent)) {
                     LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex() + 1) +
                                  " unknown cell content " + cellContent);
                     printToErrorWriterFile(
                           "ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column " + (cell.getColumnIndex()
                           + 1) + " unknown cell content " + cellContent);
                  }
                  break;
            }
         }
      }

   }

  private void getSecondGroupOfColumnsPriceItemSheet(XSSFSheet sheet) throws IOException {
    // Column names of PriceItems come from row priceItemSheetPropertyRow; language codes are
    // accepted, and unknown names are reported.
    XSSFRow propertyRow = sheet.getRow(priceItemSheetPropertyRow);

    int numberOfColumns = propertyRow.getLastCellNum();

    String[] toBeIgnoredName = {};
    Set<String> toBeIgnoredNameSet = new HashSet<String>(Arrays.asList(toBeIgnoredName));
    for (int i = 0; i < numberOfColumns; i++) {
      XSSFCell cell = propertyRow.getCell(i);
      String cellContent = cellToString(cell);
      if (cellContent == null || cellContent.isEmpty()) {
        continue;
      } else {
        cellContent = compressedString(cellContent).toLowerCase();
      }
      switch (cellContent) {
        case "objectid":
          if (priceItemSheetObjectIdCol >= 0)
            break;
          priceItemSheetObjectIdCol = i;
          break;
        case "objectname":
          if (priceItemSheetObjectNameCol >= 0)
            break;
          priceItemSheetObjectNameCol = i;
          break;
        case "priceitembaseamount":
          if (priceItemSheetPriceItemBaseAmountCol >= 0)
            break;
          priceItemSheetPriceItemBaseAmountCol = i;
          break;
        case "fragment":
          if (priceItemSheetFragmentCol >= 0)
            break;
          priceItemSheetFragmentCol = i;
          break;
        case "basecurrency":
          if (priceItemSheetBaseCurrencyCol >= 0)
            break;
          priceItemSheetBaseCurrencyCol = i;
          break;
        case "haspriceitemtype":
          if (priceItemSheetHasPriceItemTypeCol >= 0)
            break;
          priceItemSheetHasPriceItemTypeCol = i;
          break;

        default:
          if (toBeIgnoredNameSet.contains(cellContent))
            break;
          if (languages.contains(cellContent))
            break;
          LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column "
              + (cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
          printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1)
              + " in column " + (cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
      }
    }

  }

  private void getSettingParameters(XSSFSheet sheet, int settingStart, int numberOfRow) throws IOException {
    // Settings rows follow the "Settings" marker row; column 1 names the setting and column 2
    // holds its value.
    for (int i = settingStart + 1; i <= numberOfRow; i++) {
      XSSFRow row = sheet.getRow(i);
      if (row == null)
        continue;
      XSSFCell cell1 = row.getCell(1);
      XSSFCell cell2 = row.getCell(2);
      if (cell1 == null || cellToString(cell1).isEmpty())
        continue;
      if (cell2 == null || cellToString(cell2).isEmpty()) {
        LOGGER.error("there is empty cell in line " + (i + 1) + " in sheet Root Material");
        continue;
      } else {
        String property1 = cellToString(cell1);
        String property2 = cellToString(cell2);
        switch (property1) {
          // CreateProductsBOM must read true or false in any case; an invalid value is reported
          // and leaves the default true.
          case "CreateProductsBOM":
            if (isValidBoolean(cell2))
              createProductBom = Boolean.parseBoolean(property2);
            else {
              LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " in row " + (i + 1)
                  + " the setting should be true or false");
              printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (i + 1)
                  + " the setting should be true or false");
            }
            break;
          case "SAP System":
            sapSystem = property2;
            break;
          case "Client":
            client = property2;
            break;
          default:
            LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " in row " + (i + 1)
                + " the setting in Root Material is unknown");
            printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (i + 1)
                + " the setting in Root Material is unknown");
        }
      }
    }
  }

  private List<String> getStringNames(String inputString) {

    // Splits on commas and removes spaces in each part, dropping empty parts: " A, ,B C" gives [A,
    // BC].
    String[] splitedStrings = inputString.split(",");
    List<String> output = new ArrayList<String>();
    for (String input : splitedStrings) {
      input = input.replaceAll(" ", "");
      if (!input.isEmpty())
        output.add(input);
    }
    return output;
  }

  private Set<String> getSubjectSet(Set<String> objectUnderCharacter, Multimap<String, String> objectToSubject) {

    Set<String> subjectSet = new HashSet<String>();
    // Union of all rules selecting any of the given values; every value passed in comes from
    // objectToSubject's own keys, so each lookup finds a set.
    for (String object : objectUnderCharacter) {
      Set<String> subjectUnderObject = (Set<String>) objectToSubject.asMap().get(object);
      subjectSet.addAll(subjectUnderObject);
    }

    return subjectSet;
  }

  private List<TextObject> getTextObjIndicator(XSSFSheet xssfSheet, Model theModel) throws IOException {

    int propertyUriRowIndex;
    int propertyNameRowIndex;
    int textStartCol;

    // All three sheets keep text property URIs in row 2 and language codes in row 4; only the text
    // start column differs.
    if (xssfSheet.getSheetName().equals("BOM")) {
      propertyUriRowIndex = 2;
      propertyNameRowIndex = 4;
      textStartCol = this.bomTextStartCol;
    } else if (xssfSheet.getSheetName().equals("Configuration")) {
      propertyUriRowIndex = 2;
      propertyNameRowIndex = 4;
      textStartCol = this.confTextStartCol;
    } else if (xssfSheet.getSheetName().equals("PriceItems")) {
      propertyUriRowIndex = 2;
      propertyNameRowIndex = this.priceItemSheetPropertyRow;
      textStartCol = this.priceItemSheetTextStartCol;
    } else {
      throw new IOException("sheet name is incorrect : " + xssfSheet.getSheetName());
    }

    XSSFRow propertyUriRow = xssfSheet.getRow(propertyUriRowIndex);
    if (propertyUriRow == null) {
      LOGGER.error("ERROR : text property for ShortText or LongText is not provided in row " + (propertyUriRowIndex + 1)
          + " in sheet " + xssfSheet.getSheetName());
      printToErrorWriterFile("ERROR : text property for ShortText or LongText is not provided in row "
          + (propertyUriRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
    }

    XSSFRow textNameIndicatorRow = xssfSheet.getRow(propertyNameRowIndex);
    if (textNameIndicatorRow == null) {
      LOGGER.error("ERROR : text types in row " + (propertyNameRowIndex + 1) + " is not provided in row "
          + (propertyUriRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
      printToErrorWriterFile("ERROR : text types in row " + (propertyNameRowIndex + 1) + " is not provided in row "
          + (propertyUriRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
    }

    // The width of the language row bounds the text columns, and getTextPrefixIndicator appends it
    // as the end of the last block.
    int numberOfCols = textNameIndicatorRow.getLastCellNum();

    List<Integer> textPropertyColumns = getTextPrefixIndicator(xssfSheet, propertyUriRow, numberOfCols, textStartCol);

    List<TextObject> textObjIndicator = new ArrayList<TextObject>();

    // Each column with a URI in row 2 starts a text property that runs up to the next URI column.
    // URIs at 20 and 23 with width 26 give blocks [20, 23) and [23, 26).
    for (int i = 0; i < textPropertyColumns.size() - 1; i++) {
      int propertyStartCol = textPropertyColumns.get(i);
      int propertyEndCol = textPropertyColumns.get(i + 1);
      TextObject textObj = new TextObject();

      Property property = theModel.createProperty(cellToString(propertyUriRow.getCell(propertyStartCol)));
      textObj.setProperty(property);

      // trim trailing empty language cells, keeping at least one column
      XSSFCell tempCell = textNameIndicatorRow.getCell(propertyEndCol - 1);
      // Trailing empty language cells are cut from the block, keeping at least its first column:
      // with languages at 20 and 21 and an empty 22, the block becomes [20, 22).
      while (tempCell == null || cellToString(tempCell).isEmpty()) {
        if (propertyEndCol == propertyStartCol + 1)
          break;
        propertyEndCol = propertyEndCol - 1;
        tempCell = textNameIndicatorRow.getCell(propertyEndCol - 1);
      }

      for (int j = propertyStartCol; j < propertyEndCol; j++) {
        XSSFCell textNameCell = textNameIndicatorRow.getCell(j);
        // An empty language cell inside a block throws, since text columns and tags would no
        // longer line up.
        if (textNameCell == null || cellToString(textNameCell).isEmpty()) {
          throw new IOException("error : type is missing in row " + (propertyNameRowIndex + 1) + " in sheet "
              + xssfSheet.getSheetName());
        }
        String language = cellToString(textNameCell).toLowerCase();
        if (!languages.contains(language)) {
          LOGGER.error("ERROR: " + language + " is an incorrect language representation in row "
              + (propertyNameRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
          printToErrorWriterFile("ERROR: " + language + " is an incorrect language representation in row "
              + (propertyNameRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
        }
        textObj.addTextType(language);
      }

      textObj.setStartCol(propertyStartCol);
      textObj.setEndCol(propertyEndCol);

      textObjIndicator.add(textObj);

    }

    return textObjIndicator;
  }

  private List<Integer> getTextPrefixIndicator(XSSFSheet xssfConfSheet, XSSFRow prefixRow, int numberOfCols,
      int textStartCol) throws IOException {

    List<Integer> textPrefixColumns = new ArrayList<Integer>();
    // Columns from textStartCol with a non-empty row-2 cell, plus numberOfCols as a final
    // sentinel.
    for (int i = textStartCol; i < numberOfCols; i++) {
      XSSFCell prefixCell = prefixRow.getCell(i);
      if (prefixCell == null || cellToString(prefixCell).isEmpty())
        continue;
      textPrefixColumns.add(i);
    }

    textPrefixColumns.add(numberOfCols);

    return textPrefixColumns;
  }

  private int getValidCharEnd(XSSFSheet xssfConfSheet, String charObjDataType, int charStart, int charEnd)
      throws IOException {

    int column = 0;
    // Starting at the last row of the span, moves charEnd up past rows whose value column (Value
    // ID for choice, Values otherwise) is empty, keeping at least charStart + 1. With charStart
    // 10, charEnd 16 and rows 14 and 15 empty, the result is 14.
    XSSFRow row = xssfConfSheet.getRow(charEnd - 1);

    if (charObjDataType.equalsIgnoreCase("choice")) {
      column = confValueObjIdCol;
    } else {
      column = confValuesCol;
    }

    while (row == null || row.getCell(column) == null || cellToString(row.getCell(column)).isEmpty()) {
      if (charEnd == charStart + 1)
        break;
      charEnd = charEnd - 1;
      row = xssfConfSheet.getRow(charEnd - 1);
    }

    return charEnd;
  }

  private String getValidName(String name) {
    // Empty and null names come back unchanged. Dots become "Pt", other characters outside
    // letters, digits, "_" and "-" become "_", and each "_"-separated word is capitalized with the
    // rest lowercased: "2.5 kW" gives "2Pt5_kW", then "2pt5Kw"; "Power Supply" gives
    // "PowerSupply".
    if (name == null || name.isEmpty())
      return name;
    String nameWithoutPoint = name.replaceAll("\\.", "Pt");
    String nameWithOutSpecialChar = nameWithoutPoint.replaceAll("[^a-zA-Z0-9_-]", nameConnector);
    return CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, nameWithOutSpecialChar);
  }

  private void initializeVariables() {
    // Resets all per-file state before each workbook. globalModel and allFileResourceName are left
    // alone, because they accumulate across files.
    modelImplementation = ModelFactory.createDefaultModel();
    modelSchema = ModelFactory.createDefaultModel();
    confPrefixListForEnablement = new ArrayList<>();
    productName = null;
    fileName = null;
    errorFileName = null;
    errorWriter = null;
    createProductBom = true;
    sapSystem = null;
    client = null;

    duplicatedErpCodeSet = new HashSet<String>();
    erpCodeSet = new HashSet<String>();
    validId2OriginalId = new HashMap<String, String>();
    originalId2ValidId = new HashMap<String, String>();
    selectedNameToNum = new HashMap<String, Integer>();
    numToSelectedName = new HashMap<Integer, String>();
    valueObjectToCharacter = new HashMap<String, String>();
    characterMultiValueMap = new HashMap<String, Boolean>();
    confSheetInvalidRules = new HashSet<String>();

    confCharObjIndicator = new ArrayList<CharObject>();
    currentFileResourceName = HashMultimap.create();
    knowledgeBase = null;

    // -1 marks "column not found"; the header scans only assign an index while it is still
    // negative.
    confGroupIdCol = -1;
    confCharacteristicIdCol = -1;
    confDataTypeCol = -1;
    confMultiValuedCol = -1;
    confInputMandatoryCol = -1;
    confEnumerableIndicatorCol = -1;
    confReadOnlyIndicatorCol = -1;
    confDefaultIndicatorCol = -1;
    confValuesCol = -1;
    confValueObjIdCol = -1;

    confComponentSelectionCol = -1;
    confSalesOrgStartCol = -1;
    confSelectableRuleStartCol = -1;
    confSelectedRuleStartCol = -1;
    confEmitterxCol = -1;
    confEmitterkdCol = -1;
    confEmitterdmmCol = -1;
    confEmitterkCol = -1;
    confRuleCommentCol = -1;
    confAttributionFactorCol = -1;

    confTextStartCol = -1;

    bomErpMaterialCodeCol = -1;
    bomCpqProductECCIdCol = -1;
    bomSalesBomCol = -1;
    bomCategoryCol = -1;
    bomProductTypeCol = -1;
    bomExportToEccCol = -1;
    bomExportToCrmCol = -1;
    // Fresh lists, because currency and cost columns are appended rather than assigned.
    bomCurrencyCol = new ArrayList<Integer>();
    bomCostCol = new ArrayList<Integer>();
    bomKnowledgeBaseTypeCol = -1;
    bomAttributesStartCol = -1;
    bomTextStartCol = -1;
    useBomEntry = false;

    priceItemSheetObjectIdCol = -1;
    priceItemSheetObjectNameCol = -1;
    priceItemSheetFragmentCol = -1;
    priceItemSheetPriceItemBaseAmountCol = -1;
    priceItemSheetBaseCurrencyCol = -1;
    priceItemSheetHasPriceItemTypeCol = -1;
    priceItemSheetTextStartCol = -1;
  }

  private boolean isCharMultiValued(Model theModel, Resource resource) throws IOException {
    // Reads the stored dynamicAttributeMultiValued flag of the value's characteristic. A
    // characteristic without the flag throws; addToConfCharMultiValue writes it for every
    // characteristic.
    Resource charResource = getCharacterResource(theModel, resource);
    Iterator<Statement> statementIteorForMultiValued =
        theModel.listStatements(charResource, Platform.dynamicAttributeMultiValued, (RDFNode) null);
    if (statementIteorForMultiValued.hasNext()) {
      Statement statementForMultiValued = statementIteorForMultiValued.next();
      RDFNode literal = statementForMultiValued.getObject();
      literal.asLiteral().getBoolean();
      return literal.asLiteral().getBoolean();
    } else {
      throw new IOException("the property named " + "multivalued" + " is not defined for character resource "
          + validId2OriginalId.get(getResourceLocalName(charResource)));
    }
  }

  private boolean isErrorInSelectedRuleCycle(Set<String> visitedCharacterResource, String objectName) {

    // The first value seen for a characteristic records it and passes; a second value of the same
    // characteristic in one traversal is an error only when that characteristic is single-valued.
    String correspondingCharacterName = valueObjectToCharacter.get(objectName);
    if (!visitedCharacterResource.contains(correspondingCharacterName)) {
      visitedCharacterResource.add(correspondingCharacterName);
      return false;
    } else {
      if (characterMultiValueMap.get(correspondingCharacterName))
        return false;
      else
        return true;
    }
  }

  private boolean isValidBomRow(XSSFRow row) throws IOException {
    // A BOM row counts only when its first cell has text; other rows are skipped quietly by the
    // caller.
    if (row == null)
      return false;
    XSSFCell firstCell = row.getCell(0);
    if (firstCell == null || cellToString(firstCell).isEmpty()) {
      if (firstCell != null && !cellToString(firstCell).isEmpty()) {
        LOGGER.debug("there are empty cells in sheet named BOM");
        return false;
      } else
        return false;
    }
    return true;
  }

  private boolean isValidBoolean(XSSFCell cell) throws IOException {
    // Accepts "true" or "false" in any case and reports anything else with the cell position.
    String cellContent = cellToString(cell);
    if (cellContent.equalsIgnoreCase("true") || cellContent.equalsIgnoreCase("false")) {
      return true;
    } else {
      LOGGER.error("ERROR : in sheet " + cell.getSheet().getSheetName() + " row " + (cell.getRowIndex() + 1) + " column "
          + (cell.getColumnIndex() + 1) + " incorrect content : " + cellContent + ". content should be a boolean");
      printToErrorWriterFile("ERROR : in sheet " + cell.getSheet().getSheetName() + " row " + (cell.getRowIndex() + 1)
          + " column " + (cell.getColumnIndex() + 1) + " incorrect content : " + cellContent
          + ". content should be a boolean");
      return false;
    }
  }

  private boolean isValidRowForGroup(XSSFRow row, List<Integer> selectableRuleColumnList,
      List<Integer> selectedRuleColumnList) throws Exception {
    // Any row with a Group ID counts as a group start; characteristic IDs, value IDs, values,
    // sales orgs, emitters and rules on the same row are reported but do not stop it.
    if (row == null)
      return false;
    XSSFCell groupIdCell = row.getCell(confGroupIdCol);
    if (groupIdCell == null || cellToString(groupIdCell).isEmpty())
      return false;
    XSSFCell characteristicIdCell = row.getCell(confCharacteristicIdCol);
    if (characteristicIdCell != null && !cellToString(characteristicIdCell).isEmpty()) {
      LOGGER.error("ERROR: characteristic is in the same row with group in row " + (row.getRowNum() + 1) + " in sheet "
          + row.getSheet().getSheetName());
      printToErrorWriterFile("ERROR: characteristic is in the same row with group in row " + (row.getRowNum() + 1)
          + " in sheet " + row.getSheet().getSheetName());
    }
    XSSFCell valueObjIdCell = row.getCell(confValueObjIdCol);
    if (valueObjIdCell != null && !cellToString(valueObjIdCell).isEmpty()) {
      LOGGER.error("ERROR : value ID is in the same row with group in row " + (row.getRowNum() + 1) + " in sheet "
          + row.getSheet().getSheetName());
      printToErrorWriterFile("ERROR : value ID is in the same row with group in row " + (row.getRowNum() + 1)
          + " in sheet " + row.getSheet().getSheetName());
    }
    XSSFCell valueCell = row.getCell(confValuesCol);
    if (valueCell != null && !cellToString(valueCell).isEmpty()) {
      LOGGER.error("ERROR : value is in the same row with group in row " + (row.getRowNum() + 1) + " in sheet "
          + row.getSheet().getSheetName());
      printToErrorWriterFile("ERROR : value is in the same row with group in row " + (row.getRowNum() + 1)
          + " in sheet " + row.getSheet().getSheetName());
    }

    checkRedundancyForCharAndGroup(row, "group");
    checkRulesInCharAndGroupRow(row, selectableRuleColumnList, "selectable if", "group");
    checkRulesInCharAndGroupRow(row, selectedRuleColumnList, "selected if", "group");

    return true;
  }

  private void linkToProductPriceItemType(Resource resource, XSSFCell cell, Model theModel) throws IOException {
    // Each listed type with a valid "as:" or "ai:" prefix becomes an editable price item type
    // link; invalid ones were already reported and are skipped.
    List<String> priceItemTypeList = getStringNames(cellToString(cell));
    for (String priceItemType : priceItemTypeList) {
      String itemTypeUri = createPriceItemTypeUri(priceItemType, cell.getSheet().getSheetName());
      if (itemTypeUri == null) {
        continue;
      }
      Resource priceItemTypeRes = ResourceFactory.createResource(itemTypeUri);
      theModel.add(theModel.createStatement(resource, Application.linksEditablePriceItemType, priceItemTypeRes));
    }
  }

  private void printDuplicatedErpCode(BufferedWriter out) throws IOException {
    // Writes nothing when no code repeated; otherwise it writes a heading and one code per line.
    if (duplicatedErpCodeSet.isEmpty())
      return;
    out.write(lineBreaker + lineBreaker + lineBreaker + "duplicated erp code in BOM sheet: " + lineBreaker
        + lineBreaker);
    LOGGER.warn("duplicated erp code in BOM sheet : ");
    for (String erpCode : duplicatedErpCodeSet) {
      out.write(erpCode + lineBreaker);
      LOGGER.warn(erpCode);
    }
    out.write(lineBreaker + lineBreaker);
  }

	private void storeResourceNames(String validResourceName, ResourceObject obj) {

		currentFileResourceName.put(validResourceName, obj);
	}

	private void storeValidIdAndOriginalId(String validId, String originalId) {
		// Later calls with the same key overwrite earlier ones, so the last registration of a
		// valid or original ID wins in each map.
		validId2OriginalId.put(validId, originalId);
		originalId2ValidId.put(originalId, validId);
	}

	// log duplicate names and write them into the given writer
	private void printDuplicateNames(BufferedWriter out) throws IOException {

		// Only names from the current file are checked, but counts come from all files, so a clash
		// with an earlier workbook is reported here. The heading is written once, on the first
		// duplicate found.
		Set<String> resourceNameSet = currentFileResourceName.keySet();
		boolean errorForDuplicateName = false;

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

		// For each duplicated name, every origin (original text, file, row) is listed on one line.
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

		// Invalid rules gathered while reading rule cells are listed once per file, each on its
		// own line.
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
		// Duplicate names are listed before invalid rules in the error file.
		printDuplicateNames(errorWriter);
		printInvalidRules(errorWriter);
	}

	// write error information to the file
	public void printToErrorWriterFile(String error) throws IOException {
		// Messages go to the current file's error file; convert classifies the file by whether
		// this text contains "error" or "warning".
		errorWriter.write(error + lineBreaker);
	}

	private void printToSummaryFile(String sentence) throws IOException {
		summaryFileWritter.write(sentence);
	}

	/**
	 * process characteristics of the configuration sheet, no return value.
	 * 
	 * @param xssfConfSheet input configuration sheet
	 * @param charObjIndicator parent-child indicator
	 * @param textObjIndicator parameters for objects
	 */
	private void processCharObjIndicator(XSSFSheet xssfConfSheet, List<CharObject> charObjIndicator, List<TextObject> textObjIndicator) throws Exception {

		// The knowledge base resource is the one named from the Root Material sheet, so every
		// characteristic and group joins the product's knowledge base.
		Resource kbResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ knowledgeBase);

		for (CharObject charObj : charObjIndicator) {
			addToModelCharObject(xssfConfSheet, charObj, kbResource, textObjIndicator);

			// Choice characteristics get symbolic values, and other types get optional drop-down
			// values and component links.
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

		// With CreateProductsBOM false the sheet is skipped entirely, which leaves erpCodeSet
		// empty for later steps.
		if (!createProductBom)
			return;

		XSSFSheet xssfBomSheet = xssfWorkbook.getSheet("BOM");

		if (xssfBomSheet == null) {
			LOGGER.error("sheet BOM does not exist");
			return;
		}

		// Both header rows must be read before attributes and text columns are located.
		getPropertyColumnNumbers(xssfBomSheet);

		Map<String, Resource> categoryMap = new HashMap<String, Resource>();

		List<AttributeObject> attributeObjIndicator = getAttributeObjIndicator(xssfBomSheet, bomAttributesStartCol, modelImplementation);

		List<TextObject> textObjIndicator = getTextObjIndicator(xssfBomSheet, modelImplementation);

		XSSFRow propertyUriRow = xssfBomSheet.getRow(2);

		// The knowledge base type column's row-2 cell holds the prefix for KB class names; without
		// it the file stops with an IOException.
		String knowledgeBaseTypePrefix = cellToString(propertyUriRow.getCell(bomKnowledgeBaseTypeCol));

		if (knowledgeBaseTypePrefix == null || knowledgeBaseTypePrefix.isEmpty())
			throw new IOException("prefix for knowledge base type in BOM sheet does not exist");

		int numberOfRows = xssfBomSheet.getLastRowNum();

		LOGGER.debug("the numbe of rows is : " + numberOfRows);

		// BOM data starts at row index 5 after the header rows (1 sections, 2 URIs, 3 types, 4
		// names).
		for (int i = 5; i <= numberOfRows; i++) {

			XSSFRow xssfRow = xssfBomSheet.getRow(i);

			if (isValidBomRow(xssfRow)) {
				addToModelBom(knowledgeBaseTypePrefix, xssfRow, categoryMap, attributeObjIndicator, textObjIndicator);

			}

			else {
				LOGGER.debug("row " + (i + 1) + " in sheet " + xssfBomSheet.getSheetName() + " is not valid");
			}
		}

		// Duplicate ERP codes are reported only after all rows are read, so each repeated code
		// appears once.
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

		// Column numbers must be known before checkTemplate can test them.
		getPropertyColumnNumbers(xssfConfSheet);

		// Missing required columns stop Configuration processing after the messages are written;
		// the other sheets' results stay in the model.
		if (checkTemplate(xssfConfSheet))
			return;

		// Sales org prefixes are needed before characteristics are read, because getSalesOrgValue
		// loops over them.
		confPrefixListForEnablement = getSalesOrgPrefix(xssfConfSheet);

		List<TextObject> textObjIndicator = getTextObjIndicator(xssfConfSheet, modelImplementation);

		// Groups are found and written first; characteristics are then read between group rows.
		List<Integer> groupIndicator = getGroupIndicator(xssfConfSheet, textObjIndicator);

		confCharObjIndicator = getCharObjIndicator(xssfConfSheet, groupIndicator);

		// All characteristics, values and their registered IDs must exist before the rule passes,
		// which validate rule cells against registered IDs.
		processCharObjIndicator(xssfConfSheet, confCharObjIndicator, textObjIndicator);

		// Selected rules run before selectable ones, which reuse their columns and read the
		// selected values for each row.
		List<Integer> selectedRuleColumnList = addToModelSelectedRule(xssfConfSheet);
		addToModelSelectableRule(xssfConfSheet, selectedRuleColumnList);

		// Duplicate names are checked only after processCharObjIndicator has merged this file's
		// names into allFileResourceName.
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

		// The PriceItems sheet is optional.
		if (sheet == null) {
			return;
		}

		getPropertyColumnNumbers(sheet);

		List<TextObject> textObjIndicator = getTextObjIndicator(sheet, modelImplementation);

		int numberOfRow = sheet.getLastRowNum();

		// Rows after the column-name row with an empty first cell are skipped; every other row
		// becomes a price item.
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

		// A missing product name is reported but processing goes on, so resources are named with
		// whatever text the cell gives.
		if (xssfRootSheet.getRow(1) == null || xssfRootSheet.getRow(1).getCell(2) == null || cellToString(xssfRootSheet.getRow(1).getCell(2)).isEmpty()) {
			LOGGER.info("ERROR: product name does not exist in sheet " + xssfRootSheet.getSheetName());
			printToErrorWriterFile("ERROR: product name does not exist in sheet " + xssfRootSheet.getSheetName());
		} else {
			checkEmptySpace(xssfRootSheet.getRow(1).getCell(2));
		}

		// add the product name and its types
		productName = cellToString(xssfRootSheet.getRow(1).getCell(2));

		// The root product resource, named by the product name text as typed.
		Resource resource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ productName);

		modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, Application.Product));

		int numberOfRow = xssfRootSheet.getLastRowNum();

		int settingStart = -1;

		// Finds the row whose first cell reads "Settings" in any case; if several do, the last one
		// wins.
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

		// Without Settings, every row is a product property; with it, properties stop above the
		// marker and settings are read below it.
		if (settingStart == -1) {
			addToModelRootMaterialProduct(xssfRootSheet, resource, numberOfRow);

		} else {
			addToModelRootMaterialProduct(xssfRootSheet, resource, settingStart - 1);

			getSettingParameters(xssfRootSheet, settingStart, numberOfRow);

		}

		// Labels are read from columns 5 and 6 over the whole sheet, independent of the Settings
		// split.
		addToModelRootMaterialLabels(xssfRootSheet, resource, numberOfRow);

	}

	/**
	 * only process Rules Premis sheet when this sheet exists
	 * 
	 * @param xssfWorkbook
	 * @throws IOException
	 */
	private void processWithRulesPremis(XSSFWorkbook xssfWorkbook) throws IOException {

		// The Rules Premis sheet is optional; row 1 is its header and data starts at row 2.
		XSSFSheet xssfRulesPremis = xssfWorkbook.getSheet("Rules Premis");

		if (xssfRulesPremis == null) {
			return;
		}
		int numberOfColumn = getColumnNumberRulePremis(xssfRulesPremis.getRow(1));

		if (numberOfColumn < 0) {
			return;
		}

		int numberOfRows = xssfRulesPremis.getLastRowNum();

		// This stays null when no row has a product ID in column 0, and in that case
		// addProductsToRuleNoEntry is not called.
		Multimap<String, String> ruleToProduct = null;

		// useBomEntry comes from the Root Material sheet. Without BOM entries, rules link to
		// products directly, merged over all rows; with them, each row becomes its own BOM entry.
		if (!useBomEntry) {
			for (int i = 2; i <= numberOfRows; i++) {
				XSSFRow xssfRow = xssfRulesPremis.getRow(i);
				XSSFCell productId = xssfRow == null ? null : xssfRow.getCell(0);

				if (productId != null && !cellToString(productId).isEmpty()) {

					// collect the rules of all product rows
					Multimap<String, String> rowRuleToProduct = rulesPremisRowNoEntry(xssfRow, numberOfColumn);
					if (ruleToProduct == null) {
						ruleToProduct = rowRuleToProduct;
					} else {
						// Merging keeps every rule-product pair; HashMultimap drops pairs that
						// repeat.
						ruleToProduct.putAll(rowRuleToProduct);
					}

				}

			}

			if (ruleToProduct != null) {
				addProductsToRuleNoEntry(ruleToProduct);
			}

		} else {
			for (int i = 2; i <= numberOfRows; i++) {
				XSSFRow xssfRow = xssfRulesPremis.getRow(i);
				XSSFCell productId = xssfRow == null ? null : xssfRow.getCell(0);

				if (productId != null && !cellToString(productId).isEmpty()) {

					// Each product row becomes its own numbered entry, numbered by the row index.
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
		Set<Resource> rangeOfSelectable = null;

		Map<Set<RDFNode>, List<String>> rangeValueMap = new HashMap<>();
		List<Set<RDFNode>> rangeValues = new ArrayList<>();

		// process with selectable rules
		for (String value : ruleValues) {

			// Finds the range holding each selectable rule value. A value in several ranges is
			// reported and the first range is used; a value in none is skipped.
			Resource selectable = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
					+ value);
			// range of selectable rule
			rangeOfSelectable = modelImplementation.listStatements(null, Platform.includesSymbolicValue, selectable).mapWith(Statement.Util.getSubject)
					.toSet();

			if (rangeOfSelectable.size() > 1) {
				LOGGER.error("ERROR : selectable rule " + value + " is used in several ranges. May due to duplicated value ID");
				printToErrorWriterFile("ERROR : selectable rule " + value + " is used in several ranges. May due to duplicated value ID");
			} else if (rangeOfSelectable.size() == 0) {
				continue;
			}
			// The full value set of the range is the grouping key, so rule values from the same
			// range end up in one list.
			Set<RDFNode> rangeKey = modelImplementation.listStatements(Iterables.getFirst(rangeOfSelectable, null), Platform.includesSymbolicValue, (RDFNode) null)
					.mapWith(Statement.Util.getObject).toSet();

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
		// Removes the rule values from each range's set; what is left are the values that hide the
		// row. Range {Small, Medium, Large} with rules [Small, Medium] leaves [{Large}], and a
		// range whose values are all rules is dropped.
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
		// Rule columns 3 up to numberOfColumn are normalized and each mapped to the row's product
		// ID, taken as typed.
		Multimap<String, String> ruleToProduct = HashMultimap.create();

		XSSFCell productIdCell = xssfRow.getCell(0);
		String productId = cellToString(productIdCell);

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

		// Each remaining range value hides the whole characteristic; for "selectable if Small or
		// Medium" on the characteristic row, Large hides it.
		List<Set<RDFNode>> rangeValues = rangeValuesForSelectable(ruleValues);

		Resource charObjResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ charObj.getCharObjName());

		// Both branches add the same statements, for each value of rangeValues.
		if (charObj.getDataType().equalsIgnoreCase("choice")) {

			List<Resource> hiddenValues = new ArrayList<>();

			for (int i = charObj.getCharObjStart() + 1; i < charObj.getCharObjEnd(); i++) {
				if (xssfConfSheet.getRow(i) == null) continue;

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
		// The row's value is hidden by each other value in the ranges of its selectable rules, and
		// that value is hidden by the row's value in return, with the exceptions below.
		List<Set<RDFNode>> selectableRangeValues = rangeValuesForSelectable(selectableRuleValues);

		// for all selectable rule sets, hide the symbolic value, and skip the reverse hiding for the values at the intersection of selectable and
		// selected rules

		Resource valueObjResource = ResourceFactory.createResource("http://www.inmindcomputing.com/application/products/products-implementation.owl#"
				+ getValidName(cellToString(symbolicCell)));

		// The value's own multi-valued flag is checked once; the rule side's flag is checked per
		// range below.
		boolean charMultiValuedForObject = isCharMultiValued(modelImplementation, valueObjResource);

		// the commonString list holds the rule values used as both selected and selectable rules, i.e. the intersection of both rules; their range
		// values are excluded from the reverse hiding below
		List<String> commonString = new ArrayList<>();
		List<Set<RDFNode>> valuesToBeExcluded = new ArrayList<>();

		// Rules that are both selectable and selected for this row; their ranges' remaining values
		// must not be hidden back by this value.
		for (String str : selectableRuleValues) {
			if (selectedRuleValuesForValueID.contains(str)) {
				commonString.add(str);
			}
		}
		// Example: selectable [Small] and selected [Small] give excluded [{Medium, Large}]; Medium
		// and Large still hide the value, but the value does not hide them.
		valuesToBeExcluded = rangeValuesForSelectable(commonString);

		for (Set<RDFNode> rangeValue : selectableRangeValues) {

			List<RDFNode> rdfNodeList = new ArrayList<>(rangeValue);
			// All values in one set share a range and so a characteristic, so the first value
			// stands for the set.
			Resource testRule = rdfNodeList.get(0).asResource();
			// if both the value object and the rule are multi-valued, the value object does not hide the rule
			boolean charMultiValuedForRule = isCharMultiValued(modelImplementation, testRule);

			for (RDFNode rdfNode : rangeValue) {

				Resource asResource = rdfNode.asResource();

				// The forward hide is always added, even for values that are later excluded from
				// the reverse hide.
				modelImplementation.add(modelImplementation.createStatement(asResource, Platform.hidesSymbolicValue, valueObjResource));

				boolean unhide = unhideSymbolicValue(valuesToBeExcluded, rdfNode);
				if (unhide) {
					LOGGER.error("implement value of " + validId2OriginalId.get(getResourceLocalName(asResource)) + " is used for both selectable and selected "
							+ "columns in row of " + validId2OriginalId.get(getResourceLocalName(valueObjResource)));

					continue;
				}

				// When both characteristics are multi-valued the reverse hide is skipped, so both
				// values can be chosen together.
				if (charMultiValuedForObject && charMultiValuedForRule)
					continue;

				modelImplementation.add(modelImplementation.createStatement(valueObjResource, Platform.hidesSymbolicValue, asResource));
			}
		}

	}

	// depth first(DFS) topological sorting, visited[] is for recording current visited vertex in the path
	private List<Integer> TopologicalSort() {
		// Depth-first postorder pushed on a stack and popped into a list gives reverse postorder;
		// without cycles, each vertex comes before the vertices it reaches.
		Stack<Integer> stack = new Stack<>();

		boolean[] visited = new boolean[adjLists.length];
		for (int i = 0; i < adjLists.length; i++) {
			visited[i] = false;
		}

		// Every vertex starts a search if not yet visited, so disconnected parts are covered.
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

	private void topologicalSortUtil(int v, boolean[] visited, Stack<Integer> stack) {
		// A vertex is pushed only after all vertices reachable from it are pushed, which puts it
		// above them on the stack.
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
		// True when the value belongs to any excluded set.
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

		// Example: single-valued Color has Red and Blue, with Small selecting Red and Large
		// selecting Blue. If Small and Large are both values of single-valued Size, no warning
		// follows; if Large belonged to Finish instead, a warning follows.
		addToMultiMaps(theModel, characterToObject, objectToSubject);

		// for each characteristic, check whether its value is multi or single
		Set<String> characterSet = characterToObject.keySet();
		for (String character : characterSet) {

			// Multi-valued characteristics may hold several selected values, so only single-valued
			// ones are checked.
			if (!characterMultiValueMap.get(character)) {

				// for one single valued characteristic, get its all object values
				Set<String> objectUnderCharacter = (Set<String>) characterToObject.asMap().get(character);
				if (objectUnderCharacter.size() > 1) {

					// for the objects give above (which should be under one single valued characteristic), we check whether there
					// is a subject which may select multiple objects under one single valued characteristic
					Set<String> subjectSet = getSubjectSet(objectUnderCharacter, objectToSubject);

					// One rule selecting several values is already reported by
					// addToModelSelectedRule, so only several distinct rules count here.
					if (subjectSet.size() > 1) {

						// get characteristics for these subjects. If all subjects are under a single single-valued characteristic,
						// the single valued characteristic we have detected here does not have contradicting rules in this case.
						Set<String> subjectCharacterSet = getCharactersForSubjects(subjectSet);

						// When all those rules are values of one single-valued characteristic,
						// only one can be chosen at a time, so no conflict arises.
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

						// Each line lists the rules selecting one value, then that value, by
						// original ID.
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
		// Opens the error file in append mode after errorWriter was closed, adding the outcome
		// sentence at its end.
		BufferedWriter endWriter = new BufferedWriter(new FileWriter(filePath + relativePath + "/" + errorFileName, true));
		endWriter.write(finalSentence);

		endWriter.close();
	}


}
