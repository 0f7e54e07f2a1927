/*
 * Builds the RDF triples for one document item's header price item and, recursively, for every
 * sub-item below it, reading live pricing data from the configuration session. get() looks up the
 * item, fills in missing product attribute bindings, then emits type, quantity, net price and
 * total net value triples. It then turns each of the item's pricing conditions into triples via
 * PricingConditions.tripelize, links them to the item node, and appends the triples of each child
 * item's own provider. The session, document id and currency context are shared unchanged with
 * every child provider.
 */
package com.er.platform.jena.ssc;

import com.er.platform.external.graph.TripleProvider;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.google.common.base.MoreObjects;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.transactiondata.IPricingProduct;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ItemHPITripleProvider implements TripleProvider
{
   private static final Logger LOGGER = LoggerFactory.getLogger( ItemHPITripleProvider.class );

   private final IConfigSession          configSession;

   private final String                  docId;

   private final String                  itemId;

   /**
    * Subject of every item-level triple emitted by get(); derived once in the constructor from the
    * document id and item id, so it stays fixed for this provider.
    */
   private final Node                    itemHPI;

   /**
    * Passed unchanged to PricingConditions.tripelize for currency lookups and to every child
    * provider.
    */
   private final CurrencyContext         currencyCtx;

   /**
    * Only way to build an instance, since the constructor is private; getChildTriples also uses
    * it, so children inherit the same session, document and currency context.
    */
   public static ItemHPITripleProvider create( final @Nonnull IConfigSession configSession,
                                               final @Nonnull String docId,
                                               final @Nonnull String itemId,
                                               final CurrencyContext currencyCtx )
   {
      return new ItemHPITripleProvider( configSession, docId, itemId, currencyCtx );
   }

   /**
    * Null-safe unwrap: a missing dimensional value gives null, and callers then skip the matching
    * triple instead of failing.
    */
   private static BigDecimal getValue( final IDimensionalValue dimVal )
   {
      return dimVal == null ? null : dimVal.getValue();
   }

   private ItemHPITripleProvider( final IConfigSession configSession,
                                  final String docId,
                                  final String itemId,
                                  final CurrencyContext currencyCtx )
   {
      this.configSession = configSession;
      this.docId = docId;
      this.itemId = itemId;
      this.currencyCtx = currencyCtx;
      itemHPI = SSCNodeConversions.makeItemHPINode( docId, itemId );
   }

   @Override
   public Iterable<Triple> get()
   {
      final Collection<Triple> triples = new LinkedList<>();

      final ISPCItem spcItem = SSCUtil.getSPCItem( configSession, docId, itemId );
      // An item the session does not know yields an empty result, and no child lookup happens.
      if ( spcItem == null )
      {
         return triples;
      }

      /* fill in required values if they not already exist */
      try
      {
         // Writes into the session item, not into the triples: a missing MATNR or PMATN binding is
         // set to the product id. An existing binding is left as it is, and an item with no
         // product stays unbound. This runs before the pricing conditions are read.
         for ( final String attr : new String[] { "MATNR", "PMATN" } )
         {
            final IAttributeBinding attributeBinding = spcItem.getAttributeBinding( attr );
            if ( attributeBinding == null )
            {
               final IPricingProduct product = spcItem.getProduct();
               if ( product != null )
               {
                  final String productId = product.getId();

                  spcItem.setAttributeBinding( attr, new String[] { productId } );
               }
            }
         }

         // These two type triples come only after the attribute bindings are in place; a command
         // error thrown earlier skips them.
         triples.add( Triple.create( itemHPI, RDF.Nodes.type, OWL2.NamedIndividual.asNode() ) );
         triples.add( Triple.create( itemHPI, RDF.Nodes.type, Application.Nodes.ItemHeaderPriceItem ) );

         // Quantity, net price and total net value are each optional, and a null value emits no
         // triple.
         final BigDecimal quantity = getValue( spcItem.getBaseQuantity() );
         if ( quantity != null )
         {
            triples.add( Triple.create( itemHPI, Application.Nodes.itemHeaderQuantity, JenaUtils.asDecimalNode( quantity ) ) );
         }

         final BigDecimal netPrice = getValue( spcItem.getPricingItem().getNetPrice() );
         if ( netPrice != null )
         {
            triples.add( Triple.create( itemHPI, SSCVocabulary.Nodes.netPrice, JenaUtils.asDecimalNode( netPrice ) ) );
         }

         final BigDecimal totalNetValue = getValue( spcItem.getTotalNetValue() );
         if ( totalNetValue != null )
         {
            triples.add( Triple.create( itemHPI,
                                        SSCVocabulary.Nodes.totalNetValue,
                                        JenaUtils.asDecimalNode( totalNetValue ) ) );
         }

         // Built once per item and shared by every pricing condition below; tripelize looks up
         // each condition's variant condition key in it.
         final Map<String, Pair<String, String>> varcondKey2justification =
               SSCUtil.getOneToOneJustifications( spcItem );

         // Asks for the conditions of this single item only, using a one-element id array.
         final IPricingCondition pricingConditions[] =
               configSession.getPricingConditions( docId, new String[] { itemId }, false );
         for ( final IPricingCondition pricingCondition : pricingConditions )
         {
            final Node pcNode = SSCNodeConversions.makeItemPricingCondNode( pricingCondition );
            triples.addAll( PricingConditions.tripelize( varcondKey2justification,
                                                         pricingCondition,
                                                         pcNode,
                                                         currencyCtx ) );
            // The condition's own triples are added first, then the link from the item's header
            // price item to the condition node.
            triples.add( Triple.create( itemHPI, SSCVocabulary.Nodes.includesPricingCondition, pcNode ) );
         }
      }
      catch ( final IpcCommandException e )
      {
         // A failed session command is only logged. Triples gathered before the failure are kept
         // and returned, and the child items are still processed below.
         LOGGER.error( "unable to tripelize", e );
      }

      // Runs even after a logged command error, so sub-items still contribute triples.
      triples.addAll( getChildTriples( spcItem ) );

      return triples;
   }

   private Collection<Triple> getChildTriples( final ISPCItem parent )
   {
      final Collection<Triple> triples = new LinkedList<>();

      for ( final ISPCItem child : parent.getSPCSubItems() )
      {
         // Runs before the child's item id is read, so the node URIs and the recursive session
         // lookup use the id as it stands after this call.
         SSCUtil.fixItemId( child );

         final String childItemId = child.getItemId();
         final Node childItemNode = SSCNodeConversions.makeItemNode( docId, childItemId );
         final Node childItemHPINode = SSCNodeConversions.makeItemHPINode( docId, childItemId );

         // Links the child item node to its own header price item node; the child's provider then
         // describes that node.
         triples.add( Triple.create( childItemNode, Application.Nodes.includesItemHeaderPriceItem, childItemHPINode ) );

         // Recursive: the child's get() in turn adds its own children, so the result flattens the
         // whole item subtree into one collection.
         for ( final Triple t : ItemHPITripleProvider.create( configSession, docId, childItemId, currencyCtx )
               .get() )
         {
            triples.add( t );
         }
      }

      return triples;
   }

   @Override
   public String toString()
   {
      // Identifies the provider by document and item id only; the session and currency context are
      // left out.
      return MoreObjects.toStringHelper( this ).add( "docId", docId ).add( "itemId", itemId ).toString();
   }
}
