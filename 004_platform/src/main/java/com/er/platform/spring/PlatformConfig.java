/*
 * Wires the platform's Spring beans. A JNDI data source is looked up unless the "noDatabase"
 * profile is active, and ontology models are loaded through a location mapper and reasoned over.
 * The file also builds dataset and SQL generator factories, a commit pipeline whose event bus fans
 * changesets out to every registered context, per-user sessions and contexts, security services,
 * and scheduled Groovy tasks. Calls between @Bean methods go through the Spring configuration
 * proxy, so singleton beans are shared and "prototype" beans are rebuilt on each call. The plain
 * methods, such as analyticsModel and cacheForUserSession, build new objects each time. The one
 * piece of shared mutable state is the contexts() collection: register and deregister maintain it,
 * and the ChangesetDistributor reads it.
 */
package com.er.platform.spring;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformInitializeParameters;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.PlatformTask;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.context.DataSourceConsumerFactory;
import com.er.platform.context.DatasetManagerBuilderFactory;
import com.er.platform.context.DatasetManagerBuilderFactoryImpl;
import com.er.platform.context.DatasetManagerBuilderImpl;
import com.er.platform.context.DatasetResolver;
import com.er.platform.context.DefaultLockRegistry;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.context.LockRegistry;
import com.er.platform.context.NOPLockRegistry;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.DatasetBusinessObject;
import com.er.platform.context.dataset.DatasetBusinessType;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.builder.DatasetAttributionBuilder;
import com.er.platform.context.dataset.builder.DatasetBusinessObjectBuilder;
import com.er.platform.context.dataset.builder.DatasetBusinessTypeBuilder;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.context.dataset.sql.SQLGeneratorFactoryImpl;
import com.er.platform.context.filters.FilterFactory;
import com.er.platform.context.filters.FilterFactoryImpl;
import com.er.platform.core.Command;
import com.er.platform.core.CommandExecutor;
import com.er.platform.core.CommandExecutorImpl;
import com.er.platform.core.CommandFactory;
import com.er.platform.core.Commands;
import com.er.platform.core.InternalConstants;
import com.er.platform.core.PlatformSession;
import com.er.platform.core.SessionType;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.DbState;
import com.er.platform.db.snapshot.DBBackUpJob;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.DatasetGraphRefreshable;
import com.er.platform.external.graph.PopulateDatasetGraphCommand;
import com.er.platform.external.graph.SimpleRefreshableGraph;
import com.er.platform.external.graph.SimpleSharedGraph;
import com.er.platform.external.graph.UnclosableGraph;
import com.er.platform.internal.Changeset;
import com.er.platform.internal.Closure;
import com.er.platform.internal.Commit;
import com.er.platform.internal.CommitToBase;
import com.er.platform.internal.CommitToDatabase;
import com.er.platform.internal.CoreCommands;
import com.er.platform.internal.CoreCommandsImpl;
import com.er.platform.internal.PreCommit;
import com.er.platform.internal.SimpleCommit;
import com.er.platform.internal.event.ChangesetDistributor;
import com.er.platform.jena.sdb.IMCGraphSDB;
import com.er.platform.jena.sdb.IMCQueryEngineFactory;
import com.er.platform.jena.sdb.IMCStore;
import com.er.platform.jena.sdb.IMC_SDBConnection;
import com.er.platform.jena.ssc.ContextualGraphSSC;
import com.er.platform.jena.ssc.GraphSSCListener;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.management.PelletOptionsManagement;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.model.SemanticEntity;
import com.er.platform.security.ACLUserDetailsService;
import com.er.platform.security.ACLUserDetailsServiceImpl;
import com.er.platform.security.PermissionEvaluatorImpl;
import com.er.platform.security.PlatformUserDetails;
import com.er.platform.services.SSCService;
import com.er.platform.services.SSCServiceImpl;
import com.er.platform.sparql.db.function.library.DBBackedFunctionFactory;
import com.er.platform.sparql.db.function.library.FN_DBSequenceHANA;
import com.er.platform.sparql.db.function.library.FN_DBSequenceMSSQL;
import com.er.platform.sparql.db.function.library.FN_DBSequenceTableHANA;
import com.er.platform.sparql.db.function.library.FN_DBSequenceTableMSSQL;
import com.er.platform.sparql.function.library.FN_LeftPad;
import com.er.platform.sparql.function.library.FN_RightPad;
import com.er.platform.sparql.function.library.PS_Cos;
import com.er.platform.sparql.function.library.PS_CosToSin;
import com.er.platform.sparql.function.library.PS_Epoch2dateTime;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Throwables;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.CollectionGraph;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.sdb.SDBFactory;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.StoreDesc;
import com.hp.hpl.jena.sdb.store.LayoutType;
import com.hp.hpl.jena.sparql.function.FunctionRegistry;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.naming.NamingException;
import javax.sql.DataSource;

import net.engio.mbassy.bus.MBassador;
import net.engio.mbassy.bus.config.BusConfiguration;
import net.engio.mbassy.bus.config.Feature;
import net.engio.mbassy.bus.config.IBusConfiguration;

import org.apache.commons.lang3.tuple.Pair;
import org.mindswap.pellet.PelletOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.EnableMBeanExport;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.jndi.JndiTemplate;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scripting.groovy.GroovyScriptEvaluator;
import org.springframework.scripting.support.ResourceScriptSource;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.authentication.encoding.MessageDigestPasswordEncoder;
import org.springframework.security.authentication.encoding.ShaPasswordEncoder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.ClassUtils;

@SuppressWarnings("deprecation")
@Configuration
@EnableScheduling
@EnableMBeanExport
@Import(SSCConfig.class)
@PropertySource("classpath:/sql.properties")
public class PlatformConfig {

	private final static Logger LOGGER = LoggerFactory.getLogger(PlatformConfig.class);

	/**
	 * Root ontology of the security model. securityModel() loads it through a document manager
	 * built on the location mapper and keeps only its schema part.
	 */
	private final static String OWL_SECURITY_RULE = "http://www.inmindcomputing.com/security/security-rule.owl";

	/**
	 * Translates the platform's database type into the Jena SDB type needed to open an analytics
	 * store. It has only three entries (H2, SQL Server, and HDB mapped to SAP); for any other
	 * type, analyticsModel logs a warning and falls back to an empty model.
	 */
	private final static Map<DatabaseType, com.hp.hpl.jena.sdb.store.DatabaseType> DB_TYPE_2_SDB_TYPE;
	static {
		DB_TYPE_2_SDB_TYPE = ImmutableMap.<DatabaseType, com.hp.hpl.jena.sdb.store.DatabaseType> builder()
				.put(DatabaseType.H2, com.hp.hpl.jena.sdb.store.DatabaseType.H2)
				.put(DatabaseType.SQLSERVER, com.hp.hpl.jena.sdb.store.DatabaseType.SQLServer)
				.put(DatabaseType.HDB, com.hp.hpl.jena.sdb.store.DatabaseType.SAP)
				.build();
	}

	@Autowired
	private Environment env;

	@Autowired
	private ResourceLoader resourceLoader;

	/**
	 * Optional. When no SSCConfig bean exists, this stays null and contextCreator adds no SSC
	 * graphs to user contexts.
	 */
	@Autowired(required = false)
	private SSCConfig sscConfig;

	@Autowired
	private PlatformInitializeParameters platformInitParams;
	
	/**
	 * Optional. Without any PreCommit beans this stays null, and coreCommands substitutes
	 * Commands.NOP instead of executing a hook list.
	 */
	@Autowired(required=false)
	private List<PreCommit<Void>> preCommitHooks;

