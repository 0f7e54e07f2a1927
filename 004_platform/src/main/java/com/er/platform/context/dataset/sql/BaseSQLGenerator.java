/*
 * Builds one SQL query that flattens restricted business objects into rows of dataset id, subject,
 * predicate, object and datatype. getSQLQuery first writes a data part filtered by the input's
 * type, object, type-membership, value and attribute restrictions. Each relation entry then adds a
 * UNION ALL part for the related objects, and each enrichment view adds one more. The inner
 * SQLHelper writes the shared filter fragments from the same input `in`. The whereHasCondition
 * flag is set by each part builder and read by notIn right after it, so notIn must follow the part
 * it filters.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.BaseSQLGeneratorInputImpl;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * {@link SQLGenerator} operating on 'global' dataset restriction properties to
 * get business objects and their attributes.
 * 
 * Returns query, transforming / flattening candidates and attributes to table.
 */
public class BaseSQLGenerator extends SQLGenerator {

    /**
     * Each append method takes the query and returns it with one fragment added; it reads the
     * enclosing generator's input. Except for appendBRARestriction, the methods write no leading
     * AND, so callers add it through and().
     */
    private class SQLHelper {

        /**
         * appends " AND " to statement when the restriction is not empty and
         * a condition has already been written
         * 
         * @param restriction
         *            a datasetRestriction to check if empty
         * @param needsAnd
         *            whether a preceding condition requires an 'AND'
         * @param statement
         *            given statement to append 'AND' to
         * @return updated needsAnd
         */
        private boolean and(Collection<?> restriction, boolean needsAnd, SQLQuery statement) {

            // An empty restriction writes nothing and leaves needsAnd as it was. For example, with
            // needsAnd false and a non-empty restriction, no AND is written but true is returned,
            // so the next non-empty group gets one.
            if (!restriction.isEmpty()) {
                if (needsAnd) {
                    statement.and();
                }
                needsAnd = true;
            }

            return needsAnd;
        }
        
        private SQLQuery appendBDARestriction(SQLQuery sql, String var) {
        	
        	// Writes ((predicate = rdf:type AND status <> materialized) OR predicate IN
        	// (attributes)). This keeps each subject's non-materialized type rows plus the rows of
        	// the restricted attributes.
        	if (!in.dataRestrictions().isEmpty()) {
        		
        		sql = sql.bracket(true);
        		sql = sql.bracket(true).equal(sql.var().predicate(), RDF.type.getURI()); 
        		sql = sql.and().notEqual(sql.var().status(), sql.var().statusMaterialized()).bracket(false);
        		
        		List<String> filter = Lists.newArrayList();
                for (DatasetRestriction<BusinessAttribute> dataRestriction : in.dataRestrictions()) {
                    for (BusinessAttribute ba : dataRestriction.getRestrictions()) {
                    	// rdf:type is left out of the IN list because the first branch already
                    	// covers type rows.
                    	if (!ba.getUriAsString().equals(RDF.type.getURI())) {
                    		filter.add(ba.getUriAsString());
                    	}
                    }
                }
                
                // If every restricted attribute was rdf:type, the OR branch is dropped and only
                // the type branch remains inside the brackets.
                if (!filter.isEmpty()) {
                    sql = sql.or().in(sql.var().predicate(), filter);
                }
                
                sql = sql.bracket(false);
                
        	}
        	
        	return sql;
        }
        
        private SQLQuery appendBRARestriction(SQLQuery sql, String main, String alias, List<BusinessAttribute> braList){
        	
    		// Joins the subquery alias to the outer rows: alias.objectUri must equal main.subject,
    		// so only rows of the related objects are kept. The predicate filter after it mirrors
    		// appendBDARestriction, but it is qualified by main and always written, even when
    		// braList is empty.
    		sql = sql.where(alias + "." + sql.var().objectUri(), sql.var(main).subject(), false);
    		
    		sql = sql.and().bracket(true);
    		sql = sql.bracket(true).equal(sql.var(main).predicate(), RDF.type.getURI()); 
    		sql = sql.and().notEqual(sql.var(main).status(), sql.var().statusMaterialized()).bracket(false);
    		
    		List<String> filter = Lists.newArrayList();
    		for (BusinessAttribute braItem : braList) {
    			if (!braItem.getUriAsString().equals(RDF.type.getURI())) {
    				filter.add(braItem.getUriAsString());
            	}
    		}
            
            if (!filter.isEmpty()) {
                sql = sql.or().in(sql.var(main).predicate(), filter);
            }
    		
            sql = sql.bracket(false);
        	
        	return sql;
        }

