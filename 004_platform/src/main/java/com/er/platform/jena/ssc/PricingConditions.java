/*
 * Turns pricing conditions into RDF triples and provides helper functions and an ordering for
 * them. tripelize is the main entry: for one condition and its node it emits type triples, a
 * sequence id built from step number and counter, base and target amounts, currencies resolved
 * through the given CurrencyContext, justification triples, type name, unit and description. A
 * justification node is added when the condition's variant condition key appears in the supplied
 * key-to-characteristic map. The static Function fields convert between nodes, engine-side
 * conditions and client-side conditions, or extract single fields, for use in Guava collection
 * operations. The Ordering sorts conditions by step number, then counter.
 */
package com.er.platform.jena.ssc;

import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingCondition;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;

public final class PricingConditions
{
   /**
    * Resolves a pricing condition node back to its client-side condition via SSCNodeConversions.
    */
   public static final Function<Node, IPricingCondition>                                fromNode                 =
                                                                                               new Function<Node, IPricingCondition>()
                                                                                               {
                                                                                                  @Override
                                                                                                  public IPricingCondition apply( final Node n )
                                                                                                  {
                                                                                                     return SSCNodeConversions
                                                                                                           .getItemPricingCondition( n );
                                                                                                  }
                                                                                               };

   /**
    * Converts an engine-side condition to a client-side bean that carries only step number,
    * counter and condition type name. That is enough for the Ordering below and for getStepNumber
    * and getConditionTypeName, but every other field stays at the bean's default.
    */
   public static final Function<com.sap.spe.pricing.transactiondata.IPricingCondition, IPricingCondition> toSlcPricingCondition =
                                                                                                                                                            new Function<com.sap.spe.pricing.transactiondata.IPricingCondition, IPricingCondition>()
                                                                                                                                                            {
                                                                                                                                                               @Override
                                                                                                                                                               public
                                                                                                                                                                     IPricingCondition
                                                                                                                                                                     apply( final com.sap.spe.pricing.transactiondata.IPricingCondition spePricingCondition )
                                                                                                                                                               {
                                                                                                                                                                  // A new bean per call, so the result shares no state
                                                                                                                                                                  // with the engine-side condition.
                                                                                                                                                                  final PricingCondition pc =
                                                                                                                                                                        new PricingCondition();
                                                                                                                                                                  pc.setStepNumber( spePricingCondition
                                                                                                                                                                        .getStepNumber() );
                                                                                                                                                                  pc.setCounter( spePricingCondition
                                                                                                                                                                        .getCounter() );
                                                                                                                                                                  pc.setConditionTypeName( spePricingCondition
                                                                                                                                                                        .getConditionTypeName() );

                                                                                                                                                                  return pc;
                                                                                                                                                               }
                                                                                                                                                            };

   /**
    * Sorts by step number and breaks ties with the counter; for example (10, 2) sorts before (20,
    * 1), and (20, 1) before (20, 3). Conditions with equal step and counter compare as equal.
    */
   public static final Ordering<IPricingCondition>                                      ordering                 =
                                                                                               new Ordering<IPricingCondition>()
                                                                                               {
                                                                                                  @Override
                                                                                                  public int compare( final IPricingCondition left,
                                                                                                                      final IPricingCondition right )
                                                                                                  {
                                                                                                     // Integer.compare avoids the overflow that
                                                                                                     // subtracting the two values could cause for
                                                                                                     // far-apart numbers.
                                                                                                     final int stepNoCmp =
                                                                                                           Integer
                                                                                                                 .compare( left
                                                                                                                             .getStepNumber(),
                                                                                                                           right
                                                                                                                                 .getStepNumber() );

                                                                                                     return stepNoCmp != 0 ? stepNoCmp : Integer
                                                                                                           .compare( left
                                                                                                                           .getCounter(),
                                                                                                                     right
                                                                                                                           .getCounter() );
                                                                                                  }
                                                                                               };

