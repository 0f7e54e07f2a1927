/*
 * Keeps a quote held as RDF triples in a transactional graph in step with a pricing and
 * configuration document owned by a GraphSSC. Callers pass each added or deleted triple to the
 * matching notify method. Pattern tests there route it to handlers that turn edits to quantity,
 * optional flag, discount, product, price item type or base amount into calls on the engine's
 * items and conditions, then invalidate the cached header price item graphs. Once a quote is known
 * and no document is connected, a currency or sales document status triple, or triggerRestore,
 * makes createOrRestoreDocument build the document; restoreLineItems then recreates items,
 * configurations and user-justified condition values from stored triples. Core triples that the
 * SSC graph now answers go on the dataset blacklist, and updateDatasetFilter moves triples to the
 * whitelist when the filter delta reports them.
 */
package com.er.platform.jena.ssc.notifications;

import static com.er.platform.jena.ssc.PricingConditions.fromNode;
import static com.er.platform.jena.ssc.PricingConditions.getStepNumber;
import static com.er.platform.jena.ssc.PricingConditions.toSlcPricingCondition;
import static com.er.platform.jena.ssc.SSCNodeConversions.fragmentOf;
import static com.er.platform.jena.ssc.SSCNodeConversions.getConfigId;
import static com.er.platform.jena.ssc.SSCNodeConversions.getDocumentId;
import static com.er.platform.jena.ssc.SSCNodeConversions.getItemId;
import static com.er.platform.jena.ssc.SSCNodeConversions.getKB;
import static com.er.platform.jena.ssc.SSCNodeConversions.getPricingCondition;
import static com.er.platform.jena.ssc.SSCNodeConversions.makeItemHPINode;
import static com.er.platform.jena.ssc.SSCNodeConversions.makeItemNode;
import static com.er.platform.jena.ssc.SSCNodeConversions.makeItemPricingCondNode;
import static com.er.platform.jena.ssc.SSCUtil.belongsToSSC;
import static com.er.platform.jena.ssc.spe.DocumentWrapper.wrap;
import static com.er.platform.jena.ssc.spe.POC.createItemInfo;
import static com.er.platform.jena.ssc.spe.POC.createTopLevelItem;
import static com.er.platform.jena.util.JenaUtils.asDecimalNode;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.PricingConditions;
import com.er.platform.jena.ssc.SSCNodeConversions;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.ssc.db.SSCDAOManager;
import com.er.platform.jena.ssc.spe.DocumentWrapper;
import com.er.platform.jena.ssc.spe.POC;
import com.er.platform.jena.ssc.spe.PricingProcedureDetails;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.Graphs;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.model.BusinessObject;
import com.er.platform.sparql.SPARQLHelper;
import com.er.util.MoreArrays;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.GraphWithPerform;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.util.iterator.Map1;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IHeaderCondition;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

public class QuoteAndDocumentSynchronizer {
	/**
	 * The SPARQL variable names equal the local names of the vocabulary properties. The
	 * application field query projects them under these names, and the loop that reads its rows
	 * looks them up with the same strings.
	 */
	private static final String VAR_VALUE_QUERY = SSCVocabulary.valueQuery.getLocalName();
	private static final String VAR_APPLICATION_FIELD_NAME = SSCVocabulary.applicationFieldName.getLocalName();

	/**
	 * The class has no instance fields; all per-quote state lives in the GraphSSC passed to each
	 * call, so this one instance serves every quote.
	 */
	public static final QuoteAndDocumentSynchronizer INSTANCE = new QuoteAndDocumentSynchronizer();

	private static final Logger LOGGER = LoggerFactory.getLogger(QuoteAndDocumentSynchronizer.class);

	/**
	 * Rebuilds a triple with its object reduced to a plain literal of the same lexical form,
	 * dropping any datatype or language tag. restoreLineItems maps base amounts through it before
	 * counting them, so "5" typed as decimal and "5" typed as string collapse into one set element
	 * and count as a single value. The object must be a literal.
	 */
	private static final Map1<Triple, Triple> DROP_OBJ_DATATYPE = new Map1<Triple, Triple>() {
		@Override
		public Triple map1(Triple t) {
			return Triple.create(t.getSubject(), t.getPredicate(), NodeFactory.createLiteral(t.getObject().getLiteralLexicalForm()));
		}
	};

	/**
	 * Match patterns whose null slots act as wildcards. The notify methods test each incoming
	 * triple against them, and one triple may satisfy several.
	 */
	private static final Triple PATTERN_TYPE_IHPI = Triple.createMatch(null, RDF.Nodes.type, Application.Nodes.ItemHeaderPriceItem);
	private static final Triple PATTERN_IHPI_DISCOUNT = Triple.createMatch(null, Application.Nodes.itemHeaderDiscount, null);
	private static final Triple PATTERN_IHPI_QTY = Triple.createMatch(null, Application.Nodes.itemHeaderQuantity, null);
	private static final Triple PATTERN_IHPI_HAS_PIT = Triple.createMatch(null, Application.Nodes.hasPriceItemType, null);

	private static final Triple PATTERN_INCLUDES_DHPI = Triple.createMatch(null, Application.Nodes.includesDocumentHeaderPriceItem, null);
	private static final Triple PATTERN_INCLUDES_IHPI = Triple.createMatch(null, Application.Nodes.includesItemHeaderPriceItem, null);

	private static final Triple PATTERN_INCLUDES_PRICE_ITEM = Triple.createMatch(null, Application.Nodes.includesPriceItem, null);
	private static final Triple PATTERN_PI_ITEM_BASE_AMOUNT = Triple.createMatch(null, Application.Nodes.priceItemBaseAmount, null);

	private static final Triple PATTERN_QUOTE = Triple.createMatch(null, RDF.Nodes.type, Application.Nodes.Quote);
	private static final Triple PATTERN_HAS_TARGET_CURRENCY = Triple.createMatch(null, Application.Nodes.hasTargetCurrency, null);
	private static final Triple PATTERN_HAS_SALES_DOC_STATUS = Triple.createMatch(null, Application.Nodes.hasSalesDocumentStatus, null);

	private static final Triple PATTERN_SALES_ITEM_HAS_UOM = Triple.createMatch(null, Application.Nodes.hasUnitofMeasure, null);
	private static final Triple PATTERN_SALES_ITEM_INDEX = Triple.createMatch(null, Application.Nodes.salesItemIndex, null);
	private static final Triple PATTERN_SALES_ITEM_IS_PRODUCT = Triple.createMatch(null, Application.Nodes.isProduct, null);
	private static final Triple PATTERN_SALES_ITEM_OPTIONAL = Triple.createMatch(null, Application.Nodes.salesItemOptional, null);
	private static final Triple PATTERN_SALES_ITEM_POSITION = Triple.createMatch(null, Application.Nodes.salesItemPosition, null);

	/**
	 * Selects sales items linked to the bound ?quote by one direct salesItemIncludedBy step, each
	 * with its item header price item, position, product ERP id and quantity cast to xsd:decimal.
	 * A missing salesItemOptional makes ?optional true. ?conf and ?kb stay unbound unless the item
	 * has a config item typed by a KnowledgeBase. Items without a product ERP id or header
	 * quantity are left out, and rows come in ascending ?pos order. ?quote is never bound inside
	 * the query, so it must be supplied as an initial binding.
	 */
	private static final String SPARQL_TOP_LEVEL_ITEMS = new StringBuilder()
	.append("SELECT DISTINCT ?salesItem ?hpi ?pos ?productIdERP (xsd:decimal(?qty) AS ?quantity) ?optional ?conf ?kb ")
	.append("WHERE { ")
	.append("?salesItem <").append(Application.salesItemIndex.getURI()).append("> ?pos . ")
	.append("?salesItem <").append(Application.salesItemIncludedBy.getURI()).append("> ?quote . ")
	.append("?salesItem <").append(Application.includesItemHeaderPriceItem.getURI()).append("> ?hpi . ")
	.append("?hpi <").append(Application.itemHeaderQuantity.getURI()).append("> ?qty . ")
	.append("OPTIONAL { ")
	.append("?salesItem <").append(Application.salesItemOptional.getURI()).append("> ?salesItemOptional . ")
	.append("} ")
	.append("BIND ( IF (BOUND(?salesItemOptional), ?salesItemOptional, true) AS ?optional ) . ")
	.append("?salesItem <").append(Application.isProduct.getURI()).append("> ?prod . ")
	.append("?prod <").append(Application.objectERPId.getURI()).append("> ?productIdERP")
	.append(" OPTIONAL { ")
	.append("?salesItem <").append(Application.includesConfigItem.getURI()).append("> ?conf . ")
	.append("  ?conf a ?kb . ")
	.append("  ?kb a <").append(Application.KnowledgeBase.getURI()).append("> . ")
	.append("} ")
	.append("} ORDER BY ?pos").toString();

