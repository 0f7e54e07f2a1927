/*
 * Static helpers that set up priced items in a configuration session and read pricing procedure
 * metadata. getPricingProcedureDetails turns a procedure's attribute names into header and item
 * application fields plus timestamp names. createItemInfo fills an ItemInfoData for a product from
 * those item fields and timestamps, and createTopLevelItem creates the item in the session and
 * gives it the next ten-digit external id after the existing top-level items.
 * getOrCreatePricingCondition finds or adds a condition of one type on an item, and execQuery runs
 * SPARQL such as SPARQL_KB_PRODUCT on the model.
 */
package com.er.platform.jena.ssc.spe;

import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.sparql.SPARQLHelper;
import com.er.util.MoreArrays;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ItemConfigData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.IProductMaterialData;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class POC {

    private static final Logger LOGGER = LoggerFactory.getLogger( POC.class );

    /**
     * Selects the ERP id of each product that includes some knowledge base; DISTINCT keeps each id
     * once even when a product has several knowledge bases.
     */
    public static final String SPARQL_KB_PRODUCT =
            "SELECT DISTINCT ?productIdERP WHERE {" +
                    " ?prod <" + Application.includesKnowledgeBase.getURI() + "> ?kb ." +
                    " ?prod <" + Application.objectERPId.getURI() + "> ?productIdERP" +
                    " }";

    /**
     * Variable name of the query's projection, used as the key in the result maps returned by
     * execQuery.
     */
    public static final String PRODUCT_ID_ERP = "productIdERP";

    /**
     * Matches conditions by type name; equals is called on condType, so a condition with a null
     * type name simply does not match.
     */
    private static Predicate<IPricingCondition> conditionTypeNameIs( final String condType ) {
        return new Predicate<IPricingCondition>() {

            @Override
            public boolean apply( final IPricingCondition pricingCond ) {
                return condType.equals( pricingCond.getConditionTypeName() );
            }
        };
    }

    /**
     * Only item fields of the pricing procedure whose names appear in the bindings map get values;
     * each other field is just logged. The quantity unit and timestamps are filled in as well, and
     * knowledge base data is attached only when kb is given.
     */
    public static ItemInfoData createItemInfo( final PricingProcedureDetails pricingProcedureDetails,
                                               final String productIdERP,
                                               final IKnowledgeBaseData kb,
                                               final String itemId,
                                               final BigDecimal quantity ) {

        final ItemInfoData itemInfo = new ItemInfoData();
        itemInfo.setId( itemId );
        itemInfo.setProductIdERP( productIdERP );
        itemInfo.setQuantity( quantity );
        // The unit may be null when the product engine, product data or consistent master data is
        // not available.
        itemInfo.setQuantityUnit( getBaseUOM( productIdERP ) );
        // Both the variant and the product attribute are bound to the same product id, each as a
        // one-element array.
        final Map<String, String[]> itemBindings =
                ImmutableMap.<String, String[]>builder()
                        .put( Constants.ITEM_ATTR__MATNR, new String[]{productIdERP} )
                        .put( Constants.ITEM_ATTR__PMATN, new String[]{productIdERP} )
                        .build();

        for ( final IApplicationField itemAppFld : pricingProcedureDetails.itemFields ) {
            final String appFldName = itemAppFld.getName();
            if ( itemBindings.containsKey( appFldName ) ) {

                final String[] binding = itemBindings.get( appFldName );
                // A single-valued field with more than one value is skipped entirely rather than
                // bound to its first value; with the bindings above every array holds one value.
                if ( !itemAppFld.isMultiValued() && binding.length > 1 ) {
                    LOGGER.error( "not binding item attribute {} since it is not multivalued but multiple bindings were found - {}", appFldName, binding );
                    continue;
                }

				/*a binding may have more than one value in case of multivalued attributes*/
                for ( final String value : binding ) {
                    itemInfo.addAttribute( appFldName, value );
                }

                LOGGER.debug( "setting value of item attribute {} to {}", appFldName, binding );
            } else {
                LOGGER.debug( "no binding found for item attribute {}", appFldName );
            }
        }

        // One timestamp built from today's date is used for every timestamp name, so all of them
        // carry the same value.
        final String sapTimestamp = new SAPTimestamp( SAPDate.today() ).formatyyyyMMddHHmmss();
        for ( final String timestampName : pricingProcedureDetails.timestampNames ) {
            itemInfo.addTimestamp( timestampName, sapTimestamp );
        }

        // Without a knowledge base no ItemConfigData is attached to the item info.
        if ( null != kb ) {
            final ItemConfigData cfgData = new ItemConfigData();
            itemInfo.setConfigData( cfgData );
            cfgData.setKbName( kb.getKbName() );
            cfgData.setKbVersion( kb.getKbVersion() );
            cfgData.setKbProfile( kb.getKbProfile() );
        }

        return itemInfo;
    }

    /**
     * Creates one item from itemInfo in the document and numbers it after the current top-level
     * items; returns the ids the session reports as created.
     */
    public static List<String> createTopLevelItem( final IConfigSession configSession,
                                                   final String docId,
                                                   final IItemInfo itemInfo ) throws PricingCommandException {

        final ISPCDocument document = SSCUtil.getSPCDocument( configSession, docId );
        final DocumentWrapper docWrapper = DocumentWrapper.wrap( document );

        // Read before createItems, so the new item is not yet among the top-level items used to
        // pick its number.
        final ImmutableSortedSet<ISPCItem> topLevelItems = docWrapper.getTopLevelItems();

        // The sorted set ends with the greatest external id; because ids are ten zero-padded
        // digits, dictionary order equals numeric order, e.g. last "0000000007" parses to 7,
        // giving 8 and "0000000008". An empty document starts at 1.
        final int nextId = topLevelItems.isEmpty() ? 1 : Integer.valueOf( Iterables.getLast( topLevelItems ).getExternalId() ).intValue() + 1;
        final String externalId = DocumentWrapper.formatExternalId( nextId );
        final List<String> createdItems = MoreArrays.asList( configSession.createItems( new IItemInfo[]{itemInfo}, false, docId ) );
        // The external id is set only when exactly one id comes back and the document finds that
        // item; otherwise the ids are returned without renumbering.
        if ( createdItems.size() == 1 ) {
            final String itemId = createdItems.get( 0 );
            final IItem item = document.getItem( itemId );
            if ( null != item ) {
                item.setExternalId( externalId );
            }
        }
        return createdItems;
    }

    /**
     * executes a SPARQL query against the data model
     */
    public static List<Map<String, RDFNode>> execQuery( final OntModel rootModel, final String query ) {
        // The query runs with an empty initial binding map.
        return SPARQLHelper.executeSelectWithResultList( query, rootModel, new QuerySolutionMap() );
    }

    private static String getBaseUOM( final String productIdERP ) {

        try {
            // Product data is looked up in the R/3 data model; each failure path below yields null
            // instead of an exception.
            final IProductEngine productEngine = IProductEngineFactory.getFactory().getProductEngine( Constants.PRICING_DATAMODEL_R3 );
            if ( null == productEngine ) {
                return null;
            }
            final IProductMaterialData productTypeData = productEngine.getProductTypeData( productIdERP );
            if ( null == productTypeData ) {
                return null;
            }
            return productTypeData.getBaseUOM();
        } catch ( final ProductInconsistentDBException e ) {
            return null;
        }
    }

    /**
     * searches the pricing item for a pricing condition of the given type -- if it exists, then
     * this method will return it; if it doesn't exist it will create a new pricing condition and return
     * it instead. returns null if the item, its pricing item or the new condition is not available*/
    public static IPricingCondition getOrCreatePricingCondition( final IConfigSession configSession,
                                                                 final String docId,
                                                                 final String itemId,
                                                                 final String condType ) {
        final ISPCItem item = SSCUtil.getSPCItem( configSession, docId, itemId );
        if ( null == item ) {
            return null;
        }

        final IPricingItem pricingItem = item.getPricingItem();
        if ( null == pricingItem ) {
            return null;
        }
        final IPricingCondition[] pricingConditions = pricingItem.getPricingConditions();
        // Takes the first condition whose type name matches, or null when none does.
        final IPricingCondition existingPricingCond = Iterators.find( Iterators.forArray( pricingConditions ), conditionTypeNameIs( condType ), null );
        if ( null != existingPricingCond ) {
            return existingPricingCond;
        }

        try {
            final IPricingCondition[] addedPricingConditions = pricingItem.addPricingCondition( condType );
            // Exactly one added condition is expected; any other count yields null.
            return ( addedPricingConditions.length == 1 ) ? addedPricingConditions[0] : null;
        } catch ( final ManualChangeNotAllowedException mcnae ) {
            return null;
        }
    }

    /**
     * Reads the procedure info for the sales application and general pricing usage, resolves each
     * attribute name to an application field, and splits the fields into header and item lists
     * together with the timestamp names.
     */
    public static PricingProcedureDetails getPricingProcedureDetails( final IConfigSession configSession,
                                                                      final String pricingProcedureName ) throws IpcCommandException {
        final IPricingProcedureInfo pricingProcedureInfo =
                configSession.getPricingProcedureInfo( Constants.APPLICATION_SALES, Constants.USAGE_GENERAL_PRICING, pricingProcedureName );
        final String[] timestampNames = pricingProcedureInfo.getTimestampNames();

        LOGGER.trace( "relevant attributes for pricing procedure {}: {}", pricingProcedureName, pricingProcedureInfo.getAttributeNames() );
        LOGGER.trace( "header condition types for pricing procedure {}: {}", pricingProcedureName, pricingProcedureInfo.getHeadCondTypes() );
        LOGGER.trace( "item condition types for pricing procedure {}: {}", pricingProcedureName, pricingProcedureInfo.getItemCondTypes() );
        LOGGER.trace( "external condition types for pricing procedure {}: {}", pricingProcedureName, pricingProcedureInfo.getExternalConditionTypes() );
        LOGGER.trace( "timestamp names for pricing procedure {}: {}", pricingProcedureName, timestampNames );

        // The customizing engine is looked up for the same general pricing usage, so fields
        // resolve in the same context as the procedure info.
        final IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine( Constants.USAGE_GENERAL_PRICING );
        // Attribute names the customizing engine cannot resolve are dropped by the notNull filter.
        // The FluentIterable is a lazy view, so each toList below iterates it again and calls
        // getApplicationField once more per name.
        final FluentIterable<IApplicationField> appFlds =
                FluentIterable.of( pricingProcedureInfo.getAttributeNames() )
                        .transform(
                                new Function<String, IApplicationField>() {

                                    @Override
                                    public IApplicationField apply( final String attName ) {
                                        return customizingEngine.getApplicationField( Constants.APPLICATION_SALES, attName );
                                    }
                                } )
                        .filter( Predicates.notNull() );
        final ImmutableList<IApplicationField> headerFlds = appFlds.filter( isHeaderField ).toList();
        // The two filters are independent, so a field that is both a header and an item field
        // appears in both lists.
        final ImmutableList<IApplicationField> itemFlds = appFlds.filter( isItemField ).toList();
        // The timestamp names are copied into an immutable list alongside the two field lists.
        return new PricingProcedureDetails( pricingProcedureName, headerFlds, itemFlds, ImmutableList.<String>copyOf( timestampNames ) );
    }

    /**
     * Selects fields marked as header fields; used to build the header field list.
     */
    private static final Predicate<IApplicationField> isHeaderField = new Predicate<IApplicationField>() {

        @Override
        public boolean apply( final IApplicationField applicationField ) {
            return applicationField.isHeaderField();
        }
    };

    /**
     * Selects fields marked as item fields; these are the ones createItemInfo tries to bind.
     */
    private static final Predicate<IApplicationField> isItemField = new Predicate<IApplicationField>() {

        @Override
        public boolean apply( final IApplicationField applicationField ) {
            return applicationField.isItemField();
        }
    };
}
