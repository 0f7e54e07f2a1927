/*
 * Decides Spring Security object permissions by reasoning over an RDF security model. For each
 * check hasPermission first asks a small per-user cache. On a miss it builds a fresh reasoned
 * model over the shared static security model and adds the target object's own triples, loaded
 * through a platform context. It then finds the user by name with SPARQL and tests whether the
 * requested permission is among the granted literals that are not also denied. The result goes
 * back into the cache, which keeps only the latest query per user for sixty seconds and drops it
 * on the next lookup; the ID-based overload always answers false.
 */
package com.er.platform.security;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.context.DatasetManagerBuilderFactory;
import com.er.platform.context.DatasetManagerBuilderImpl;
import com.er.platform.context.Utils;
import com.er.platform.core.CommandExecutor;
import com.er.platform.core.PlatformSession;
import com.er.platform.datatransferobjects.BusinessObjectDTO;
import com.er.platform.internal.InternalCommands;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.sparql.SPARQLHelper;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.impl.ResourceImpl;
import com.hp.hpl.jena.rdf.model.impl.StatementImpl;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

/**
 * The Class PermissionEvaluatorImpl.
 */
public class PermissionEvaluatorImpl implements PermissionEvaluator {

    /**
     * Key for one permission query. Equality and hash use only the owning evaluator, the target
     * object and the permission. The user name passed in is not stored and the timestamp is
     * ignored, so two queries for the same object and permission match however far apart they were
     * made.
     */
    private class LastPermissionQuery {

        // ms
        private static final long CACHE_ENTRY_INVALIDATION_TIME = (long) 60000;

        private final Object object;

        private final Object permission;

        /**
         * Creation time in epoch milliseconds, read only by isvalid.
         */
        private final Long timestamp;

        public LastPermissionQuery(final String user, final Object object, final Object permission) {
            this.object = object;
            this.permission = permission;
            this.timestamp = System.currentTimeMillis();
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final LastPermissionQuery other = (LastPermissionQuery) obj;
            // Includes the enclosing evaluator, so queries made through different evaluator
            // instances never compare equal.
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (this.object == null) {
                if (other.object != null) {
                    return false;
                }
            } else if (!this.object.equals(other.object)) {
                return false;
            }
            if (this.permission == null) {
                if (other.permission != null) {
                    return false;
                }
            } else if (!this.permission.equals(other.permission)) {
                return false;
            }
            return true;
        }

        private PermissionEvaluatorImpl getOuterType() {
            return PermissionEvaluatorImpl.this;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Mirrors equals with the outer instance, object and permission but never the
            // timestamp, so an older stored key and a freshly built one hash alike.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + (this.object == null ? 0 : this.object.hashCode());
            result = prime * result + (this.permission == null ? 0 : this.permission.hashCode());
            return result;
        }

        /**
         * True while fewer than 60000 ms have passed since construction: an entry made at t=0 is
         * valid at t=59999 and stale at t=60000.
         */
        private boolean isvalid() {
            return System.currentTimeMillis() - this.timestamp < CACHE_ENTRY_INVALIDATION_TIME;
        }

    }

    // TODO:Think about persisting this Cache in some way so that it survives
    // restarts
    // TODO:Think about a second cache the check faster - based on the roles only and then if result is true we need to check the objects as well
    private class PermissionCache {

        /**
         * Latest query per user name; a new cache call for the same user replaces the previous
         * entry.
         */
        private final Map<String, LastPermissionQuery> permissionQueryCache = Maps.newHashMap();

        /**
         * Outcome of a query, keyed by user name plus query, so lookups match on user, object and
         * permission.
         */
        private final Map<Pair<String, LastPermissionQuery>, Boolean> permissionResultCache = Maps.newHashMap();