        /**
         * Each attribute/value pair adds subject IN (SELECT subject FROM table WHERE predicate =
         * attribute AND varchar(objectValue) IN (values)). The pairs are joined by AND, so a
         * subject must match every pair. For example, two pairs give two IN subqueries joined by
         * one AND.
         */
        private SQLQuery appendDataValueRestriction(SQLQuery sql) {

            if (!in.datasetValueRestrictions().isEmpty()) {

                boolean first = true;

                for (DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>> valueRestriction : in.datasetValueRestrictions()) {
                    for (Pair<BusinessDataAttribute, Collection<String>> valuePair : valueRestriction.getRestrictions()) {
                        if (!first) {
                            sql = sql.and();
                        }
                        sql = sql.append(sql.var().subject()).in().bracket(true);
                        sql = sql.select(sql.var().subject()).from(sql.var().table()).where();
                        sql = sql.equal(sql.var().predicate(), valuePair.getLeft().getUriAsString());
                        // The object value is converted to varchar so that it compares with the
                        // given string values.
                        sql = sql.and().in(sql.toVarchar(sql.var().objectValue()), valuePair.getRight());
                        sql = sql.bracket(false);
                        first = false;
                    }
                }
            }

            return sql;
        }

        /**
         * Limits rows to the main restriction's objects with subject IN (uris). An empty
         * restriction writes nothing.
         */
        private SQLQuery appendObjectRestriction(SQLQuery sql) {

            if (!in.mainRestriction().getRestrictions().isEmpty()) {
                List<String> filter = Lists.newArrayList();
                for (BusinessObject bo : in.mainRestriction().getRestrictions()) {
                    filter.add(bo.getUriAsString());
                }
                if (!filter.isEmpty()) {
                    sql = sql.in(sql.var().subject(), filter);
                }
            }

            return sql;
        }

        /**
         * Each restricted type adds subject IN (SELECT subject FROM table WHERE objectUri = type),
         * joined by AND, so a subject must carry every listed type. An empty restriction writes
         * nothing.
         */
        private SQLQuery appendTypeRestriction(SQLQuery sql) {

            boolean first = true;

            for (BusinessType type : in.typeRestriction().getRestrictions()) {

                if (!first) {
                    sql = sql.and();
                }

                sql = sql.append(sql.var().subject()).in().bracket(true);
                sql = sql.select(sql.var().subject()).from(sql.var().table());
                sql = sql.where(sql.var().objectUri(), type.getUriAsString());
                sql = sql.bracket(false);

                first = false;
            }

            return sql;
        }

    }

    // helper instance
    SQLHelper h = new SQLHelper();

    // Whether the where clause of the current union part already holds a condition.
    private boolean whereHasCondition;

    /**
     * The input shared with SQLHelper; resetMainRestriction replaces its main restriction.
     */
    protected BaseSQLGeneratorInputImpl in;

    /**
     * Creates a generator working on the given input.
     */
    public BaseSQLGenerator(BaseSQLGeneratorInputImpl baseSQLGeneratorInput) {
        this.in = baseSQLGeneratorInput;
    }

    @Override
    public boolean existsInRootTable(Connection conn) throws SQLException {
        return true;
    }

    @Override
    public Collection<BusinessObject> getBusinessObjects() {
        return in.mainRestriction().getRestrictions();
    }

    /**
     * @see SQLGenerator#getBusinessTypes()
     */
    @Override
    public Collection<BusinessType> getBusinessTypes() {
        // Returns a single-element list holding the main restriction's restricted type.
        return Lists.newArrayList(in.mainRestriction().getRestrictedType());
    }