	/**
	 * Builds the user-details service on its own system session and command executor, separate
	 * from user sessions. This is needed because loading a user must work before any user is
	 * logged in, and userDetails() later calls this service to resolve the current login.
	 */
	@Bean
	public ACLUserDetailsService aclUserDetailsService() throws Exception {
		LocationMapper locationMapper = locationMapper();
		DataSource dataSource = dataSource();
		StaticSchema staticSchema = staticSchema();
		Graph userData;
		// dataSource() returns null when the "noDatabase" profile is active. The else branch then
		// backs user data with a private in-memory shared graph instead of the singleton
		// memoryBackend().
		if (dataSource != null) {
			userData = createPersistedGraph(databaseEnabled());
		} else {
			userData = new SimpleRefreshableGraph(new SimpleSharedGraph());
		}
		DatasetManagerBuilderFactory queryParamBuilderFactory = queryParamBuilderFactory();
		// This creator ignores the context id on the right of the pair and builds exactly one
		// context, on first use. Every later call, from any session, returns that same cached
		// context. The synchronized block ensures two threads racing on the first call cannot
		// build two contexts. The first caller's session supplies the env, resource loader,
		// location mapper and root ontology.
		Function<Pair<PlatformSession, String>, PlatformContext> contextCreator = new Function<Pair<PlatformSession, String>, PlatformContext>() {
			private JenaPlatformContext enrichmentContext;

			@Override
			public PlatformContext apply(Pair<PlatformSession, String> sessionAndCtxId) {
				synchronized (this) {
					if (enrichmentContext == null) {
						PlatformSession session = sessionAndCtxId.getLeft();
						JenaPlatformContext.PlatformContextBuilder ctx = JenaPlatformContext.builder();
						// The first caller's session supplies the application cache datasets. With
						// the system session built below, these are the two datasets from
						// cacheForServices.
						Set<AbstractDataset> applicationCacheDatasets = sessionAndCtxId.getLeft().getApplicationCacheDatasets();
						if (applicationCacheDatasets != null) {
							ctx = ctx.set(JenaPlatformContext.ContextKey.applicationCacheDatasets, applicationCacheDatasets);
						}
						// attributionDataset is prototype-scoped, so this context receives its own
						// dataset instance. The value is null without a database, and the key is
						// then left unset.
						AbstractDataset attributionDataset = attributionDataset();
						if (attributionDataset != null) {
							ctx = ctx.set(JenaPlatformContext.ContextKey.attributionDataset, attributionDataset);
						}
						ctx = ctx.id("acl-user-details")
								.session(session)
								.namespace(platformInitParams.namespace())
								.staticSchema(staticSchema)
								.dataSource(dataSource)
								.readAuthority(InternalConstants.ROLE_USER_AND_SCHEMA_GA)
								.writeAuthority(InternalConstants.ROLE_USER_GA)
								.env(session.get(PlatformSession.SessionKey.env).get())
								.resourceLoader(session.get(PlatformSession.SessionKey.resourceLoader).get())
								.locationMapper(session.get(PlatformSession.SessionKey.locationMapper).get())
								.rootOntologyUri(session.get(PlatformSession.SessionKey.rootOntologyUri).get())
								.coreGraph(userData)
								.datasetFactory(queryParamBuilderFactory);
						// Without a database, no SQL-backed data exists. The non-schema part of
						// the raw root ontology is therefore added as a top-level graph, so that
						// data stated in the ontology files is visible to this context.
						if (!databaseEnabled()) {
							OntDocumentManager docMgr = ContextModelFactory.createDocumentManager(
									session.get(PlatformSession.SessionKey.resourceLoader).get(),
									session.get(PlatformSession.SessionKey.locationMapper).get());
							final OntModel rawModel = ContextModelFactory.createRawModel(
									docMgr, session.get(PlatformSession.SessionKey.rootOntologyUri).get());
							final OntModel nonSchemaModel = ContextModelFactory.extractNonSchemaModel(rawModel);
							ctx = ctx.addTopLevelGraph(nonSchemaModel.getGraph());
						}
						enrichmentContext = ctx.build();
						// Registering puts the context into contexts(), so the changeset
						// distributor also delivers commits to it. Unlike contextCreator(), no
						// destruction callback is attached, so it stays registered.
						register(enrichmentContext);
					}
				}
				
				return enrichmentContext;
			}
		};
		CoreCommands coreCommands = coreCommands();
		// System session for the ACL service. Because it is wrapped with Suppliers.ofInstance
		// below, every command this service runs executes in this one session and therefore
		// reaches the single context cached above.
		PlatformSession platformSession = PlatformSession.systemSession()
				.contextCreator(contextCreator)
				.lockRegistry(lockRegistry())
				.resourceLoader(resourceLoader)
				.locationMapper(locationMapper)
				.rootOntologyUri(rootOntology())
				.applicationCacheDatasets(cacheForServices())
				.env(env)
				.dataSource(dataSource())
				.runtimeParameters(runtimeParameters())
				.build();
		CommandExecutorImpl cmdExecutor = new CommandExecutorImpl(coreCommands, Suppliers.ofInstance(platformSession));
		MessageDigestPasswordEncoder passwordEncoder = passwordEncoder();
		return new ACLUserDetailsServiceImpl(cmdExecutor, queryParamBuilderFactory, passwordEncoder);
	}

	/**
	 * Not a bean, so each call opens a new SDB store and a new JDBC connection. contextCreator
	 * calls it once per context. A store is built only when there is a data source, the database
	 * profile is on, and the database type is known. Example: under "noDatabase" the first
	 * condition fails and an empty in-memory model is returned; an H2 database maps to SDB's H2
	 * type and gets a store.
	 */
	Model analyticsModel() throws Exception {
		if (dataSource() != null && databaseEnabled() && sqlType() != null) {
			final com.hp.hpl.jena.sdb.store.DatabaseType jenaType = DB_TYPE_2_SDB_TYPE.get(sqlType());
			if (jenaType == null) {
				LOGGER.warn("Could not create analytics model: data base type {} is not supported by Jena SDB.", sqlType());
				return ModelFactory.createDefaultModel();
			}
			
			final IMCStore store = createStoreFor(jenaType);
			final Model analyticsModel = ModelFactory.createModelForGraph(new IMCGraphSDB(store));
			// The connection obtained in createSDBConnection is handed back through the store
			// right after the graph is built. The model keeps only the store reference.
			store.returnSQLConnectionToPool();
			return analyticsModel;
		} else {
			LOGGER.info("running with empty analytics model");
			return ModelFactory.createDefaultModel();
		}
	}

	/**
	 * Returns all sub-types of Platform.Cached in the reasoned static schema. The HashSet removes
	 * duplicates before the immutable copy, so list order is not defined.
	 */
	@Bean
	List<BusinessType> applicationCacheGraphTypes() {
		OntModel staticReasonedModel = staticReasonedModel();
		Set<BusinessType> attributionGraphTypes = new HashSet<>();
		attributionGraphTypes.addAll(StaticSchema.getSubTypes(staticReasonedModel, Platform.Cached));
		return ImmutableList.copyOf(attributionGraphTypes);
	}