        /**
         * Records the outcome, false included, as this user's latest query; both maps are guarded
         * by this cache's monitor through synchronized.
         */
        private synchronized void cache(final Authentication authentication, final Object targetDomainObject, final Object permission,
                final boolean permissionGranted) {
            final String userName = authentication.getName();
            final LastPermissionQuery permissionToCache = new LastPermissionQuery(userName, targetDomainObject, permission);
            this.permissionQueryCache.put(userName, permissionToCache);
            this.permissionResultCache.put(Pair.of(userName, permissionToCache), permissionGranted);
        }

        /**
         * Answers true only if the user's latest query is under 60 s old, matches this object and
         * permission, and was granted. Example: after cache(alice, bo1, "READ", true) at t=0, a
         * check for bo1 and "READ" at t=30 s returns true, while the same check for bo2 returns
         * false.
         */
        private synchronized boolean hasCachedPermission(final Authentication authentication, final Object targetDomainObject, final Object permission) {
            final String userName = authentication.getName();
            final LastPermissionQuery permissionToCheck = new LastPermissionQuery(userName, targetDomainObject, permission);

            final LastPermissionQuery lastGrantedPermission = this.permissionQueryCache.get(userName);

            // A missing or expired entry skips the result lookup and yields false.
            boolean foundValidPermission = lastGrantedPermission != null && lastGrantedPermission.isvalid();

            boolean hadPermission = false;
            if (foundValidPermission) {
                final Pair<String, LastPermissionQuery> permKey = Pair.of(userName, permissionToCheck);
                hadPermission = this.permissionResultCache.containsKey(permKey) ? this.permissionResultCache.get(permKey).booleanValue() : false;
            }

            LOGGER.info("Returning {} as cached permission {} for user {} and object {}", hadPermission, permission, userName, targetDomainObject);

            // The user's entry is dropped whether it matched or not, so a cached result serves at
            // most one later lookup and the next call for that user evaluates again.
            this.permissionQueryCache.remove(userName);
            // Removing by the stored query works because the pair key compares the user name and
            // the query's object and permission; when nothing was stored the key holds null and no
            // entry is removed.
            this.permissionResultCache.remove(Pair.of(userName, lastGrantedPermission));

            return hadPermission;
        }
    }

    /**
     * Returns a Guava function that reads one key from a map; hasPermissionInternal uses it to
     * pull the user variable out of each SPARQL result row, and a row without it gives null.
     */
    private static <K, V> Function<Map<K, V>, V> get(final K key) {
        return new Function<Map<K, V>, V>() {
            @Override
            public V apply(final Map<K, V> m) {
                return m.get(key);
            }
        };
    }

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerFactory.getLogger(PermissionEvaluatorImpl.class);

    /**
     * One cache per evaluator, shared by every thread that calls hasPermission.
     */
    private final PermissionCache permissionCache = new PermissionCache();

    /**
     * Read through get() on every object lookup in getDomainObjectTriples.
     */
    private final Supplier<PlatformSession> platformSession;

    /**
     * Shared base model; each check wraps it as a sub-model of a new model instead of adding
     * triples to it directly.
     */
    private final OntModel staticSecurityModel;

    private final DatasetManagerBuilderFactory paramBuilder;

    private final CommandExecutor commandExecutor;

    /**
     * Instantiates a new permission evaluator impl.
     * 
     * @param platformSession
     *            the platform session
     * @param staticSecurityModel
     *            the static security model
     * @param paramBuilder
     *            the param builder
     * @param commandExecutor
     *            the command executor
     */
    public PermissionEvaluatorImpl(final Supplier<PlatformSession> platformSession, final OntModel staticSecurityModel,
            final DatasetManagerBuilderFactory paramBuilder, final CommandExecutor commandExecutor) {
        super();
        this.platformSession = platformSession;
        this.staticSecurityModel = staticSecurityModel;
        this.paramBuilder = paramBuilder;
        this.commandExecutor = commandExecutor;
    }

