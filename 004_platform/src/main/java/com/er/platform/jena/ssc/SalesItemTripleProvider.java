/*
 * Builds the RDF triples for one sales item of a pricing document and for every sub-item below it.
 * get() looks the item up through the config session and, if found, adds its unit of measure, then
 * the pricing conditions produced by its justified variant conditions, then the triples for its
 * sub-items. getChildTriples types and links each sub-item, then creates a new provider with the
 * same mapper, session, contexts and document id but the child's node as subject, so the whole
 * sub-item tree ends up in the one set returned from the top. Products met at a level that the
 * root model does not yet hold as named individuals are loaded in one batch per level.
 */
package com.er.platform.jena.ssc;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.TripleProvider;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application.Nodes;
import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.BusinessObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingCondition;
import com.sap.sce.front.base.Instance;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.impl.CsticValueSurcharge;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IPricingCondition;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;

public final class SalesItemTripleProvider implements TripleProvider {

    /**
     * Turns unit ISO codes and product ids into business objects, which are then turned into graph
     * nodes.
     */
    private final BusinessObjectMapper boMapper;

    /**
     * Source from which get() fetches the item by docId and itemId.
     */
    private final IConfigSession configSession;

    private final String docId;

    private final String itemId;

    /**
     * Subject of the unit and pricing-condition triples, and the parent node that sub-items are
     * linked from.
     */
    private final Node salesItem;

    /**
     * Read to check the root model for products and to run the load command; handed on unchanged
     * to child providers.
     */
    private final PlatformContext ctx;

    /**
     * Passed only to PricingConditions.tripelize for the additional price item conditions.
     */
    private final CurrencyContext currencyCtx;

    public static SalesItemTripleProvider create(@Nonnull final BusinessObjectMapper boMapper, @Nonnull final IConfigSession configSession,
                                                 @Nonnull final String docId, @Nonnull final String itemId, @Nonnull final Node salesItem,
                                                 final PlatformContext ctx, final CurrencyContext currencyCtx) {

        return new SalesItemTripleProvider(boMapper, configSession, docId, itemId, salesItem, ctx, currencyCtx);
    }

    private SalesItemTripleProvider(final BusinessObjectMapper boMapper, final IConfigSession configSession, final String docId,
                                    final String itemId, final Node salesItem, final PlatformContext ctx,
                                    final CurrencyContext currencyCtx) {

        this.boMapper = boMapper;
        this.configSession = configSession;
        this.docId = docId;
        this.itemId = itemId;
        this.salesItem = salesItem;
        this.ctx = ctx;
        this.currencyCtx = currencyCtx;
    }

    @Override
    public Iterable<Triple> get() {

        // A set, so a triple produced twice, such as the same type triple from several paths, is
        // returned once.
        final Set<Triple> triples = new HashSet<>();
        final ISPCItem spcItem = SSCUtil.getSPCItem(configSession, docId, itemId);

        // An unknown item yields an empty result, so for a sub-item only the triples its parent
        // already added about it remain.
        if (spcItem == null) {
            return triples;
        }

        final IQuantityValue baseQty = spcItem.getBaseQuantity();
        final IDimensionalUnit uom = baseQty.getUnit();
        final String uomISO = uom.getIsoCode();
        // Without an ISO code no unit triple is written.
        if (uomISO != null) {
            final Node uomNode = JenaUtils.makeNode(boMapper.mapToObject(Application.UnitofMeasurement, uomISO));
            triples.add(Triple.create(salesItem, Nodes.hasUnitofMeasure, uomNode));
        }
        triples.addAll(getAdditionalPriceItems(spcItem));
        triples.addAll(getChildTriples(spcItem, salesItem));
        return triples;
    }

