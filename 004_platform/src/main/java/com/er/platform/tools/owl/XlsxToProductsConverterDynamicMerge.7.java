package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.base.CaseFormat;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxToProductsConverterDynamicMerge {
  private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);

  /**
   * Lowercase ISO 639 two-letter codes from the JDK. A header matching one of these marks a text
   * column for that language, not an unknown column.
   */
  private static final Set<String> languages = new HashSet<String>(Arrays.asList(Locale.getISOLanguages()));

  int confGroupIdCol;
  int confCharacteristicIdCol;
  int confDataTypeCol;
  int confMultiValuedCol;
  int confReadOnlyIndicatorCol;
  int confInputMandatoryCol;
  int confEnumerableIndicatorCol;
  int confDefaultIndicatorCol;
  int confValuesCol;
  int confValueObjIdCol;

  int confComponentSelectionCol;
  int confSalesOrgStartCol;
  int confSelectableRuleStartCol;
  int confSelectedRuleStartCol;
  int confEmitterxCol;
  int confEmitterkdCol;
  int confEmitterdmmCol;
  int confEmitterkCol;
  int confRuleCommentCol;
  int confAttributionFactorCol;

  int confTextStartCol;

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

  int priceItemSheetPropertyRow = 4;
  int priceItemSheetObjectIdCol;
  int priceItemSheetFragmentCol;
  int priceItemSheetObjectNameCol;
  int priceItemSheetPriceItemBaseAmountCol;
  int priceItemSheetBaseCurrencyCol;
  int priceItemSheetHasPriceItemTypeCol;
  int priceItemSheetTextStartCol;


  Model modelImplementation;
  Model modelSchema;

  List<String> confPrefixListForEnablement;

  String productName = null;
  String fileName = null;
  String errorFileName = null;
  BufferedWriter errorWriter = null;
  boolean createProductBom = true;
  String sapSystem;
  String client;

  Set<String> erpCodeSet;
  Set<String> duplicatedErpCodeSet;

  List<CharObject> confCharObjIndicator;

  Multimap<String, ResourceObject> currentFileResourceName;
  Map<String, String> validId2OriginalId;
  Map<String, String> originalId2ValidId;

  Map<String, Integer> selectedNameToNum;
  Map<Integer, String> numToSelectedName;

  Map<String, String> valueObjectToCharacter;
  Map<String, Boolean> characterMultiValueMap;

  Set<String> confSheetInvalidRules;

  String knowledgeBase;

  boolean useBomEntry;

  String nameConnector = "_";

  String lineBreaker = "\r\n";

  /**
   * Maps header names in the property row to column indexes. Headers are compared after
   * compressedString and lowercasing. Each field must start at -1 (see initializeVariables),
   * because a field is only filled while it is still negative.
   */
  private void getSecondGroupOfColumnsPriceItemSheet(XSSFSheet sheet) throws IOException {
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
          // The first column with a given header wins. A later duplicate of the same header is
          // silently ignored.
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
          // The ignore list is empty, so in practice only language codes get past this point
          // without an error.
          if (toBeIgnoredNameSet.contains(cellContent))
            break;
          // Language headers such as "en" or "de" head text columns, so they are accepted here
          // rather than reported.
          if (languages.contains(cellContent))
            break;
          LOGGER.error("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1) + " in column "
              + (cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
          printToErrorWriterFile("ERROR : in sheet " + sheet.getSheetName() + " in row " + (cell.getRowIndex() + 1)
              + " in column " + (cell.getColumnIndex() + 1) + " unknown cell content " + cellContent);
      }
    }

  }

  /**
   * Reads key/value settings from the rows after settingStart up to and including numberOfRow. The
   * key is in column 1 and the value in column 2. Keys are matched case-sensitively.
   */
  private void getSettingParameters(XSSFSheet sheet, int settingStart, int numberOfRow) throws IOException {
    for (int i = settingStart + 1; i <= numberOfRow; i++) {
      XSSFRow row = sheet.getRow(i);
      if (row == null)
        continue;
      XSSFCell cell1 = row.getCell(1);
      XSSFCell cell2 = row.getCell(2);
      // Rows without a key are skipped quietly. A key without a value is logged but not written to
      // the error file.
      if (cell1 == null || cellToString(cell1).isEmpty())
        continue;
      if (cell2 == null || cellToString(cell2).isEmpty()) {
        LOGGER.error("there is empty cell in line " + (i + 1) + " in sheet Root Material");
        continue;
      } else {
        String property1 = cellToString(cell1);
        String property2 = cellToString(cell2);
        switch (property1) {
          case "CreateProductsBOM":
            // If the value is not a boolean, createProductBom keeps its current value, which is
            // true after initializeVariables. Boolean.parseBoolean ignores case, matching
            // isValidBoolean.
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

  /**
   * Splits on commas, removes every space inside each part, and drops parts that end up empty. For
   * example, "a b, ,c" gives ["ab", "c"].
   */
  private List<String> getStringNames(String inputString) {

    String[] splitedStrings = inputString.split(",");
    List<String> output = new ArrayList<String>();
    for (String input : splitedStrings) {
      input = input.replaceAll(" ", "");
      if (!input.isEmpty())
        output.add(input);
    }
    return output;
  }

  /**
   * Returns the union of the subjects of all the given objects.
   */
  private Set<String> getSubjectSet(Set<String> objectUnderCharacter, Multimap<String, String> objectToSubject) {

    Set<String> subjectSet = new HashSet<String>();
    for (String object : objectUnderCharacter) {
      Set<String> subjectUnderObject = (Set<String>) objectToSubject.asMap().get(object);
      subjectSet.addAll(subjectUnderObject);
    }

    return subjectSet;
  }

  /**
   * The sheet name chooses the header rows and the first text column. Any sheet other than BOM,
   * Configuration or PriceItems is rejected with an IOException.
   */
  private List<TextObject> getTextObjIndicator(XSSFSheet xssfSheet, Model theModel) throws IOException {

    int propertyUriRowIndex;
    int propertyNameRowIndex;
    int textStartCol;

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

    // The column count comes from the language row, so URI cells beyond its last cell are never
    // seen.
    int numberOfCols = textNameIndicatorRow.getLastCellNum();

    // Each non-empty URI cell from textStartCol onward starts a text block. The list ends with
    // numberOfCols as a closing bound.
    List<Integer> textPropertyColumns = getTextPrefixIndicator(xssfSheet, propertyUriRow, numberOfCols, textStartCol);

    List<TextObject> textObjIndicator = new ArrayList<TextObject>();

    // The loop stops one entry early, so the closing bound only ends the last block and never
    // starts one. For example, starts at 10 and 13 with 16 columns give [10, 13, 16], which yields
    // blocks 10–12 and 13–15.
    for (int i = 0; i < textPropertyColumns.size() - 1; i++) {
      int propertyStartCol = textPropertyColumns.get(i);
      int propertyEndCol = textPropertyColumns.get(i + 1);
      TextObject textObj = new TextObject();

      Property property = theModel.createProperty(cellToString(propertyUriRow.getCell(propertyStartCol)));
      textObj.setProperty(property);

      // trim trailing empty language cells, keeping at least one column
      XSSFCell tempCell = textNameIndicatorRow.getCell(propertyEndCol - 1);
      while (tempCell == null || cellToString(tempCell).isEmpty()) {
        if (propertyEndCol == propertyStartCol + 1)
          break;
        propertyEndCol = propertyEndCol - 1;
        tempCell = textNameIndicatorRow.getCell(propertyEndCol - 1);
      }

      // Columns are read from the start up to the exclusive end. An empty language cell inside a
      // block stops the whole conversion.
      for (int j = propertyStartCol; j < propertyEndCol; j++) {
        XSSFCell textNameCell = textNameIndicatorRow.getCell(j);
        if (textNameCell == null || cellToString(textNameCell).isEmpty()) {
          throw new IOException("error : type is missing in row " + (propertyNameRowIndex + 1) + " in sheet "
              + xssfSheet.getSheetName());
        }
        String language = cellToString(textNameCell).toLowerCase();
        // An unknown language code is reported but still recorded as a text type.
        if (!languages.contains(language)) {
          LOGGER.error("ERROR: " + language + " is an incorrect language representation in row "
              + (propertyNameRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
          printToErrorWriterFile("ERROR: " + language + " is an incorrect language representation in row "
              + (propertyNameRowIndex + 1) + " in sheet " + xssfSheet.getSheetName());
        }
        textObj.addTextType(language);
      }

      // The end column is exclusive and is the value left after trailing empty cells were trimmed.
      textObj.setStartCol(propertyStartCol);
      textObj.setEndCol(propertyEndCol);

      textObjIndicator.add(textObj);

    }

    return textObjIndicator;
  }

  /**
   * Indexes of the non-empty cells in prefixRow from textStartCol onward, followed by
   * numberOfCols. The list is never empty, because the closing bound is always added.
   */
  private List<Integer> getTextPrefixIndicator(XSSFSheet xssfConfSheet, XSSFRow prefixRow, int numberOfCols,
      int textStartCol) throws IOException {

    List<Integer> textPrefixColumns = new ArrayList<Integer>();
    for (int i = textStartCol; i < numberOfCols; i++) {
      XSSFCell prefixCell = prefixRow.getCell(i);
      if (prefixCell == null || cellToString(prefixCell).isEmpty())
        continue;
      textPrefixColumns.add(i);
    }

    textPrefixColumns.add(numberOfCols);

    return textPrefixColumns;
  }

  /**
   * Moves the exclusive end of a characteristic's row range back past trailing rows whose value
   * cell is missing or empty. The range never shrinks below one row, so the result is at least
   * charStart + 1.
   */
  private int getValidCharEnd(XSSFSheet xssfConfSheet, String charObjDataType, int charStart, int charEnd)
      throws IOException {

    int column = 0;
    XSSFRow row = xssfConfSheet.getRow(charEnd - 1);

    // For "choice" characteristics (case-insensitive), rows are judged by the value object id
    // column; for all other types, by the values column.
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

  /**
   * Turns an id into a resource-safe name. Null or empty input is returned unchanged. Dots become
   * "Pt", every character other than letters, digits, '_' and '-' becomes nameConnector, and the
   * result is converted from UPPER_UNDERSCORE to UPPER_CAMEL. For example, "ab.c d" becomes
   * "abPtc_d", then "AbptcD". Hyphens pass through unchanged.
   */
  private String getValidName(String name) {
    if (name == null || name.isEmpty())
      return name;
    String nameWithoutPoint = name.replaceAll("\\.", "Pt");
    String nameWithOutSpecialChar = nameWithoutPoint.replaceAll("[^a-zA-Z0-9_-]", nameConnector);
    String validName = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, nameWithOutSpecialChar);
    return validName;
  }

  /**
   * Resets all per-file state so one instance can convert several files. Every column index is set
   * to -1, meaning "not found yet". This must run before any header scan, since the scans only
   * fill fields that are still negative. priceItemSheetPropertyRow and nameConnector are not
   * reset.
   */
  private void initializeVariables() {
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
    // Currency and cost can each span several columns, so they are kept as lists instead of single
    // indexes.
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

  /**
   * Reads the multivalued flag of the characteristic that owns the resource. It throws when the
   * flag is absent, so every characteristic must carry Platform.dynamicAttributeMultiValued.
   */
  private boolean isCharMultiValued(Model theModel, Resource resource) throws IOException {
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

  /**
   * The first visit records the value object's characteristic and returns false. A repeat visit is
   * an error only when that characteristic is not multi-valued. The caller's set is changed as a
   * side effect.
   */
  private boolean isErrorInSelectedRuleCycle(Set<String> visitedCharacterResource, String objectName) {

    String correspondingCharacterName = valueObjectToCharacter.get(objectName);
    if (!visitedCharacterResource.contains(correspondingCharacterName)) {
      visitedCharacterResource.add(correspondingCharacterName);
      return false;
    } else {
      // Expects characterMultiValueMap to hold an entry for every characteristic reached here.
      if (characterMultiValueMap.get(correspondingCharacterName))
        return false;
      else
        return true;
    }
  }

  /**
   * A BOM row counts only if it exists and its first cell is non-empty. All other rows return
   * false.
   */
  private boolean isValidBomRow(XSSFRow row) throws IOException {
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

  /**
   * Accepts "true" or "false" in any case. Any other content is reported with its sheet, row and
   * column, and false is returned.
   */
  private boolean isValidBoolean(XSSFCell cell) throws IOException {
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

  /**
   * A group row needs a non-empty group id. Characteristic, value id or value cells on the same
   * row are reported, but the row is still accepted as a group. Redundancy and rule checks then
   * run with "group" as the row kind.
   */
  private boolean isValidRowForGroup(XSSFRow row, List<Integer> selectableRuleColumnList,
      List<Integer> selectedRuleColumnList) throws Exception {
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

  /**
   * The cell holds a comma-separated list of price item types. Each one whose URI can be built is
   * linked as an editable price item type. Entries that give a null URI are skipped.
   */
  private void linkToProductPriceItemType(Resource resource, XSSFCell cell, Model theModel) throws IOException {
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

  /**
   * Writes nothing, not even the heading, when there are no duplicated ERP codes. Otherwise each
   * code goes to both the writer and the log.
   */
  private void printDuplicatedErpCode(BufferedWriter out) throws IOException {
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

}
