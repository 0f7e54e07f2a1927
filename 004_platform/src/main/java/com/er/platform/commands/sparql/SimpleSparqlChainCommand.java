/*
 * Evaluates each calculation in a resolved dependency chain and writes its value into the result
 * graph. Entries are visited in chain order, and those the result graph already marks as correct
 * are skipped. For each remaining entry, the attribute's SPARQL is fetched from the command
 * factory and run with ?subject bound to the object. The value comes from the first row's variable
 * named after the attribute fragment, falling back to the attribute's default value and then to
 * the "-" marker. addResults turns the value into a typed literal and replaces the stored value
 * unless the calculation graph reapproves it. run returns true if at least one triple was written.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.commands.sparql.util.SparQLChainPlotter;
import com.er.platform.commands.sparql.util.SparqlChainUtils;
import com.er.platform.commands.sparql.util.SparqlDependencyChain;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.base.Stopwatch;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleSparqlChainCommand extends CommandsBase<Boolean> implements WriteCommand<Boolean> {

  private final static Logger LOGGER = LoggerFactory
      .getLogger(SimpleSparqlChainCommand.class);

  /**
   * Taken from the builder at the start of each run.
   */
  protected SparqlDependencyChain chain;
  private final SimpleSparqlChainBuilder ivBuilder;

  public SimpleSparqlChainCommand(SimpleSparqlChainBuilder aSparqlChainBuilder) {
    this.ivBuilder = aSparqlChainBuilder;
  }

  /**
   * Returns true if at least one value was written. The literal datatype is derived once from the
   * data attribute of the entry's predicate.
   */
  private boolean addResults(PlatformContext ctx, FunctionalTriple sparql, Object... result)
      throws PlatformException {
    boolean hasResult = false;
    RDFDatatype type =
        SparqlChainUtils.getType(JenaUtils.node2BDA(sparql.getPredicate()), ctx);
    for (Object val : result) {
      Node subjectNode = sparql.getSubject();
      Node predicateNode = sparql.getPredicate();
      Node objectNode;
      // The "-" marker is stored as an xsd:string literal rather than being reformatted for the
      // attribute's datatype.
      if ("-".equals(val.toString())) {
        objectNode = NodeFactory.createLiteral("-", null, XSDDatatype.XSDstring);
      } else {
        objectNode =
            NodeFactory.createLiteral(JenaUtils.reformatLiteralObject(val, type),
                null, type);
      }
      Triple t =
          new Triple(subjectNode, predicateNode, objectNode);
      // When reapprove returns true, nothing is written and the value does not count towards the
      // result.
      if (!Utils.getCalculationGraph(ctx).reapprove(t)) {
        ResultGraph resultGraph = Utils.getResultGraph(ctx);
        ExtendedIterator<Triple> oldResult = resultGraph.find(subjectNode, predicateNode, Node.ANY);
        // Only the first existing value for this subject and predicate is removed before the new
        // one is added.
        if (oldResult.hasNext()) {
          resultGraph.delete(oldResult.next());
        }
        resultGraph.add(t);
        hasResult = true;
      }
    }
    return hasResult;
  }

  @Override
  public Boolean run(PlatformContext ctx) throws PlatformException {
    Stopwatch sw = Stopwatch.createStarted();
    if (ivBuilder.runOnlyBuilder) {
      return false;
    }
    boolean hasResult = false;
    ResultGraph resultGraph = Utils.getResultGraph(ctx);

    chain = ivBuilder.chain;
    Iterator<FunctionalTriple> sparqlObjIt = chain.iterator();
    while (sparqlObjIt.hasNext()) {
      FunctionalTriple queryObject = sparqlObjIt.next();
      BusinessObject object =
          JenaUtils.node2BO(queryObject.getSubject());
      BusinessDataAttribute attribute =
          JenaUtils.node2BDA(queryObject.getPredicate());
      // Entries whose stored value the result graph already reports as correct are not
      // recalculated.
      if (!resultGraph.hasCorrectResult(object, attribute)) {
        QuerySolutionMap initialBinding = new QuerySolutionMap();
        // Binds ?subject so the attribute query computes the value for this one object.
        initialBinding.add("subject", JenaUtils.getResource(ctx, object));
        // The query must project a variable named after the attribute fragment; for a fragment
        // "totalCost" the value is read from ?totalCost in the first row.
        String var = attribute.getId().getFragment();
        String sparql =
            ctx.commandFactory().getDataAttrQuery()
                .businessAttribute(attribute).execute();
        Query query = SPARQLHelper.createQueryFromString(sparql, Utils.getRootModel(ctx));
        List<Map<String, RDFNode>> result;
        // Debug mode passes -1 instead of 1. Only the first row is used either way; more than one
        // row is only logged as an error.
        if (ivBuilder.runtimeParameters.sparQLDebugMode()) {
          result =
              SPARQLHelper.executeSelectWithResultListCalcStageGen(query, initialBinding,
                  -1, ctx);
        } else {
          result =
              SPARQLHelper.executeSelectWithResultListCalcStageGen(query, initialBinding,
                  1, ctx);
        }
        if (result.size() > 1) {
          LOGGER
              .error(
                  "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!/n/n/n/n/nMore than one result for - {} - {}: {} , with \n {}/n !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!",
                  object, attribute, result, query);
        }
        Object calcResult = null;
        // Fallback order when no row or no binding exists: the attribute's default value if
        // present, otherwise the "-" marker.
        if (result.isEmpty() || result.get(0).get(var) == null) {
          RDFNode defaultVal =
              (RDFNode) ctx
                  .commandFactory()
                  .getDefaultValues()
                  .attribute(attribute)
                  .execute();
          if (defaultVal != null) {
            calcResult = defaultVal.asLiteral().getValue();
            LOGGER.trace("For {} - {} default value returned: {}", object.getId().getFragment(),
                attribute.getId().getFragment(), calcResult);
          }
          if (calcResult == null) {
            calcResult = "-";
            LOGGER.trace("For {} - {} setting to null: {}", object.getId().getFragment(),
                attribute.getId().getFragment(), calcResult);
          }
        } else {
          // Jena's asLiteral throws if the bound node is a resource rather than a literal.
          calcResult =
              result.get(0).get(var).asLiteral().getValue();
          LOGGER.trace("For {} - {} sparql returned: {}", object, attribute, calcResult);
        }
        if (calcResult != null) {
          // addResults is evaluated first, so it runs even when hasResult is already true.
          hasResult = addResults(ctx, queryObject, calcResult) || hasResult;
        }
        LOGGER.debug("{} - {}: Return value={}", object.getId().getFragment(), attribute
            .getId().getFragment(), calcResult);
      }
    }
    // The result graph's changeset is only flushed when the builder asks for it.
    if (ivBuilder.flushOnFinish) {
      resultGraph.flushChangeset();
    }
    SparQLChainPlotter.plotOnFinish(ivBuilder.chain);
    if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 5) {
      LOGGER.info("SimpleSparqlChainCommand took: {} ms", sw.elapsed(TimeUnit.MILLISECONDS));
    }
    // Runs that take over 5 ms are logged; the returned flag is true only if addResults wrote
    // something.
    return hasResult;
  }
}
