package com.er.platform.db.impl;

import com.google.common.collect.Sets;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.impl.LiteralLabel;
import com.hp.hpl.jena.graph.impl.LiteralLabelFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for ChangeSet data. Collects insert and delete batches, grouped by a key node, and
 * returns them merged into single sets.
 */
public class DBChangeSet {

    private static final Logger LOGGER = LoggerFactory.getLogger(DBChangeSet.class);

    /**
     * Builds an xsd:dateTime literal for the current instant in UTC, so the value does not depend
     * on the JVM's default zone.
     */
    private static Node timeStamp() {

        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        XSDDateTime xsdDateTime = new XSDDateTime(calendar);
        LiteralLabel dateLiteral = LiteralLabelFactory.createTypedLiteral(xsdDateTime);
        return NodeFactory.createLiteral(dateLiteral);
    }

    /**
     * Taken once per instance at construction, so every batch in one change set shares the same
     * timestamp.
     */
    final Node objectDataOfUpdateValue = timeStamp();

    /**
     * Batches are grouped by the class node given on add; the getters below drop this grouping and
     * return a single merged set.
     */
    protected Map<Node, Set<DBInsertBatch>> assertionsToInsert = new HashMap<>();
    protected Map<Node, Set<DBInsertBatch>> materializationsToInsert = new HashMap<>();
    protected Map<Node, Set<DBDeleteByPrimaryBatch>> deletionsByPrimary = new HashMap<>();
    protected Map<Node, Set<DBDeleteByTriplesBatch>> deletionsByTriples = new HashMap<>();
    protected Map<Node, Set<DBDeleteByStatusBatch>> deletionsByStatus = new HashMap<>();

    /**
     * Add an item to be inserted to the updateValues.
     *
     * @param cls class of the item to be inserted
     * @param add item to be inserted
     */
    public void addAssertion(Node cls, DBInsertBatch add) {

        if (!assertionsToInsert.containsKey(cls)) {
            // TreeSet needs DBInsertBatch to be Comparable or a ClassCastException is thrown;
            // batches that compare equal are kept only once.
            assertionsToInsert.put(cls, new TreeSet<DBInsertBatch>());
        }
        // A repeated class node appends to its existing set rather than replacing it.
        assertionsToInsert.get(cls).add(add);
    }

    /**
     * Adds a set of item to be inserted to the updateValues.
     *
     * @param cls class of the item to be inserted
     * @param adds item to be inserted
     */
    public void addAssertions(Node cls, Set<DBInsertBatch> adds) {

        if (!assertionsToInsert.containsKey(cls)) {
            assertionsToInsert.put(cls, new TreeSet<DBInsertBatch>());
        }
        // A null set passed here throws NullPointerException, leaving an empty set registered
        // under the class node.
        assertionsToInsert.get(cls).addAll(adds);
    }

    /**
     * Adds an item batch to be deleted from the updateValues by the status.
     *
     * @param cls class of the item to be deleted
     * @param deletionsByStatus item batch to be deleted
     */
    public void addDeletionByStatus(Node cls, DBDeleteByStatusBatch deletionsByStatus) {

        if (!this.deletionsByStatus.containsKey(cls)) {
            this.deletionsByStatus.put(cls, new TreeSet<DBDeleteByStatusBatch>());
        }
        this.deletionsByStatus.get(cls).add(deletionsByStatus);
    }

    /**
     * Adds an item to be deleted from the updateValues by its primary key.
     *
     * @param cls class of the item to be deleted
     * @param deletionsByPrimary item batch to be deleted
     */
    public void addDeletionsByPrimary(Node cls, DBDeleteByPrimaryBatch deletionsByPrimary) {

        if (!this.deletionsByPrimary.containsKey(cls)) {
            this.deletionsByPrimary.put(cls, new TreeSet<DBDeleteByPrimaryBatch>());
        }
        this.deletionsByPrimary.get(cls).add(deletionsByPrimary);
    }

    /**
     * Adds a set of items to be deleted from the updateValues by the status.
     *
     * @param cls class of the items to be deleted
     * @param deletionsByStatus item batches to be deleted
     */
    public void addDeletionsByStatus(Node cls, Set<DBDeleteByStatusBatch> deletionsByStatus) {

        if (!this.deletionsByStatus.containsKey(cls)) {
            this.deletionsByStatus.put(cls, new TreeSet<DBDeleteByStatusBatch>());
        }
        this.deletionsByStatus.get(cls).addAll(deletionsByStatus);
    }

    /**
     * Adds a triple item batch to be deleted from the updateValues.
     *
     * @param cls class of the item to be deleted
     * @param deletionsByTriples item batch to be deleted
     */
    public void addDeletionsByTriples(Node cls, DBDeleteByTriplesBatch deletionsByTriples) {

        if (!this.deletionsByTriples.containsKey(cls)) {
            this.deletionsByTriples.put(cls, new TreeSet<DBDeleteByTriplesBatch>());
        }
        this.deletionsByTriples.get(cls).add(deletionsByTriples);
    }

    /**
     * Add a materialised item to be inserted to the updateValues.
     *
     * @param cls Class of the item to be inserted
     * @param remove Item to be inserted
     */
    public void addMaterialisation(Node cls, DBInsertBatch remove) {

        // Same grouping as assertions, but kept in a separate map so they can be logged apart;
        // both end up in getAdditionsToInsert.
        if (!materializationsToInsert.containsKey(cls)) {
            materializationsToInsert.put(cls, new TreeSet<DBInsertBatch>());
        }
        // The parameter is named remove, yet it is added to the insert set.
        materializationsToInsert.get(cls).add(remove);
    }

