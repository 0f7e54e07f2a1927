/*
 * Runs the SQL that the dataset generator builds against a small QUAD_TEXT table in an in-memory
 * H2 database. Each test writes rows of subject, subject type, predicate, and either an object URI
 * or a string value. It then describes the wanted objects in a BaseSQLGeneratorInputImpl, gets a
 * generator from SQLGeneratorFactoryImpl, and checks which rows or objects come back. One test
 * restricts by type and a data value, the other by a condition reached through a relation.
 */
package com.er.platform.context.dataset.sql;

import static org.junit.Assert.assertEquals;

import com.er.platform.context.dataset.BaseSQLGeneratorInputImpl;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.FilterFactoryImpl;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

public class BaseSQLGeneratorH2Test {

    private static final String EX = "http://example.org/products#";

    /**
     * Writes one row with STATUS 'A'. A row is either a link, with uri set and value null, or a
     * literal, with value set and typed as an XML Schema string. A null value therefore also
     * leaves the datatype null.
     */
    private static void insert(Connection conn, String subject, String type, String predicate, String uri, String value)
            throws Exception {
        try (PreparedStatement st = conn.prepareStatement("INSERT INTO QUAD_TEXT (SUBJECT, SUBJECT_TYPE, PREDICATE, OBJECT_URI,"
                + " OBJECT_VALUE, OBJECT_DATATYPE, STATUS) VALUES (?, ?, ?, ?, ?, ?, 'A')")) {
            st.setString(1, subject);
            st.setString(2, type);
            st.setString(3, predicate);
            st.setString(4, uri);
            st.setString(5, value);
            st.setString(6, value == null ? null : "http://www.w3.org/2001/XMLSchema#string");
            st.executeUpdate();
        }
    }

    /** A new in-memory database with an empty QUAD_TEXT table. */
    private static Connection quadTable() throws SQLException {
        // The nanoTime suffix names a fresh database per call. Without DB_CLOSE_DELAY it lasts
        // only as long as this connection, which each test closes with try-with-resources.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:dataset" + System.nanoTime());
        conn.createStatement().execute("CREATE TABLE QUAD_TEXT (SUBJECT VARCHAR(255), SUBJECT_TYPE VARCHAR(255),"
                + " PREDICATE VARCHAR(255), OBJECT_URI VARCHAR(255), OBJECT_VALUE VARCHAR(255),"
                + " OBJECT_DATATYPE VARCHAR(255), STATUS VARCHAR(1))");
        return conn;
    }

    @Test
    public void typeAndValueRestrictionSelectOnlyMatchingObjects() throws Exception {
        BusinessType product = BusinessType.create(EX + "Product");
        BusinessDataAttribute color = BusinessDataAttribute.create(EX + "color");

        try (Connection conn = quadTable()) {
            // Two products: p1 is red and p2 is blue. Each gets a type row and a color row.
            for (String[] p : new String[][] { { "p1", "red" }, { "p2", "blue" } }) {
                insert(conn, EX + p[0], product.getUriAsString(), RDF.type.getURI(), product.getUriAsString(), null);
                insert(conn, EX + p[0], product.getUriAsString(), color.getUriAsString(), null, p[1]);
            }
            // An object of another type that is also red, so only the type restriction can keep it
            // out.
            insert(conn, EX + "o1", EX + "Other", RDF.type.getURI(), EX + "Other", null);
            insert(conn, EX + "o1", EX + "Other", color.getUriAsString(), null, "red");

            Collection<String> red = ImmutableList.of("red");
            // The exclusion, data, relation and enrichment sets are given empty on purpose. Beyond
            // type, the only filter is color with the single value red.
            BaseSQLGeneratorInputImpl in = new BaseSQLGeneratorInputImpl()
                    .mainRestriction(DatasetRestrictionFactory.createObjectRestriction(product))
                    .typeRestriction(DatasetRestrictionFactory.createTypeRestriction(product))
                    .datasetValueRestrictions(ImmutableSet.of(DatasetRestrictionFactory.createValueRestriction(product,
                            Collections.singleton(Pair.of(color, red)))))
                    .objectExclusionRestrictions(Collections.emptySet())
                    .dataRestrictions(Collections.emptySet())
                    .relationRestrictions(Collections.emptySet())
                    .enrichmentViews(Collections.emptySet());

            SQLGenerator generator = new SQLGeneratorFactoryImpl().baseFilter(in);
            Set<String> rows = new HashSet<>();
            // The dataset name "ds" passed to compile comes back in the DATASET column of every
            // row.
            try (PreparedStatement st = generator.compile(conn, "ds"); ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    rows.add(rs.getString("DATASET") + " " + rs.getString("SUBJECT") + " " + rs.getString("PREDICATE") + " "
                            + rs.getString("OBJECT"));
                }
            }
            // Only p1's two rows are expected: p2 fails the color test and o1 fails the type test.
            assertEquals(ImmutableSet.of("ds " + EX + "p1 " + RDF.type.getURI() + " " + product.getUriAsString(),
                    "ds " + EX + "p1 " + color.getUriAsString() + " red"), rows);
        }
    }

    @Test
    public void conditionOnOneRelationLinkSelectsObjectsWhoseRelatedObjectMatches() throws Exception {
        BusinessType product = BusinessType.create(EX + "Product");
        BusinessType maker = BusinessType.create(EX + "Maker");
        BusinessRelationAttribute madeBy = BusinessRelationAttribute.create(EX + "madeBy");
        BusinessDataAttribute name = BusinessDataAttribute.create(EX + "name");

        try (Connection conn = quadTable()) {
            // p1 is made by m1, named acme. p2 is made by m2, named beta.
            for (String[] p : new String[][] { { "p1", "m1", "acme" }, { "p2", "m2", "beta" } }) {
                insert(conn, EX + p[0], product.getUriAsString(), RDF.type.getURI(), product.getUriAsString(), null);
                insert(conn, EX + p[0], product.getUriAsString(), madeBy.getUriAsString(), EX + p[1], null);
                insert(conn, EX + p[1], maker.getUriAsString(), RDF.type.getURI(), maker.getUriAsString(), null);
                insert(conn, EX + p[1], maker.getUriAsString(), name.getUriAsString(), null, p[2]);
            }

            // products whose maker is named "acme"
            FilterFactoryImpl filters = new FilterFactoryImpl();
            // The chain follows madeBy from a product to a Maker and applies the name condition
            // there, so a product matches when its maker's name equals acme.
            Condition byMaker = filters.getConditionChain(ImmutableList.of(Pair.of(madeBy, maker)),
                    filters.getCondition(name, "acme", Condition.OPERATOR.EQUAL));
            BaseSQLGeneratorInputImpl in = new BaseSQLGeneratorInputImpl()
                    .mainRestriction(DatasetRestrictionFactory.createObjectRestriction(product))
                    .typeRestriction(DatasetRestrictionFactory.createTypeRestriction(product))
                    .conditionRestrictions(ImmutableSet.of(DatasetRestrictionFactory.createConditionRestriction(product, byMaker)));

            BaseSQLGenerator generator = (BaseSQLGenerator) new SQLGeneratorFactoryImpl().baseFilter(in);
            // Once this has run the query on the connection, the generator holds the matched
            // objects, which are read back below.
            new PreparingLimitingSQLGenerator().execute(conn, generator);
            // p1 is the only match, because p2's maker is named beta.
            assertEquals(ImmutableList.of(BusinessObject.create(EX + "p1")), ImmutableList.copyOf(generator.getBusinessObjects()));
        }
    }
}
