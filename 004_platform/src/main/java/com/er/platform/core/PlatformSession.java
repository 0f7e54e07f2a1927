/*
 * Holds one platform session: a builder checks that required settings are present, loads the root
 * ontology into raw and schema models, and, when a DataSource is given, opens database readers and
 * a writer, all kept in one typed key-value map. The session then hands out one PlatformContext
 * per scope name, creating contexts on demand through the configured creator function and counting
 * each acquisition until the matching release. Creating a new scope first evicts idle contexts and
 * enforces limits on scope count and total triples. Closing releases each context's locks, closes
 * the contexts and empties the map.
 */
package com.er.platform.core;

import static com.er.platform.context.HeterogeneousMap.key;
import static com.er.platform.context.Utils.getProcessGraph;
import static com.er.platform.context.Utils.getTopLevelGraph;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.context.DataSourceConsumerFactory;
import com.er.platform.context.HeterogeneousMap;
import com.er.platform.context.HeterogeneousMap.Key;
import com.er.platform.context.LockRegistry;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.db.DbState;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.model.BusinessObject;
import com.er.platform.security.PlatformUserDetails;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multiset;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.shared.ClosedException;
import com.hp.hpl.jena.util.LocationMapper;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;

public class PlatformSession implements AutoCloseable {

    /**
     * We want the builder to fail if a required key is not provided. Thus, we
     * store the intermediary state in an heterogeneous map to implement this
     * behaviour and delegate to it.
     */
    public static class Builder {
        /**
         * Keys build() insists on; env is not listed but is read whenever a data source is set, so
         * a builder with a DataSource and no env fails in build().
         */
        private static final ImmutableSet<Key<?>> REQUIRED = ImmutableSet.<Key<?>> of(SessionKey.sessionType,
                SessionKey.ctxCreator, SessionKey.lockRegistry, SessionKey.readAuthority, SessionKey.writeAuthority,
                SessionKey.resourceLoader, SessionKey.locationMapper, SessionKey.rootOntologyUri);

        /**
         * Collects settings until build(); the builder's setters store into it and the getter
         * reads from it.
         */
        HeterogeneousMap hm = new HeterogeneousMap();

        private Builder() {
        }

        /**
         * A null set is ignored rather than stored, so the key stays absent and
         * getApplicationCacheDatasets() on the session will throw.
         */
        public Builder applicationCacheDatasets(Set<AbstractDataset> applicationCacheDatasets) {
            if (applicationCacheDatasets != null) {
                hm.set(SessionKey.applicationCacheDatasets, applicationCacheDatasets);
            }
            return this;
        }

        public PlatformSession build() {

            // Fails with IllegalArgumentException naming the first missing required key, before
            // any ontology loading starts.
            for (Key<?> k : REQUIRED) {
                checkArgument(hm.get(k).isPresent(), "required key %s is not present", k);
            }

            ResourceLoader resourceLoader = hm.get(SessionKey.resourceLoader).get();
            LocationMapper locationMapper = hm.get(SessionKey.locationMapper).get();
            // The document manager built from the loader and mapper resolves the root ontology URI
            // into the raw model; the schema model is extracted from that raw model and wrapped by
            // unclosableCopy before being stored.
            OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader,
                    locationMapper);
            OntModel rawModel = ContextModelFactory.createRawModel(documentManager, hm.get(SessionKey.rootOntologyUri)
                    .get());
            OntModel extractedSchemaModel = ContextModelFactory.extractSchemaModel(rawModel);
            OntModel schemaModel = ContextModelFactory.unclosableCopy(extractedSchemaModel);
            hm.set(SessionKey.rawFileModel, rawModel);
            hm.set(SessionKey.schemaModel, schemaModel);

            Optional<DataSource> dataSource = hm.get(SessionKey.dataSource);

