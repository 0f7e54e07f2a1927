package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxToProductsConverterDynamicMerge {
  private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);

  // Configuration Sheet column constants
  int confValueObjIdCol;
  int confEmitterxCol;
  int confEmitterkdCol;
  int confEmitterdmmCol;
  int confEmitterkCol;
  int confSalesOrgStartCol;
  int confMultiValuedCol;

  String knowledgeBase;
  List<CharObject> confCharObjIndicator;

  Model modelImplementation;
  Map<String, String> valueObjectToCharacter;
  List<String> confPrefixListForEnablement;

  String productName = null;
  String fileName = null;

  DataFormatter df = new DataFormatter(); // Used to format cell values as strings


  /**
   * Adds the properties listed in the root material sheet to the product resource in the implementation model.
   */
  private void addToModelRootMaterialProduct(XSSFSheet xssfRootSheet, Resource resource, int productEnd)
      throws IOException {
    // Row 0 is skipped as a header; the bound is inclusive, so productEnd is the index of the last
    // row to read.
    for (int i = 1; i <= productEnd; i++) {
      XSSFRow row = xssfRootSheet.getRow(i);

      if (row != null) {

        // column 1 holds the property name, column 2 its value
        XSSFCell nameCell = row.getCell(1);
        XSSFCell valueCell = row.getCell(2);

        // Handle the case where the name (Key) is null
        if ((nameCell == null || cellToString(nameCell).isEmpty())) {
          continue;
        }
        // Handle the case where the value is null
        if (valueCell == null || cellToString(valueCell).isEmpty()) {
          // The row number is shown one-based to match the sheet, so index 4 is reported as line
          // 5.
          LOGGER.error("there is empty cell in line " + (i + 1) + " in sheet Root Material");
          continue;
        }

        String propertyName = cellToString(nameCell);
        String propertyValue = cellToString(valueCell);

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
            // Boolean flags are written only when the cell passes isValidBoolean; otherwise no
            // statement is added for that flag.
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
            Resource category = ResourceFactory
                .createResource("http://www.ontology.example/application/products/products-implementation.owl#"
                    + propertyValue);
            modelImplementation.add(modelImplementation.createStatement(resource, Application.linksProductCategory,
                category));
            addCategoryOntology(category, propertyValue);

            break;
          case "Product Status":
            // Matching ignores case, so "ACTIVE" and "Inactive" are accepted; any other text adds
            // no status and is reported to both the log and the error file.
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
                .createResource("http://www.ontology.example/application/products/products-implementation.owl#"
                    + knowledgeBase);
            modelImplementation.add(
                modelImplementation.createStatement(resource, Application.includesKnowledgeBase, KbName));
            addKnowledgeBaseOntology(KbName, propertyValue);

            break;
          case "ERP ID":
            if (propertyValue != null && !propertyValue.isEmpty()) {

              checkEmptySpace(valueCell);
              addToResourceErpId(resource, propertyValue, modelImplementation);
            }
            break;

          case "Use BOM Entry":
            createBomEntry(propertyValue);
            break;

          case "PriceItemType":
            if (propertyValue != null && !propertyValue.isEmpty()) {
              linkToProductPriceItemType(resource, valueCell, modelImplementation);
            }
            break;

          // Unknown names are reported but do not stop the loop, so later rows are still read.
          default:

            LOGGER.error("ERROR : unknown property " + propertyName + " in row " + (row.getRowNum() + 1)
                + " in sheet " + row.getSheet().getSheetName());
            printToErrorWriterFile(
                "ERROR : unknown property " + propertyName + " in row " + (row.getRowNum() + 1) + " in sheet "
                    + row.getSheet().getSheetName());
            break;
        } // end of switch case
      } // end of null row check
    } // end of for loop to iterate through rows

    // Added once after the loop, whatever the rows held, so every product read from this sheet is
    // marked classified even when all rows were skipped.
    addToResourceProductClassified(resource, true, modelImplementation);
  }

  private void addToModelSalesOrg(XSSFRow row, Resource resource) throws IOException {
    // Column confSalesOrgStartCol + i pairs with prefix i, so with a start of 10 and three
    // prefixes, columns 10, 11 and 12 are read; the prefix list sets how many columns are scanned.
    for (int i = 0; i < confPrefixListForEnablement.size(); i++) {
      XSSFCell salesOrgCell = row.getCell(confSalesOrgStartCol + i);
      if (salesOrgCell == null || cellToString(salesOrgCell).isEmpty()) {
        continue;
      }

      // each sales org value becomes an activating attribution under the prefix of its column
      String salesOrgString = cellToString(salesOrgCell);
      // One cell may hold several names, each becoming its own attribution under the same column
      // prefix.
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
    // The selected-rule columns come from the caller, so addToModelSelectedRule must run first and
    // hand over its list.
    List<Integer> selectableRuleColumnList = getRuleList(xssfConfSheet, "selectable if");

    for (CharObject charObj : confCharObjIndicator) {
      int charStart = charObj.getCharObjStart();
      int charEnd = charObj.getCharObjEnd();
      String dataType = charObj.getDataType();

      XSSFRow characterRow = xssfConfSheet.getRow(charStart);
      List<String> selectableRuleValuesForChar = getRuleValues(characterRow, selectableRuleColumnList);
      List<String> validSelectableRuleValuesForChar = convertToValidRules(selectableRuleValuesForChar);
      // Rules in the characteristic's own row apply to the whole characteristic; rules in the rows
      // below apply to single values.
      if (!validSelectableRuleValuesForChar.isEmpty()) {
        selectableRuleHideCharacteristic(xssfConfSheet, charObj, validSelectableRuleValuesForChar);
      }

      // Value rows lie strictly between charStart and charEnd; the characteristic row itself is
      // excluded.
      for (int i = charStart + 1; i < charEnd; i++) {
        XSSFRow xssfRow = xssfConfSheet.getRow(i);
        List<String> selectableRuleValuesForValueID = getRuleValues(xssfRow, selectableRuleColumnList);
        List<String> validSelectableRuleValuesForValueID = convertToValidRules(selectableRuleValuesForValueID);
        List<String> selectedRuleValuesForValueID = getRuleValues(xssfRow, selectedRuleColumnList);
        List<String> validSelectedRuleValuesForValueID = convertToValidRules(selectedRuleValuesForValueID);
        if (!validSelectableRuleValuesForValueID.isEmpty()) {
          // Value-level selectable rules are applied only to "choice" characteristics; for any
          // other type they are reported and dropped.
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
    List<Integer> selectedRuleColumnList = getRuleList(xssfConfSheet, "selected if");
    // For each character in this sheet
    for (CharObject charObj : confCharObjIndicator) {
      int charStart = charObj.getCharObjStart();
      int charEnd = charObj.getCharObjEnd();

      // Find out if it's a multi valued
      boolean multiValue = false;
      XSSFRow charRow = xssfConfSheet.getRow(charStart);
      XSSFCell multiValueCell = charRow.getCell(confMultiValuedCol);
      if (multiValueCell != null && !cellToString(multiValueCell).isEmpty()) {
        multiValue = true;
      }

      // Write down selected rules (for multi valued, no checking, for single valued, they must be unique)
      Set<String> ruleValueSet = new HashSet<>();
      checkRulesInCharAndGroupRow(xssfConfSheet.getRow(charStart), selectedRuleColumnList, "selected if",
          "characteristic");

      // for each value ID
      for (int i = charStart + 1; i < charEnd; i++) {
        // Get rule column
        XSSFRow xssfRow = xssfConfSheet.getRow(i);
        List<String> ruleValues = getRuleValues(xssfRow, selectedRuleColumnList);
        List<String> validRuleValues = convertToValidRules(ruleValues);
        if (validRuleValues.isEmpty()) {
          continue;
        }

        // Handle symbolic value
        XSSFCell symbolicCell = xssfRow.getCell(confValueObjIdCol);
        // Rows without a usable value ID are skipped even when they carry rules, since there is no
        // symbolic value to link them to.
        String symbolicValue = getValidName(cellToString(symbolicCell));
        if (symbolicValue == null || symbolicValue.isEmpty()) {
          continue;
        }
        Resource symbolicResource = ResourceFactory
            .createResource("http://www.ontology.example/application/products/products-implementation.owl#"
                + symbolicValue);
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
          ruleValueSet.add(validRuleValue);
          // Print out to owl
          Resource ruleResource = ResourceFactory
              .createResource("http://www.ontology.example/application/products/products-implementation.owl#"
                  + validRuleValue);
          modelImplementation.add(
              modelImplementation.createStatement(ruleResource, Platform.selectsSymbolicValue, symbolicResource));
        }
      }
    }
    // Returned so the selectable pass can compare both rule sets on the same rows.
    return selectedRuleColumnList;
  }

  private void addToModelValueObject(XSSFSheet xssfConfSheet, CharObject charObj,
      List<TextObject> textObjIndicator) throws Exception {
    // For each value object in a range
    int charObjStart = charObj.getCharObjStart();
    String charObjName = charObj.getCharObjName();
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
          "http://www.ontology.example/application/products/products-implementation.owl#" + valueObjName);
      // Every value of a characteristic joins the shared range resource named characteristic name
      // plus "Range".
      Resource rangeResource = ResourceFactory.createResource(
          "http://www.ontology.example/application/products/products-implementation.owl#" + charObjName + "Range");

      // Create symbolic value
      modelImplementation
          .add(modelImplementation.createStatement(rangeResource, Platform.includesSymbolicValue, resource));
      modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, OWL2.NamedIndividual));
      modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, Platform.SymbolicValue));
      // Each symbolic value is linked to itself by isSymbolicValue.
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

    Iterator<Statement> selectsSymbolicValueIt = theModel
        .listStatements(null, Platform.selectsSymbolicValue, (RDFNode) null);
    while (selectsSymbolicValueIt.hasNext()) {
      Statement statement = selectsSymbolicValueIt.next();
      String subjectResourceName = getResourceLocalName(
          statement.getSubject());
      String objectResourceName = getResourceLocalName(statement.getObject().asResource());
      // A value missing from valueObjectToCharacter yields a null key for characterToObject, so
      // the map must be filled before this runs.
      String characterName = valueObjectToCharacter.get(objectResourceName);
      characterToObject.put(characterName, objectResourceName);
      objectToSubject.put(objectResourceName, subjectResourceName);
    }
  }

  private void addToResourceBaseCurrency(Resource resource, String currency, Model theModel) {
    Resource baseCurrency = ResourceFactory.createResource(
        "http://www.ontology.example/application/application-implementation.owl#" + currency);
    theModel.add(theModel.createStatement(resource, Application.hasBaseCurrency, baseCurrency));

  }

  private void addToResourceBomAllowed(Resource resource, String propertyValue, Model theModel) {
    // Lower-casing lets "TRUE" or "True" form a valid xsd:boolean lexical value.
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
    // The text is stored as xsd:decimal without parsing here, so a non-numeric amount still yields
    // a literal of that type.
    Literal baseAmountLiteral = theModel
        .createTypedLiteral(baseAmount, XSDDatatype.XSDdecimal);
    theModel.add(theModel.createStatement(resource, Application.priceItemBaseAmount, baseAmountLiteral));
  }

  private void addToResourcePriceItemType(Resource resource, Resource priceItemTypeResource,
      Model theModel) {

    theModel.add(theModel.createStatement(resource, Application.hasPriceItemType, priceItemTypeResource));
  }

  private void addToResourceProductClassified(Resource resource, boolean classified, Model theModel) {
    Literal literalConfigurable = theModel.createTypedLiteral(Boolean.valueOf(classified), XSDDatatype.XSDboolean);
    theModel.add(theModel.createStatement(resource, Application.productClassified, literalConfigurable));
  }

  private void addToResourceProductImage(Resource resource, String propertyValue, Model theModel) {
    // One cell may list several images; each becomes its own productImage literal.
    List<String> imageNames = getStringNames(propertyValue);
    for (String imageName : imageNames) {
      Literal literal = theModel.createTypedLiteral(imageName, XSDDatatype.XSDstring);
      theModel.add(
          theModel.createStatement(resource, Application.productImage, literal));
    }
  }

  private void addToResourceProductType(Resource resource, String propertyValue, Model theModel) {
    Resource productType = ResourceFactory.createResource(
        "http://www.ontology.example/application/application-schema.owl#" + propertyValue);
    theModel.add(
        theModel.createStatement(resource, Application.hasProductType, productType));
  }

  private void addToResourceSequenceID(Resource resource, int sequenceID, Model theModel) {
    Literal literalSequenceID = theModel.createTypedLiteral(Integer.valueOf(sequenceID), XSDDatatype.XSDint);
    theModel.add(theModel.createStatement(resource, Platform.sequenceID, literalSequenceID));
  }

  private void addToResourceUnitOfMeasure(Resource resource, String propertyValue, Model theModel) {
    Resource unitOfMeasure = ResourceFactory.createResource(
        "http://www.ontology.example/application/application-implementation.owl#" + propertyValue);
    theModel.add(
        theModel.createStatement(resource, Application.hasUnitofMeasure, unitOfMeasure));
  }

  private void addToRulePremisBomEntryPosition(XSSFRow xssfRow, Resource bomEntryName)
      throws IOException {
    // BOM entry rows use column 0 for product, 1 for quantity and 2 for position; a blank cell
    // adds no statement for that field.
    XSSFCell positionCell = xssfRow.getCell(2);
    if (positionCell == null || cellToString(positionCell).isEmpty()) {
      return;
    }
    String position = cellToString(positionCell);
    // Position, like quantity, is stored as xsd:decimal from the raw cell text.
    Literal positionLiteral = modelImplementation
        .createTypedLiteral(position, XSDDatatype.XSDdecimal);
    modelImplementation.add(modelImplementation.createStatement(bomEntryName,
        Application.bomEntryPosition, positionLiteral));
  }

  private void addToRulePremisBomEntryProduct(XSSFRow xssfRow, Resource bomEntryName)
      throws IOException {
    XSSFCell productIdCell = xssfRow.getCell(0);
    if (productIdCell == null || cellToString(productIdCell).isEmpty()) {
      return;
    }
    String productId = cellToString(productIdCell);
    Resource product = ResourceFactory
        .createResource("http://www.ontology.example/application/products/products-implementation.owl#"
            + productId);
    modelImplementation
        .add(
            modelImplementation.createStatement(bomEntryName, Application.hasProduct, product));
  }

  private void addToRulePremisBomEntryQuantity(XSSFRow xssfRow, Resource bomEntryName)
      throws IOException {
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
    if (cell != null && cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
      return "" + cell.getRawValue();
    }
    return df.formatCellValue(cell);
  }

}