   /**
    * Extracts the step number, boxed, so conditions can be grouped or indexed by step with Guava
    * helpers.
    */
   public static final Function<IPricingCondition, Integer>                             getStepNumber            =
                                                                                               new Function<IPricingCondition, Integer>()
                                                                                               {
                                                                                                  @Override
                                                                                                  public Integer apply( final IPricingCondition pc )
                                                                                                  {
                                                                                                     return pc.getStepNumber();
                                                                                                  }
                                                                                               };

   /**
    * Extracts the condition type name, which may be null; tripelize treats a null name as absent.
    */
   public static final Function<IPricingCondition, String>                              getConditionTypeName     =
                                                                                               new Function<IPricingCondition, String>()
                                                                                               {
                                                                                                  @Override
                                                                                                  public String apply( final IPricingCondition pc )
                                                                                                  {
                                                                                                     return pc.getConditionTypeName();
                                                                                                  }
                                                                                               };

   private static int calcScale( final BigDecimal a, final BigDecimal b )
   {
      final int maxScale = Math.max( a.scale(), b.scale() );

      return maxScale > 0 ? maxScale : 16;
   }

   /**
    * Null-safe read of an engine-side condition's rate: a condition without a rate yields null
    * instead of throwing.
    */
   public static BigDecimal getRateValue( final com.sap.spe.pricing.transactiondata.IPricingCondition condition )
   {
      return condition.getConditionRate() != null ? condition.getConditionRate().getValue() : null;
   }

   private static boolean isNonZero( final BigDecimal condBase )
   {
      if ( condBase == null )
      {
         return false;
      }

      return !Objects.equals( BigDecimal.ZERO.setScale( condBase.scale() ), condBase );
   }

