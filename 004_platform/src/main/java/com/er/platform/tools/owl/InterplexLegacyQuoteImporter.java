/*
 * Turns workbook sheets into RDF triples and, when a database connection is given, into database
 * insert batches. init loads the workbook, and the sheets returned by getOrderedSheetsWithFilter
 * for "_.*" are then processed in that order. In each sheet, fixed metadata rows per column give
 * the key handling, object type, data type, attribute, inverse attribute and database status.
 * Columns marked URI_GENERATE or URI_GENERATE_PRIMARY give each data row one subject URI per
 * object type, and the other columns attach values to those subjects. All batches collect in one
 * DBChangeSet, which is written once after the last sheet, and the model is then written to path
 * plus ".owl".
 */
package com.er.platform.tools.owl;

import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.SQLQuery.Var.Status;
import com.er.platform.db.impl.DBChangeSet;
import com.er.platform.db.impl.DBChangeSetWriter;
import com.er.platform.db.impl.DBInsertBatch;
import com.er.platform.jenaext.PlatformFilters;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterplexLegacyQuoteImporter extends AbstractXlsConverter {

    /**
     * These are the values of the key-handling metadata row, parsed with valueOf, so any other
     * non-null text throws IllegalArgumentException. Both GENERATE variants mark a primary-key
     * column, and in the data loop they are otherwise handled like plain value columns. The
     * REFERENCE variants rebuild a URI from a foreign-key cell, and only URI_REFERENCE_PRIMARY
     * also makes that URI the row's primary. URI_MAPPING translates the cell text through
     * mappings.
     */
    private enum KeyHandling {
        URI_GENERATE, URI_GENERATE_PRIMARY, URI_REFERENCE, URI_REFERENCE_PRIMARY,
        URI_MAPPING
    }

    /**
     * Keys into the inherited settings map, looked up by constant name through toString, so
     * renaming a constant changes which setting is read. The constants ending in Row serve as
     * indexes into each column's metadata list, except DataStartRow, which is the first data row.
     * DatabaseGA is parsed as a BigInteger for every batch.
     */
    private enum Setting {
        NamespaceForPK, KeyHandlingRow, ObjectTypeRow, DataTypeRow,
        AttributeRow, InverseAttributeRow, HeaderRow, DataStartRow,
        MetadataStartRow, MetadataEndRow, DatabaseGA, DatabaseStatusRow;

    }

    private enum DBState {
        MATERIALIZED, ASSERTED
    }

    private static final Logger LOGGER = LoggerFactory
            .getLogger(InterplexLegacyQuoteImporter.class);
    /**
     * Optional connection; when it is null, no database batches are built and only the model and
     * the .owl file are produced.
     */
    private final Connection conn;

    public InterplexLegacyQuoteImporter(Connection conn) {
        this.conn = conn;
    }

    /**
     * Runs the whole import for one workbook path. Any bad metadata or data row aborts with
     * PlatformRuntimeException before the writer receives anything, because the change set is only
     * handed over after every sheet has been processed.
     */
    public void convert(String path) throws IOException, SQLException,
            PlatformException {

        DBChangeSet dbChangeSet = new DBChangeSet();
        Set<DBInsertBatch> dbInserts = new TreeSet<DBInsertBatch>();
        DBChangeSetWriter writer = null;
        if (conn != null) {
            writer = new DBChangeSetWriter(this.conn, true,
                    Collections.emptySet());
        }
        init(path);
        List<XSSFSheet> sheets = getOrderedSheetsWithFilter("_.*");

        for (XSSFSheet sheet : sheets) {

            // Metadata is read for columns 0 up to, but not including, rightMost, so each list
            // index equals the column number, which the data loop relies on.
            int rightMost = getRightMostColumnWithData(sheet,
                    intSetting(Setting.ObjectTypeRow));
            // with this lines we read in the metadata for every column (it
            // allows to
            // skip comment columns)
            List<List<String>> sheetMetaData = Lists.newArrayList();
            for (int i = 0; i < rightMost; i++) {
                sheetMetaData.add(readColumMetadata(sheet, i));
            }
            // find all primary keys, i.e. for those we need to generate a URI
            Map<Resource, Integer> typeToKeyColumn = Maps.newHashMap();
            // Records, for each object type, the column whose cells name its individuals. The map
            // is keyed by type, so if two generate columns share a type only the later column is
            // kept. A generate column with no object type aborts the import.
            for (int i = 0; i < sheetMetaData.size(); i++) {
                List<String> metadataForColumn = sheetMetaData.get(i);
                String keyHandling = metadataForColumn
                        .get(intSetting(Setting.KeyHandlingRow));
                // A non-null key-handling text that is not a KeyHandling name throws
                // IllegalArgumentException here.
                if (keyHandling != null
                        && (KeyHandling.valueOf(keyHandling).equals(
                                KeyHandling.URI_GENERATE) || KeyHandling
                                .valueOf(keyHandling).equals(
                                        KeyHandling.URI_GENERATE_PRIMARY))) {
                    String objectTypeColumn = metadataForColumn
                            .get(intSetting(Setting.ObjectTypeRow));
                    if (objectTypeColumn == null) {
                        throw new PlatformRuntimeException(
                                "Cannot find object type for primary key -"
                                        + sheet.getSheetName() + " in "
                                        + metadataForColumn);
                    }
                    Resource subject = toResourceWithNamespaceAlias(objectTypeColumn);
                    typeToKeyColumn.put(subject, i);
                }
            }

            int dataStartRow = intSetting(Setting.DataStartRow);
            // Data rows run from DataStartRow up to, but not including, the bound computed from
            // column 0.
            int lastRow = getBottomtMostColumnWithData(sheet, 0, dataStartRow);
            for (int rowNum = dataStartRow; rowNum < lastRow; rowNum++) {
                // Holds this row's database triples grouped by (object type, status); each group
                // later becomes one DBInsertBatch.
                Map<Pair<Resource, Status>, List<Triple>> triplesForRowAndType = Maps
                        .newHashMap();
                // Maps each generated type to its subject for this row; for example, a type T
                // column holding "Q1" maps T to the URI composed from NamespaceForPK and "Q1".
                Map<Resource, Resource> typeToSubject = Maps.newHashMap();
                for (Entry<Resource, Integer> primaryKeyColumns : typeToKeyColumn
                        .entrySet()) {
                    String primaryKeyValue = readCell(sheet, rowNum,
                            primaryKeyColumns.getValue());
                    // Every generate column needs a value in every data row; a single null key
                    // cell stops the whole import.
                    if (primaryKeyValue == null) {
                        throw new PlatformRuntimeException(
                                "Primary Key cannot be null - sheet:"
                                        + sheet.getSheetName() + " row:"
                                        + rowNum + " column:"
                                        + primaryKeyColumns.getValue());
                    }
                    Resource type = primaryKeyColumns.getKey();
                    // Reference columns compose URIs with the same NamespaceForPK, so a
                    // foreign-key cell equal to this key value points at this subject.
                    Resource generatedUri = composeUri(
                            stringSetting(Setting.NamespaceForPK),
                            primaryKeyValue);
                    typeToSubject.put(type, generatedUri);
                    addToModel(generatedUri, RDF.type, OWL2.NamedIndividual); // We
                    // store
                    // the
                    // triples
                    // prepared
                    // for
                    // db
                    // inmem
                    addToModel(generatedUri, RDF.type, type);
                    if (conn != null) {// and add them to
                        // triplesForRowAndType if
                        // we write into db
                        Pair<Resource, Status> matPair = Pair.of(type,
                                Status.MATERIALIZED);
                        Pair<Resource, Status> assPair = Pair.of(type,
                                Status.ASSERTED);
                        // Both status groups are created together the first time the type is seen.
                        // A value column that writes to the database must therefore name a
                        // generated type of this sheet, and its status must be one of these two.
                        if (triplesForRowAndType.get(matPair) == null) {
                            triplesForRowAndType.put(matPair,
                                    new ArrayList<Triple>());
                            triplesForRowAndType.put(assPair,
                                    new ArrayList<Triple>());
                        }

                        // The two type triples go only to the ASSERTED group, and the MATERIALIZED
                        // group starts empty.
                        triplesForRowAndType.get(assPair).add(
                                new Triple(generatedUri.asNode(),
                                        RDF.type.asNode(),
                                        OWL2.NamedIndividual.asNode()));
                        triplesForRowAndType.get(assPair).add(
                                new Triple(generatedUri.asNode(),
                                        RDF.type.asNode(), type.asNode()));
                    }
                }

                XSSFRow row = sheet.getRow(rowNum);
                // The row's primary is the first non-null subject met while scanning columns left
                // to right, unless a URI_REFERENCE_PRIMARY column replaces it. Every batch of the
                // row is stored under it.
                Resource primary = null;
                for (int columnNum = 0; columnNum < rightMost; columnNum++) {
                    List<String> columnMetadata = sheetMetaData.get(columnNum);
                    // A column whose metadata cells are all null produces nothing for any row.
                    if (isIgnoreColumn(columnMetadata)) {
                        continue;
                    }
                    String keyHandlingValue = columnMetadata.get(intSetting(
                            Setting.KeyHandlingRow));
                    String objectType = columnMetadata.get(intSetting(
                            Setting.ObjectTypeRow));
                    String dataType = columnMetadata.get(intSetting(
                            Setting.DataTypeRow));
                    String attribute = columnMetadata.get(intSetting(
                            Setting.AttributeRow));
                    String inverseAttribute = columnMetadata.get(intSetting(
                            Setting.InverseAttributeRow));
                    if (objectType == null) {
                        throw new PlatformRuntimeException(
                                "objectType is null. Metadata was: "
                                        + columnMetadata);
                    }

                    // This is null when the column's object type has no generate column on this
                    // sheet, which is tolerated only while the cell gives no value.
                    Resource s = typeToSubject.get(toResourceWithNamespaceAlias(
                            objectType));

                    if (primary == null) {
                        primary = s;
                    }
                    Property p = toPropertyWithNamespaceAlias(attribute);
                    RDFNode o = null;
                    // The cell text is looked up in mappings. An empty cell leaves o null, and
                    // text with no mapping aborts, reporting the cell through cellToString with
                    // false.
                    if (keyHandlingValue != null && KeyHandling.URI_MAPPING
                            .equals(KeyHandling.valueOf(keyHandlingValue))) {
                        String cellValue = cellToString(row
                                .getCell(columnNum), true);
                        if (cellValue != null) {
                            String mappingResult = mappings.get(cellValue);
                            if (mappingResult == null) {
                                throw new PlatformRuntimeException(
                                        "No mapping found for "
                                                + cellToString(row
                                                        .getCell(columnNum),
                                                        false));
                            }
                            o = toResourceWithNamespaceAlias(mappingResult);
                        }
                    } else if (keyHandlingValue != null && (KeyHandling.URI_REFERENCE
                            .equals(KeyHandling.valueOf(keyHandlingValue))
                            || KeyHandling.URI_REFERENCE_PRIMARY
                                    .equals(KeyHandling
                                            .valueOf(keyHandlingValue)))) {
                        // we found a foreign key, actually that means o also
                        // existed as PK before, so we need to recreate its uri
                        // here...

                        String foreignKeyValue = cellToString(row
                                .getCell(columnNum), true);
                        o = composeUri(stringSetting(Setting.NamespaceForPK),
                                foreignKeyValue);
                        // Only the _PRIMARY variant redirects the row's primary to the referenced
                        // individual, so all of this row's batches are then stored under that
                        // individual.
                        if (KeyHandling.URI_REFERENCE_PRIMARY.equals(KeyHandling
                                .valueOf(keyHandlingValue))) {
                            primary = o.asResource();
                        }
                        // When an inverse attribute is set, a separate batch stores (o, inverse,
                        // s) under o. It is typed by the first rdf:type of o in
                        // modelImplementation that the named-individual filter lets through. o
                        // must already have such a type in the model, otherwise the import aborts.
                        // This batch goes only into the change set, not into dbInserts.
                        if (columnMetadata
                                .get(intSetting(
                                        Setting.InverseAttributeRow)) != null) {
                            // there is an inverse relation

                            Property inverseProperty = toPropertyWithNamespaceAlias(
                                    inverseAttribute);
                            Iterator<RDFNode> referenceType = modelImplementation
                                    .listStatements(o.asResource(), RDF.type,
                                            (RDFNode) null)
                                    .filterDrop(PlatformFilters.statementObjectIsNamedIndividual)
                                    .mapWith(Statement.Util.getObject);
                            if (!referenceType.hasNext()) {
                                throw new PlatformRuntimeException(
                                        "Cannot find type for inverse relation type "
                                                + " s:" + s + " p:" + p + " o:"
                                                + o + " meatadata "
                                                + columnMetadata);
                            }

                            DBInsertBatch batch = new DBInsertBatch(
                                    o.asResource().getURI(), referenceType
                                            .next().asResource().getURI(),
                                    Lists.newArrayList(new Triple(o.asNode(),
                                            inverseProperty.asNode(), s
                                            .asNode())),
                                    Status.ASSERTED.getSymbol(),
                                    new BigInteger(
                                            stringSetting(Setting.DatabaseGA)));
                            dbChangeSet.addAssertions(o.asNode(),
                                    Sets.newHashSet(batch));
                        }
                    } else {
                        // Every other column, including the generate columns themselves, turns its
                        // cell into an RDF node, using the data-type metadata as a property.
                        o = cellToRDFNode(row.getCell(columnNum),
                                toPropertyWithNamespaceAlias(dataType));
                    }
                    // An empty value is only logged; no triple is added and the scan moves to the
                    // next column.
                    if (o == null) {
                        LOGGER.info("No value given s:" + s + " p:" + p
                                + " o:" + o);
                    } else {
                        // Once a value exists, subject and predicate must both be present; s is
                        // null exactly when the object type has no entry in typeToSubject.
                        if ((s == null) || (p == null) || (o == null)) {
                            throw new PlatformRuntimeException(
                                    "Triple incomplete \n s:" + s + " p:" + p
                                            + " o:" + o + " \n"
                                            + " Used keyHandlingValue:"
                                            + keyHandlingValue + " objectType:"
                                            + objectType + " dataType:"
                                            + dataType + " attribute:"
                                            + attribute);
                        }
                        LOGGER.debug("Adding triple  s:" + s + " p:" + p
                                + " o:" + o);

                        addToModel(s, p, o);
                        if (conn != null) {
                            Resource type = toResourceWithNamespaceAlias(
                                    objectType);
                            // The status comes from the column's DatabaseStatusRow cell, so the
                            // triple joins the (object type, status) group created for the
                            // generated type.
                            Status status = SQLQuery.Var.Status.valueOf(
                                    columnMetadata.get(intSetting(Setting.DatabaseStatusRow)));
                            Pair<Resource, Status> key = Pair.of(type,
                                    status);
                            triplesForRowAndType.get(key).add(
                                    new Triple(s.asNode(), p.asNode(),
                                            o.asNode()));

                        }
                    }
                }
                // Every row written to the database must yield a primary. Each (type, status)
                // group, including one left empty, becomes a batch owned by the primary and
                // carries DatabaseGA.
                if (conn != null) {
                    if (primary == null) {
                        throw new PlatformRuntimeException(
                                "Could not determine primary for "
                                        + sheet.getSheetName() + " row:"
                                        + rowNum);
                    }
                    for (Entry<Pair<Resource, Status>, List<Triple>> triplesPerType : triplesForRowAndType
                            .entrySet()) {
                        LOGGER.info(
                                "Adding for primary {}, subject {}, triples:{}",
                                primary.getURI(),
                                triplesPerType.getKey().getLeft().getURI(),
                                triplesPerType.getValue());
                        DBInsertBatch batch = new DBInsertBatch(
                                primary.getURI(),
                                triplesPerType.getKey().getLeft().getURI(),
                                triplesPerType.getValue(),
                                triplesPerType.getKey().getRight().getSymbol(),
                                new BigInteger(
                                        stringSetting(Setting.DatabaseGA)));
                        dbInserts.add(batch);
                        dbChangeSet.addAssertion(primary.asNode(), batch);
                    }
                }
            }
        }
        // All collected changes are written in one step, only after every sheet has succeeded; the
        // .owl file is written even without a connection.
        if (writer != null) {
            LOGGER.info("Execute insert.");
            writer.add(dbChangeSet);
        }
        writeToFile(path);
    }

    /**
     * Reads a setting by its enum constant name and converts it with toInt.
     */
    protected int intSetting(Setting key) {
        return toInt(settings.get(key.toString()));
    }

    /**
     * Returns true when every entry is null, and also for an empty list; for example, [null, null,
     * "x"] keeps the column.
     */
    private boolean isIgnoreColumn(List<String> metadata) {
        boolean allNull = true;
        for (String string : metadata) {
            allNull = (string == null) && allNull;
        }
        return allNull;
    }

    protected long longSetting(Setting key) {
        return toLong(settings.get(key.toString()));
    }

    /**
     * Returns one entry per metadata row of the column, from MetadataStartRow to MetadataEndRow as
     * passed to readRowsFromTo; the other Row settings index into this list.
     */
    private List<String> readColumMetadata(XSSFSheet sheet, int column) {
        List<String> result = readRowsFromTo(sheet, intSetting(
                Setting.MetadataStartRow), intSetting(Setting.MetadataEndRow),
                column);
        LOGGER.info("Read column metadata: {}", result);
        return result;
    }

    protected String stringSetting(Setting key) {
        return settings.get(key.toString());
    }

    /**
     * Serialises modelImplementation as RDF/XML; FileWriter replaces any existing file of that
     * name.
     */
    public void writeToFile(String path) throws IOException {
        // Output goes to path + ".owl"; the FileWriter is closed once the model is written.
        try (FileWriter fileWriter = new FileWriter(path + ".owl")) {
            RDFDataMgr.write(fileWriter, modelImplementation,
                    Lang.RDFXML);
        }
    }

}
