/*
 * Prepares a SimpleSparqlChainCommand from a business object, a data attribute and an optional
 * preexisting dependency chain. doBuild resolves the chain against the result graph through
 * SparqlChainUtils.resolveChain. The command then reads this builder's fields directly, so the
 * builder stays the shared state between build and run. skipBuilder returns the command without
 * resolving anything, while runOnlyBuilder resolves the chain but makes the command's run return
 * false at once.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.commands.sparql.util.SparqlChainUtils;
import com.er.platform.commands.sparql.util.SparqlDependencyChain;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleSparqlChainBuilder extends AbstractSparqlChainBuilder {

  private final static Logger LOGGER = LoggerFactory.getLogger(SimpleSparqlChainBuilder.class);

  // in params
  protected BusinessDataAttribute ivBusinessAttribute;
  protected BusinessObject ivBbusinessObject;
  /**
   * Read by the command: when true, run returns false without evaluating, writing, flushing or
   * plotting.
   */
  boolean runOnlyBuilder = false;
  /**
   * When true, doBuild returns the command without resolving, so the chain stays whatever
   * chain(...) set, possibly null.
   */
  boolean skipBuilder = false;

  // out params
  protected SparqlDependencyChain chain = null;

  protected PlatformRuntimeParameters runtimeParameters;

  public SimpleSparqlChainBuilder(PlatformContext ctx) {
    super(ctx);
    // Captured at construction; the command later reads it to decide on SPARQL debug mode.
    runtimeParameters = Utils.getRuntimeParameters(ctx);
  }

  public SimpleSparqlChainBuilder businessAttribute(BusinessDataAttribute businessAttribute) {
    this.ivBusinessAttribute = businessAttribute;
    return this;
  }

  public SimpleSparqlChainBuilder businessObject(BusinessObject businessObject) {
    this.ivBbusinessObject = businessObject;
    return this;
  }

  public SimpleSparqlChainBuilder chain(SparqlDependencyChain chain) {
    this.chain = chain;
    return this;
  }

  @Override
  protected Command<Boolean> doBuild() throws PlatformException {
    Stopwatch sw = Stopwatch.createStarted();
    if (skipBuilder) {
      return new SimpleSparqlChainCommand(this);
    }
    // Supplies an empty chain so resolveChain always gets a non-null one to extend.
    if (this.chain == null) {
      this.chain = new SparqlDependencyChain();
    }
    // The resolved chain replaces the field, and the command iterates that field.
    chain = SparqlChainUtils.resolveChain(ctx, ivBbusinessObject, ivBusinessAttribute, this.chain,
        Utils.getResultGraph(ctx));
    // Because of short-circuit evaluation, the stopwatch is only stopped and read when info
    // logging is on; only builds over 5 ms are logged.
    if (LOGGER.isInfoEnabled() && sw.stop().elapsed(TimeUnit.MILLISECONDS) > 5) {
      LOGGER.info("SimpleSparqlChainBuilder for {} and took: {} ms", ivBusinessAttribute.getId()
          .getFragment(), sw.elapsed(TimeUnit.MILLISECONDS));
    }
    return new SimpleSparqlChainCommand(this);
  }

  protected SimpleSparqlChainBuilder runOnlyBuilder(boolean runOnlyBuilder) {
    this.runOnlyBuilder = runOnlyBuilder;
    return this;
  }

  public SimpleSparqlChainBuilder skipBuilder(boolean skipBuilder) {
    this.skipBuilder = skipBuilder;
    return this;
  }
}