	/**
	 * Same shape as the top-level query, but it follows salesItemIncludedBy one or more times, so
	 * nested items at any depth are returned, and it doesn't require a product. restoreLineItems
	 * uses it to reapply optional flags, quantities and condition values to every item.
	 */
	private static final String SPARQL_ITEMS = new StringBuilder()
	.append("SELECT DISTINCT ?salesItem ?hpi ?pos (xsd:decimal(?qty) AS ?quantity) ?optional ")
	.append("WHERE { ")
	.append("?salesItem <").append(Application.salesItemIndex.getURI()).append("> ?pos . ")
	.append("?salesItem <").append(Application.salesItemIncludedBy.getURI()).append(">+ ?quote . ")
	.append("?salesItem <").append(Application.includesItemHeaderPriceItem.getURI()).append("> ?hpi . ")
	.append("?hpi <").append(Application.itemHeaderQuantity.getURI()).append("> ?qty . ")
	.append("OPTIONAL { ")
	.append("?salesItem <").append(Application.salesItemOptional.getURI()).append("> ?salesItemOptional . ")
	.append("} ")
	.append("BIND ( IF (BOUND(?salesItemOptional), ?salesItemOptional, true) AS ?optional ) . ")
	.append("} ORDER BY ?pos").toString();

	/**
	 * Returns the external id of each Currency that the bound ?quote targets;
	 * createOrRestoreDocument requires exactly one row.
	 */
	private static final String SPARQL_QUOTE_CURRENCY = new StringBuilder()
	.append("SELECT DISTINCT ?val WHERE { ")
	.append("?curr <").append(RDF.type.getURI()).append("> <").append(Application.Currency.getURI()).append("> . ")
	.append("?quote <").append(Application.hasTargetCurrency.getURI()).append("> ?curr . ")
	.append("?curr <").append(Platform.objectExternalId.getURI()).append("> ?val . ")
	.append("}").toString();

	/**
	 * Reads the condition type mapped to the itemHeaderDiscount property itself, so the discount
	 * mapping is a statement about the property, not about any quote.
	 */
	private static final String SPARQL_DISCOUNT_COND_TYPE = new StringBuilder()
	.append("SELECT DISTINCT ?val WHERE { ")
	.append("<").append(Application.itemHeaderDiscount.getURI()).append("> <").append(SSCVocabulary.mapToConditionType.getURI()).append("> ?val . ")
	.append("}").toString();

	/**
	 * Lists every ApplicationField with its name and a SPARQL query string. Each stored query is
	 * later run with ?quote bound and must project a ?val variable.
	 */
	private static final String SPARQL_APPLICATION_FIELDS = new StringBuilder()
	.append("SELECT DISTINCT ?").append(VAR_APPLICATION_FIELD_NAME).append(" ?").append(VAR_VALUE_QUERY).append(" ")
	.append("WHERE {")
	.append(" ?fa a <").append(SSCVocabulary.ApplicationField.getURI()).append("> .")
	.append(" ?fa <").append(SSCVocabulary.applicationFieldName.getURI()).append("> ?").append(VAR_APPLICATION_FIELD_NAME).append(" .")
	.append(" ?fa <").append(SSCVocabulary.valueQuery.getURI()).append("> ?").append(VAR_VALUE_QUERY).append(" .")
	.append(" }").toString();

	/**
	 * Returns null when the mapping yields zero rows or more than one. That turns off discount
	 * handling and the discount branch of base amount changes. The query runs on each call, so a
	 * change to the mapping in the root model takes effect at the next discount or base amount
	 * triple.
	 */
	private static String getCondTypeForItemDiscount(PlatformContext ctx) {
		List<Map<String, RDFNode>> condTypeNames = POC.execQuery(Utils.getRootModel(ctx), SPARQL_DISCOUNT_COND_TYPE);
		if (condTypeNames.size() != 1) {
			return null;
		}
		String condTypeName = condTypeNames.get(0).get("val").asLiteral().getLexicalForm();
		LOGGER.trace("line item discount mapped to condition type {}", condTypeName);
		return condTypeName;
	}

	/**
	 * Maps the optional literal to a multiplicity: a lexical form that Boolean.valueOf reads as
	 * true (case-insensitive "true") gives 1, and anything else, including "false" or "1", gives
	 * 0. notifyAddTripleToSSCGraph writes the reverse, true for any non-zero multiplicity, so a
	 * round trip keeps the value. A mismatched document id or an unknown item is ignored, and
	 * every exception is logged rather than thrown.
	 */
	private void changeItemMultiplicity(GraphSSC graphSSC, String docId, String itemId, Node optional) {
		try {
			if (!Objects.equals(docId, graphSSC.getDocumentId())) {
				LOGGER.warn("got document id {} but expected {}", docId, graphSSC.getDocumentId());
				return;
			}

			if (!graphSSC.hasSPCItem(itemId)) {
				return;
			}

			String literalLexicalForm = optional.getLiteralLexicalForm();
			boolean isOptional = !Boolean.valueOf(literalLexicalForm);
			BigDecimal multiplicity = isOptional ? BigDecimal.ZERO : BigDecimal.ONE;
			ISPCItem item = graphSSC.getSPCItem(itemId);
			item.setMultiplicity(multiplicity);
			// Invalidation targets the item header price item of the item's top-level ancestor,
			// not one of the item's own, so changing a nested item also invalidates its top-level
			// item.
			String rootItemId = SSCUtil.getRootItem(item).getItemId();
			graphSSC.invalidateItemHPI(rootItemId);
		} catch (Exception e) {
			LOGGER.error("unable to change multiplicity", e);
		}
	}