    /**
     * Adds a set of materialised items to be inserted to the updateValues.
     *
     * @param cls Class of the items to be inserted
     * @param removes Items to be inserted
     */
    public void addMaterialisations(Node cls, Set<DBInsertBatch> removes) {

        if (!materializationsToInsert.containsKey(cls)) {
            materializationsToInsert.put(cls, new TreeSet<DBInsertBatch>());
        }
        materializationsToInsert.get(cls).addAll(removes);
    }

    private Set<DBInsertBatch> getAddAssertionsToInsert() {

        // A fresh set is built on each call, so callers can change the result without touching
        // this change set.
        Set<DBInsertBatch> dbInsertBatchs = Sets.newTreeSet();

        for (final Map.Entry<Node, Set<DBInsertBatch>> addition : assertionsToInsert
                .entrySet()) {

            LOGGER.trace("ChangeSet contains for {} assertition additions {}", addition.getKey(),
                    addition.getValue());

            dbInsertBatchs.addAll(addition.getValue());

        }
        return dbInsertBatchs;
    }

    /**
     * Return the list of items to be inserted in the updateValues, assertions and materialisations.
     *
     * @return list of items to be inserted, <strong>not nullable</strong>, but could be empty
     */
    public Set<DBInsertBatch> getAdditionsToInsert() {

        // Assertions and materialisations are merged into one sorted set; a batch present in both
        // appears only once.
        Set<DBInsertBatch> dbInsertBatch = Sets.newTreeSet();

        dbInsertBatch.addAll(getAddAssertionsToInsert());
        dbInsertBatch.addAll(getAddMaterializationsToInsert());

        return dbInsertBatch;
    }

    private Set<DBInsertBatch> getAddMaterializationsToInsert() {

        Set<DBInsertBatch> dbInsertBatchs = Sets.newTreeSet();

        for (final Map.Entry<Node, Set<DBInsertBatch>> addition : materializationsToInsert
                .entrySet()) {

            LOGGER.trace("ChangeSet contains for {} materialisation additions {}", addition.getKey(),
                    addition.getValue());

            dbInsertBatchs.addAll(addition.getValue());
        }

        return dbInsertBatchs;
    }

    /**
     * Return the list of items to be deleted in the updateValues by their primary key.
     *
     * @return list of items to be deleted
     */
    public Set<DBDeleteByPrimaryBatch> getDeletionsByPrimary() {

        Set<DBDeleteByPrimaryBatch> dbDeleteByPrimaryBatch = Sets.newTreeSet();

        for (final Map.Entry<Node, Set<DBDeleteByPrimaryBatch>> deletion :
                deletionsByPrimary.entrySet()) {

            LOGGER.trace("ChangeSet contains for {} deletion {}", deletion.getKey(),
                    deletion.getValue());

            // Merging across class nodes also removes duplicates, so equal batches filed under two
            // classes come out once.
            dbDeleteByPrimaryBatch.addAll(deletion.getValue());

        }

        return dbDeleteByPrimaryBatch;
    }

    /**
     * Merges the delete-by-status batches of every class node into one new sorted set, which is
     * empty when nothing was added.
     */
    public Set<DBDeleteByStatusBatch> getDeletionsByStatus() {

        Set<DBDeleteByStatusBatch> dbDeleteByStatusBatch = Sets.newTreeSet();

        for (final Map.Entry<Node, Set<DBDeleteByStatusBatch>> deletion :
                deletionsByStatus.entrySet()) {

            LOGGER.trace("ChangeSet contains for {} deletion {}", deletion.getKey(),
                    deletion.getValue());

            dbDeleteByStatusBatch.addAll(deletion.getValue());

        }

        return dbDeleteByStatusBatch;
    }

    /**
     * Return the list of items to be deleted in the updateValues by their triples.
     *
     * @return list of items to be deleted
     */
    public Set<DBDeleteByTriplesBatch> getDeletionsByTriples() {

        Set<DBDeleteByTriplesBatch> dbDeleteByTriplesBatch = Sets.newTreeSet();

        for (final Map.Entry<Node, Set<DBDeleteByTriplesBatch>> deletion :
                deletionsByTriples.entrySet()) {

            LOGGER.trace("ChangeSet contains for {} deletion {}", deletion.getKey(),
                    deletion.getValue());

            dbDeleteByTriplesBatch.addAll(deletion.getValue());

        }

        return dbDeleteByTriplesBatch;
    }

    @Override
    public String toString() {
        // Commas are replaced with newlines, splitting map entries onto separate lines, but commas
        // inside values are split as well.
        return
                "DBChangeSet [objectDataOfUpdateValues:\n" +
                objectDataOfUpdateValue.toString().replaceAll(",", "\n") +
                ",\n assertionsToInsert:\n" +
                assertionsToInsert.toString().replaceAll(",", "\n") +
                ",\n materializationsToInsert:\n" +
                materializationsToInsert.toString().replaceAll(",", "\n") +
                ",\n deletionsByPrimary:\n" +
                deletionsByPrimary.toString().replaceAll(",", "\n") +
                ",\n deletionsByTriples:\n" +
                deletionsByTriples.toString().replaceAll(",", "\n") +
                ",\n deletionsByStatus:\n" +
                deletionsByStatus.toString().replaceAll(",", "\n") +
                "]";
    }
}
