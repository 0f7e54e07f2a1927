/*
 * Reads every .xlsx workbook in the "excels" folder below a base path and writes two ontology
 * files per workbook into the ontology folder: a schema file and a rule file. The schema is built
 * as Jena statements in one static model. Only sheets whose top-left cell reads "Class name" are
 * read; for each, processWithConfigSheet finds group rows and characteristic row spans, and the
 * addToModel methods turn them into statements. The rule file is written as RDF/XML text from
 * template strings, with one SWRL rule per value row that names a component. It reads
 * sheetCharObjs, which only the schema step fills, so convert must run the schema step before the
 * rule step for each workbook. The fields fileName and filePath carry the current workbook name
 * and base path between these calls.
 */
package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts XLS representations of knowledge bases into OWL schema files.
 * 
 * Every sheet whose first cell reads 'Class name' defines a knowledge base.
 * From such a sheet, groups are extracted into Group individuals, the
 * characteristics form Datatype/Object properties (object properties for
 * enumerable 'choice' characteristics) and value objects are created for the
 * enumerable characteristics.
 */

public class XlsToKBConverter
{

	/**
	 * Local definitions.
	 */

	private static final Logger LOGGER = LoggerFactory.getLogger(XlsToKBConverter.class);

	/**
	 * One model shared by all instances and all workbooks; every addToModel method adds to it, and
	 * convertToProductsSchema wraps it in an OntModel to write it out.
	 */
	static Model model = ModelFactory.createDefaultModel();
	/**
	 * Namespaces/prefixes.
	 */

	static final String NS_SEP = "#";
	static final String APP_SCHEMA = "http://www.kb-platform.example/application/application-schema.owl" + NS_SEP;
	static final String APP_IMPL_NS = "http://www.kb-platform.example/application/application-implementation.owl" + NS_SEP;
	/**
	 * Prefix for individuals: value objects and the default values of choice characteristics,
	 * which the rule templates reach through the &pci; entity.
	 */
	static final String PROD_IMPL_NS = "http://www.kb-platform.example/application/products/products-implementation.owl" + NS_SEP;
	/**
	 * Prefix for the knowledge-base classes, the "Group" individuals and the characteristic
	 * properties, reached in rules through the &pcs; entity.
	 */
	static final String PRODUCT_SCHEMA = "http://www.kb-platform.example/application/products/products-schema.owl" + NS_SEP;

	
	/**
	 * Column indexes.
	 */

	final int groupNameCol = 0;
	/**
	 * The English label columns share their index with the name column (0 for groups, 1 for
	 * characteristics, 6 for values), so the English label is the name cell as typed; all German
	 * labels come from column 20.
	 */
	final int groupNameLabelEnCol = 0;
	final int groupNameLabelDeCol = 20;
	final int charLabelCol = 1;
	final int charValueLabelEnCol = 1;
	final int charValueLabelDeCol = 20;
	final int dataTypeCol = 2;
	final int inputMandatoryCol = 3;
	final int enumerableIndicatorCol = 4;
	/**
	 * Column 5 only marks which value row is the default; getCharObjDefaultValue takes the value
	 * itself from column 6 of that row.
	 */
	final int defaultIndicatorCol = 5;
	final int valueObjLabelCol = 6;
	/**
	 * Column 7 holds the component a value row selects; writeToFile writes a rule only for value
	 * rows where this cell is non-empty.
	 */
	final int componentSelectionCol = 7;
	final int valueObjectLabelEnCol = 6;
	final int valueObjectLabelDeCol = 20;
	
	/**
	 * Name of the workbook being converted, with spaces replaced by underscores; convert sets it,
	 * and the schema, rule and header steps derive their output names from it.
	 */
	String fileName;
	/**
	 * Base folder given to convert; the output folders "/conf/ontology/" and "/conf/" are resolved
	 * below it.
	 */
	String filePath;
	final Map<String, String> namespaces = Maps.newHashMap();

	final Map<String, String> propertyMapping = Maps.newHashMap();

	final Map<Node, RDFDatatype> propertyRangeMapping = Maps.newHashMap();

	// product names that replace component values when rules are written
	Map<String, String> hashMap = new HashMap<String, String>();

	/**
	 * Connectors that joint two strings to form a valid name
	 */
	String nameConnector = "_";
	/**
	 * Characteristics of the sheet processed most recently; it is replaced for each sheet, and the
	 * per-sheet lists are kept in sheetCharObjs.
	 */
	List<CharObject> charObjIndicator = new ArrayList<CharObject>();
	// each knowledge base sheet of the workbook with its characteristic objects, for the rules
	Map<XSSFSheet, List<CharObject>> sheetCharObjs = new LinkedHashMap<XSSFSheet, List<CharObject>>();
	Map<String, String> erpCodes = new HashMap<String, String>();

	/**
	 * RDF/XML prolog of the rule file. The entity declarations let the templates below write
	 * &pci;, &pcs;, &as; and so on; writeToFile replaces the ONTOLOGY_URI placeholder with the
	 * workbook name without its extension.
	 */
	String HEAD = "<?xml version=\"1.0\"?>\r\n" + "\r\n" + "\r\n" + "<!DOCTYPE rdf:RDF [\r\n"
			+ "    <!ENTITY owl \"http://www.w3.org/2002/07/owl#\" >\r\n"
			+ "    <!ENTITY swrl \"http://www.w3.org/2003/11/swrl#\" >\r\n"
			+ "    <!ENTITY swrlb \"http://www.w3.org/2003/11/swrlb#\" >\r\n"
			+ "    <!ENTITY xsd \"http://www.w3.org/2001/XMLSchema#\" >\r\n"
			+ "    <!ENTITY afn \"http://jena.hpl.hp.com/ARQ/function#\" >\r\n"
			+ "    <!ENTITY rdfs \"http://www.w3.org/2000/01/rdf-schema#\" >\r\n"
			+ "    <!ENTITY xpath-fn \"http://www.w3.org/2005/xpath-functions#\" >\r\n"
			+ "    <!ENTITY rdf \"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" >\r\n"
			+ "    <!ENTITY ps \"http://www.kb-platform.example/platform/platform-schema.owl#\" >\r\n"
			+ "    <!ENTITY as \"http://www.kb-platform.example/application/application-schema.owl#\" >\r\n"
			+ "    <!ENTITY sec \"http://www.kb-platform.example/security/security-implementation.owl#\" >\r\n"
			+ "    <!ENTITY wi \"http://www.kb-platform.example/application/workItem-implementation.owl#\" >\r\n"
			+ "    <!ENTITY pcs \"http://www.kb-platform.example/application/products/products-schema.owl#\" >\r\n"
			+ "    <!ENTITY ai \"http://www.kb-platform.example/application/application-implementation.owl#\" >\r\n"
			+ "    <!ENTITY pci \"http://www.kb-platform.example/application/products/products-implementation.owl#\" >\r\n"
			+ "]>\r\n" + "\r\n" + "\r\n"
			+ "<rdf:RDF xmlns=\"http://www.kb-platform.example/application/products/products-rule.owl#\"\r\n"
			+ "     xml:base=\"http://www.kb-platform.example/application/products/products-rule.owl\"\r\n"
			+ "     xmlns:pci=\"http://www.kb-platform.example/application/products/products-implementation.owl#\"\r\n"
			+ "     xmlns:afn=\"http://jena.hpl.hp.com/ARQ/function#\"\r\n"
			+ "     xmlns:wi=\"http://www.kb-platform.example/application/workItem-implementation.owl#\"\r\n"
			+ "     xmlns:as=\"http://www.kb-platform.example/application/application-schema.owl#\"\r\n"
			+ "     xmlns:xpath-fn=\"http://www.w3.org/2005/xpath-functions#\"\r\n"
			+ "     xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\r\n"
			+ "     xmlns:swrl=\"http://www.w3.org/2003/11/swrl#\"\r\n"
			+ "     xmlns:ai=\"http://www.kb-platform.example/application/application-implementation.owl#\"\r\n"
			+ "     xmlns:pcs=\"http://www.kb-platform.example/application/products/products-schema.owl#\"\r\n"
			+ "     xmlns:sec=\"http://www.kb-platform.example/security/security-implementation.owl#\"\r\n"
			+ "     xmlns:owl=\"http://www.w3.org/2002/07/owl#\"\r\n"
			+ "     xmlns:swrlb=\"http://www.w3.org/2003/11/swrlb#\"\r\n"
			+ "     xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n"
			+ "     xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n"
			+ "     xmlns:ps=\"http://www.kb-platform.example/platform/platform-schema.owl#\">\r\n"
			+ "    <owl:Ontology rdf:about=\"http://www.kb-platform.example/application/products/@@@@@@_ONTOLOGY_URI_@@@@@@-rule.owl\">\r\n"
			+ "        <owl:versionInfo rdf:datatype=\"&xsd;string\">0.3</owl:versionInfo>\r\n"
			+ "        <rdfs:comment rdf:datatype=\"&xsd;string\">Copyright (c) 2013, Example Vendor. All rights reserved.\r\n"
			+ "EXV PROPRIETARY/CONFIDENTIAL. Use is subject to license terms.</rdfs:comment>\r\n"
			+ "         <owl:imports rdf:resource=\"http://www.kb-platform.example/application/products/products-implementation.owl\"/>\r\n"
			+ "    </owl:Ontology>\r\n" + "\r\n";

