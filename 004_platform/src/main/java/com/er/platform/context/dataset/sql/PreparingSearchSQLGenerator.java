/*
 * Runs a full-text search for every search condition of a base generator's input and turns the
 * hits into RDF triples that carry scores. For each condition, fullSearchQuery builds a prefix
 * query and a fuzzy query and merges them with a union. combineSearchQueries unions all of those
 * per-condition queries into one grouped, access-checked statement. execute runs that statement,
 * keeps only the subjects that matched every registered condition, and builds result triples and
 * per-object scores. It then narrows the generator's main restriction to the matching business
 * objects. The conditions map is an instance field, and entries put there by earlier execute calls
 * on the same instance remain part of the every-condition check.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.filters.BasicCondition;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.ConditionAttribute;
import com.er.platform.context.filters.ConditionAttributeOfRelationAttribute;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.util.UUIDProvider;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.er.platform.jena.vocabulary.Platform.Nodes;
import static com.hp.hpl.jena.datatypes.xsd.XSDDatatype.XSDdecimal;
import static com.hp.hpl.jena.datatypes.xsd.XSDDatatype.XSDstring;
import static com.hp.hpl.jena.graph.NodeFactory.createLiteral;
import static com.hp.hpl.jena.graph.NodeFactory.createURI;

public class PreparingSearchSQLGenerator implements PreparingSQLGenerator<BaseSQLGenerator> {

    private static final String CONDITION_VAR = "CONDITION";
    private static final String SCORE_VAR = "SCORE";
    private static final String SCORE_SELECTION = "Case When SCORE1 < SCORE2 Then SCORE1 Else SCORE2 End";
    private static final String SEARCH_QUERY_ALIAS = "search";
    private static final String COMBINED_QUERY_ALIAS = "combined";
    private static final String RELATED_OBJECT_ALIAS = "relatingObject";

    /**
     * Maps each condition's key to the condition. A subject survives execute only if its results
     * contain every key in this map, and nothing in this class removes entries.
     */
    private final Map<String, Condition> conditions = Maps.newHashMap();

    /**
     * Puts each per-condition query inside one derived table named allSearchResults, joined with
     * UNION, then applies the ACL clause. It groups the rows by their columns and the condition
     * key, so each group keeps its highest SCORE. The order of the select list fixes the column
     * indices that execute reads: primary, subject, predicate, objectUri, value, type, score,
     * condition.
     */
    private SQLQuery combineSearchQueries(DatabaseType dbType, BusinessType type, Set<SQLQuery> sqlQueries) {
        SQLQuery sqlUnion = new SQLQueryImpl(dbType);
        sqlUnion = sqlUnion.select(sqlUnion.var().primary(),
            sqlUnion.var().subject(),
            sqlUnion.var().predicate(),
            sqlUnion.var().objectUri(),
            sqlUnion.toVarchar(sqlUnion.var().objectValue()),
            sqlUnion.var().type(),
            sqlUnion.max(SCORE_VAR, SCORE_VAR),
            CONDITION_VAR);
        sqlUnion = sqlUnion.from();
        sqlUnion = sqlUnion.bracket(true);
        // UNION goes only between queries, so n queries get n-1 UNION keywords; an empty set
        // leaves empty brackets.
        boolean first = true;
        for (SQLQuery sql : sqlQueries) {
            if (!first) {
                sqlUnion = sqlUnion.union();
            }
            sqlUnion.append(sql);
            first = false;
        }
        sqlUnion = sqlUnion.bracket(false);
        sqlUnion = sqlUnion.append(" allSearchResults");
        sqlUnion = sqlUnion.where();
        sqlUnion = sqlUnion.aclClause();

        sqlUnion.groupBy(sqlUnion.var().primary(),
            sqlUnion.var().subject(),
            sqlUnion.var().predicate(),
            sqlUnion.var().objectUri(),
            sqlUnion.toVarchar(sqlUnion.var().objectValue()),
            sqlUnion.var().type(),
            sqlUnion.var().datatype(),
            CONDITION_VAR);

        // Ranks the rows by MAX(SCORE), and the second argument is false.
        sqlUnion = sqlUnion.order("MAX(SCORE)", false);

        return sqlUnion;
    }

    /**
     * Turns the condition into a key that is both a SQL string literal and a map key. Every run of
     * non-word characters becomes one underscore, so no quote can end the literal, and the
     * hashCode is added to tell apart conditions whose text looks alike. For example, a condition
     * printing as "name = foo" with hash 42 becomes name_foo_42.
     */
    private String conditionKey(Condition condition) {
        return condition.toString().replaceAll("\\W+", "_") + "_" + condition.hashCode();
    }

    @Override
    public List<Triple> execute(Connection con, BaseSQLGenerator sqlGenerator) throws SQLException {
        // With no condition restrictions, no SQL is run and the main restriction is left as it
        // was.
        if (sqlGenerator.in.conditionRestrictions().isEmpty()) {
            return Lists.newArrayList();
        }

        DatabaseType dbType = DatabaseHelper.getDataBaseType(con);
        Set<SQLQuery> sqlQueries = Sets.newHashSet();
        for (DatasetRestriction<Condition> conditionRestriction : sqlGenerator.in.conditionRestrictions()) {
            for (Condition condition : conditionRestriction.getRestrictions()) {
                // Each condition of each restriction adds one prefix-or-fuzzy subquery, and its
                // key is registered for the all-conditions check below.
                sqlQueries.add(fullSearchQuery(dbType, sqlQueries, conditionRestriction, condition));
                conditions.put(conditionKey(condition), condition);
            }
        }
        SQLQuery sqlUnion = combineSearchQueries(dbType, sqlGenerator.in.mainRestriction().getRestrictedType(), sqlQueries);
        Map<String, Double> boScores = Maps.newHashMap();
        List<Triple> searchResultScoreTriple = Lists.newArrayList();
        Map<String, Map<String, List<PreparingSearchResultObject>>> subjectToConditionToResult = Maps.newHashMap();
        try (PreparedStatement stmt = sqlUnion.compile(con); ResultSet results = stmt.executeQuery()) {
            while (results.next()) {
                // Column indices follow the select list in combineSearchQueries, so reordering
                // that list means changing these reads.
                PreparingSearchResultObject resultObject = new PreparingSearchResultObject(results.getString(1),
                    results.getString(2),
                    results.getString(3),
                    results.getString(4),
                    results.getString(5),
                    results.getString(6),
                    results.getDouble(7),
                    results.getString(8));
                // Builds a two-level index from subject to condition key to rows, so the next loop
                // can see which conditions each subject matched.
                if (!subjectToConditionToResult.containsKey(resultObject.getSubject())) {
                    subjectToConditionToResult.put(resultObject.getSubject(), new HashMap<>());
                }
                if (!subjectToConditionToResult.get(resultObject.getSubject()).containsKey(resultObject.getCondition())) {
                    subjectToConditionToResult.get(resultObject.getSubject()).put(resultObject.getCondition(), new ArrayList<>());
                }
                subjectToConditionToResult.get(resultObject.getSubject()).get(resultObject.getCondition()).add(resultObject);
            }
        }
        Set<BusinessObject> bos = Sets.newHashSet();
        for (Map.Entry<String, Map<String, List<PreparingSearchResultObject>>> resultsPerSubject : subjectToConditionToResult.entrySet()) {
            // only subjects matching every condition are kept
            boolean allConditionsQualified = true;
            // Checks the subject's condition keys against every registered key. Matching two of
            // three conditions drops the subject.
            for (Map.Entry<String, Condition> condition : conditions.entrySet()) {
                allConditionsQualified = allConditionsQualified && resultsPerSubject.getValue().containsKey(condition.getKey());
            }
            if (!allConditionsQualified) {
                continue;
            }
            for (List<PreparingSearchResultObject> searchResultObjectsPerCondition : resultsPerSubject.getValue().values()) {
                for (PreparingSearchResultObject sR : searchResultObjectsPerCondition) {
                    // A fresh UUID per row gives each hit its own result node URI, made from the
                    // subject URI plus the UUID.
                    String searchResultId = UUIDProvider.getUUID();
                    bos.add(BusinessObject.create(sR.getPrimary()));
                    // Scores for the primary object are added up over all its surviving rows. For
                    // example, rows scoring 0.5 and 0.8 give 1.3.
                    if (!boScores.containsKey(sR.getPrimary())) {
                        boScores.put(sR.getPrimary(), sR.getScore());
                    } else {
                        boScores.put(sR.getPrimary(), sR.getScore() + boScores.get(sR.getPrimary()));
                    }
                    // Scores for the subject keep only the best row. The same 0.5 and 0.8 rows
                    // give 0.8.
                    if (!boScores.containsKey(sR.getSubject())) {
                        boScores.put(sR.getSubject(), sR.getScore());
                    } else {
                        boScores.put(sR.getSubject(), Math.max(sR.getScore(), boScores.get(sR.getSubject())));
                    }
                    // Each hit becomes a SearchResult node with its score, the matched text and
                    // the matched attribute, and the subject is linked to that node through
                    // includesSearchResult.
                    searchResultScoreTriple.add(new Triple(createURI(sR.getSubject() + searchResultId),
                        RDF.type.asNode(),
                        Nodes.SearchResult));
                    searchResultScoreTriple.add(new Triple(createURI(sR.getSubject() + searchResultId),
                        Nodes.searchResultScore,
                        createLiteral(sR.getScore().toString(), XSDdecimal)));
                    searchResultScoreTriple.add(new Triple(createURI(sR.getSubject() + searchResultId),
                        Nodes.searchResultText,
                        createLiteral(sR.getObjectValue().toString(), XSDstring)));
                    searchResultScoreTriple.add(new Triple(createURI(sR.getSubject() + searchResultId),
                        Nodes.searchResultAttribute,
                        createURI(sR.getPredicate().toString())));
                    searchResultScoreTriple.add(new Triple(createURI(sR.getSubject()),
                        Nodes.includesSearchResult,
                        createURI(sR.getSubject() + searchResultId)));
                }
            }
        }
        // Every primary and subject that has a score is typed Searchable and gets its summed or
        // maximum score as a decimal literal.
        for (Map.Entry<String, Double> scoreEntry : boScores.entrySet()) {
            searchResultScoreTriple.add(new Triple(createURI(scoreEntry.getKey()),
                RDF.type.asNode(),
                Nodes.Searchable));
            searchResultScoreTriple.add(new Triple(createURI(scoreEntry.getKey()),
                Nodes.searchResultScore,
                createLiteral(scoreEntry.getValue().toString(), XSDdecimal)));
        }
        // When nothing matched, one fixed business object is added so that resetMainRestriction
        // never receives an empty set.
        if (bos.isEmpty()) {
            bos.add(BusinessObject.create("http://no#SearchResult"));
        }
        sqlGenerator.resetMainRestriction(bos);
        return searchResultScoreTriple;
    }

    /**
     * Builds the scored hits for one condition, tagged with the condition's key in the CONDITION
     * column. The condition must be a BasicCondition, because the casts run before the type
     * checks. Its object's string form is the search text, and its predicate limits the search to
     * that attribute.
     */
    private SQLQuery fullSearchQuery(DatabaseType dbType,
        Set<SQLQuery> sqlQueries,
        DatasetRestriction<Condition> conditionRestriction,
        Condition condition) {
        SQLQuery sqlCombined = new SQLQueryImpl(dbType);
        String query = ((BasicCondition) condition).getObject().toString();
        BusinessAttribute bda = ((BasicCondition) condition).getPredicate();
        // For an attribute condition, the prefix and fuzzy hits are joined by a union. Only hits
        // whose type equals the restriction's restricted type are kept.
        if (condition instanceof ConditionAttribute) {
            sqlCombined = sqlCombined.select(sqlCombined.var().primary(),
                sqlCombined.var().subject(),
                sqlCombined.var().predicate(),
                sqlCombined.var().objectUri(),
                sqlCombined.var().objectValue(),
                sqlCombined.var().type(),
                sqlCombined.var().datatype(),
                sqlCombined.var().access(),
                SCORE_VAR,
                "'" + conditionKey(condition) + "'" + " AS " + CONDITION_VAR);
            sqlCombined = sqlCombined.from();
            sqlCombined = sqlCombined.bracket(true);
            sqlCombined = sqlCombined.append(prefixQuery(dbType, query, bda));
            sqlCombined = sqlCombined.union();
            sqlCombined = sqlCombined.append(fuzzyQuery(dbType, query, bda));
            sqlCombined = sqlCombined.bracket(false);
            sqlCombined = sqlCombined.append(" " + COMBINED_QUERY_ALIAS);
            sqlCombined = sqlCombined.where();
            sqlCombined = sqlCombined.equal(sqlCombined.var().type(), conditionRestriction.getRestrictedType().getUriAsString());
        } else if (condition instanceof ConditionAttributeOfRelationAttribute) {
            sqlCombined = sqlCombined.select(sqlCombined.var(RELATED_OBJECT_ALIAS).primary(),
                sqlCombined.var(RELATED_OBJECT_ALIAS).subject(),
                sqlCombined.var(RELATED_OBJECT_ALIAS).predicate(),
                sqlCombined.var(RELATED_OBJECT_ALIAS).objectUri(),
                sqlCombined.var(SEARCH_QUERY_ALIAS).objectValue(),
                sqlCombined.var(RELATED_OBJECT_ALIAS).type(),
                sqlCombined.var(RELATED_OBJECT_ALIAS).datatype(),
                sqlCombined.var(RELATED_OBJECT_ALIAS).access(),
                SCORE_VAR,
                "'" + conditionKey(condition) + "'" + " AS " + CONDITION_VAR);
            sqlCombined = sqlCombined.from();
            sqlCombined = sqlCombined.bracket(true);
            sqlCombined = sqlCombined.append(prefixQuery(dbType, query, bda));
            sqlCombined = sqlCombined.union();
            sqlCombined = sqlCombined.append(fuzzyQuery(dbType, query, bda));
            sqlCombined = sqlCombined.bracket(false);
            sqlCombined = sqlCombined.append(SEARCH_QUERY_ALIAS);
            sqlCombined = sqlCombined.join(sqlCombined.var().rootTable(), RELATED_OBJECT_ALIAS).
                on(SEARCH_QUERY_ALIAS, sqlCombined.var().subject(), RELATED_OBJECT_ALIAS, sqlCombined.var().objectUri());
            sqlCombined = sqlCombined.and();
            sqlCombined = sqlCombined.equal(sqlCombined.var(RELATED_OBJECT_ALIAS).predicate(),
                ((ConditionAttributeOfRelationAttribute) condition).getRelation().getUriAsString());
            sqlCombined = sqlCombined.and();
            sqlCombined = sqlCombined.equal(sqlCombined.var(RELATED_OBJECT_ALIAS).type(),
                ((ConditionAttributeOfRelationAttribute) condition).getType().getUriAsString());
        } else {
            // Any other condition subclass is rejected with its class name.
            throw new IllegalStateException(condition.getClass() + " is not supported.");
        }
        return sqlCombined;
    }

    /**
     * Finds values that match the query text fuzzily, optionally within one attribute. On HDB the
     * score is the highest value of the score column. On other databases it is the highest
     * value-length over query-length ratio, with the query length written into the SQL as a
     * number. An empty query therefore divides by zero there.
     */
    private SQLQuery fuzzyQuery(DatabaseType dbType, String query, BusinessAttribute attribute) {
        SQLQuery sqlFuzzy = new SQLQueryImpl(dbType);
        sqlFuzzy.select(sqlFuzzy.var().primary(),
            sqlFuzzy.var().subject(),
            sqlFuzzy.var().predicate(),
            sqlFuzzy.var().objectUri(),
            sqlFuzzy.as(sqlFuzzy.toVarchar(sqlFuzzy.var().objectValue()), sqlFuzzy.var().objectValue()),
            sqlFuzzy.var().type(),
            sqlFuzzy.var().datatype(),
            sqlFuzzy.var().access(),
            ((SQLQueryImpl) sqlFuzzy).getType().equals(DatabaseType.HDB) ?
                sqlFuzzy.max(sqlFuzzy.var().score(), "SCORE") :
                sqlFuzzy.max(sqlFuzzy.length(sqlFuzzy.var().objectValue()) + "/"
                    + query.length(), SCORE_VAR))
        .from(sqlFuzzy.var().rootTable());

        sqlFuzzy = sqlFuzzy.where();
        // A null attribute leaves out the predicate filter, so the query then searches every
        // attribute.
        if (attribute != null) {
            sqlFuzzy = sqlFuzzy.equal(sqlFuzzy.var().predicate(), attribute.getUriAsString());
            sqlFuzzy = sqlFuzzy.and();
        }

        sqlFuzzy = sqlFuzzy.containsFuzzy(sqlFuzzy.var().objectValue(), query);
        sqlFuzzy.groupBy(sqlFuzzy.var().primary(),
            sqlFuzzy.var().subject(),
            sqlFuzzy.var().predicate(),
            sqlFuzzy.var().objectUri(),
            sqlFuzzy.toVarchar(sqlFuzzy.var().objectValue()),
            sqlFuzzy.var().type(),
            sqlFuzzy.var().datatype(),
            sqlFuzzy.var().access());
        return sqlFuzzy;
    }

    /**
     * Finds values that start with the query text. The inner query gives each row two length
     * ratios, SCORE1 = value length / query length and SCORE2 = the reverse. The outer query keeps
     * the smaller of the two through SCORE_SELECTION and takes its maximum per group. For a
     * 3-character query and a 6-character value, the ratios are 6/3 and 3/6, and 3/6 is chosen. So
     * the closer the lengths, the higher the score.
     */
    private SQLQuery prefixQuery(DatabaseType dbType, String query, BusinessAttribute bda) {
        SQLQuery sqlPrefix = new SQLQueryImpl(dbType);
        sqlPrefix = sqlPrefix.select(sqlPrefix.var().primary(),
            sqlPrefix.var().subject(),
            sqlPrefix.var().predicate(),
            sqlPrefix.var().objectUri(),
            sqlPrefix.as(sqlPrefix.toVarchar(sqlPrefix.var().objectValue()), sqlPrefix.var().objectValue()),
            sqlPrefix.var().type(),
            sqlPrefix.var().datatype(),
            sqlPrefix.var().access(),
            sqlPrefix.max(SCORE_SELECTION, SCORE_VAR)).from();

        sqlPrefix = sqlPrefix.bracket(true);
        sqlPrefix = sqlPrefix.select(sqlPrefix.var().primary(),
            sqlPrefix.var().subject(),
            sqlPrefix.var().predicate(),
            sqlPrefix.var().objectUri(),
            sqlPrefix.as(sqlPrefix.toVarchar(sqlPrefix.var().objectValue()), sqlPrefix.var().objectValue()),
            sqlPrefix.var().type(),
            sqlPrefix.var().datatype(),
            sqlPrefix.var().access(),
            sqlPrefix.as(sqlPrefix.abs(sqlPrefix.length(sqlPrefix.var().objectValue()) +
                "/" + query.length()), "SCORE1"),
            sqlPrefix.as(sqlPrefix.abs(query.length() +
                "/" + sqlPrefix.length(sqlPrefix.var().objectValue())), "SCORE2"))
        .from(sqlPrefix.var().rootTable());

        sqlPrefix = sqlPrefix.where();

        if (bda != null) {
            sqlPrefix = sqlPrefix.equal(sqlPrefix.var().predicate(), bda.getUriAsString());
            sqlPrefix = sqlPrefix.and();
        }
        sqlPrefix = sqlPrefix.containsPrefix(sqlPrefix.var().objectValue(), query);
        // Closes the inner select and names it innerQuery before the outer GROUP BY, which reduces
        // rows to one per value.
        sqlPrefix.bracket(false);
        sqlPrefix.append("innerQuery");
        sqlPrefix.groupBy(sqlPrefix.var().primary(),
            sqlPrefix.var().subject(),
            sqlPrefix.var().predicate(),
            sqlPrefix.var().objectUri(),
            sqlPrefix.toVarchar(sqlPrefix.var().objectValue()),
            sqlPrefix.var().type(),
            sqlPrefix.var().datatype(),
            sqlPrefix.var().access());
        return sqlPrefix;
    }

}