	/**
	 * Prototype scope means every call builds a fresh dataset over the attribution and cached
	 * types plus Application.User. Iterables.getOnlyElement throws if the builder yields zero or
	 * more than one dataset. Returns null when the database is disabled, and callers check for
	 * that null.
	 */
	@Bean
	@Scope(value = "prototype")
	AbstractDataset attributionDataset() {
		if (!databaseEnabled()) {
			return null;
		} else {
			SQLGeneratorFactory sqlGeneratorFactory = sqlGeneratorFactory();
			return Iterables.getOnlyElement(new DatasetAttributionBuilder(sqlGeneratorFactory)
					.forTypes(ImmutableSet.<BusinessType> builder().addAll(attributionGraphTypes()).add(Application.User).build())
					.unclosable()
					.build(null));
		}
	}

	/**
	 * Prototype-scoped, so each caller (a context, securityModel, staticSchema) gets its own
	 * refreshable graph, whose SQL generator filters on the attribution and cached types plus
	 * Application.User. The calculation properties are handed to the graph. Returns null without a
	 * database.
	 */
	@Bean
	@Scope(value = "prototype")
	DatasetGraph attributionGraph() {
		if (!databaseEnabled()) {
			return null;
		} else {
			SQLGeneratorFactory sqlGeneratorFactory = sqlGeneratorFactory();
			final Set<Node> calculations = calculationProperties();
			final SQLGenerator sqlGenerator = sqlGeneratorFactory.typeBasedFilter(
					ImmutableSet.<BusinessType> builder().addAll(attributionGraphTypes()).add(Application.User).build());
			return new DatasetGraphRefreshable("attributionGraph", DatasetGraph.DatasetType.ATTBT, sqlGenerator, calculations, false);
		}
	}

	/**
	 * Union of the sub-types of Platform.Attribution and Platform.Cached. A type under both
	 * appears once because the set removes duplicates.
	 */
	@Bean
	List<BusinessType> attributionGraphTypes() {
		OntModel staticReasonedModel = staticReasonedModel();
		Set<BusinessType> attributionGraphTypes = new HashSet<>();
		attributionGraphTypes.addAll(StaticSchema.getSubTypes(staticReasonedModel, Platform.Attribution));
		attributionGraphTypes.addAll(StaticSchema.getSubTypes(staticReasonedModel, Platform.Cached));
		return ImmutableList.copyOf(attributionGraphTypes);
	}

	/**
	 * Cache datasets for system sessions. There are two, each built as the single dataset from its
	 * builder: one over all cached types, and one over Application.User alone. Under "noDatabase"
	 * the set is empty. Because the bean is a prototype, each system session gets new dataset
	 * instances.
	 */
	@Bean
	@Scope(value = "prototype")
	Set<AbstractDataset> cacheForServices() {
		if (!databaseEnabled()) {
			return ImmutableSet.<AbstractDataset> of();
		}
		SQLGeneratorFactory sqlGeneratorFactory = sqlGeneratorFactory();
		ImmutableSet.Builder<AbstractDataset> dsSetBuilder = ImmutableSet.builder();
		dsSetBuilder.add(Iterables.getOnlyElement(new DatasetAttributionBuilder(sqlGeneratorFactory)
				.forTypes(applicationCacheGraphTypes())
				.unclosable()
				.build(null)));
		dsSetBuilder.add(Iterables.getOnlyElement(new DatasetAttributionBuilder(sqlGeneratorFactory)
				.forTypes(Sets.newHashSet(Application.User))
				.unclosable()
				.build(null)));
		return dsSetBuilder.build();
	}

	/**
	 * Cache datasets for one logged-in user: the cached types (not refreshable), the user's own
	 * object, and all other users. It is not a bean, so each memoized user session computes its
	 * own set once.
	 */
	Set<AbstractDataset> cacheForUserSession(BusinessObject user, BusinessObject role) {
		if (!databaseEnabled()) {
			return ImmutableSet.<AbstractDataset> of();
		}
		SQLGeneratorFactory sqlGeneratorFactory = sqlGeneratorFactory();
		List<BusinessType> types = applicationCacheGraphTypes();
		ImmutableSet.Builder<AbstractDataset> dsSetBuilder = ImmutableSet.builder();
		dsSetBuilder.add(Iterables.getOnlyElement(new DatasetAttributionBuilder(sqlGeneratorFactory)
				.forTypes(types)
				.unclosable()
				.notRefreshable()
				.build(null)));
		// The user's own object is loaded as the active object via its type; extension of this
		// dataset is then turned off.
		final DatasetBusinessObject userDataset = Iterables.getOnlyElement(new DatasetBusinessObjectBuilder(
				sqlGeneratorFactory,
				ImmutableMultimap.<BusinessType, BusinessObject> builder().put(Platform.BusinessType, user).build())
						.setActiveObject()
						.unclosable()
						.build(null));
		userDataset.disallowExtension();
		dsSetBuilder.add(userDataset);
		// All other users, excluding the logged-in one, are loaded. emailDataResolver limits them
		// to ids, names, type, role, the four email flags, and the linked person's email and name.
		final DatasetBusinessType emailDataset = Iterables.getOnlyElement(new DatasetBusinessTypeBuilder(
				sqlGeneratorFactory,
				ImmutableSet.<DatasetRestriction<BusinessObject>> builder()
						.add(DatasetRestrictionFactory.createObjectRestriction(Application.User))
						.build())
								.excludeObjects(Application.User, ImmutableList.of(user))
								.unclosable()
								.build(emailDataResolver()));
		dsSetBuilder.add(emailDataset);
		return dsSetBuilder.build();
	}

	/**
	 * Collects the nodes of all sub-properties that Jena lists for the Platform.calculation
	 * datatype property in the reasoned static model. attributionGraph uses them.
	 */
	@Bean
	Set<Node> calculationProperties() {
		OntModel staticReasonedModel = staticReasonedModel();
		ImmutableSet.Builder<Node> calculations = ImmutableSet.builder();
		ExtendedIterator<? extends OntProperty> calculationProperties = staticReasonedModel.getDatatypeProperty(Platform.calculation.getUriAsString()).listSubProperties();
		while (calculationProperties.hasNext()) {
			calculations.add(calculationProperties.next().asNode());
		}
		return calculations.build();
	}

	/**
	 * userSession() returns a user-scoped proxy, so this singleton executor resolves the calling
	 * user's session each time it runs a command.
	 */
	@Bean
	public CommandExecutor commandExecutor() throws Exception {
		CoreCommands coreCommands = coreCommands();
		CloseableSupplier<PlatformSession> userSession = userSession();
		return new CommandExecutorImpl(coreCommands, userSession);
	}

