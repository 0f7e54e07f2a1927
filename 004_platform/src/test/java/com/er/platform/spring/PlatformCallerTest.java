/*
 * Starts one platform for the whole class and lets each test drive it through commands. An
 * in-memory H2 database is given its tables and the imported ontology, the Jndi factory hands that
 * data source to a Spring context built from Caller and PlatformConfig, and an admin login is
 * stored in the security context. Tests call query or update with a lambda over the command
 * context; both build a dataset manager from the given business objects and run the lambda through
 * the "commandExecutor" bean, and update also commits. The database and context are static, so
 * objects written by one test stay visible to tests that run later.
 */
package com.er.platform.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.er.platform.PlatformInitializeParameters;
import com.er.platform.commands.GetSparqlSelectBuilderImpl;
import com.er.platform.commands.GetSparqlSelectTripleBuilderImpl;
import com.er.platform.commands.SetSqlDataBuilder;
import com.er.platform.context.DatasetManager;
import com.er.platform.context.DatasetManagerBuilderFactory;
import com.er.platform.context.DatasetResolver;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.ConditionAttribute;
import com.er.platform.core.Command;
import com.er.platform.core.CommandExecutor;
import com.er.platform.core.CommandFactory;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.security.ACLUserDetailsService;
import com.er.platform.security.PlatformUserDetails;
import com.er.platform.security.UserGrantedAuthority;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.collect.Iterables;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.sparql.engine.QueryExecutionBase;
import com.er.platform.tools.OntologyImporter;
import com.er.platform.tools.db.DatabaseInitializer;
import com.er.platform.tools.db.DbInitOpts;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.authentication.encoding.MessageDigestPasswordEncoder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Plays the web application that uses the platform: it supplies the data source (through JNDI), the
 * initialization parameters, the "user" scope and a logged-in user, builds the Spring context from
 * PlatformConfig and runs the platform's commands through CommandExecutor and CommandFactory.
 */
public class PlatformCallerTest {

    /**
     * Used both by the ontology import in startPlatform and by the initialize parameters, so the
     * imported ontology and the running platform resolve the same mapping file.
     */
    private static final String LOCATION_MAPPING = "classpath:/platformtest/location-mapping.n3";
    /**
     * Namespace of the seeded application objects such as ACME; also returned as the platform
     * namespace below.
     */
    private static final String APP = "http://www.inmindcomputing.com/application/application-implementation.owl#";
    /**
     * Namespace of the seeded security objects: the admin user and the roles ROLE_ADMIN and
     * ROLE_SALES.
     */
    private static final String SEC = "http://www.inmindcomputing.com/security/security-implementation.owl#";

    /**
     * Static so that the Jndi proxy can return it; startPlatform assigns it before the Spring
     * context is refreshed, and the context's JNDI lookup depends on that.
     */
    static DataSource dataSource;
    /**
     * Created and refreshed once in startPlatform and closed in stopPlatform; the helpers and
     * tests fetch beans from it on each call.
     */
    static AnnotationConfigApplicationContext spring;

