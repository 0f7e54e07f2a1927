package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts the BOM, Configuration and PriceItems sheets of a spreadsheet into products.
 * Reads the column layout of the sheets, builds the rule lists and sales-org prefixes,
 * and collects the group rows.
 */
@SuppressWarnings("nls")
public class XlsxToProductsConverterDynamicMerge {
   private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);

   /**
    * ISO 639 language codes from the JDK. Header columns named by such a code are text-language
    * columns, so the checks of row 4 do not report them as unknown.
    */
   private static final Set<String> languages = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));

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
   int priceItemSheetTextStartCol;
   List<String> confPrefixListForEnablement;
   String fileName = null;

   /**
    * Dispatches on the exact, case-sensitive sheet name. Any other sheet fails with an
    * IOException.
    */
   private void getFirstGroupOfColumns(XSSFSheet xssfSheet) throws IOException {
      final String sheetName = xssfSheet.getSheetName();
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

   /**
    * Reads the section markers in header row 1 of the BOM sheet. Row 1 must exist.
    */
   private void getFirstGroupOfColumnsBomSheet(XSSFSheet sheet) throws IOException {
      final XSSFRow propertyIndicatorRow = sheet.getRow(1);
      final int numberOfColumns = propertyIndicatorRow.getLastCellNum();
      for (int i = 0; i < numberOfColumns; i++) {
         final XSSFCell cell = propertyIndicatorRow.getCell(i);
         String cellContent = cellToString(cell);
         if (cellContent != null && !cellContent.isEmpty()) {
            cellContent = compressedString(cellContent).toLowerCase();
            switch (cellContent) {
               case "shorttext":
                  // A column is recorded only while the field is negative, so the first match wins
                  // and later duplicates are ignored. The field has to be set negative before this
                  // method runs, or no column is ever recorded. The same pattern holds for every
                  // single-column case below.
                  if (bomTextStartCol >= 0) {
                     break;
                  }
                  bomTextStartCol = i;
                  break;
               // Short text and long text share one start column; whichever header comes first
               // sets it.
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
               // An unknown marker is only reported to the log and the error file. Parsing goes
               // on.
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

   /**
    * Reads the section markers in header row 1 of the Configuration sheet: text, enablement
    * (sales-org start), selected-if, selectable-if, rule comment and attribution factor.
    */
   private void getFirstGroupOfColumnsConfSheet(XSSFSheet sheet) throws IOException {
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

   /**
    * Reads the text start column from header row 1 of the PriceItems sheet. Any other marker is
    * reported.
    */
   private void getFirstGroupOfColumnsPriceItemsSheet(XSSFSheet sheet) throws IOException {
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

   /**
    * Scans the Configuration sheet for group rows and returns their 0-based row indices, followed
    * by one extra end marker. Rows 0 to 4 are header rows, so data starts at row 5.
    */
   private List<Integer> getGroupIndicator(XSSFSheet xssfConfSheet, List<TextObject> textObjIndicator) throws Exception {
      final int numberOfRows = xssfConfSheet.getLastRowNum();
      LOGGER.debug("the number of rows is : " + numberOfRows);
      final List<Integer> groupIndicator = new ArrayList<>();
      int sequence = 0;
      // Both rule lists depend on confSelectedRuleStartCol and confSelectableRuleStartCol, so
      // getPropertyColumnNumbers must run on this sheet first.
      final List<Integer> selectedRuleColumnList = getRuleList(xssfConfSheet, "selected if");
      final List<Integer> selectableRuleColumnList = getRuleList(xssfConfSheet, "selectable if");
      for (int i = 5; i <= numberOfRows; i++) {
         final XSSFRow xssfRow = xssfConfSheet.getRow(i);
         if (isValidRowForGroup(xssfRow, selectableRuleColumnList, selectedRuleColumnList)) {
            groupIndicator.add(i);
            sequence++;
            final String validName = getValidName(cellToString(xssfRow.getCell(confGroupIdCol)));
            storeValidIdAndOriginalId(validName,cellToString(xssfRow.getCell(confGroupIdCol)));
            // The row is passed as i + 1, the 1-based row number shown in the spreadsheet.
            final ResourceObject resourceObj = createResourceObject(validName,cellToString(xssfRow.getCell(confGroupIdCol)),fileName,"Configuration",i+1);
            storeResourceNames(validName,resourceObj);
            addToModelGroup(validName, sequence, xssfRow, textObjIndicator);
         }
      }
      // End marker one past the last row, so each pair of neighbouring entries bounds one group.
      // For example, groups at rows 5 and 9 with last row 12 give [5, 9, 13]; the second group
      // spans rows 9 to 12.
      groupIndicator.add(numberOfRows + 1);
      return groupIndicator;
   }

   /**
    * Header row 1 is read first (text, rule and enablement start columns), then header row 4
    * (individual property columns). Later steps rely on both sets of columns.
    */
   private void getPropertyColumnNumbers(XSSFSheet xssfSheet) throws IOException {
      getFirstGroupOfColumns(xssfSheet);
      getSecondGroupOfColumns(xssfSheet);

   }

   /**
    * Takes the text after the first '#'. A URI without '#' gives indexOf -1, so the whole URI is
    * returned.
    */
   private String getResourceLocalName(Resource resource) {
      final String uri = resource.getURI();
      return uri.substring(uri.indexOf("#") + 1);
   }

   /**
    * Returns the consecutive columns in header row 4 whose compressed text matches the rule name,
    * starting at that rule's start column. Empty cells are skipped, and the first non-empty cell
    * with other text ends the list. A rule name other than selectable if or selected if is only
    * reported, and the scan then starts at column 0.
    */
   private List<Integer> getRuleList(XSSFSheet sheet, String rule) throws IOException {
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
            // The compare ignores case, and both sides have gone through compressedString.
            if (cellContent.equalsIgnoreCase(rule)) {
               ruleColumnList.add(i);
            } else {
               break;
            }
         }
      }

      return ruleColumnList;
   }

   /**
    * Keeps the non-empty cells of the given rule columns that pass checkRuleValidation, in column
    * order. Cells that fail are silently dropped.
    */
   private List<String> getRuleValues(XSSFRow xssfRow, List<Integer> ruleColumnList) throws IOException {
      final List<String> ruleValues = new ArrayList<>();
      for (final int i : ruleColumnList) {
         final XSSFCell cell = xssfRow.getCell(i);
         if ((cell != null) && !cellToString(cell).isEmpty()) {
            if (checkRuleValidation(cellToString(cell))) {
               ruleValues.add(cellToString(cell));
            }
         }
      }
      return ruleValues;
   }

   /**
    * Collects the local names of all hasActivatingAttribution objects of the resource. The set
    * drops duplicates. Each object must be a resource, because asResource on a literal throws in
    * Jena.
    */
   private Set<String> getSalesOrg(Resource resource, Model theModel) {
      final Set<String> salesOrgSet = new HashSet<>();
      final Iterator<Statement> statements = theModel.listStatements(resource, Platform.hasActivatingAttribution, (RDFNode) null);
      while (statements.hasNext()) {
         final Statement statement = statements.next();
         final String salesOrg = getResourceLocalName(statement.getObject().asResource());
         salesOrgSet.add(salesOrg);
      }
      return salesOrgSet;
   }

   /**
    * Reads sales-org prefixes from row 2, starting at confSalesOrgStartCol. A prefix is kept only
    * while the header in row 4 of the same column reads salesOrg (ignoring case). The first empty
    * prefix, empty header or other header ends the list, so the prefixes form one contiguous run.
    */
   private List<String> getSalesOrgPrefix(XSSFSheet xssfConfSheet) throws IOException {
      final List<String> salesOrgPrefix = new ArrayList<>();
      final XSSFRow prefixRow = xssfConfSheet.getRow(2);
      final XSSFRow nameRow = xssfConfSheet.getRow(4);
      if ((prefixRow != null) && (nameRow != null)) {
         final int numberOfColumns = nameRow.getLastCellNum();
         // getLastCellNum is one past the last cell, so the final index can point past the row.
         // That cell comes back null and ends the loop.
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

   /**
    * Returns true as soon as any row strictly between charStart and charEnd has a non-empty
    * enablement cell that yields at least one name. The columns checked start at
    * confSalesOrgStartCol and span as many columns as confPrefixListForEnablement has entries, so
    * that list must be filled first. Missing rows are skipped.
    */
   private boolean getSalesOrgValue(XSSFSheet xssfConfSheet, int charStart, int charEnd) throws IOException {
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

   /**
    * Maps the property headers in row 4 of the BOM sheet to their columns. Header text is
    * compressed and lower-cased before matching, so the case labels must be written in that form.
    */
   private void getSecondGroupOfColumnsBomSheet(XSSFSheet sheet) throws IOException {
      final XSSFRow propertyRow = sheet.getRow(4);
      final int numberOfColumns = propertyRow.getLastCellNum();
      // Known BOM headers that are read nowhere here. They are listed only so they are not
      // reported as unknown.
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
               // Currency and cost may repeat, so every matching column is appended. Both lists
               // must already exist.
               case "currency":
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

   /**
    * Maps the property headers in row 4 of the Configuration sheet to their columns, with the same
    * first-match rule as the BOM sheet.
    */
   private void getSecondGroupOfColumnsConfSheet(XSSFSheet sheet) throws IOException {
      final XSSFRow propertyRow = sheet.getRow(4);
      final int numberOfColumns = propertyRow.getLastCellNum();
      // Headers handled elsewhere (group and characteristic labels, rule columns read by
      // getRuleList, sales-org columns read by getSalesOrgPrefix). They are listed only so they
      // are not reported as unknown.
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

}
