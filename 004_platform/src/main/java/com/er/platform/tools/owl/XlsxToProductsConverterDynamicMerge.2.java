package com.er.platform.tools.owl;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts spreadsheet rows from the conf, bom and root sheets into Jena statements in
 * modelImplementation. Every resource is named PREFIX plus a local name, so equal names from
 * different rows land on the same resource and their statements merge.
 */
public class XlsxToProductsConverterDynamicMerge {


    private static final Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsConverterDynamicMerge.class);
    private static final String PREFIX = "http://www.inmindcomputing.com/application/products/products-implementation.owl#";
    /**
     * ISO 639 two-letter language codes as the JDK reports them, used to check the language column
     * of the root sheet. Lookups must be lower case, which is why the cell value is lowercased
     * first.
     */
    private static final Set<String> languages = new HashSet<String>(Arrays.asList(Locale.getISOLanguages()));

    //conf sheet
    int confMultiValuedCol;
    /**
     * A negative column index means the column is absent from the sheet and the matching statement
     * is skipped entirely.
     */
    int confReadOnlyIndicatorCol;
    int confInputMandatoryCol;
    int confEnumerableIndicatorCol;
    int confValuesCol;

    //bom sheet
    int bomErpMaterialCodeCol;
    int bomCategoryCol;
    int bomProductTypeCol;
    int bomExportToEccCol;
    int bomExportToCrmCol;
    /**
     * An empty list means no currency columns, and no currency or cost statements are written.
     */
    List<Integer> bomCurrencyCol;
    int bomKnowledgeBaseTypeCol;

    Model globalModel = ModelFactory.createDefaultModel();
    Model modelImplementation;

    /**
     * Every ERP code seen so far. A code that shows up again goes into duplicatedErpCodeSet, but
     * its row is still converted, so statements from both rows merge on one resource.
     */
    Set<String> erpCodeSet;
    Set<String> duplicatedErpCodeSet;
    Map<String, String> validId2OriginalId;

    /**
     * These two maps are kept as exact inverses, and numbers are handed out densely by addToMap
     * starting one above the caller's counter.
     */
    Map<String, Integer> selectedNameToNum;
    Map<Integer, String> numToSelectedName;

    Map<String, String> valueObjectToCharacter;
    Map<String, Boolean> characterMultiValueMap;

    /**
     * Links the product to a category resource. The category is created and described only the
     * first time its name appears; later rows reuse the resource from categoryMap. A missing or
     * empty cell adds no link.
     */
    private void addToBomProductCategory(XSSFRow xssfRow, Map<String, Resource> categoryMap, Resource erpResource) throws IOException {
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

    /**
     * Every product gets a "<erpCode>-KB" individual. An empty type cell types it as the generic
     * KnowledgeBase, otherwise as knowledgeBaseTypePrefix plus the cell text. For example, "X"
     * with prefix "p#" gives type "p#X".
     */
    private void addToBomProductKb(Resource erpResource, String erpCode, String knowledgeBaseTypePrefix, XSSFRow xssfRow) throws IOException {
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

    /**
     * An empty type cell adds nothing. Otherwise the cell text is used as a local name in the
     * application schema namespace, without any check that such a type exists.
     */
    private void addToBomProductType(Resource erpResource, XSSFRow xssfRow) throws IOException {
        String typeIndicator = cellToString(xssfRow.getCell(bomProductTypeCol));
        if (typeIndicator == null || typeIndicator.isEmpty()) {
            return;
        }
        Resource productType = ResourceFactory.createResource("http://www.inmindcomputing.com/application/application-schema.owl#" + typeIndicator);
        modelImplementation.add(modelImplementation.createStatement(erpResource, Application.hasProductType, productType));
    }

    /**
     * Any non-empty cell text, even "no" or "0", counts as true. Only an empty or missing cell
     * gives false. The mandatory, read-only and multi-valued flags follow the same rule.
     */
    private void addToConfCharEnumerable(Resource attribute, XSSFRow row) throws IOException {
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
        // Uses the same "Group" + name URI that addToModelGroup creates, so the attribute joins
        // that group by name alone. The knowledge base is linked to the group once per attribute,
        // which Jena deduplicates as a set of triples.
        Resource group = modelImplementation.getResource(PREFIX + "Group" + groupName);
        modelImplementation.add(modelImplementation.createStatement(attribute, Application.usesGroup, group));
        modelImplementation.add(modelImplementation.createStatement(kbResource, Application.includesGroup, group));
    }

    private void addToConfCharInputMandatory(Resource attribute, XSSFRow row) throws IOException {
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

    /**
     * Builds the "<name>Range" individual and types both the attribute and its range by data type.
     * The data type is matched ignoring case. "choice" makes a symbolic attribute whose default
     * points to a value resource, and the other types make a data attribute with a typed literal
     * default.
     */
    private void addToConfCharRange(CharObject charObj, XSSFRow row) throws IOException {

        Resource attribute = ResourceFactory.createResource(PREFIX + charObj.getCharObjName());
        Resource charRangeResource = ResourceFactory.createResource(PREFIX
                + charObj.getCharObjName() + "Range");
        modelImplementation.add(modelImplementation.createStatement(charRangeResource, RDF.type,
                OWL2.NamedIndividual));

        String dataType = charObj.getDataType();
        RDFNode defValue = null;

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
            if (dataType.equalsIgnoreCase("boolean")) {

                if (charObj.getDefaultValue() != null) {
                    // The default is lowercased because xsd:boolean accepts only lower-case "true"
                    // and "false" (or 1 and 0), so a cell reading "TRUE" still gives a valid
                    // literal.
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

        modelImplementation.add(modelImplementation.createStatement(attribute, Platform.includesAttributeRange,
                charRangeResource));

    }

    private void addToConfCharReadOnly(Resource attribute, XSSFRow row) throws IOException {
        // This check is needed only here, since the read-only column may be absent. The other conf
        // columns are read without a guard.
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

    /**
     * The characteristic's own row is charObjStart, and its value rows are charObjStart+1 up to
     * charObjEnd, exclusive. Empty rows are skipped. Drop-down range values come only from int or
     * decimal characteristics whose enumerable cell is non-empty.
     */
    private void addToDataTypeComponent(XSSFSheet xssfConfSheet, CharObject charObj) throws IOException {
        int charObjStart = charObj.getCharObjStart();
        int charObjEnd = charObj.getCharObjEnd();
        String charObjName = charObj.getCharObjName();
        Resource resource = ResourceFactory.createResource(PREFIX + charObjName);
        Resource rangeResource = ResourceFactory.createResource(PREFIX + charObjName + "Range");
        boolean createDropDownList = false;
        if (charObj.getDataType().equalsIgnoreCase("decimal") || charObj.getDataType().equalsIgnoreCase("int")) {
            // Assumes the start row exists. A missing row would throw here.
            XSSFCell enumerable = xssfConfSheet.getRow(charObjStart).getCell(confEnumerableIndicatorCol);

            if (enumerable != null && !cellToString(enumerable).isEmpty()) {
                createDropDownList = true;
            }
        }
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

    /**
     * Any data type other than decimal is written as xsd:int, since only int and decimal reach
     * this method. The cell text is taken as the lexical form without parsing.
     */
    private void addToDropDownList(XSSFRow row, Resource rangeResource, String dataType) throws IOException {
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
        globalModel.add(currentOntModel);

    }

    /**
     * Gives the value resource the next free number the first time its local name is seen, and
     * records its characteristic. The characteristic's multi-value flag is computed only on its
     * first value. Returns the updated counter, which stays unchanged for a name already numbered.
     */
    private int addToMap(Resource valueObjResource, Model theModel, int numberIndicator) throws IOException {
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

        // The ERP code is the product's local name. Two rows with the same code therefore describe
        // one resource.
        String erpCode = cellToString(xssfRow.getCell(bomErpMaterialCodeCol));

        if (erpCodeSet.contains(erpCode)) {
            duplicatedErpCodeSet.add(erpCode);
        } else {
            erpCodeSet.add(erpCode);
        }
        // The ERP code is stored as both its valid and original form, with no rewriting.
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

        if (bomCurrencyCol.size() > 0) {
            addToBomCurrencyAndCost(erpResource, erpCode, xssfRow);
        }

        if (bomKnowledgeBaseTypeCol >= 0) {
            addToBomProductKb(erpResource, erpCode, knowledgeBaseTypePrefix, xssfRow);
        }

        addToBomKbAttribute(erpCode, xssfRow, attributeObjIndicator, modelImplementation);

        addTextToObject(erpResource, xssfRow, textObjIndicator, modelImplementation);

    }

    /**
     * Writes every statement for one characteristic, reading flags from its start row, and then
     * lists it in the knowledge base. The range is built first, so the attribute's RDF type is set
     * before the others are added.
     */
    private void addToModelCharObject(XSSFSheet xssfConfSheet, CharObject charObj,
                                      Resource kbResource, List<TextObject> textObjIndicator) throws IOException {

        String charObjName = charObj.getCharObjName();
        int sequenceID = charObj.getSequenceID();
        XSSFRow row = xssfConfSheet.getRow(charObj.getCharObjStart());
        Resource attribute = ResourceFactory.createResource(PREFIX + charObjName);

        // The attribute is declared dynamic by pointing isDynamicAttribute at itself.
        modelImplementation.add(modelImplementation.createStatement(attribute,
                Platform.isDynamicAttribute, attribute));

        addToConfCharRange(charObj, row);

        addToResourceObjectId(attribute, charObjName, modelImplementation);

        // The display name is the original spreadsheet id, which needs storeValidIdAndOriginalId
        // to have run for charObjName. If it has not, the lookup yields null.
        addToResourceObjectName(attribute, validId2OriginalId.get(charObjName), modelImplementation);

        modelImplementation.add(modelImplementation.createStatement(attribute, RDF.type, OWL2.NamedIndividual));

        if (charObj.getSalesOrg()) {
            modelImplementation.addLiteral(attribute, Platform.dynamicAttributeNeedsActivation, true);
        }

        addToConfCharEnumerable(attribute, row);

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

        Resource resource = ResourceFactory.createResource(PREFIX + "Group" + validName);

        modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, OWL2.NamedIndividual));
        modelImplementation.add(modelImplementation.createStatement(resource, RDF.type, Application.DynamicGroup));
        addToResourceSequenceID(resource, sequence, modelImplementation);

        addTextToObject(resource, xssfRow, textObjIndicator, modelImplementation);

    }

    /**
     * Adds one language-tagged rdfs:label per root-sheet row from 1 to numberOfRow inclusive.
     * Column 5 holds the language and column 6 the text. Rows with either cell empty are skipped.
     */
    private void addToModelRootMaterialLabels(XSSFSheet xssfRootSheet, Resource resource,
                                              int numberOfRow) throws IOException {
        for (int i = 1; i <= numberOfRow; i++) {
            XSSFRow row = xssfRootSheet.getRow(i);
            // The first missing row ends the whole scan, not just this row. Labels in later rows
            // are never read.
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
            // An unknown language code is only logged. The label is still added with that tag.
            if (!languages.contains(property5)) {
                LOGGER.error("ERROR : " + property5 + " is an incorrect language representation in row " + (row.getRowNum() + 1) + " in sheet " + row.getSheet().getSheetName());
                printToErrorWriterFile("ERROR : " + property5 + " is an incorrect language representation in row " + (row.getRowNum() + 1) + " in sheet " + row.getSheet().getSheetName());
            }
            Literal literal = modelImplementation.createLiteral(property6, property5);
            modelImplementation.add(modelImplementation.createStatement(resource, RDFS.label, literal));
        }

    }

}