	/**
	 * Prototype scope gives every session its own creator. Unlike the ACL creator, each apply call
	 * builds, registers and returns a new context for the given id. A destruction callback removes
	 * the context from contexts() again.
	 */
	@Bean
	@Scope(value = "prototype")
	Function<Pair<PlatformSession, String>, PlatformContext> contextCreator() {
		return new Function<Pair<PlatformSession, String>, PlatformContext>() {
			@Override
			public PlatformContext apply(Pair<PlatformSession, String> sessionAndCtxId) {
				final PlatformSession session = sessionAndCtxId.getLeft();
				final String contextId = sessionAndCtxId.getRight();
				LOGGER.trace("creating new user context with id {} (session={})", contextId, session);
				try {
					JenaPlatformContext.PlatformContextBuilder ctxBuilder = JenaPlatformContext.builder()
							.id(contextId)
							.session(session)
							.namespace(platformInitParams.namespace())
							.staticSchema(staticSchema())
							.env(session.get(PlatformSession.SessionKey.env).get())
							.datasetFactory(queryParamBuilderFactory())
							.resourceLoader(session.get(PlatformSession.SessionKey.resourceLoader).get())
							.locationMapper(session.get(PlatformSession.SessionKey.locationMapper).get())
							.rootOntologyUri(session.get(PlatformSession.SessionKey.rootOntologyUri).get())
							.coreGraph(createPersistedGraph(databaseEnabled()));
					if (!databaseEnabled()) {
						OntDocumentManager docMgr = ContextModelFactory.createDocumentManager(
								session.get(PlatformSession.SessionKey.resourceLoader).get(),
								session.get(PlatformSession.SessionKey.locationMapper).get());
						final OntModel rawModel = ContextModelFactory.createRawModel(
								docMgr, session.get(PlatformSession.SessionKey.rootOntologyUri).get());
						final OntModel nonSchemaModel = ContextModelFactory.extractNonSchemaModel(rawModel);
						ctxBuilder = ctxBuilder.addTopLevelGraph(nonSchemaModel.getGraph());
					}
					final DataSource dataSource = dataSource();
					// Read and write authorities come from the session, but only when SQL storage
					// is available. Without a data source, the context is built with no data
					// source or authority settings.
					if (dataSource != null && sqlType() != null) {
						ctxBuilder = ctxBuilder
								.dataSource(dataSource)
								.readAuthority(session.getReadAuthority())
								.writeAuthority(session.getWriteAuthority());
					}

					// For a user session, a small graph states that the user is active and, if
					// known, which role the user has. Example: user U with role R yields the two
					// triples (U userActive true) and (U hasRole R). A session with no user object
					// gets an empty login graph.
					SessionType sessionType = session.getSessionType();
					if (SessionType.USER.equals(sessionType)) {
						PlatformUserDetails userDetails = session.get(PlatformSession.SessionKey.userDetails).get();
						Graph loginUserGraph = new CollectionGraph();
						BusinessObject user = userDetails.getObject();
						if (user != null) {
							Node userNode = NodeFactory.createURI(user.getUriAsString());
					        loginUserGraph.add(Triple.create(
					                userNode,
					                com.er.platform.jena.vocabulary.Application.Nodes.userActive,
					                JenaUtils.asBooleanNode(true)));
							Optional<BusinessObject> userRole = session.get(PlatformSession.SessionKey.userRole);
							if (userRole.isPresent()) {
								loginUserGraph.add(Triple.create(
										userNode,
										com.er.platform.jena.vocabulary.Application.Nodes.hasRole,
										NodeFactory.createURI(userRole.get().getUriAsString())));
							}
						}
						ctxBuilder = ctxBuilder.addTopLevelGraph(loginUserGraph);
					}
					Set<AbstractDataset> applicationCacheDataset = session.getApplicationCacheDatasets();
					if (applicationCacheDataset != null) {
						ctxBuilder = ctxBuilder.set(JenaPlatformContext.ContextKey.applicationCacheDatasets, applicationCacheDataset);
					}
					// attributionDataset and attributionGraph are prototypes, so each context gets
					// its own instances. Each is null without a database, and its key is then left
					// unset.
					AbstractDataset attributionDataset = attributionDataset();
					if (attributionDataset != null) {
						ctxBuilder = ctxBuilder.set(JenaPlatformContext.ContextKey.attributionDataset, attributionDataset);
					}
					final DatasetGraph attributionGraph = attributionGraph();
					if (attributionGraph != null) {
						ctxBuilder = ctxBuilder.set(JenaPlatformContext.ContextKey.attributionGraph, attributionGraph);
					}
					// analyticsModel builds a new model per context. securityModel is a singleton
					// bean, so every context shares the same static security model.
					ctxBuilder = ctxBuilder
							.set(JenaPlatformContext.ContextKey.analyticsModel, analyticsModel())
							.set(JenaPlatformContext.ContextKey.staticSecurityModel, securityModel());
					// The shared SSC graph becomes both base data and a top-level graph for every
					// context. Each context gets its own mutable ContextualGraphSSC, also stored
					// under sscGraph and appended to the contextualGraphs list.
					if (sscConfig != null && sscConfig.graphSSCShared() != null) {
						final ContextualGraphSSC graphSSC = new ContextualGraphSSC();
						ctxBuilder = ctxBuilder
								.addBaseDataGraph(sscConfig.graphSSCShared())
								.addMutableTopLevelGraph(graphSSC)
								.set(JenaPlatformContext.ContextKey.sscGraph, graphSSC)
								.set(JenaPlatformContext.ContextKey.sscObjectMapper, sscConfig.sscObjectMapper());
						// Optional.get requires the builder to already hold a contextualGraphs
						// collection; otherwise it throws IllegalStateException.
						ctxBuilder.get(JenaPlatformContext.ContextKey.contextualGraphs).get().add(graphSSC);
						ctxBuilder = ctxBuilder
								.addBaseDataGraph(sscConfig.graphSSCShared())
								.addTopLevelGraph(sscConfig.graphSSCShared());
					}
					final JenaPlatformContext context = ctxBuilder.build();
					// Connects the SSC listener to the finished context. This runs only after
					// build, once the context and its SSC graph exist.
					GraphSSCListener.connect(context);

					// Registering before returning means commits published on the event bus reach
					// this context from its first use.
					register(context);

					// Undoes the registration when the context is destroyed, so contexts() only
					// keeps contexts whose destruction callbacks have not yet run.
					context.get(JenaPlatformContext.ContextKey.destructionCallbacks).get().add(new Runnable() {
						@Override
						public void run() {
							deregister(context);
						}

						@Override
						public String toString() {
							return "deregisterContext";
						}
					});

					return context;
				} catch (Exception e) {
					// Throwables.propagate rethrows runtime exceptions and errors unchanged and
					// wraps checked ones in RuntimeException, because Function.apply cannot
					// declare checked exceptions.
					throw Throwables.propagate(e);
				}
			}
		};
	}

	/**
	 * Registry of live contexts, shared by register, deregister and the ChangesetDistributor. A
	 * ConcurrentLinkedQueue allows contexts to be added and removed from many sessions while the
	 * distributor iterates, without locking.
	 */
	@Bean
	Collection<JenaPlatformContext> contexts() {
		return new ConcurrentLinkedQueue<>();
	}

	/**
	 * Builds the commit pipeline. SimpleCommit receives the event bus that distributes changesets,
	 * the pre-commit command, and a commit strategy chosen by profile: CommitToDatabase normally,
	 * and CommitToBase under "noDatabase". Without hook beans, the pre-commit step is
	 * Commands.NOP.
	 */
	@Bean
	CoreCommands coreCommands() throws Exception {
		MBassador<Changeset> eventbus = eventbus();
		Commit commit = databaseEnabled() ? CommitToDatabase.INSTANCE : CommitToBase.INSTANCE;
		Command<Void> preCommit = preCommitHooks == null ? Commands.NOP : Commands.executeAll(preCommitHooks);
		return new CoreCommandsImpl(new SimpleCommit(eventbus, preCommit, commit));
	}

	/**
	 * Not a bean, so every call returns a new graph. In the in-memory case the new
	 * SimpleRefreshableGraph still wraps the single memoryBackend() graph, because that call goes
	 * through the configuration proxy.
	 */
	private Graph createPersistedGraph(boolean databaseEnabled) {
		final Graph persistedGraph;
		if (databaseEnabled) {
			persistedGraph = DatasetGraphComposite.createDatasetGraphComposite();
		} else {
			persistedGraph = new SimpleRefreshableGraph(memoryBackend());
		}
		return persistedGraph;
	}