	/**
	 * Returns without action when no quote is known. With a document already connected, it only
	 * runs restoreLineItems. Without a pricing procedure on the quote, it restores each ConfigItem
	 * of the root model on its own and creates no document. Otherwise, in order, it builds the
	 * document header, creates the document, swaps in its header price item, blacklists the
	 * handled core triples, restores line items, registers the header and index graphs and updates
	 * the dataset filter.
	 */
	private void createOrRestoreDocument(PlatformContext ctx, GraphSSC graphSSC, Graph transactionalGraph) {
		Node quote = graphSSC.getQuote();
		if (quote == null) {
			return;
		}
		String quoteUri = quote.getURI();
		boolean alreadyConnected = graphSSC.hasSPCDocument();
		if (alreadyConnected) {
			LOGGER.trace("quote {} already connected to document {}", quote, graphSSC.getDocumentId());
			restoreLineItems(ctx, quote, graphSSC, transactionalGraph);
			return;
		}

		OntModel rootModel = Utils.getRootModel(ctx);
		// Iterators.getOnlyElement yields null when there is no statement but throws
		// IllegalArgumentException for two or more. This call sits outside the try block, so that
		// exception reaches the caller.
		Statement ppStmt = Iterators.getOnlyElement(rootModel.listStatements(ResourceFactory.createResource(quoteUri), SSCVocabulary.hasPricingProcedure, (RDFNode) null), null);
		if (ppStmt == null) {
			LOGGER.trace("no pricing procedure associated with quote {}", quote);
			// Every ConfigItem in the root model is restored, not only those belonging to this
			// quote.
			Set<Resource> cfgItems = rootModel.listStatements(null, RDF.type, Application.ConfigItem).mapWith(Statement.Util.getSubject).toSet();
			for (Resource cfgItem : cfgItems) {
				graphSSC.restore(BusinessObject.create(cfgItem.getURI()));
			}
			return;
		}

		try {
			LOGGER.debug("no connected document found for quote {}", quote);

			RDFNode pricingProcedure = ppStmt.getObject();
			// This lookup is inside the try, so a second external id makes getOnlyElement throw
			// and the whole connection attempt is only logged.
			Statement ppnStmt = Iterators.getOnlyElement(rootModel.listStatements(pricingProcedure.asResource(), Platform.objectExternalId, (RDFNode) null), null);
			if (ppnStmt == null) {
				throw new IllegalStateException("no external id associated with pricing procedure " + pricingProcedure.asNode().getURI());
			}
			String pricingProcedureName = ppnStmt.getString();

			LOGGER.trace("quote pricing procedure is {}", pricingProcedureName);
			// The details are created before they are read back, and a null result aborts before
			// any document is created.
			graphSSC.createPricingProcedureDetails(pricingProcedureName);
			PricingProcedureDetails pricingProcedureDetails = graphSSC.getPricingProcedureDetails();
			if (pricingProcedureDetails == null) {
				throw new IllegalStateException("no pricing procedure details found");
			}

			// The same quote binding feeds the currency query and every application field query,
			// so each of them must refer to the quote as ?quote.
			QuerySolutionMap quoteBinding = new QuerySolutionMap();
			quoteBinding.add("quote", ResourceFactory.createResource(quoteUri));

			List<Map<String, RDFNode>> currencies = SPARQLHelper.executeSelectWithResultList(SPARQL_QUOTE_CURRENCY, rootModel, quoteBinding);
			if (currencies.size() != 1) {
				throw new IllegalStateException("expected to find 1 currency for the quote but got " + currencies.size());
			}
			String currency = currencies.get(0).get("val").asLiteral().getLexicalForm();

			// The header values are set here, and the single currency found serves as both
			// document and local currency. The document id is the fragmentOf result of the quote
			// node in upper case, the same conversion onAddIsProduct applies to sales items for
			// item ids.
			IDocument docData = new DocumentData();
			docData.setApplication("V");
			docData.setUsage("A");
			docData.setPricingProcedure(pricingProcedureName);
			docData.setDocumentCurrencyUnit(currency);
			docData.setLocalCurrencyUnit(currency);
			docData.setDocumentId(fragmentOf(quote).toUpperCase());

			// Builds name-to-query pairs from the root model; if two rows share a field name, the
			// later row's query replaces the earlier one.
			Map<String, String> appFldQueries = new HashMap<String, String>();
			List<Map<String, RDFNode>> appFlds = POC.execQuery(rootModel, SPARQL_APPLICATION_FIELDS);
			for (Map<String, RDFNode> appFld : appFlds) {
				String attributeName = appFld.get(VAR_APPLICATION_FIELD_NAME).asLiteral().getString();
				String valueQuery = appFld.get(VAR_VALUE_QUERY).asLiteral().getString();
				appFldQueries.put(attributeName, valueQuery);
			}

			// Only header fields of the pricing procedure that have a stored query are bound. Each
			// result row contributes the lexical form of its ?val. Zero rows add no attribute, a
			// single-valued field with two or more rows is skipped entirely, and a multi-valued
			// field receives every value in row order. For example, a single-valued field whose
			// query returns two rows gets no attribute, and an error is logged.
			for (IApplicationField headerAppFld : pricingProcedureDetails.headerFields) {
				String appFldName = headerAppFld.getName();
				if (appFldQueries.containsKey(appFldName)) {
					List<Map<String, RDFNode>> queryRes = SPARQLHelper.executeSelectWithResultList(appFldQueries.get(appFldName), rootModel, quoteBinding);
					String[] binding = FluentIterable.from(queryRes).transform(new Function<Map<String, RDFNode>, String>() {
						@Override
						public String apply(Map<String, RDFNode> input) {
							return input.get("val").asLiteral().getLexicalForm();
						}
					}).toArray(String.class);
					if (!headerAppFld.isMultiValued() && binding.length > 1) {
						LOGGER.error("not binding header attribute {} since it is not multivalued but multiple bindings were found - {}", appFldName, binding);
						continue;
					}
					for (String attrVal : binding) {
						docData.addAttribute(appFldName, attrVal);
					}
					LOGGER.debug("setting value of header attribute {} to {}", appFldName, binding);
				} else {
					LOGGER.debug("no binding found for header attribute {}", appFldName);
				}
			}

			// This attribute is added unconditionally, after the mapped header fields.
			docData.addAttribute("PRSFD", "X");

			// The document id is read back from graphSSC after creation. It is used to build the
			// SSC document header price item node that replaces the quote's current one.
			graphSSC.createDocument(docData);
			String docId = graphSSC.getDocumentId();
			Node docHPI = SSCNodeConversions.makeDocHPINode(docId);
			replaceDHPI(quote, transactionalGraph, docHPI);

			// put the core triples of the document header price item on the dataset blacklist
			Multimap<Node, Node> dhpi2individual = LinkedListMultimap.create();
			dhpi2individual.put(Application.Nodes.DocumentHeaderPriceItem, docHPI);
			List<Triple> matched = SSCUtil.getHandledTriples(Utils.getCoreGraph(ctx), dhpi2individual).toList();
			// After the triples go on the blacklist, they are announced as deleted with graphSSC
			// as the source, so listeners see these core triples as removed.
			if (!matched.isEmpty()) {
				if (LOGGER.isTraceEnabled()) {
					LOGGER.trace("adding these triples to filter:\n{}", Utils.toSortedMultilineString(matched));
				}
				Graph blacklist = Utils.getDatasetBlacklist(ctx);
				GraphUtil.add(blacklist, matched);
				Utils.getEventManager(ctx).notifyDeleteGraph(graphSSC, blacklist);
			}

			LOGGER.debug("connected quote {} to new ssc document with id {}", quoteUri, docId);

			// Line items are restored before the document header and sales item index graphs are
			// registered. Both happen before the dataset filter update, which reads
			// type-to-individual pairs from the core graph afterwards.
			restoreLineItems(ctx, quote, graphSSC, transactionalGraph);

			graphSSC.addDocHPIGraph();
			graphSSC.addSalesItemIndexGraph();

			// update dataset filter
			Graph coreGraph = Utils.getCoreGraph(ctx);
			Multimap<Node, Node> type2individuals = SSCUtil.getHandledType2Individuals(coreGraph);
			updateDatasetFilter(ctx, graphSSC, type2individuals);
		} catch (Exception e) {
			LOGGER.error("unable to connect ssc to quote " + quote, e);
		}
	}

	/**
	 * The transactional graph must implement FlushableDelta, or the cast throws
	 * ClassCastException. The pretty-printed delta copies both additions and deletions into lists,
	 * so it is built only when trace logging is on.
	 */
	private void flushChangeset(Graph transactionalGraph) {
		LOGGER.debug("flushing changes to transactional graph");
		FlushableDelta flushableDelta = (FlushableDelta) transactionalGraph;

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("delta to be flushed:\n{}",
					SimpleDelta.prettyPrint(Graphs.toList(flushableDelta.getAdditions()), Graphs.toList(flushableDelta.getDeletions())));
		}

