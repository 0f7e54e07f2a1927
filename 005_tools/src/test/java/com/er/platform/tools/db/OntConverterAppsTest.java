/*
 * Tests the round trip between ontologies and the application workbook. Each test builds a cmis
 * root in a fresh temporary folder, holding a location mapping and ontology files. OntConverterApp
 * writes application.xlsx at that root, and XlsxConverterApp reads it back into
 * conf/ontology/application-implementation.owl. The two applications must run in that order,
 * because the second reads the workbook the first writes. The last test chains the same pair into
 * DbInitApp and checks the uploaded tuples in an in-memory H2 database.
 */
package com.er.platform.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The application workbook written from the ontologies and read back into them. */
public class OntConverterAppsTest {
	/**
	 * JUnit creates the folder before each test and deletes it afterwards, so files written by one
	 * test never reach the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Ontology URI that the location mapping below sends to the file written by cmisFolder; the
	 * Admin individual and the "t" prefix are built from it.
	 */
	static final String IMPL = "http://test.example/app/test-implementation.owl";

	/** A cmis folder with one implementation ontology holding a role that has an object name. */
	private File cmisFolder() throws Exception {
		File root = tmp.getRoot();
		new File(root, "conf/ontology").mkdirs();
		// Maps IMPL to the cmis: path of the file written further down, so the converter can find
		// the ontology through the mapping.
		String lm = "@prefix lm: <http://jena.hpl.hp.com/2004/08/location-mapping#> .\n"
				+ "[] lm:mapping [ lm:name \"" + IMPL + "\" ; lm:altName \"cmis:/conf/ontology/test-implementation.owl\" ] .\n";
		Files.write(new File(root, "conf/location-mapping.n3").toPath(), lm.getBytes(StandardCharsets.UTF_8));
		Model m = ModelFactory.createDefaultModel();
		// Declares the ontology and its import of the application schema namespace.
		m.createResource(IMPL, OWL.Ontology).addProperty(OWL.imports, m.createResource(Application.NS));
		// The "t" prefix is why the first cell of the Role row reads "&t;Admin" rather than the
		// full URI.
		m.setNsPrefix("t", IMPL + "#");
		// The single individual is both a NamedIndividual and an Application.Role with objectName
		// "admin", which is the row the tests expect in the Role sheet.
		m.createResource(IMPL + "#Admin", OWL2.NamedIndividual).addProperty(com.hp.hpl.jena.vocabulary.RDF.type, Application.Role)
				.addProperty(Platform.objectName, "admin");
		// Model.write with no language argument writes RDF/XML, and the later reads in this class
		// use the same default.
		try (FileOutputStream out = new FileOutputStream(new File(root, "conf/ontology/test-implementation.owl"))) {
			m.write(out);
		}
		return root;
	}

	private static String[] args(File root) {
		// Every application call in this class gets the same options, and only -cmisRoot changes
		// per test.
		return new String[] { "-cmisRoot", root.getPath(), "-url", "u", "-user", "u", "-password", "p" };
	}