	/**
	 * Opens a JDBC connection and runs a per-database setup statement on it. The statement comes
	 * from the required property named after the lower-cased database type, for example
	 * "sqlserver.setGAP" for SQLSERVER. Its {0} placeholder is filled with Long.MAX_VALUE. A
	 * missing property makes getRequiredProperty throw IllegalStateException.
	 */
	IMC_SDBConnection createSDBConnection() throws SQLException, NamingException {
		final DataSource dataSource = dataSource();
		final Connection connection = dataSource.getConnection();
		final DatabaseType dataBaseType = DatabaseHelper.getDataBaseType(dataSource());
		if (dataBaseType == null) {
			throw new IllegalArgumentException("database type not supported");
		}
		final String db = dataBaseType.name().toLowerCase();
		// Long.MAX_VALUE is passed as a string. MessageFormat would format a Long with locale
		// grouping, "9,223,372,036,854,775,807", instead of the plain "9223372036854775807" that
		// SQL needs.
		final String setGAP = MessageFormat.format(
				this.env.getRequiredProperty(db + ".setGAP"),
				Long.toString(Long.MAX_VALUE));
		// try-with-resources closes the statement even if execute fails; the connection itself
		// stays open and is returned wrapped in IMC_SDBConnection.
		try (Statement stmt = connection.createStatement()) {
			stmt.execute(setGAP);
		}
		return new IMC_SDBConnection(connection);
	}

	/**
	 * A stock SDB store with the simple layout is built only to obtain its SQL generator and
	 * database type. These are then combined with the platform's own connection into an IMCStore.
	 */
	private IMCStore createStoreFor(com.hp.hpl.jena.sdb.store.DatabaseType jenaType) throws Exception {
		final StoreDesc storeDesc = new StoreDesc(LayoutType.LayoutSimple, jenaType);
		final IMC_SDBConnection connection = createSDBConnection();
		final Store origStore = SDBFactory.connectStore(storeDesc);
		final com.hp.hpl.jena.sdb.store.DatabaseType databaseType = origStore.getDatabaseType();
		final com.hp.hpl.jena.sdb.store.SQLGenerator sqlGenerator = origStore.getSQLGenerator();
		// touch the query engine factory so that it is initialized
		IMCQueryEngineFactory.INSTANCE.toString();
		return new IMCStore(sqlGenerator, connection, databaseType);
	}

	/**
	 * Evaluated on every call, not cached. The database is enabled whenever the "noDatabase"
	 * profile is not active.
	 */
	private boolean databaseEnabled() {
		return !env.acceptsProfiles("noDatabase");
	}

	/**
	 * Returns null under "noDatabase"; many beans test for that null to choose their in-memory
	 * variant. Otherwise it looks up java:comp/env/jdbc/DefaultDB from JNDI, which throws
	 * NamingException when the name is not bound. checkNotNull fails fast if the init parameters
	 * were not injected.
	 */
	@Bean
	DataSource dataSource() throws NamingException {
		Preconditions.checkNotNull(platformInitParams);
		if (databaseEnabled()) {
			LOGGER.info("using database backend");
			final JndiTemplate jndiTemplate = new JndiTemplate();
			return jndiTemplate.lookup("java:comp/env/jdbc/DefaultDB", DataSource.class);
		} else {
			LOGGER.info("database backend disabled");
			return null;
		}
	}

	/**
	 * The backup job is created only when a data source exists and the property
	 * com.er.platform.db.snapshot is true (default false). Otherwise the bean is null.
	 */
	@Bean
	DBBackUpJob dbBackupJob() throws Exception {
		final DataSource dataSource = dataSource();
		final Boolean snapshotsEnabled = env.getProperty("com.er.platform.db.snapshot", Boolean.class, Boolean.FALSE);
		if (dataSource != null && snapshotsEnabled) {
			LOGGER.info("started db backup job");
			return new DBBackUpJob(dataSource);
		} else {
			LOGGER.info("not starting db backup job");
			return null;
		}
	}

	/**
	 * Called from each context's destruction callback. ConcurrentLinkedQueue.remove removes one
	 * matching entry, so the changeset distributor no longer delivers to that context.
	 */
	void deregister(JenaPlatformContext ctx) {
		LOGGER.trace("deregistering context {} (session={})", Utils.getContextId(ctx), Utils.getSession(ctx));
		this.contexts().remove(ctx);
	}

	/**
	 * Restricts what the other-users dataset in cacheForUserSession loads. Every type gets the
	 * eight base attributes; Application.User additionally gets includesPerson. For that relation,
	 * the person's email, first and last name are fetched along with the eight base attributes,
	 * eleven in all. No enriched views are used.
	 */
	private DatasetResolver emailDataResolver() {
		return new DatasetResolver() {
			private final List<BusinessAttribute> basicBDA = ImmutableList.<BusinessAttribute> builder()
					.add(Platform.objectId, Platform.objectName, PlatformExt.rdfType, Application.hasRole, Application.userReceiveTeamCollaborationEmail, Application.userReceiveRoutingEmail, Application.userReceiveEmail, Application.userReceiveApprovalEmail)
					.build();

			private List<BusinessAttribute> attributeList(BusinessAttribute... attr) {
				return ImmutableList.<BusinessAttribute> builder().addAll(basicBDA).add(attr).build();
			}

			@Override
			public List<BusinessAttribute> getAttributes(BusinessType type) {
				if (Application.User.equals(type)) {
					return ImmutableList.<BusinessAttribute> builder().addAll(basicBDA).add(Application.includesPerson).build();
				} else {
					return basicBDA;
				}
			}

			@Override
			public List<String> getEnrichedViews(BusinessType type) {
				return Collections.<String> emptyList();
			}

			@Override
			public Set<BusinessAttribute> getPlatformAttributes() {
				return ImmutableSet.<BusinessAttribute> copyOf(basicBDA);
			}

			@Override
			public Map<BusinessRelationAttribute, List<BusinessAttribute>> getRelationshipAttributes(BusinessType type) {
				if (Application.User.equals(type)) {
					HashMap<BusinessRelationAttribute, List<BusinessAttribute>> hashMap = new HashMap<>();
					hashMap.put(Application.includesPerson, attributeList(Application.personEmail, Application.personFirstName, Application.personLastName));
					return hashMap;
				} else {
					return ImmutableMap.<BusinessRelationAttribute, List<BusinessAttribute>> of();
				}
			}
		};
	}

	/**
	 * The event bus supports synchronous publishing and also asynchronous handler invocation and
	 * message dispatch. Handler errors are routed to PublicationErrorLogger. The
	 * ChangesetDistributor is subscribed with the shared contexts() collection, which is how
	 * commits reach every registered context.
	 */
	@Bean
	MBassador<Changeset> eventbus() throws Exception {
		Collection<JenaPlatformContext> contexts = contexts();
		IBusConfiguration busConfiguration = new BusConfiguration()
				.addFeature(Feature.SyncPubSub.Default())
				.addFeature(Feature.AsynchronousHandlerInvocation.Default())
				.addFeature(Feature.AsynchronousMessageDispatch.Default())
				.setProperty("bus.handlers.error", new PublicationErrorLogger());
		MBassador<Changeset> eventbus = new MBassador<Changeset>(busConfiguration);
		ChangesetDistributor changesetDistributor = new ChangesetDistributor(contexts);
		eventbus.subscribe(changesetDistributor);
		return eventbus;
	}

	@Bean
	FilterFactory filterFactory() {
		return new FilterFactoryImpl();
	}