    /** The server's JNDI tree, holding only java:comp/env/jdbc/DefaultDB. */
    public static class Jndi implements InitialContextFactory {
        @Override
        public Context getInitialContext(Hashtable<?, ?> environment) {
            // The proxy answers every call named "lookup" with the H2 data source, whatever the
            // name asked for, and returns null for every other Context method.
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
                    (proxy, method, args) -> method.getName().equals("lookup") ? dataSource : null);
        }
    }

    /**
     * Plays the application's own configuration, registered beside PlatformConfig: it adds the
     * initialize parameters and a task scheduler.
     */
    @Configuration
    static class Caller {
        @Bean
        PlatformInitializeParameters platformInitializeParameters() {
            // Each method answers with a constant, so the platform sees the same namespace,
            // ontology and attribute lists on every call.
            return new PlatformInitializeParameters() {
                public DatasetResolver datasetResolver() {
                    return new DatasetResolver() {
                        // The same five attributes are returned for every business type, so
                        // loading any object reads only these.
                        final List<BusinessAttribute> basic = ImmutableList.<BusinessAttribute> of(Platform.objectId,
                                Platform.objectName, PlatformExt.rdfType, Application.accountDescription, Application.hasRole);

                        public List<BusinessAttribute> getAttributes(BusinessType type) {
                            return basic;
                        }

                        // No enriched views for any type.
                        public List<String> getEnrichedViews(BusinessType type) {
                            return ImmutableList.of();
                        }

                        // A set built from the same list, so platform attributes and per-type
                        // attributes stay identical.
                        public Set<BusinessAttribute> getPlatformAttributes() {
                            return ImmutableSet.copyOf(basic);
                        }

                        // No relationship attributes for any type, so relations contribute no
                        // extra attributes when loading.
                        public Map<BusinessRelationAttribute, List<BusinessAttribute>> getRelationshipAttributes(BusinessType type) {
                            return ImmutableMap.of();
                        }
                    };
                }

                public String locationMappingUri() {
                    return LOCATION_MAPPING;
                }

                public String namespace() {
                    return APP;
                }

                public String ontologyUri() {
                    // The APP namespace without its trailing '#'.
                    return "http://www.inmindcomputing.com/application/application-implementation.owl";
                }

                public String schemaUri() {
                    return Application.ontologyURI.toString();
                }
            };
        }

        @Bean
        TaskScheduler taskScheduler() {
            // ThreadPoolTaskScheduler is initialized by the context when it is refreshed and shut
            // down when spring.close() runs, so the test need not start or stop it.
            return new ThreadPoolTaskScheduler();
        }
    }

    @BeforeClass
    public static void startPlatform() throws Exception {
        JdbcDataSource h2 = new JdbcDataSource();
        // System.nanoTime() gives each run its own database name. DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive after the setup connection closes; without it the tables and
        // ontology would vanish before Spring opens its own connections.
        h2.setURL("jdbc:h2:mem:platform" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        dataSource = h2;
        // Stands in for parsed command-line options: isAll answers true, every other boolean
        // method false and any other method null, so the initializer behaves as if only the all
        // option were given.
        DbInitOpts all = (DbInitOpts) Proxy.newProxyInstance(DbInitOpts.class.getClassLoader(), new Class<?>[] { DbInitOpts.class },
                (proxy, method, args) -> method.getName().equals("isAll") ? Boolean.TRUE
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        // The connection is closed by try-with-resources. Tables are created first, and the
        // ontology is then imported over the same connection.
        try (Connection conn = dataSource.getConnection()) {
            new DatabaseInitializer(all).initializeDatabase(conn);
            new OntologyImporter(LOCATION_MAPPING, conn, new DefaultResourceLoader(), false).importOwl();
        }
        // Must be set before refresh so that the InitialContext created during refresh uses Jndi.
        // It stays set for the rest of the JVM.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
        spring = new AnnotationConfigApplicationContext();
        // The "user" scope is registered before refresh so that beans declared with it can be
        // created. SimpleThreadScope keeps one instance per thread.
        spring.getBeanFactory().registerScope("user", new SimpleThreadScope());
        spring.register(Caller.class, PlatformConfig.class);
        // Refresh creates the beans, which reach the database through the JNDI data source
        // prepared above.
        spring.refresh();
        // Logs in with the seeded admin account. SecurityContextHolder keeps the result for this
        // thread, and the security tests read it back from there.
        SecurityContextHolder.getContext().setAuthentication(login("admin", "secret"));
    }

    /** The web application's login: the platform's user details and password encoder check the user. */
    static Authentication login(String user, String password) {
        // A new provider on each call, wired to the platform's own user details service and
        // password encoder. authenticate returns the filled-in Authentication or throws
        // BadCredentialsException when the password does not match.
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(spring.getBean(ACLUserDetailsService.class));
        provider.setPasswordEncoder(spring.getBean(MessageDigestPasswordEncoder.class));
        return provider.authenticate(new UsernamePasswordAuthenticationToken(user, password));
    }

    @AfterClass
    public static void stopPlatform() {
        // spring stays null if startPlatform failed before creating the context, and then there is
        // nothing to close.
        if (spring != null) {
            spring.close();
        }
    }

    private static DatasetManager data(BusinessObject... bos) throws Exception {
        // Builds a dataset manager with attribution that holds the given objects; with no objects
        // the dataset starts empty, and commands such as objectExists or createObject still work
        // on it.
        return spring.getBean(DatasetManagerBuilderFactory.class).get().attribution().addBO(bos).build();
    }

    private static <V> V update(Command<V> cmd, BusinessObject... bos) throws Exception {
        // Runs the command and commits its changes, then returns the command's value, so later
        // queries see what it wrote.
        return spring.getBean("commandExecutor", CommandExecutor.class).executeUpdateAndCommit(cmd, data(bos));
    }

    private static <V> V query(Command<V> cmd, BusinessObject... bos) throws Exception {
        // Runs the command without committing; used for reads.
        return spring.getBean("commandExecutor", CommandExecutor.class).executeQuery(cmd, data(bos));
    }

    @Test
    public void businessObjects() throws Exception {
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        BusinessObject nobody = BusinessObject.create(APP + "NOBODY");
        // objectExists returns the objects that are not stored. ACME is seeded, so only NOBODY
        // comes back.
        Collection<BusinessObject> missing = query(ctx -> ctx.commandFactory().objectExists().objects(acme, nobody).execute());
        assertEquals(ImmutableSet.of(nobody), ImmutableSet.copyOf(missing));

        // All four commands run in one committed update. The account skips default values, but the
        // document keeps its own.
        BusinessObject[] created = update(ctx -> {
            CommandFactory cf = ctx.commandFactory();
            BusinessObject account = cf.createObject().businessType(Application.Account).skipDefaultValues().execute();
            BusinessObject document = cf.createObject().businessType(Application.Document).execute();
            cf.setDataAttrValues().businessObject(account).businessAttribute(Application.accountDescription).values("second customer").execute();
            cf.setRelAttrValues().businessObject(account).businessAttribute(Application.hasDocument).values(document).execute();
            return new BusinessObject[] { account, document };
        });
        BusinessObject account = created[0];
        Object[] read = query(ctx -> {
            CommandFactory cf = ctx.commandFactory();
            // Loads the account into the dataset before its attribute and relation values are
            // read.
            cf.load().objects(account).execute();
            return new Object[] { cf.getDataAttrValue().businessObject(account).businessAttribute(Application.accountDescription).execute().get(),
                    cf.getRelAttrValues().businessObject(account).businessAttribute(Application.hasDocument).execute() };
        }, account);
        assertEquals("second customer", read[0]);
        // The relation holds exactly the document created together with the account.
        assertEquals(ImmutableSet.of(created[1]), ImmutableSet.copyOf((Collection<?>) read[1]));

        // copyObject returns a pair whose left side is the new copy; the copy is then read with
        // its own dataset and still carries the account's description.
        BusinessObject copy = update(ctx -> ctx.commandFactory().copyObject().businessObject(account).execute().getLeft(), account);
        assertEquals("second customer", query(ctx -> ctx.commandFactory().getDataAttrValue().businessObject(copy)
                .businessAttribute(Application.accountDescription).execute().get(), copy));

        // a value set on a saved object replaces the stored one
        update(ctx -> ctx.commandFactory().setDataAttrValues().businessObject(account).businessAttribute(Application.accountDescription)
                .values("renamed customer").execute(), account);
        // getDataAttrValues returns every stored value, so a single element shows the old value
        // was replaced rather than added to.
        Collection<Object> values = query(ctx -> ctx.commandFactory().getDataAttrValues().businessObject(account)
                .businessAttribute(Application.accountDescription).execute(), account);
        assertEquals(ImmutableSet.of("renamed customer"), ImmutableSet.copyOf(values));
        // a value set after the default value in the same update replaces the default
        BusinessObject preset = update(ctx -> {
            BusinessObject a = ctx.commandFactory().createObject().businessType(Application.Account).execute();
            ctx.commandFactory().setDataAttrValues().businessObject(a).businessAttribute(Application.accountDescription).values("preset").execute();
            return a;
        });
        values = query(ctx -> ctx.commandFactory().getDataAttrValues().businessObject(preset)
                .businessAttribute(Application.accountDescription).execute(), preset);
        // Only "preset" remains, not the account's default value.
        assertEquals(ImmutableSet.of("preset"), ImmutableSet.copyOf(values));

        update(ctx -> {
            // Returns null because the executor expects a value from the lambda.
            ctx.commandFactory().deleteObject().businessObject(copy).execute();
            return null;
        }, copy);
        // The account still exists and only the deleted copy is reported as missing.
        missing = query(ctx -> ctx.commandFactory().objectExists().objects(account, copy).execute());
        assertEquals(ImmutableSet.of(copy), ImmutableSet.copyOf(missing));
    }

    @Test
    public void typesAndAttributes() throws Exception {
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        // Gathers twelve independent lookups in one query; each array index is checked separately
        // below.
        Object[] r = query(ctx -> {
            CommandFactory cf = ctx.commandFactory();
            return new Object[] { cf.getTypes().businessObject(acme).execute(),
                    cf.getSubtypes().businessType(Platform.Primary).execute(),
                    cf.getSupertypes().businessType(Application.Account).execute(),
                    cf.getRelAttrDomainTypes().businessRelation(Application.hasDocument).execute(),
                    cf.getRelAttrRangeTypes().businessRelation(Application.hasDocument).execute(),
                    cf.getDataAttrs().businessType(Application.Account).execute(),
                    cf.getRelAttrs().businessType(Application.Account).execute(),
                    cf.getDataAttrInfo().businessAttribute(Application.accountDescription).execute().getDataType(),
                    cf.getDataAttrType().businessAttribute(Application.roleAuthority).execute(),
                    cf.getRelAttrRange().businessAttribute(Application.hasUserStatus).execute(),
                    cf.getMetaAttrValue().semanticEntity(Application.accountDescription).businessMetaAttribute(Platform.defaultValue).execute(),
                    cf.classifyAttribute().uri(Application.hasDocument.getUriAsString()).execute() };
        }, acme);
        assertTrue(((Collection<?>) r[0]).contains(Application.Account));
        assertTrue(((Collection<?>) r[1]).contains(Application.Account));
        assertTrue(((Collection<?>) r[2]).contains(Platform.Primary));
        assertTrue(((Collection<?>) r[3]).contains(Application.Account));
        assertTrue(((Collection<?>) r[4]).contains(Application.Document));
        assertTrue(((Collection<?>) r[5]).contains(Application.accountDescription));
        assertTrue(((Collection<?>) r[6]).contains(Application.hasDocument));
        // The data type of accountDescription is String.
        assertEquals(String.class, r[7]);
        // roleAuthority holds Integer values.
        assertEquals(Integer.class, r[8]);
        // The range of hasUserStatus is exactly the three status objects.
        assertEquals(ImmutableSet.of(Application.USERACTIVE, Application.USERINACTIVE, Application.USERLOCKED), ImmutableSet.copyOf((Collection<?>) r[9]));
        // The default-value meta attribute of accountDescription is "new customer". The next
        // update shows it is written into a new account.
        assertEquals("new customer", r[10]);
        // classifyAttribute takes a plain URI string and reports hasDocument as a business
        // relation.
        assertEquals(Platform.businessRelation, r[11]);

        // a new object gets the attribute's default value; an assigned type is asserted beside the created one
        Object[] created = update(ctx -> {
            CommandFactory cf = ctx.commandFactory();
            // No skipDefaultValues here, so the description receives its default value.
            BusinessObject account = cf.createObject().businessType(Application.Account).execute();
            cf.assignTypes().businessObject(account).businessTypes(Platform.Searchable).execute();
            return new Object[] { cf.getDataAttrValue().businessObject(account).businessAttribute(Application.accountDescription).execute().get(),
                    cf.getTypes().businessObject(account).isAsserted(true).execute() };
        });
        assertEquals("new customer", created[0]);
        assertTrue(((Collection<?>) created[1]).containsAll(ImmutableSet.of(Application.Account, Platform.Searchable)));
    }

    @Test
    public void searchAndDatasetSize() throws Exception {
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        // "Acm" matches the seeded object named "Acme". Each result row is an array, and one of
        // its cells holds ACME's URI as a string.
        Collection<Object[]> found = query(ctx -> ctx.commandFactory().search().query("Acm").execute());
        assertTrue(found.stream().anyMatch(row -> java.util.Arrays.asList(row).contains(acme.getUriAsString())));
        // At least one because ACME is seeded; accounts created by other tests can make the count
        // larger.
        int accounts = query(ctx -> ctx.commandFactory().datasetSize().type(Application.Account).execute());
        assertTrue(accounts >= 1);
    }

    @Test
    public void objectsByAttributionPaged() throws Exception {
        // a paged lookup selects by the attribution object, as the unpaged one does
        BusinessObject sales = BusinessObject.create(SEC + "ROLE_SALES");
        // limit(10) pages the lookup. ROLE_ADMIN is the only object whose attribution is
        // ROLE_SALES.
        Collection<BusinessObject> found = query(ctx -> ctx.commandFactory().getObjects().hasAttribution(sales).limit(10).execute(), sales);
        assertEquals(ImmutableSet.of(BusinessObject.create(SEC + "ROLE_ADMIN")), ImmutableSet.copyOf(found));
    }

    @Test
    public void sparqlSqlAndVersions() throws Exception {
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        Collection<Map<String, Object>> names = query(ctx -> ctx.commandFactory().getSparqlSelectData()
                .query("SELECT ?name WHERE { <" + acme.getUriAsString() + "> <" + Platform.objectName.getUriAsString() + "> ?name }").execute(), acme);
        // Each row maps a variable name without '?' to its RDF node, here a literal.
        assertEquals("Acme", ((Literal) names.iterator().next().get("name")).getString());
        // VALUES fixes both subject and predicate, so exactly one triple comes back and
        // getOnlyElement can be used.
        Collection<Object> triples = query(ctx -> ctx.commandFactory().getSparqlSelectTriple().query("SELECT * WHERE { VALUES (?subject ?predicate) { (<"
                + acme.getUriAsString() + "> <" + Platform.objectName.getUriAsString() + ">) } ?subject ?predicate ?object }").execute(), acme);
        assertEquals("Acme", ((Triple) Iterables.getOnlyElement(triples)).getObject().getLiteralLexicalForm());

        BusinessObject draft = update(ctx -> {
            // skipDefaultValues keeps the description to the single value "draft".
            BusinessObject account = ctx.commandFactory().createObject().businessType(Application.Account).skipDefaultValues().execute();
            ctx.commandFactory().setDataAttrValues().businessObject(account).businessAttribute(Application.accountDescription).values("draft").execute();
            return account;
        });
        // getVersion counts the stored versions, the active one (0) included
        assertEquals(1, (int) query(ctx -> ctx.commandFactory().getVersion().primary(draft).execute(), draft));
        // save().next() stores one more version and returns 1, and the count then rises from 1 to
        // 2.
        int saved = update(ctx -> ctx.commandFactory().setVersion().primary(draft).save().next().execute(), draft);
        assertEquals(1, saved);
        assertEquals(2, (int) query(ctx -> ctx.commandFactory().getVersion().primary(draft).execute(), draft));

        update(ctx -> {
            SetSqlDataBuilder builder = ctx.commandFactory().setSqlData();
            SQLQuery write = builder.query();
            // Changes the stored description of the active version "0" directly in the root table;
            // builder.execute() runs the query obtained from builder.query().
            write.update(write.var().rootTable()).equal(write.var().objectValue(), "final")
                    .where(write.var().subject(), draft.getUriAsString()).and().equal(write.var().predicate(), Application.accountDescription.getUriAsString())
                    .and().equal(write.var().version(), "0");
            builder.execute();
            return null;
        });
        Collection<Object[]> rows = query(ctx -> {
            // A standalone SQLQueryImpl built here and passed in; its row reads back the value
            // written by the SQL update.
            SQLQuery read = new SQLQueryImpl();
            read.select(read.var().objectValue()).from(read.var().rootTable())
                    .where(read.var().subject(), draft.getUriAsString()).and().equal(read.var().predicate(), Application.accountDescription.getUriAsString())
                    .and().equal(read.var().version(), "0");
            return ctx.commandFactory().getSqlSelectData().query(read).execute();
        });
        // The first column of the single row is the value written through SQL.
        assertEquals("final", Iterables.getOnlyElement(rows)[0]);
    }

    @Test
    public void sparqlSelectConditionsAndResultLists() throws Exception {
        BusinessObject admin = BusinessObject.create(SEC + "admin");
        String inner = "<" + admin.getUriAsString() + "> <" + Application.hasRole.getUriAsString() + "> ?hasRole";
        // an equality condition without a value matches any value
        Collection<Map<String, Object>> any = query(ctx -> new GetSparqlSelectBuilderImpl(ctx).query(inner).select("hasRole")
                .where(new ConditionAttribute(Application.hasRole, null, Condition.OPERATOR.EQUAL)).execute(), admin);
        assertEquals(1, any.size());
        // The triple builder turns the same condition into one query.
        assertEquals(1, query(ctx -> ((GetSparqlSelectTripleBuilderImpl) new GetSparqlSelectTripleBuilderImpl(ctx)
                .where(new ConditionAttribute(Application.hasRole, null, Condition.OPERATOR.EQUAL))).getQueries(), admin).size());
        // one with a business object compares with that object's URI
        Query role = Iterables.getOnlyElement(query(ctx -> new GetSparqlSelectBuilderImpl(ctx).query(inner).select("hasRole")
                .where(new ConditionAttribute(Application.hasRole, BusinessObject.create(SEC + "ROLE_ADMIN"), Condition.OPERATOR.EQUAL)).getQueries(), admin));
        // A model built only for this check, holding the single triple the generated query should
        // match.
        Model model = ModelFactory.createDefaultModel();
        model.add(model.createResource(admin.getUriAsString()), model.createProperty(Application.hasRole.getUriAsString()),
                model.createResource(SEC + "ROLE_ADMIN"));
        // One row means the condition was rendered as a comparison with ROLE_ADMIN's URI.
        assertEquals(1, SPARQLHelper.executeSelectWithResultList(role, model).size());

        // a select stopped after the first row closes its execution
        model.add(model.createResource(admin.getUriAsString()), model.createProperty(Application.hasRole.getUriAsString()),
                model.createResource(SEC + "ROLE_SALES"));
        // Two matching rows exist now, the ROLE_ADMIN and the ROLE_SALES triple.
        Query roles = QueryFactory.create("SELECT ?role WHERE { ?user <" + Application.hasRole.getUriAsString() + "> ?role }");
        QueryExecution execution = SPARQLHelper.createQueryExecution(roles, model, null);
        // The limit of 1 stops after the first of those rows. The execution is created beforehand
        // and passed in, so the test can check afterwards that it was closed.
        assertEquals(1, SPARQLHelper.executeSelectWithResultList(roles, model, 1, execution).size());
        assertTrue(((QueryExecutionBase) execution).isClosed());
    }

    @Test
    public void prefixOfAUriWithoutFragment() throws Exception {
        // a slash URI has no fragment, so no namespace prefix is found for it
        assertNull(query(ctx -> SPARQLHelper.getPrefixForUri(BusinessType.create("http://example.org/schema/Thing"), ctx)));
    }

    @Test
    public void security() throws Exception {
        // The authentication stored by startPlatform.
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        PlatformUserDetails user = (PlatformUserDetails) auth.getPrincipal();
        assertEquals(BusinessObject.create(SEC + "admin"), user.getObject());
        // getOnlyElement checks that admin holds exactly one authority.
        assertEquals(BusinessObject.create(SEC + "ROLE_ADMIN"), ((UserGrantedAuthority) Iterables.getOnlyElement(user.getAuthorities())).getRole());
        // ROLE_ADMIN (access bit 2) reads its own data and that of ROLE_SALES (bit 3)
        assertTrue(user.getReadAuthority().testBit(1) && user.getReadAuthority().testBit(2));
        // The write authority is compared as a whole number, not bit by bit.
        assertEquals(java.math.BigInteger.valueOf(2), user.getWriteAuthority());

        PermissionEvaluator permissions = spring.getBean(PermissionEvaluator.class);
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        // ACME is open to admin for ACCOUNT_WRITE but not for ACCOUNT_DELETE.
        assertTrue(permissions.hasPermission(auth, acme, "ACCOUNT_WRITE"));
        assertFalse(permissions.hasPermission(auth, acme, "ACCOUNT_DELETE"));

        MessageDigestPasswordEncoder encoder = spring.getBean(MessageDigestPasswordEncoder.class);
        // With a null salt the encoding is deterministic, so a fixed hex string can be expected
        // for "secret".
        assertEquals("2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411", encoder.encodePassword("secret", null));
        try {
            // login throws BadCredentialsException on a wrong password; fail is reached only if it
            // returns normally.
            login("admin", "wrong");
            fail("a wrong password must not log in");
        } catch (BadCredentialsException expected) {
            // refused
        }
    }

    @Test
    public void securityRevokedPermissionIsNotKeptByRepeatedChecks() throws Exception {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        PermissionEvaluator permissions = spring.getBean(PermissionEvaluator.class);
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        // The security model bean that the permission evaluator checks against.
        OntModel securityModel = spring.getBean("securityModel", OntModel.class);
        // Revokes ACCOUNT_WRITE for admin once the statement is added to the security model.
        Statement denied = ResourceFactory.createStatement(ResourceFactory.createResource(SEC + "admin"),
                com.er.platform.jena.vocabulary.Application.deniedPermission, ResourceFactory.createPlainLiteral("ACCOUNT_WRITE"));
        // Runs checks before the revocation so that the evaluator has seen this user, object and
        // permission.
        permissions.hasPermission(auth, acme, "ACCOUNT_DELETE");
        assertTrue(permissions.hasPermission(auth, acme, "ACCOUNT_WRITE"));
        // Changes only the model, with no call to the evaluator, so the following checks must take
        // the change into account.
        securityModel.add(denied);
        try {
            // the user repeats the check after the permission was revoked in the model
            permissions.hasPermission(auth, acme, "ACCOUNT_WRITE");
            assertFalse(permissions.hasPermission(auth, acme, "ACCOUNT_WRITE"));
        } finally {
            // Removes the statement again even if an assertion fails, so other tests sharing this
            // context still see ACCOUNT_WRITE granted.
            securityModel.remove(denied);
        }
    }
}
