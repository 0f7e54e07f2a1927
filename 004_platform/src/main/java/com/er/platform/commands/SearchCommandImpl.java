/*
 * Runs a text search over the triple root table and returns rows of graph, subject, predicate,
 * object URI, text value, type and, for rows with seven columns, a score. execute first runs one
 * SQL query that unions a prefix match and a fuzzy match on object values, filters them and groups
 * them by triple. It then adds rows: objects that refer to matched attribution objects through
 * their range relation attributes (findAttributionTuples and prepareQuery), and the rdf:type and
 * objectName rows of every matched subject (searchResultByListOfSubjects). Finally it renames
 * predicates of nested rows and drops Address rows owned by a user or company. Subject lists reach
 * the SQL as literal text built by the IN clause helpers through toSqlLiteral.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.businessattributes.GetDataAttrValueBuilder;
import com.er.platform.commands.businessattributes.GetMetaAttributeValueBuilderImpl;
import com.er.platform.commands.businessattributes.GetRangeRelationAttributesBuilder;
import com.er.platform.commands.businessobjects.GetTypesBuilder;
import com.er.platform.commands.businesstypes.GetSupertypesBuilder;
import com.er.platform.core.ReadCommand;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read command whose result is the full set of search rows; it keeps only the query text and the
 * predicate blacklist taken from the builder.
 */