	/**
	 * FunctionRegistry.get() is Jena's global registry, so these registrations apply to every
	 * SPARQL query in the JVM. Five functions under the platform schema namespace are always
	 * registered. Only SQL Server and HANA also get the database-backed "sequence" and
	 * "sequencetable" functions bound to the data source. H2, or no database, gets neither.
	 */
	@Bean
	FunctionRegistry functionRegistry() throws Exception {
		DataSource dataSource = dataSource();
		FunctionRegistry functionRegistry = FunctionRegistry.get();

		final String platformSchema = "http://www.inmindcomputing.com/platform/platform-schema.owl#";
		functionRegistry.put(platformSchema + "leftPad", FN_LeftPad.class);
		functionRegistry.put(platformSchema + "rightPad", FN_RightPad.class);
		functionRegistry.put(platformSchema + "cos", PS_Cos.class);
		functionRegistry.put(platformSchema + "cosToSin", PS_CosToSin.class);
		functionRegistry.put(platformSchema + "epoch2dateTime", PS_Epoch2dateTime.class);

		if (dataSource != null && sqlType() != null) {
			DatabaseType sqlType = sqlType();
			switch (sqlType) {
			case SQLSERVER:
				functionRegistry.put(platformSchema + "sequence", new DBBackedFunctionFactory(FN_DBSequenceMSSQL.class, dataSource));
				functionRegistry.put(platformSchema + "sequencetable", new DBBackedFunctionFactory(FN_DBSequenceTableMSSQL.class, dataSource));
				break;
			case HDB:
				functionRegistry.put(platformSchema + "sequence", new DBBackedFunctionFactory(FN_DBSequenceHANA.class, dataSource));
				functionRegistry.put(platformSchema + "sequencetable", new DBBackedFunctionFactory(FN_DBSequenceTableHANA.class, dataSource));
				break;
			default:
				break;
			}
		}
		return functionRegistry;
	}

	/**
	 * With proxyTargetClass set, advisors are applied through class-based proxies, so beans
	 * without interfaces can also be advised.
	 */
	@Bean
	DefaultAdvisorAutoProxyCreator getDefaultAdvisorAutoProxyCreator() {
		DefaultAdvisorAutoProxyCreator bean = new DefaultAdvisorAutoProxyCreator();
		bean.setProxyTargetClass(true);
		return bean;
	}

	/**
	 * "user" scope with an interface proxy: callers hold a proxy that resolves to the current
	 * user's SSCService instance on each call.
	 */
	@Bean
	@Scope(value = "user", proxyMode = ScopedProxyMode.INTERFACES)
	SSCService getSSCService() {
		return new SSCServiceImpl();
	}

	/**
	 * Loads the location mappings from the configured URI. Entries and prefixes are copied into
	 * TreeSets only so the log lists them in sorted order; the mapper itself is returned
	 * unchanged.
	 */
	@Bean
	LocationMapper locationMapper() {
		String locationMappingUri = platformInitParams.locationMappingUri();
		LOGGER.info("using location mapping uri {} to populate location mappings", locationMappingUri);
		final LocationMapper locationMapper = ContextModelFactory.createLocationMapper(resourceLoader, locationMappingUri);
		for (String entry :  new TreeSet<>(Sets.newHashSet(locationMapper.listAltEntries()))) {
			String altEntry = locationMapper.getAltEntry(entry);
			LOGGER.info("using entry mapping {} => {}", entry, altEntry);
		}
		for (String prefix :  new TreeSet<>(Sets.newHashSet(locationMapper.listAltPrefixes()))) {
			String altPrefix = locationMapper.getAltPrefix(prefix);
			LOGGER.info("using prefix mapping {} => {}", prefix, altPrefix);
		}
		return locationMapper;
	}

	/**
	 * The "noLocking" profile swaps in the shared no-op registry; otherwise this singleton bean's
	 * DefaultLockRegistry is shared by all sessions.
	 */
	@Bean
	LockRegistry lockRegistry() {
		return this.env.acceptsProfiles("noLocking") ? NOPLockRegistry.INSTANCE : new DefaultLockRegistry();
	}

	/**
	 * Singleton in-memory graph. Every persisted graph created without a database wraps it, so all
	 * such contexts see the same data.
	 */
	@Bean
	@Deprecated
	SimpleSharedGraph memoryBackend() {
		return new SimpleSharedGraph(); 
	}

	/**
	 * SHA-256 message digest encoder, used by the ACL user details service.
	 */
	@Bean
	public MessageDigestPasswordEncoder passwordEncoder() throws Exception {
		return new ShaPasswordEncoder(256);
	}
	
	/**
	 * Global Pellet settings are applied first. Then four named options are read from the
	 * environment, and only non-empty values override them; if none are set,
	 * PelletOptions.setOptions is not called. staticReasonedModel depends on this bean, so the
	 * options are in place before reasoning starts.
	 */
	@Bean
	PelletOptionsManagement pelletOptions() {
		Utils.configurePelletOptions();
		Properties pelletOptions = new Properties();
		for (String prop : Arrays.asList("USE_CLASSIFICATION_MONITOR", "USE_TRACING", "VALIDATE_ABOX", "PRINT_ABOX")) {
			final String val = env.getProperty(prop);
			if (val != null && !val.isEmpty()) {
				pelletOptions.setProperty(prop, val);
			}
		}
		
		if (!pelletOptions.isEmpty()) {
			PelletOptions.setOptions(pelletOptions);
		}
		return new PelletOptionsManagement();
	}

	/**
	 * The user session is a scoped proxy and the command executor resolves sessions per call, so
	 * this singleton evaluates permissions for whichever user is calling.
	 */
	@Bean
	public PermissionEvaluator permissionEvaluator() throws Exception {
		CloseableSupplier<PlatformSession> userSession = userSession();
		OntModel securityModel = securityModel();
		DatasetManagerBuilderFactory queryParamBuilderFactory = queryParamBuilderFactory();
		CommandExecutor commandExecutor = commandExecutor();
		return new PermissionEvaluatorImpl(userSession, securityModel, queryParamBuilderFactory, commandExecutor);
	}

