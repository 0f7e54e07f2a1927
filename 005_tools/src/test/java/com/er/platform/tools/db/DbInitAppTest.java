/*
 * Runs the database tool end to end through Launcher.main against fresh in-memory H2 databases,
 * then reads the results with plain JDBC. All tests but the last first run "-all" with a
 * configuration directory from the test classpath, may change rows directly, and then run
 * "-roleMigration" or "-replacePasswords", with the confirmations the tool reads supplied through
 * a replaced System.in. value and concat keep the queries and argument lists short.
 */
package com.er.platform.tools.db;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class DbInitAppTest {

    /**
     * Namespaces of the application objects, application schema, platform schema and security
     * objects, used to build subjects and predicates in the queries.
     */
    private static final String APP = "http://www.inmindcomputing.com/application/application-implementation.owl#";
    private static final String AS = "http://www.inmindcomputing.com/application/application-schema.owl#";
    private static final String PS = "http://www.inmindcomputing.com/platform/platform-schema.owl#";
    private static final String SEC = "http://www.inmindcomputing.com/security/security-implementation.owl#";

    /**
     * Binds every parameter as a string in order and returns the first column of the first row, or
     * null when there is no row; further rows are ignored.
     */
    private static String value(Connection conn, String sql, String... params) throws Exception {
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setString(i + 1, params[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    @Test
    public void createsTablesUploadsOntologyMigratesRolesAndReplacesPasswords() throws Exception {
        // The tool's root is two directory levels above the mapping file, the directory that
        // contains conf.
        String cmisRoot = new File(getClass().getResource("/dbinit/cmis/conf/location-mapping.n3").toURI())
                .getParentFile().getParent();
        // A unique name per run. DB_CLOSE_DELAY=-1 keeps the database alive between the tool's
        // runs and the test's own connections.
        String url = "jdbc:h2:mem:dbinit" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
        // Arguments shared by both runs; the mode options are appended with concat.
        String[] common = { "-dbInitApp", "-url", url, "-user", "sa", "-password", "", "-jenkinsJob", "-cmisRoot", cmisRoot };

        Launcher.main(concat(common, "-all"));

        try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
            // After setup, admin's hasRole points to ROLE_ADMIN.
            assertEquals(SEC + "ROLE_ADMIN", value(conn, "SELECT OBJECT_URI FROM QUAD_TEXT WHERE SUBJECT = ? AND PREDICATE = ?",
                    SEC + "admin", AS + "hasRole"));
            assertEquals("S", value(conn, "SELECT DISTINCT STATUS FROM QUAD_TEXT WHERE GRAPH_ID = ?", AS + "USERLOCKED"));
            // The password object's stored name before replacement.
            assertEquals("0000", value(conn, "SELECT OBJECT_VALUE FROM TUPLES WHERE SUBJECT = ? AND PREDICATE = ?",
                    SEC + "adminPassword", PS + "objectName"));
        }

        // Role migration asks for confirmation on standard input.
        InputStream in = System.in;
        // Three "y" answers are queued for the confirmations; the previous System.in is restored
        // in finally even if the run fails.
        System.setIn(new ByteArrayInputStream("y\ny\ny\n".getBytes(StandardCharsets.UTF_8)));
        try {
            // Both operations run in one launch and share the queued answers.
            Launcher.main(concat(common, "-roleMigration", "-replacePasswords"));
        } finally {
            System.setIn(in);
        }

        try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
            // SHA-256 of "initial", as ShaPasswordEncoder(256) encodes it
            assertEquals("ac1b5c0961a7269b6a053ee64276ed0e20a7f48aefb9f67519539d23aaf10149",
                    value(conn, "SELECT OBJECT_VALUE FROM TUPLES WHERE SUBJECT = ? AND PREDICATE = ?",
                            SEC + "adminPassword", PS + "objectName"));
            // The role assignment survives the migration.
            assertEquals(SEC + "ROLE_ADMIN", value(conn, "SELECT OBJECT_URI FROM QUAD_TEXT WHERE SUBJECT = ? AND PREDICATE = ?",
                    SEC + "admin", AS + "hasRole"));
        }
    }

    @Test
    public void roleMigrationKeepsTheRoleHierarchyAndDeletesAFormerUser() throws Exception {
        String cmisRoot = new File(getClass().getResource("/dbinit/cmis/conf/location-mapping.n3").toURI())
                .getParentFile().getParent();
        String url = "jdbc:h2:mem:rolehierarchy" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
        String[] common = { "-dbInitApp", "-url", url, "-user", "sa", "-password", "", "-jenkinsJob", "-cmisRoot", cmisRoot };
        Launcher.main(concat(common, "-all"));
        // ROLE_ADMIN sits above ROLE_SALES in the role hierarchy; the user "former" is no longer in the customizing
        try (Connection conn = DriverManager.getConnection(url, "sa", "");
                PreparedStatement st = conn.prepareStatement("INSERT INTO TUPLES (GRAPH_ID, SUBJECT, SUBJECT_TYPE, PREDICATE, OBJECT_URI, STATUS, GA, OBJECT_VALUE_HASH)"
                        + " SELECT ?, ?, SUBJECT_TYPE, ?, ?, STATUS, GA, OBJECT_VALUE_HASH FROM TUPLES WHERE SUBJECT = ? AND PREDICATE = ?")) {
            // Each row fills graph, subject, predicate and object URI, then the subject and
            // predicate of an existing row whose type, status, GA and hash are copied. The first
            // row gives ROLE_ADMIN a hasRole link to ROLE_SALES; the second creates the user
            // "former" with ROLE_SALES, copying admin's hasRole row.
            for (String[] row : new String[][] { { SEC + "ROLE_ADMIN", SEC + "ROLE_ADMIN", AS + "hasRole", SEC + "ROLE_SALES", SEC + "ROLE_ADMIN", AS + "roleAuthority" },
                    { SEC + "former", SEC + "former", AS + "hasRole", SEC + "ROLE_SALES", SEC + "admin", AS + "hasRole" } }) {
                for (int i = 0; i < row.length; i++) {
                    st.setString(i + 1, row[i]);
                }
                // One inserted row shows the source row was found exactly once.
                assertEquals(1, st.executeUpdate());
            }
        }

        InputStream in = System.in;
        // One answer is enough for this migration.
        System.setIn(new ByteArrayInputStream("y\n".getBytes(StandardCharsets.UTF_8)));
        try {
            Launcher.main(concat(common, "-roleMigration"));
        } finally {
            System.setIn(in);
        }

        try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
            // ROLE_ADMIN's roleAuthority is still "2" after the migration.
            assertEquals("2", value(conn, "SELECT OBJECT_VALUE FROM TUPLES WHERE SUBJECT = ? AND PREDICATE = ?", SEC + "ROLE_ADMIN", AS + "roleAuthority"));
            assertEquals(SEC + "ROLE_ADMIN", value(conn, "SELECT OBJECT_URI FROM QUAD_TEXT WHERE SUBJECT = ? AND PREDICATE = ?", SEC + "admin", AS + "hasRole"));
            // No row with subject "former" remains.
            assertEquals(null, value(conn, "SELECT OBJECT_URI FROM TUPLES WHERE SUBJECT = ?", SEC + "former"));
        }
    }

    @Test
    public void roleMigrationMovesAnInconsistentAccountToTheHighestCommonRole() throws Exception {
        // A separate configuration with the role hierarchy used below.
        String cmisRoot = new File(getClass().getResource("/dbinit/rolehierarchy/conf/location-mapping.n3").toURI())
                .getParentFile().getParent();
        String url = "jdbc:h2:mem:rolecandidates" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
        String[] common = { "-dbInitApp", "-url", url, "-user", "sa", "-password", "", "-jenkinsJob", "-cmisRoot", cmisRoot };
        Launcher.main(concat(common, "-all"));
        // the account ACME belongs to ROLE_NORTH (GA 7); a document of ROLE_SOUTH (GA 5) refers to it
        try (Connection conn = DriverManager.getConnection(url, "sa", "");
                PreparedStatement account = conn.prepareStatement("UPDATE TUPLES SET GA = 7 WHERE GRAPH_ID = ?");
                PreparedStatement document = conn.prepareStatement("INSERT INTO TUPLES (GRAPH_ID, SUBJECT, SUBJECT_TYPE, PREDICATE, OBJECT_URI, STATUS, GA, OBJECT_VALUE_HASH)"
                        + " VALUES (?, ?, ?, ?, ?, 'A', 5, '0')")) {
            // Puts every row of the ACME graph under GA 7.
            account.setString(1, APP + "ACME");
            account.executeUpdate();
            // Graph, subject, type, predicate and object of the document row; status 'A', GA 5 and
            // hash '0' are fixed in the SQL.
            String[] row = { APP + "DOC", APP + "DOC", AS + "Document", AS + "hasAccount", APP + "ACME" };
            for (int i = 0; i < row.length; i++) {
                document.setString(i + 1, row[i]);
            }
            assertEquals(1, document.executeUpdate());
        }

        // both answers piped in ahead: proceed, then move the account
        InputStream in = System.in;
        // Two answers, read in order by the two confirmations.
        System.setIn(new ByteArrayInputStream("y\ny\n".getBytes(StandardCharsets.UTF_8)));
        try {
            Launcher.main(concat(common, "-roleMigration"));
        } finally {
            System.setIn(in);
        }

        // both roles include ROLE_SALES (GA 11) and ROLE_TRAINEE (GA 13); ROLE_SALES includes ROLE_TRAINEE, so it is the highest
        try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
            // The account's graph now reads GA 11.
            assertEquals("11", value(conn, "SELECT DISTINCT GA FROM TUPLES WHERE GRAPH_ID = ?", APP + "ACME"));
        }
    }

    @Test
    public void sscTablesCreatesTheEngineTables() throws Exception {
        String url = "jdbc:h2:mem:ssctables" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
        // Runs "-sscTables" alone, without "-all" or a configuration directory.
        Launcher.main(new String[] { "-dbInitApp", "-url", url, "-user", "sa", "-password", "", "-jenkinsJob", "-sscTables" });

        try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
            // one table of each engine script: knowledge bases, conversion, pricing, R/3 pricing, material master
            assertEquals("5", value(conn, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN (?, ?, ?, ?, ?)",
                    "COMM_CFGKB", "CURRENCY_CODE", "PR_PRICING_PROCEDURE", "T683S", "MARA"));
        }
    }

    /**
     * Returns a new array with a's elements followed by b's; neither input is changed.
     */
    private static String[] concat(String[] a, String... b) {
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
