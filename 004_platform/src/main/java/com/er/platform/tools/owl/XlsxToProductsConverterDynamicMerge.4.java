package com.er.platform.tools.owl;
import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxToProductsConverterDynamicMerge {

  private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);
  
  //column num in configuration sheet, negative when the column is missing
  int confGroupIdCol, confCharacteristicIdCol, 
      confDataTypeCol, confMultiValuedCol, confInputMandatoryCol, 
      confEnumerableIndicatorCol, confDefaultIndicatorCol, 
      confValuesCol, confValueObjIdCol, confComponentSelectionCol, 
      confSalesOrgStartCol, confSelectableRuleStartCol, confSelectedRuleStartCol,
      confEmitterxCol, confEmitterkdCol, confEmitterdmmCol, confEmitterkCol,
      confTextStartCol;
  
  //valid ID to original ID
  Map<String, String> validId2OriginalId;
  //transposed
  Map<String, String> originalId2ValidId;
  
  Map<String, Integer> selectedNameToNum;
  Map<Integer, String> numToSelectedName;
  
  //adjacent list for checking selected rule cycles
  Vertex[] adjLists;
  
  //invalid rules found in config sheet
  Set<String> confSheetInvalidRules;
  
  /**
   * The sales org comparison runs before the cycle check; the cycle check also builds the name
   * maps and adjacency lists as it goes.
   */
  private void checkConflictAmongRules(Model theModel) throws IOException {
    checkConflictAmongSelectedRuleAndSalesOrg(theModel);
    checkConflictAmongSelectedRuleCycles(theModel);
  }

  private void checkConflictAmongSelectedRuleAndSalesOrg(Model theModel) throws IOException {
    Iterator<Statement> selectsSymbolicValueIt = theModel.listStatements(null, 
        Platform.selectsSymbolicValue, (RDFNode) null);
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      // Only selected values that carry a sales org take part in the comparison; a value with no
      // sales org is skipped and never warned about.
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
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      Resource subjectResource = statement.getSubject();
      Resource objectResource = statement.getObject().asResource();
      // Both ends of every selects statement get a number, so a value that is only ever selected
      // still has a slot in the adjacency array and the lookups at the second pass cannot return
      // null.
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
      // Unboxing throws a NullPointerException if the local name was not numbered in the first
      // pass, so both passes must compute names the same way.
      int subjectIndex = selectedNameToNum.get(getResourceLocalName(subjectResource));
      int objectIndex = selectedNameToNum.get(getResourceLocalName(objectResource));
      // New neighbors are pushed at the head of the list, so a subject's neighbors end up in the
      // reverse of the order the statements were listed. Duplicate statements give duplicate
      // neighbors.
      adjLists[subjectIndex].adjList = new Neighbor(objectIndex, adjLists[subjectIndex].adjList);
    }
    
    // The adjacency lists are filled before sorting, so every selects edge is already present when
    // the sort and the cycle search run over them.
    List<Integer> topologicalSortResult = TopologicalSort();
    dfsAlgorithm(topologicalSortResult);
    
    //check superset and equal
    warningCheckForSelectedRule(theModel);
  }

  /**
   * A single space anywhere in the cell is reported, including a leading or trailing one. Other
   * whitespace such as tabs is not checked.
   */
  private void checkEmptySpace(XSSFCell cell) throws IOException {
    String cellContent = cellToString(cell);
    String emptySpace = " ";
    if (cellContent.contains(emptySpace)) {
      LOGGER.info("ERROR : the cell in sheet " + cell.getSheet().getSheetName() + " row " + (cell.getRowIndex() + 1)
          + " column " + (cell.getColumnIndex() + 1) + " contains empty space. ");
      printToErrorWriterFile("ERROR : the cell in sheet " + cell.getSheet().getSheetName() + " row " + (cell.getRowIndex() + 1)
          + " column " + (cell.getColumnIndex() + 1) + " contains empty space. ");
    }
  }

  /**
   * Runs the URI length check, then selected and selectable rules, then sales orgs, and last the
   * conflicts between rules. Each check reports its problems but does not stop the checks after
   * it.
   */
  private void checkErrorsInConfigSheet(Model theModel) throws IOException {
    //check uri length
    checkUriLength(theModel);
    checkSelectedRule(theModel);
    checkSelectableRule(theModel);
    checkSalesOrg(theModel);
    checkConflictAmongRules(theModel);
  }

  private void checkHideAttributeRule(Model theModel) throws IOException {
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

  /**
   * Called for a cell that is empty; only an empty English label is reported, and every other
   * property or language passes without a message.
   */
  private void checkLabel(XSSFCell cell, Property property, String textType) throws IOException {
    //only check label and en
    if (getResourceLocalName(property).equalsIgnoreCase("label") &&
        textType.equalsIgnoreCase("en")) {
      LOGGER.error("ERROR : English label in sheet " + cell.getSheet().getSheetName() + " in row " + 
          (cell.getRowIndex() + 1) + " column " + (cell.getColumnIndex() + 1) + " is empty");
      printToErrorWriterFile("ERROR : English label in sheet " + cell.getSheet().getSheetName() + 
          " in row " + (cell.getRowIndex() + 1) + " column " + (cell.getColumnIndex() + 1) + " is empty");
    }
  }

  /**
   * Reports an object that has no rdf:type in the model. The message names the statement subject
   * and its original ID, not the object.
   */
  private void checkObject(Model theModel, Statement statement) throws IOException {
    if (!theModel.listStatements(statement.getObject().asResource(),
                                 RDF.type, (RDFNode) null).hasNext()) {
      // The original ID is looked up by the subject's local name; when there is no mapping, a
      // different message is written instead of the ID.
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
    propertyMap.put("emitterX", confEmitterxCol);
    propertyMap.put("emitterKD", confEmitterkdCol);
    propertyMap.put("emitterDMM", confEmitterdmmCol);
    propertyMap.put("emitterK", confEmitterkCol);
    
    // HashMap iteration order is unspecified, so the order of the reports for one row can vary.
    Set<String> propertySet = propertyMap.keySet();
    for (String property : propertySet) {
      // Column indexes below 1 are skipped, so a missing column (negative) is ignored, and so is a
      // column found at index 0.
      if (propertyMap.get(property) > 0) {
        XSSFCell propertyCell = row.getCell(propertyMap.get(property));
        if (propertyCell != null &&
            !cellToString(propertyCell).isEmpty()) {
          // The cell counts only if it parses into at least one name; a cell holding only
          // separators or blanks is not reported.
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
    List<String> ruleValues = getRuleValues(row, ruleColumnList);
    //check if there are rules
    List<String> validRuleValues = convertToValidRules(ruleValues);
    // Only rule values that survive conversion to valid rules count, so a row whose rule cells
    // hold only unknown IDs is not reported here.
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
    // Rule values are original IDs; any value without a valid ID mapping is collected in
    // confSheetInvalidRules, and duplicates are kept only once because it is a set.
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
    // Both symbolic and data attributes are passed in here; a characteristic with any activating
    // attribution is reported once for each rdf:type statement that matched.
    while (characteristicStmts.hasNext()) {
      Statement statement = characteristicStmts.next();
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

  /**
   * Reports a subject that has no rdf:type in the model. The message text talks about hide rules,
   * but this is also called for selected rules.
   */
  private void checkSubject(Model theModel, Statement statement) throws IOException {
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

  /**
   * Only a sheet named Configuration, ignoring case, is checked; any other sheet returns false,
   * which means no template error.
   */
  private boolean checkTemplate(XSSFSheet sheet) throws IOException {
    if (sheet.getSheetName().equalsIgnoreCase("Configuration")) {
      return checkTemplateInConfSheet(sheet.getSheetName());
    }
    return false;
  }

  /**
   * Every missing column is reported, not just the first, and the result is true when at least one
   * required column is negative. The emitter columns are not required here.
   */
  private boolean checkTemplateInConfSheet(String sheetName) throws IOException {
    String sentence1 = "ERROR in file structure: column for ";
    String sentence2 = " does not match template in sheet " + sheetName;
    boolean errorInConfSheet = false;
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
    // Collected into a set so a resource with several rdf:type statements is reported once.
    Set<Resource> resourceSet = theModel
        .listStatements(null, RDF.type, (RDFNode) null)
        .mapWith(Statement.Util.getSubject)
        .toSet();
    //max allowed URI length
    int maxLength = 196;
    // check each URI length
    for (Resource resource : resourceSet) {
      // Throws a NullPointerException if a typed subject is a blank node, since it has no URI.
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
    // Only choice characteristics are checked, ignoring case. For each row in the half-open range
    // [charStart, charEnd), a value without a value ID is reported.
    if (charObjDataType.equalsIgnoreCase("choice")) {
      for (int i = charStart; i < charEnd; i++) {
        XSSFRow row = xssfConfSheet.getRow(i);
        if (row != null) {
          XSSFCell valueCell = row.getCell(confValuesCol);
          XSSFCell valueIdCell = row.getCell(confValueObjIdCol);
          if (valueCell != null && !cellToString(valueCell).isEmpty()) {
            //check valueIdCell
            if (valueIdCell == null || cellToString(valueIdCell).isEmpty()) {
              // The reported row number is one-based, since i is the zero-based POI row index.
              LOGGER.error("ERROR : in sheet " + xssfConfSheet.getSheetName() + " in row " + (i+1) + " cell under Values column is not empty but cell under Value ID column is empty");
              printToErrorWriterFile("ERROR : in sheet " + xssfConfSheet.getSheetName() + " in row " + (i+1) + " cell under Values column is not empty but cell under Value ID column is empty");
            }
          }
        }
      }
    }
  }

  private void compareSalesOrgSets(Statement statement, Model theModel) throws IOException {
    Set<String> salesOrgForSubject = getSalesOrg(statement.getSubject(), theModel);
    Set<String> salesOrgForObject = getSalesOrg(statement.getObject().asResource(), theModel);
    // No warning when every sales org of the selected-if rule subject is also a sales org of the
    // selected value. For example, subject {A, B} and object {A, B, C} pass, but subject {A, D}
    // against object {A, B} warns because D is missing. An empty subject set always passes.
    if (salesOrgForObject.containsAll(salesOrgForSubject)) {
      return;
    }
    LOGGER.error("WARNING : some values from specific sales orgs will have automatic selections even though the values are not visible:");
    // The original IDs printed here may be "null" when a local name has no entry in
    // validId2OriginalId.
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
    // Only plain spaces are removed; tabs and other whitespace stay. For example "a b  c" becomes
    // "abc".
    cellContent = cellContent.replaceAll(" ", "");
    return cellContent;
  }

}
