package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Converts spreadsheet rows into product ontology resources.
public class XlsxToProductsConverterDynamicMerge {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);
    static final String NS_SEP = "#";
    static final String APP_SCHEMA = "http://www.productontology.example/application/application-schema.owl"+NS_SEP;
    static final String APP_IMPL_NS = "http://www.productontology.example/application/application-implementation.owl"+NS_SEP;
    static final String PROD_IMPL_NS = "http://www.productontology.example/application/products/products-implementation.owl"+NS_SEP;
    static final String PRODUCT_SCHEMA = "http://www.productontology.example/application/products/products-schema.owl"+NS_SEP;
    /**
     * This set holds the two-letter ISO 639 language codes known to the JVM. It is used to
     * recognise language tags in header cells.
     */
    private static final Set<String> languages = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));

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
    
    int bomErpMaterialCodeCol;
    int bomCpqProductECCIdCol;
    int bomSalesBomCol;
    int bomCategoryCol;
    int bomProductTypeCol;
    
    int bomExportToEccCol;
    int bomExportToCrmCol;
    List<Integer> bomCurrencyCol;
    List<Integer> bomCostCol;
    int bomKnowledgeBaseTypeCol;
    
    int bomAttributesStartCol;
    int bomTextStartCol;
    final int bomPropertyUriRow = 2;
    final int bomPropertyRow = 4;
    final int bomPropertyIndicatorRow = 1;
    final int bomPropertyTypeRow = 3;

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
    
    Model globalModel = ModelFactory.createDefaultModel();
    Model modelImplementation;
    Model modelSchema;
    List<String> confPrefixListForEnablement;
    String productName = null;
    String fileName = null;
    String generatedProductImplFileName = "product-generated-implementation.owl";
    String errorFileName = null;
    BufferedWriter errorWriter = null;
    BufferedWriter summaryFileWritter = null;
    String filePath;
    boolean createProductBom = true;
    String sapSystem;
    String client;
    Set<String> erpCodeSet;
    Set<String> duplicatedErpCodeSet;
    List<CharObject> confCharObjIndicator;
    Multimap<String, ResourceObject> currentFileResourceName;
    Multimap<String, ResourceObject> allFileResourceName = HashMultimap.create();
    Map<String, String> validId2OriginalId;
    Map<String, String> originalId2ValidId;
    Map<String, Integer> selectedNameToNum;
    Map<Integer, String> numToSelectedName;
    Map<String, String> valueObjectToCharacter;
    Map<String, Boolean> characterMultiValueMap;
    Vertex[] adjLists;
    Set<String> confSheetInvalidRules;

    String knowledgeBase;
    boolean useBomEntry;
    /**
     * Joins the parts of generated names.
     */
    String nameConnector = "_";
    String lineBreaker = "\r\n";
    /**
     * This suffix is appended to a product name to name its BOM resource.
     */
    String bomSuffix = "_BOM";
    DataFormatter df = new DataFormatter();
    String HEAD = "<?xml version=\"1.0\"?>\r\n\r\n\r\n<!DOCTYPE rdf:RDF [\r\n    <!ENTITY owl \"http://www.w3.org/2002/07/owl#\" >\r\n    <!ENTITY swrl \"http://www.w3.org/2003/11/swrl#\" >\r\n    <!ENTITY swrlb \"http://www.w3.org/2003/11/swrlb#\" >\r\n    <!ENTITY xsd \"http://www.w3.org/2001/XMLSchema#\" >\r\n    <!ENTITY afn \"http://jena.hpl.hp.com/ARQ/function#\" >\r\n    <!ENTITY rdfs \"http://www.w3.org/2000/01/rdf-schema#\" >\r\n    <!ENTITY xpath-fn \"http://www.w3.org/2005/xpath-functions#\" >\r\n    <!ENTITY rdf \"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" >\r\n    <!ENTITY ps \"http://www.productontology.example/platform/platform-schema.owl#\" >\r\n    <!ENTITY as \"http://www.productontology.example/application/application-schema.owl#\" >\r\n    <!ENTITY sec \"http://www.productontology.example/security/security-implementation.owl#\" >\r\n    <!ENTITY wi \"http://www.productontology.example/application/workItem-implementation.owl#\" >\r\n    <!ENTITY pcs \"http://www.productontology.example/application/products/products-schema.owl#\" >\r\n    <!ENTITY ai \"http://www.productontology.example/application/application-implementation.owl#\" >\r\n    <!ENTITY pci \"http://www.productontology.example/application/products/products-implementation.owl#\" >\r\n]>\r\n\r\n\r\n<rdf:RDF xmlns=\"http://www.productontology.example/application/products/products-rule.owl#\"\r\n     xml:base=\"http://www.productontology.example/application/products/products-rule.owl\"\r\n     xmlns:pci=\"http://www.productontology.example/application/products/products-implementation.owl#\"\r\n     xmlns:afn=\"http://jena.hpl.hp.com/ARQ/function#\"\r\n     xmlns:wi=\"http://www.productontology.example/application/workItem-implementation.owl#\"\r\n     xmlns:as=\"http://www.productontology.example/application/application-schema.owl#\"\r\n     xmlns:xpath-fn=\"http://www.w3.org/2005/xpath-functions#\"\r\n     xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\r\n     xmlns:swrl=\"http://www.w3.org/2003/11/swrl#\"\r\n     xmlns:ai=\"http://www.productontology.example/application/application-implementation.owl#\"\r\n     xmlns:pcs=\"http://www.productontology.example/application/products/products-schema.owl#\"\r\n     xmlns:sec=\"http://www.productontology.example/security/security-implementation.owl#\"\r\n     xmlns:owl=\"http://www.w3.org/2002/07/owl#\"\r\n     xmlns:swrlb=\"http://www.w3.org/2003/11/swrlb#\"\r\n     xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n     xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n     xmlns:ps=\"http://www.productontology.example/platform/platform-schema.owl#\">\r\n    <owl:Ontology rdf:about=\"http://www.productontology.example/application/products/@@@@@@_ONTOLOGY_URI_@@@@@@-rule.owl\">\r\n        <owl:versionInfo rdf:datatype=\"&xsd;string\">0.3</owl:versionInfo>\r\n        <rdfs:comment rdf:datatype=\"&xsd;string\">Copyright (c) 2013, Example Vendor. All rights reserved.\r\nEXV PROPRIETARY/CONFIDENTIAL. Use is subject to license terms.</rdfs:comment>\r\n         <owl:imports rdf:resource=\"http://www.productontology.example/application/products/products-implementation.owl\"/>\r\n    </owl:Ontology>\r\n\r\n";
    String END = "</rdf:RDF>";
    String relativePath = "/conf/ontology";

	
	private void addAttributionFactorToObject(XSSFRow row, Resource resource) throws IOException {
		// A negative column index means the sheet has no attribution factor column, so nothing is
		// read.
		if(confAttributionFactorCol<0){
			return;
		}
		String attributionFactor = cellToString(row.getCell(confAttributionFactorCol));
		if (attributionFactor != null && ! attributionFactor.isEmpty()) {
			// The cell text is stored as an xsd:decimal literal as it is, without checking that it
			// parses as a number.
			modelImplementation.add(resource, Application.attributionFactor, attributionFactor, XSDDatatype.XSDdecimal);
		}
		
	}

	private void addCategoryOntology(Resource category, String objectId) {
		modelImplementation.add(modelImplementation.createStatement(category, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(category, RDF.type, Application.ProductCategory));
		// The object id also serves as the English label, the object id and the object name.
		Literal literal = modelImplementation.createLiteral(objectId, "en");
		modelImplementation.add(modelImplementation.createStatement(category, RDFS.label, literal));
		addToResourceObjectId(category,objectId,modelImplementation);
		addToResourceObjectName(category,objectId,modelImplementation);
		// Every category created here hangs directly under the root category.
		modelImplementation.add(modelImplementation.createStatement(category, Application.productCategoryContainedBy, Application.RootProductCategory));
	}

	

	private void addComponentToObject(XSSFRow row, Resource resource) throws IOException {
		String componentData = cellToString(row.getCell(confComponentSelectionCol));
		if (componentData != null && ! componentData.isEmpty()) {
			String[] componentValues = componentData.split(",");
			for (String componentValue : componentValues) {				
				// All spaces are removed, not just leading and trailing ones, so "A 1, B2" yields
				// the codes A1 and B2. Empty pieces such as those from ",," are skipped.
				componentValue = componentValue.replaceAll(" ", "");
				if (componentValue.isEmpty()) continue;
				Resource bom = null;
				if(createProductBom){
					// A component code that is not a known ERP code is still linked. It is
					// declared as a NamedIndividual here so that the link does not point at an
					// undeclared resource. Known codes are declared when their BOM row is
					// processed.
					if(! erpCodeSet.contains(componentValue)){
						LOGGER.error("erpCodeSet does not contain component value : "+componentValue);
						bom = ResourceFactory.createResource(PROD_IMPL_NS+componentValue);
						modelImplementation.add(modelImplementation.createStatement(bom, RDF.type, OWL2.NamedIndividual));
					}else{
						bom = ResourceFactory.createResource(PROD_IMPL_NS+componentValue);						
					}					
				}else{
					// This returns from the whole method, not just this loop pass. Without both
					// the system and the client, no component URI can be built, so the remaining
					// components in the cell are dropped too.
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
		// A negative column index means this emitter column is absent in the sheet.
		if (propertyColumn < 0)
			return;
		// The property URI is taken from the header row in the same column, so each emitter column
		// defines its own property.
		String propertyUri = cellToString(propertyUriRow.getCell(propertyColumn));		
		Property property = ResourceFactory.createProperty(propertyUri);
		String emitter= cellToString(row.getCell(propertyColumn));
		if (emitter != null && ! emitter.isEmpty()) {
			modelImplementation.add(resource, property, emitter, XSDDatatype.XSDdecimal);
		}
	}
	
	private void addKnowledgeBaseOntology(Resource kbName, String objectId) {
		modelImplementation.add(modelImplementation.createStatement(kbName, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(kbName, RDF.type, Application.KnowledgeBase));
		// Every knowledge base created here is given the fixed type "IMC".
		String kbType ="IMC";
		addToResourceKbType(kbName,kbType,modelImplementation);
		addToResourceObjectId(kbName,objectId,modelImplementation);
		addToResourceObjectName(kbName,objectId,modelImplementation);
	}
	

	private void addProductsToRuleNoEntry(Multimap<String, String> ruleToProduct) throws IOException {
		// With no ERP codes collected there are no product resources to link, so nothing is added.
		if(erpCodeSet.isEmpty()) return;
		Resource bom = null;
		if(createProductBom){

			// Each rule gets one hasProduct link per product mapped to it in the multimap.
			// Duplicate pairs collapse because the model stores statements as a set.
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
			// The entry name is built from the product name and the row index minus 2. For product
			// "P1" at row index 5 this gives P1_BE_3, so the same row always maps to the same
			// entry resource.
			Resource bomEntryName= ResourceFactory.createResource(PROD_IMPL_NS+productName+"_BE_"+(i-2));
			modelImplementation.add(modelImplementation.createStatement(bomEntryName, RDF.type, OWL2.NamedIndividual));			
			modelImplementation.add(modelImplementation.createStatement(bomEntryName, RDF.type, Application.BOMEntry));
			
			// All entries of a product attach to the single resource named after the product with
			// the BOM suffix, for example P1_BOM.
			Resource bomResource = ResourceFactory.createResource(PROD_IMPL_NS+productName+bomSuffix);
			modelImplementation.add(modelImplementation.createStatement(bomResource, Application.includesBOMEntry, bomEntryName));
			addToRulePremisBomEntryProduct(xssfRow, bomEntryName);
			
			addToRulePremisBomEntryQuantity(xssfRow, bomEntryName);
			addToRulePremisBomEntryPosition(xssfRow, bomEntryName);			

			// Columns 0 to 2 hold the entry's product, quantity and position, which are read just
			// above. Every later column up to numberOfColumn may name a rule that uses this entry;
			// empty cells are skipped.
			for(int j=3;j<numberOfColumn;j++){
				XSSFCell cell = xssfRow.getCell(j);
				String rule = getValidName(cellToString(cell));
				if (rule == null || rule.isEmpty()) continue;				 
				
				Resource createResource = ResourceFactory.createResource(PROD_IMPL_NS+rule);		
				modelImplementation.add(modelImplementation.createStatement(createResource, Application.usesBOMEntry, bomEntryName));
			}
	}

	private void addTextToObject(Resource resource, XSSFRow xssfRow, List<TextObject> textObjIndicator, Model theModel) throws IOException {
		
		for (TextObject textObj : textObjIndicator){
			Property property = textObj.getProperty();
			int startCol = textObj.getStartCol();
			int endCol = textObj.getEndCol();
			List<String> textTypeList = textObj.getTextTypeIndicator();
			int sequence = 0;		
			// Columns from startCol up to but not including endCol hold one language variant each.
			// textTypeList must have at least endCol minus startCol entries, because sequence
			// indexes it in step with the column.
			for(int i = startCol; i<endCol;i++){
				XSSFCell cell = xssfRow.getCell(i);
				// An empty or missing cell is not written. It is handed to checkLabel together
				// with its language tag instead.
				if (cell == null || cellToString(cell).isEmpty()){
					checkLabel(cell,property, textTypeList.get(sequence));
	
				}else{
					// The language tag comes from the header indicator for this column, so each
					// column produces a literal tagged with its own language.
					Literal literal = theModel.createLiteral(cellToString(cell), textTypeList.get(sequence));
					theModel.add(theModel.createStatement(resource, property, literal));
				}
				sequence++;
			}
		}
	}	

	private void addToBomCurrencyAndCost(Resource erpResource, String erpCode,
			XSSFRow xssfRow) throws IOException {
		
		// A count mismatch is only reported, and processing goes on. The loop below pairs the
		// currency and cost columns by position.
		if (bomCurrencyCol.size() != bomCostCol.size()){
			LOGGER.error("ERROR : the number of currency is not equal to the number of cost in sheet "+xssfRow.getSheet().getSheetName());
			printToErrorWriterFile("ERROR : the number of currency is not equal to the number of cost in sheet "+xssfRow.getSheet().getSheetName());
		}
		for (int i =0; i< bomCurrencyCol.size();i++){
			String currency = cellToString(xssfRow.getCell(bomCurrencyCol.get(i)));
			String cost = cellToString(xssfRow.getCell(bomCostCol.get(i)));
			// A row without a currency in a pair produces no price item for that pair. A missing
			// cost is reported, but the price item is still created.
			if (currency == null || currency.isEmpty()) continue;
			if (cost == null || cost.isEmpty()){
				LOGGER.error("ERROR : There is no cost value for price item in row "+(xssfRow.getRowNum()+1)
						+" in sheet "+xssfRow.getSheet().getSheetName());
				printToErrorWriterFile("ERROR : There is no cost value for price item in row "+(xssfRow.getRowNum()+1)
						+" in sheet "+xssfRow.getSheet().getSheetName());
						
			}
			// The price item URI combines the ERP code and the currency, for example
			// Price-M100-EUR. This keeps one price item per product and currency, and repeated
			// rows reuse it.
			Resource priceItemResource = ResourceFactory.createResource(PROD_IMPL_NS+"Price-"+erpCode+"-"+currency);
			modelImplementation.add(modelImplementation.createStatement(erpResource, Application.includesPriceItem, priceItemResource));	
			addToBomPriceItem(currency, cost, priceItemResource);					
		}
	}

	private Resource addToBomErpResource(String erpCode, XSSFRow xssfRow)
			throws IOException {
		Resource erpResource = ResourceFactory.createResource(PROD_IMPL_NS+erpCode);
		String salesBOM = cellToString(xssfRow.getCell(bomSalesBomCol));
		modelImplementation.add(modelImplementation.createStatement(erpResource, RDF.type, OWL2.NamedIndividual));			
		modelImplementation.add(modelImplementation.createStatement(erpResource, RDF.type, Application.Product));	
		// An object name is only added when the sales BOM cell has text. The ERP id, BOM flag,
		// classification and active status are always set.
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
		String cellContent = cellToString(xssfRow.getCell(bomExportToCrmCol));
		// An empty cell leaves the export flag unset instead of writing an empty value.
		if (cellContent == null || cellContent.isEmpty())return;
		addToResourceExportToCRM(erpResource,cellContent,modelImplementation);
		
	}

	private void addToBomExportToECC(Resource erpResource, XSSFRow xssfRow) throws IOException {
		String cellContent = cellToString(xssfRow.getCell(bomExportToEccCol));
		// An empty cell leaves the export flag unset instead of writing an empty value.
		if (cellContent == null || cellContent.isEmpty())return;
		addToResourceExportToERP(erpResource,cellContent,modelImplementation);
		
	}

	private void addToBomKbAttribute(String erpCode, XSSFRow xssfRow, List<AttributeObject> attributeObjIndicator, Model theModel) throws IOException {
		// KB attributes are stored on a separate resource named after the ERP code with a "-KB"
		// suffix, not on the product resource itself.
		Resource erpCodeKb = ResourceFactory.createResource(PROD_IMPL_NS+erpCode+"-KB");
		
		for (AttributeObject attributeObj : attributeObjIndicator){
			int column = attributeObj.getColumNumber();
			XSSFCell cell = xssfRow.getCell(column);
			String cellContent = cellToString(cell);
			if (cellContent == null || cellContent.isEmpty()) continue;
			RDFNode defValue = null;
			String dataType = attributeObj.getTypeIndicator();
			// The type header is matched case-insensitively. Boolean cell text is lowercased so
			// that values such as "TRUE" form a valid xsd:boolean literal.
			if (dataType.equalsIgnoreCase("decimal")){
				defValue = theModel.createTypedLiteral(cellContent, XSDDatatype.XSDdecimal);
			}else if (dataType.equalsIgnoreCase("int")){
				defValue = theModel.createTypedLiteral(cellContent, XSDDatatype.XSDinteger);
			}else if (dataType.equalsIgnoreCase("char")){
				defValue = theModel.createTypedLiteral(cellContent, XSDDatatype.XSDstring);
			}else if (dataType.equalsIgnoreCase("boolean")){
				defValue = theModel.createTypedLiteral(cellContent.toLowerCase(), XSDDatatype.XSDboolean);
			}else{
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
		modelImplementation.add(modelImplementation.createStatement(priceItemResource, RDF.type, OWL2.NamedIndividual));
		modelImplementation.add(modelImplementation.createStatement(priceItemResource, RDF.type, Application.PriceItem));			
		addToResourcePriceItemBaseAmount(priceItemResource,cost,modelImplementation);
		addToResourceBaseCurrency(priceItemResource,currency,modelImplementation);
		// Price items built from BOM rows are always of the list price type.
		addToResourcePriceItemType(priceItemResource,Application.ListPriceItemType,modelImplementation);
	}

}