	/**
	 * Runs once, when the singleton bean is created. It queries all Application.PlatformTask
	 * objects through a fresh system session. A task is skipped with a warning if it lacks a
	 * resource, the resource does not exist, or it lacks a cron expression. Otherwise its Groovy
	 * script is scheduled on the given TaskScheduler. The returned set holds only the tasks that
	 * were scheduled successfully.
	 */
	@Bean
	Collection<BusinessObject> platformTasks(final TaskScheduler taskScheduler) throws Exception {
		Collection<BusinessObject> tasks = new HashSet<>();

		final PlatformSession systemSession = PlatformSession.systemSession()
				.contextCreator(contextCreator())
				.lockRegistry(lockRegistry())
				.resourceLoader(resourceLoader)
				.locationMapper(locationMapper())
				.rootOntologyUri(rootOntology())
				.applicationCacheDatasets(cacheForServices())
				.env(env)
				.dataSource(dataSource())
				.runtimeParameters(runtimeParameters())
				.build();
		final CommandExecutor cmdExecutor = new CommandExecutorImpl(coreCommands(), Suppliers.ofInstance(systemSession));
		final DatasetManagerBuilderFactory dsm = queryParamBuilderFactory();
		// The query runs against an attribution dataset from the dataset manager builder, which is
		// where the task objects and their data attributes are read from.
		cmdExecutor.executeQuery(new Command<Void>() {
			@Override
			public Void execute(PlatformContext ctx) throws PlatformException {
				CommandFactory cmdFactory = ctx.commandFactory();
				Collection<BusinessObject> platformTasks = cmdFactory.getObjects().businessType(Application.PlatformTask).execute();
				for (BusinessObject platformTask : platformTasks) {
					Optional<String> taskResource = getString(cmdFactory, platformTask, Application.taskResource);
					if (!taskResource.isPresent()) {
						logWarning(platformTask, Application.taskResource);
						continue;
					}
					String location = taskResource.get();
					Resource script = resourceLoader.getResource(location);
					if (!script.exists()) {
						LOGGER.warn("task resource {} for task {} does not exist", script, platformTask);
						continue;
					}
					Optional<String> cronExpression = getString(cmdFactory, platformTask, Application.cronExpression);
					if (!cronExpression.isPresent()) {
						logWarning(platformTask, Application.cronExpression);
						continue;
					}
					try {
						ClassLoader classLoader = ClassUtils.getDefaultClassLoader();
						GroovyScriptEvaluator scriptEvaluator = new GroovyScriptEvaluator(classLoader);
						// The script sees the system-session executor and the dataset manager
						// factory under these two names. Scheduled runs therefore execute with
						// system rights.
						Map<String, Object> args = new HashMap<>();
						args.put("commandExecutor", cmdExecutor);
						args.put("queryParamBuilderFactory", dsm);
						PlatformTask taskInstance = new PlatformTask(scriptEvaluator, new ResourceScriptSource(script), args);
						// CronTrigger throws IllegalArgumentException for a malformed expression.
						// The catch below logs it and continues with the next task, so one bad
						// task does not stop the others.
						CronTrigger trigger = new CronTrigger(cronExpression.get());
						taskScheduler.schedule(taskInstance, trigger);
						LOGGER.info("successfully scheduled task {}", platformTask);
						tasks.add(platformTask);
					} catch (Throwable e) {
						LOGGER.error("adding task " + platformTask + " failed", e);
					}
				}
				return null;
			}

			// Reads one data attribute of the task and converts any present value to its string
			// form. An absent value stays Optional.absent.
			Optional<String> getString(CommandFactory cmdFactory, BusinessObject platformTask, BusinessDataAttribute prop) throws PlatformException {
				return cmdFactory.getDataAttrValue().businessObject(platformTask).businessAttribute(prop).execute().transform(Functions.toStringFunction());
			}

			void logWarning(BusinessObject platformTask, SemanticEntity property) {
				LOGGER.warn("task {} is missing a value for the required property {}", platformTask, property);
			}

		}, dsm.get().attribution().build());

		return tasks;
	}

