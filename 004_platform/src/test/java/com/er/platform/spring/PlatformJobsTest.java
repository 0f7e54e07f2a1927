/*
 * Starts the whole platform under Spring on an in-memory H2 database and checks features that need
 * a running application: master data upload and download, calculated attributes and their
 * explanations, a report, refusal of faulty input, scheduled work and management beans.
 * startPlatform creates the tables and imports the ontology, then starts the platform once to
 * store a scheduled task. It then closes the platform and starts it again with database snapshots
 * switched on. All tests share that second context through the static spring field. update and
 * query run commands through the command executor, with a dataset manager built from attribution
 * plus the objects passed in.
 */
package com.er.platform.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.er.platform.PlatformException;
import com.er.platform.PlatformInitializeParameters;
import com.er.platform.commands.businessobjects.ComputeReportBuilder;
import com.er.platform.context.DatasetManagerBuilderFactory;
import com.er.platform.core.Command;
import com.er.platform.core.CommandExecutor;
import com.er.platform.core.CommandFactory;
import com.er.platform.db.snapshot.DBBackUpJob;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.security.ACLUserDetailsService;
import com.er.platform.tools.OntologyImporter;
import com.er.platform.tools.db.DatabaseInitializer;
import com.er.platform.tools.db.DbInitOpts;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.rdf.model.Literal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.Attribute;
import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.sql.DataSource;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.authentication.encoding.MessageDigestPasswordEncoder;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Plays the web application for master data, reasoning, scheduled work and management beans, with
 * the set-up of {@link PlatformCallerTest} (data source through JNDI, initialization parameters,
 * "user" scope, logged-in user), but its own ontology (platformjobs/): calculated attributes, a
 * report, a triggered calculation and a rule. Its resource loader also serves the application's
 * document store ("cmis:/conf/location-mapping.n3").
 */
public class PlatformJobsTest {

    /**
     * Classpath mapping of this test's ontology. The importer, the proxied initialization
     * parameters and the protocol resolver for the document store path all use it.
     */
    private static final String LOCATION_MAPPING = "classpath:/platformjobs/location-mapping.n3";
    private static final String JS = "http://www.inmindcomputing.com/platformjobs/jobs-schema.owl#";
    private static final String APP = "http://www.inmindcomputing.com/application/application-implementation.owl#";

    /**
     * The running context. Each start call replaces it, and stopPlatform closes it.
     */
    static AnnotationConfigApplicationContext spring;
    /**
     * scheduledWork polls this queue for a count of at least one. A blocking queue lets the test
     * wait for it with a timeout.
     */
    static final java.util.concurrent.BlockingQueue<Object> taskRuns = new java.util.concurrent.LinkedBlockingQueue<>();
    /**
     * Keyed by the scheduled Runnable, so scheduledWork can find the backup job's entry and check
     * its trigger.
     */
    static final Map<Runnable, Trigger> scheduled = new java.util.concurrent.ConcurrentHashMap<>();