    /**
     * Limit generated result.
     * 
     * @see SQLGenerator#getPrepareSQLGenerators()
     */
    @Override
    public Collection<PreparingSQLGenerator<? extends SQLGenerator>> getPrepareSQLGenerators() {
        Collection<PreparingSQLGenerator<? extends SQLGenerator>> result = Lists.newArrayList();
        // The result of this generator is limited by one preparing step.
        result.add(new PreparingLimitingSQLGenerator());
        return result;
    }
    
    /**
     * Builds the data part over the table read through var "bo". needsAnd starts true only when
     * the restricted type is not the generic Platform.BusinessType, because only then is a type
     * condition written. Every later non-empty group is prefixed with AND through h.and. Example:
     * with the generic type, two objects and one type restriction, the where clause reads subject
     * IN (a, b) AND subject IN (SELECT ...).
     */
    private SQLQuery getQueryBDA(SQLQuery sql, String datasetId) {
    	
    	String t1 = "bo";
    	sql.select(sql.var(t1).datasetSelect(datasetId), sql.var(t1).subject(), sql.var(t1).predicate(), sql.var(t1).object(), sql.var(t1).datatype());
    	sql = sql.from(sql.var(t1).table());
    	
    	sql = sql.where();
    	
        boolean needsAnd = !Platform.BusinessType.equals(in.typeRestriction().getRestrictedType());
        
        if (needsAnd) {
        	sql = sql.equal(sql.var().type(), in.typeRestriction().getRestrictedType().getUriAsString());
        }

        needsAnd = h.and(in.mainRestriction().getRestrictions(), needsAnd, sql);

        sql = h.appendObjectRestriction(sql);
        
        needsAnd = h.and(in.typeRestriction().getRestrictions(), needsAnd, sql);

        sql = h.appendTypeRestriction(sql);
        
        needsAnd = h.and(in.datasetValueRestrictions(), needsAnd, sql);

        sql = h.appendDataValueRestriction(sql);
        
        needsAnd = h.and(in.dataRestrictions(), needsAnd, sql);
        // Records whether the where clause holds a condition, so notIn knows whether to prefix its
        // exclusion with AND.
        whereHasCondition = needsAnd;

        sql = h.appendBDARestriction(sql, t1);
        
        return sql;
    }
    
    /**
     * Adds UNION ALL SELECT ... FROM the t3 rows, (SELECT DISTINCT objectUri FROM table WHERE
     * predicate = relation ...) AS t_bra_ids, joined on t_bra_ids.objectUri = t3.subject. This
     * yields the rows of the objects reached through the relation from the restricted subjects.
     * Only the attributes listed for this relation are kept, plus the type rows.
     */
    private SQLQuery getQueryBRA(SQLQuery sql, String datasetId, Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>> braEntry) {
    	
    	String t2 = "t_bra_ids";
    	String t3 = "t3";
    	
    	BusinessRelationAttribute bra = braEntry.getKey();
        List<BusinessAttribute> braList = braEntry.getValue();

        sql = sql.unionAll();
        
        sql = sql.select(sql.var(t3).datasetSelect(datasetId), sql.var(t3).subject(), sql.var(t3).predicate(), sql.var(t3).object(), sql.var(t3).datatype());
        sql = sql.from(sql.var(t3).table());
        
        sql = sql.comma();

        sql = sql.bracket(true).select(sql.distinct(sql.var().objectUri())).from(sql.var().table());
        
        sql = sql.where();

        sql = sql.equal(sql.var().predicate(), bra.getUriAsString());
        
        // As in the data part, the generic business type means no type filter.
        if (!Platform.BusinessType.equals(in.typeRestriction().getRestrictedType())) {
            sql = sql.and().equal(sql.var().type(), in.typeRestriction().getRestrictedType().getUriAsString());
        }

        // The relation predicate condition is already written, so any following
        // restriction needs an AND.
        boolean needsAnd = true;
        // After this part, notIn appends to the outer where clause written by
        // appendBRARestriction, which always holds the join condition, so an AND is always needed.
        whereHasCondition = true;

        if (!in.mainRestriction().getRestrictions().isEmpty()) {
            // An explicit AND is written here because the relation predicate is already in the
            // subquery's where clause.
            sql = sql.and();
            sql = h.appendObjectRestriction(sql);
        }
        
        needsAnd = h.and(in.typeRestriction().getRestrictions(), needsAnd, sql);

        sql = h.appendTypeRestriction(sql);
        
        needsAnd = h.and(in.datasetValueRestrictions(), needsAnd, sql);

        sql = h.appendDataValueRestriction(sql);
        
        // Closes the subquery and names it t_bra_ids, which appendBRARestriction then joins
        // against.
        sql = sql.bracket(false).as(t2);
        
        sql = h.appendBRARestriction(sql, t3, t2, braList);
    		
    	return sql;
    }