	/**
	 * Declares the three SWRL variables that every rule uses: si for the sales item, bom for the
	 * BOM item and ci for the config item.
	 */
	String VARIABLES = "    <rdf:Description rdf:about=\"urn:swrl#si\">\r\n"
			+ "        <rdf:type rdf:resource=\"&swrl;Variable\"/>\r\n" + "    </rdf:Description>\r\n"
			+ "    <rdf:Description rdf:about=\"urn:swrl#bom\">\r\n"
			+ "        <rdf:type rdf:resource=\"&swrl;Variable\"/>\r\n" + "    </rdf:Description>\r\n"
			+ "    <rdf:Description rdf:about=\"urn:swrl#ci\">\r\n"
			+ "        <rdf:type rdf:resource=\"&swrl;Variable\"/>\r\n" + "    </rdf:Description>\r\n\r\n";

	/**
	 * Opening of one swrl:Imp. Its body is a nested rdf:first/rdf:rest list, and the text stops
	 * inside the innermost rdf:first, where writeToFile inserts an atom-type line and an argument2
	 * line before RULE_02 closes it. Read in list order, the body is SalesItem(si),
	 * includesBOMItem(si, bom), includesConfigItem(si, ci) and then the characteristic atom on ci.
	 */
	String RULE_01 = "    <rdf:Description>\r\n" + "        <rdf:type rdf:resource=\"&swrl;Imp\"/>\r\n"
			+ "        <swrl:body>\r\n" + "            <rdf:Description>\r\n"
			+ "                <rdf:type rdf:resource=\"&swrl;AtomList\"/>\r\n"
			+ "                <rdf:rest>\r\n" + "                    <rdf:Description>\r\n"
			+ "                        <rdf:type rdf:resource=\"&swrl;AtomList\"/>\r\n"
			+ "                        <rdf:first>\r\n"
			+ "                            <rdf:Description>\r\n"
			+ "                                <rdf:type rdf:resource=\"&swrl;IndividualPropertyAtom\"/>\r\n"
			+ "                                <swrl:propertyPredicate rdf:resource=\"&as;includesBOMItem\"/>\r\n"
			+ "                                <swrl:argument2 rdf:resource=\"urn:swrl#bom\"/>\r\n"
			+ "                                <swrl:argument1 rdf:resource=\"urn:swrl#si\"/>\r\n"
			+ "                            </rdf:Description>\r\n"
			+ "                        </rdf:first>\r\n"
			+ "                        <rdf:rest>\r\n"
			+ "                            <rdf:Description>\r\n"
			+ "                                <rdf:type rdf:resource=\"&swrl;AtomList\"/>\r\n"
			+ "                                <rdf:rest>\r\n"
			+ "                                    <rdf:Description>\r\n"
			+ "                                        <rdf:type rdf:resource=\"&swrl;AtomList\"/>\r\n"
			+ "                                        <rdf:rest rdf:resource=\"&rdf;nil\"/>\r\n"
			+ "                                        <rdf:first>\r\n"
			+ "                                            <rdf:Description>\r\n";

	/**
	 * Atom type used for choice characteristics, whose argument2 is an individual resource.
	 */
	String individualValuedPropertyAtom = "                                                <rdf:type rdf:resource=\"&swrl;IndividualPropertyAtom\"/>\r\n";

	/**
	 * Atom type used for boolean, int, decimal and char characteristics, whose argument2 is a
	 * typed literal.
	 */
	String datavaluedPropertyAtom = "                                                <rdf:type rdf:resource=\"&swrl;DatavaluedPropertyAtom\"/>\r\n";

	/**
	 * Line templates for argument2, one per data type; the CHARACTERISTIC_VALUE placeholder takes
	 * either the value-object reference (choice) or the literal text.
	 */
	String LINE_FOR_CHOICE = "                                                <swrl:argument2 rdf:resource=\"@@@@@@_CHARACTERISTIC_VALUE_@@@@@@\"/>\r\n";
	String LINE_FOR_BOOLEAN = "                                                <swrl:argument2 rdf:datatype=\"&xsd;boolean\">@@@@@@_CHARACTERISTIC_VALUE_@@@@@@</swrl:argument2>\r\n";
	String LINE_FOR_INT = "                                                <swrl:argument2 rdf:datatype=\"&xsd;int\">@@@@@@_CHARACTERISTIC_VALUE_@@@@@@</swrl:argument2>\r\n";
	String LINE_FOR_DECIMAL = "                                                <swrl:argument2 rdf:datatype=\"&xsd;decimal\">@@@@@@_CHARACTERISTIC_VALUE_@@@@@@</swrl:argument2>\r\n";
	String LINE_FOR_CHAR = "                                                <swrl:argument2 rdf:datatype=\"&xsd;string\">@@@@@@_CHARACTERISTIC_VALUE_@@@@@@</swrl:argument2>\r\n";