	/**
	 * Builds the dataset manager factory from the static schema. For each transient class found by
	 * Closure.calcSchemaData, it records the URI-named classes listed for it in
	 * getComplexSuperClasses, skipping blank nodes. Classes with no entry are left out. Example:
	 * transient class T with entries {A, blank node} maps to T → [A].
	 */
	@Bean
	public DatasetManagerBuilderFactory queryParamBuilderFactory() throws Exception {
		SQLGeneratorFactory sqlGeneratorFactory = sqlGeneratorFactory();
		ImmutableMap<String, Model> staticModels = staticModels();
		LocationMapper locationMapper = locationMapper();
		final OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locationMapper);
		for (Map.Entry<String, Model> me : staticModels.entrySet()) {
			// Passing true replaces any model the document manager already holds for that URI, so
			// the preloaded static models are used instead of reloading from files.
			documentManager.addModel(me.getKey(), me.getValue(), true);
		}
		final OntModel staticModel = ContextModelFactory.createRawModel(documentManager, platformInitParams.schemaUri());
		Map<BusinessType, Collection<BusinessType>> transientDomains = new HashMap<>();
		Closure.SchemaData schema = Closure.calcSchemaData(staticModel);
		Collection<Node> transientClasses = schema.getTransientClasses();
		for (Node transientClass :  transientClasses) {
			List<BusinessType> subTypes = new ArrayList<>();
			Collection<Node> subClasses = schema.getComplexSuperClasses().get(transientClass);
			if (subClasses != null) {
				for (Node subClass :  subClasses) {
					if (subClass.isURI()) {
						subTypes.add(BusinessType.create(subClass.getURI()));
					}
				}
				transientDomains.put(BusinessType.create(transientClass.getURI()), subTypes);
			}
		}
		// The raw model is closed once the transient domains have been extracted; only the
		// computed map is kept.
		staticModel.close();
		return new DatasetManagerBuilderFactoryImpl(sqlGeneratorFactory, transientDomains, databaseEnabled(), platformInitParams.datasetResolver());
	}

	/**
	 * Adds the context to the shared collection read by the ChangesetDistributor. Both this method
	 * and deregister go through contexts(), which returns the singleton queue.
	 */
	void register(JenaPlatformContext ctx) {
		LOGGER.trace("registering context {}", Utils.getContextId(ctx));
		this.contexts().add(ctx);
	}

	String rootOntology() {
		return platformInitParams.ontologyUri();
	}

	/**
	 * Each profile check toggles one runtime flag. acceptsProfiles with several names is true if
	 * any one of them is active. Example: "cloud" alone turns SPARQL debug mode off.
	 */
	@Bean
	PlatformRuntimeParameters runtimeParameters() {
		PlatformRuntimeParameters runtimeParameters = new PlatformRuntimeParameters();
		if (this.env.acceptsProfiles("monitoring", "cloud", "sparqlPerformanceTest")) {
			// disable sparql debug mode
			runtimeParameters.setSparQLDebugMode(false);
		}
		if (this.env.acceptsProfiles("noEnrichment")) {
			// disable enrichment
			runtimeParameters.setEnrichment(false);
		}
		if (this.env.acceptsProfiles("noTriggeredQueries")) {
			// disable triggered queries
			runtimeParameters.setTriggeredQueries(false);
		}
		if (this.env.acceptsProfiles("dumpCtxOnError")) {
			// dump context on error
			runtimeParameters.setDumpOnError(true);
		}
		return runtimeParameters;
	}

	/**
	 * Keeps only the schema part of the security rule ontology. With a database, a private
	 * attribution graph is attached as a sub-model and filled once through a DB reader with the
	 * user-and-schema authority. The result is returned as an unclosable copy, because every
	 * context shares this singleton.
	 */
	@Bean
	OntModel securityModel() throws Exception {
		LocationMapper locationMapper = locationMapper();
		OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locationMapper);
		final OntModel securityModel = ContextModelFactory.extractSchemaModel(ContextModelFactory.createRawModel(documentManager, OWL_SECURITY_RULE));
		final DatasetGraph attributionGraph = attributionGraph();
		if (attributionGraph != null) {
			securityModel.addSubModel(ModelFactory.createModelForGraph(attributionGraph));
			final DataSource dataSource = dataSource();
			final DbState dbReader = DataSourceConsumerFactory.createDbReader(dataSource, InternalConstants.ROLE_USER_AND_SCHEMA_GA, env);
			dbReader.execute(new PopulateDatasetGraphCommand(Lists.<DatasetGraph> newArrayList(attributionGraph)));
		}
		return ContextModelFactory.unclosableCopy(securityModel);
	}

	@Bean
	SQLGeneratorFactory sqlGeneratorFactory() {
		return new SQLGeneratorFactoryImpl();
	}

	/**
	 * Singleton, so the type is determined once. As a side effect it also stores the type in the
	 * global DatabaseHelper instance.
	 */
	@Bean
	DatabaseType sqlType() throws Exception {
		final DataSource dataSource = dataSource();
		final DatabaseType type = DatabaseHelper.getDataBaseType(dataSource);
		DatabaseHelper.getInstance().setDatabaseType(type);
		return type;
	}

	/**
	 * Loads the schema ontology and every import in its transitive closure, keying each model by
	 * its URI and wrapping its graph in UnclosableGraph. The schema itself is added last.
	 * ImmutableMap.build throws if a URI appears twice, for example if the schema URI is also
	 * listed among its imports. The document manager's cache is cleared once the models are
	 * collected.
	 */
	@Bean
	ImmutableMap<String, Model> staticModels() {
		LocationMapper locationMapper = locationMapper();
		String schemaUri = platformInitParams.schemaUri();
		final OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locationMapper);
		final OntModel ontModel = ContextModelFactory.createRawModel(documentManager, schemaUri);
		ImmutableMap.Builder<String, Model> builder = ImmutableMap.builder();
		Set<String> importedOntologyURIs = ontModel.listImportedOntologyURIs(true);
		for (String importedOntologyURI : importedOntologyURIs) {
			final Model model = documentManager.getModel(importedOntologyURI);
			final Graph uncloseableGraph = new UnclosableGraph(model.getGraph());
			builder.put(importedOntologyURI, ModelFactory.createModelForGraph(uncloseableGraph));
		}
		final Graph uncloseableGraph = new UnclosableGraph(ontModel.getGraph());
		builder.put(schemaUri, ModelFactory.createModelForGraph(uncloseableGraph));
		documentManager.clearCache();
		return builder.build();
	}

	@Bean
	@DependsOn({"pelletOptions"})
	OntModel staticReasonedModel() {
		LocationMapper locationMapper = locationMapper();
		ImmutableMap<String, Model> staticModels = staticModels();
		final OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locationMapper);
		for (Map.Entry<String, Model> me : staticModels.entrySet()) {
			documentManager.addModel(me.getKey(), me.getValue());
		}
		OntModel staticModel = ContextModelFactory.createRawModel(documentManager, null);
		for (Model sm : staticModels.values()) {
			staticModel.addSubModel(sm);
		}
		for (Iterator<String> uris = locationMapper.listAltEntries(); uris.hasNext();) {
			String uri = uris.next();
			if (uri.contains("-schema")) {
				staticModel.addSubModel(ContextModelFactory.createRawModel(documentManager, uri));
			}
		}
		return ContextModelFactory.createReasonedModel(staticModel);
	}

	/**
	 * Builds a dedicated "schema" context from which StaticSchema is derived. With a database, the
	 * context gets a DB reader, and a fresh attribution graph is filled over a short-lived
	 * connection and merged into the context's refreshable cache. The cast requires that cache to
	 * be a DatasetGraphComposite. The dataset manager builder's static schema initialisation then
	 * runs on this context.
	 */
	@Bean
	StaticSchema staticSchema() throws PlatformException, Exception {
		LocationMapper locationMapper = locationMapper();
		final JenaPlatformContext.PlatformContextBuilder ctxBuilder = JenaPlatformContext.builder()
				.id("schema")
				.resourceLoader(resourceLoader)
				.locationMapper(locationMapper)
				.rootOntologyUri(rootOntology())
				.addParameters(runtimeParameters())
				.coreGraph(createPersistedGraph(databaseEnabled()));
		final DataSource dataSource = dataSource();
		final DatasetGraph attributionGraph = attributionGraph();
		if (dataSource != null) {
			final DbState dbReader = DataSourceConsumerFactory.createDbReader(dataSource, InternalConstants.ROLE_USER_AND_SCHEMA_GA, env);
			ctxBuilder.set(PlatformSession.SessionKey.dbReader, dbReader);
		}
		final JenaPlatformContext pc = ctxBuilder.build();
		if (dataSource != null) {
			// try-with-resources closes the connection after the attribution graph is populated
			// and applied, including when either step throws.
			try (Connection con = dataSource.getConnection()) {
				final PopulateDatasetGraphCommand populateDatasetGraphCommand = new PopulateDatasetGraphCommand(Lists.<DatasetGraph> newArrayList(attributionGraph));
				populateDatasetGraphCommand.execute(Suppliers.ofInstance(con));
				((DatasetGraphComposite) Utils.getRefreshableCache(pc)).apply(attributionGraph, Graph.emptyGraph, ArrayListMultimap.<Node, Node> create(), pc);
			}
		}
		// run the static schema initialization of the dataset manager builder on the schema context
		((DatasetManagerBuilderImpl)queryParamBuilderFactory().get()).staticSchemaInit().execute(pc);
		// The context built above stays referenced by the StaticSchema and is not passed to
		// register, so changesets are never distributed to it.
		return new StaticSchema(pc);
	}

	/**
	 * User-scoped bean behind a class proxy. get() reads the Authentication from the current
	 * thread's security context on every call and throws PlatformRuntimeException if nobody is
	 * logged in. The user details and role come from the singleton ACL service.
	 */
	@Bean
	@Scope(value = "user", proxyMode = ScopedProxyMode.TARGET_CLASS)
	Supplier<Pair<PlatformUserDetails, BusinessObject>> userDetails() throws Exception {
		ACLUserDetailsService aclUserDetailsService = aclUserDetailsService();
		return new Supplier<Pair<PlatformUserDetails, BusinessObject>>() {
			@Override
			public Pair<PlatformUserDetails, BusinessObject> get() {
				Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
				if (authentication == null) {
					throw new PlatformRuntimeException("no login information available");
				}
				PlatformUserDetails userDetails = aclUserDetailsService.loadUserByUsername(authentication.getName());
				BusinessObject userRole = aclUserDetailsService.getCurrentUsersRole();
				return Pair.of(userDetails, userRole);
			}
		};
	}

	/**
	 * User-scoped, so each user gets one CloseableSupplier. Suppliers.memoize builds the session
	 * on the first get and returns the same session afterwards. That first get must run while the
	 * user is authenticated, because it calls userDetails().get().
	 */
	@Bean
	@Scope(value = "user", proxyMode = ScopedProxyMode.TARGET_CLASS)
	CloseableSupplier<PlatformSession> userSession() throws Exception {
		Supplier<PlatformSession> userSessionSupplier = Suppliers.memoize(new Supplier<PlatformSession>() {
			@Override
			public PlatformSession get() {
				try {
					// userDetails() returns the user-scoped proxy, so get() resolves the login of
					// the thread building the session.
					Pair<PlatformUserDetails, BusinessObject> userDetailsAndRole = userDetails().get();
					PlatformUserDetails userDetails = userDetailsAndRole.getLeft();
					BusinessObject userRole = userDetailsAndRole.getRight();
					// contextCreator() is a prototype, so each user session gets its own creator.
					// The session also gets cache datasets computed for this user and read/write
					// authorities taken from the user details.
					return PlatformSession.userSession()
							.contextCreator(contextCreator())
							.lockRegistry(lockRegistry())
							.resourceLoader(resourceLoader)
							.locationMapper(locationMapper())
							.rootOntologyUri(rootOntology())
							.applicationCacheDatasets(cacheForUserSession(userDetails.getObject(), userDetailsAndRole.getRight()))
							.env(env)
							.dataSource(dataSource())
							.readAuthority(userDetails.getReadAuthority())
							.writeAuthority(userDetails.getWriteAuthority())
							.set(PlatformSession.SessionKey.userDetails, userDetails)
							.set(PlatformSession.SessionKey.userRole, userRole)
							.runtimeParameters(runtimeParameters())
							.build();
				} catch (Exception e) {
					// Checked exceptions are wrapped in a RuntimeException because Supplier.get
					// cannot declare them. A failed build is not memoized, so the next get tries
					// again.
					throw Throwables.propagate(e);
				}
			}
		});
		return new CloseableSupplier<>(userSessionSupplier);
	}

}