    @Override
    public SQLQuery getSQLQuery(DatabaseType dbType, String datasetId) {
    	
        SQLQuery sql = new SQLQueryImpl(dbType);
        
        // simple bo data flattening
        sql = getQueryBDA(sql, datasetId);
        
        // Must follow getQueryBDA directly, because it reads the whereHasCondition value that
        // getQueryBDA just set.
        sql = notIn(sql);
        
        // flattening of relations
        for (DatasetRestriction<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>> relationRestriction : in.relationRestrictions()) {
            
        	Iterator<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>> braIter = relationRestriction.getRestrictions().iterator();
        	
            while (braIter.hasNext()) {
            	
            	sql = getQueryBRA(sql, datasetId, braIter.next());
            	// Each relation part gets its own exclusion, because the NOT IN must sit in that
            	// part's where clause and not in an earlier union part.
            	sql = notIn(sql);
            	
            }
        }

        for (DatasetRestriction<String> enrichedViewRest : in.enrichmentViews()) {
            for (String enrichedView : enrichedViewRest.getRestrictions()) {

                // Each view becomes UNION ALL (SELECT dataset id, * FROM view [WHERE subject = a
                // OR subject = b]). The objects are joined by OR because a row can match only one
                // subject.
                sql = sql.unionAll().bracket(true);
                
                sql = sql.select(sql.var().datasetSelect(datasetId), "*").from(enrichedView);
                
                if (!in.mainRestriction().getRestrictions().isEmpty()) { // optimization,
                                                                // otherwise
                                                                // no where
                                                                // part
                                                                // needed
                	sql = sql.where();
                    
                	boolean first = true;

                    for (BusinessObject bo : in.mainRestriction().getRestrictions()) {
                        if (!first) {
                        	sql = sql.or();
                        }
                        sql = sql.equal(sql.var().subject(), bo.getUriAsString());
                        first = false;
                    }
                }
                sql = sql.bracket(false);
            }
        }
        
        return sql;
        
    }

    /**
     * Collects the URIs of all exclusion restrictions into a set, so duplicates collapse, and
     * writes primary NOT IN (uris). A null or empty exclusion list leaves the query unchanged.
     */
    private SQLQuery notIn(SQLQuery sql) {
    	Collection<String> filter = Sets.newHashSet();
    	
    	if (in.objectExclusionRestrictions() != null) {
    		for (DatasetRestriction<BusinessObject> dr : in.objectExclusionRestrictions()) {
    			for (BusinessObject bo : dr.getRestrictions()) {
    				filter.add(bo.getUriAsString());
                }
    		}
    		
    		 if (!filter.isEmpty()) {
    			 // Appends AND only when the where clause already has a condition.
    			 if (whereHasCondition) {
    				 sql.and();
    			 }
    			 sql.notIn(sql.var().primary(), filter);
             }
    	}
    	
    	return sql;
	}

    public void resetMainRestriction(Collection<BusinessObject> bos) {
        // Keeps the restricted type and swaps in the given objects. Later calls to getSQLQuery and
        // getBusinessObjects then use the new objects.
        in.mainRestriction(DatasetRestrictionFactory.createObjectRestriction(in.mainRestriction().getRestrictedType(), bos));
    }

}
