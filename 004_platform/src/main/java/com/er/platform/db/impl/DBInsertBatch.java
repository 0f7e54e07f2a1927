/*
 * Holds the data for one insert batch: a primary id, a subject type, a set of Jena triples, a
 * status string and a `ga` number. Both constructors copy the given triples into a new hash set,
 * so duplicate triples collapse into one entry. Equality and hashing cover all five fields.
 * Ordering compares the same fields and uses the triple set's hash code as the last key.
 */
package com.er.platform.db.impl;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Triple;

import java.math.BigInteger;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DBInsertBatch implements Comparable<DBInsertBatch> {

    protected String primaryId;
    protected String subjectType;
    protected Set<Triple> triples;
    protected String status;
    protected BigInteger ga;

    public DBInsertBatch(String primaryId, String subjectType, List<Triple> triples, String status, BigInteger ga) {
        this.primaryId = primaryId;
        this.subjectType = subjectType;
        // `Sets.newHashSet` builds a new set from the list. Later changes to the caller's list do
        // not reach this batch, and a list holding the same triple twice leaves a single entry.
        this.triples = Sets.newHashSet(triples);
        this.status = status;
        this.ga = ga;
    }

    public DBInsertBatch(String primaryId, String subjectType, String status, BigInteger ga, Triple... triple) {
        this.primaryId = primaryId;
        this.subjectType = subjectType;
        // The varargs form behaves the same way: passing no triples gives an empty, still mutable
        // set.
        this.triples = Sets.newHashSet(triple);
        this.status = status;
        this.ga = ga;
    }

    /**
     * Adding a triple changes `hashCode` and `equals`. Do not mutate a batch while it sits in a
     * hash-based or sorted collection.
     */
    public void addTriple(Triple triple){
        triples.add(triple);
    }

    @Override
    public int compareTo(DBInsertBatch o) {

        // A null argument sorts before every batch, so this batch compares as greater.
        if (o == null) {
            return 1;
        }

        // Comparison order: primaryId, subjectType, status, ga, and finally the hash codes of the
        // two triple sets.
        return ComparisonChain.start().compare(this.primaryId, o.primaryId).compare(this.subjectType, o.subjectType)
                .compare(this.status, o.status).compare(this.ga, o.ga)
                .compare(this.triples.hashCode(), o.triples.hashCode()).result();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DBInsertBatch))
            return false;
        DBInsertBatch o = (DBInsertBatch) obj;
        return Objects.equals(ga, o.ga) && Objects.equals(primaryId, o.primaryId)
                && Objects.equals(status, o.status) && Objects.equals(subjectType, o.subjectType)
                && Objects.equals(triples, o.triples);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ga, primaryId, status, subjectType, triples);
    }

    @Override
    public String toString() {
        return "Insert [primaryId=" + primaryId + ", subjectType=" + subjectType + ", triples=" + triples + ", status="
                + status + ", ga=" + ga + "]";
    }
}