    // TODO:can this be simplified? half of the previous layers probably
    // redundant
    // TODO:check need for synchronized
    /**
     * Adds the target domain object.
     * 
     * @param targetDomainObject
     *            the target domain object
     * @param securityModel
     *            the security model
     * @throws PlatformException
     */
    private void addTargetDomainObject(final Object targetDomainObject, final OntModel securityModel) throws PlatformException {

        // A null target only logs a warning, so the check runs without object triples and depends
        // on the user's permissions alone.
        if (targetDomainObject == null) {
            LOGGER.warn("No target domain object specified.");
            debugLog();
        }
        // TODO:pretty lame - need to find better solution
        else if (targetDomainObject instanceof BusinessObjectDTO) {
            final BusinessObjectDTO dto = (BusinessObjectDTO) targetDomainObject;
            final BusinessObject subject = dto.instance;
            // A DTO without an instance adds nothing and logs nothing.
            if (subject != null) {
                // Resolves the object's URI to a resource of the security model; that URI also
                // names the platform context scope used to fetch the triples.
                final List<Statement> triples = getDomainObjectTriples(securityModel.getResource(subject.getUriAsString()));
                securityModel.add(triples);
            }
        } else if (targetDomainObject instanceof BusinessObject) {
            final BusinessObject subject = (BusinessObject) targetDomainObject;
            final List<Statement> triples = getDomainObjectTriples(securityModel.getResource(subject.getUriAsString()));
            securityModel.add(triples);
        } else {
            // Any other type is ignored apart from the log lines, as in the null case.
            LOGGER.warn("Non-supported type for target domain object: {}", targetDomainObject.getClass().getName());
            debugLog();
        }
    }

    /**
     * Copies the static security model and runs inference.
     * 
     * @return a copy of the reasoned model
     */
    private OntModel createUserSpecificModel() {
        final Stopwatch stopwatch = Stopwatch.createStarted();

        // A fresh in-memory OWL DL model per check, with the static model attached as a sub-model,
        // so each check has its own model to add object triples to; hasPermission closes it again.
        final OntModel model = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM);
        model.addSubModel(this.staticSecurityModel);

        // Inference over the combined model runs here, and the time logged below includes it.
        final OntModel userModel = ContextModelFactory.createReasonedModel(model);

