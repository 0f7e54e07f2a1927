/*
 * Converts an Excel workbook of individuals into an RDF/XML ontology that imports the application
 * schema. Each convert call first runs readSchema, which loads the schema through a reasoned model
 * and fills the lookup maps from property local names to URIs and ranges. workbookToOntModel then
 * reads the NameSpace sheet into the prefix map before any data sheet, because row and type values
 * in "&prefix;local" form are expanded through it. Every other sheet except Overview is validated
 * and read into the shared model field. In each data sheet, row 0 names the properties, column 0
 * holds the individual and "type" columns give its classes. The maps, the model and typesToDelete
 * are never cleared in this class, so they keep growing if convert runs more than once on the same
 * instance.
 */
package com.er.platform.tools;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.core.PlatformSession;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.ObjectProperty;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
import org.springframework.core.io.ResourceLoader;

/**
 *  This tool supports migrating the data population from XLSX formated input files to populating the data through an OWL ontology.
 */
public class XlsxToOntConverter {
    private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToOntConverter.class);
    static final String NS_SEP = "#";
    /**
     * Used only to build the sheet part of the error message in addToModel.
     */
    static final String APP_SCHEMA = Utils.APP_SCHEMA_URI + NS_SEP;
    static final String SCHEMAURI = Utils.APP_SCHEMA_URI;
    /**
     * Matches values in "&prefix;local" form, such as "&ex;Foo", which getFieldValues expands
     * through the namespaces map.
     */
    static final String REGEXP = "^&(.*);(.*)";
    /**
     * Accepts a full http or https URI that contains a '#'; this is the only form allowed for an
     * individual that is not in prefix form.
     */
    static final String REGEXP01 = "http(s)?://.*#.*";
    static final String TYPE = "type";
    static final String LITERAL = "literal";
    static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
    private static final Set<String> languages = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));

    // row classifications returned by isValidRow
    private static final int FIRST_CELL_EMPTY_FOLLOWING_ROW_EMPTY = 1;
    /**
     * isValidRow codes: 1 means the first cell has text and nothing lies beyond the header width;
     * 2 means the row is absent or blank across the header width.
     */
    private static final int FIRST_CELL_EMPTY_FOLLOWING_ROW_OK = 2;
    /**
     * Means the first cell is blank but some other cell within the header width has text.
     */
    private static final int FIRST_CELL_EMPTY_FOLLOWING_ROW_RANDOM_VALUE = 3;
    /**
     * Means the first cell has text but some cell at or past the header width also has text.
     */
    private static final int FIRST_CELL_EMPTY_FOLLOWING_ROW_NULL = 4;

    /**
     * Collects the triples from every data sheet; workbookToOntModel wraps it in an OWL model at
     * the end.
     */
    private final Model model = ModelFactory.createDefaultModel();
    /**
     * Maps local names of schema individuals that have a URI to their resources; readSchema fills
     * it.
     */
    private final Map<String, Resource> schemaIndMapping = Maps.newHashMap();
    /**
     * Maps a prefix (column B of the NameSpace sheet) to its namespace (column A); it is used for
     * expansion and as the output's prefix declarations.
     */
    private final Map<String, String> namespaces = Maps.newHashMap();
    /**
     * Maps the local name of every schema property, datatype or object, to its full URI; when two
     * properties share a local name, the last one read wins.
     */
    private final Map<String, String> propertyMapping = Maps.newHashMap();
    /**
     * Holds a property's range as a datatype, or null when the range has no URI resource or the
     * name is not a registered datatype; a null entry makes addToModel fall back to xsd:string.
     */
    private final Map<Node, RDFDatatype> propertyRangeMapping = Maps.newHashMap();
    /**
     * Holds object properties only; a header found here marks its column as "not literal", so the
     * cell values become resource links instead of literals.
     */
    private final Map<String, String> resourcePropertyMapping = Maps.newHashMap();
    /**
     * Names of the data sheets that were read; both convert methods return this collection.
     */
    private final Collection<String> typesToDelete = new ArrayList<>();
    DataFormatter dataFormatter = new DataFormatter();

    /**
     * Turns one non-empty cell into one triple with the row's individual as subject; readSheet
     * calls it after prepareRow has added the types.
     */
    private void addToModel(String sheetName, String individual, String theProperty, String propertyType, String value) throws IOException {

        // Type columns are already turned into rdf:type statements by prepareRow, so they are
        // skipped here.
        if (theProperty.equals("type"))
            return;

        sheetName = APP_SCHEMA + sheetName;
        Resource individualResource = this.model.createResource(individual);

        String realPropertyName = propertyMapping.get(theProperty);
        // A header with no matching schema property is skipped for every row, with only a debug
        // log and no error.
        if (realPropertyName == null) {
            LOGGER.debug("!!!!! Could not find property " + theProperty + " NEED TO FIX THIS LATER");
            return;
        }
        Property property = this.model.createProperty(realPropertyName);
        Statement propStatement;
        if (propertyType.equals("not literal")) {

            // A link value may be written as "&prefix;local"; any other text is used as the URI as
            // it stands.
            if (value.matches(REGEXP)) {
                value = getFieldValues(value);
            }

            Resource valueResource = this.model.createResource(value);
            propStatement = this.model.createStatement(individualResource, property, valueResource);
        } else if (propertyType.equals(LITERAL)) {
            Literal literal;
            // A value such as "Hallo@DE" becomes the plain literal "Hallo" with language "de"; the
            // tag check takes priority over the schema range.
            if (isLanguage(value)) {
                literal = model.createLiteral(value.substring(0, value.length() - 3),
                        value.substring(value.length() - 2).toLowerCase());
            } else if (propertyRangeMapping.get(property.asNode()) != null) {
                literal = model.createTypedLiteral(JenaUtils.reformatLiteralObject(value, propertyRangeMapping.get(property.asNode())), propertyRangeMapping.get(property.asNode()));
            } else {
                literal = model.createTypedLiteral(value, XSDDatatype.XSDstring);
            }
            propStatement = this.model.createStatement(individualResource, property, literal);
        } else {
            // Reached for any column kind other than the three that readSheet assigns.
            throw new IOException(" error in property type " + propertyType + " in sheet " + sheetName);
        }
        this.model.add(propStatement);
    }

    /**
     * For a formula cell, the cached raw result is returned instead of the formula. Other cells
     * are rendered as they display, and DataFormatter gives an empty string for a null cell.
     */
    private String cellToString(XSSFCell cell) throws IOException {
        if (cell != null && cell.getCellType() == Cell.CELL_TYPE_FORMULA)
            return cell.getRawValue() + "";

        return dataFormatter.formatCellValue(cell);
    }

    /**
     * readSchema must run before the workbook is read, because readSheet and addToModel look up
     * headers in the maps it fills. With a non-null ctx, only triples not already in the session's
     * model are written.
     */
    public Collection<String> convert(ResourceLoader resourceLoader, InputStream xlsx, OutputStream owl, PlatformContext ctx) throws IOException, PlatformException {
        readSchema(resourceLoader);
        OntModel ontModel = workbookToOntModel(xlsx, ctx);
        RDFDataMgr.write(owl, ontModel, Lang.RDFXML);
        LOGGER.info("file conversion is successful");
        return typesToDelete;
    }

    /**
     * Reads "application.xlsx" in fileLocation and writes
     * "conf/ontology/application-implementation.owl" under the same folder. No context is passed,
     * so the full model is written. Both streams are closed by try-with-resources, even on
     * failure.
     */
    public Collection<String> convert(ResourceLoader resourceLoader, String fileLocation) throws Exception {
        readSchema(resourceLoader);
        File myFile = new File(fileLocation + "/application.xlsx");
        try (InputStream is = new FileInputStream(myFile)) {
            OntModel ontModel = workbookToOntModel(is, null);
            try (FileWriter writer = new FileWriter(fileLocation + "/conf/ontology/application-implementation.owl")) {
                RDFDataMgr.write(writer, ontModel, Lang.RDFXML);
            }
        }
        LOGGER.info("file conversion is successful");
        return typesToDelete;
    }

    /**
     * Splits at the first ';': "&ex;Foo" gives the key "ex" and the local part "Foo". With "ex"
     * mapped to namespace N, the result is N followed by "Foo". An unknown prefix throws.
     */
    private String getFieldValues(String cellValue) throws IOException {
        int index = cellValue.indexOf(";");
        String key = cellValue.substring(1, index);
        if (namespaces.get(key) == null) {
            throw new IOException("namespaces does not contain the key : " + key);
        }
        return namespaces.get(key) + cellValue.substring(index + 1);
    }

    /**
     * Reads the range statements for the property under the model's profile, keeps the objects
     * that are URI resources, and looks up the first one as a datatype. When there are several
     * ranges, the one picked follows the iteration order.
     */
    private RDFDatatype getType(Property businessAttributeResource, OntModel reasonedModel) {
        Property range = reasonedModel.getProfile().RANGE();
        List<RDFNode> typeRange = reasonedModel.listStatements(businessAttributeResource, range, (RDFNode) null)
                .filterKeep(PlatformFilters.statementObjectIsURIResource)
                .mapWith(Statement.Util.getObject)
                .toList();
        if (typeRange.isEmpty())
            return null;

        return TypeMapper.getInstance().getTypeByName(typeRange.iterator().next().toString());
    }

    private boolean isLanguage(String value) {
        if (value.length() < 3)
            return false;

        if (value.substring(value.length() - 3, value.length() - 2).equals("@")) {
            String language = value.substring(value.length() - 2).toLowerCase();
            return languages.contains(language);
        }
        return false;
    }

    /* Checks that the nameSpaces sheet is valid, then returns the beginning of empty row number */
    private int isValidNameSpace(XSSFSheet namespaceSheet, int rowNum) throws IOException {
        int emptyRowIndex = -1, nonEmptyRowNum = rowNum;
        for (int i = 0; i < rowNum; i++) {
            XSSFRow row = namespaceSheet.getRow(i);
            int rowType = isValidRow(row, 2);
            switch(rowType) {
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_EMPTY:
                    // A filled row after a blank one means there is a gap in the sheet, and this
                    // is rejected.
                    if (emptyRowIndex >= 0)
                        throw new IOException("there are empty rows in sheet namespace ");
                    else {
                        XSSFCell cell = row.getCell(1);
                        String cellValue = cellToString(cell);
                        if (row.getLastCellNum() != 2 || cell == null || cellValue == null || cellValue.isEmpty()) {
                            throw new IOException("there are errors in the row of namespace sheet");
                        }
                    }
                    break;
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_OK:
                    if (emptyRowIndex < 0) {
                        emptyRowIndex = i + 1;
                        nonEmptyRowNum = i;
                    }
                    break;
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_RANDOM_VALUE:
                    throw new IOException("there are row errors in rows in sheet namespace");
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_NULL :
                    throw new IOException("there are row errors in rows in sheet namespace");
                default:
                    break;
            }
        }
        return nonEmptyRowNum;
    }
    /* for namespace sheet: columnNum is 2;
    * for individual sheet: columnNum is total numbers of properties*/
    private int isValidRow(XSSFRow row, int columnNum) throws IOException {
        int colNum;

        if (row == null) {
            return FIRST_CELL_EMPTY_FOLLOWING_ROW_OK;
        }

        XSSFCell firstCell = row.getCell(0);
        // firstCell is not null and not empty; a styled but empty first cell counts as null
        if (firstCell != null && !cellToString(firstCell).isEmpty()) {
            colNum = row.getLastCellNum();
            // getLastCellNum is one past the last cell index, so a value no larger than the width
            // means no cell lies beyond the header.
            if (colNum <= columnNum)
                return FIRST_CELL_EMPTY_FOLLOWING_ROW_EMPTY;
            // Any text to the right of the header width makes the row invalid.
            for (int j = columnNum; j < colNum; j++) {
                XSSFCell outsideCell = row.getCell(j);
                String cellValue = cellToString(outsideCell);
                if (outsideCell != null && cellValue != null && !cellValue.isEmpty()) {
                    return FIRST_CELL_EMPTY_FOLLOWING_ROW_NULL;
                }
            }
            return FIRST_CELL_EMPTY_FOLLOWING_ROW_EMPTY;
        }
        // firstCell is null
        else {
            LOGGER.info("first cell is null");
            for (int i = 1; i < columnNum; i++) {
                // Only a cell with text counts here, so a styled but empty cell leaves the row
                // blank.
                if (row.getCell(i) != null && !cellToString(row.getCell(i)).isEmpty()) {
                    return FIRST_CELL_EMPTY_FOLLOWING_ROW_RANDOM_VALUE;
                }
            }
            return FIRST_CELL_EMPTY_FOLLOWING_ROW_OK;
        }
    }

    /* return the beginning of empty row number*/
    private int isValidSheet(XSSFSheet sheet, int rowNum, int columnNum) throws IOException {
        int emptyRowIndex = -1, nonEmptyRowNum = rowNum;

        for (int i = 0; i < rowNum; i++) {
            XSSFRow row = sheet.getRow(i);
            int rowType = isValidRow(row, columnNum);
            switch(rowType) {
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_EMPTY:
                    if (emptyRowIndex >= 0)
                        throw new IOException("there are empty rows in sheet named: " + sheet.getSheetName());
                    break;
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_OK:
                    if (emptyRowIndex < 0) {
                        emptyRowIndex = i + 1;
                        nonEmptyRowNum = i;
                    }
                    break;
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_RANDOM_VALUE:
                    throw new IOException("there are row errors in rows in sheet named: " + sheet.getSheetName());
                case FIRST_CELL_EMPTY_FOLLOWING_ROW_NULL :
                    throw new IOException("there is empty cell in the first row in sheet named: " + sheet.getSheetName());
                default:
                    break;
            }
        }
        return nonEmptyRowNum;
    }

    /**
     * Each type value must be in "&prefix;local" form; it is expanded and added as an rdf:type of
     * the individual. Any other form throws. An empty list adds nothing.
     */
    private void prepareRow(String individual, List<String> types) throws IOException {
        Resource individualResource = this.model.createResource(individual);

        for (String temp : types) {
            Resource type = null;
            if (temp.matches(REGEXP)) {
                temp = getFieldValues(temp);
                type = this.model.createResource(temp);
                if (type == null) {
                    LOGGER.info("!!!!!!!!!!!!!!!!!!! Cannot find class for " + temp);
                    continue;
                } else {
                    this.model.add(this.model.createStatement(individualResource, RDF.type, type));
                }
            } else {
                throw new IOException("individual does not match general expression");
            }
        }
    }

    /**
     * Resolves the schema through the location mapping at "cmis:/conf/location-mapping.n3". The
     * schema's properties and individuals are read from the reasoned model, so inferred ones are
     * included.
     */
    private void readSchema(ResourceLoader resourceLoader) {
        LocationMapper locMapper = ContextModelFactory.createLocationMapper(resourceLoader, "cmis:/conf/location-mapping.n3");
        OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);
        OntModel schemaModel = ContextModelFactory.createRawModel(documentManager, SCHEMAURI);
        // Registers the raw schema model with the document manager under the schema URI, so
        // references to that URI resolve to this loaded model.
        documentManager.addModel(SCHEMAURI, schemaModel);
        OntModel reasonedModel = ContextModelFactory.createReasonedModel(schemaModel);
        for (Iterator<OntClass> classIt = reasonedModel.listClasses(); classIt.hasNext(); ) {
            OntClass ontClass = classIt.next();
        }
        for (Iterator<Individual> indIt = reasonedModel.listIndividuals(); indIt.hasNext(); ) {
            Individual ind = indIt.next();
            if (ind.getURI() != null)
                schemaIndMapping.put(ConverterUtils.getLocalName(ind), ind.asResource());
        }
        // Object properties are listed here as well; the loop below repeats them only to add them
        // to resourcePropertyMapping.
        for (Iterator<OntProperty> propIt = reasonedModel.listOntProperties(); propIt.hasNext(); ) {
            OntProperty ontProp = propIt.next();
            if (ontProp.getURI() != null) {
                propertyMapping.put(ConverterUtils.getLocalName(ontProp), ontProp.getURI());
                propertyRangeMapping.put(ontProp.asNode(), getType(ontProp, reasonedModel));
            }
        }
        for (Iterator<ObjectProperty> objectPropIt = reasonedModel.listObjectProperties(); objectPropIt.hasNext(); ) {
            ObjectProperty resourceTypeProp = objectPropIt.next();
            if (resourceTypeProp.getURI() != null) {
                propertyMapping.put(ConverterUtils.getLocalName(resourceTypeProp), resourceTypeProp.getURI());
                propertyRangeMapping.put(resourceTypeProp.asNode(), getType(resourceTypeProp, reasonedModel));
                resourcePropertyMapping.put(ConverterUtils.getLocalName(resourceTypeProp), resourceTypeProp.getURI());
                LOGGER.info("resource Type is " + ConverterUtils.getLocalName(resourceTypeProp) + "   resource " +
                        "Type URI is " + resourceTypeProp.getURI());
            }
        }
    }

    private void readSheet(XSSFSheet sheet, String sheetName) throws IOException {

        // getLastRowNum is zero-based, so this is a row count; it is cut down later to the rows
        // before the first blank one.
        int rowNum = sheet.getLastRowNum() + 1;
        XSSFRow firstRow = sheet.getRow(0);
        if (firstRow == null) {
            throw new IOException("there are errors in sheet " + sheetName);
        }
        // The header's getLastCellNum sets the width for every row. Index 0 of the arrays below
        // stays unused, because column 0 holds the individual.
        int columnNum = firstRow.getLastCellNum();

        LOGGER.info("the name of sheet is : " + sheetName);
        String[] propertyArray = new String[columnNum];
        String[] propertyTypeArray = new String[columnNum];
        //record those columns that indicate the type of individual
        List<Integer> typeIndicator = new ArrayList<>();

        // store first row in sheet to propertyArray
        for (int h = 1; h < columnNum; h++) {
            XSSFCell firstRowCell = firstRow.getCell(h);
            propertyArray[h] = cellToString(firstRowCell);
            // A missing header cell between column 1 and the header width stops the whole
            // conversion.
            if (firstRowCell == null || cellToString(firstRowCell) == null) {
                throw new IOException("there are empty properties in the first row in sheet " + sheetName);
            }
            // Each column becomes a link ("not literal") when its header is a schema object
            // property, "type" when its header is "type", and otherwise a literal.
            if (resourcePropertyMapping.containsKey(propertyArray[h]))
                propertyTypeArray[h] = "not literal";
            else if (!propertyArray[h].equals("type")) {
                propertyTypeArray[h] = LITERAL;
            } else
                propertyTypeArray[h] = "type";
            LOGGER.info("property " + propertyArray[h] + " is " + propertyTypeArray[h]);
            if (propertyArray[h].equals(TYPE)) {
                typeIndicator.add(h);
            }
        }

        // get the beginning of empty row index after checking the rest of the sheet.
        rowNum = isValidSheet(sheet, rowNum, columnNum);

        // start from the second row (the first contains Property name).
        for (int i = 1; i < rowNum; i++) {
            XSSFRow row = sheet.getRow(i);
            XSSFCell firstCell = row.getCell(0);

            if (firstCell != null && cellToString(firstCell) != null) {
                String individual = cellToString(firstCell);
                // The individual is either "&prefix;local", which is expanded, or a full URI with
                // '#'; anything else throws.
                if (individual.matches(REGEXP)) {
                    individual = getFieldValues(individual);
                } else if (!individual.matches(REGEXP01)) {
                    throw new IOException("individual does not match general expression");
                }

                List<String> theType = new ArrayList<>();
                // Types are gathered first and added by prepareRow before the other cells of the
                // row.
                for (int temp : typeIndicator) {
                    String cellValue = cellToString(row.getCell(temp));
                    if (row.getCell(temp) != null && cellValue != null && !cellValue.isEmpty()) {
                        theType.add(cellValue);
                    }
                }
                prepareRow(individual, theType);

                // Type columns are passed too, but addToModel returns early for them. Cells past
                // the header width are never read, because isValidSheet has already required them
                // to be empty.
                for (int j = 1; j < columnNum; j++) {
                    XSSFCell cell = row.getCell(j);
                    String cellValue = cellToString(cell);
                    if (cell != null && cellToString(cell) != null && !cellValue.isEmpty()) {
                        addToModel(sheetName, individual, propertyArray[j], propertyTypeArray[j], cellValue);
                    }
                }

            }
        }
    }

    /**
     * Writes into the map passed in. Column A gives the namespace and column B the prefix, so "N |
     * ex" maps "ex" to N; a prefix that appears again replaces the earlier entry.
     */
    private void storeNamespaceToMap(XSSFSheet namespaceSheet, Map<String, String> namespaces) throws IOException {
        int rowNum = namespaceSheet.getLastRowNum() + 1;
        // isValidNameSpace returns beginning of empty row number of namespaceSheet
        rowNum = isValidNameSpace(namespaceSheet, rowNum);

        for (int i = 0; i < rowNum; i++) {
            XSSFRow bodyRow = namespaceSheet.getRow(i);
            XSSFCell cell0 = bodyRow.getCell(0);
            XSSFCell cell1 = bodyRow.getCell(1);
            String value = cellToString(cell0);
            String key = cellToString(cell1);
            namespaces.put(key, value);
        }
    }

    private OntModel workbookToOntModel(InputStream is, PlatformContext ctx) throws IOException, PlatformException {
        XSSFWorkbook workbook = new XSSFWorkbook(is);
        int numberOfSheets = workbook.getNumberOfSheets();
        XSSFSheet namespaceSheet;
        LOGGER.info("the number of sheets in this file is: " + numberOfSheets);
        // The NameSpace sheet is read before the loop, wherever it sits in the workbook, so that
        // prefixes are known for every data sheet.
        namespaceSheet = workbook.getSheet("NameSpace");
        if (namespaceSheet == null) {
            throw new PlatformException("the sheet NameSpace does not exist");
        }
        storeNamespaceToMap(namespaceSheet, namespaces);
        for (int i = 0; i < numberOfSheets; i++) {
            String sheetName = workbook.getSheetName(i);
            LOGGER.debug("the name of this sheet is: " + sheetName);
            if (sheetName.equalsIgnoreCase("Overview")) {
                LOGGER.info("Sheet Name is Overview, do nothing");
            } else if (sheetName.equalsIgnoreCase("NameSpace")) {
                LOGGER.info("Sheet Name is NameSpace, already stored");
            } else {
                // The sheet name is recorded before the sheet is read, so a sheet that fails
                // validation is still in the list when the exception is thrown.
                typesToDelete.add(sheetName);
                XSSFSheet sheet = workbook.getSheetAt(i);
                readSheet(sheet, sheetName);
            }
        }
        OntModel ontModel;
        // Without a context, every collected triple is kept. With one, the reasoned model built
        // from the session's raw file model is subtracted, so only triples that it neither holds
        // nor infers remain.
        if (ctx == null) {
            ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, model);
        } else {
            OntModel ontRawModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, model);
            Model difModel = ontRawModel.difference(ContextModelFactory.createReasonedModel(com.er.platform.context.Utils.getSession(ctx)
                    .get(PlatformSession.SessionKey.rawFileModel).get()));
            ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, difModel);
        }
        // The output is declared as the application implementation importing the application
        // schema. The sheet prefixes are registered so the RDF/XML uses them.
        Ontology ontology = ontModel.createOntology("http://www.inmindcomputing.com/application/application-implementation.owl");
        ontology.addImport(ontModel.createResource(Utils.APP_SCHEMA_URI));
        // Each NameSpace prefix is declared on the output, so the RDF/XML can use these prefixes.
        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
            ontModel.setNsPrefix(entry.getKey(), entry.getValue());
        }
        return ontModel;
    }

}
