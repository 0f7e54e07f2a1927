/*
 * Collects the calculated predicates that a SPARQL query reads, as (subject, predicate, ANY)
 * triple patterns, by walking the query's pattern tree recursively. run starts the walk with the
 * query's first projected variable as the subject of interest, an empty set builder and an empty
 * list of relation paths, and every recursive call threads the same builder and list through. A
 * calculated predicate on that subject becomes a triple on the initial object's URI. One on any
 * other subject is resolved to concrete subjects through the relation paths buffered so far, so
 * traversal order matters. The deduplicated triples are finally wrapped by
 * FunctionalTriple.create.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.commands.sparql.util.SparqlChainUtils;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.sparql.core.TriplePath;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprFunction2;
import com.hp.hpl.jena.sparql.expr.ExprFunctionOp;
import com.hp.hpl.jena.sparql.syntax.Element;
import com.hp.hpl.jena.sparql.syntax.ElementBind;
import com.hp.hpl.jena.sparql.syntax.ElementData;
import com.hp.hpl.jena.sparql.syntax.ElementFilter;
import com.hp.hpl.jena.sparql.syntax.ElementGroup;
import com.hp.hpl.jena.sparql.syntax.ElementOptional;
import com.hp.hpl.jena.sparql.syntax.ElementPathBlock;
import com.hp.hpl.jena.sparql.syntax.ElementSubQuery;
import com.hp.hpl.jena.sparql.syntax.ElementUnion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetDependentCalculationCommandImpl extends CommandsBase<Collection<FunctionalTriple>> implements ReadCommand<Collection<FunctionalTriple>> {

  private final Logger LOGGER = LoggerFactory.getLogger(GetDependentCalculationCommandImpl.class);

  private final BusinessObject ivInitialObject;

  private final BusinessAttribute ivAttribute;

  private final Query ivSparql;

  /**
   * Copies the builder's object, attribute and parsed query without checking them; all three are
   * read only during run.
   */
  public GetDependentCalculationCommandImpl(GetDependentCalculationBuilderImpl aBuilder) {
    this.ivInitialObject = aBuilder.object;
    this.ivAttribute = aBuilder.attribute;
    this.ivSparql = aBuilder.sparql;
  }

  /**
   * Returns the same builder it receives, mutated in place. bufferPaths is shared mutable state
   * that collects relation paths in traversal order, so a path is only available to calculated
   * predicates visited after it.
   */
  private ImmutableSet.Builder<Triple> getDependentCalculatedPredicates(BusinessObject object,
      BusinessAttribute attribute, PlatformContext ctx, Node lastSubject, Element pattern,
      ImmutableSet.Builder<Triple> tripleSetBuilder, List<TriplePath> bufferPaths) {
    if (pattern instanceof ElementGroup) {
      ElementGroup elem = (ElementGroup) pattern;
      for (Element el : elem.getElements()) {
        tripleSetBuilder =
            getDependentCalculatedPredicates(object, attribute, ctx, lastSubject, el,
                tripleSetBuilder, bufferPaths);
      }
    } else if (pattern instanceof ElementPathBlock) {
      ElementPathBlock block = (ElementPathBlock) pattern;
      // Both property sets are looked up again from the schema taxonomy for every path block
      // visited.
      Set<Node> functionalProperties =
          Utils.getSchema(ctx).taxonomy().getCalculationProperties();
      Set<Node> objectProperties =
          Utils.getSchema(ctx).taxonomy().getRelationProperties();
      // Iterates over a copy of the block's triple paths, not the block's own list.
      for (TriplePath path : Lists.newArrayList(block.patternElts())) {
        Node predicate = path.getPredicate();
        if (functionalProperties.contains(predicate)) {
          // Example: for SELECT ?x WHERE { ?x :calc ?v }, lastSubject is ?x and the path subject
          // is ?x, so the triple (<initial object URI>, :calc, ANY) is added.
          if (lastSubject.equals(path.getSubject())) {
            tripleSetBuilder.add(new Triple(NodeFactory.createURI(object.getUriAsString()),
                predicate, Node.ANY));
          } else {
            LOGGER.trace("{}; Calculated predicate with different subject found: {}", attribute
                .getId().getFragment(), predicate);
            List<Node> subjects;
            // Subjects are resolved from the relation paths buffered up to this point; each
            // returned subject adds one triple, and an empty list adds nothing.
            subjects =
                SparqlChainUtils.getSubject(object, path, lastSubject, ctx, bufferPaths);
            LOGGER.trace("{}; Added {} different subject for: {}", attribute.getId().getFragment(),
                subjects.size(), predicate);
            for (Node subject : subjects) {
              tripleSetBuilder.add(new Triple(subject, predicate, Node.ANY));
            }
          }
        } else {
          // Only predicates that are relation properties are buffered; any other non-calculated
          // predicate is ignored.
          Node objectProperty = SparqlChainUtils.getPredicate(path);
          if (objectProperties.contains(objectProperty)) {
            bufferPaths.add(path);
          }
        }
      }
    } else if (pattern instanceof ElementSubQuery) {
      ElementSubQuery subQuery = (ElementSubQuery) pattern;
      // A subquery's pattern is walked with the outer lastSubject; the subquery's own projection
      // is not consulted.
      tripleSetBuilder =
          getDependentCalculatedPredicates(object, attribute, ctx, lastSubject, subQuery
              .getQuery().getQueryPattern(), tripleSetBuilder, bufferPaths);
    } else if (pattern instanceof ElementBind) {
      // binds contribute no calculated predicates
    } else if (pattern instanceof ElementData) {
      // inline data contributes no calculated predicates
    } else if (pattern instanceof ElementOptional) {
      ElementOptional optional = (ElementOptional) pattern;
      // Records the buffer size so relation paths found inside the optional can be dropped
      // afterwards. Example: size 2 before, the optional adds one path giving 3, subList(2, 3) is
      // cleared and the size is 2 again, so later siblings cannot resolve subjects through it.
      int bufferSizeBefore = bufferPaths.size();
      tripleSetBuilder =
          getDependentCalculatedPredicates(object, attribute, ctx, lastSubject,
              optional.getOptionalElement(), tripleSetBuilder, bufferPaths);
      bufferPaths.subList(bufferSizeBefore, bufferPaths.size()).clear();
    } else if (pattern instanceof ElementFilter) {
      ElementFilter filter = (ElementFilter) pattern;
      Expr expr = filter.getExpr();
      // ExprFunctionOp filters carry a graph pattern of their own, which is walked like any other
      // element.
      if (expr instanceof ExprFunctionOp) {
        tripleSetBuilder =
            getDependentCalculatedPredicates(object, attribute, ctx, lastSubject,
                ((ExprFunctionOp) expr).getElement(), tripleSetBuilder, bufferPaths);
      } else if (expr instanceof ExprFunction2) {
        // binary filter expressions contribute no calculated predicates
      } else {
        // Any other filter expression type aborts the whole command.
        throw new IllegalStateException("Unsupported expr type: "
            + expr.getClass().getName());
      }
    } else if (pattern instanceof ElementUnion) {
      // Union branches share the builder and buffer with no trimming, so relation paths from one
      // branch stay visible to later branches. The builder is mutated in place, so the ignored
      // return value loses nothing.
      for (Element el : ((ElementUnion) pattern).getElements()) {
        getDependentCalculatedPredicates(object, attribute, ctx, lastSubject, el,
            tripleSetBuilder, bufferPaths);
      }
    } else {
      // Element kinds not handled above make the command fail instead of being silently skipped.
      throw new IllegalStateException("Unsupported type: "
          + pattern.getClass().getName());
    }
    return tripleSetBuilder;
  }

  @Override
  protected Collection<FunctionalTriple> run(PlatformContext ctx) throws PlatformException {
    // Precondition: the query projects at least one variable, otherwise get(0) throws. The set
    // builder removes duplicate triples found along different paths.
    Collection<Triple> triples =
        getDependentCalculatedPredicates(ivInitialObject, ivAttribute, ctx, ivSparql
            .getProjectVars().get(0), ivSparql.getQueryPattern(),
            new ImmutableSet.Builder<Triple>(), new ArrayList<TriplePath>()).build();
    return FunctionalTriple.create(triples);
  }
}