        LOGGER.debug("Copied static security model. Took: {}ms", stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));

        return userModel;
    }

    /**
     * Logs the first caller frame of the application's own code.
     */
    private void debugLog() {
        // Runs only at debug level. It walks the stack and logs the first frame whose class starts
        // with "com.fenrivio".
        if (LOGGER.isDebugEnabled()) {
            for (final StackTraceElement trace : Thread.currentThread().getStackTrace()) {
                if (trace.getClassName().startsWith("com.fenrivio")) {
                    LOGGER.debug("See: {}", trace.toString());
                    break;
                }
            }
        }
    }

    /**
     * Collects the statements whose subject is the given object, loading the object's dataset when
     * it is not yet known, and appends a userActive marker for the context owner.
     */
    private final List<Statement> getDomainObjectTriples(final Resource subjectBO) throws PlatformException {

        final List<Statement> result = Lists.newArrayList();

        // find all triples to add from instance
        Preconditions.checkArgument(subjectBO != null, "Subject for permsission evalulation cannot be null");
        LOGGER.debug("Finding domain triples for {}", subjectBO);

        // The object's URI is the scope of the platform context; getOrCreate and release on the
        // same scope are paired through finally.
        final String scope = subjectBO.getURI();
        final PlatformSession ps = this.platformSession.get();
        try {
            final PlatformContext ctx = ps.getOrCreate(scope);
            // Locks the context so concurrent checks on the same object do not run the existence
            // check and the dataset load at the same time.
            synchronized (ctx) {

                // An object counts as present when it carries the NamedIndividual type.
                boolean businessObjectExists = ctx.commandFactory().hasTypes().businessObject(JenaUtils.node2BO(subjectBO.asNode()))
                        .businessTypes(PlatformExt.NamedIndividual).execute();

                if (!businessObjectExists) {
                    // Load the dataset of the object, then check again
                    InternalCommands.applyDataset(((DatasetManagerBuilderImpl) Utils.getDatasetFactory(ctx).get())
                            .mainBO(JenaUtils.node2BO(subjectBO.asNode())).build()).execute(ctx);
                    // execution result can be ignored
                    businessObjectExists = ctx.commandFactory().hasTypes().businessObject(JenaUtils.node2BO(subjectBO.asNode()))
                            .businessTypes(PlatformExt.NamedIndividual).execute();
                }
                // Still missing after the load: hasPermission wraps this PlatformException in a
                // PlatformRuntimeException, so the check fails with an exception instead of
                // returning false.
                if (!businessObjectExists) {
                    throw new PlatformException(
                            "BusinessObject does not exist. It was deleteted or creation is not finished. Please try again in 10 minutes");
                }

                LOGGER.debug("Returning all triples directly attatched to primary {}", subjectBO);

                // Takes every statement from the user instance model with the object as subject,
                // leaving out those matched by statementObjectIsNamedIndividual.
                result.addAll(
                        Utils.getUserInstanceModel(ctx).listStatements(subjectBO, (Property) null, (RDFNode) null).filterDrop(PlatformFilters.statementObjectIsNamedIndividual).toList());

                // Mark the active user
                BusinessObject activeUser = Utils.getOwnerBO(ctx);
                // Without an owner the list holds only the object's statements; with one, a
                // statement asserting userActive true on the owner is appended.
                if (activeUser != null) {
                    result.add(ResourceFactory.createStatement(JenaUtils.getResource(ctx, activeUser), com.er.platform.jena.vocabulary.Application.userActive,
                            ResourceFactory.createTypedLiteral(true)));
                }

                return result;
            }
        } finally {
            // Runs on success and on every exception, including the missing-object case.
            ps.release(scope);
        }
    }

    /**
     * Gets the type stmt.
     * 
     * @param type
     *            the type
     * @return the type stmt
     */
    private Statement getTypeStmt(final BusinessType type) {
        // create Statement from BusinessType (type URI and literals)
        final Resource subject = new ResourceImpl("");
        // Built with StatementImpl directly, so the statement belongs to no model; it links a
        // fixed subject resource to the type's URI through rdf:type.
        final Property predicate = RDF.type;
        final Resource object = new ResourceImpl(type.getUriAsString());
        final StatementImpl statement = new StatementImpl(subject, predicate, object);
        // Guarded so toString runs only at trace level.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Stmt: {}", statement.toString());
        }
        return statement;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.security.access.PermissionEvaluator#hasPermission (org.springframework.security.core.Authentication, java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public boolean hasPermission(final Authentication authentication, final Object targetDomainObject, final Object permission) {
        // A cache hit returns true without building any model; a miss, or a cached false, falls
        // through to the full evaluation below.
        boolean permissionGranted = this.permissionCache.hasCachedPermission(authentication, targetDomainObject, permission);

        if (!permissionGranted) {
            OntModel userSpecificReasonedModel = null;

            try {
                userSpecificReasonedModel = createUserSpecificModel();

                LOGGER.debug("Checking with targetDomainObject={}, permission={}", targetDomainObject, permission);

                // Must come before the permission query so that the object's triples are in the
                // model when the query runs.
                addTargetDomainObject(targetDomainObject, userSpecificReasonedModel);

                // permission must be non-null because toString is called on it; a permission
                // object whose toString is "READ" is compared with literal values equal to "READ".
                permissionGranted = hasPermissionInternal(authentication, userSpecificReasonedModel, permission.toString());
            } catch (final PlatformException e) {
                throw new PlatformRuntimeException(
                        "Creation of security model with authentication=" + authentication + ", " + targetDomainObject + ", " + permission + " failed", e);
            } finally {
                // Null when createUserSpecificModel itself failed; otherwise the per-check model
                // is closed on every path.
                if (userSpecificReasonedModel != null) {
                    userSpecificReasonedModel.close();
                }
            }

            // Cached for this user whether granted or not; a later hit needs the same object and
            // permission within 60 s.
            this.permissionCache.cache(authentication, targetDomainObject, permission, permissionGranted);
        }

        LOGGER.debug("authentication={}, targetDomainObject={}, permission={}, granted?={}", authentication, targetDomainObject, permission, permissionGranted);

        return permissionGranted;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.security.access.PermissionEvaluator#hasPermission (org.springframework.security.core.Authentication, java.io.Serializable,
     * java.lang.String, java.lang.Object)
     */
    @Override
    public boolean hasPermission(final Authentication authentication, final Serializable targetId, final String targetType, final Object permission) {
        // TODO:seems like targetId is a BO uri. we don't need to handle this
        // stage so it seems
        LOGGER.debug("Checking for permission of targetId={}, permission={}", targetId, permission);
        // Always denies, whatever the id, type or permission.
        return false;
    }

    /**
     * Checks whether the permission is granted and not denied to its user by the model.
     * 
     * @param authentication
     *            the authentication
     * @param securityModel
     *            the security model
     * @param permission
     *            the permission
     * @return true, in case of success and not denied
     */
    protected boolean hasPermissionInternal(final Authentication authentication, final OntModel securityModel, final String permission) {

        final String username = authentication.getName();

        // The user name is bound as a plain literal to the query's username variable before
        // execution.
        final QuerySolutionMap initialBindings = SPARQLHelper
                .initialBindings(Pair.of(SPARQLHelper.SparqlPermissionsByUser.VAR_USERNAME, ResourceFactory.createPlainLiteral(username)));

        LOGGER.debug("Checking permission {} of user {} using {}", permission, username, SPARQLHelper.SparqlPermissionsByUser.SPARQL_GET_USER_BY_NAME);

        final List<Map<String, RDFNode>> res = SPARQLHelper.executeSelectWithResultList(SPARQLHelper.SparqlPermissionsByUser.SPARQL_GET_USER_BY_NAME, securityModel, initialBindings);

        // Rows in which the user variable is unbound are dropped.
        final ImmutableList<RDFNode> users = FluentIterable.from(res).transform(get(SPARQLHelper.SparqlPermissionsByUser.VAR_USER.getVarName())).filter(Predicates.notNull()).toList();
        // getOnlyElement throws when no row or more than one row names a user, so an unknown or
        // ambiguous user name fails the check with an exception rather than false.
        final Resource user = Iterables.getOnlyElement(users).asResource();

        final Set<RDFNode> grantedPermissions = securityModel.listStatements(user, com.er.platform.jena.vocabulary.Application.grantedPermission, (RDFNode) null).mapWith(Statement.Util.getObject)
                .toSet();
        final Set<RDFNode> deniedPermissions = securityModel.listStatements(user, com.er.platform.jena.vocabulary.Application.deniedPermission, (RDFNode) null).mapWith(Statement.Util.getObject)
                .toSet();

        // Denial wins, so a permission that is both granted and denied is removed. Example:
        // granted {"READ", "WRITE"} and denied {"WRITE"} give {"READ"}, so "READ" passes and
        // "WRITE" fails.
        final Sets.SetView<RDFNode> effectivePermissions = Sets.difference(grantedPermissions, deniedPermissions);

        LOGGER.debug("effective permissions of user {}: {} (granted={}, denied={})", user, effectivePermissions, grantedPermissions, deniedPermissions);

        for (final RDFNode rdfNode : effectivePermissions) {
            // Every effective permission must be a literal; asLiteral throws on a resource.
            final Literal literal = rdfNode.asLiteral();
            // Compares the literal's Java value with the permission string, so a typed non-string
            // literal, whose value is not a String, never matches.
            if (literal.getValue().equals(permission)) {
                return true;
            }
        }

        return false;
    }

}