	/**
	 * Closes the innermost atom and the rest of the body, then writes the head hasProduct(bom,
	 * product). The CHARACTERISTIC_URI and PRODUCT_URI placeholders are replaced for each rule.
	 */
	String RULE_02 = "                                                <swrl:propertyPredicate rdf:resource=\"@@@@@@_CHARACTERISTIC_URI_@@@@@@\"/>\r\n"
			+ "                                                <swrl:argument1 rdf:resource=\"urn:swrl#ci\"/>\r\n"
			+ "                                            </rdf:Description>\r\n"
			+ "                                        </rdf:first>\r\n"
			+ "                                    </rdf:Description>\r\n"
			+ "                                </rdf:rest>\r\n"
			+ "                                <rdf:first>\r\n"
			+ "                                    <rdf:Description>\r\n"
			+ "                                        <rdf:type rdf:resource=\"&swrl;IndividualPropertyAtom\"/>\r\n"
			+ "                                        <swrl:propertyPredicate rdf:resource=\"&as;includesConfigItem\"/>\r\n"
			+ "                                        <swrl:argument2 rdf:resource=\"urn:swrl#ci\"/>\r\n"
			+ "                                        <swrl:argument1 rdf:resource=\"urn:swrl#si\"/>\r\n"
			+ "                                    </rdf:Description>\r\n"
			+ "                                </rdf:first>\r\n"
			+ "                            </rdf:Description>\r\n"
			+ "                        </rdf:rest>\r\n"
			+ "                    </rdf:Description>\r\n"
			+ "                </rdf:rest>\r\n"
			+ "                <rdf:first>\r\n"
			+ "                    <rdf:Description>\r\n"
			+ "                        <rdf:type rdf:resource=\"&swrl;ClassAtom\"/>\r\n"
			+ "                        <swrl:classPredicate rdf:resource=\"&as;SalesItem\"/>\r\n"
			+ "                        <swrl:argument1 rdf:resource=\"urn:swrl#si\"/>\r\n"
			+ "                    </rdf:Description>\r\n" + "                </rdf:first>\r\n"
			+ "            </rdf:Description>\r\n" + "        </swrl:body>\r\n" + "        <swrl:head>\r\n"
			+ "            <rdf:Description>\r\n" + "                <rdf:type rdf:resource=\"&swrl;AtomList\"/>\r\n"
			+ "                <rdf:rest rdf:resource=\"&rdf;nil\"/>\r\n"
			+ "                <rdf:first>\r\n"
			+ "                    <rdf:Description>\r\n"
			+ "                        <rdf:type rdf:resource=\"&swrl;IndividualPropertyAtom\"/>\r\n"
			+ "                        <swrl:propertyPredicate rdf:resource=\"&as;hasProduct\"/>\r\n"
			+ "                        <swrl:argument2 rdf:resource=\"@@@@@@_PRODUCT_URI_@@@@@@\"/>\r\n"
			+ "                        <swrl:argument1 rdf:resource=\"urn:swrl#bom\"/>\r\n"
			+ "                    </rdf:Description>\r\n" + "                </rdf:first>\r\n"
			+ "            </rdf:Description>\r\n" + "        </swrl:head>\r\n" + "    </rdf:Description>\r\n";

	/**
	 * Closes rdf:RDF; it is written once, after every rule of every sheet.
	 */
	String END = "</rdf:RDF>";

	/**
	 * Output folder below filePath for both generated .owl files; convert also hands this folder
	 * to AddProductsToFiles.
	 */
	String relativePath = "/conf/ontology/";
	/**
	 * Creates a Characteristic Object
	 * 
	 * @param xssfConfSheet
	 *            Excel worksheet
	 * @param charObj
	 *            Characteristic Object, which contains group, knowledge base and
	 *            start/end locations.
	 */
	private void addToModelCharObject(final XSSFSheet xssfConfSheet, final CharObject charObj, final String knowledgeBase)
			throws IOException {
		Literal literalEN = null;
		Literal literalDE = null;

		Literal literalInputMandatory = null;
		Literal literalSequenceID = null;
		Literal literalEnumerable = null;

		// The name, group, sequence, type and default come from the CharObject that
		// getCharObjIndicator built. Labels and the mandatory flag are read from the
		// characteristic's own row (charObjStart).
		final String charObjName = charObj.getCharObjName();
		final String groupName = charObj.getGroupName();
		final int sequenceID = charObj.getSequenceID();
		final String dataType = charObj.getDataType();
		XSSFRow row = xssfConfSheet.getRow(charObj.getCharObjStart());
		// Column 1 is also the name column, so the English label is the raw name from before
		// getValidName and the knowledge-base prefix.
		final String labelDE = cellToString(row.getCell(charValueLabelDeCol));

		final String labelEN = cellToString(row.getCell(charValueLabelEnCol));
		final String inputMandatory = cellToString(row.getCell(inputMandatoryCol)); // default
																					// is
																					// False

		/**
		 * Creates property for the characteristics.
		 */
		Resource resource = null;
		Statement statement = null;
		Resource classResource = null;
		Resource rangeResource = null;

		// The property URI is PRODUCT_SCHEMA plus the composed name, for example
		// "Pump_Motor_type", or "hasPump_Motor_type" for a choice characteristic that has a
		// default.
		resource = Utils.createResource(PRODUCT_SCHEMA + charObjName);

		if (labelEN != null && !labelEN.isEmpty()) {
			literalEN = model.createLiteral(labelEN, "en");
			statement = model.createStatement(resource, RDFS.label, literalEN);
			model.add(statement);
		} else {
			LOGGER.info("the English label for characteristic object is empty in row "
					+ (charObj.getCharObjStart() + 1) + " in configuration sheet");
		}

		if (labelDE != null && !labelDE.isEmpty()) {
			literalDE = model.createLiteral(labelDE, "de");
			statement = model.createStatement(resource, RDFS.label, literalDE);
			model.add(statement);
		}

		// Any non-empty text in column 3 counts as mandatory, even "no" or "false"; only an empty
		// or missing cell gives false.
		if (inputMandatory == null || inputMandatory.isEmpty()) {
			literalInputMandatory = model.createTypedLiteral(false, XSDDatatype.XSDboolean);
		} else {
			literalInputMandatory = model.createTypedLiteral(true, XSDDatatype.XSDboolean);
		}
		statement = model.createStatement(resource, Platform.mandatory, literalInputMandatory);
		model.add(statement);

		literalSequenceID = model.createTypedLiteral(sequenceID, XSDDatatype.XSDint);
		statement = model.createStatement(resource, Platform.sequenceID, literalSequenceID);
		model.add(statement);

		// Every characteristic is declared functional, including one with an unsupported data
		// type.
		statement = model.createStatement(resource, RDF.type, OWL2.FunctionalProperty);
		model.add(statement);

		// Choice characteristics become object properties under Platform.has. Their range class is
		// created with the same URI as the property, so that URI is typed both as a property and
		// as an OWL class, and addToModelValueObject types each value individual with it.
		if (dataType.equalsIgnoreCase("choice")) {
			statement = model.createStatement(resource, RDF.type, OWL2.ObjectProperty);
			model.add(statement);
		
			rangeResource = Utils.createResource(PRODUCT_SCHEMA + charObjName);
			statement = model.createStatement(resource, RDFS.range, rangeResource);
			model.add(statement);

			statement = model.createStatement(resource, RDFS.subPropertyOf, Platform.has);
			model.add(statement);

			// The default is stored as a resource. getCharObjIndicator already composed its name
			// as charObjName + "_" + the valid value name, the same pattern addToModelValueObject
			// uses for the value's URI, so the two refer to the same individual.
			if (charObj.getDefaultValue() != null) {
				final Resource defaultValue = Utils.createResource(PROD_IMPL_NS + charObj.getDefaultValue());
				statement = model.createStatement(resource, Platform.defaultValue, defaultValue);
				model.add(statement);
			}
			
			classResource = Utils.createResource(PRODUCT_SCHEMA + charObjName);
			statement = model.createStatement(classResource, RDF.type, OWL2.Class);
			model.add(statement);
			statement = model.createStatement(classResource, RDFS.subClassOf, Platform.Attribution);
			model.add(statement);
			
			// The enumerable flag is true only for choice; the four literal types set false, and
			// an unsupported type leaves it null, so no enumerable statement is added for it.
			literalEnumerable = model.createTypedLiteral(true, XSDDatatype.XSDboolean);
		} else {

			// Each literal type maps to its XSD range and types its default with the same
			// datatype; for example, an int default "5" becomes "5"^^xsd:int.
			if (dataType.equalsIgnoreCase("boolean")) {
				rangeResource = Utils.createResource(XSDDatatype.XSDboolean.getURI());

				if (charObj.getDefaultValue() != null) {
					final Literal defValue = model.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDboolean);
					statement = model.createStatement(resource, Platform.defaultValue, defValue);
					model.add(statement);
				}
				
				literalEnumerable = model.createTypedLiteral(false, XSDDatatype.XSDboolean);
			} else if (dataType.equalsIgnoreCase("int")) {
				rangeResource = Utils.createResource(XSDDatatype.XSDint.getURI());
				
				if (charObj.getDefaultValue() != null) {
					final Literal defValue = model.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDint);
					statement = model.createStatement(resource, Platform.defaultValue, defValue);
					model.add(statement);
				}
				
				literalEnumerable = model.createTypedLiteral(false, XSDDatatype.XSDboolean);
			} else if (dataType.equalsIgnoreCase("decimal")) {
				rangeResource = Utils.createResource(XSDDatatype.XSDdecimal.getURI());
				
				if (charObj.getDefaultValue() != null) {
					final Literal defValue = model.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDdecimal);
					statement = model.createStatement(resource, Platform.defaultValue, defValue);
					model.add(statement);
				}
				