   /**
    * Returns a fresh collection of triples for one condition; pcNode must be a URI node when a
    * justification is written, because its URI is extended below. Nothing is written to a graph
    * here; the caller decides where the triples go.
    */
   public static Collection<Triple> tripelize( final Map<String, Pair<String, String>> varcondKey2justification,
                                               final IPricingCondition pricingCondition,
                                               final Node pcNode,
                                               final CurrencyContext currencyCtx )
   {
      final Collection<Triple> triples = new LinkedList<>();

      // The three type triples are emitted for every condition, regardless of which optional
      // values are present.
      triples.add( Triple.create( pcNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode() ) );
      triples.add( Triple.create( pcNode, RDF.Nodes.type, SSCVocabulary.Nodes.PricingCondition ) );
      triples.add( Triple.create( pcNode, RDF.Nodes.type, Application.Nodes.PriceItem ) );

      // Builds an eight-character key of step number and counter, each zero-padded to four digits;
      // step 20 with counter 3 gives "00200003". While both fit in four digits, this key sorts in
      // the same order as the ordering above.
      final String position = String.format( "%04d%04d", pricingCondition.getStepNumber(), pricingCondition
            .getCounter() );
      // The key is stored as an xsd:int literal, so "00200003" has the integer value 200003.
      triples.add( Triple.create( pcNode, Platform.Nodes.sequenceID, NodeFactory.createLiteral( position,
                                                                                               XSDDatatype.XSDint ) ) );

      // FIXME document semantic of priceItemBaseAmount vs. conditionRateValue...
      final Node baseAmount = JenaUtils.asDecimalNode( pricingCondition.getConditionRateValue() != null ? pricingCondition
            .getConditionRateValue() : BigDecimal.ZERO );
      // The same node is used for both the base amount and the condition rate value; a missing
      // rate value gives zero, so both triples are present for every condition.
      triples.add( Triple.create( pcNode, Application.Nodes.priceItemBaseAmount, baseAmount ) );
      triples.add( Triple.create( pcNode, SSCVocabulary.Nodes.conditionRateValue, baseAmount ) );

      // The target amount, and the document currency with it, is only written when the condition
      // has a value.
      final BigDecimal condValue = pricingCondition.getConditionValue();
      if ( condValue != null )
      {
         final BigDecimal targetAmount = condValue;
         triples.add( Triple.create( pcNode, Application.Nodes.priceItemTargetAmount, JenaUtils
               .asDecimalNode( targetAmount ) ) );

         // The document currency comes from the supplier in the currency context; a null result
         // leaves the target amount without a currency.
         final Node currencyNode = currencyCtx.docCurr.get();
         if ( currencyNode != null )
         {
            triples.add( Triple.create( pcNode, Application.Nodes.hasTargetCurrency, currencyNode ) );
         }
      }

      // A manually changed condition gets the user justification marker. It can sit next to the
      // variant condition justification added below, so one condition may define two
      // justifications.
      if ( pricingCondition.isManuallyChanged() )
      {
         triples.add( Triple.create( pcNode, Application.Nodes.definesJustification, Application.Nodes.UserJustified ) );
      }

      // Type name and type node are written together: the literal keeps the raw name, and the node
      // links to the matching pricing condition type.
      final String conditionTypeName = pricingCondition.getConditionTypeName();
      if ( conditionTypeName != null )
      {
         triples.add( Triple.create( pcNode, SSCVocabulary.Nodes.conditionTypeName, NodeFactory
               .createLiteral( conditionTypeName, XSDDatatype.XSDstring ) ) );
         triples.add( Triple.create( pcNode, Application.Nodes.hasPriceItemType, SSCNodeConversions
               .makePricingCondTypeNode( conditionTypeName ) ) );
      }

      // The raw currency code is stored as the unit literal even when it cannot be mapped to a
      // currency node.
      final String conditionRateCurrency = pricingCondition.getConditionRateCurrency();
      if ( conditionRateCurrency != null )
      {
         triples.add( Triple.create( pcNode, Application.Nodes.priceItemUnit, NodeFactory
               .createLiteral( conditionRateCurrency, XSDDatatype.XSDstring ) ) );

         // The currency context maps the external code to a currency node; an unknown code gives
         // null and no base currency triple.
         final Node currencyNode = currencyCtx.extId2curr.apply( conditionRateCurrency );
         if ( currencyNode != null )
         {
            triples.add( Triple.create( pcNode, Application.Nodes.hasBaseCurrency, currencyNode ) );
         }
      }

      // The variant condition description becomes the object name when present.
      final String varcondDescription = pricingCondition.getVariantConditionDescription();
      if ( varcondDescription != null )
      {
         triples.add( Triple.create( pcNode, Platform.Nodes.objectName, NodeFactory.createLiteral( varcondDescription,
                                                                                                  XSDDatatype.XSDstring ) ) );
      }

      final String variantConditionKey = pricingCondition.getVariantConditionKey();
      if ( variantConditionKey != null )
      {
         // A key with no entry in the map adds no justification, so conditions not tied to a
         // single characteristic value get none.
         final Pair<String, String> csticAndValue = varcondKey2justification.get( variantConditionKey );
         if ( csticAndValue != null )
         {
            // The justification node's URI is the condition node's URI with a fixed suffix, so
            // each condition has at most one such node. The pair's left side is stored as the
            // attribute id and its right side as the attribute value id.
            final Node justNode = NodeFactory.createURI( pcNode.getURI() + "-JUSTIFICATION" );
            triples.add( Triple.create( justNode, RDF.Nodes.type, Application.Nodes.Justification ) );
            triples.add( Triple.create( justNode, Application.Nodes.attributeID, NodeFactory.createLiteral( csticAndValue.getLeft() ) ) );
            triples.add( Triple.create( justNode, Application.Nodes.attributeValueID, NodeFactory.createLiteral( csticAndValue.getRight() ) ) );
            // This link from the condition to its justification node is written last, after the
            // node's own triples.
            triples.add( Triple.create( pcNode, Application.Nodes.definesJustification, justNode ) );
         }
      }

      return triples;
   }

}