            // Database state is optional: without a data source no reader or writer keys are set,
            // and later lookups of them return absent.
            if (dataSource.isPresent()) {
                BigInteger readAuthority = hm.get(SessionKey.readAuthority).get();
                // Optional.get() throws when env was never set, so env becomes mandatory once a
                // data source is supplied.
                Environment env = hm.get(SessionKey.env).get();
                DbState dbReader = DataSourceConsumerFactory.createDbReader(dataSource.get(), readAuthority, env);
                // The masterdata reader always uses the fixed ROLE_USER_GA authority, independent
                // of the session's read authority.
                DbState dbMasterdataReader = DataSourceConsumerFactory.createDbReader(dataSource.get(),
                        InternalConstants.ROLE_USER_GA, env);
                DbState dbWriter = DataSourceConsumerFactory.createDbWriter(dataSource.get());
                hm.set(SessionKey.dbReader, dbReader);
                hm.set(SessionKey.dbMasterdataReader, dbMasterdataReader);
                hm.set(SessionKey.dbWriter, dbWriter);
            }

            // The session receives a new map built from the builder's map instead of the builder's
            // own instance.
            return new PlatformSession(new HeterogeneousMap(hm));
        }

        public Builder contextCreator(Function<Pair<PlatformSession, String>, PlatformContext> ctxCreator) {
            hm.set(SessionKey.ctxCreator, ctxCreator);
            return this;
        }

        public Builder dataSource(DataSource dataSource) {
            if (dataSource != null) {
                hm.set(SessionKey.dataSource, dataSource);
            }
            return this;
        }

        public Builder env(Environment env) {
            hm.set(SessionKey.env, env);
            return this;
        }

        public <V> Optional<V> get(Key<V> k) {
            return hm.get(k);
        }

        public Builder locationMapper(LocationMapper locationMapper) {
            hm.set(SessionKey.locationMapper, locationMapper);
            return this;
        }

        public Builder lockRegistry(LockRegistry lockRegistry) {
            hm.set(SessionKey.lockRegistry, lockRegistry);
            return this;
        }

        public Builder readAuthority(BigInteger readAuthority) {
            hm.set(SessionKey.readAuthority, readAuthority);
            return this;
        }

        public Builder resourceLoader(ResourceLoader resourceLoader) {
            hm.set(SessionKey.resourceLoader, resourceLoader);
            return this;
        }

        public Builder rootOntologyUri(String rootOntologyUri) {
            hm.set(SessionKey.rootOntologyUri, rootOntologyUri);
            return this;
        }

        public Builder runtimeParameters(PlatformRuntimeParameters runtimeParameters) {
            hm.set(SessionKey.runtimeParameters, runtimeParameters);
            return this;
        }

        /**
         * Package-private, so code outside this package sets the session type only by starting
         * from systemSession() or userSession().
         */
        Builder sessionType(SessionType sessionType) {
            hm.set(SessionKey.sessionType, sessionType);
            return this;
        }

        /**
         * Stores any key, including ones without a dedicated setter; values set here still count
         * toward the REQUIRED check.
         */
        public <V> Builder set(Key<V> k, V v) {
            hm.set(k, v);
            return this;
        }