	@Test
	public void ontologiesBecomeTheApplicationWorkbook() throws Exception {
		File root = cmisFolder();
		OntConverterApp.main(args(root));

		XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(new File(root, "application.xlsx")));
		XSSFSheet roles = wb.getSheet("Role");
		XSSFRow header = roles.getRow(0);
		DataFormatter f = new DataFormatter();
		// Finds the objectName column by its header text rather than by a fixed index; if several
		// headers match, the last one wins.
		int nameCol = -1;
		for (int c = 0; c < header.getLastCellNum(); c++) {
			if ("objectName".equals(f.formatCellValue(header.getCell(c)))) {
				nameCol = c;
			}
		}
		// Row 0 is the header, so row 1 is the first data row, with the subject in prefixed entity
		// form in column 0.
		assertEquals("&t;Admin", f.formatCellValue(roles.getRow(1).getCell(0)));
		assertEquals("admin", f.formatCellValue(roles.getRow(1).getCell(nameCol)));
	}

	@Test
	public void applicationWorkbookBecomesTheApplicationImplementation() throws Exception {
		File root = cmisFolder();
		OntConverterApp.main(args(root));
		// Reads the application.xlsx that the previous call wrote.
		XlsxConverterApp.main(args(root));

		Model m = ModelFactory.createDefaultModel();
		m.read(new FileInputStream(new File(root, "conf/ontology/application-implementation.owl")), null);
		Resource admin = m.getResource(IMPL + "#Admin");
		assertTrue(m.contains(admin, com.hp.hpl.jena.vocabulary.RDF.type, Application.Role));
		// the column is matched to the schema's property by its local name
		assertEquals("admin", admin.getProperty(Platform.objectName).getString());
	}

	@Test
	public void styledBlankRowsAfterTheDataAreSkipped() throws Exception {
		File root = cmisFolder();
		OntConverterApp.main(args(root));
		// the user formats rows below the data: one from its first cell on, one only from the second cell on,
		// and one below the namespaces
		File xlsx = new File(root, "application.xlsx");
		XSSFWorkbook wb;
		try (FileInputStream in = new FileInputStream(xlsx)) {
			wb = new XSSFWorkbook(in);
		}
		XSSFSheet roles = wb.getSheet("Role");
		// A cell that has a wrap-text style but no value exists in the sheet without holding any
		// data.
		XSSFCellStyle wrapped = wb.createCellStyle();
		wrapped.setWrapText(true);
		// getLastRowNum is the zero-based index of the last row, so last + 1 and last + 2 fall
		// directly below the data.
		int last = roles.getLastRowNum();
		roles.createRow(last + 1).createCell(0).setCellStyle(wrapped);
		roles.createRow(last + 2).createCell(1).setCellStyle(wrapped);
		XSSFSheet namespaces = wb.getSheet("NameSpace");
		// The NameSpace sheet gets the same kind of blank styled row, just below its last entry.
		namespaces.createRow(namespaces.getLastRowNum() + 1).createCell(0).setCellStyle(wrapped);
		try (FileOutputStream out = new FileOutputStream(xlsx)) {
			wb.write(out);
		}
		// The conversion must ignore the three styled blank rows and still produce Admin's
		// objectName.
		XlsxConverterApp.main(args(root));

		Model m = ModelFactory.createDefaultModel();
		m.read(new FileInputStream(new File(root, "conf/ontology/application-implementation.owl")), null);
		assertEquals("admin", m.getResource(IMPL + "#Admin").getProperty(Platform.objectName).getString());
	}

	@Test
	public void convertedBackWorkbookUploadsTheObjects() throws Exception {
		// DbInitAppTest's folder: users and an account over the shipped application schema
		Path from = Paths.get(getClass().getResource("/dbinit/cmis").toURI());
		File root = tmp.getRoot();
		// Files.walk visits the start directory first and each directory before its contents, so
		// every target directory exists before files are copied into it; the start path
		// relativizes to "" and resolves to the root itself.
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
			Files.copy(p, root.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		// Makes sure the directory for the converted ontology exists.
		new File(root, "conf/ontology").mkdirs();
		OntConverterApp.main(args(root));
		XlsxConverterApp.main(args(root));
		// only the converted ontology is uploaded, with the schemas it imports
		String lm = "@prefix lm: <http://jena.hpl.hp.com/2004/08/location-mapping#> .\n[] lm:mapping [ lm:name \""
				+ "http://www.inmindcomputing.com/application/application-implementation.owl\" ; lm:altName \"cmis:/conf/ontology/application-implementation.owl\" ] .\n";
		// Overwrites the copied location-mapping.n3 so that it lists only the converted ontology.
		Files.write(new File(root, "conf/location-mapping.n3").toPath(), lm.getBytes(StandardCharsets.UTF_8));
		// nanoTime gives each run its own database name, and DB_CLOSE_DELAY=-1 keeps the in-memory
		// database alive after DbInitApp closes its connections, so the query below still sees the
		// data.
		String url = "jdbc:h2:mem:ontconv" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
		DbInitApp.main(new String[] { "-url", url, "-user", "sa", "-password", "", "-jenkinsJob", "-all", "-cmisRoot", root.getPath() });

		try (Connection conn = DriverManager.getConnection(url, "sa", "");
				PreparedStatement st = conn.prepareStatement("SELECT OBJECT_VALUE FROM TUPLES WHERE SUBJECT = ? AND PREDICATE = ?")) {
			// Each pair holds a subject path under the base URI and the objectName expected for
			// it, one from the security implementation and one from the converted application
			// implementation.
			for (String[] object : new String[][] { { "security/security-implementation.owl#admin", "admin" },
					{ "application/application-implementation.owl#ACME", "Acme" } }) {
				st.setString(1, "http://www.inmindcomputing.com/" + object[0]);
				st.setString(2, Platform.objectName.getURI());
				try (ResultSet rs = st.executeQuery()) {
					// The subject is the failure message, so a missing tuple names the object that
					// was not uploaded.
					assertTrue(object[0], rs.next());
					assertEquals(object[1], rs.getString(1));
				}
			}
		}
	}
}
