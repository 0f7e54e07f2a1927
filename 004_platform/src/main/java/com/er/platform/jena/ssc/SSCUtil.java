/*
 * Static helpers that link the SAP configuration and pricing model (SPC documents, items and
 * configuration instances) to a Jena RDF graph. On the pricing side, they flatten an item into
 * itself plus its recursive sub-items and rewrite the ids of configuration-part items from their
 * root item's id. They also look up documents and items through a config session, returning null
 * when any step fails. On the graph side, they collect individuals of five rdf:type classes, keep
 * the ones SSC handles, and return only the triples whose predicates are listed for each type in
 * type2predicates. Further filters pick out triples that reference SSC-namespace nodes, or SSC
 * nodes missing from a known set of individuals.
 */
package com.er.platform.jena.ssc;

import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.model.SemanticEntity;
import com.er.util.MoreArrays;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.util.iterator.NullIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Instance;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.pricing.transactiondata.IPricingItem;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SSCUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SSCUtil.class);
    private static final Joiner NEWLINE_JOINER = Joiner.on("\n");
    /**
     * Turns each text description into its single text line, so getLongText can join the lines of
     * a characteristic value.
     */
    private static final Function<ITextDescription,String> getTextLine = new Function<ITextDescription,String>() {
        @Override
        public String apply(final ITextDescription textDescription) {
            return textDescription.getTextLine();
        }        
    };

    /**
     * Dereferences the instance and its decomposition item without checks, so it is only used on
     * items that hasDecompItem accepted.
     */
    private static final Function<ISPCItem,String> getDecompItemPos = new Function<ISPCItem,String>() {
        @Override
        public String apply(final ISPCItem input) {
            final Instance instance = input.getInstance();
            final DecompItem decompItem = instance.getDecompItem();
            return decompItem.getPosition();
        }
    };

    /**
     * Compares the decomposition positions as strings, character by character, not as numbers.
     */
    private static final Ordering<ISPCItem> decompItemPosOrd = Ordering.natural().onResultOf(getDecompItemPos);
    
    private static final Predicate<ISPCItem> hasDecompItem = new Predicate<ISPCItem>() {
        @Override
        public boolean apply(final ISPCItem input) {
            final Instance instance = input.getInstance();
            if (instance == null) {
                return false;
            }

            return instance.getDecompItem() != null;
        }
    };

    public static final Predicate<ISPCItem> isTopLevelItem = new Predicate<ISPCItem>() {
        @Override
        public boolean apply(final ISPCItem itm) {
            return itm.getSPCHighLevelItem() == null;
        }
    };

    public static final Function<ISPCItem,ISPCItem> getParentItem = new Function<ISPCItem,ISPCItem>() {
        @Override
        public ISPCItem apply(final ISPCItem itm) {
            return itm.getSPCHighLevelItem();
        }
    };
    
    /**
     * Gives top-level items their document as the parent, so any item, top-level or not, gets a
     * non-null grouping key.
     */
    public static final Function<ISPCItem,Object> getParent = new Function<ISPCItem,Object>() {
        @Override
        public Object apply(final ISPCItem itm) {
            final ISPCItem hlItm = itm.getSPCHighLevelItem();
            return hlItm != null ? hlItm : itm.getSPCDocument();
        }
    };

    /**
     * Returns the item itself followed by all of its recursive sub-items, each sub-item's id
     * having been rewritten by fixItemId first.
     */
    public static final Function<ISPCItem,Iterable<ISPCItem>> flattenItem = new Function<ISPCItem,Iterable<ISPCItem>>() {
        @Override
        public Iterable<ISPCItem> apply(final ISPCItem input) {
            final List<ISPCItem> subitems = Arrays.asList(input.getSPCSubItemsRecursive());
            
            for(final ISPCItem subitem : subitems) {
                // Ids are rewritten in place before the items are returned, so callers see the
                // standardized ids.
                fixItemId(subitem);
            }
            
            final List<ISPCItem> children = new ArrayList<ISPCItem>(subitems.size());
            
            // group the sub-items by parent item; a group is sorted by
            // decomposition position only if all of its items have one
            for (final Collection<ISPCItem> itemsPerLevel : Multimaps.index(subitems, getParentItem).asMap().values()) {
                if (Iterables.all(itemsPerLevel, hasDecompItem)) {
                    children.addAll(decompItemPosOrd.immutableSortedCopy(itemsPerLevel));
                } else {
                    children.addAll(itemsPerLevel);
                }
            }

            // The input comes first, so callers can count it as index 1 ahead of its children.
            return Iterables.concat(ImmutableList.of(input), children);
        }
    }; 


    /**
     * The sets below list, per individual type, the predicates whose triples getHandledTriples
     * returns; any other predicate on those individuals is left out.
     */
    private static final Set<Node> CONFIG_ITEM_PREDICATES = ImmutableSet.of(
        RDF.Nodes.type,
        SSCVocabulary.Nodes.complete,
        SSCVocabulary.Nodes.conflicting
    );

    private static final Set<Node> DOCUMENT_HEADER_PRICE_ITEM_PREDICATES = ImmutableSet.of(
        RDF.Nodes.type,
        SSCVocabulary.Nodes.netValue,
        SSCVocabulary.Nodes.includesPricingCondition,
        Application.Nodes.definesJustification
    );

    private static final Set<Node> ITEM_HEADER_PRICE_ITEM_PREDICATES = ImmutableSet.of(
        RDF.Nodes.type,
        SSCVocabulary.Nodes.includesPricingCondition,
        Application.Nodes.itemHeaderQuantity,
        SSCVocabulary.Nodes.netPrice,
        SSCVocabulary.Nodes.totalNetValue,
        Application.Nodes.definesJustification
    );

    private static final Set<Node> PRICING_CONDITION_PREDICATES = ImmutableSet.of(
        RDF.Nodes.type,
        Application.Nodes.priceItemBaseAmount,
        Application.Nodes.definesJustification,
        Application.Nodes.hasPriceItemType,
        Platform.Nodes.objectName,
        SSCVocabulary.Nodes.conditionRateValue,
        SSCVocabulary.Nodes.conditionTypeName
    );

    private static final Set<Node> SALES_ITEM_PREDICATES = ImmutableSet.of(
        RDF.Nodes.type,
        Application.Nodes.includesConfigItem,
        Application.Nodes.includesSalesItem,
        Application.Nodes.includesItemHeaderPriceItem,
        Application.Nodes.hasUnitofMeasure,
        Application.Nodes.isProduct,
        Application.Nodes.salesItemIndex,
        Application.Nodes.salesItemPosition,
        Application.Nodes.exportToERP
    );

    /**
     * Receives one (type, individual) entry. PriceItems must be in the SSC namespace and must not
     * be ADPI items, SalesItems are accepted in any namespace, and every other type needs an
     * SSC-namespace URI.
     */
    private static final com.google.common.base.Predicate<Map.Entry<Node,Node>> handledBySSC = new Predicate<Map.Entry<Node,Node>>() {
        @Override
        public boolean apply(final Map.Entry<Node, Node> me) {
            final Node type = me.getKey();
            final Node individual = me.getValue();

            if (Application.Nodes.PriceItem.equals(type)) {
                return isNotADPI(individual);
            } else
            if (Application.Nodes.SalesItem.equals(type)) {
                return true;
            } else
                return belongsToSSC(individual);
            }
        };
        
    
    /**
     * The keys match the five types queried by getHandledType2Individuals(Graph), so every type
     * found there has a predicate set here.
     */
    static final ImmutableMap<Node,Set<Node>> type2predicates = ImmutableMap.<Node,Set<Node>>builder()
            .put(Application.Nodes.DocumentHeaderPriceItem, DOCUMENT_HEADER_PRICE_ITEM_PREDICATES)
            .put(Application.Nodes.SalesItem, SALES_ITEM_PREDICATES)
            .put(Application.Nodes.ConfigItem, CONFIG_ITEM_PREDICATES)
            .put(Application.Nodes.ItemHeaderPriceItem, ITEM_HEADER_PRICE_ITEM_PREDICATES)
            .put(Application.Nodes.PriceItem, PRICING_CONDITION_PREDICATES)
            .build();

    /**
     * Uses the SSC-namespace test on the nodes of a triple through
     * PlatformFilters.tripleSubjectOrObjectIs.
     */
    public static final Filter<Triple> referencesSSCIndividual = PlatformFilters.tripleSubjectOrObjectIs(
            new Filter<Node>() {
                @Override
                public boolean accept(final Node n) {
                    return belongsToSSC(n);
                }
            });

    public static final com.google.common.base.Predicate<Node> isInSSCNameSpace = new com.google.common.base.Predicate<Node>() {
        @Override
        public boolean apply(final Node input) {
            return belongsToSSC(input);
        }
    };

    /**
     * Blank nodes and literals never belong to SSC; only URI nodes are tested against the
     * namespace prefix.
     */
    public static boolean belongsToSSC(final @Nonnull Node node) {
        return (node.isURI() && belongsToSSC(node.getURI()));
    }

    public static boolean belongsToSSC(final @Nonnull SemanticEntity se) {
        return belongsToSSC(se.getUriAsString());
    }

    /**
     * A plain prefix test, so any URI that starts with the submodel URI counts, including ones
     * with a fragment after it.
     */
    private static boolean belongsToSSC(final String uri) {
        return uri.startsWith("http://www.vendor.example/ssc/submodel.owl");
    }
    
    /**
     * Derives the id of a configuration part item from the id of its root item
     * and the hex representation of its instance id, and applies it to both
     * the spc item and its pricing item.
     * 
     * @param spcItem whose id we want standardized.
     */
    public static void fixItemId(final ISPCItem spcItem) {
        // Null items and items that are not configuration parts keep their ids unchanged.
        if (spcItem == null || !spcItem.isConfigurationPart()) {
            return;
        }
        
        final ISPCItem rootItem = getRootItem(spcItem);
        final String rootId = rootItem.getItemId();
        
        final Instance instance = spcItem.getInstance();
        final IInstanceData instanceData = getInstanceData(instance);
        final String instId = instanceData.getInstId();
        // Reads the ASCII bytes of the instance id as one unsigned number and prints it in
        // lowercase hex. For example, instance id "1" is byte 0x31 and gives "31", and "10" gives
        // "3130".
        final String hexId = String.format("%x", new BigInteger(1, instId.getBytes(StandardCharsets.US_ASCII)));
        // at most the last 12 chars of the root id are replaced by the hex of the instance id
        final int len = Math.min(hexId.length(), 12);
        
        // item id is 32 chars long
        final String targetId = rootId.substring(0, 32 - len) + hexId.substring(0, len);
        final String currentId = spcItem.getId();
        
        // The id is set, and the change logged, only when it actually differs.
        if (!currentId.equals(targetId)) {
            LOGGER.trace("changing id of spc item from {} to {}", currentId, targetId);
            spcItem.setId(targetId);
        }
        
        final IPricingItem pricingItem = spcItem.getPricingItem();
        
        // The pricing item gets the same id as the spc item, so the two stay matched.
        if (pricingItem != null && !targetId.equals(pricingItem.getId())) {
            LOGGER.trace("changing id of pricingItem item from {} to {}",
                pricingItem.getId(), targetId);
            pricingItem.setId(targetId);
        }
    }

    /**
     * For each type, scans every triple of the graph and keeps those that
     * Filters.matchesAnyIndividualAndPredicate accepts for that type's individuals and predicate
     * set. The per-type iterators are chained lazily, so nothing is read until the result is
     * iterated, and each type costs one full graph scan.
     */
    public static ExtendedIterator<Triple> getHandledTriples(final Graph g, final Multimap<Node, Node> type2individuals) {
        // Starting from an empty iterator lets an empty multimap return an empty result.
        ExtendedIterator<Triple> matched = NullIterator.instance();

        for (final Map.Entry<Node, Collection<Node>> me : type2individuals.asMap().entrySet()) {
            final Node type = me.getKey();
            final Collection<Node> individuals = me.getValue();
            final Set<Node> predicates = type2predicates.get(type);

            ExtendedIterator<Triple> typeMatched = GraphUtil.findAll(g)
                         .filterKeep(Filters.matchesAnyIndividualAndPredicate(individuals, predicates));

            // This filterDrop wraps only the PriceItem triples, so the definesJustification
            // triples of the other types are kept as they are.
            if (Application.Nodes.PriceItem.equals(type)) {
                // of the justifications, only user-justified ones are kept
                typeMatched = typeMatched.filterDrop(new Filter<Triple>() {
                    @Override
                    public boolean accept(Triple t) {
                        // True means the triple is dropped: a justification triple whose object is
                        // anything other than UserJustified.
                        return Application.Nodes.definesJustification.equals(t.getPredicate()) &&
                            !Application.Nodes.UserJustified.equals(t.getObject());
                    }
                });
            }

            matched = matched.andThen(typeMatched);
        }

        return matched;
    }

    public static Multimap<Node, Node> getHandledType2Individuals(final Graph g) {
        return getHandledType2Individuals(g,
            Application.Nodes.DocumentHeaderPriceItem,
            Application.Nodes.SalesItem,
            Application.Nodes.ConfigItem,
            Application.Nodes.ItemHeaderPriceItem,
            Application.Nodes.PriceItem);
    }

    /**
     * Returns a filtered view that applies handledBySSC to each (type, individual) entry.
     */
    private static Multimap<Node,Node> getHandledType2Individuals(final Graph g, final Node... types) {
        return Multimaps.filterEntries(getType2Individuals(g, types), handledBySSC);
    }

    /**
     * Builds the instance data container from the instance and the KBO manager of the instance's
     * config.
     */
    public static IInstanceData getInstanceData(final @Nonnull Instance instance) {
        final Config config = instance.getConfig();
        final KBOManager kboManager = config.getKboManager();

        return ContainerUtil.createInstanceCont(instance, false, kboManager);
    }

    /**
     * Fills a new knowledge base bean from the config's knowledge base name and version and its
     * profile name.
     */
    public static IKnowledgeBaseData getKnowledgeBaseData(final @Nonnull Config config) {
        final IKnowledgeBaseData kb = new KnowledgeBaseData();

        kb.setKbName(config.getKnowledgeBase().getKbName());
        kb.setKbVersion(config.getKnowledgeBase().getVersion());
        kb.setKbProfile(config.getProfileName());

        return kb;
    }
    
    /**
     * Joins the value's text description lines with newlines, for example ["a", "b"] gives "a\nb".
     */
    public static Optional<String> getLongText(final @Nonnull ICsticValueData csticValue) {
        final List<String> csticTextDescriptions = Lists.transform(MoreArrays.asList(csticValue.getCsticTextDescription()), getTextLine);
        return getLongText(csticTextDescriptions);
    }
    
    public static Optional<String> getLongText(final List<String> csticTextDescriptions) {
        // An empty list gives absent rather than an empty string.
        return csticTextDescriptions.isEmpty() ? Optional.<String>absent() : Optional.of(NEWLINE_JOINER.join(csticTextDescriptions));
        
    }
    
    /**
     * Maps each variant condition key to the (characteristic name, value name) pair it is attached
     * to. The TreeMap keeps the keys sorted, and a condition that appears twice keeps the last
     * pair found. Items without an instance give an empty map.
     */
    public static Map<String,Pair<String,String>> getOneToOneJustifications(final @Nonnull ISPCItem spcItem) {
        final Map<String,Pair<String,String>> varcondKey2justification = new TreeMap<>();
        final Instance instance = spcItem.getInstance();
        
        if (instance == null) {
            return varcondKey2justification;
        }
        
        final CsticType[] cstics = instance.getType().getCsticTypes();
        
        for(final CsticType currCstic : cstics) {
            // Only characteristics whose getValueType() is 0 are scanned.
            if (currCstic.getValueType() != 0) {
                continue;
            }

            final String csticName = currCstic.getName();

            final String[] valueNames = currCstic.getStaticDomain();

            for (final String valueName : valueNames) {
                final String condition = currCstic.getCondition(valueName);

                // Values without a condition give no justification.
                if (condition == null) {
                    continue;
                }
                LOGGER.trace("adding 1:1 justification {} <-> {}", condition, Pair.of(csticName, valueName));
                varcondKey2justification.put(condition, Pair.of(csticName, valueName));
            }
        }
        
        return varcondKey2justification;
    }
    
    /**
     * Follows high-level items upward until one has no parent. The item itself is returned when it
     * is already top-level. The argument must not be null.
     */
    public static ISPCItem getRootItem(final ISPCItem item) {
        ISPCItem res = item;

        while(res.getSPCHighLevelItem() != null) {
            res = res.getSPCHighLevelItem();
        }

        return res;
    }

	/**
	 * Returns null when the session has no session manager, when there is no SLC pricing, or when
	 * a pricing exception occurs; callers must handle null.
	 */
	public static ISPCDocument getSPCDocument(final @Nonnull IConfigSession configSession, final @Nonnull String docId) {
		final ConfigSessionManager configSessionManager = configSession.getConfigSessionManager();
        if (configSessionManager == null) {
            return null;
        }
        
        try {
            final SLCPricing slcPricing = configSessionManager.getSlcPricing();
            if (slcPricing == null) {
                return null;
            }

            return slcPricing.getSPCDocument(docId);
        } catch (PricingException | SPCPricingException e) {
            return null;
        }
	}

	public static ISPCItem getSPCItem(final @Nonnull IConfigSession configSession,
										final @Nonnull String docId,
										final @Nonnull String itemId) {
		final ISPCDocument document = getSPCDocument(configSession, docId);
		// Null when the document could not be obtained; otherwise it is whatever the document
		// returns for the item id.
		return document == null ? null : document.getSPCItem(itemId);
	}

    /**
     * Collects the rdf:type triples for each requested type and indexes them by type, with the
     * typed subjects as values. An individual with several of the types appears under each of
     * them, and a type listed twice gives its individuals twice.
     */
    private static ListMultimap<Node,Node> getType2Individuals(final Graph g, final Collection<Node> types) {
        ExtendedIterator<Triple> it = NullIterator.instance();

        for (final Node type : types) {
            it = it.andThen(g.find(Triple.createMatch(null, RDF.Nodes.type, type)));
        }
        
        return Multimaps.transformValues(
                Multimaps.index(it, PlatformFunctions.getTripleObject),
                PlatformFunctions.getTripleSubject
        );
    }

    private static ListMultimap<Node,Node> getType2Individuals(final Graph g, final Node... types) {
        return getType2Individuals(g, Arrays.asList(types));
    }
    
    /**
     * Example: a price item in the SSC namespace whose item id ends in "ADPI" returns false, and
     * one with no derivable item id returns true.
     */
    public static boolean isNotADPI(final Node priceItem) {
        final String itemId = SSCNodeConversions.getItemId(priceItem);
        return belongsToSSC(priceItem) && (itemId == null || !itemId.endsWith("ADPI"));
    }

    /**
     * The known individuals are the subjects typed owl:NamedIndividual in graphSSC, copied into a
     * set once, when the filter is created.
     */
    static Filter<Triple> referencesUnknownSSCIndividual(final GraphSSC graphSSC) {
        return referencesUnknownSSCIndividual(GraphUtil.listSubjects(graphSSC, RDF.Nodes.type, OWL2.NamedIndividual.asNode()).toSet());
    }
        
    /**
     * Accepts a triple when its subject or object is an SSC-namespace node that is not in the
     * given set; the predicate is never looked at.
     */
    static Filter<Triple> referencesUnknownSSCIndividual(final Set<Node> sscIndividuals) {
        final Filter<Triple> referencesUnknownSSCIndividual = new Filter<Triple>() {
            @Override
            public boolean accept(final Triple t) {
                for (final Node n : new Node[] { t.getSubject(), t.getObject() }) {
                    if (belongsToSSC(n) && !sscIndividuals.contains(n)) {
                        return true;
                    }
                }
                
                return false;
            }
        };

        return referencesUnknownSSCIndividual;
    }
}