        public Builder writeAuthority(BigInteger writeAuthority) {
            hm.set(SessionKey.writeAuthority, writeAuthority);
            return this;
        }
    }

    /**
     * Hard limits checked when a new scope is created: total top-level triples across live
     * contexts and the number of live scopes.
     */
    private static class ResourceLimits {
        private static final int MAX_TRIPLES = 750_000;
        private static final int MAX_SCOPES = 10;
    }

    /**
     * Typed keys for everything the session keeps in its map; each key pairs a name with the class
     * of its value.
     */
    public static final class SessionKey {

        public static final Key<BigInteger> readAuthority = key("readAuthority", BigInteger.class);

        public static final Key<BigInteger> writeAuthority = key("writeAuthority", BigInteger.class);

        public static final Key<LockRegistry> lockRegistry = key("lockRegistry", LockRegistry.class);

        public static final Key<Function<Pair<PlatformSession, String>, PlatformContext>> ctxCreator = key(
                "ctxCreator", HeterogeneousMap.<Function<Pair<PlatformSession, String>, PlatformContext>> uncheckedCast(Function.class));

        public static final Key<SessionType> sessionType = key("sessionType", SessionType.class);

        public static final Key<ResourceLoader> resourceLoader = key("resourceLoader", ResourceLoader.class);

        public static final Key<Set<AbstractDataset>> applicationCacheDatasets = key("applicationCacheDatasets",
                HeterogeneousMap.<Set<AbstractDataset>> uncheckedCast(Set.class));

        public static final Key<LocationMapper> locationMapper = key("locationMapper", LocationMapper.class);

        public static final Key<String> rootOntologyUri = key("rootOntologyUri", String.class);

        public static final Key<PlatformRuntimeParameters> runtimeParameters = key("runtimeParameters",
                PlatformRuntimeParameters.class);

        public static final Key<OntModel> schemaModel = key("schemaModel", OntModel.class);

        public static final Key<DbState> dbReader = key("dbReader", DbState.class);

        public static final Key<DbState> dbMasterdataReader = key("dbMasterdataReader", DbState.class);

        public static final Key<DbState> dbWriter = key("dbWriter", DbState.class);

        public static final Key<DataSource> dataSource = key("dataSource", DataSource.class);

        public static final Key<Environment> env = key("env", Environment.class);

        public static final Key<PlatformUserDetails> userDetails = key("userDetails", PlatformUserDetails.class);

        public static Key<OntModel> rawFileModel = key("rawFileModel", OntModel.class);

        public static final Key<BusinessObject> userRole = key("userRole", BusinessObject.class);
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformSession.class);
    /**
     * Scope name that cleanup tries to evict right after the default scope.
     */
    public static final String WRITE = "straight-through-writes";
    private static final String DEFAULT = "default";

    /**
     * A null scope name maps to "default", so every public scope method treats null and the
     * default scope as the same scope.
     */
    private static String nullToDefault(String scope) {
        return scope != null ? scope : DEFAULT;
    }

    /**
     * Presets SYSTEM type and both authorities; the caller still has to supply the other required
     * keys.
     */
    public static Builder systemSession() {
        return new Builder().sessionType(SessionType.SYSTEM)
                .readAuthority(InternalConstants.ROLE_USER_AND_SCHEMA_GA).writeAuthority(InternalConstants.ROLE_USER_GA);
    }

    /**
     * Only the type is preset, so read and write authority must be set by the caller or build()
     * fails.
     */
    public static Builder userSession() {
        return new Builder().sessionType(SessionType.USER);
    }

    /**
     * Insertion order is kept so cleanup tries older scopes before newer ones.
     */
    private final Map<String, PlatformContext> scope2ctx = new LinkedHashMap<>();
    /**
     * Counts outstanding getOrCreate calls per scope; a scope with a non-zero count is never
     * removed.
     */
    private final Multiset<String> refCounter = HashMultiset.create();
    private final Date creationTime;

    @Deprecated
    private String lastRequested = null;

    private final HeterogeneousMap hm;

    /**
     * The creation time is taken here, when build() runs, not when the first context is made.
     */
    PlatformSession(HeterogeneousMap hm) {
        this.creationTime = new Date();
        this.hm = hm;
    }

    /**
     * Precondition: Lock must be held by calling thread.<br/>
     * May fail.
     */
    private void cleanup() {
        // Runs only when the scope count has reached MAX_SCOPES; below that it does nothing.
        if (scope2ctx.size() < ResourceLimits.MAX_SCOPES) {
            return;
        }
        LOGGER.debug("performing cleanup");
        // Candidate order is default, then straight-through-writes, then the remaining scopes in
        // insertion order; ImmutableSet drops duplicates while keeping first positions.
        Set<String> ids = ImmutableSet.<String> builder().add(DEFAULT).add(WRITE).addAll(scope2ctx.keySet()).build();
        Deque<String> q = new ArrayDeque<>(ids);

        // Stops as soon as one slot is free, e.g. with 10 scopes it removes at most until 9
        // remain, skipping scopes that are in use or hold uncommitted changes.
        while (scope2ctx.size() >= ResourceLimits.MAX_SCOPES && !q.isEmpty()) {
            String id = q.pop();
            tryRemove(id, false);
        }

        // If every candidate was in use or had uncommitted changes, the new context is refused
        // with IllegalArgumentException.
        checkArgument(scope2ctx.size() < ResourceLimits.MAX_SCOPES,
                "unable to create new context due to resource limit violation - max scopes = %s, scopes in use = %s",
                ResourceLimits.MAX_SCOPES, scope2ctx.keySet());
    }

    @Override
    public void close() throws Exception {
        LOGGER.debug("closing platform session ...");
        // Contexts are closed before hm.clear(), because unsafeClose looks up the lock registry
        // from the map.
        synchronized (scope2ctx) {
            for (PlatformContext ctx : scope2ctx.values()) {
                unsafeClose(ctx);
            }
            scope2ctx.clear();
            refCounter.clear();
            // An empty map marks the session as closed; get() checks for this.
            hm.clear();
        }
        LOGGER.debug("... platform session closed");
    }

    /**
     * Locks the context while closing it so no other holder of that context's monitor runs
     * concurrently.
     */
    private void close(PlatformContext ctx) {
        synchronized (ctx) {
            unsafeClose(ctx);
        }
    }

    /**
     * Even with force, a scope still referenced by an unreleased getOrCreate stays; force only
     * overrides the uncommitted-changes check.
     */
    public void destroy(String scope) {
        synchronized (scope2ctx) {
            scope = nullToDefault(scope);
            tryRemove(scope, true);
        }
    }

    /**
     * Throws IllegalStateException after close(), since close() empties the map.
     */
    public <T> Optional<T> get(@Nonnull Key<T> k) {
        checkState(!hm.isEmpty(), "session is closed");
        return hm.get(k);
    }

    public Set<AbstractDataset> getApplicationCacheDatasets() {
        return getRequired(SessionKey.applicationCacheDatasets);
    }

    /**
     * Returns a copy because Date is mutable, so callers cannot change the stored time.
     */
    public Date getCreationTime() {
        return new Date(creationTime.getTime());
    }

    /**
     * @return {@link PlatformContext} for scope passed to most recent call to
     *         {@link #getOrCreate(String)}
     */
    @Deprecated
    public synchronized PlatformContext getLastRequestedContext() {
        // Goes through getOrCreate, so this also increments the reference count and needs a
        // matching release; with no earlier request it uses the default scope.
        return getOrCreate(lastRequested);
    }

    public LockRegistry getLockRegistry() {
        return getRequired(SessionKey.lockRegistry);
    }

    public PlatformContext getOrCreate(String scope) {
        synchronized (scope2ctx) {
            scope = nullToDefault(scope);
            LOGGER.debug("acquire scope <{}>", scope);

            // New scopes cost a cleanup pass and a triple count; an existing scope is returned
            // without either check.
            if (!scope2ctx.containsKey(scope)) {
                Stopwatch sw = Stopwatch.createStarted();
                // Cleanup runs before counting triples, so contexts it evicts do not count toward
                // the limit.
                cleanup();
                LOGGER.trace("cleanup finished in {}ms", sw.stop().elapsed(TimeUnit.MILLISECONDS));

                // Contexts whose top-level graph is null, closed or throws NullPointerException
                // add nothing to the count.
                int tripleCount = 0;
                for (PlatformContext ctx : scope2ctx.values()) {
                    Graph topLevelGraph = getTopLevelGraph(ctx);
                    if (topLevelGraph != null) {
                        try {
                            tripleCount += topLevelGraph.size();
                        } catch (ClosedException | NullPointerException e) {

                        }
                    }
                }

                // The limit is exclusive: contexts holding 400,000 and 350,000 triples give
                // 750,000, which refuses a new scope.
                checkArgument(tripleCount < ResourceLimits.MAX_TRIPLES,
                        "unable to create new context due to resource limit violation - max triples = %s, current triples = %s",
                        ResourceLimits.MAX_TRIPLES, tripleCount);
                LOGGER.trace("adding new context for scope <{}>", scope);
                sw.reset().start();
                // The creator function receives this session and the normalised scope name; an
                // exception here leaves no entry for the scope.
                PlatformContext ctx = getRequired(SessionKey.ctxCreator).apply(Pair.of(this, scope));
                LOGGER.trace("context creation finished in {}ms", sw.stop().elapsed(TimeUnit.MILLISECONDS));
                scope2ctx.put(scope, ctx);
            } else {
                LOGGER.trace("returning existing context for scope <{}>", scope);
            }
            // Each call adds one reference, so callers must call release once per getOrCreate
            // before the scope can be removed.
            refCounter.add(scope);
            lastRequested = scope;
            return scope2ctx.get(scope);
        }
    }

    public BigInteger getReadAuthority() {
        return getRequired(SessionKey.readAuthority);
    }

    <T> T getRequired(@Nonnull final Key<T> k) {
        // Throws PlatformRuntimeException on a missing key; unlike get(), it does not check for a
        // closed session first.
        return hm.get(k).or(new Supplier<T>() {

            @Override
            public T get() {
                throw new PlatformRuntimeException("no value found for required key " + k);
            }
        });
    }

    public SessionType getSessionType() {
        return getRequired(SessionKey.sessionType);
    }

    public BigInteger getWriteAuthority() {
        return getRequired(SessionKey.writeAuthority);
    }

    @Deprecated
    public boolean hasScope(String scope) {
        synchronized (scope2ctx) {
            scope = nullToDefault(scope);
            return scope2ctx.containsKey(scope);
        }
    }

    public void release(String scope) {
        synchronized (scope2ctx) {
            scope = nullToDefault(scope);
            // Drops one reference; releasing a scope with no references leaves the counter
            // unchanged.
            refCounter.remove(scope);
            LOGGER.debug("released scope <{}>", scope);
        }
    }

    /**
     * Returns the value previously stored under the key, if any; it works after close() as well.
     */
    public <T> Optional<T> set(@Nonnull Key<T> k, @Nonnull T v) {
        return hm.set(k, v);
    }

    /**
     * Precondition: Lock must be held by calling thread.<br/>
     * May fail.
     * 
     * @return true if the scope was indeed removed
     */
    private boolean tryRemove(String scope, boolean force) {
        // Any outstanding reference blocks removal regardless of force.
        if (refCounter.count(scope) != 0) {
            LOGGER.trace("unable to cleanup scope <{}> since it is currently in use", scope);
            return false;
        }
        // Captured before removal so the result is true only when the scope existed and is now
        // gone.
        boolean wasContained = scope2ctx.containsKey(scope);
        PlatformContext ctx = scope2ctx.get(scope);
        // no context is registered for this scope
        if (ctx != null) {
            synchronized (ctx) {
                FlushableDelta processGraph = getProcessGraph(ctx);
                // A context without a process graph counts as having no uncommitted changes.
                boolean hasUncommittedChanges = processGraph != null && !processGraph.hasEmptyChangeset();
                if (!hasUncommittedChanges || force) {
                    LOGGER.trace("removing context for scope <{}>", scope);
                    close(ctx);
                    scope2ctx.remove(scope);
                } else {
                    LOGGER.trace("unable to cleanup scope <{}> since it contains uncommitted changes", scope);
                }
            }
        } else {
            scope2ctx.remove(scope);
        }
        // False for an unknown scope, an in-use scope, or one kept because of uncommitted changes
        // without force.
        return wasContained && !scope2ctx.containsKey(scope);
    }

    /**
     * Locks held by the context are released through the registry before the context itself is
     * closed.
     */
    private void unsafeClose(PlatformContext ctx) {
        getLockRegistry().releaseLocksHeldBy(ctx);
        ctx.close();
    }
}
