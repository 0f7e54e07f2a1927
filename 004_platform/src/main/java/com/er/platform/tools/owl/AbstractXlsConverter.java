/*
 * Reads an Excel .xlsx workbook with Apache POI and turns its cells into strings, URIs and typed
 * Jena RDF literals for building an ontology. init must run first. Its call to openSheet loads the
 * workbook that every sheet-reading method dereferences, and the three reads after it fill the
 * namespace, mapping and settings maps from the sheets _NameSpaces, _Mappings and _Settings. Cell
 * values go through cellToString or cellToRDFNode, which share the rule in isXlsNull that "-" or
 * blank text means no value. alias:name strings are resolved against the namespaces map, and
 * statements built from the results collect in modelImplementation through addToModel.
 */
package com.er.platform.tools.owl;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.jena.util.JenaUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractXlsConverter {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractXlsConverter.class);

    /**
     * Separator that composeUri puts between the path part of a URI and its local name.
     */
    static final String NS_SEP = "#";

    static final String APP_SCHEMA ="http://www.vendor-platform.example/application/application-schema.owl#";

    static final String APP_IMPL_NS ="http://www.vendor-platform.example/application/application-implementation.owl#";

    private static final Set<String> languages = new HashSet<String>(Arrays.asList(Locale.getISOLanguages()));

    /**
     * Null until openSheet runs; getOrderedSheetsWithFilter and readKeyValuePairs dereference it,
     * so openSheet or init must come first.
     */
    private XSSFWorkbook workbook;

    /**
     * Holds every statement passed to addToModel. A Jena model keeps each distinct triple once, so
     * adding the same triple again leaves a single copy.
     */
    protected Model modelImplementation = ModelFactory.createDefaultModel();

    /**
     * Alias to namespace string, so that "base:Q" resolves through the entry for "base". init
     * replaces this map wholesale, and both to...WithNamespaceAlias methods read it.
     */
    Map<String, String> namespaces = Maps.newHashMap();

    /**
     * Filled by init from columns 1 and 2 of the _Mappings sheet.
     */
    Map<String, String> mappings = Maps.newHashMap();

    /**
     * Filled by init from columns 0 and 1 of the _Settings sheet.
     */
    Map<String, String> settings = Maps.newHashMap();

	protected void addToModel(Resource s, Property p, RDFNode o ){
		Statement statement = ResourceFactory.createStatement(s,p,o);
		modelImplementation.add(statement);
	}


   /**
    * Chooses the conversion by the requested XSD datatype, not by the cell's own type. It returns
    * null for a missing cell, for "-" or blank text, and for RDFS.Resource. Any datatype other
    * than integer, int, decimal, string, dateTime, boolean or Resource raises
    * PlatformRuntimeException.
    */
   protected RDFNode cellToRDFNode( XSSFCell cell, Resource dataType) throws IOException {

        //handle blank cells
        if (cell == null)
            return null;

        //determine cell type
        int type = cell.getCellType();

        //for formula cells the type will be the type of the result
        int cachedResultType = -1;
        // getCachedFormulaResultType applies only to formula cells. Every other cell keeps -1,
        // which matches none of the cell type constants tested below.
        if (type == XSSFCell.CELL_TYPE_FORMULA)
            cachedResultType = cell.getCachedFormulaResultType();

        //handle integer result
        if (dataType.equals(XSD.integer) || dataType.equals(XSD.xint)) {
            //in case of formula, get cached result type
            double tempDouble;
            // A formula whose cached result is numeric is read like a numeric cell. Any other
            // cell, including a formula with a text result, goes through getStringCellValue.
            if (type == XSSFCell.CELL_TYPE_NUMERIC ||
                    (type == XSSFCell.CELL_TYPE_FORMULA && cachedResultType == XSSFCell.CELL_TYPE_NUMERIC))
                tempDouble = cell.getNumericCellValue();
            else {
                String tempValue = cell.getStringCellValue();
                // A text cell that does not parse as a number throws NumberFormatException; "-" or
                // an empty cell means no value, as in the decimal branch.
                if ( isXlsNull (tempValue.toString().trim())) return null;
                // parseDouble ignores surrounding whitespace, so a text cell " 7 " gives 7.0
                // before rounding.
                tempDouble = Double.parseDouble(tempValue);
            }
            // Rounds half up, then clamps into int range before the cast: 2.5 gives 3, -2.5 gives
            // -2, and 3.0E10 gives 2147483647.
            int tempInt = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(tempDouble)));
            Object result = tempInt;
            // The datatype is looked up from the requested URI, so xsd:int and xsd:integer columns
            // each keep their own type.
            return ResourceFactory.createTypedLiteral(result.toString().trim(),
                    TypeMapper.getInstance().getTypeByName(dataType.getURI()));
        }

        //handle double result
        else if (dataType.equals(XSD.decimal)) {
            //in case of formula, get cached result type
            Double tempDouble;
            if (type == XSSFCell.CELL_TYPE_NUMERIC ||
                    (type == XSSFCell.CELL_TYPE_FORMULA && cachedResultType == XSSFCell.CELL_TYPE_NUMERIC))
                tempDouble = cell.getNumericCellValue();
            else {
                String tempValue = cell.getStringCellValue();
                if ( isXlsNull (tempValue.toString().trim())) return null;
                tempDouble = Double.parseDouble(tempValue);
            }
            // Double.toString gives "1.5" for 1.5 but switches to scientific notation, such as
            // "1.0E7", from ten million upward. That text and the decimal datatype go through
            // JenaUtils.reformatLiteralObject before the literal is built.
            return ResourceFactory.createTypedLiteral(JenaUtils.reformatLiteralObject(tempDouble.toString().trim(),
            		TypeMapper.getInstance().getTypeByName(dataType.getURI())),
                    TypeMapper.getInstance().getTypeByName(dataType.getURI()));
        }

        //handle string result
        else if (dataType.equals(XSD.xstring)) {
            //in case of formula, get cached result type
            Object result;
            if (type == XSSFCell.CELL_TYPE_NUMERIC ||
                    (type == XSSFCell.CELL_TYPE_FORMULA && cachedResultType == XSSFCell.CELL_TYPE_NUMERIC)) {
                // Whole numbers lose their trailing ".0", so 42.0 becomes "42" while 4.5 stays
                // "4.5". The (int) cast saturates, so 3.0E10 differs from its cast, stays a double
                // and prints as "3.0E10".
                double temp = cell.getNumericCellValue();
                result = cell.getNumericCellValue();
                if (temp == (int) temp)
                    result = (int) temp;
                else
                    result = temp;

            } else
                result = cell.getStringCellValue();

            // handle empty string cases
            String stringResult = result.toString().trim();
            // A "-" or blank string skips this return and falls through to the final return null.
            if (!isXlsNull(stringResult))
                return ResourceFactory.createTypedLiteral(stringResult,
                        TypeMapper.getInstance().getTypeByName(dataType.getURI()));
        }

        //handle date result
        else if (dataType.equals(XSD.dateTime)) {

            //handle empty cell as null
            if (type != XSSFCell.CELL_TYPE_NUMERIC && isXlsNull ((cell.getStringCellValue().trim())))
                return null;
            else if (type == XSSFCell.CELL_TYPE_NUMERIC && DateUtil.isCellDateFormatted(cell)) {
                // A date-formatted numeric cell becomes a Calendar in the JVM default time zone,
                // which createTypedLiteral maps to xsd:dateTime. A numeric cell without a date
                // format, and any text other than "-" or blank, ends in the exception below.
                Date date = cell.getDateCellValue();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                return ResourceFactory.createTypedLiteral(cal);
            } else
                throw new PlatformRuntimeException("Wrong formatting for date cell " + cell.getStringCellValue());
        }

        else if (dataType.equals(XSD.xboolean)) {
            //in caseof formula, get cached result type
            Object result;
            // Text is accepted only as true or false in any letter case, so "TRUE" becomes "true".
            // Any other text, blank included, raises IOException.
            if (type == XSSFCell.CELL_TYPE_BOOLEAN ||
                    (type == XSSFCell.CELL_TYPE_FORMULA && cachedResultType == XSSFCell.CELL_TYPE_BOOLEAN))
                result = cell.getBooleanCellValue();
            else {
                String tempBoolean = cell.getStringCellValue();
                if (tempBoolean.equalsIgnoreCase("true") || tempBoolean.equalsIgnoreCase("false"))
                    result = tempBoolean.toLowerCase();
                else
                    throw new IOException("Cannot get a boolean value from a text cell");
            }

            // handle empty string cases
            String stringResult = result.toString().trim();
            if (!isXlsNull(stringResult))
                return ResourceFactory.createTypedLiteral(stringResult,
                        TypeMapper.getInstance().getTypeByName(dataType.getURI()));
        }

        else if (dataType.equals(RDFS.Resource))
            //resources are not converted to a literal here
            return null;

        else
            throw new PlatformRuntimeException("Unhandled data type: " + dataType);

        //handle empty string cases
        return null;

    }

   /**
    * Renders a cell by its own type: whole numbers without ".0" (3.0 gives "3"), booleans as
    * "true" or "false", and everything else through getStringCellValue. With dashAsNull true, "-"
    * or blank text gives null. With false, the text comes back as is, so an empty cell yields "".
    */
   protected String cellToString(XSSFCell cell, boolean dashAsNull) {

        //handle blank or missing cells
        if (cell == null)
            return null;

        //determine cell type and value
        int type = cell.getCellType();
        Object result;
        switch (type) {
            case XSSFCell.CELL_TYPE_NUMERIC:
                double temp = cell.getNumericCellValue();
                result = cell.getNumericCellValue();
                if (temp == (int) temp)
                    result = (int) temp;
                else
                    result = temp;
                break;
            case XSSFCell.CELL_TYPE_BOOLEAN:
                result = cell.getBooleanCellValue();
                break;
            default:
                result = cell.getStringCellValue();
        }

        //handle empty string cases
        if (dashAsNull && isXlsNull(result.toString()))
            return null;
        else
            return result.toString();
    }

	protected Resource composeUri( String namespace, String locaName, String ... furtherNamespaceComponents ){
		if ( locaName != null && namespace != null ){
			StringBuilder builder = new StringBuilder();
			builder.append("http://");
			builder.append(URLEncoder.encode(namespace.trim()));
			for ( String furtherNamespaceComponent : furtherNamespaceComponents ){
				builder.append( "/" + URLEncoder.encode(furtherNamespaceComponent.trim()));
			}
			builder.append(NS_SEP + URLEncoder.encode(locaName.trim()));
			return ResourceFactory.createResource(builder.toString());
		} else {
            throw new PlatformRuntimeException("Null value locaName" + locaName + " namespace:" + namespace + " furtherNamespaceComponents:" + furtherNamespaceComponents);
		}
	}

   /**
    * Returns the first row at or after startRow whose cell in the column is missing or empty, or
    * one past the last row if none is. A "-" cell counts as data here because dashAsNull is false.
    * With startRow 1, text in rows 1 to 3 and an empty row 4, the result is 4.
    */
   protected int getBottomtMostColumnWithData(XSSFSheet sheet, int column, int startRow) {

        //scan the given column downwards from startRow
        String result;
        // getLastRowNum is the zero-based index of the last row, so adding one makes the loop
        // bound exclusive.
        int lastRow = sheet.getLastRowNum() + 1;
        for (int i = startRow; i < lastRow; i++) {

            //break at first empty cell
            XSSFRow bodyRow = sheet.getRow(i);
            XSSFCell cell = bodyRow.getCell(column);
            result = cellToString (cell, false);
            if (result == null || "".equals(result))
                return i;
        }

        return lastRow;
    }

    protected String getNameSpaceForAlias( String alias ) {
        return  namespaces.get ( alias );
    }

    /**
     * String.matches must match the whole sheet name, so the filter "_.*" drops _NameSpaces,
     * _Mappings and _Settings. The kept sheets are sorted with case-sensitive String.compareTo,
     * which puts "Sheet10" before "Sheet2" and uppercase names before lowercase ones.
     */
    protected List<XSSFSheet> getOrderedSheetsWithFilter( String filterNameRegex ) {

        //run through sheets in workbook and skip all whose name matches the filter
        List<XSSFSheet> sheets = Lists.newArrayList();
        for (int i=0; i < workbook.getNumberOfSheets(); i++) {
            XSSFSheet xssfConfSheet = workbook.getSheetAt(i);
            if (!xssfConfSheet.getSheetName().matches(filterNameRegex)) sheets.add(xssfConfSheet);
        }

        //sort sheets according to name and add to list
        Collections.sort(sheets, new Comparator<XSSFSheet>() {
            @Override
            public int compare(XSSFSheet o1, XSSFSheet o2) {
                return o1.getSheetName().compareTo(o2.getSheetName());
            }
        });

        return sheets;
    }

   /**
    * Returns the first column, counting from 0, whose cell is missing or empty; "-" counts as
    * data. getLastCellNum is already one past the last cell, so for cells in columns 0 to 3 it
    * returns 4. The loop then checks column 4, finds no cell there and returns 4.
    */
   protected int getRightMostColumnWithData(XSSFSheet sheet, int row) {

        //scan the given row from the left
        String result;
        XSSFRow bodyRow = sheet.getRow(row);
        int lastCol = bodyRow.getLastCellNum() + 1;
        for (int i=0; i < lastCol; i++) {

            //break at first empty cell
            XSSFCell cell = bodyRow.getCell(i);
            result = cellToString (cell, false);
            if (result == null || "".equals(result))
                return i;
        }

        return lastCol;
    }

    /**
     * openSheet must load the workbook before the three reads. Namespaces and settings come from
     * columns 0 and 1 of their sheets, mappings from columns 1 and 2. Each read replaces the map
     * held before.
     */
    protected void init( String path ) throws IOException {

		openSheet(path);

		namespaces = readKeyValuePairs(1, 0, "_NameSpaces");
		LOGGER.info("_NameSpaces: " + namespaces);

		mappings = readKeyValuePairs(1, 1, "_Mappings");
		LOGGER.info("_Mappings: " + mappings);

		settings = readKeyValuePairs(1, 0, "_Settings");
		LOGGER.info("_Settings: " + settings);
			

	}

   /**
    * Trims before comparing, so "  - " and "   " both count as no value.
    */
   protected boolean isXlsNull (String input) {

        if(input.trim().equals("-") || input.trim().equals(""))
            return true;
        return false;

    }

    /**
     * Replaces any workbook opened before; the XSSFWorkbook constructor reads the whole package
     * from the stream.
     */
    protected  void openSheet(String path) throws IOException {
        FileInputStream file = new FileInputStream(path);
        workbook = new XSSFWorkbook(file);
    }

   /**
    * Returns null for a missing cell and for "-" or blank text, because dashAsNull is true.
    */
   protected String readCell(XSSFSheet sheet, int rowNum, int columnNum) {

        XSSFRow row = sheet.getRow(rowNum);
        XSSFCell cell = row.getCell(columnNum);
        return cellToString (cell, true);

    }

    /**
     * Columns are half-open [startColumn, endColumn), so 2 and 5 give three entries, each null for
     * a missing, "-" or blank cell.
     */
    protected List<String> readColumnsFromTo( XSSFSheet sheet, int startColumn, int endColumn, int rowNum ){

        List<String> result = Lists.newArrayList();
        XSSFRow row = sheet.getRow(rowNum);
        for (int i = startColumn; i < endColumn; i++) {
            XSSFCell cell = row.getCell(i);
            result.add( cellToString ( cell, true ));
        }
        return result;
    }

	/**
	 * Pairs the cell at startColumn with the one to its right on each row. A repeated key keeps
	 * the value from the lower row, and an empty key cell becomes a null key, which HashMap
	 * accepts.
	 */
	protected Map<String,String> readKeyValuePairs( int startRow, int startColumn, String sheetName ){
		Map<String, String> table = Maps.newHashMap();
		XSSFSheet sheet = workbook.getSheet(sheetName);
		// getLastRowNum is zero-based, hence the inclusive bound in the loop below.
		int rowNum = sheet.getLastRowNum();
		//first row is skipped
		for (int i=1; i <=rowNum; i++) {
			XSSFRow bodyRow = sheet.getRow(i);
			XSSFCell cell0 = bodyRow.getCell(startColumn);
			XSSFCell cell1 = bodyRow.getCell(startColumn+1);
			String key = cellToString (cell0, true);
			String value = cellToString (cell1, true);
			table.put( key, value );
		}
		return table;
	}

    /**
     * Rows are half-open [startRow, endRow), one entry per row, each null for a missing, "-" or
     * blank cell.
     */
    protected List<String> readRowsFromTo( XSSFSheet sheet, int startRow, int endRow, int column ){

        List<String> result = Lists.newArrayList();
        for (int i = startRow; i < endRow; i++) {
            XSSFRow row = sheet.getRow(i);
            XSSFCell cell = row.getCell(column);
            result.add( cellToString ( cell, true ));
        }
        return result;
    }

    /**
     * cellToString prints whole numeric cells as "1", which parses. "1.5", null or other
     * non-integer text throws NumberFormatException.
     */
    protected int toInt( String string) {
        return Integer.parseInt(string);
    }

    /**
     * Same rule as toInt, over the long range.
     */
    protected long toLong(String string) {
        return Long.parseLong(string);
    }

    /**
     * @param aliasAndValue  namespaceAlias + ":" + value  e.g. base:Q, rdf:type
     * @return Property
     */
    protected Property toPropertyWithNamespaceAlias( String aliasAndValue){

        // Splits at the first ':' only, so "a:b:c" gives alias "a" and local name "b:c". Text
        // without ':' makes substring throw StringIndexOutOfBoundsException. The alias must be in
        // namespaces, and both parts are trimmed before createProperty joins them.
        if (aliasAndValue == null) {
            throw new PlatformRuntimeException("Got null to namespace resolution");
        } else if ( isXlsNull(aliasAndValue) )
            return null;
        else {

            String alias = aliasAndValue.substring(0, aliasAndValue.indexOf(":"));
            String localName = aliasAndValue.substring(aliasAndValue.indexOf(":") + 1, aliasAndValue.length());
        String namespace = namespaces.get(alias);
            if (namespace == null) {
            throw new PlatformRuntimeException("Namespace " + alias + " not found");
        }

            return ResourceFactory.createProperty(namespace.trim(), localName.trim());
        }
    }

    /**
     *
     * @param aliasAndValue  namespaceAlias + ":" + value
     * @return Resource
     */
	protected Resource toResourceWithNamespaceAlias( String aliasAndValue){

		// The namespace is joined to the local name with nothing in between, so its stored value
		// must already end in its separator. Null throws, while "-" or blank text returns null.
		if (aliasAndValue == null) {
			throw new PlatformRuntimeException("Got null to namespace resolution: " + aliasAndValue) ;
		} else if ( isXlsNull (aliasAndValue) )
			return null;
		else {
			String alias = aliasAndValue.substring(0, aliasAndValue.indexOf(":"));
			String localName = aliasAndValue.substring(aliasAndValue.indexOf(":") + 1, aliasAndValue.length());
			String namespace = namespaces.get(alias);
			if (namespace == null) {
				throw new PlatformRuntimeException("Namespace " + alias + " not found");
			}
			return ResourceFactory.createResource(namespace.trim() + localName.trim());
		}
	}
}