    private Collection<Triple> getAdditionalPriceItems(final ISPCItem spcItem) {

        final Set<Triple> triples = new HashSet<>();
        // The keys of this map decide which variant conditions are priced below, and the whole map
        // is handed to tripelize to attach justifications.
        final Map<String, Pair<String, String>> varcondKey2justification = SSCUtil.getOneToOneJustifications(spcItem);

        // The surcharge helper is set up from the item with an empty vector and supplies the
        // separate item on which the variant conditions are set and priced.
        CsticValueSurcharge csticValueSurcharge = new CsticValueSurcharge();
        csticValueSurcharge.initVariantConditions(spcItem, new Vector<>());
        final IItem variantItem = csticValueSurcharge.getItem();

        for (final String varcondKey : varcondKey2justification.keySet()) {
            // Each justified key is registered once, passed as both the first and the third
            // argument with 1 as the numeric one.
            variantItem.addVariantCondition(varcondKey, 1d, varcondKey);
        }

        // A ConversionMissingDataException is ignored, so the conditions are still read below; any
        // other exception leaves get() unhandled.
        try {
            variantItem.pricing();
        } catch (ConversionMissingDataException e) {
            // Nothing to do.
        }

        // ADPI = additional price item
        final String additionalPriceItem = itemId + "ADPI";
        // Conditions are taken from the pricing item of the variant item, after pricing has run.
        final IPricingCondition[] conditions = csticValueSurcharge.getVariantConditions(variantItem.getPricingItem());
        for (final IPricingCondition condition : conditions) {
            final PricingCondition pricingCondition = new PricingCondition();
            pricingCondition.setDocumentId(docId);
            // All conditions share the id itemId plus the suffix, for example item "10" gives
            // "10ADPI", so their nodes do not coincide with the item's own conditions.
            pricingCondition.setItemId(additionalPriceItem);
            pricingCondition.setStepNumber(condition.getStepNumber());
            pricingCondition.setCounter(condition.getCounter());
            pricingCondition.setConditionTypeName(condition.getConditionTypeName());
            pricingCondition.setConditionRateValue(PricingConditions.getRateValue(condition));
            pricingCondition.setVariantConditionKey(condition.getVariantConditionKey());
            final Node pcNode = SSCNodeConversions.makeItemPricingCondNode(pricingCondition);
            triples.addAll(PricingConditions.tripelize(varcondKey2justification, pricingCondition, pcNode, currencyCtx));
            // Every additional condition node is linked to this sales item, not to the suffixed
            // item id.
            triples.add(Triple.create(salesItem, SSCVocabulary.Nodes.includesPricingCondition, pcNode));
        }
        return triples;
    }

    private Collection<Triple> getChildTriples(final ISPCItem parent, final Node parentNode) {

        final Set<Triple> triples = new HashSet<>();
        final Set<Node> prodNodes = new HashSet<>();

        for (final ISPCItem child : parent.getSPCSubItems()) {
            // Corrects the item id of the sub item before it is used.
            SSCUtil.fixItemId(child);
            // Read after the fix, so the child node and the recursive lookup both use the
            // corrected id.
            final String childItemId = child.getItemId();
            final Node childNode = SSCNodeConversions.makeItemNode(docId, childItemId);
            triples.add(Triple.create(childNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
            triples.add(Triple.create(childNode, RDF.Nodes.type, Nodes.SalesItem));
            triples.add(Triple.create(parentNode, Nodes.includesSalesItem, childNode));

            // The config item link is written only for sub-items that carry a configuration
            // instance.
            if (child.getInstance() != null) {
                final Instance instance = child.getInstance();
                final Node configItem = SSCNodeConversions.makeConfigItemNode(instance);
                triples.add(Triple.create(childNode, Nodes.includesConfigItem, configItem));
            }

            // Sub-items that are configuration parts are marked system-justified and flagged not
            // to be exported to ERP.
            if (child.isConfigurationPart()) {
                triples.add(Triple.create(childNode, Nodes.definesJustification, Nodes.SystemJustified));
                triples.add(Triple.create(childNode, Nodes.exportToERP, JenaUtils.asBooleanNode(false)));
            }

            final String productId = child.getSPCProduct().getId();
            final Node productNode = JenaUtils.makeNode(boMapper.mapToObject(Application.Product, productId));
            // Collected in a set, so a product shared by several sub-items is checked and loaded
            // once.
            prodNodes.add(productNode);
            triples.add(Triple.create(childNode, Nodes.isProduct, productNode));

            // Recursion: the child provider fetches the child's own item and repeats unit, pricing
            // and sub-item handling, so depth follows the sub-item tree.
            for (final Triple t : create(boMapper, configSession, docId, childItemId, childNode, ctx, currencyCtx).get()) {
                triples.add(t);
            }
        }

        final Set<BusinessObject> valuesToLoad = Sets.newHashSet();
        for (final Node product : prodNodes) {
            // A product counts as present when the root graph types it as an OWL named individual;
            // the rest are gathered for loading.
            if (!Utils.getRootModel(ctx).getGraph().contains(product, RDF.type.asNode(), OWL2.NamedIndividual.asNode())) {
                valuesToLoad.add(JenaUtils.node2BO(product));
            }
        }
        // No load command is issued when every product is already present.
        if (!valuesToLoad.isEmpty()) {
            try {
                ctx.commandFactory().load().objects(valuesToLoad).execute();
            } catch (final PlatformException e) {
                // get() declares no checked exceptions, so the load failure is rethrown unchecked.
                throw new PlatformRuntimeException(e);
            }
        }

        return triples;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("docId", docId).add("itemId", itemId).add("salesItem", salesItem).toString();
    }
}