				literalEnumerable = model.createTypedLiteral(false, XSDDatatype.XSDboolean);
			} else if (dataType.equalsIgnoreCase("char")) {
				rangeResource = Utils.createResource(XSDDatatype.XSDstring.getURI());
				
				if (charObj.getDefaultValue() != null) {
					final Literal defValue = model.createTypedLiteral(charObj.getDefaultValue(), XSDDatatype.XSDstring);
					statement = model.createStatement(resource, Platform.defaultValue, defValue);
					model.add(statement);
				}
				
				literalEnumerable = model.createTypedLiteral(false, XSDDatatype.XSDboolean);
			} else {
				// For an unsupported type, rangeResource stays null, so no range or
				// DatatypeProperty typing is added, while the functional, group and domain
				// statements still are.
				LOGGER.info("unsupported data type");
			}
			
			if (rangeResource != null){
				statement = model.createStatement(resource, RDF.type, OWL2.DatatypeProperty);
				model.add(statement);
				statement = model.createLiteralStatement(resource, RDFS.range, rangeResource);
				model.add(statement);
				// Literal characteristics sit under Platform.assertion, whereas choice
				// characteristics sit under Platform.has.
				statement = model.createStatement(resource, RDFS.subPropertyOf, Platform.assertion);
				model.add(statement);		
			}			
		}
		
		if (literalEnumerable != null){
			statement = model.createStatement(resource, Platform.enumerable, literalEnumerable);
			model.add(statement);
		}

		/**
		 * build the relationship between characteristic and group/knowledge base
		 */
		final Resource groupResource = Utils.createResource(PRODUCT_SCHEMA + "Group" + groupName);
		// The group URI follows the same "Group" + name pattern as addToModelGroup, and the domain
		// is the class from addToModelKnowledgeBase, so these three methods must keep their URI
		// patterns in step.
		statement = model.createStatement(resource, Platform.group, groupResource);
		model.add(statement);
		final Resource domainResource = Utils.createResource(PRODUCT_SCHEMA + knowledgeBase);
		statement = model.createStatement(resource, RDFS.domain, domainResource);
		model.add(statement);

	}

	/**
	 * Creates new Group definition.
	 * 
	 * @param name
	 * @param labelEN
	 * @param labelDE
	 * @param sequence
	 */
	private void addToModelGroup(final String name, final String labelEN, final String labelDE, final int sequence, final int rowNumber) {
		Literal groupDescription = null;
		Literal sequenceID = null;
		Literal literalEN = null;
		Literal literalDE = null;
		Statement statement = null;
		// create new group resource
		final Resource resource = Utils.createResource(PRODUCT_SCHEMA + "Group" + name);
		// The individual URI is PRODUCT_SCHEMA + "Group" + name, for example "GroupGeneral"; the
		// name is used as read, without getValidName.
		statement = model.createStatement(resource, RDF.type, Application.Group);
		model.add(statement);
		statement = model.createStatement(resource, RDF.type, OWL2.NamedIndividual);
		model.add(statement);
		// The raw name serves as both an xsd:string label and a comment. Because labelEN is read
		// from the same column 0, the group also gets the name a second time as an @en label.
		groupDescription = model.createTypedLiteral(name, XSDDatatype.XSDstring);
		statement = model.createStatement(resource, RDFS.label, groupDescription);
		model.add(statement);
		statement = model.createStatement(resource, RDFS.comment, groupDescription);
		model.add(statement);

		// The sequence is the 1-based order of the group within its sheet, counted by
		// processWithConfigSheet.
		sequenceID = model.createTypedLiteral(sequence, XSDDatatype.XSDint);
		statement = model.createStatement(resource, Platform.sequenceID, sequenceID);
		model.add(statement);

		// populate the statement to mode
		literalEN = model.createLiteral(labelEN, "en");
		statement = model.createStatement(resource, RDFS.label, literalEN);
		model.add(statement);

		if (labelDE != null && !labelDE.isEmpty()) {
			literalDE = model.createLiteral(labelDE, "de");
			statement = model.createStatement(resource, RDFS.label, literalDE);
			model.add(statement);
		}

	}

	/**
	 * Creates Knowledge base definition.
	 */
	private void addToModelKnowledgeBase(final String knowledgeBase) {
		Statement statement = null;

		// Each "Class name" sheet yields one OWL class under Application.KnowledgeBase; every
		// characteristic of that sheet uses it as its rdfs:domain.
		final Resource resource = Utils.createResource(PRODUCT_SCHEMA + knowledgeBase);
		statement = model.createStatement(resource, RDFS.subClassOf, Application.KnowledgeBase);
		model.add(statement);
		statement = model.createStatement(resource, RDF.type, OWL2.Class);
		model.add(statement);
	}

	/**
	 * Creates new Value Object definition.
	 * 
	 * @param xssfConfSheet
	 *            Excel worksheet
	 * @param charObj
	 *            Characteristic object
	 */
	private void addToModelValueObject(final XSSFSheet xssfConfSheet, final CharObject charObj) throws IOException {
		// iterate values
		Statement statement = null;
		Literal literalEN = null;
		Literal literalDE = null;
		Literal literalObjName = null;
		String valueObjName = null;
		Literal literalSequenceID = null;

		final int charObjStart = charObj.getCharObjStart();
		final String charObjName = charObj.getCharObjName();

		// Value rows are the rows after the characteristic's own row and before charObjEnd, which
		// getCharObjIndicator already trimmed to the last row with a value in column 6. Empty rows
		// and rows with an empty column 6 are skipped.
		for (int i = charObjStart + 1; i < charObj.getCharObjEnd(); i++) {
			XSSFRow row = xssfConfSheet.getRow(i);
			if (row != null) {
				// Column 6 (the same index as valueObjLabelCol) is read both as the value name and
				// as its English label.
				String valueObjNameTemp = cellToString(row.getCell(6));
				if (valueObjNameTemp != null && !valueObjNameTemp.isEmpty()) {
					final String valueObjLabelDE = cellToString(row.getCell(valueObjectLabelDeCol));
					final String valueObjLabelEN = cellToString(row.getCell(6));
					/**
					 * form the name based on characteristic name + connector +
					 * value object name
					 */
					valueObjName = null;
					// For example, "hasPump_Motor_type" with the value "AC 3ph" gives
					// "hasPump_Motor_type_AC_3ph"; writeToFile builds the same name for choice
					// rules.
					valueObjName = charObjName + nameConnector + getValidName(valueObjNameTemp);

					// Resource for value object
					Resource resource = Utils.createResource(PROD_IMPL_NS + valueObjName);
					// Each value is typed with the characteristic's class, which for choice has
					// the same URI as the property.
					final Resource classResource = Utils.createResource(PRODUCT_SCHEMA + charObjName);
					statement = model.createStatement(resource, RDF.type, classResource);
					model.add(statement);
					statement = model.createStatement(resource, RDF.type, OWL2.NamedIndividual);
					model.add(statement);

					if (valueObjLabelDE != null && !valueObjLabelDE.isEmpty()) {
						literalDE = model.createLiteral(valueObjLabelDE, "de");
						statement = model.createStatement(resource, RDFS.label, literalDE);
						model.add(statement);
					}

					if (valueObjLabelEN != null && !valueObjLabelEN.isEmpty()) {
						literalEN = model.createLiteral(valueObjLabelEN, "en");
						statement = model.createStatement(resource, RDFS.label, literalEN);
						model.add(statement);
					} else {
						LOGGER.info("the English label for value object is empty in row " + (i + 1)
								+ " in configuration sheet");
					}
					
					// objectName keeps the composed local name as plain text next to the URI.
					literalObjName = model.createTypedLiteral(valueObjName, XSDDatatype.XSDstring);
					statement = model.createStatement(resource, Platform.objectName, literalObjName);
					model.add(statement);

					// populate the statement to model
					literalSequenceID = model.createTypedLiteral((i - charObjStart), XSDDatatype.XSDint);
					// The sequence is the row offset from the characteristic's row, so a value two
					// rows below gets 2, and skipped rows leave gaps in the numbering.
					statement = model.createStatement(resource, Platform.sequenceID, literalSequenceID);
					model.add(statement);
				}

			}

		}

	}

	/**
	 * Converts Excel cell data into String representation. It can be used for
	 * checking if cell value is not empty. Interprets numbers as int values (if
	 * no floating point required). Boolean as text values 'true'/'false'.
	 * 
	 * @param cell
	 *            Excel cell.
	 * @return String
	 * @throws IOException
	 */
	private String cellToString(final XSSFCell cell) throws IOException {
		if (cell == null) {
			return null;
		}
		int type;
		Object result;
		// The cell type decides the text. For example, numeric 3.0 gives "3" and 2.5 gives "2.5",
		// and booleans give "true" or "false". Every other type is read through
		// getStringCellValue, so a blank cell gives an empty string, which callers treat as "not
		// set".
		type = cell.getCellType();
		switch (type) {
		case XSSFCell.CELL_TYPE_NUMERIC: // numeric value
			// The comparison unboxes and compares as double. A value beyond the int range is
			// truncated by intValue, fails the test and is kept as double text.
			Double temp = cell.getNumericCellValue();
			result = cell.getNumericCellValue();
			/**
			 * if the value is double and no other digits, it is converted to
			 * integer.
			 */
			if (temp == temp.intValue()) {
				result = temp.intValue();
			} else {
				result = temp;
			}
			break;
		case XSSFCell.CELL_TYPE_BOOLEAN:
			result = cell.getBooleanCellValue();
			break;
		default:
			result = cell.getStringCellValue();
		}
		
		return result.toString();
	}

	private String cellToString(final XSSFCell cell, final String dataType) throws IOException {
		if (cell == null) {
			return null;
		}
		Object result = null;
		int type = 0;
		// This overload converts a value cell according to the characteristic's data type, and the
		// rule and default-value steps depend on it. An unknown data type throws IOException
		// instead of falling back to text.
		type = cell.getCellType();

		switch (dataType) {
		case ("int"):
			// An int goes through the untyped conversion first, so numeric 3.0 becomes "3" before
			// parsing; non-integer text makes Integer.parseInt throw NumberFormatException.
			result = Integer.parseInt(cellToString(cell));
			break;
		case ("decimal"):
			// Decimal, char and choice values use POI's own cell text instead of the
			// integer-folding conversion above.
			result = cell.toString();
			break;
		case ("char"):
			result = cell.toString();
			break;
		case ("choice"):
			result = cell.toString();
			break;
		// if boolean, text values are converted to lower case
		case ("boolean"):
			if (type == XSSFCell.CELL_TYPE_BOOLEAN) {
				result = cell.getBooleanCellValue();
				break;
			} else {
				String tempBoolean = cell.getStringCellValue();
				if (tempBoolean.equalsIgnoreCase("true") || tempBoolean.equalsIgnoreCase("false")) {
					result = tempBoolean.toLowerCase();
					break;
				} else {
					// Text other than "true" or "false" (in any case) in a boolean characteristic
					// aborts the whole conversion with IOException.
					throw new IOException("Cannot get a boolean value from a text cell");
				}
			}
		default:
			throw new IOException("unknown data type");
		}
		return result.toString();
	}
	
	/**
	 * Converts every xlsx file in the 'excels' folder below the given path into
	 * a schema and a rule OWL file in the ontology folder and registers the generated files
	 * in the configuration folder.
	 */
	public void convert(String path) throws IOException {
		// Kept in a field because the schema and rule steps build their output paths from it.
		filePath = path;
		
		File directory = new File(path + "/excels");
		
		File[] files = directory.listFiles();
		
		List<String> fileNames = new ArrayList<String>();
		
		for (File temp: files) {
			fileName = temp.getName();
			// The extension test compares the last four characters without regard to case, so both
			// "a.xlsx" and "a.XLSX" are read.
			if (temp.isFile() && fileName.substring(fileName.length() - 4).equalsIgnoreCase("xlsx")) {
					// Only the recorded name gets underscores; the workbook is still opened from
					// the original File. For example, "Pump line.xlsx" yields
					// "Pump_line-schema.owl" and "Pump_line-rule.owl".
					fileName = fileName.replaceAll(" ", "_");
					fileNames.add(fileName);
					LOGGER.info("fileName is: " + fileName);
					FileInputStream file = new FileInputStream(temp);

					XSSFWorkbook xssfWorkbook = new XSSFWorkbook(file);
					// Order matters: convertToProductsSchema refills sheetCharObjs for this
					// workbook, and convertToProductsRule writes rules only from that map.
					convertToProductsSchema(xssfWorkbook);
					convertToProductsRule(xssfWorkbook);
			}
			}
		// Once every workbook is done, the underscored xlsx names and the ontology folder go to
		// AddProductsToFiles, and the file list it returns goes to AddToLocationMap together with
		// the conf folder.
		AddProductsToFiles addToFiles = new AddProductsToFiles();
		List<String> owlFiles = addToFiles.addProducts(fileNames, filePath + relativePath);
		
		AddToLocationMap addToLocationMap = new AddToLocationMap();
		addToLocationMap.addLocationMapFiles(owlFiles, filePath + "/conf/");
	}

	private void convertToProductsRule(XSSFWorkbook xssfWorkbook) throws IOException {
		BufferedWriter out;

		try {
			// Writes "<name without extension>-rule.owl" into the ontology folder; writeToFile
			// takes its sheets from sheetCharObjs, not from the workbook argument.
			out = new BufferedWriter(new FileWriter(filePath + relativePath
					+ fileName.substring(0, fileName.lastIndexOf(".")) + "-rule.owl"));
			writeToFile(out);
			out.close();
		} catch (IOException e) {
			throw e;
		}
	}

	private void convertToProductsSchema(XSSFWorkbook xssfWorkbook) throws IOException {

		// Cleared per workbook so that the rule file holds only this workbook's sheets.
		sheetCharObjs.clear();
		for (int i = 0; i < xssfWorkbook.getNumberOfSheets(); i++) {
			
			XSSFSheet xssfConfSheet = xssfWorkbook.getSheetAt(i);
			LOGGER.info("Reading Sheet {} .", xssfConfSheet.getSheetName());

			// A sheet is processed only when cell A1 exists and holds exactly "Class name"; other
			// sheets are logged and passed over.
			if (xssfConfSheet != null && xssfConfSheet.getRow(0) != null && xssfConfSheet.getRow(0).getCell(0) != null
			&& xssfConfSheet.getRow(0).getCell(0).getStringCellValue().equals("Class name") ) {
			
				// The knowledge-base name comes from cell B1; it becomes the class local name and
				// the prefix of every characteristic name on the sheet, and is used without
				// getValidName.
				final String knowledgeBase = xssfConfSheet.getRow(0).getCell(1).getStringCellValue();
				LOGGER.info("Found class name {} .", knowledgeBase);
				
				if (knowledgeBase == null) {
					throw new IOException("the knowledgeBase does not exist");
				}
	
				// The class is declared before the rows are read, so the domain statements of the
				// characteristics point to an existing class.
				addToModelKnowledgeBase(knowledgeBase);
	
				if (xssfConfSheet != null) {
					processWithConfigSheet(xssfConfSheet, knowledgeBase);
				} else {
					throw new IOException("the sheet named Configuration does not exist");
				}
			} else {
				LOGGER.error("Sheet {} does not contain 'Class name' at row 0, column 0 - Proceeding ", xssfConfSheet.getSheetName());
			}
			
		}
		
		// For example, "Pump_line.xlsx" gives "Pump_line-schema.owl", which is also the last
		// segment of the ontology URI.
		String theFinalName = fileName.substring(0, fileName.lastIndexOf(".")) + "-schema.owl";
		// The OntModel wraps the shared static model, so everything in it at this point is
		// written, under a fresh ontology header that imports the application schema.
		OntModel ontModel  = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, model);
		Ontology ontologySchema = ontModel.createOntology("http://www.kb-platform.example/application/products/" + theFinalName);
		ontologySchema.addImport(ontModel.createResource("http://www.kb-platform.example/application/application-schema.owl"));
	
		try (FileWriter fileWriter = new FileWriter(filePath + relativePath + theFinalName)) {
			RDFDataMgr.write(fileWriter, ontModel, Lang.RDFXML);
		}
		// The header is removed after writing because the wrapped model is the static one that the
		// next workbook reuses; removeAll then follows on the same OntModel.
		ontologySchema.remove();
		ontModel.removeAll();
		
	}

	private CharObject createCharObj02(String groupName, String charObjName, String charObjDataType,
			String charObjDefaultValue, int charStart, int charEnd, int sequenceID, boolean salesOrg) {
		// Copies the collected row data into a CharObject; the only caller passes false for
		// salesOrg.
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

	private String getCharObjDefaultValue(XSSFSheet xssfConfSheet, int charStart, int charEnd, String dataType)
			throws IOException {
		// Scans the value rows; the first row with a non-empty column 5 is the default, and any
		// later marked rows are ignored. If that row's column 6 is missing or empty, an
		// IOException aborts the run; if no row is marked, the result is null.
		for (int i = charStart + 1; i < charEnd; i++) {
			if (xssfConfSheet.getRow(i) == null) continue;
			XSSFCell cell = xssfConfSheet.getRow(i).getCell(5);
			if (cell == null || cellToString(cell).isEmpty()){
				continue;
			}
			XSSFCell defaultValueCell = xssfConfSheet.getRow(i).getCell(6);
			String defaultValue = cellToString(defaultValueCell, dataType);
			if (defaultValueCell != null && !defaultValue.isEmpty()) {
				return defaultValue;
			} else {
				throw new IOException("There are errors in this sheet");
			}
		}
		return null;
	}

	private List<CharObject> getCharObjIndicator(final XSSFSheet xssfConfSheet,
			final List<Integer> groupIndicator, final String knowledgeBase) throws IOException {
		List<CharObject> listOfCharObj = new ArrayList<CharObject>();

		// groupIndicator holds each group's start row plus a sentinel, so consecutive pairs give
		// half-open spans. For example, groups at rows 5 and 12 with last row 20 give [5,12) and
		// [12,21).
		for (int i = 0; i < groupIndicator.size() - 1; i++) {
			int groupStart = groupIndicator.get(i);
			int groupEnd = groupIndicator.get(i + 1);
			String groupName = cellToString(xssfConfSheet.getRow(groupStart).getCell(0));

			// getSequence returns the rows with a non-empty column 1 plus the group end, so each
			// consecutive pair bounds one characteristic.
			List<Integer> charSequence = getSequence(xssfConfSheet, groupStart, groupEnd);
			for (int j = 0; j < charSequence.size() - 1; j++) {
				int charStart = charSequence.get(j);
				String charObjNameTemp = cellToString(xssfConfSheet.getRow(charStart).getCell(charLabelCol));

				if (charObjNameTemp != null && !charObjNameTemp.isEmpty()) {
					// For example, knowledge base "Pump" and characteristic "Motor type" give
					// "Pump_Motor_type".
					String charObjName = knowledgeBase + nameConnector + getValidName(charObjNameTemp);
					String charObjDataType = cellToString(xssfConfSheet.getRow(charStart).getCell(dataTypeCol))
							.toLowerCase();

					int charEnd = charSequence.get(j + 1);
					// Trailing rows without a value in column 6 are dropped from the span. For
					// example, a characteristic at row 8 with the next one at row 14 and values in
					// rows 9 to 11 ends at 12. The loop stops at charStart + 1, so a
					// characteristic without values covers only its own row.
					XSSFRow row = xssfConfSheet.getRow(charEnd - 1);

					// skip trailing rows without a value object
					while ((row == null || row.getCell(6) == null || cellToString(row.getCell(6)).isEmpty())
							&& charEnd != (charStart + 1)) {
						charEnd--;
						row = xssfConfSheet.getRow(charEnd - 1);
					}

					String charObjDefaultValueTemp = getCharObjDefaultValue(xssfConfSheet, charStart, charEnd,
							charObjDataType);
					String charObjDefaultValue = null;

					// The renaming happens only when a default row exists. Literal types
					// lower-case the first letter ("Pump_Max_speed" becomes "pump_Max_speed");
					// choice gets a "has" prefix, and its default is built from the prefixed name.
					// Without a default, the name stays as "Pump_..." for every type.
					if (charObjDefaultValueTemp != null) {
						switch (charObjDataType) {
							case ("boolean"):
								charObjDefaultValue = charObjDefaultValueTemp.toLowerCase();
								charObjName = charObjName.substring(0, 1).toLowerCase() + charObjName.substring(1);
								break;
							case ("int"):
								charObjDefaultValue = charObjDefaultValueTemp;
								charObjName = charObjName.substring(0, 1).toLowerCase() + charObjName.substring(1);
								break;
							case ("decimal"):
								charObjDefaultValue = charObjDefaultValueTemp;
								charObjName = charObjName.substring(0, 1).toLowerCase() + charObjName.substring(1);
								break;
							case ("char"):
								charObjDefaultValue = charObjDefaultValueTemp;
								charObjName = charObjName.substring(0, 1).toLowerCase() + charObjName.substring(1);
								break;
							case ("choice"):
								charObjName = "has" + charObjName;
								charObjDefaultValue = charObjName + nameConnector
										+ getValidName(charObjDefaultValueTemp);
								break;
							default:
								LOGGER.info("the data type is not supported");
						}
					}

					// The sequence ID j + 1 is the 1-based position of the characteristic within
					// its group.
					CharObject charObj = createCharObj02(groupName, charObjName, charObjDataType, charObjDefaultValue,
							charStart, charEnd, (j + 1), false);
					listOfCharObj.add(charObj);
				}
			}
		}
		return listOfCharObj;
	}
	
	private List <Integer> getSequence(final XSSFSheet xssfConfSheet, final int start, final int end)
		throws IOException {
		
		// Collects the rows in [start, end) with a non-empty column 1, which can include the
		// group's own row, then appends end as a sentinel, so n characteristics give n + 1
		// entries.
		List<Integer> charSequence = new ArrayList<Integer>();		
		for (int i = start; i < end; i++) {			
			XSSFRow row = xssfConfSheet.getRow(i);
			if (row != null) {
				XSSFCell cell = row.getCell(charLabelCol);
				if (!(cell == null || (cellToString(cell).isEmpty()))) {
					charSequence.add(i);				
				}
			}					
		}
		charSequence.add(end);
		
		return charSequence;
	}

	/**
	 * Replaces every character outside [a-zA-Z0-9_-] with the connector
	 */
	private String getValidName(final String name) {
		String temp = name;
		if (name != null && !name.isEmpty()) {
			// For example, "AC 3ph/400V" becomes "AC_3ph_400V"; null or empty input is returned
			// unchanged.
			temp = temp.replaceAll("[^a-zA-Z0-9_-]", nameConnector);

		}
		return temp;
	}

	private boolean isValidBomRow(final XSSFRow row) throws IOException {
		if (row == null) {
			return false;
		}
		XSSFCell firstCell = row.getCell(0);
		XSSFCell secondCell = row.getCell(1);
		XSSFCell thirdCell = row.getCell(2);
		// Returns true only when the first three cells are all non-empty; a partly filled row is
		// logged at debug level and also gives false.
		if ((firstCell == null || cellToString(firstCell).isEmpty())
				|| (secondCell == null || cellToString(secondCell).isEmpty())
				|| (thirdCell == null || cellToString(thirdCell).isEmpty())) {

			if ((firstCell == null || cellToString(firstCell).isEmpty())
					&& (secondCell == null || cellToString(secondCell).isEmpty())
					&& (thirdCell == null || cellToString(thirdCell).isEmpty())) {
				return false;
			} else {
				LOGGER.debug("there are empty cells in sheet named BOM");
				return false;
			}
		} else {
			return true;
		}
	}

	private boolean isValidRowForGroup(final XSSFRow row) throws IOException {
		if (row == null) {
			return false;
		}
		XSSFCell firstCell = row.getCell(0);
		// A row after the "Group name" header starts a group exactly when its column 0 is
		// non-empty.
		if ((firstCell == null || cellToString(firstCell).isEmpty())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @param xssfConfSheet
	 *            Excel worksheet that contains the configuration of product
	 * @param knowledgebase
	 *            name of the knowledge base defined by the worksheet
	 */
	private void processWithConfigSheet(final XSSFSheet xssfConfSheet, final String knowledgebase) throws IOException {
		String name;
		String labelEN;
		String labelDE;
		List<Integer> groupIndicator = new ArrayList<Integer>();

		// getLastRowNum is the 0-based index of the last row, so the loop bound uses <= to include
		// that row.
		int numberOfRows = xssfConfSheet.getLastRowNum();
		LOGGER.debug("the numbe of rows is : " + numberOfRows);
		int sequence = 0;

		int foundStartGroup = Integer.MAX_VALUE;

		XSSFRow xssfRow = null;

		// Starts at row 1 because row 0 holds the "Class name" header.
		for (int i = 1; i <= numberOfRows; i++) {
			xssfRow = xssfConfSheet.getRow(i);

			// search for the start group indicator.
			if ((foundStartGroup == Integer.MAX_VALUE) && (xssfRow.getCell(0) != null)
					&& (cellToString(xssfRow.getCell(0)).equals("Group name"))) {
				// Only the first "Group name" row is taken as the header, and groups start
				// strictly after it. Without such a row, foundStartGroup stays at
				// Integer.MAX_VALUE and no groups or characteristics are found.
				foundStartGroup = i;
			}

			// every row after the start indicator with a non-empty first cell
			// begins a group.
			if (i > foundStartGroup && isValidRowForGroup(xssfRow)) {
				/**
				 * Get group definition
				 */
				groupIndicator.add(i);
				// The sequence is 1-based, so the first group row gets 1.
				sequence++;
				// Name and English label are both read from column 0, so they are equal.
				name = cellToString(xssfRow.getCell(groupNameCol));
				labelDE = cellToString(xssfRow.getCell(groupNameLabelDeCol));
				labelEN = cellToString(xssfRow.getCell(groupNameLabelEnCol));

				addToModelGroup(name, labelEN, labelDE, sequence, i);
			}
		}

		/*****************************************************************************
		* Get characteristic objects
		****************************************************************************/
		
		/**
		 * adds the next group line at the end of this List: it is used for
		 * obtaining the start and end line of last characteristic object
		 */
		groupIndicator.add(numberOfRows + 1);
		// Because of the sentinel numberOfRows + 1 added just before this call, the last group
		// runs through the last row of the sheet.
		charObjIndicator = getCharObjIndicator(xssfConfSheet, groupIndicator, knowledgebase);
		// Keyed by sheet so that writeToFile can later read the value rows of each characteristic
		// from the sheet it came from.
		sheetCharObjs.put(xssfConfSheet, charObjIndicator);

		/**
		 * Creates characteristic object and value object definition
		 */
		for (CharObject charObj : charObjIndicator) {
			// Every characteristic gets a property, but only choice characteristics also get value
			// individuals.
			addToModelCharObject(xssfConfSheet, charObj, knowledgebase);
			if (charObj.getDataType().equalsIgnoreCase("choice")) {
				addToModelValueObject(xssfConfSheet, charObj);
			}
		}
	}
	
	private void writeToFile(BufferedWriter out) throws IOException {
		XSSFCell valueObjectCell = null;
		XSSFCell componentValueCell = null;
		String valueObjectNameTemp = null;
		/**
		 * componentValue is referred to the value of the components
		 * selected.
		 */
		String componentValue = null;
		XSSFRow row = null;

		String charObjName = null;
		int charObjStart = 0;
		int charObjEnd = 0;
		String dataType = null;
		String lineForType = null;
		String valueObjectName = null;
		String rule_01 = RULE_01;
		String rule_02 = RULE_02;
		String booleanValue;
		String head = HEAD;
		// For example, "Pump_line.xlsx" sets the ontology URI's last segment to
		// "Pump_line-rule.owl".
		head = head.replaceAll("@@@@@@_ONTOLOGY_URI_@@@@@@", fileName.substring(0, fileName.lastIndexOf(".")));
		out.write(head);

		out.write(VARIABLES);

		// sheetCharObjs is a LinkedHashMap, so rules follow sheet order and, within a sheet,
		// characteristic order.
		for (Map.Entry<XSSFSheet, List<CharObject>> sheetEntry : sheetCharObjs.entrySet()) {
		XSSFSheet xssfConfSheet = sheetEntry.getKey();
		for (CharObject charObj : sheetEntry.getValue()) {
			charObjName = charObj.getCharObjName();
			charObjStart = charObj.getCharObjStart();
			charObjEnd = charObj.getCharObjEnd();
			dataType = charObj.getDataType();
			// Walks the same trimmed span of value rows that addToModelValueObject uses.
			for (int i = charObjStart + 1; i < charObjEnd; i++) {
				row = xssfConfSheet.getRow(i);
				if (row == null) continue;
				valueObjectCell = row.getCell(valueObjLabelCol);
				componentValueCell = row.getCell(componentSelectionCol);
				valueObjectNameTemp = null;
				componentValue = null;
				// The typed conversion runs on every row, before the component check, so an
				// invalid boolean text or an unknown type aborts even on rows without a component.
				valueObjectNameTemp = cellToString(valueObjectCell, dataType);
				componentValue = cellToString(componentValueCell);
				/**
				 * To see if componentValue is empty
				 */
				if ((componentValueCell == null) || componentValue.isEmpty()) {
				} else {
					/**** Rule start *****/
					lineForType = null;
					// A rule is written only for rows with a non-empty column 7. The templates are
					// reset from the constants for each rule, because rule_02 keeps the output of
					// its replacements.
					rule_01 = RULE_01;
					rule_02 = RULE_02;
					valueObjectName = null;
					out.write(rule_01);

					/**** Characteristic value atom *****/
					switch (dataType.toLowerCase()) {
					// A choice value points to the same individual that addToModelValueObject
					// created, charObjName + "_" + the valid value name, under the &pci; entity.
					case "choice":
						lineForType = LINE_FOR_CHOICE;
						valueObjectName = charObjName + nameConnector + getValidName(valueObjectNameTemp);
						lineForType = individualValuedPropertyAtom
								+ lineForType.replaceAll("@@@@@@_CHARACTERISTIC_VALUE_@@@@@@", "&pci;" + valueObjectName);
						break;
					case "boolean":
						booleanValue = valueObjectNameTemp.toLowerCase();
						if (booleanValue.equals("true") || booleanValue.equals("false")) {
							lineForType = LINE_FOR_BOOLEAN;
							lineForType = datavaluedPropertyAtom
									+ lineForType.replaceAll("@@@@@@_CHARACTERISTIC_VALUE_@@@@@@",
											valueObjectNameTemp.toLowerCase());
						} else {
							throw new IOException("incorrect boolean value for characteristics " + charObjName
									+ " in line " + (i + 1));
						}
						break;
					// Int, decimal and char values are put into the typed literal as text, with no
					// further conversion.
					case "int":
						lineForType = LINE_FOR_INT;
						lineForType = datavaluedPropertyAtom
								+ lineForType.replaceAll("@@@@@@_CHARACTERISTIC_VALUE_@@@@@@", valueObjectNameTemp);
						break;
					case "decimal":
						lineForType = LINE_FOR_DECIMAL;
						lineForType = datavaluedPropertyAtom
								+ lineForType.replaceAll("@@@@@@_CHARACTERISTIC_VALUE_@@@@@@", valueObjectNameTemp);
						break;
					case "char":
						lineForType = LINE_FOR_CHAR;
						lineForType = datavaluedPropertyAtom
								+ lineForType.replaceAll("@@@@@@_CHARACTERISTIC_VALUE_@@@@@@", valueObjectNameTemp);
						break;
					default:
						LOGGER.info("data type not supported");
					}
					out.write(lineForType);
					/********* Rule end with the product *********/
					rule_02 = rule_02.replaceAll("@@@@@@_CHARACTERISTIC_URI_@@@@@@", "&pcs;" + charObjName);
					// use the mapped product name if the component value has one

					if (hashMap.get(componentValue) == null) {

						// The component value becomes the product's local name under &pci;, so
						// component "P-100" gives "&pci;P-100", unless hashMap holds a replacement
						// name for it.
						rule_02 = rule_02.replaceAll("@@@@@@_PRODUCT_URI_@@@@@@", "&pci;" + componentValue);

					} else {
						rule_02 = rule_02.replaceAll("@@@@@@_PRODUCT_URI_@@@@@@",
								"&pci;" + hashMap.get(componentValue));
					}

					// Closes this rule; the next value row with a component starts a new swrl:Imp.
					out.write(rule_02);
				}
			} // end of one charobj
		} // end of the sheet
		} // end of the knowledge base sheets

		// Written once after every sheet, so the document holds the header, the variables and then
		// every rule in sheet order.
		out.write(END);
	}
}