    /** The web application of PlatformCallerTest, with this test's location mapping and a scheduler the test can watch. */
    @Configuration
    static class Caller extends PlatformCallerTest.Caller {
        @Bean
        @Override
        PlatformInitializeParameters platformInitializeParameters() {
            // Wraps the parent's parameters in a dynamic proxy. Only locationMappingUri is
            // answered here; every other method goes to the original object with its arguments.
            PlatformInitializeParameters params = super.platformInitializeParameters();
            return (PlatformInitializeParameters) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PlatformInitializeParameters.class },
                    (proxy, method, args) -> method.getName().equals("locationMappingUri") ? LOCATION_MAPPING : method.invoke(params, args));
        }

        @Bean
        @Override
        TaskScheduler taskScheduler() {
            // A real ThreadPoolTaskScheduler whose trigger-based schedule also records the task,
            // so tasks still run and their triggers stay visible. Other schedule overloads are not
            // recorded.
            return new ThreadPoolTaskScheduler() {
                @Override
                public ScheduledFuture<?> schedule(Runnable task, Trigger trigger) {
                    scheduled.put(task, trigger);
                    return super.schedule(task, trigger);
                }
            };
        }
    }

    @BeforeClass
    public static void startPlatform() throws Exception {
        JdbcDataSource h2 = new JdbcDataSource();
        // Unique name per run. DB_CLOSE_DELAY=-1 keeps the database after the initializer's
        // connection closes, so the platform later finds the imported data.
        h2.setURL("jdbc:h2:mem:platformjobs" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        PlatformCallerTest.dataSource = h2;
        // Proxy for DbInitOpts: isAll answers true, every other boolean option answers false, and
        // all other methods return null.
        DbInitOpts all = (DbInitOpts) Proxy.newProxyInstance(DbInitOpts.class.getClassLoader(), new Class<?>[] { DbInitOpts.class },
                (proxy, method, args) -> method.getName().equals("isAll") ? Boolean.TRUE
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        try (Connection conn = h2.getConnection()) {
            new DatabaseInitializer(all).initializeDatabase(conn);
            // The import runs on the same connection right after the tables are created, and
            // before the platform starts.
            new OntologyImporter(LOCATION_MAPPING, conn, new DefaultResourceLoader(), false).importOwl();
        }
        // the importer switches tracing on; the platform must do so itself
        org.mindswap.pellet.PelletOptions.USE_TRACING = false;
        // JNDI lookups now go through PlatformCallerTest.Jndi, which is how the platform reaches
        // the H2 data source assigned above.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, PlatformCallerTest.Jndi.class.getName());
        start();
        // a platform task held in the ontology; the platform schedules its script when it starts
        update(ctx -> {
            BusinessObject task = ctx.commandFactory().createObject().businessType(Application.PlatformTask).execute();
            ctx.commandFactory().setDataAttrValues().businessObject(task).businessAttribute(Application.taskResource)
                    .values("classpath:/platformjobs/count-accounts.groovy").execute();
            ctx.commandFactory().setDataAttrValues().businessObject(task).businessAttribute(Application.cronExpression).values("* * * * * *").execute();
            return task;
        });
        // The second start differs from the first only by the snapshot system property, which
        // scheduledWork relies on for DBBackUpJob.
        spring.close();
        System.setProperty("com.er.platform.db.snapshot", "true");
        start();
    }

    private static void start() {
        spring = new AnnotationConfigApplicationContext();
        // The "user" scope is per thread here, so beans of that scope live as long as the thread
        // that created them.
        spring.getBeanFactory().registerScope("user", new SimpleThreadScope());
        // Any location starting with the document store path is served from the classpath mapping.
        // Returning null leaves all other locations to the default loaders.
        spring.addProtocolResolver((location, loader) -> location.startsWith("cmis:/conf/location-mapping.n3") ? loader.getResource(LOCATION_MAPPING) : null);
        spring.register(Caller.class, PlatformConfig.class);
        spring.refresh();
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(spring.getBean(ACLUserDetailsService.class));
        provider.setPasswordEncoder(spring.getBean(MessageDigestPasswordEncoder.class));
        // Authenticates through the platform's own user details service and password encoder, then
        // stores the result in this thread's security context so commands run as that user.
        SecurityContextHolder.getContext().setAuthentication(provider.authenticate(new UsernamePasswordAuthenticationToken("admin", "secret")));
    }

    @AfterClass
    public static void stopPlatform() {
        // Cleared first, so later test classes in the same JVM do not start with snapshots on.
        System.clearProperty("com.er.platform.db.snapshot");
        if (spring != null) {
            spring.close();
        }
    }

    /**
     * Runs the command and commits. The dataset manager loads attribution data plus the given
     * objects, and with no objects it loads attribution only.
     */
    private static <V> V update(Command<V> cmd, BusinessObject... bos) throws Exception {
        return spring.getBean("commandExecutor", CommandExecutor.class).executeUpdateAndCommit(cmd,
                spring.getBean(DatasetManagerBuilderFactory.class).get().attribution().addBO(bos).build());
    }

    /**
     * Same dataset set-up as update, but run through executeQuery instead of
     * executeUpdateAndCommit.
     */
    private static <V> V query(Command<V> cmd, BusinessObject... bos) throws Exception {
        return spring.getBean("commandExecutor", CommandExecutor.class).executeQuery(cmd,
                spring.getBean(DatasetManagerBuilderFactory.class).get().attribution().addBO(bos).build());
    }

    /**
     * Builds an in-memory workbook. It has a NameSpace sheet with one row per namespace (URI in
     * column 0, prefix in column 1), created only when at least one namespace is given. It also
     * has one data sheet whose first row holds the headers.
     */
    private static InputStream workbook(String[][] namespaces, String sheet, String[]... rows) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            for (int i = 0; i < namespaces.length; i++) {
                // Creates the sheet for the first row and reuses it afterwards. With no namespaces
                // the sheet is never created.
                XSSFRow row = (i == 0 ? wb.createSheet("NameSpace") : wb.getSheet("NameSpace")).createRow(i);
                row.createCell(0).setCellValue(namespaces[i][0]);
                row.createCell(1).setCellValue(namespaces[i][1]);
            }
            XSSFSheet data = wb.createSheet(sheet);
            for (int i = 0; i < rows.length; i++) {
                XSSFRow row = data.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            wb.write(out);
            // The bytes are written before the workbook closes and returned as a stream that reads
            // from the start.
            return new ByteArrayInputStream(out.toByteArray());
        }
    }

    /**
     * Prefixes app and as, used in cells as &app;NEWCO and &as;Account.
     */
    static final String[][] NAMESPACES = { { APP, "app" }, { "http://www.inmindcomputing.com/application/application-schema.owl#", "as" } };

    @Test
    public void masterData() throws Exception {
        InputStream xlsx = workbook(NAMESPACES, "Account", new String[] { "individual", "type", "accountDescription", "objectName" },
                new String[] { "&app;NEWCO", "&as;Account", "new company", "Newco" });
        ByteArrayOutputStream owl = new ByteArrayOutputStream();
        // The upload returns the names of the sheets it read and writes the ontology it built into
        // owl. Only Account is expected here.
        Collection<String> sheets = update(ctx -> ctx.commandFactory().uploadMasterDataXlsxFile().xlsx(xlsx).owl(owl).execute());
        assertEquals(java.util.Collections.singletonList("Account"), new ArrayList<>(sheets));
        com.hp.hpl.jena.rdf.model.Model uploaded = com.hp.hpl.jena.rdf.model.ModelFactory.createDefaultModel();
        // Parsing the written ontology shows that &app;NEWCO was expanded to a full URI and its
        // description kept.
        uploaded.read(new ByteArrayInputStream(owl.toByteArray()), null);
        assertEquals("new company", uploaded.getResource(APP + "NEWCO")
                .getProperty(uploaded.createProperty(Application.accountDescription.getUriAsString())).getString());

        ByteArrayOutputStream file = query(ctx -> ctx.commandFactory().getMasterDataXlsxFile().execute());
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(file.toByteArray()))) {
            // master data are the attribution objects, such as the roles of security-implementation.owl
            XSSFSheet roles = wb.getSheet("Role");
            List<String> names = new ArrayList<>();
            // Starts at 1 to skip the header row. Column 0 holds each role's URI.
            for (int i = 1; i <= roles.getLastRowNum(); i++) {
                names.add(roles.getRow(i).getCell(0).getStringCellValue());
            }
            assertTrue(names.toString(), names.contains("http://www.inmindcomputing.com/security/security-implementation.owl#ROLE_ADMIN"));
        }

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(query(ctx -> ctx.commandFactory().getMasterDataZipFile().execute()))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        // containsAll rather than equality, so further entries in the archive do not fail the
        // test.
        assertTrue(entries.toString(), entries.containsAll(java.util.Arrays.asList("application-schema.owl", "platform-schema.owl", "application-implementation.owl")));
    }

    @Test
    public void reasoning() throws Exception {
        BusinessObject acme = BusinessObject.create(APP + "ACME");
        BusinessDataAttribute label = BusinessDataAttribute.create(JS + "accountLabel");
        BusinessDataAttribute labelLength = BusinessDataAttribute.create(JS + "accountLabelLength");
        // All reads run in one query whose dataset also loads ACME, and come back together in an
        // array that is checked below.
        Object[] r = query(ctx -> {
            CommandFactory cf = ctx.commandFactory();
            String lengthQuery = cf.getDataAttrQuery().businessAttribute(labelLength).execute();
            return new Object[] {
                    // the length is calculated from the label, itself calculated from the description: a chain of two
                    cf.getDataAttrValue().businessObject(acme).businessAttribute(labelLength).execute().get(),
                    cf.getDataAttrValue().businessObject(acme).businessAttribute(label).execute().get(),
                    cf.getDepCalculations().object(acme).attribute(labelLength).query(lengthQuery).execute(),
                    // the triggered calculation has flagged every account
                    cf.getDataAttrValue().businessObject(acme).businessAttribute(BusinessDataAttribute.create(JS + "accountFlag")).execute().get(),
                    cf.getExplanations().businessObject(acme).businessAttribute(BusinessRelationAttribute.create(JS + "accountDocument"))
                            .valueBusinessObject(BusinessObject.create(APP + "CONTRACT")).execute(),
                    // no rule relates an account to a document it does not have
                    cf.getExplanations().businessObject(acme).businessAttribute(BusinessRelationAttribute.create(JS + "accountDocument"))
                            .valueBusinessObject(acme).execute() };
        }, acme);
        // The label is itself calculated from ACME's description.
        assertEquals("Account: first customer", r[1]);
        // "Account: first customer" is 23 characters long.
        assertEquals(23, ((Number) r[0]).intValue());
        // The dependent calculations of the length come back as a single subject and predicate:
        // ACME's label.
        assertEquals(ImmutableSet.of(FunctionalTriple.create(acme, label)), ImmutableSet.copyOf((Collection<?>) r[2]));
        assertEquals("flagged", r[3]);
        Collection<?> explanations = (Collection<?>) r[4];
        // Exactly one explanation, which names the rule documentsOfAccounts.
        assertEquals(explanations.toString(), 1, explanations.size());
        assertTrue(explanations.toString(), explanations.iterator().next().toString().contains("documentsOfAccounts"));
        // Asking why ACME has a document it does not have gives no explanations.
        assertEquals(0, ((Collection<?>) r[5]).size());

        BusinessObject accountNames = BusinessObject.create(JS + "AccountNames");
        // The report is computed in a committed update with the report object and ACME loaded. Its
        // result is read back in the same command by SPARQL over definesData and reportedName.
        Object[] report = update(ctx -> {
            CommandFactory cf = ctx.commandFactory();
            boolean computed = cf.computeReport().businessObject(accountNames)
                    .modelSelection(ComputeReportBuilder.ModelSelection.ROOT).execute();
            return new Object[] { computed, cf.getSparqlSelectData().query("SELECT ?n WHERE { <" + JS + "AccountNames> <"
                    + Platform.definesData.getUriAsString() + "> ?a . ?a <" + JS + "reportedName> ?n }").execute() };
        }, accountNames, acme);
        assertEquals(Boolean.TRUE, report[0]);
        // The first row's ?n binding is a Jena literal, and its string is ACME's reported name.
        assertEquals("Acme", ((Literal) ((Collection<Map<String, Object>>) report[1]).iterator().next().get("n")).getString());
    }

    @Test
    public void faultsAreRefused() throws Exception {
        // a workbook without the sheet of name spaces (no name spaces given), and one whose individual is neither "&key;name" nor a full URI
        for (InputStream xlsx : new InputStream[] { workbook(new String[0][], "Account", new String[] { "individual", "type" }),
                workbook(NAMESPACES, "Account", new String[] { "individual", "type" }, new String[] { "NEWCO", "&as;Account" }) }) {
            // Each workbook has to fail with PlatformException. Success reaches fail, and any
            // other exception ends the test with an error.
            try {
                update(ctx -> ctx.commandFactory().uploadMasterDataXlsxFile().xlsx(xlsx).owl(new ByteArrayOutputStream()).execute());
                fail("a faulty workbook must be refused");
            } catch (PlatformException expected) {
                // refused
            }
        }
        // a report parameter that would break out of its IRI in the query
        try {
            // The parameter value contains > and braces. The command has to refuse it, not place
            // it in its query.
            update(ctx -> ctx.commandFactory().computeReport().businessObject(BusinessObject.create(JS + "AccountNames"))
                    .modelSelection(ComputeReportBuilder.ModelSelection.ROOT).parameters(ImmutableMap.of("a", "http://x> } DROP ALL {")).execute(),
                    BusinessObject.create(JS + "AccountNames"));
            fail("a parameter that is no IRI must be refused");
        } catch (PlatformException expected) {
            // refused
        }
    }

    @Test
    public void scheduledWork() throws Exception {
        // The task stored in startPlatform is the only platform task.
        assertEquals(1, spring.getBean("platformTasks", Collection.class).size());
        // Waits up to five seconds for a reported count. A cron firing every second allows several
        // runs in that time.
        Object accounts = taskRuns.poll(5, TimeUnit.SECONDS);
        // A timed-out poll returns null, which also fails here, since null is not an Integer.
        assertTrue(accounts instanceof Integer && (Integer) accounts >= 1);

        // the nightly snapshot of the TUPLES table, its trigger fired now; older snapshots beyond the kept number are dropped
        DBBackUpJob job = spring.getBean(DBBackUpJob.class);
        // Finds, among the recorded tasks, the Runnable that Spring's scheduled-method support
        // built for the backup job.
        Runnable snapshot = scheduled.keySet().stream().filter(r -> r instanceof ScheduledMethodRunnable && ((ScheduledMethodRunnable) r).getTarget() == job)
                .findFirst().get();
        // Six-field cron: second 0, minute 0, hour 22, every day.
        assertEquals("0 0 22 * * *", ((CronTrigger) scheduled.get(snapshot)).getExpression());
        try (Connection con = PlatformCallerTest.dataSource.getConnection(); Statement st = con.createStatement()) {
            // A backup table whose name sorts before any new one. With one copy to keep, running
            // the job has to drop it.
            st.execute("CREATE TABLE \"_AUTO_BACKUP-2000-01-01-00:00\" (X INT)");
            // Sets the number of copies to keep through the management bean before the job runs.
            ManagementFactory.getPlatformMBeanServer().setAttribute(new ObjectName("com.er.platform.db.snapshot:name=dbBackupJob,type=DBBackUpJob"),
                    new Attribute("CopiesToKeep", 1));
            // Runs the job on the test thread instead of waiting for its trigger.
            snapshot.run();
            List<String> backups = new ArrayList<>();
            // Underscores are escaped because _ matches any single character in LIKE.
            try (ResultSet rs = st.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME LIKE '\\_AUTO\\_BACKUP-%'")) {
                while (rs.next()) {
                    backups.add(rs.getString(1));
                }
            }
            assertEquals(backups.toString(), 1, backups.size());
            // The remaining table sorts after the one created above, so it is the new snapshot.
            assertTrue(backups.get(0).compareTo("_AUTO_BACKUP-2000") > 0);
            // A difference of zero means the snapshot has as many rows as TUPLES.
            ResultSet copy = st.executeQuery("SELECT (SELECT COUNT(*) FROM \"" + backups.get(0) + "\") - (SELECT COUNT(*) FROM TUPLES)");
            copy.next();
            assertEquals(0, copy.getInt(1));
        }
    }

    @Test
    public void managementBeans() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName pellet = new ObjectName("com.er.platform.management:name=pelletOptions,type=PelletOptionsManagement");
        // Saved, then restored in finally, so the toggle does not carry over into other tests.
        boolean tracing = org.mindswap.pellet.PelletOptions.USE_TRACING;
        try {
            // Calling the setter through the MBean server changes the static option itself, which
            // both the field and the bean's attribute then show.
            mbs.invoke(pellet, "setUSE_TRACING", new Object[] { !tracing }, new String[] { "boolean" });
            assertEquals(!tracing, org.mindswap.pellet.PelletOptions.USE_TRACING);
            assertEquals(!tracing, mbs.getAttribute(pellet, "USE_TRACING"));
        } finally {
            org.mindswap.pellet.PelletOptions.USE_TRACING = tracing;
        }

        // the engines' cache regions, as the configuration engine defines them, are watched as SSC caches
        new com.sap.engine.cache.core.impl.InternalRegionFactory();
        // A region with one entry is defined before the cache beans are registered, so a bean for
        // it exists and reports a count of one.
        com.sap.util.cache.CacheRegionFactory regions = com.sap.util.cache.CacheRegionFactory.getInstance();
        regions.initDefaultPluggables();
        regions.defineRegion("PLATFORMJOBS", "HashMapStorage", "SimpleLRU", new java.util.Properties());
        regions.getCacheRegion("PLATFORMJOBS").getCacheFacade().put("key", "value");
        // Registration has to come after the region is defined. The bean's name ends with the
        // region name.
        com.er.platform.jmx.IssPlatformManagament.registerSSCMBeans();
        ObjectName cache = new ObjectName("ISS:1=Platform,2=SSC,3=SSCCaches,name=SSCCachePLATFORMJOBS");
        assertEquals("PLATFORMJOBS", mbs.getAttribute(cache, "Name"));
        assertEquals(1, mbs.getAttribute(cache, "Count"));
    }
}
