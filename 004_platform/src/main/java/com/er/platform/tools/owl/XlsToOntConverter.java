/*
 * Turns an Excel workbook of individuals into an OWL ontology file in RDF/XML. convert first loads
 * the application schema through readSchema to learn each property's full URI and datatype range,
 * then reads the NameSpace sheet and walks the sheets listed on the first sheet. For each row,
 * readSheet calls prepareRow to add rdf:type statements and addToModel to add one statement per
 * filled cell. All statements collect in the static model, which convert finally wraps in an OWL
 * DL model with an ontology header and writes out.
 */
package com.er.platform.tools.owl;

import com.er.platform.context.ContextModelFactory;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.tools.ConverterUtils;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

public class XlsToOntConverter {
    private static final Logger LOGGER = LoggerFactory.getLogger(XlsToOntConverter.class);
    /**
     * Shared by every instance and never cleared here, so statements from each convert call stay
     * in it and are all written by later calls.
     */
    static Model model = ModelFactory.createDefaultModel();
    /**
     * Schema individuals with a URI, keyed by local name; filled by readSchema.
     */
    static Map<String, Resource> schemaIndMapping = Maps.newHashMap();
    static final String NS_SEP = "#";
    static final String APP_SCHEMA = "http://www.ontology-app.example/application/application-schema.owl" + NS_SEP;
    static final String SCHEMAURI = "http://www.ontology-app.example/application/application-schema.owl";
    /**
     * Matches cell text of the form "&prefix;local", which getFieldValues expands to a full URI.
     */
    static final String REGEXP = "^&(.*);(.*)";
    /**
     * Header text marking a column whose cells give rdf:type classes rather than property values.
     */
    static final String TYPE = "type";
    static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
    private static final Set<String> languages = new HashSet<String>(Arrays.asList(Locale.getISOLanguages()));
    // Map of namespace prefixes to namespace URIs, read from the NameSpace sheet.
    final Map<String, String> namespaces = Maps.newHashMap();
    /**
     * Property local name to full property URI, built from the schema by readSchema; a later
     * property with the same local name overwrites an earlier one.
     */
    final Map<String, String> propertyMapping = Maps.newHashMap();
    /**
     * Property node to its declared datatype range; the value is null when the schema gives no URI
     * range.
     */
    final Map<Node, RDFDatatype> propertyRangeMapping = Maps.newHashMap();

    /**
     * Adds one statement for a single cell: the row's individual as subject, the column's property
     * as predicate, and the cell text as a resource or literal.
     */
    private void addToModel(String sheetName, String individual, String theProperty, String value) {
        // Type columns are already turned into rdf:type statements by prepareRow.
        if (theProperty.equals(TYPE)) { return; }
        sheetName = APP_SCHEMA + sheetName;
        Resource individualResource = null;
        LOGGER.info("individual is: " + individual);
        if (individual.matches(REGEXP)) {
            individual = getFieldValues(individual);
        } else {
            LOGGER.info("not match");
        }

        individualResource = model.createResource(individual);

        // Header names are schema local names; a column whose name the schema lacks produces no
        // statement.
        String realPropertyName = propertyMapping.get(theProperty);
        if (realPropertyName == null) {
            LOGGER.debug("!!!!! Could not find property " + theProperty + " NEED TO FIX THIS LATER");
            return;
        }
        Property property = model.createProperty(realPropertyName);
        Statement propStatement = null;
        LOGGER.info("the property is : " + theProperty);
        if (!theProperty.equals(TYPE)) {
            // "&prefix;local" values become resource objects; anything else becomes a literal.
            if (value.matches(REGEXP)) {
                value = getFieldValues(value);
                Resource valueResource = model.createResource(value);
                propStatement = model.createStatement(individualResource, property, valueResource);
            } else {
                Literal literal = null;
                // For "Hello@en", isLanguage is true, so the literal is "Hello" with language tag
                // "en".
                if (isLanguage(value)) {
                    LOGGER.info("this cell represent language. the substring is: " + value.substring(0, value.length() - 3));
                    literal = model.createLiteral(value.substring(0, value.length() - 3), value.substring(value.length() - 2));
                } else if (propertyRangeMapping.get(property.asNode()) != null) {
                    literal = model.createTypedLiteral(value, propertyRangeMapping.get(property.asNode()));
                } else {
                    literal = model.createTypedLiteral(value, XSDDatatype.XSDstring);
                }
                propStatement = model.createStatement(individualResource, property, literal);
            }
            model.add(propStatement);
        }
    }

