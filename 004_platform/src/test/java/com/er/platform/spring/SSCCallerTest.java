/*
 * Starts the platform in-process under the "ssc" Spring profile, backed by two in-memory H2
 * databases, and then drives the configuration and pricing engines through the platform's SSC
 * graphs. The static setup runs in a fixed order: it fills the platform database with its schema
 * and imported ontology, installs a proxy JNDI factory that serves both data sources, sets the
 * system properties the engines read, and refreshes a Spring context that it shares with
 * PlatformCallerTest. Two tests run commands on a quote's dataset through the command executor and
 * check the values read back from the SSC graph. The other two check the runtime information
 * singleton. The context is closed once, after all tests.
 */
package com.er.platform.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.er.platform.context.DatasetManager;
import com.er.platform.context.DatasetManagerBuilderFactory;
import com.er.platform.context.DatasetManagerBuilderImpl;
import com.er.platform.context.Utils;
import com.er.platform.core.CommandExecutor;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.GraphSSCShared;
import com.er.platform.jena.ssc.SSCNodeConversions;
import com.er.platform.jena.ssc.spe.POC;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessObject;
import com.er.platform.tools.OntologyImporter;
import com.er.platform.tools.db.DatabaseInitializer;
import com.er.platform.tools.db.DbInitOpts;
import com.fenrivio.platform.ssc.ipc.DelegatingRuntimeInformation;
import com.fenrivio.platform.ssc.ipc.IMCConfigSession;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.sxe.db.db;
import com.sap.sxe.db.imp.jdbc.h2.conn_jdbc_h2;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Plays the web application that runs the platform with the "ssc" profile: the engines' tables
 * (knowledge base RF_ROOT_KB, pricing procedure ZPRC01 of CRM/PR and of R/3, V/A) are the data source bound to
 * java:comp/env/jdbc/SPACE, the platform's own tables are java:comp/env/jdbc/DefaultDB.
 */
public class SSCCallerTest {

    /**
     * Passed to OntologyImporter, so the ontology import resolves its documents through this
     * classpath mapping.
     */
    private static final String LOCATION_MAPPING = "classpath:/platformtest/location-mapping.n3";

    /**
     * The platform's own tables; Jndi returns this for any name that is neither bound nor ending
     * in "/SPACE".
     */
    static DataSource platform;
    /**
     * The engines' tables; Jndi returns this for names ending in "/SPACE".
     */
    static DataSource engines;
    /**
     * Created and refreshed in startPlatform, read by every test, and closed in stopPlatform.
     */
    static AnnotationConfigApplicationContext spring;

    /**
     * Shared by every Context the factory creates, so a value bound through one InitialContext is
     * seen by later lookups, and it takes precedence over the two default data sources.
     */
    static final Map<String, Object> bound = new ConcurrentHashMap<>();