		flushableDelta.flushChangeset();
	}

	/**
	 * Reacts to triples that the SSC graph adds. For a new item header price item whose item node
	 * is a named individual in the SSC graph and which has no salesItemOptional triple in the
	 * transactional graph, it writes one from the item's multiplicity. For a product link between
	 * two SSC nodes, it copies the product's label in the current locale's language into the sales
	 * item's objectName when the sales item has none.
	 */
	public void notifyAddTripleToSSCGraph(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		if (PATTERN_TYPE_IHPI.matches(triple)) {
			Node ihpi = triple.getSubject();
			String docId = getDocumentId(ihpi);
			String itemId = getItemId(ihpi);
			// Nodes for which getItemId yields null fall through to the return without any change.
			if (itemId != null) {
				Node itemNode = makeItemNode(docId, itemId);
				if (graphSSC.contains(Triple.create(itemNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode()))) {
					if (!transactionalGraph.find(Triple.createMatch(itemNode, Application.Nodes.salesItemOptional, null)).hasNext()) {
						ISPCItem item = graphSSC.getSPCItem(itemId);
						boolean isOptional = !BigDecimal.ZERO.equals(item.getMultiplicity());
						Triple siOptionalTriple = Triple.create(itemNode, Application.Nodes.salesItemOptional, JenaUtils.asBooleanNode(isOptional));
						((GraphWithPerform) transactionalGraph).performAdd(siOptionalTriple);
						Utils.getEventManager(ctx).notifyAddTriple(graphSSC, siOptionalTriple);
					}
				}
			}
			return;
		}

		if (PATTERN_SALES_ITEM_IS_PRODUCT.matches(triple)) {
			Node salesItem = triple.getSubject();
			Node product = triple.getObject();
			if (belongsToSSC(salesItem) && belongsToSSC(product)) {
				// An existing objectName on the sales item, in any language, is left untouched.
				Set<Triple> shortTexts = transactionalGraph.find(Triple.createMatch(salesItem, Platform.Nodes.objectName, null)).toSet();
				if (!shortTexts.isEmpty()) {
					// short text was already set
					return;
				}
				// The language comes from the Spring locale bound to the current thread, and only
				// a literal label whose language tag equals it exactly is used. For example, with
				// locale "de" a label tagged "en" or an untagged label is ignored, and nothing is
				// written.
				final String language = LocaleContextHolder.getLocale().getLanguage();
				Node localizedLabel = Iterables.find(Utils.getRootModel(ctx).getGraph().find(Triple.createMatch(product, RDFS.Nodes.label, null)).mapWith(Triple.getObject).toList(), new Predicate<Node>() {
					@Override
					public boolean apply(Node input) {
						return input.isLiteral() && Objects.equals(language, input.getLiteralLanguage());
					}
				}, null);

				if (localizedLabel == null || localizedLabel.getLiteralLexicalForm() == null) {
					return;
				}

				// This is a plain add, so unlike the optional flag above, this triple goes through
				// the transactional graph's normal notification. It is stored as xsd:string
				// whatever the label's language.
				transactionalGraph.add(Triple.create(salesItem, Platform.Nodes.objectName, NodeFactory.createLiteral(localizedLabel.getLiteralLexicalForm(), XSDDatatype.XSDstring)));
			}
			return;
		}
	}

	/**
	 * Each pattern check is independent, so one triple can reach several handlers. A quote type
	 * triple records the quote, and a currency or status triple triggers document creation if none
	 * exists. Every other handler runs only once a document is connected.
	 */
	public void notifyAddTripleToTransactionalGraph(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		if (PATTERN_QUOTE.matches(triple)) {
			Node quote = triple.getSubject();
			graphSSC.setQuote(quote);
		}

		// Only these two predicates trigger document creation, and only while no document exists.
		// A currency triple that creates the document also reaches the currency branch below,
		// which sets the currency again when it belongs to the connected quote.
		if ((PATTERN_HAS_TARGET_CURRENCY.matches(triple) || PATTERN_HAS_SALES_DOC_STATUS.matches(triple)) && !graphSSC.hasSPCDocument()) {
			createOrRestoreDocument(ctx, graphSSC, transactionalGraph);
		}

		if (!graphSSC.hasSPCDocument()) {
			return;
		}

		// Only currency changes on the connected quote count, and only when the currency has
		// exactly one external id. After setDocumentCurrency, the header price item of each item
		// returned by document.getItems() is invalidated. A conversion failure is logged and skips
		// that invalidation.
		if (PATTERN_HAS_TARGET_CURRENCY.matches(triple) && Objects.equals(graphSSC.getQuote(), triple.getSubject())) {
			Node currency = triple.getObject();
			List<Node> currencyIds = Utils.getRootModel(ctx).getGraph().find(Triple.createMatch(currency, Platform.Nodes.objectExternalId, null)).mapWith(Triple.getObject).toList();
			if (currencyIds.size() == 1) {
				Node currencyId = currencyIds.get(0);
				ISPCDocument document = graphSSC.getSPCDocument();
				try {
					String currencyISO = currencyId.getLiteralLexicalForm();
					document.setDocumentCurrency(currencyISO);
					LOGGER.trace("document currency has changed - invalidating graphs");
					for (IItem item : MoreArrays.asList(document.getItems())) {
						graphSSC.invalidateItemHPI(item.getId());
					}
				} catch (CurrencyConversionException | ConversionMissingDataException e) {
					LOGGER.error("unable to change document currency to {}", currencyId);
				}
			}
		}

		// A newly added document header price item link is handed to replaceDHPI, which swaps a
		// non-SSC header for the SSC one; a link that already points at an SSC node is kept.
		if (PATTERN_INCLUDES_DHPI.matches(triple)) {
			Node quote = triple.getSubject();
			String docId = graphSSC.getDocumentId();
			if (docId != null) {
				Node docHPI = SSCNodeConversions.makeDocHPINode(docId);
				replaceDHPI(quote, transactionalGraph, docHPI);
			}
		}

		// Unit of measure triples, like position triples further down, are removed from the
		// transactional graph as soon as they are added and are not passed to the document.
		if (PATTERN_SALES_ITEM_HAS_UOM.matches(triple)) {
			transactionalGraph.delete(triple);
		}

		// The added index is removed. Any index the SSC graph already asserts for that sales item
		// is announced again, so listeners keep the SSC value.
		if (PATTERN_SALES_ITEM_INDEX.matches(triple)) {
			transactionalGraph.delete(triple);
			List<Triple> existingAssertions = graphSSC.find(Triple.createMatch(triple.getSubject(), triple.getPredicate(), null)).toList();
			if (!existingAssertions.isEmpty()) {
				Utils.getEventManager(ctx).notifyAddList(graphSSC, existingAssertions);
			}
		}

		if (PATTERN_SALES_ITEM_IS_PRODUCT.matches(triple)) {
			onAddIsProduct(ctx, triple, graphSSC, transactionalGraph);
		}

		if (PATTERN_SALES_ITEM_OPTIONAL.matches(triple)) {
			onAddSalesItemOptional(ctx, triple, graphSSC);
		}

		if (PATTERN_SALES_ITEM_POSITION.matches(triple)) {
			transactionalGraph.delete(triple);
		}

		if (PATTERN_IHPI_DISCOUNT.matches(triple)) {
			onAddItemHeaderDiscount(ctx, triple, graphSSC, transactionalGraph);
		}

		if (PATTERN_IHPI_QTY.matches(triple)) {
			onAddItemHeaderQuantity(ctx, triple, graphSSC, transactionalGraph, true);
		}

		if (PATTERN_IHPI_HAS_PIT.matches(triple)) {
			onAddHasPriceItemType(triple, graphSSC, transactionalGraph);
		}

		// A price item link is dropped when the SSC graph already links the same subject and
		// object through includesPricingCondition, so the same item is not represented twice.
		if (PATTERN_INCLUDES_PRICE_ITEM.matches(triple)) {
			if (graphSSC.contains(triple.getSubject(), SSCVocabulary.Nodes.includesPricingCondition, triple.getObject())) {
				// the ssc graph already includes this price item as a pricing condition
				transactionalGraph.delete(triple);
			}
		}

		if (PATTERN_PI_ITEM_BASE_AMOUNT.matches(triple)) {
			onAddPriceItemBaseAmount(ctx, triple, graphSSC, transactionalGraph);
		}
	}

	/**
	 * Removals from the SSC graph need no handling.
	 */
	public void notifyDeleteTripleFromSSCGraph(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
	}

	/**
	 * Removing a quote's type marks graphSSC for deletion when it is the connected quote. If no
	 * quote was recorded yet, the removed one is adopted first, so it is then marked as well.
	 */
	public void notifyDeleteTripleFromTransactionalGraph(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		if (PATTERN_QUOTE.matches(triple)) {
			Node quote = triple.getSubject();
			if (graphSSC.getQuote() == null) {
				graphSSC.setQuote(quote);
			}
			if (Objects.equals(quote, graphSSC.getQuote())) {
				graphSSC.markForDeletion();
			}
			return;
		}

		// Removing a sales item's header price item link does three things in order: it removes
		// that item from the engine document, drops the SSC graphs for the sales item and its
		// header price item, and invalidates the document header graph. A link whose object yields
		// no document or item id, or whose item the document lacks, is ignored. If spcRemoveItems
		// throws IpcCommandException, the graphs are kept and the error is logged.
		if (PATTERN_INCLUDES_IHPI.matches(triple)) {
			Node salesItem = triple.getSubject();
			Node itemHPI = triple.getObject();

			String docId = getDocumentId(itemHPI);
			String itemId = getItemId(itemHPI);
			try {
				if (docId != null && itemId != null && graphSSC.hasSPCItem(itemId)) {
					graphSSC.getConfigSession().spcRemoveItems(docId, new String[] { itemId });
					graphSSC.removeGraph(salesItem);
					graphSSC.removeGraph(makeItemHPINode(docId, itemId));
					graphSSC.invalidateDocHPIGraph();
				}
			} catch (IpcCommandException e) {
				LOGGER.error("unable to remove item hpi {}", itemHPI);
			}
		}
	}

	/**
	 * Returns early unless the price item type belongs to SSC and maps to a condition type name.
	 * Among the collected triples, the subject of the includesPriceItem link is the enclosing
	 * header price item, and its ids choose the level. With an item id, the condition is added to
	 * that engine item; with only a document id, it becomes a header condition; with no document
	 * id, nothing changes.
	 */
	private void onAddHasPriceItemType(Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		Node priceItem = triple.getSubject();
		Node priceItemType = triple.getObject();
		if (!belongsToSSC(priceItemType)) {
			return;
		}

		// All triples of the price item are removed at once, but only when its document is known.
		// The price item is re-expressed as an engine pricing condition, and its fields are read
		// from the removed triples.
		List<Triple> oldTriples = Graphs.findAll(transactionalGraph, priceItem).toList();

		FluentIterable<Triple> triples = FluentIterable.from(oldTriples);

		// map price item type to pricing condition

		String condTypeName = SSCNodeConversions.getConditionTypeName(priceItemType);
		if (condTypeName == null) {
			return;
		}
		LOGGER.debug("Price item type of price item {} maps to pricing condition type {}", priceItem, condTypeName);

		// check if price item is assigned to header/item headerpriceitem

		Predicate<Triple> predIsIncludesPriceItem = Predicates.compose(Predicates.equalTo(Application.Nodes.includesPriceItem), PlatformFunctions.getTriplePredicate);
		Predicate<Triple> predIsPriceItemBaseAmount = Predicates.compose(Predicates.equalTo(Application.Nodes.priceItemBaseAmount), PlatformFunctions.getTriplePredicate);

		Optional<Triple> includesPITriple = triples.firstMatch(predIsIncludesPriceItem);
		if (includesPITriple.isPresent()) {
			Node hpi = includesPITriple.get().getSubject();

			String docId = getDocumentId(hpi);
			String itemId = getItemId(hpi);

			if (docId != null) {
				// Deletion comes before the engine calls, so the price item's triples stay removed
				// even when adding the condition fails or is refused below.
				GraphUtil.delete(transactionalGraph, oldTriples);
				if (itemId != null) {
					ISPCItem spcItem = graphSSC.getSPCItem(itemId);
					IPricingItem pricingItem = spcItem.getPricingItem();
					try {
						IPricingCondition[] added = pricingItem.addPricingCondition(condTypeName);
						// A null result, or any count other than one, aborts without setting a
						// rate.
						if (added == null || added.length != 1) {
							LOGGER.warn("expected addition of a single pricing condition but got {}", (Object) added);
							return;
						}
						IPricingCondition pricingCondition = added[0];
						// The rate is set only when the condition allows it and a base amount
						// triple was collected. The lexical form is parsed as a BigDecimal, so
						// "12.50" becomes 12.50 with scale 2, and the other three arguments of
						// changeConditionRate are passed as null.
						if (pricingCondition.getChangeOfRateAllowed()) {
							Optional<Triple> baseAmountTriple = triples.firstMatch(predIsPriceItemBaseAmount);
							if (baseAmountTriple.isPresent()) {
								BigDecimal amount = new BigDecimal(baseAmountTriple.get().getObject().getLiteral().getLexicalForm());
								pricingCondition.changeConditionRate(amount, null, null, null);
								String rootItemId = SSCUtil.getRootItem(spcItem).getItemId();
								graphSSC.invalidateItemHPI(rootItemId);
							} else {
								LOGGER.debug("no base amount found for price item {}", priceItem);
							}
						} else {
							LOGGER.debug("changing rate of pricing condition isn't allowed for condition type {}", condTypeName);
						}
					} catch (ManualChangeNotAllowedException | ConversionMissingDataException e) {
						LOGGER.error("unable to add pricing condition of type {}", condTypeName);
					}
				} else {
					ISPCDocument spcDocument = graphSSC.getSPCDocument();
					IPricingDocument pricingDocument = spcDocument.getPricingDocument();
					try {
						IHeaderCondition pricingCondition = pricingDocument.addHeaderCondition(condTypeName);
						if (pricingCondition == null) {
							LOGGER.warn("unable to add header condition of type {}", condTypeName);
						} else {
							if (pricingCondition.getChangeOfRateAllowed()) {
								Optional<Triple> baseAmountTriple = triples.firstMatch(predIsPriceItemBaseAmount);
								if (baseAmountTriple.isPresent()) {
									BigDecimal amount = new BigDecimal(baseAmountTriple.get().getObject().getLiteral().getLexicalForm());
									pricingCondition.changeConditionRate(amount, null, null, null);

									// A header condition invalidates the document header graph
									// instead of an item graph.
									graphSSC.invalidateDocHPIGraph();
								} else {
									LOGGER.debug("no base amount found for price item {}", priceItem);
								}
							} else {
								LOGGER.debug("changing rate of pricing condition isn't allowed for condition type {}", condTypeName);
							}
						}
					} catch (ManualChangeNotAllowedException | ConversionMissingDataException e) {
						LOGGER.error("unable to add header condition of type {}", condTypeName);
					}
				}
			}
		} else {
			LOGGER.warn("unable to replace price item {} since no enclosing header price item was found", priceItem);
		}
	}

	/**
	 * Handles a product being set on a sales item whose single item header price item is not yet
	 * owned by SSC. It creates a top-level engine item for the product and replaces the old header
	 * price item with the SSC one. For a configurable product, it also links the sales item to its
	 * root config item. A missing or ambiguous header price item or ERP id aborts with a warning
	 * and no change.
	 */
	private void onAddIsProduct(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		Node salesItem = triple.getSubject();
		Node product = triple.getObject();

		Graph rootGraph = Utils.getRootModel(ctx).getGraph();

		List<Node> headerPriceItems = rootGraph.find(Triple.createMatch(salesItem, Application.Nodes.includesItemHeaderPriceItem, null)).mapWith(Triple.getObject).toList();
		if (headerPriceItems.size() != 1) {
			LOGGER.warn("expected exactly one item header price item for sales item {} but got {}", salesItem, headerPriceItems);
			return;
		}
		Node ihpiOld = headerPriceItems.get(0);

		// skip if the item header price item already belongs to the ssc integration
		if (belongsToSSC(ihpiOld)) {
			LOGGER.debug("skipping product handling since item header price item is already handled by ssc integration");
			return;
		}

		Set<Node> itemHeaderQty = rootGraph.find(Triple.createMatch(ihpiOld, Application.Nodes.itemHeaderQuantity, null)).mapWith(Triple.getObject).toSet();
		// The quantity falls back to 1 unless exactly one header quantity exists, so two differing
		// values also give 1. A single "3" gives 3.
		final BigDecimal quantity = itemHeaderQty.size() == 1 ? new BigDecimal(Iterables.getOnlyElement(itemHeaderQty).getLiteralLexicalForm()) : BigDecimal.ONE;

		List<Node> productIdsECC = rootGraph.find(Triple.createMatch(product, Application.Nodes.objectERPId, null)).mapWith(Triple.getObject).toList();
		if (productIdsECC.size() != 1) {
			LOGGER.warn("expected exactly one product ecc id for product {} but got {}", product, productIdsECC);
			return;
		}
		String productERPId = Iterables.getOnlyElement(productIdsECC).getLiteralLexicalForm();

		// Only knowledge base nodes whose URI starts with the constant SSC submodel prefix count,
		// both for the used and for the default lookup.
		Filter<Node> isSscKb = new Filter<Node>() {
			@Override
			public boolean accept(Node kb) {
				return kb.isURI() && kb.getURI().startsWith("http://www.vendor.example/ssc/submodel.owl");
			}
		};

		Set<Node> usedKbs = rootGraph.find(Triple.createMatch(product, Application.Nodes.usesKnowledgeBase, null)).mapWith(Triple.getObject).filterKeep(isSscKb).toSet();
		// Several matching knowledge bases count as none, the same as an empty set.
		Node usedKb = usedKbs.size() == 1 ? Iterables.getOnlyElement(usedKbs) : null;

		// A product is configurable only if it has exactly one matching used knowledge base or,
		// failing that, exactly one matching default one; otherwise the item is created with no
		// knowledge base.
		Node sscKb;
		if (usedKb == null) {
			LOGGER.trace("no kb assigned to product {} - trying to find default kb", product);
			Set<Node> defaultKbs = rootGraph.find(Triple.createMatch(product, Application.Nodes.usesDefaultKnowledgeBase, null)).mapWith(Triple.getObject).filterKeep(isSscKb).toSet();
			sscKb = defaultKbs.size() == 1 ? Iterables.getOnlyElement(defaultKbs) : null;
			if (sscKb == null) {
				LOGGER.trace("no default kb found for {}", product);
			} else {
				LOGGER.trace("using default kb {} for {}", sscKb, product);
			}
		} else {
			sscKb = usedKb;
			LOGGER.trace("using kb {} for {}", sscKb, product);
		}

		final boolean isConfigurable = sscKb != null;
		LOGGER.debug("product {} is {}configurable", product, isConfigurable ? "" : "not ");

		Node itemHPI;
		final IConfigSession configSession = graphSSC.getConfigSession();
		final Node kbNode;
		final IKnowledgeBaseData kb;
		if (isConfigurable) {
			kbNode = sscKb;
			kb = SSCNodeConversions.getKB(kbNode);
		} else {
			kbNode = null;
			kb = null;
		}

		PricingProcedureDetails pricingProcedureDetails = graphSSC.getPricingProcedureDetails();
		final String docId = graphSSC.getDocumentId();
		// The item id is the upper-cased fragmentOf result of the sales item node, and docId comes
		// from the connected document.
		final String itemId = fragmentOf(salesItem).toUpperCase();
		ItemInfoData itemInfo = createItemInfo(pricingProcedureDetails, productERPId, kb, itemId, quantity);
		// Any exception from item creation leaves itemHPI null, which skips every graph change
		// below, so the old header price item stays in place.
		try {
			createTopLevelItem(configSession, docId, itemInfo);
			itemHPI = makeItemHPINode(docId, itemId);
		} catch (Exception e) {
			LOGGER.error("unable to create ssc item for product " + productERPId + " " + salesItem, e);
			itemHPI = null;
		}

		// The old header price item's triples are deleted before the link to the SSC node is
		// added. Both changes go through the transactional graph's normal notification.
		if (docId != null && itemId != null && itemHPI != null) {
			ExtendedIterator<Triple> triplesToRemove = Graphs.findAll(transactionalGraph, ihpiOld);
			List<Triple> triples = triplesToRemove.toList();
			LOGGER.trace("removing item header price item triples:\n{}", Utils.toSortedMultilineString(triples));
			GraphUtil.delete(transactionalGraph, triples);

			Triple[] addedTriples = { Triple.create(salesItem, Application.Nodes.includesItemHeaderPriceItem, itemHPI) };
			LOGGER.trace("adding item header price item triples:\n{}", Utils.toSortedMultilineString(Arrays.asList(addedTriples)));
			GraphUtil.add(transactionalGraph, addedTriples);

			// The item and sales item graphs are registered only after the transactional graph
			// points at the SSC header price item.
			graphSSC.addItemHPIGraph(itemId);
			graphSSC.addSalesItemGraph(salesItem, itemId);

			if (kb != null) {
				// The root config item is the single subject in the SSC graph that is typed with
				// the knowledge base and whose node yields this document and item id. Zero or
				// several such nodes leave the sales item without an includesConfigItem link.
				String configId = getConfigId(makeItemNode(docId, itemId));
				graphSSC.addConfigGraph(configId);

				final String _docId = docId;
				final String _itemId = itemId;
				Set<Node> rootConfigItem = graphSSC.find(Triple.createMatch(null, RDF.Nodes.type, kbNode)).mapWith(Triple.getSubject).filterKeep(new Filter<Node>() {
					@Override
					public boolean accept(Node n) {
						String nodeDocId = getDocumentId(n);
						String nodeItemId = getItemId(n);
						return Objects.equals(_docId, nodeDocId) && Objects.equals(_itemId, nodeItemId);
					}
				}).toSet();
				if (rootConfigItem.size() == 1) {
					transactionalGraph.add(Triple.create(salesItem, Application.Nodes.includesConfigItem, Iterables.getOnlyElement(rootConfigItem)));
				} else {
					LOGGER.warn("expected exactly one root config item but got {}", rootConfigItem);
				}
			}

			// The whole SSC graph is invalidated once, after all additions for the new item.
			graphSSC.invalidate();
		}
	}

	/**
	 * Applies an item header discount to the engine item's condition of the discount-mapped type,
	 * fetched or created through POC. Only SSC header price items with document and item ids and
	 * an existing engine item are handled, and nothing happens unless exactly one discount mapping
	 * exists.
	 */
	private void onAddItemHeaderDiscount(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		Node itemHPI = triple.getSubject();
		String docId = getDocumentId(itemHPI);
		if (docId == null) {
			return;
		}
		String itemId = getItemId(itemHPI);
		if (itemId == null) {
			return;
		}

		try {
			if (!graphSSC.hasSPCItem(itemId)) {
				return;
			}

			String condTypeName = getCondTypeForItemDiscount(ctx);
			if (condTypeName == null) {
				return;
			}

			IPricingCondition pricingCondition = POC.getOrCreatePricingCondition(graphSSC.getConfigSession(), docId, itemId, condTypeName);
			if (pricingCondition == null) {
				LOGGER.debug("condition type {} can't be mapped to a single pricing condition", condTypeName);
				// A value the engine can't hold is removed from the transactional graph, both when
				// no single condition exists and when the condition's rate can't change.
				transactionalGraph.delete(triple);
				return;
			}

			if (!pricingCondition.getChangeOfRateAllowed()) {
				LOGGER.debug("changing rate of pricing condition isn't allowed for condition type {}", condTypeName);
				transactionalGraph.delete(triple);
				return;
			}

			BigDecimal discountVal = new BigDecimal(triple.getObject().getLiteral().getLexicalForm());
			// A positive value on an 'X' condition, or a negative value on an 'A' condition, is
			// replaced by its negation, and this call sets no rate. The replacement triple goes in
			// through the graph's normal add. For example, 5 on an 'X' condition is rewritten as
			// -5.
			if (/* minus */'X' == pricingCondition.getPlusMinus() && discountVal.signum() == 1 || 'A' == pricingCondition.getPlusMinus() && discountVal.signum() == -1) {
				LOGGER.debug("negating value so sign matches pricing condition type {}", condTypeName);
				transactionalGraph.delete(triple);
				discountVal = discountVal.negate();
				transactionalGraph.add(Triple.create(triple.getSubject(), triple.getPredicate(), asDecimalNode(discountVal)));
				return;
			}

			pricingCondition.changeConditionRate(discountVal, null, null, null);

			ISPCItem spcItem = graphSSC.getSPCItem(itemId);
			String rootItemId = SSCUtil.getRootItem(spcItem).getItemId();
			graphSSC.invalidateItemHPI(rootItemId);
		} catch (NumberFormatException | ManualChangeNotAllowedException | ConversionMissingDataException e) {
			LOGGER.debug("unable to change discount", e);
		}
	}

	/**
	 * Pushes a new quantity into the engine item named by an SSC header price item. With
	 * deleteTriple set, performDelete removes the triple from the transactional graph without that
	 * graph's own listeners, and the event manager is told that graphSSC added it.
	 * restoreLineItems passes false because its triple is built in memory and was never stored.
	 */
	private void onAddItemHeaderQuantity(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph, boolean deleteTriple) {
		Node itemHeaderPriceItem = triple.getSubject();
		String docId = getDocumentId(itemHeaderPriceItem);
		if (docId == null) {
			return;
		}
		String itemId = getItemId(itemHeaderPriceItem);
		if (itemId == null) {
			return;
		}

		try {
			if (!graphSSC.hasSPCItem(itemId)) {
				return;
			}

			if (deleteTriple) {
				((GraphWithPerform) transactionalGraph).performDelete(triple);
			}
			Utils.getEventManager(ctx).notifyAddTriple(graphSSC, triple);

			ISPCItem spcItem = graphSSC.getSPCItem(itemId);
			// The quantity is parsed from the lexical form and set in the product's base unit, so
			// "3" becomes 3 of whatever unit getBaseUnit reports. The triple was already removed
			// and announced, so a parse or engine failure here is only logged.
			BigDecimal newQty = new BigDecimal(triple.getObject().getLiteralLexicalForm());
			String uom = spcItem.getProduct().getBaseUnit().getUnitName();
			spcItem.setProductQuantity(newQty, uom);
			String rootItemId = SSCUtil.getRootItem(spcItem).getItemId();
			graphSSC.invalidateItemHPI(rootItemId);
		} catch (Exception e) {
			LOGGER.error("unable to change quantity", e);
		}
	}

	/**
	 * Applies a new base amount to an engine pricing condition named by an SSC condition node,
	 * which getPricingCondition parses into document id, item id, step number and counter. An item
	 * id selects an item condition, and its absence a header condition. A condition that can't be
	 * found leaves the triple in place; once one is found, the triple is removed whether or not
	 * its rate may change.
	 */
	private void onAddPriceItemBaseAmount(PlatformContext ctx, Triple triple, GraphSSC graphSSC, Graph transactionalGraph) {
		if (!belongsToSSC(triple.getSubject())) {
			return;
		}
		Node pricingConditionNode = triple.getSubject();
		com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition pricingCondition = getPricingCondition(pricingConditionNode);
		if (pricingCondition == null) {
			return;
		}

		String docId = pricingCondition.getDocumentId();
		if (docId == null) {
			return;
		}

		String itemId = pricingCondition.getItemId();

		BigDecimal newAmount = new BigDecimal(triple.getObject().getLiteralLexicalForm());
		try {
			if (itemId != null) {
				ISPCItem item = graphSSC.getSPCItem(itemId);
				if (item == null) {
					return;
				}
				IPricingItem pricingItem = item.getPricingItem();
				if (pricingItem == null) {
					return;
				}
				// The lookup is by step number and counter, so a counter that differs from the
				// engine's misses. restoreLineItems rewrites counters before calling here for that
				// reason.
				IPricingCondition pc = pricingItem.findPricingCondition(pricingCondition.getStepNumber(), pricingCondition.getCounter());
				if (pc == null) {
					LOGGER.warn("pricing condition {} could not be found - change of base amount will be ignored", pricingConditionNode);
					return;
				}
				transactionalGraph.delete(triple);

				String conditionTypeName = pc.getConditionTypeName();
				// getCondTypeForItemDiscount may return null, which never equals a type name. The
				// value is rewritten as a discount only when exactly one subject in the SSC graph
				// includes this condition node. Otherwise it falls through and is applied as a
				// plain rate.
				if (conditionTypeName != null && conditionTypeName.equals(getCondTypeForItemDiscount(ctx))) {
					// this pricing condition should actually be treated as an item discount
					// so change discount node instead
					List<Node> itemHPIs = graphSSC.find(Triple.createMatch(null, SSCVocabulary.Nodes.includesPricingCondition, pricingConditionNode)).mapWith(Triple.getSubject).toList();
					if (itemHPIs.size() == 1) {
						Node itemHPI = itemHPIs.get(0);
						LOGGER.trace("converting price item base amount change on {} into item header discount change on {}", pricingConditionNode, itemHPI);
						List<Triple> toRemove = transactionalGraph.find(Triple.createMatch(itemHPI, Application.Nodes.itemHeaderDiscount, null)).toList();
						GraphUtil.delete(transactionalGraph, toRemove);
						// All previous discount triples of that header price item are deleted
						// before the new one is added, so the transactional graph holds one
						// discount value for it afterwards.
						transactionalGraph.add(Triple.create(itemHPI, Application.Nodes.itemHeaderDiscount, asDecimalNode(newAmount)));
						return;
					}
				}

				// When rate changes aren't allowed, the triple is already gone, so the new amount
				// is dropped.
				if (!pc.getChangeOfRateAllowed()) {
					LOGGER.debug("changing rate of {} isn't allowed", pricingConditionNode);
					return;
				}

				pc.changeConditionRate(newAmount, null, null, null);
				String rootItemId = SSCUtil.getRootItem(item).getItemId();
				graphSSC.invalidateItemHPI(rootItemId);
			} else {
				ISPCDocument spcDocument = graphSSC.getSPCDocument();
				if (spcDocument == null) {
					return;
				}
				IPricingDocument pricingDocument = spcDocument.getPricingDocument();
				if (pricingDocument == null) {
					return;
				}
				IHeaderCondition condition = pricingDocument.findHeaderCondition(pricingCondition.getStepNumber(), pricingCondition.getCounter());
				if (condition == null) {
					LOGGER.warn("header condition {} could not be found - change of base amount will be ignored", pricingConditionNode);
					return;
				}
				transactionalGraph.delete(triple);

				// Header conditions follow the same order: the triple is removed first, then the
				// rate changes only if allowed, followed by invalidation of the document header
				// graph.
				if (condition.getChangeOfRateAllowed()) {
					condition.changeConditionRate(newAmount, null, null, null);
					graphSSC.invalidateDocHPIGraph();
				} else {
					LOGGER.debug("changing rate of {} isn't allowed", pricingConditionNode);
				}
			}
		} catch (ManualChangeNotAllowedException | ConversionMissingDataException e) {
			LOGGER.debug("unable to change rate of " + pricingConditionNode, e);
		}
	}

	/**
	 * Finds the sales item's single item header price item in the root graph and forwards the new
	 * optional flag. Zero or several header price items, an id that can't be parsed, or a
	 * different document id stops it.
	 */
	private void onAddSalesItemOptional(PlatformContext ctx, Triple triple, GraphSSC graphSSC) {
		Node salesItem = triple.getSubject();
		List<Node> itemHPIs = Utils.getRootModel(ctx).getGraph().find(Triple.createMatch(salesItem, Application.Nodes.includesItemHeaderPriceItem, null)).mapWith(Triple.getObject).toList();
		if (itemHPIs.size() != 1) {
			return;
		}
		Node itemHPI = itemHPIs.get(0);
		String docId = getDocumentId(itemHPI);
		if (docId == null) {
			return;
		}

		if (!Objects.equals(docId, graphSSC.getDocumentId())) {
			LOGGER.warn("got document id {} but expected {}", docId, graphSSC.getDocumentId());
			return;
		}

		String itemId = getItemId(itemHPI);
		if (itemId == null) {
			return;
		}

		Node value = triple.getObject();
		changeItemMultiplicity(graphSSC, docId, itemId, value);
	}

	/**
	 * Acts only when the quote has exactly one document header price item link and its target is
	 * not yet owned by SSC. Every triple that Graphs.findAll returns for the old header is
	 * deleted, then one link from the quote to docHPI is added. With zero links, or two, for
	 * example an SSC link added beside another, nothing changes.
	 */
	private void replaceDHPI(Node quote, Graph transactionalGraph, Node docHPI) {
		List<Triple> docHPIs = transactionalGraph.find(Triple.createMatch(quote, Application.Nodes.includesDocumentHeaderPriceItem, null)).toList();
		if (docHPIs.size() == 1) {
			Node oldDocHPI = docHPIs.get(0).getObject();
			if (!belongsToSSC(oldDocHPI)) {
				ExtendedIterator<Triple> triplesToRemove = Graphs.findAll(transactionalGraph, oldDocHPI);
				List<Triple> triples = triplesToRemove.toList();
				LOGGER.trace("removing document header price item triples:\n{}", Utils.toSortedMultilineString(triples));
				GraphUtil.delete(transactionalGraph, triples);

				Triple[] addedTriples = { Triple.create(quote, Application.Nodes.includesDocumentHeaderPriceItem, docHPI) };
				LOGGER.trace("adding document header price item triples:\n{}", Utils.toSortedMultilineString(Arrays.asList(addedTriples)));
				GraphUtil.add(transactionalGraph, addedTriples);
			}
		}
	}

	/**
	 * Recreates the document's line items from the quote's triples when the document has none. If
	 * items already exist, it only re-announces all SSC triples, marks every calculation invalid
	 * and returns before the final flush. Otherwise it creates the top-level items and reapplies
	 * optional flags, quantities and user-justified condition values to items at every depth. It
	 * then blacklists handled core triples, registers item graphs and flushes the transactional
	 * graph once.
	 */
	private void restoreLineItems(PlatformContext ctx, Node quote, GraphSSC graphSSC, Graph transactionalGraph) {
		String docId = graphSSC.getDocumentId();
		IConfigSession configSession = graphSSC.getConfigSession();
		ISPCItem[] spcItems = graphSSC.getSPCItems();
		if (spcItems.length > 0) {
			// line items already exist
			LOGGER.trace("Notifying existence of already restored line items in document {}", docId);
			Utils.getEventManager(ctx).notifyAddIterator(graphSSC, graphSSC.find(Triple.ANY));
			Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.INVALID);
			return;
		}

		OntModel rootModel = Utils.getRootModel(ctx);
		QuerySolutionMap quoteBinding = new QuerySolutionMap();
		quoteBinding.add("quote", ResourceFactory.createResource(quote.getURI()));

		List<Map<String, RDFNode>> topLevelLineItems = SPARQLHelper.executeSelectWithResultList(SPARQL_TOP_LEVEL_ITEMS, rootModel, quoteBinding);
		PricingProcedureDetails pricingProcedureDetails = graphSSC.getPricingProcedureDetails();

		if (!topLevelLineItems.isEmpty()) {
			LOGGER.trace("restoring {} line item(s) of document {}", topLevelLineItems.size(), docId);
			// The transform is lazy, so each row is converted, including its configuration restore
			// from the database, only while the loop below iterates, interleaved with item
			// creation.
			FluentIterable<IItemInfo> itemInfos = FluentIterable.from(topLevelLineItems).transform(new Function<Map<String, RDFNode>, IItemInfo>() {
				@Override
				public IItemInfo apply(Map<String, RDFNode> input) {
					LOGGER.trace("processing:\n{}", Utils.toMultilineString(input.entrySet()));
					String productIdERP = input.get("productIdERP").asLiteral().getLexicalForm();
					Node itemHPI = input.get("hpi").asNode();
					String itemId = getItemId(itemHPI);
					BigDecimal quantity = new BigDecimal(input.get("quantity").asLiteral().getLexicalForm());
					IKnowledgeBaseData kb = null;
					RDFNode confNode = input.get("conf");
					Node conf = confNode != null ? confNode.asNode() : null;
					if (conf != null) {
						kb = getKB(conf);
					}
					ItemInfoData itemInfo = createItemInfo(pricingProcedureDetails, productIdERP, kb, itemId, quantity);
					// The position literal must parse as an int; DocumentWrapper.formatExternalId
					// turns it into the item's external id.
					int pos = Integer.valueOf(input.get("pos").asNode().getLiteralLexicalForm());
					String externalId = DocumentWrapper.formatExternalId(pos);
					itemInfo.setExternalId(externalId);

					// The configuration is recreated from its stored XML under the config id
					// derived from the config node. Missing XML or any exception is logged, and
					// the item is still created, without external configuration data.
					if (conf != null) {
						String configId = getConfigId(conf);
						try {
							Optional<String> configXML = SSCDAOManager.INSTANCE.readConfigXMLFromDB(conf, graphSSC.getDataSource());
							if (!configXML.isPresent()) {
								LOGGER.error("config xml for config {} not found", configId);
							} else {
								configSession.recreateConfigFromXml(configXML.get(), configId);
								IConfigContainer configItemInfo = configSession.getConfigItemInfo(configId);
								itemInfo.getConfigData().setExternalConfiguration(configItemInfo);
							}
						} catch (Exception e) {
							LOGGER.error("unable to restore configuration " + configId, e);
						}
					}
					return itemInfo;
				}
			});
			// restore top level line items
			List<String> restoredItems = new LinkedList<String>();
			// An item whose creation fails with PricingCommandException is skipped. The ids
			// returned for successful items are collected only for the final debug log.
			for (IItemInfo itemInfo : itemInfos) {
				try {
					List<String> itms = createTopLevelItem(configSession, docId, itemInfo);
					restoredItems.addAll(itms);
				} catch (PricingCommandException e) {
					LOGGER.warn("unable to restore line item {} of document {}", itemInfo.getId(), docId);
				}
			}
			ISPCDocument document = graphSSC.getSPCDocument();
			// This runs over the flattened item list only after all top-level items exist, so it
			// includes every item any createTopLevelItem call produced before the second query
			// matches items by id.
			for (ISPCItem item : wrap(document).getFlattenedItems()) {
				SSCUtil.fixItemId(item);
			}

			// Nested items are covered here. Items the engine doesn't hold, such as those whose
			// creation failed, are skipped.
			List<Map<String, RDFNode>> allItems = SPARQLHelper.executeSelectWithResultList(SPARQL_ITEMS, rootModel, quoteBinding);
			for (Map<String, RDFNode> lineItem : allItems) {
				Node itemHPI = lineItem.get("hpi").asNode();
				String itemId = getItemId(itemHPI);
				if (!graphSSC.hasSPCItem(itemId)) {
					continue;
				}

				// The query defaults the optional flag to true, so an item without one gets
				// multiplicity 1.
				Node optional = lineItem.get("optional").asNode();
				changeItemMultiplicity(graphSSC, docId, itemId, optional);

				// The quantity triple is synthesized here and isn't stored, hence deleteTriple is
				// false.
				Node quantity = lineItem.get("quantity").asNode();
				Triple qtyTriple = Triple.create(itemHPI, Application.Nodes.itemHeaderQuantity, quantity);
				onAddItemHeaderQuantity(ctx, qtyTriple, graphSSC, transactionalGraph, false);

				ISPCItem spcItem = graphSSC.getSPCItem(itemId);
				IPricingItem pricingItem = spcItem.getPricingItem();
				if (pricingItem == null) {
					continue;
				}

				// Engine conditions and persisted condition nodes are both converted, sorted by
				// the same ordering and grouped by step number. Within a step and condition type,
				// the k-th persisted condition can then be paired with the k-th existing one.
				// Persisted nodes that fromNode can't parse are dropped.
				FluentIterable<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> existingPcs = FluentIterable.of(pricingItem.getPricingConditions()).transform(toSlcPricingCondition);
				ImmutableList<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> sortedExistingPcs = PricingConditions.ordering.immutableSortedCopy(existingPcs);
				ImmutableListMultimap<Integer, com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> stepNo2existingPcs = Multimaps.index(sortedExistingPcs, getStepNumber);

				List<Node> persistedPcNodes = transactionalGraph.find(Triple.createMatch(itemHPI, SSCVocabulary.Nodes.includesPricingCondition, null)).mapWith(Triple.getObject).toList();
				List<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> sortedPersistedPcs = PricingConditions.ordering.immutableSortedCopy(FluentIterable.from(persistedPcNodes).transform(fromNode).filter(Predicates.notNull()));
				ImmutableListMultimap<Integer, com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> stepNo2persistedPcs = Multimaps.index(sortedPersistedPcs, getStepNumber);

				for (Map.Entry<Integer, Collection<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition>> me : stepNo2persistedPcs.asMap().entrySet()) {
					Integer stepNo = me.getKey();
					Collection<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> persistedPcsForStep = me.getValue();
					Collection<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> existingsPcsForStep = stepNo2existingPcs.get(stepNo);
					// A LinkedListMultimap copy is used because its get returns a live list:
					// conditions added to the engine below are appended to it, and later lookups
					// for the same type see them. A step the engine lacks yields empty groups, so
					// every persisted condition there needs an added one.
					LinkedListMultimap<String, com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> condType2existingPcs = LinkedListMultimap.create(Multimaps.index(existingsPcsForStep, PricingConditions.getConditionTypeName));
					ImmutableListMultimap<String, com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> condType2persistedPcs = Multimaps.index(persistedPcsForStep, PricingConditions.getConditionTypeName);

					for (com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition pc : persistedPcsForStep) {
						Node pcNode = makeItemPricingCondNode(pc);
						// Only conditions marked UserJustified with exactly one base amount, once
						// datatype differences are ignored, are restored; the others keep the
						// engine's values.
						if (!transactionalGraph.contains(pcNode, Application.Nodes.definesJustification, Application.Nodes.UserJustified)) {
							continue;
						}

						Set<Triple> baseAmounts = transactionalGraph.find(Triple.createMatch(pcNode, Application.Nodes.priceItemBaseAmount, null)).mapWith(DROP_OBJ_DATATYPE).toSet();
						if (baseAmounts.size() != 1) {
							continue;
						}

						Triple baseAmount = baseAmounts.iterator().next();
						Triple restore = baseAmount;

						String condType = pc.getConditionTypeName();
						Collection<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> existingPcsForCondType = condType2existingPcs.get(condType);
						Collection<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> persistedPcsForCondType = condType2persistedPcs.get(condType);
						int idxInPersistedPcs = Iterables.indexOf(persistedPcsForCondType, Predicates.equalTo(pc));
						// Pairing example: two persisted conditions of type T at one step sort to
						// indexes 0 and 1, but the engine holds one condition of type T. Index 0
						// pairs with it. For index 1, a condition of type T is added and appended,
						// and index 1 then pairs with the new one. If adding fails or yields none
						// of type T, the value is skipped with a warning.
						if (idxInPersistedPcs >= existingPcsForCondType.size()) {
							try {
								IPricingCondition[] createdPcs = pricingItem.addPricingCondition(condType);
								ImmutableList<com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition> createdSlcPcs = FluentIterable.of(createdPcs).transform(toSlcPricingCondition)
										.filter(Predicates.compose(Predicates.equalTo(condType), PricingConditions.getConditionTypeName)).toList();
								existingPcsForCondType.addAll(createdSlcPcs);
							} catch (ManualChangeNotAllowedException e) {
								LOGGER.debug("unable to create pricing condition for condition type {}", condType);
							}
						}
						if (idxInPersistedPcs >= existingPcsForCondType.size()) {
							// pricing condition wasn't created
							LOGGER.warn("unable to restore value of {} since no existing pricing condition could be found", pcNode);
						} else {
							com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition existingPc = Iterables.get(existingPcsForCondType, idxInPersistedPcs);
							int existingCounter = existingPc.getCounter();
							int persistedCounter = pc.getCounter();
							// When the paired engine condition has a different counter, the base
							// amount triple is rebuilt on a node with the engine's counter,
							// because onAddPriceItemBaseAmount looks conditions up by step and
							// counter. The rebuilt triple isn't in the graph, so the delete there
							// has no effect on it.
							if (existingCounter != persistedCounter) {
								// counters differ => change triple so that the correct pricing condition is updated

								PricingCondition updatedPc = new PricingCondition();
								updatedPc.setDocumentId(pc.getDocumentId());
								updatedPc.setItemId(pc.getItemId());
								updatedPc.setStepNumber(stepNo);
								updatedPc.setCounter(existingCounter);
								updatedPc.setConditionTypeName(condType);
								Node updatedPcNode = makeItemPricingCondNode(updatedPc);

								LOGGER.debug("pricing condition {} was saved with counter {} but the pricing condition which matched by index has counter {} -> restoring value to {}", pcNode, persistedCounter, existingCounter, updatedPcNode);
								restore = Triple.create(updatedPcNode, baseAmount.getPredicate(), baseAmount.getObject());
							}
							onAddPriceItemBaseAmount(ctx, restore, graphSSC, transactionalGraph);
						}
					}
				}
			}

			// add handled core triples to dataset filter
			Graph coreGraph = Utils.getCoreGraph(ctx);
			// Unlike the document creation path, which blacklists only the document header's
			// triples, this adds the handled triples of every handled type found in the core
			// graph, then announces them as deleted with graphSSC as the source.
			Multimap<Node, Node> type2individuals = SSCUtil.getHandledType2Individuals(coreGraph);
			List<Triple> matched = SSCUtil.getHandledTriples(coreGraph, type2individuals).toList();
			if (!matched.isEmpty()) {
				LOGGER.trace("adding these triples to filter:\n{}", Utils.toSortedMultilineString(matched));
				Graph blacklist = Utils.getDatasetBlacklist(ctx);
				GraphUtil.add(blacklist, matched);
				Utils.getEventManager(ctx).notifyDeleteGraph(graphSSC, blacklist);
			}
			
			// register graphs of restored top level items
			for (Map<String, RDFNode> topLevelLineItem : topLevelLineItems) {
				// Graphs are registered only for top-level items the engine holds. A configuration
				// graph is removed before it is added again, so any earlier registration is
				// replaced by one for the restored configuration.
				Node itemHPI = topLevelLineItem.get("hpi").asNode();
				String itemId = getItemId(itemHPI);
				if (!graphSSC.hasSPCItem(itemId)) {
					continue;
				}
				Node salesItem = topLevelLineItem.get("salesItem").asNode();
				graphSSC.addSalesItemGraph(salesItem, itemId);
				graphSSC.addItemHPIGraph(itemId);

				RDFNode confNode = topLevelLineItem.get("conf");
				Node conf = confNode != null ? confNode.asNode() : null;
				if (conf != null) {
					String configId = getConfigId(conf);
					graphSSC.removeConfigGraph(configId);
					graphSSC.addConfigGraph(configId);
				}
			}

			LOGGER.debug("restored line items:\n{}", Utils.toMultilineString(restoredItems));
		} else {
			LOGGER.debug("query for document line items did not return any result");
		}

		// flush once after all items were created
		flushChangeset(transactionalGraph);
	}

	/**
	 * Runs the same connect-or-restore path that a currency or status triple triggers, on demand;
	 * it does nothing without a recorded quote.
	 */
	public void triggerRestore(PlatformContext ctx, @Nonnull GraphSSC graphSSC, @Nonnull Graph transactionalGraph) {
		createOrRestoreDocument(ctx, graphSSC, transactionalGraph);
	}

	/**
	 * Uses only the deletions of the delta that graphSSC computes, the triples to restore. They
	 * are sorted by Utils.tripleOrdering, removed from the blacklist, added to the whitelist and
	 * announced as added with graphSSC as the source. An empty deletion set changes nothing, and
	 * the delta's additions are not used.
	 */
	void updateDatasetFilter(PlatformContext ctx, GraphSSC graphSSC, Multimap<Node, Node> type2individuals) {
		SimpleDelta filterDelta = graphSSC.computeFilterDelta(type2individuals);
		if (filterDelta.getDeletions().isEmpty()) {
			return;
		}

		List<Triple> toRestore = Utils.tripleOrdering.immutableSortedCopy(Graphs.toList(filterDelta.getDeletions()));
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("removing these triples from filter:\n{}", Utils.toSortedMultilineString(toRestore));
		}
		// remove restored triples from filter
		Graph blacklist = Utils.getDatasetBlacklist(ctx);
		GraphUtil.delete(blacklist, toRestore);
		// restore triples via the whitelist
		Graph whitelist = Utils.getDatasetWhitelist(ctx);
		GraphUtil.add(whitelist, toRestore);

		Utils.getEventManager(ctx).notifyAddGraph(graphSSC, filterDelta.getDeletions());
	}
}