    /**
     * Returns a numeric cell as Double text, so 5 becomes "5.0"; blank, formula and other cell
     * kinds throw, so callers test for blank before calling.
     */
    private String cellToString(HSSFCell cell) throws IOException {
        int type;
        Object result;
        type = cell.getCellType();
        switch (type) {

            case HSSFCell.CELL_TYPE_NUMERIC:
                result = cell.getNumericCellValue();
                break;

            case HSSFCell.CELL_TYPE_STRING:
                result = cell.getStringCellValue();
                break;

            default:
                throw new IOException("This type of cell is not supported");
        }
        return result.toString();

    }

    /**
     * Reads fileLocation/application.xls and writes
     * fileLocation/conf/ontology/application-implementation.owl.
     */
    public void convert(ResourceLoader resourceLoader, String fileLocation) throws IOException {
        // Must run first: addToModel relies on the property maps this fills.
        readSchema(resourceLoader);
        FileInputStream file = new FileInputStream(new File(fileLocation + "/application.xls"));
        HSSFWorkbook workbook = new HSSFWorkbook(file);
        // The first sheet lists in column 0, from row index 2 on, the names of the sheets to
        // convert.
        HSSFSheet sheet_Overview = workbook.getSheetAt(0);
        int rowNum = sheet_Overview.getLastRowNum();
        LOGGER.info("the number of rows in sheet_OverView is: " + rowNum);
        HSSFSheet namespaceSheet = workbook.getSheet("NameSpace");
        // Loaded before any sheet is read, because getFieldValues expands prefixes from this map.
        storeNamespaceToMap(namespaceSheet, namespaces);

        for (int i = 2; i <= rowNum; i++) {

            HSSFRow row_Overview = sheet_Overview.getRow(i);
            HSSFCell sheetIndicator = row_Overview.getCell(0);
            LOGGER.info("the name of this sheet is: " + cellToString(sheetIndicator));
            // The sheet name also becomes the sheetName passed to addToModel.
            HSSFSheet sheet = workbook.getSheet(cellToString(sheetIndicator));
            readSheet(sheet, cellToString(sheetIndicator));
        }

        // Wraps the accumulated statements so ontology header and prefixes can be added for the
        // output.
        OntModel ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, model);
        Ontology ontology = ontModel.createOntology("http://www.ontology-app.example/application/application-implementation.owl");
        ontology.addImport(ontModel.createResource("http://www.ontology-app.example/application/application-schema-ext.owl"));
        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
            LOGGER.info("the key is: " + entry.getKey() + "  and the value is: " + entry.getValue());
            ontModel.setNsPrefix(entry.getKey(), entry.getValue());
        }
        // try-with-resources closes the writer even when writing fails.
        try (FileWriter writer = new FileWriter(fileLocation + "/conf/ontology/application-implementation.owl")) {
            RDFDataMgr.write(writer, ontModel, Lang.RDFXML);
        }
    }

    private String getFieldValues(String cellValue) {
        int index = cellValue.indexOf(";");
        // Skips the leading "&"; the key ends at the first ";".
        String key = cellValue.substring(1, index);
        LOGGER.info("result for function getFieldValues is: " + namespaces.get(key) + cellValue.substring(index + 1));
        return namespaces.get(key) + cellValue.substring(index + 1);
    }

    /**
     * Finds the datatype of a property from its range statements in the reasoned schema, or null
     * when no range object is a URI.
     */
    private RDFDatatype getType(Property businessAttributeResource, OntModel reasonedModel) {
        Property range = reasonedModel.getProfile().RANGE();
        // Keeps only range statements whose object is a URI resource and collects those objects.
        List<RDFNode> typeRange = reasonedModel.listStatements(businessAttributeResource, range, (RDFNode) null).filterKeep(PlatformFilters.statementObjectIsURIResource).mapWith(Statement.Util.getObject).toList();
        if (typeRange.isEmpty()) {
            return null;
        }
        // With several ranges, only the first one listed is used.
        return TypeMapper.getInstance().getTypeByName(typeRange.iterator().next().toString());
    }

    /**
     * True only when the text ends in "@" plus a known two-letter language code, e.g.
     * "Bonjour@fr".
     */
    private boolean isLanguage(String value) {
        if (value.length() < 3) { return false; }
        if (value.substring(value.length() - 3, value.length() - 2).equals("@")) {
            String language = value.substring(value.length() - 2);
            return languages.contains(language);
        } else {
            return false;
        }
    }

    /**
     * Adds an rdf:type statement from the individual to each type value written as
     * "&prefix;local"; other type values are logged and skipped.
     */
    private void prepareRow(String individual, List<String> types) {
        Resource individualResource = null;
        String ind = null;
        if (individual.matches(REGEXP)) {
            ind = getFieldValues(individual);
        } else {
            ind = individual;
            LOGGER.info("not match");
        }

        individualResource = model.createResource(ind);
        for (String temp : types) {
            Resource type = null;
            if (temp.matches(REGEXP)) {
                temp = getFieldValues(temp);
                type = model.createResource(temp);
            } else {
                LOGGER.info("not match");
            }

            // type stays null for values not in prefixed form.
            if (type == null) {
                LOGGER.info("!!!!!!!!!!!!!!!!!!! Cannot find class for " + temp);
            } else {
                model.add(model.createStatement(individualResource, RDF.type, type));
            }
            LOGGER.info("in the function prepareRow, the temp is: " + temp + " the type is: " + type);
        }
        LOGGER.info("in the function prepareRow, typeProp is: " + RDF.type.toString() + "  individual resource is: " + individualResource.toString());
    }

    /**
     * Builds a reasoned model of the application schema and records its individuals and properties
     * with their ranges.
     */
    private void readSchema(ResourceLoader resourceLoader) {
        LocationMapper locMapper = ContextModelFactory.createLocationMapper(resourceLoader, "cmis:/conf/location-mapping.n3");
        OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);
        OntModel schemaModel = ContextModelFactory.createRawModel(documentManager, SCHEMAURI);
        // Registering the raw model lets the document manager reuse it instead of loading the
        // schema URI again.
        documentManager.addModel(SCHEMAURI, schemaModel);
        OntModel reasonedModel = ContextModelFactory.createReasonedModel(schemaModel);
        Iterator<OntClass> classIt = reasonedModel.listClasses();
        while (classIt.hasNext()) {
            OntClass ontClass = classIt.next();
        }

        Iterator<Individual> indIt = reasonedModel.listIndividuals();
        while (indIt.hasNext()) {
            Individual ind = indIt.next();
            if (ind.getURI() != null) {
                schemaIndMapping.put(ConverterUtils.getLocalName(ind), ind.asResource());
            }
        }

        // General properties first, then datatype properties; a property seen in both passes is
        // stored again with the same values.
        Iterator<OntProperty> propIt = reasonedModel.listOntProperties();
        while (propIt.hasNext()) {
            OntProperty ontProp = propIt.next();
            if (ontProp.getURI() != null) {
                propertyMapping.put(ConverterUtils.getLocalName(ontProp), ontProp.getURI());
                propertyRangeMapping.put(ontProp.asNode(), getType(ontProp, reasonedModel));
            }
        }
        Iterator<DatatypeProperty> propIt2 = reasonedModel.listDatatypeProperties();
        while (propIt2.hasNext()) {
            DatatypeProperty ontProp = propIt2.next();
            if (ontProp.getURI() != null) {
                propertyMapping.put(ConverterUtils.getLocalName(ontProp), ontProp.getURI());
                propertyRangeMapping.put(ontProp.asNode(), getType(ontProp, reasonedModel));
            }
        }
    }

    /**
     * Row 0 holds property names in columns from 1 on; each later row holds an individual in
     * column 0 and its values in the same columns.
     */
    private void readSheet(HSSFSheet sheet, String sheetName) throws IOException {
        int rowNum = sheet.getLastRowNum();
        // getLastCellNum is one past the last column index, so the loops below stop before it.
        int columnNum = sheet.getRow(0).getLastCellNum();
        String[] property = new String[columnNum];
        HSSFRow firstRow = sheet.getRow(0);
        List<Integer> typeIndicator = new ArrayList<Integer>();
        // Column 0 is the individual column, so property[0] is left unset.
        for (int h = 1; h < columnNum; h++) {
            HSSFCell firstRowCell = firstRow.getCell(h);
            property[h] = cellToString(firstRowCell);
            if (property[h].equals(TYPE)) {
                typeIndicator.add(h);
                LOGGER.info("type property found");
            }
            LOGGER.info("the property is: " + cellToString(firstRowCell));
        }

        // Row 0 is the header, so data starts at 1 and runs to the last row index inclusive.
        for (int i = 1; i <= rowNum; i++) {
            HSSFRow row = sheet.getRow(i);
            HSSFCell firstCell = row.getCell(0); // get the individual
            String individual = cellToString(firstCell);
            List<String> theType = new ArrayList<String>();
            LOGGER.info("the type is: ");
            for (int temp : typeIndicator) {
                HSSFCell typeCell = row.getCell(temp);
                // The blank check comes before cellToString so blank cells never reach its
                // exception.
                if (typeCell != null && typeCell.getCellType() != HSSFCell.CELL_TYPE_BLANK && !cellToString(typeCell).isEmpty()) {
                    theType.add(cellToString(row.getCell(temp)));
                    LOGGER.info("the value for type is: " + cellToString(row.getCell(temp)));
                }
            }
            // A row may have fewer types than type columns; it is still processed.
            if (theType.size() < typeIndicator.size()) {
                LOGGER.info("there is empty  type cell in sheet: " + sheetName);
            }

            // Type statements are added before the cell loop; the loop also visits type columns,
            // but addToModel returns on them.
            prepareRow(individual, theType);

            LOGGER.info("the row number is : " + i);
            for (int j = 1; j < columnNum; j++) {
                HSSFCell cell = row.getCell(j);
                // Null, blank and empty-text cells add nothing.
                if (cell != null && cell.getCellType() != HSSFCell.CELL_TYPE_BLANK && !cellToString(cell).isEmpty()) {

                    LOGGER.info("the column number is : " + j);
                    LOGGER.info("the cell value is: " + cellToString(cell));

                    addToModel(sheetName, individual, property[j], cellToString(cell));

                    LOGGER.info("the sheetName is: " + sheetName + " the individual is: " + individual + " the property is: " + property[j] + " the cell content is: " + cellToString(cell));
                    LOGGER.info("\n");
                } else {
                    LOGGER.info("this cell is empty \n");
                }
            }
        }
    }

    /**
     * Reads every row from index 0, including the first, with no header row skipped.
     */
    private void storeNamespaceToMap(HSSFSheet namespaceSheet, Map<String, String> namespaces) throws IOException {
        int rowNum = namespaceSheet.getLastRowNum();
        for (int i = 0; i <= rowNum; i++) {
            HSSFRow bodyRow = namespaceSheet.getRow(i);
            HSSFCell cell0 = bodyRow.getCell(0);
            HSSFCell cell1 = bodyRow.getCell(1);
            String value = cellToString(cell0);
            // Column 1 holds the prefix and column 0 the namespace URI, so column 1 is the key.
            String key = cellToString(cell1);
            namespaces.put(key, value);
        }

    }
}