class SearchCommandImpl implements ReadCommand<Collection<Object[]>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SearchCommandImpl.class);

    /**
     * Column positions in the result rows; the score at index 6 uses a literal index, so column
     * order in every select must stay the same.
     */
    private static final int IDX_GRAPH = 0;
    private static final int IDX_SUBJECT = 1;
    private static final int IDX_PREDICATE = 2;
    private static final int IDX_OBJECT = 3;
    private static final int IDX_TYPE = 5;

    /**
     * Alias of the score column in the inner selects; the outer query aggregates it as MAX(SCORE)
     * and orders by that expression.
     */
    private static final String SCORE = "SCORE";

    // identifier predicates, excluded from the fuzzy search
    private static final String[] ID_PREDICATES = new String[] {Platform.objectId.getUriAsString(),Platform.objectExternalId.getUriAsString(), Application.quoteId.getUriAsString()};

    /**
     * Search text; its length is also the denominator or numerator of the length-ratio score.
     */
    private final String query;
    /**
     * Data attributes whose predicate is excluded from the results; each entry adds one condition
     * to the outer WHERE clause.
     */
    private final List<BusinessDataAttribute> blacklist;

    public SearchCommandImpl(SearchBuilderImpl builder) {
        query = builder.query;
        blacklist = builder.blacklist;
    }

    /**
     * Quotes a value as an SQL string literal by doubling single quotes, so O'Brien becomes
     * 'O''Brien'; a null value becomes the text 'null' through String.valueOf.
     */
    private static String toSqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Joins the subject column of each row into a parenthesised list such as " (  'a',   'b'  ) ";
     * the comma is left off after the last element by checking hasNext before appending.
     */
    private String buildInClause(Collection<Object[]> subjectTriples){
        StringBuilder inClauseBuilder = new StringBuilder(" (");
        Iterator<Object[]> subjectTriplesIt = subjectTriples.iterator();
        while (subjectTriplesIt.hasNext()){
            Object[] subjectTriple = subjectTriplesIt.next();
            String sep = subjectTriplesIt.hasNext() ? ", " : " ";
            inClauseBuilder.append(" "+toSqlLiteral(subjectTriple[IDX_SUBJECT])+sep);
        }
        inClauseBuilder.append(") ");
        return inClauseBuilder.toString();
    }

    /**
     * Same list format as buildInClause, but from the string form of each array element; an
     * element that is null throws NullPointerException on toString.
     */
    private String buildInClauseFromArray(Object[] array){
        StringBuilder inClauseBuilder = new StringBuilder(" (");
        for (int i=0; i<array.length;i++){
            String sep = (i<(array.length-1)) ? ", " : " ";
            inClauseBuilder.append(" "+toSqlLiteral(array[i].toString())+sep);
        }
        inClauseBuilder.append(") ");
        return inClauseBuilder.toString();
    }

    /**
     * Same list format, filled with the URI of each relation attribute, for use after an IN
     * operator.
     */
    private String buildInClauseFromBra(Collection<BusinessRelationAttribute> bras){
        StringBuilder inClauseBuilder = new StringBuilder(" (");
        Iterator<BusinessRelationAttribute> it = bras.iterator();
        while (it.hasNext()){
            BusinessRelationAttribute businessRelationAttribute = it.next();
            String sep = it.hasNext() ? ", " : " ";
            inClauseBuilder.append( " "+toSqlLiteral(businessRelationAttribute.getUriAsString()) + sep);
        }
        inClauseBuilder.append(") ");
        return inClauseBuilder.toString();
    }

    /**
     * Builds and runs the ranked search, then adds related rows and filters them as in the steps
     * below.
     */
    @Override
    public Collection<Object[]> execute(PlatformContext ctx) throws PlatformException {

        // Picks the smaller of the two length ratios, so the score is the smaller of the
        // value-to-query and query-to-value ratios; for a 6-character value and a 3-character
        // query it picks between 6/3 and 3/6 and keeps the lower.
        String scoreSelectionPrefix = "Case When SCORE1 < SCORE2 Then SCORE1 Else SCORE2 End";

        SQLQuery sqlPrefix = new SQLQueryImpl();
        // Outer part of the prefix branch: it reads the inner select through the bracket and keeps
        // the highest score for each triple.
        sqlPrefix = sqlPrefix.select(sqlPrefix.var().primary()
                , sqlPrefix.var().subject(), sqlPrefix.var().predicate(), sqlPrefix.var().objectUri()
                , sqlPrefix.as(sqlPrefix.toVarchar(sqlPrefix.var().objectValue()), sqlPrefix.var().objectValue())
                , sqlPrefix.var().type(), sqlPrefix.var().datatype()
                , sqlPrefix.var().access()
                , sqlPrefix.max(scoreSelectionPrefix, SCORE))
                .from().bracket(true);

        // Inner select of the prefix branch, which computes both ratios as SCORE1 and SCORE2 for
        // every matching root-table row.
        sqlPrefix = sqlPrefix.select(sqlPrefix.var().primary()
                , sqlPrefix.var().subject(), sqlPrefix.var().predicate(), sqlPrefix.var().objectUri()
                , sqlPrefix.as(sqlPrefix.toVarchar(sqlPrefix.var().objectValue()), sqlPrefix.var().objectValue())
                , sqlPrefix.var().type(), sqlPrefix.var().datatype()
                , sqlPrefix.var().access()
                , sqlPrefix.as(sqlPrefix.abs(sqlPrefix.length(sqlPrefix.var().objectValue()) + "/" + this.query.length()),"SCORE1")
                , sqlPrefix.as(sqlPrefix.abs(this.query.length()+"/"+sqlPrefix.length(sqlPrefix.var().objectValue())),"SCORE2")
                ).from(sqlPrefix.var().rootTable());
        sqlPrefix = sqlPrefix.where();

        // Only rows whose object value starts with the query text pass this branch.
        sqlPrefix = sqlPrefix.containsPrefix(sqlPrefix.var().objectValue(),this.query);
        // Closes the inner select and names it innerQuery, which the outer select needs as a
        // derived table.
        sqlPrefix.bracket(false).append("innerQuery");
        // Grouping on every non-score column collapses duplicate triples so MAX picks one score
        // for each.
        sqlPrefix.groupBy(sqlPrefix.var().primary(), sqlPrefix.var().subject(), sqlPrefix.var().predicate(), sqlPrefix.var().objectUri(), sqlPrefix.toVarchar(sqlPrefix.var().objectValue()), sqlPrefix.var().type(), sqlPrefix.var().datatype(), sqlPrefix.var().access());

        SQLQuery sqlFuzzy = new SQLQueryImpl();
        // Fuzzy branch; on an HDB database it takes the score the database gives to the fuzzy
        // match, otherwise the value-to-query length ratio.
        sqlFuzzy.select(sqlFuzzy.var().primary()
                , sqlFuzzy.var().subject(), sqlFuzzy.var().predicate(), sqlFuzzy.var().objectUri()
                , sqlPrefix.as(sqlPrefix.toVarchar(sqlPrefix.var().objectValue()),sqlPrefix.var().objectValue())
                , sqlFuzzy.var().type(), sqlFuzzy.var().datatype()
                , sqlFuzzy.var().access()
                , ((SQLQueryImpl)sqlFuzzy).getType().equals(DatabaseType.HDB) ? sqlFuzzy.max(sqlFuzzy.var().score(),SCORE) : sqlFuzzy.max( sqlPrefix.length(sqlPrefix.var().objectValue())+"/"+this.query.length(), SCORE))
                .from(sqlFuzzy.var().rootTable());
        sqlFuzzy = sqlFuzzy.where();

        // Rows pass when the object value is a fuzzy match for the query text.
        sqlFuzzy = sqlFuzzy.containsFuzzy(sqlFuzzy.var().objectValue(),this.query);
        // Identifier predicates are kept out of the fuzzy branch, so ids show up only through a
        // prefix match.
        sqlFuzzy = sqlFuzzy.and().notIn(sqlFuzzy.var().predicate()).append(buildInClauseFromArray(ID_PREDICATES));
        sqlFuzzy.groupBy(sqlFuzzy.var().primary(), sqlFuzzy.var().subject(), sqlFuzzy.var().predicate(), sqlFuzzy.var().objectUri(), sqlFuzzy.toVarchar(sqlFuzzy.var().objectValue()), sqlFuzzy.var().type(), sqlFuzzy.var().datatype(), sqlFuzzy.var().access());


        // Outer query over both branches; its column order gives the row layout that IDX_GRAPH to
        // IDX_TYPE and index 6 rely on.
        SQLQuery sqlUnion = new SQLQueryImpl();
        sqlUnion = sqlUnion.select(sqlUnion.var().primary()
                , sqlUnion.var().subject(), sqlUnion.var().predicate(), sqlUnion.var().objectUri()
                , sqlUnion.toVarchar(sqlUnion.var().objectValue())
                , sqlUnion.var().type(), sqlUnion.max(SCORE, SCORE))
                .from();

        // The prefix and fuzzy selects are wrapped together as the derived table allSearchResults,
        // so a triple found by both yields two rows before the outer grouping.
        sqlUnion = sqlUnion.bracket(true).append(sqlPrefix);
        sqlUnion = sqlUnion.union();
        sqlUnion = sqlUnion.append(sqlFuzzy);
        sqlUnion = sqlUnion.bracket(false).append(" allSearchResults");

        // Date-time and boolean values and the object id predicate never count as hits, whatever
        // branch found them.
        sqlUnion.where().not().equal(sqlUnion.var().datatype(), "http://www.w3.org/2001/XMLSchema#dateTime");

        sqlUnion.and().not().equal(sqlUnion.var().datatype(), "http://www.w3.org/2001/XMLSchema#boolean");

        sqlUnion.and().not().equal(sqlUnion.var().predicate(),Platform.objectId.getUriAsString());

        // Each blacklisted attribute adds one AND NOT predicate condition; an empty blacklist adds
        // none.
        for (BusinessDataAttribute bda : blacklist) {
            sqlUnion = sqlUnion.and().not().equal(sqlUnion.var().predicate(), bda.getUriAsString());
        }
        // The access-control clause is appended last so it limits every union row before grouping.
        sqlUnion = sqlUnion.and().aclClause();
        sqlUnion.groupBy(sqlUnion.var().primary()
                , sqlUnion.var().subject(), sqlUnion.var().predicate(), sqlUnion.var().objectUri()
                , sqlUnion.toVarchar(sqlUnion.var().objectValue())
                , sqlUnion.var().type(), sqlUnion.var().datatype());
        // Grouping merges the prefix and fuzzy rows of one triple, keeping the higher score, and
        // the rows are ordered on that aggregated score.
        sqlUnion = sqlUnion.order("MAX(SCORE)", false);


        // Rows here have seven columns, index 6 holding the score.
        Collection<Object[]> initialResults = ctx.commandFactory().getSqlSelectData().query(sqlUnion).execute();

        //if no elements in initialResults, then return empty list
        if(initialResults.isEmpty()){
            // Returning early also avoids building an IN list with no values further down.
            return Collections.EMPTY_LIST;
        }

        //build return list
        Collection<Object[]> searchResults = Lists.newArrayList();
        // A separate list collects all rows, because later steps append rows while initialResults
        // is still being iterated.
        searchResults.addAll(initialResults);

        //to store tuples of type attribution
        Collection<Object[]> attributionTuples = new ArrayList<>();

        // A row counts as an attribution when the supertypes of its type include
        // Platform.Attribution; this is one command call per result row.
        GetSupertypesBuilder getSupertypesBuilderImpl = ctx.commandFactory().getSupertypes();
        for (Object[] tuple : initialResults) {
            Collection<BusinessType> types = getSupertypesBuilderImpl.businessType(BusinessType.create(tuple[IDX_TYPE].toString())).execute();
            if(types.contains(Platform.Attribution)){
                attributionTuples.add(tuple);
            }
        }

        //maps each attribution object to its range relation attributes and to its score
        Map<String, Collection<BusinessRelationAttribute>> attributionTypeRangeBRAMap = Maps.newHashMap();
        // Both maps are keyed by the row's graph, so a graph with several matching rows keeps the
        // relation attributes and score of the last one.
        Map<String, Object> attributionTypeRangeScoreMap = Maps.newHashMap();

        GetRangeRelationAttributesBuilder builder = ctx.commandFactory().getRangeRelationshipAttributes();
        //iterate through attribution tuples
        for(Object[] attributionTuple : attributionTuples){
            // Types without range relation attributes are skipped, since no object can refer to
            // them through one.
            Collection<BusinessRelationAttribute> rangeBRAs = builder.businessType(BusinessType.create(attributionTuple[IDX_TYPE].toString())).execute();
            if(!rangeBRAs.isEmpty()){
                attributionTypeRangeBRAMap.put(attributionTuple[IDX_GRAPH].toString(), rangeBRAs);
                attributionTypeRangeScoreMap.put(attributionTuple[IDX_GRAPH].toString(), attributionTuple[6]);
            }
        }

        //search objects that refer to the attribution objects through one of the range relation attributes
        if(!attributionTypeRangeBRAMap.isEmpty()){
            // Referring objects are looked up only when at least one attribution type has range
            // relation attributes.
            searchResults.addAll(findAttributionTuples(ctx, attributionTypeRangeBRAMap, attributionTypeRangeScoreMap));
        }

        // Subjects of the initial rows only; rows added by the attribution step are not expanded
        // again.
        String inSubjects = buildInClause(initialResults);

        //search attributes of returned subjects
        Collection<Object[]> searchResultsOnSubject = searchResultByListOfSubjects(ctx, inSubjects);

        // Type and name rows have six columns and carry no score, unlike the initial rows.
        searchResults.addAll(searchResultsOnSubject);

        // For rows describing a nested object (graph differs from subject), any predicate other
        // than rdf:type and objectName is shown as objectName; the row arrays are changed in
        // place.
        for (Object[] triple : searchResults) {
            //if the primary object is not the same as the subject, then we check if predicate is type or objectName
            if(!triple[IDX_GRAPH].toString().equalsIgnoreCase(triple[IDX_SUBJECT].toString())){
                //if neither type nor objectName, report the predicate as objectName
                if(!triple[IDX_PREDICATE].toString().equalsIgnoreCase(RDF.type.getURI()) && !triple[IDX_PREDICATE].toString().equalsIgnoreCase(Platform.objectName.getUriAsString())){
                    triple[IDX_PREDICATE] = Platform.objectName.getUriAsString();
                }
            }

        }

        // Address filtering runs last so it also covers rows added by the attribution and subject
        // steps.
        return filterUserAddress(searchResults, ctx);
    }

    /**
     * Keeps every row except Address rows whose graph object has User or Company among its direct
     * types; other rows pass unchanged in their original order.
     */
    private Collection<Object[]> filterUserAddress(Collection<Object[]> triples, PlatformContext ctx) throws PlatformException {
        Collection<Object[]> triplesFiltered = new ArrayList<>();
        for (Object[] triple : triples) {
            if(Application.Address.getUriAsString().equals(triple[IDX_TYPE])){
                BusinessObject object = BusinessObject.create(triple[IDX_GRAPH].toString());
                GetTypesBuilder builder = ctx.commandFactory().getTypes();
                // One type lookup runs for each Address row, even when several rows share a graph.
                Collection<BusinessType> types = builder.businessObject(object).isDirect(true).execute();
                boolean resultNotShown = false;
                for(BusinessType businessType : types){
                    if(businessType.equals(Application.User) || businessType.equals(Application.Company)){
                        resultNotShown = true;
                        break;
                    }
                }
                if(!resultNotShown){
                    triplesFiltered.add(triple);
                }
            }else{
                triplesFiltered.add(triple);
            }
        }
        return triplesFiltered;
    }

    /**
     * Finds objects that point at the matched attribution objects, returns their type and name
     * rows, and adds for each match a scored row naming the relation that links them.
     */
    private Collection<Object[]> findAttributionTuples(PlatformContext ctx, Map<String, Collection<BusinessRelationAttribute>> attributionTypeRangeBRAMap, Map<String, Object> attributionTypeRangeScoreMap) throws PlatformException {
        SQLQuery sql = prepareQuery(attributionTypeRangeBRAMap);
        // Each row here is a distinct subject, predicate and object URI, where the object URI is
        // one of the attribution graphs.
        Collection<Object[]> subjectTriples = ctx.commandFactory().getSqlSelectData().query(sql).execute();
        Collection<Object[]> searchResults = Lists.newArrayList();
        if(subjectTriples.size() > 0){
            StringBuilder inClauseBuilder = new StringBuilder(" (");
            Iterator<Object[]> subjectTriplesIt = subjectTriples.iterator();
            while (subjectTriplesIt.hasNext()){
                Object[] subjectTriple = subjectTriplesIt.next();
                String sep = subjectTriplesIt.hasNext() ? ", " : " ";
                // Collects the referring subjects into an IN list in the same format as
                // buildInClause.
                inClauseBuilder.append(" "+toSqlLiteral(subjectTriple[0])+sep);
            }

            inClauseBuilder.append(") ");
            searchResults = searchResultByListOfSubjects(ctx, inClauseBuilder.toString());
            Collection<Object[]> braTuples = Lists.newArrayList();
            for(Object[] searchResult : searchResults){
                //if type is audit ignore it
                if(searchResult[IDX_TYPE] != null && searchResult[IDX_TYPE].toString().equalsIgnoreCase(Application.Audit.getUriAsString())){
                    // Audit objects are left out of the scored rows, though their type and name
                    // rows stay in searchResults.
                    continue;
                }
                for(Object[] subjectTriple : subjectTriples){
                    // One scored row is built for each pair of an rdf:type row and a reference
                    // from the same subject, so a subject with two types and one reference yields
                    // two rows.
                    if(subjectTriple[0].toString().equals(searchResult[IDX_SUBJECT]) && searchResult[IDX_PREDICATE].equals(RDF.type.toString())){
                        Object[] braTupleWithScore = new Object[7];
                        braTupleWithScore[IDX_GRAPH] = searchResult[IDX_GRAPH];//graph
                        braTupleWithScore[IDX_SUBJECT] = searchResult[IDX_SUBJECT];//subject bo
                        braTupleWithScore[IDX_TYPE] = searchResult[IDX_TYPE];//type
                        braTupleWithScore[IDX_PREDICATE] = subjectTriple[1];//predicate
                        braTupleWithScore[IDX_OBJECT] = "";//object uri left empty
                        // The text shown for the row comes from the attribution object the subject
                        // refers to.
                        braTupleWithScore[4] = getSearchResultTextForBRA(ctx, subjectTriple[2].toString());//objectValue / text
                        // The referring object gets half the attribution's score, looked up by the
                        // attribution graph in column 2; a score of 0.8 becomes 0.4.
                        braTupleWithScore[6] = Double.parseDouble(attributionTypeRangeScoreMap.get(subjectTriple[2]).toString())/2.0;//score
                        braTuples.add(braTupleWithScore);
                    }
                }
            }
            // The returned list holds the type and name rows of the referring subjects followed by
            // the scored reference rows.
            searchResults.addAll(braTuples);
        }
        return searchResults;
    }

    /**
     * Gives display text for a URI: its label meta-attribute when one exists, else its objectName,
     * else an empty string.
     */
    private String getSearchResultTextForBRA(PlatformContext ctx, String bo) throws PlatformException {
        //first, try metaattribute label
        GetMetaAttributeValueBuilderImpl getMetaAttributeValueBuilder = new GetMetaAttributeValueBuilderImpl(ctx);
        Object label = getMetaAttributeValueBuilder.businessMetaAttribute(PlatformExt.label).semanticEntity(BusinessRelationAttribute.create(bo)).execute();
        if(label != null) return label.toString();

        //then, objectname
        GetDataAttrValueBuilder getDataAttrValueBuilderImpl = ctx.commandFactory().getDataAttrValue();
        // The data attribute command result is read as a Guava Optional, and or supplies the
        // empty-string fallback.
        return ((Optional)getDataAttrValueBuilderImpl.businessObject(BusinessObject.create(bo)).businessAttribute(Platform.objectName).execute()).or("").toString();
    }

    //select clause on the root table
    private SQLQuery getSelectSQLFromRootTable(SQLQuery sql) {
        // Selects the six columns that make up a type or name row, with the object value cast to
        // varchar.
        sql = sql.select(sql.var().primary(), sql.var().subject(), sql.var().predicate(), sql.var().objectUri(), sql.toVarchar(sql.var().objectValue()), sql.var().type()).from(sql.var().rootTable());
        return sql;
    }

    /**
     * Builds a select of distinct subject, predicate and object URI for triples whose predicate is
     * one of an attribution's range relation attributes and whose object is that attribution's
     * graph, with one OR-joined group per map entry.
     */
    private SQLQuery prepareQuery(Map<String, Collection<BusinessRelationAttribute>> attributionTypeRangeBRAMap) {
        SQLQuery sql = new SQLQueryImpl();
        sql.select(sql.distinct(sql.var().subject()), sql.var().predicate(), sql.var().objectUri()).from(sql.var().rootTable());

        Iterator<Map.Entry<String, Collection<BusinessRelationAttribute>>> iterator = attributionTypeRangeBRAMap.entrySet().iterator();
        // The separator stays empty for the first group and is OR afterwards, and WHERE is added
        // only once, before the first non-empty entry.
        String sep = "";
        boolean hasWhere = false;
        while(iterator.hasNext()){
            Map.Entry<String, Collection<BusinessRelationAttribute>> entry = iterator.next();
            if(!entry.getValue().isEmpty()){
                if(!hasWhere){
                    sql = sql.where();
                    hasWhere = true;
                }
                sql = sql.append(sep);
                sql = sql.bracket(true);
                sql = sql.in(sql.var().predicate(),buildInClauseFromBra(entry.getValue()));
                // Ties each group to its own attribution graph, so a relation attribute of one
                // type does not match another attribution object.
                sql = sql.and().equal(sql.var().objectUri(), entry.getKey());
                sql = sql.bracket(false);
                sep = " OR ";
            }
        }

        return sql;
    }

    //input in clause list of subjects, returns their type and objectName triples
    private Collection<Object[]> searchResultByListOfSubjects(PlatformContext ctx, String subjectsList) throws PlatformException{
        // Union of two selects over the given subject list, which must be a ready parenthesised IN
        // list.
        SQLQuery sql = new SQLQueryImpl();
        sql = sql.bracket(true);
        sql = getSelectSQLFromRootTable(sql);
        sql = sql.where().in(sql.var().subject()).append(subjectsList);
        sql = sql.and().equal(sql.var().predicate(), RDF.type.getURI() );
        // Type rows whose object is owl:NamedIndividual and rows with materialized status are left
        // out, so only the other types are reported.
        sql = sql.and().not().like(sql.var().objectUri(), OWL2.NamedIndividual.getURI());
        sql = sql.and().notEqual(sql.var().status(), SQLQuery.Var.Status.MATERIALIZED.getSymbol());
        sql = sql.bracket(false);
        sql = sql.union();

        sql = sql.bracket(true);
        sql = getSelectSQLFromRootTable(sql);
        // The second branch returns each subject's objectName rows, without the status filter used
        // on the type rows.
        sql = sql.where().in(sql.var().subject()).append(subjectsList);
        sql = sql.and().equal(sql.var().predicate(), Platform.objectName.getUriAsString());
        sql = sql.bracket(false);

        @SuppressWarnings("unchecked") Collection<Object[]> searchResultsOnSubject = ctx.commandFactory().getSqlSelectData().query(sql).execute();
        return searchResultsOnSubject;
    }
}
