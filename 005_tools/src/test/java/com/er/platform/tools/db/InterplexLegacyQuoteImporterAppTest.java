/*
 * Writes a small legacy-quote workbook with Apache POI into a temporary folder and converts it
 * with InterplexLegacyQuoteImporter against an in-memory H2 database holding the platform tables.
 * The test then checks both outputs: the .owl file written next to the workbook and the TUPLES
 * rows. The _Settings sheet tells the importer which sheet rows hold each kind of column metadata
 * and where the data starts.
 */
package com.er.platform.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.er.platform.tools.owl.InterplexLegacyQuoteImporter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.h2.tools.RunScript;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InterplexLegacyQuoteImporterAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Bound to alias "q" in _NameSpaces and used in the type and attribute cells of the Quotes
	 * sheet.
	 */
	private static final String Q = "http://quote.example/schema#";

	/**
	 * Strings and Numbers become cells, and Numbers are stored as doubles. A null or any other
	 * value leaves that cell uncreated, while later cells keep their column index.
	 */
	private static void row(XSSFSheet sheet, int r, Object... cells) {
		XSSFRow row = sheet.createRow(r);
		for (int c = 0; c < cells.length; c++) {
			if (cells[c] instanceof String) {
				row.createCell(c).setCellValue((String) cells[c]);
			} else if (cells[c] instanceof Number) {
				row.createCell(c).setCellValue(((Number) cells[c]).doubleValue());
			}
		}
	}

	private File workbook() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet ns = wb.createSheet("_NameSpaces");
		row(ns, 0, "alias", "namespace");
		row(ns, 1, "q", Q);
		row(ns, 2, "xsd", "http://www.w3.org/2001/XMLSchema#");
		XSSFSheet mappings = wb.createSheet("_Mappings");
		row(mappings, 0, "", "from", "to");
		XSSFSheet settings = wb.createSheet("_Settings");
		row(settings, 0, "setting", "value");
		String[][] values = { { "NamespaceForPK", "quote.example" }, { "MetadataStartRow", "0" }, { "MetadataEndRow", "6" },
				{ "KeyHandlingRow", "0" }, { "ObjectTypeRow", "1" }, { "DataTypeRow", "2" }, { "AttributeRow", "3" },
				{ "InverseAttributeRow", "4" }, { "DatabaseStatusRow", "5" }, { "HeaderRow", "6" }, { "DataStartRow", "7" },
				{ "DatabaseGA", "2" } };
		for (int i = 0; i < values.length; i++) {
			row(settings, i + 1, values[i][0], values[i][1]);
		}
		// one column per attribute; rows 0-5 are the column's metadata, row 6 its header
		XSSFSheet quotes = wb.createSheet("Quotes");
		// Only the first column has a key-handling cell, and the asserted subject URIs are built
		// from its values Q1 and Q2.
		row(quotes, 0, "URI_GENERATE_PRIMARY", null);
		row(quotes, 1, "q:Quote", "q:Quote");
		row(quotes, 2, "xsd:string", "xsd:decimal");
		row(quotes, 3, "q:quoteId", "q:total");
		// An empty inverse-attribute row: neither column gets an inverse property.
		row(quotes, 4);
		row(quotes, 5, "ASSERTED", "ASSERTED");
		row(quotes, 6, "Quote", "Total");
		// 10.5 is written as a numeric cell, and its xsd:decimal column is expected to come back
		// as the literal "10.5".
		row(quotes, 7, "Q1", 10.5);
		row(quotes, 8, "Q2", 20);
		File f = tmp.newFile("quotes.xlsx");
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f;
	}

	@Test
	public void legacyQuoteWorkbookBecomesOntologyAndDatabaseRows() throws Exception {
		File xlsx = workbook();
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:quotes;DB_CLOSE_DELAY=-1", "sa", "")) {
			// createTables.sql creates the platform tables, including TUPLES, before the import
			// writes into them.
			RunScript.execute(conn, new InputStreamReader(
					getClass().getResourceAsStream("/database/h2/createTables.sql"), StandardCharsets.UTF_8));

			// convert writes the ontology to the workbook path plus ".owl" and also inserts rows
			// into the database on the same connection.
			new InterplexLegacyQuoteImporter(conn).convert(xlsx.getPath());

			Model m = ModelFactory.createDefaultModel();
			m.read(new FileInputStream(xlsx.getPath() + ".owl"), null);
			Resource q1 = m.getResource("http://quote.example#Q1");
			assertTrue(m.contains(q1, RDF.type, m.getResource(Q + "Quote")));
			assertEquals("10.5", m.getProperty(q1, m.getProperty(Q + "total")).getString());

			// The count is taken for Q2, whose total 20 was stored as a double, so both rows are
			// covered across the two checks.
			try (PreparedStatement st = conn.prepareStatement("SELECT COUNT(*) FROM TUPLES WHERE SUBJECT = ?")) {
				st.setString(1, "http://quote.example#Q2");
				try (ResultSet rs = st.executeQuery()) {
					rs.next();
					// type NamedIndividual, type Quote, quoteId and total
					assertEquals(4, rs.getInt(1));
				}
			}
		}
	}
}