    /** The server's JNDI tree: what is bound, the engines' data source under .../SPACE, the platform's otherwise. */
    public static class Jndi implements InitialContextFactory {
        @Override
        public Context getInitialContext(Hashtable<?, ?> environment) {
            // The proxy answers only bind and lookup; every other Context method returns null.
            // bind stores the value under the name's string form. lookup first returns a bound
            // value, otherwise engines for a name ending in "/SPACE" and platform for any other
            // name. For example, "java:comp/env/jdbc/SPACE" gives engines and
            // "java:comp/env/jdbc/DefaultDB" gives platform.
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
                    (proxy, method, args) -> method.getName().equals("bind") ? bound.put(String.valueOf(args[0]), args[1])
                            : !method.getName().equals("lookup") ? null
                            : bound.containsKey(String.valueOf(args[0])) ? bound.get(String.valueOf(args[0]))
                            : String.valueOf(args[0]).endsWith("/SPACE") ? engines : platform);
        }
    }

    /**
     * The order matters: the databases must be filled and the JNDI factory and properties set
     * before the Spring refresh, because context start looks up the data sources and reads these
     * properties.
     */
    @BeforeClass
    public static void startPlatform() throws Exception {
        JdbcDataSource h2 = new JdbcDataSource();
        // The nanoTime suffix gives each run its own platform database. DB_CLOSE_DELAY=-1 keeps
        // the in-memory database alive after the initializer's connection closes, so later
        // connections see the same tables.
        h2.setURL("jdbc:h2:mem:platform" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        platform = h2;
        JdbcDataSource ssc = new JdbcDataSource();
        // H2 runs INIT whenever a connection is opened. The escaped semicolons separate the
        // several RUNSCRIPT commands inside the single INIT setting, and they load the
        // knowledge-base schema and data, the conversion and pricing tables, and the products.
        ssc.setURL("jdbc:h2:mem:ssc;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:/sce/kb_schema_h2.sql'\\;RUNSCRIPT FROM 'classpath:/sce/kb_RF_ROOT_KB.sql'"
                + "\\;RUNSCRIPT FROM 'classpath:/pricing/conversion.sql'\\;RUNSCRIPT FROM 'classpath:/pricing/pricing.sql'\\;RUNSCRIPT FROM 'classpath:/pricing/pricing_r3.sql'"
                + "\\;RUNSCRIPT FROM 'classpath:/ssc/r3_products.sql'");
        ssc.setUser("sa");
        engines = ssc;
        // Stands in a DbInitOpts without a command line: isAll returns true, any other boolean
        // method returns false, and anything else returns null, so DatabaseInitializer does a full
        // initialization.
        DbInitOpts all = (DbInitOpts) Proxy.newProxyInstance(DbInitOpts.class.getClassLoader(), new Class<?>[] { DbInitOpts.class },
                (proxy, method, args) -> method.getName().equals("isAll") ? Boolean.TRUE
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        // The schema goes in first and the ontology import follows on the same connection. The try
        // closes the connection, and the close delay keeps the data.
        try (Connection conn = platform.getConnection()) {
            new DatabaseInitializer(all).initializeDatabase(conn);
            new OntologyImporter(LOCATION_MAPPING, conn, new DefaultResourceLoader(), false).importOwl();
        }
        // Set before the Spring refresh, so that every InitialContext created while the context
        // starts is served by Jndi.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
        // the engines' settings below user.home (META-INF/conf): the class folder's, or a copy ConfigSession takes from its jar
        URL conf = SSCCallerTest.class.getResource("/META-INF/conf/config.properties");
        // For a plain file, user.home becomes the folder three levels above config.properties:
        // .../classes/META-INF/conf/config.properties gives .../classes, which contains
        // META-INF/conf. From a jar it is a new empty temporary folder.
        System.setProperty("user.home", "file".equals(conf.getProtocol()) ? new File(conf.toURI()).getParentFile().getParentFile().getParent()
                : Files.createTempDirectory("ssc-home").toString());
        // Makes the engines connect through the data source.
        // runtimeInformationStaysTheDelegateOfTheConnection expects this same value as the
        // database system type.
        System.setProperty("com.fenrivio.webapp.app.ssc.connectiontype", "datasource");
        // Limits pricing procedures to ZPRC01, the procedure that pricesAQuoteThroughItsTriples
        // expects after its refresh.
        System.setProperty("com.fenrivio.webapp.app.ssc.ppwhitelist", "ZPRC01");
        spring = new AnnotationConfigApplicationContext();
        spring.getEnvironment().setActiveProfiles("ssc");
        // A "user" scope must exist before refresh for beans that declare it. SimpleThreadScope
        // keeps one instance per thread.
        spring.getBeanFactory().registerScope("user", new SimpleThreadScope());
        // The Caller configuration comes from PlatformCallerTest and is registered next to
        // PlatformConfig.
        spring.register(PlatformCallerTest.Caller.class, PlatformConfig.class);
        spring.refresh();
        // PlatformCallerTest's static helpers use their own spring field, so it is pointed at this
        // context.
        PlatformCallerTest.spring = spring;
        // Puts an admin authentication in the current thread's security context, so commands the
        // tests run on this thread run as that user.
        SecurityContextHolder.getContext().setAuthentication(PlatformCallerTest.login("admin", "secret"));
    }

    @AfterClass
    public static void stopPlatform() {
        // spring is still null if startPlatform failed before creating the context.
        if (spring != null) {
            spring.close();
        }
    }

    @Test
    public void configureThroughTheSSCGraphs() throws Exception {
        // the engines read the data source of the "datasource" connection, though ConfigSession has switched the property since
        assertTrue(db.getDb().db_get_connection() instanceof conn_jdbc_h2);

        GraphSSCShared shared = spring.getBean(GraphSSCShared.class);
        // Loads the knowledge bases into the shared graph. The find calls below throw
        // NoSuchElementException if RF_ROOT_KB or its product is missing.
        shared.refreshKnowledgeBases();
        Node kb = shared.find(Node.ANY, Platform.Nodes.objectName, NodeFactory.createLiteral("RF_ROOT_KB v1.0 (RF_ROOT_PR)")).next().getSubject();
        Node product = shared.find(kb, Application.Nodes.knowledgeBaseIncludedBy, Node.ANY).next().getObject();
        // Checks the reverse link: the product that includes the knowledge base also uses it as
        // its default.
        assertTrue(shared.contains(product, Application.Nodes.usesDefaultKnowledgeBase, kb));

        // the quote's SSC graph, as a command of the caller sees it
        BusinessObject quote = BusinessObject.create("http://www.inmindcomputing.com/application/Quote#Q1");
        // The cast to DatasetManagerBuilderImpl exposes mainBO, which scopes the dataset to the
        // quote.
        DatasetManager data = ((DatasetManagerBuilderImpl) spring.getBean(DatasetManagerBuilderFactory.class).get()).mainBO(quote).build();
        // executeQuery runs the lambda with a command context and returns its result. The values
        // are gathered into an array and asserted after the command ends.
        String[] values = spring.getBean("commandExecutor", CommandExecutor.class).executeQuery(ctx -> {
            GraphSSC graph = Utils.getGraphSSC(ctx);
            try {
                // Creates a configuration of RF_ROOT_KB 1.0 for product RF_ROOT_PR and adds its
                // triples to the graph. The checked exception is wrapped because the lambda cannot
                // throw it.
                String configId = ((IMCConfigSession) graph.getConfigSession()).createConfig("1", "RF_ROOT_KB", "1.0", "RF_ROOT_PR");
                graph.addConfigGraph(configId);
            } catch (IpcCommandException e) {
                throw new IllegalStateException(e);
            }
            // The configuration's root instance is the subject typed with the knowledge-base node.
            Node root = graph.find(Node.ANY, RDF.Nodes.type, kb).next().getSubject();
            // Several characteristics may carry the same label, so only the one the root includes
            // is taken. get() throws if there is none.
            Node cstic = graph.find(Node.ANY, RDFS.Nodes.label, NodeFactory.createLiteral("RF_ADDED_PRDS_MA")).toList().stream()
                    .map(Triple::getSubject).filter(c -> graph.contains(root, Platform.Nodes.includesDynamicAttribute, c)).findFirst().get();
            String before = graph.find(cstic, Platform.Nodes.dynamicDataAttributeValue, Node.ANY).hasNext() ? "set" : "none";
            // A triple of root, characteristic and literal sets the value. It then shows up as the
            // characteristic's dynamicDataAttributeValue.
            graph.add(Triple.create(root, cstic, NodeFactory.createLiteral("ABC")));
            String after = graph.find(cstic, Platform.Nodes.dynamicDataAttributeValue, Node.ANY).next().getObject().getLiteralLexicalForm();
            // Node.ANY as the object removes whatever value is set, so the follow-up check expects
            // "none".
            graph.delete(Triple.create(root, cstic, Node.ANY));
            String deleted = graph.find(cstic, Platform.Nodes.dynamicDataAttributeValue, Node.ANY).hasNext() ? "set" : "none";

            // PUMP (3 PC) priced with ZPRC01 on the same session, seen as the document header price item: 360 less 10%
            IDocument doc = new DocumentData();
            doc.setPricingProcedure("ZPRC01");
            doc.setApplication("CRM");
            doc.setUsage("PR");
            doc.setDocumentCurrencyUnit("EUR");
            doc.setLocalCurrencyUnit("EUR");
            // Creates the pricing document on the same session as the configuration. Its id is
            // what getDocumentId returns below.
            graph.createDocument(doc);
            ItemInfoData item = new ItemInfoData();
            item.setProductIdERP("PUMP");
            item.setQuantity(new BigDecimal("3"));
            item.setQuantityUnit("PC");
            item.addAttribute("PRODUCT", "0000000000000000000000000000A001");
            item.addTimestamp("PRICE_DATE", "20240301");
            try {
                // Adds the item as a top-level item of that document. The checked pricing
                // exception is wrapped for the lambda.
                POC.createTopLevelItem(graph.getConfigSession(), graph.getDocumentId(), item);
            } catch (PricingCommandException e) {
                throw new IllegalStateException(e);
            }
            // Adds the document header price item's triples. makeDocHPINode then gives the subject
            // that carries netValue.
            graph.addDocHPIGraph();
            Node total = graph.find(SSCNodeConversions.makeDocHPINode(graph.getDocumentId()), SSCVocabulary.Nodes.netValue, Node.ANY).next().getObject();
            // Order is before, after, total, deleted; the asserts read index 2 as the total.
            return new String[] { before, after, total.getLiteralLexicalForm(), deleted };
        }, data);
        assertEquals("none", values[0]);
        assertEquals("ABC", values[1]);
        assertEquals("none", values[3]);
        // compareTo ignores scale, so "324" and "324.00" both pass. 3 PC at 120 make 360, and less
        // 10% (36) that is 324.
        assertEquals(0, new BigDecimal("324.00").compareTo(new BigDecimal(values[2])));
    }

    @Test
    public void pricesAQuoteThroughItsTriples() throws Exception {
        // the whitelisted R/3 pricing procedure (application V, usage A) refreshed into the shared graph
        GraphSSCShared shared = spring.getBean(GraphSSCShared.class);
        // Loads the whitelisted pricing procedures into the shared graph; a procedure that failed
        // would raise the error count above 0.
        shared.refreshPricingProcedures();
        assertEquals(0, shared.getErrorCount());
        Node procedure = SSCNodeConversions.makePricingProcedureNode("ZPRC01");
        assertTrue(shared.contains(procedure, RDF.Nodes.type, SSCVocabulary.Nodes.PricingProcedure));
        assertTrue(shared.contains(procedure, Platform.Nodes.objectExternalId, Node.ANY));

        // a quote of PUMP (3 PC) with that procedure and EUR: its triples let the synchronizer create and price the document
        BusinessObject quote = BusinessObject.create("http://www.inmindcomputing.com/application/Quote#Q1R3");
        // A separate quote, Q1R3, so its document does not collide with the one from the first
        // test.
        DatasetManager data = ((DatasetManagerBuilderImpl) spring.getBean(DatasetManagerBuilderFactory.class).get()).mainBO(quote).build();
        String[] document = spring.getBean("commandExecutor", CommandExecutor.class).executeQuery(ctx -> {
            // The quote's triples go into the transaction graph, and the SSC graph is read in the
            // same command. The asserts need the document and its net value to exist by then.
            Graph tx = Utils.getTransactionGraph(ctx);
            GraphSSC graph = Utils.getGraphSSC(ctx);
            Node q = NodeFactory.createURI(quote.getUriAsString());
            Node item = NodeFactory.createURI("http://www.inmindcomputing.com/application/SalesItem#Q1R3-1");
            Node pump = NodeFactory.createURI("http://www.inmindcomputing.com/application/Product#PUMP");
            Node eur = NodeFactory.createURI("http://www.inmindcomputing.com/application/Currency#EUR");
            // The item's header price item node for quote Q1R3 and item index 1, the same index
            // the item gets as salesItemIndex.
            Node hpi = SSCNodeConversions.makeItemHPINode("Q1R3", "1");
            tx.add(Triple.create(pump, Application.Nodes.objectERPId, NodeFactory.createLiteral("PUMP")));
            tx.add(Triple.create(item, Application.Nodes.isProduct, pump));
            tx.add(Triple.create(item, Application.Nodes.salesItemIndex, NodeFactory.createLiteral("1", XSDDatatype.XSDint)));
            tx.add(Triple.create(item, Application.Nodes.salesItemIncludedBy, q));
            tx.add(Triple.create(item, Application.Nodes.includesItemHeaderPriceItem, hpi));
            // The quantity sits on the header price item rather than on the sales item.
            tx.add(Triple.create(hpi, Application.Nodes.itemHeaderQuantity, NodeFactory.createLiteral("3", XSDDatatype.XSDdecimal)));
            tx.add(Triple.create(eur, RDF.Nodes.type, Application.Nodes.Currency));
            tx.add(Triple.create(eur, Platform.Nodes.objectExternalId, NodeFactory.createLiteral("EUR")));
            tx.add(Triple.create(q, RDF.Nodes.type, Application.Nodes.Quote));
            // Links the quote to the ZPRC01 node checked above, together with EUR as its target
            // currency.
            tx.add(Triple.create(q, SSCVocabulary.Nodes.hasPricingProcedure, procedure));
            tx.add(Triple.create(q, Application.Nodes.hasTargetCurrency, eur));
            return new String[] { graph.getDocumentId(), graph.find(SSCNodeConversions.makeDocHPINode(graph.getDocumentId()),
                    SSCVocabulary.Nodes.netValue, Node.ANY).next().getObject().getLiteralLexicalForm() };
        }, data);
        // The document id is expected to equal the quote URI's fragment.
        assertEquals("Q1R3", document[0]);
        // The same 324 as in configureThroughTheSSCGraphs, for the same 3 PC priced with ZPRC01.
        assertEquals(0, new BigDecimal("324.00").compareTo(new BigDecimal(document[1])));
    }

    @Test
    public void runtimeInformationStaysTheDelegateOfTheConnection() {
        RuntimeInformation vmc = RuntimeInformation.getInstance();
        // The singleton is expected to be the delegating implementation, which reports the
        // database type from the connection-type property set in startPlatform.
        assertTrue(vmc instanceof DelegatingRuntimeInformation);
        assertEquals("datasource", vmc.getDatabaseInfo().getSystemType());
        assertEquals("000", vmc.getUserInfo().getClient());
    }

    @Test
    public void logonLanguageFollowsTheRequestLocale() {
        try {
            // The language comes from the locale in LocaleContextHolder at call time, so each
            // getInstance call reflects the locale set just before it.
            LocaleContextHolder.setLocale(Locale.GERMAN);
            assertEquals("D", RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage());
            LocaleContextHolder.setLocale(Locale.CHINESE);
            assertEquals("E", RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage());
        } finally {
            // Resetting keeps the German or Chinese locale from leaking into later tests on the
            // same thread.
            LocaleContextHolder.resetLocaleContext();
        }
    }
}
