/*
 * Turns the dataset's condition and limit restrictions into one SQL query over a triple table,
 * runs it, and replaces the main restriction with the matching business objects. getQuery builds
 * the statement in clause order: filter joins, order joins, WHERE, filter conditions, order
 * conditions, then ORDER BY entries. Each pass numbers its items from START_COUNTER in the same
 * iteration order, so the alias that a join gives the n-th item is the one its conditions later
 * test. getRelevantBos compiles and runs that query and applies start and limit while reading
 * rows. execute drives this and retries with the default locale when the current one finds
 * nothing.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.PlatformContext;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.restriction.DatasetLimitRestriction.Limit;
import com.er.platform.context.filters.AbstractOrder;
import com.er.platform.context.filters.BasicCondition;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.ConditionAttribute;
import com.er.platform.context.filters.ConditionAttributeOfRelationAttribute;
import com.er.platform.context.filters.ConditionChainedAttributes;
import com.er.platform.context.filters.Order;
import com.er.platform.context.filters.OrderChainedAttributes;
import com.er.platform.context.filters.OrderDataAttribute;
import com.er.platform.context.filters.OrderRelationAttribute;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.context.i18n.LocaleContextHolder;

public class PreparingLimitingSQLGenerator implements PreparingSQLGenerator<BaseSQLGenerator>{

  /**
   * Number of the first condition or order entry; only that item opens the SELECT and gets no
   * leading AND or comma.
   */
  private static final int START_COUNTER = 1;
  private static final String FILTER_ALIAS = "filter";
  private static final String ORDER_ALIAS = "order";
  private static final String ORDER_RELATED_ALIAS = "o_rel";
  private static final String FITLER_RELATED_ALIAS = "f_rel";

  private void appendAttributePath() {
  }

  /**
   * Writes the WHERE part for the c-th condition on the aliases that appendFilterJoins gave the
   * same c, so both must be called with matching counters.
   */
  private void appendFilterConditions(DatabaseType dbType, Locale locale, BusinessType businessType, Condition condition, SQLQuery sql, int c) {

    // Every condition after the first is ANDed to the previous one.
    if (c != START_COUNTER) {
      sql.and();
    }

    if (condition instanceof BasicCondition) {
      BasicCondition bCondition = (BasicCondition) condition;

      // The filter row must belong to the type passed in, which getQuery takes from the
      // condition's own restriction.
      sql.equal(sql.var(vFil(c)).type(), businessType.getUriAsString());

      if (condition instanceof ConditionAttribute) {
        if (bCondition.getPredicate() != null) {
          sql.and().equal(sql.var(vFil(c)).predicate(), bCondition.getPredicate().getUriAsString());
        }
        // The value test comes from filterCondition; for example, EQUAL with object 5 appends the
        // field, " = " and 5.
        sql.and().append(filterCondition(dbType, locale, bCondition, vFil(c)));

        // CONTAINS conditions (isRoot) read the root table and so also get an ACL clause on the
        // same alias.
        if (isRoot(bCondition)) {
          sql.and().aclClause(vFil(c));
        }
      } else if (condition instanceof ConditionAttributeOfRelationAttribute) {
        // For an attribute of a related object, the filter row must hold the relation, and its
        // object URI must be among the subjects that a subselect finds for the inner predicate and
        // value.
        sql.and().equal(sql.var(vFil(c)).predicate(), ((ConditionAttributeOfRelationAttribute) condition).getRelation().getUriAsString());
        sql.and().append(sql.var(vFil(c)).objectUri()).in().bracket(true);
        sql.select(sql.distinct(sql.var().subject())).from(isRoot(bCondition) ? sql.var().rootTable() : sql.var().table())
            .where();

        sql.equal(sql.var().predicate(), bCondition.getPredicate().getUriAsString());
        sql.and().append(filterCondition(dbType, locale, bCondition, null));

        if (isRoot(bCondition)) {
          sql.and().aclClause();
        }
        // Closes the bracket opened for the IN subselect.
        sql.bracket(false);
      } else {
        throw new IllegalStateException(condition.getClass() + "is not supported");
      }
    } else if (condition instanceof ConditionChainedAttributes) {
      // Chained conditions are tested on "f_rel_c", which appendFilterJoins joined to the end of
      // the attribute chain.
      BasicCondition innerCondition = ((ConditionChainedAttributes) condition).getCondition();

      if (innerCondition.getPredicate() != null) {
        sql.equal(sql.var(vFilRel(c)).predicate(), innerCondition.getPredicate().getUriAsString()).and();
      }

      sql.append(filterCondition(dbType, locale, innerCondition, vFilRel(c)));

      if (isRoot(innerCondition)) {
        sql.and().aclClause(vFilRel(c));
      }
    } else {
      throw new IllegalArgumentException(condition.getClass() + "is not supported");
    }
  }

  /**
   * Adds the FROM or JOIN clauses for the c-th condition. The first condition starts the SELECT of
   * subjects, and each later one joins on the subject of the previous filter alias, so all
   * conditions apply to the same subject.
   */
  private void appendFilterJoins(BusinessType bt, Condition condition, SQLQuery sql, int c) {

    if (condition instanceof BasicCondition) {
      BasicCondition bCondition = (BasicCondition) condition;

      if (c == START_COUNTER) {
        sql.select(sql.var(vFil(c)).subject()).from(isRoot(bCondition) ? sql.var().rootTable() : sql.var().table(), vFil(c));
      } else {
        sql.join(isRoot(bCondition) ? sql.var().rootTable() : sql.var().table(), vFil(c));
        sql.on(sql.var(vFil(c - 1)).subject(), sql.var(vFil(c)).subject());
      }
    } else if (condition instanceof ConditionChainedAttributes) {

      // Link 1 of a chain uses alias c and link l > 1 uses chainAlias(c, l); for c=2 a three-link
      // chain uses filter_2, filter_202 and filter_203, then f_rel_2 for the condition itself.
      int lCounter = 1;
      int prevAlias = c - 1;

      String prevType = null;
      String prevRelation = null;

      for (Pair<BusinessRelationAttribute, BusinessType> path : ((ConditionChainedAttributes) condition).getAttributeChain()) {
        int alias = lCounter == 1 ? c : chainAlias(c, lCounter);


        String type = path.getRight() == null ? null : path.getRight().getUriAsString();

        // Only the first link of the first condition opens the SELECT.
        if (c == START_COUNTER && lCounter == START_COUNTER) {
          sql.select(sql.var(vFil(alias)).subject()).from(sql.var().table(), vFil(alias));
          type = bt.getUriAsString();
        } else if (c != START_COUNTER && lCounter == START_COUNTER) {
          sql.join(sql.var().table(), vFil(alias));
          sql.on(sql.var(vFil(prevAlias)).subject(), sql.var(vFil(alias)).subject());
        } else {
          // Later links follow the chain: the previous row's object URI is this row's subject, and
          // the previous row must carry the previous link's relation.
          sql.join(sql.var().table(), vFil(alias));
          sql.on(sql.var(vFil(prevAlias)).objectUri(), sql.var(vFil(chainAlias(c, lCounter))).subject());

          if (prevRelation != null) {
            sql.and().equal(sql.var(vFil(prevAlias)).predicate(), prevRelation);
          }
        }

        // When the previous link names a target type, this link's subject must have an rdf:type
        // triple with that type URI.
        if (prevType != null) {
          sql.and().in(sql.var(vFil(alias)).subject()).bracket(true);
          sql.select(sql.distinct(sql.var().subject())).from(sql.var().table()).where();
          sql.equal(sql.var().predicate(), RDF.type.getURI().toString());
          sql.and().equal(sql.var().objectUri(), prevType);
          sql.bracket(false);
        }

        prevAlias = alias;
        prevType = type;
        prevType = path.getRight() == null ? null : path.getRight().getUriAsString();
        // This link's relation and type are checked while handling the next link or the final join
        // below.
        prevRelation = path.getLeft().getUriAsString();
        lCounter++;
      }

      // Joins the alias that the condition itself tests to the object of the last link.
      sql.join(
          isRoot(((ConditionChainedAttributes) condition).getCondition()) ? sql.var().rootTable() : sql.var().table(),
          vFilRel(c));
      sql.on(sql.var(vFil(prevAlias)).objectUri(), sql.var(vFilRel(c)).subject());
      sql.and();
      sql.equal(sql.var(vFil(prevAlias)).predicate(), prevRelation);

      // The condition's subject must have the last link's target type, if one is given.
      if (prevType != null) {
        sql.and().in(sql.var(vFilRel(c)).subject()).bracket(true);
        sql.select(sql.distinct(sql.var().subject())).from(sql.var().table()).where();
        sql.equal(sql.var().predicate(), RDF.type.getURI().toString());
        sql.and().equal(sql.var().objectUri(), prevType);
        sql.bracket(false);
      }
    } else {
      throw new IllegalArgumentException(condition.getClass() + "is not supported");
    }
  }

  /**
   * Writes the WHERE part for the c-th order entry; it needs a leading AND when a filter was
   * written or it is not the first order, because the WHERE clause then already has content.
   */
  private void appendOrderConditions(Locale locale, BusinessType bt, SQLQuery sql, int c, Order order, boolean filterExists) {
    if (filterExists || c != START_COUNTER) {
      sql.and();
    }

    if (order instanceof OrderDataAttribute) {
      // The type test is skipped when no business type is given.
      if (bt != null) {
        sql.equal(sql.var(vOrd(c)).type(), bt.getUriAsString()).and();
      }
      sql.equal(sql.var(vOrd(c)).predicate(), ((OrderDataAttribute) order).getField().getUriAsString());
    } else if (order instanceof OrderRelationAttribute) {
      sql.equal(sql.var(vOrd(c)).type(), bt.getUriAsString());
      sql.and().equal(sql.var(vOrd(c)).predicate(), ((OrderRelationAttribute) order).getBra().getUriAsString());
      sql.and().equal(sql.var(vOrdRel(c)).type(), ((OrderRelationAttribute) order).getType().getUriAsString());
      sql.and()
          .equal(sql.var(vOrdRel(c)).predicate(), ((OrderRelationAttribute) order).getField().getUriAsString());

      if (((OrderRelationAttribute) order).getField() instanceof BusinessMetaAttribute) {
        sql.and().equal(sql.var(vOrdRel(c)).datatype(), locale.getLanguage());
      }
    } else if (order instanceof OrderChainedAttributes) {

      if (bt != null) {
        sql.equal(sql.var(vOrd(c)).type(), bt.getUriAsString()).and();
      }

      // For chains only o_rel_c is tested against the wrapped order's field; the links themselves
      // are constrained in appendOrderJoins.
      sql.equal(sql.var(vOrdRel(c)).predicate(), ((OrderChainedAttributes) order).getOrder().getField().getUriAsString());

      if (((OrderChainedAttributes) order).getOrder().getField() instanceof BusinessMetaAttribute) {
        sql.and().equal(sql.var(vOrdRel(c)).datatype(), locale.getLanguage());
      }
    } else {
      throw new IllegalStateException(order.getClass() + " is not supported");
    }
  }

  /**
   * Adds the joins for the c-th order entry. The first order joins to filter_1 on the subject when
   * a filter exists and otherwise opens the SELECT itself; each later order joins on the subject
   * of order_(c-1).
   */
  private void appendOrderJoins(BusinessType bt, SQLQuery sql, boolean filterExists, int c, Order order) {
    if (order instanceof AbstractOrder) {
      if (c == START_COUNTER) {
        if (filterExists) {
          sql.join(sql.var().table(), vOrd(c));
          sql.on(sql.var(vFil(START_COUNTER)).subject(), sql.var(vOrd(c)).subject());
        } else {
          sql.select(sql.var(vOrd(c)).subject()).from(sql.var().table(), vOrd(c));
        }
      } else {
        sql.join(sql.var().table(), vOrd(c));
        sql.on(sql.var(vOrd(c - 1)).subject(), sql.var(vOrd(c)).subject());
      }

      // Relation orders add o_rel_c, whose subject is the object URI of order_c.
      if (order instanceof OrderRelationAttribute) {
        sql.join(sql.var().table(), vOrdRel(c));
        sql.on(sql.var(vOrd(c)).objectUri(), sql.var(vOrdRel(c)).subject());
      }
    } else if (order instanceof OrderChainedAttributes) {
      // Same chain walk as appendFilterJoins, but with order aliases; for c=1, link 2 gets alias
      // order_102.
      int lCounter = 1;
      int prevAlias = c - 1;

      String prevType = null;
      String prevRelation = null;

      for (Pair<BusinessRelationAttribute, BusinessType> path : ((OrderChainedAttributes) order).getAttributeChain()) {
        int alias = lCounter == 1 ? c : chainAlias(c, lCounter);

        String type = path.getRight() == null ? null : path.getRight().getUriAsString();

        if (c == START_COUNTER && lCounter == START_COUNTER && !filterExists) {
          sql.select(sql.var(vOrd(alias)).subject()).from(sql.var().table(), vOrd(alias));
          type = bt.getUriAsString();
        } else {
          sql.join(sql.var().table(), vOrd(alias));

          if (c == START_COUNTER && lCounter == START_COUNTER && filterExists) {
            sql.on(sql.var(vFil(START_COUNTER)).subject(), sql.var(vOrd(c)).subject());
          } else if (c != START_COUNTER && lCounter == START_COUNTER) {
            sql.on(sql.var(vOrd(prevAlias)).subject(), sql.var(vOrd(alias)).subject());
          } else {
            sql.on(sql.var(vOrd(prevAlias)).objectUri(), sql.var(vOrd(chainAlias(c, lCounter))).subject());

            if (prevRelation != null) {
              sql.and().equal(sql.var(vOrd(prevAlias)).predicate(), prevRelation);
            }
          }
        }

        if (prevType != null) {
          sql.and().in(sql.var(vOrd(alias)).subject()).bracket(true);
          sql.select(sql.distinct(sql.var().subject())).from(sql.var().table()).where();
          sql.equal(sql.var().predicate(), RDF.type.getURI().toString());
          sql.and().equal(sql.var().objectUri(), prevType);
          sql.bracket(false);
        }

        prevAlias = alias;
        prevType = type;
        prevType = path.getRight() == null ? null : path.getRight().getUriAsString();
        prevRelation = path.getLeft().getUriAsString();
        lCounter++;
      }

      // The sort value is read from o_rel_c, reached from the last link's object URI and relation.
      sql.join(sql.var().table(), vOrdRel(c));
      sql.on(sql.var(vOrd(prevAlias)).objectUri(), sql.var(vOrdRel(c)).subject());
      sql.and();
      sql.equal(sql.var(vOrd(prevAlias)).predicate(), prevRelation);

      if (prevType != null) {
        sql.and().in(sql.var(vOrdRel(c)).subject()).bracket(true);
        sql.select(sql.distinct(sql.var().subject())).from(sql.var().table()).where();
        sql.equal(sql.var().predicate(), RDF.type.getURI().toString());
        sql.and().equal(sql.var().objectUri(), prevType);
        sql.bracket(false);
      }
    }

  }

  /**
   * Appends one ORDER BY entry, sorting on the objectValue of the alias that holds the sort field:
   * order_c for data attributes and o_rel_c for all others.
   */
  private void appendOrderStatements(SQLQuery sql, int c, Order order) {
    String sortOnAlias = null;

    if (order instanceof OrderDataAttribute) {
      sortOnAlias = vOrd(c);
    } else {
      sortOnAlias = vOrdRel(c);
    }

    // Entries after the first are separated by a comma.
    if (c != START_COUNTER) {
      sql.comma();
    }

    // A chained order takes its direction and case rule from the order it wraps.
    if (order instanceof OrderChainedAttributes) {
      order = ((OrderChainedAttributes) order).getOrder();
    }

    if (order instanceof AbstractOrder) {
      // The last argument is true only for the first entry.
      if (((AbstractOrder) order).isCaseSensitive()) {
        sql.order(sql.var(sortOnAlias).objectValue(), ((AbstractOrder) order).isDesc(), c == START_COUNTER);
      } else {
        sql.order("LOWER(" + sql.var(sortOnAlias).objectValue() + ")", ((AbstractOrder) order).isDesc(),
            c == START_COUNTER);
      }
    } else {
      throw new IllegalStateException(order.getClass() + "is not supported");
    }
  }

  // Alias number for the lCounter-th link of the c-th attribute chain
  private int chainAlias(int c, int lCounter) {
    // For example, c=3 and lCounter=2 give alias number 302.
    return 100 * c + lCounter;
  }

  @Override
  public List<Triple> execute(Connection con, BaseSQLGenerator sqlGenerator) throws SQLException {
    // Works only when at least one condition or limit restriction is present; otherwise the main
    // restriction is left untouched.
    if((sqlGenerator.in.conditionRestrictions() != null && !sqlGenerator.in.conditionRestrictions().isEmpty())
        || (sqlGenerator.in.limitRestrictions() != null && !sqlGenerator.in.limitRestrictions().isEmpty())) {
      List<BusinessObject> bos = getRelevantBos(con, sqlGenerator, LocaleContextHolder.getLocale());
      // Retries with PlatformContext.DEFAULT_LOCALE when the request locale finds nothing, since
      // the locale language takes part in meta attribute tests.
      if(bos.isEmpty()) {
        bos = getRelevantBos(con, sqlGenerator, PlatformContext.DEFAULT_LOCALE);
      }
      // When both tries are empty, a single object with a fixed URI is added, so
      // resetMainRestriction never receives an empty list.
      if(bos.isEmpty()) {
        bos.add(BusinessObject.create("http://no#SearchResult"));
      }
      sqlGenerator.resetMainRestriction(bos);
    }
    // Results reach the caller only through the reset main restriction; the returned list is
    // always empty.
    return new ArrayList<>();
  }

  /**
   * Builds a standalone fragment comparing a field of alias var with the condition's object.
   * Business object values compare on the object URI, all others on the object value.
   */
  private SQLQuery filterCondition(DatabaseType dbType, Locale locale, BasicCondition condition, String var) {
    SQLQuery sql = new SQLQueryImpl(dbType);
    String field = isValue(condition) ? sql.var(var).objectValue() : sql.var(var).objectUri();

    switch (condition.getOperator()) {
    case EQUAL:
      sql.append(field).append(" = ")
          .append(toSQLValue(condition));
      break;
    case GREATER_THAN:
      sql.append(field).append(" > ")
          .append(toSQLValue(condition));
      break;
    case GREATER_THAN_EQUAL:
      sql.append(field).append(" >= ")
          .append(toSQLValue(condition));
      break;
    case LESS_THAN:
      sql.append(field).append(" < ")
          .append(toSQLValue(condition));
      break;
    case LESS_THAN_EQUAL:
      sql.append(field).append(" <= ")
          .append(toSQLValue(condition));
      break;
    case NOT_EQUAL:
      sql.append(field).append(" <> ")
          .append(toSQLValue(condition));
      break;
    // CONTAINS matches when either the fuzzy or the prefix test holds; the pair is bracketed so
    // the OR does not mix with the surrounding ANDs.
    case CONTAINS:
      sql.bracket(true).containsFuzzy(field, condition.getObject().toString()).or()
          .containsPrefix(field, condition.getObject().toString()).bracket(false);
      break;
    default:
      throw new IllegalStateException();
    }

    // Meta attribute predicates are also limited to rows whose datatype equals the locale
    // language.
    if (condition.getPredicate() instanceof BusinessMetaAttribute) {
      sql.and().equal(sql.var(var).datatype(), locale.getLanguage());
    }
    return sql;
  }

  /**
   * Assembles the full query; each pass below restarts its counter so that the numbering matches
   * the join passes.
   */
  private SQLQuery getQuery(DatabaseType dbType, Locale locale, Limit limit, BusinessType type, Collection<DatasetRestriction<Condition>> conditionRestrictions) {
    SQLQuery sql = new SQLQueryImpl(dbType);
    boolean filterExists = false;

    if (!conditionRestrictions.isEmpty()) {
      int c = START_COUNTER;

      for (DatasetRestriction<Condition> conditionRestriction : conditionRestrictions) {
        for (Condition condition : conditionRestriction.getRestrictions()) {
          appendFilterJoins(type, condition, sql, c);
          // filterExists tells the order passes that filter_1 exists and that the WHERE clause
          // will already have content.
          filterExists = true;

          c++;
        }
      }
    }

    if (limit != null) {
      int c = START_COUNTER;
      for (Order order : limit.getOrder()) {
        appendOrderJoins(type, sql, filterExists, c, order);
        c++;
      }
    }

    // WHERE follows all joins, so no join may be added after this point.
    sql.where();

    if (!conditionRestrictions.isEmpty()) {
      int c = START_COUNTER;

      for (DatasetRestriction<Condition> conditionRestriction : conditionRestrictions) {
        for (Condition condition : conditionRestriction.getRestrictions()) {
          // Each condition is tested against the type of its own restriction, not the main type
          // used by the join pass.
          appendFilterConditions(dbType, locale, conditionRestriction.getRestrictedType(), condition, sql, c);
          c++;
        }
      }
    }

    if (limit != null) {
      int c = START_COUNTER;
      for (Order order : limit.getOrder()) {
        appendOrderConditions(locale, type, sql, c, order, filterExists);
        c++;
      }

      // ORDER BY entries come last, after all WHERE conditions.
      c = START_COUNTER;
      for (Order order : limit.getOrder()) {
        appendOrderStatements(sql, c, order);
        c++;
      }
    }

    return sql;
  }

  /**
   * Runs the query for one locale and returns distinct business objects built from the first
   * column. Only the first limit restriction and its first Limit are used; with none, start is 0
   * and limit is Integer.MAX_VALUE.
   */
  private List<BusinessObject> getRelevantBos(Connection conn, BaseSQLGenerator sqlGenerator, Locale locale) throws SQLException {

    // Null collections become empty lists, so getQuery and the loops need no null checks.
    Collection<DatasetRestriction<Condition>> conditionRestrictions = MoreObjects.firstNonNull(
        sqlGenerator.in.conditionRestrictions(), new ArrayList<DatasetRestriction<Condition>>());
    DatasetRestriction<Limit> limitRestriction = Iterables.getFirst(
        MoreObjects.firstNonNull(sqlGenerator.in.limitRestrictions(), new ArrayList<DatasetRestriction<Limit>>()), null);
    Limit limitDefinition = limitRestriction != null ? Iterables.getFirst(limitRestriction.getRestrictions(), null) : null;

    List<BusinessObject> bos = Lists.newArrayList();

    final SQLQuery baseQuery = getQuery(DatabaseHelper.getDataBaseType(conn), locale, limitDefinition,
        sqlGenerator.in.mainRestriction().getRestrictedType(), conditionRestrictions);

    final int start = limitDefinition != null ? limitDefinition.getStart() : 0;
    final int limit = limitDefinition != null ? limitDefinition.getLimit() : Integer.MAX_VALUE;
    int resultCounter = 0;

    try (PreparedStatement stmt = baseQuery.compile(conn)) {

      try (ResultSet results = stmt.executeQuery()) {
        // Paging happens while reading: rows before start are skipped, and reading stops once
        // limit objects are collected. resultCounter also counts duplicate rows, so with start=2,
        // limit=3 and rows a, b, c, c, d, e the result is c, d, e.
        while (results.next() && bos.size() < limit) {
          final BusinessObject bo = BusinessObject.create(results.getString(1));
          if (resultCounter >= start && !bos.contains(bo)) {
            bos.add(bo);
          }
          resultCounter++;
        }
      }
    }

    return bos;
  }


  /**
   * CONTAINS conditions count as root: they read the root table and get ACL clauses.
   */
  boolean isRoot(BasicCondition condition) {
    return condition.getOperator().equals(Condition.OPERATOR.CONTAINS);
  }

  private boolean isValue(BasicCondition condition) {
    if (condition.getObject() instanceof BusinessObject) {
      return false;
    }

    return true;
  }

  /**
   * Renders the object as a SQL literal: URIs and strings are quoted with inner quotes doubled, so
   * it's becomes 'it''s'; numbers and booleans are written bare, for example 5 or true.
   */
  private String toSQLValue(BasicCondition condition) {
    if (condition.getObject() instanceof BusinessObject) {
      return "'" + ((BusinessObject) condition.getObject()).getUriAsString().replace("'", "''") + "'";
    }

    Object value = condition.getObject();
    if (value instanceof Number || value instanceof Boolean) {
      return value.toString();
    }

    return "'" + value.toString().replace("'", "''") + "'";
  }

  /**
   * The four alias helpers return a double-quoted SQL identifier made of prefix, underscore and
   * counter; for example, vFil(2) gives "filter_2" and vOrdRel(1) gives "o_rel_1".
   */
  private String vFil(int c) {
    return "\"" + FILTER_ALIAS + "_" + c + "\"";
  }

  private String vFilRel(int c) {
    return "\"" + FITLER_RELATED_ALIAS + "_" + c + "\"";
  }

  private String vOrd(int c) {
    return "\"" + ORDER_ALIAS + "_" + c + "\"";
  }

  private String vOrdRel(int c) {
    return "\"" + ORDER_RELATED_ALIAS + "_" + c + "\"";
  }
}
