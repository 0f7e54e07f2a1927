/*
 * Tests XlsxToKBApp, which turns a knowledge-base workbook into schema and rule ontologies. Each
 * test builds a workbook in memory with row, and convert saves it as excels/<name>.xlsx under a
 * temporary cmis root together with two location-mapping files, then runs the application. The
 * tests then read the generated Kb-named or workbook-named ontologies from conf/ontology, plus the
 * location-mapping.n3 that the run rewrote. The sheet layout used here starts with a "Class name"
 * row, then a "Group name" row, then characteristic rows with their value rows.
 */
package com.er.platform.tools.db;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XlsxToKBAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A null entry leaves its cell uncreated, so array positions equal column indexes; for
	 * example, five nulls then "X", "Red", "ProdRed" put X in column 5, Red in 6 and ProdRed in 7.
	 */
	private static void row(XSSFSheet sheet, int r, String... cells) {
		XSSFRow row = sheet.createRow(r);
		for (int c = 0; c < cells.length; c++) {
			if (cells[c] != null) {
				row.createCell(c).setCellValue(cells[c]);
			}
		}
	}

	/** Writes the workbook under a cmis root with location mappings and runs the application on it. */
	private File convert(XSSFWorkbook wb, String name) throws Exception {
		// The temporary root, so every call in one test writes into the same folder.
		File root = tmp.getRoot();
		new File(root, "excels").mkdirs();
		new File(root, "conf/ontology").mkdirs();
		// A single seed mapping entry; after the run, location-mapping.n3 must also name the
		// generated ontologies.
		String lm = "@prefix lm: <http://jena.hpl.hp.com/2004/08/location-mapping#> .\n"
				+ "[] lm:mapping [ lm:name \"http://example.org/a.owl\" ; lm:altName \"cmis:/conf/ontology/a.owl\" ] .\n";
		Files.write(new File(root, "conf/location-mapping.n3").toPath(), lm.getBytes(StandardCharsets.UTF_8));
		// The same content is written to both mapping files the application may read.
		Files.write(new File(root, "conf/location-mapping-to-empty.n3").toPath(), lm.getBytes(StandardCharsets.UTF_8));
		// The workbook file name becomes the name of the generated ontologies, as
		// Vehicles-rule.owl in the last test shows.
		try (FileOutputStream out = new FileOutputStream(new File(root, "excels/" + name + ".xlsx"))) {
			wb.write(out);
		}
		XlsxToKBApp.main(new String[] { "-cmisRoot", root.getPath(), "-url", "u", "-user", "u", "-password", "p" });
		return root;
	}

	@Test
	public void knowledgeBaseWorkbookBecomesSchemaAndRuleOntologies() throws Exception {
		// "Class name" sheet: groups start after "Group name"; characteristics in column 1 with
		// their data type in column 2; values in column 6, default marker in 5, component in 7.
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet s = wb.createSheet("Configuration");
		row(s, 0, "Class name", "Kb1");
		row(s, 1, "Group name");
		row(s, 2, "Main", "Color", "choice");
		row(s, 3, null, null, null, null, null, "X", "Red", "ProdRed");
		row(s, 4, null, null, null, null, null, null, "Blue");
		File root = convert(wb, "Kb1");

		Model schema = ModelFactory.createDefaultModel();
		schema.read(new FileInputStream(new File(root, "conf/ontology/Kb1-schema.owl")), null);
		String pcs = "http://www.kb-platform.example/application/products/products-schema.owl#";
		String pci = "http://www.kb-platform.example/application/products/products-implementation.owl#";
		// For a choice characteristic the expected property URI is "has" + class name + "_" +
		// characteristic in the products schema namespace.
		Resource property = schema.getResource(pcs + "hasKb1_Color");
		// Each value becomes an individual in the implementation namespace, named after the
		// property plus "_" + value.
		Resource red = schema.getResource(pci + "hasKb1_Color_Red");
		// The value individual is typed by the characteristic property itself.
		assertTrue(schema.contains(red, RDF.type, schema.getResource(pcs + "hasKb1_Color")));
		// the default value names the value object that is created for it
		assertTrue(schema.contains(property, Platform.defaultValue, red));

		Model rule = ModelFactory.createDefaultModel();
		rule.read(new FileInputStream(new File(root, "conf/ontology/Kb1-rule.owl")), null);
		// the rule's characteristic atom names the schema property
		assertTrue(rule.listStatements(null, rule.getProperty("http://www.w3.org/2003/11/swrl#propertyPredicate"), property).hasNext());
		String map = new String(Files.readAllBytes(new File(root, "conf/location-mapping.n3").toPath()), StandardCharsets.UTF_8);
		assertTrue(map.contains("Kb1-rule.owl"));
		// the schema's import from products-schema.owl is one the location mapping resolves
		Model products = ModelFactory.createDefaultModel();
		products.read(new FileInputStream(new File(root, "conf/ontology/products-schema.owl")), null);
		// Returns on the first import ending in /Kb1-schema.owl whose URI the mapping names;
		// reaching the end of the loop fails the test.
		for (RDFNode imported : products.listObjectsOfProperty(OWL.imports).toList()) {
			if (imported.asResource().getURI().endsWith("/Kb1-schema.owl")) {
				assertTrue(map.contains("lm:name \"" + imported.asResource().getURI() + "\""));
				return;
			}
		}
		fail("products-schema.owl does not import Kb1-schema.owl");
	}

	@Test
	public void intCharacteristicWithANumericDefaultCellIsConverted() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet s = wb.createSheet("Configuration");
		row(s, 0, "Class name", "Kb2");
		row(s, 1, "Group name");
		// An int characteristic takes the numeric path instead of choice values.
		row(s, 2, "Main", "Size", "int");
		row(s, 3, null, null, null, null, null, "X");
		// the default value is an ordinary numeric cell
		s.getRow(3).createCell(6).setCellValue(5);
		File root = convert(wb, "Kb2");

		Model schema = ModelFactory.createDefaultModel();
		schema.read(new FileInputStream(new File(root, "conf/ontology/Kb2-schema.owl")), null);
		// For an int characteristic the expected property name is the class name with a lower-case
		// first letter, with no "has" in front.
		Resource size = schema.getResource("http://www.kb-platform.example/application/products/products-schema.owl#kb2_Size");
		assertTrue(schema.contains(size, RDFS.range, XSD.xint));
		// The numeric cell 5 must come out as the literal "5" typed xsd:int, not as a double such
		// as 5.0.
		assertTrue(schema.contains(size, Platform.defaultValue, schema.createTypedLiteral("5", XSDDatatype.XSDint)));
	}

	@Test
	public void everyKnowledgeBaseSheetGetsItsRulesWhateverItsName() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		for (String kb : new String[] { "Cars", "Bikes" }) {
			// only the first knowledge base sheet is named "Configuration"
			XSSFSheet s = wb.createSheet(kb.equals("Cars") ? "Configuration" : kb + " sheet");
			row(s, 0, "Class name", kb);
			row(s, 1, "Group name");
			row(s, 2, "Main", "Color", "choice");
			// No default marker is set in column 5, so only the value and its component are given.
			row(s, 3, null, null, null, null, null, null, "Red", kb + "Red");
		}
		// Both sheets go into one workbook file, so both knowledge bases' rules must land in the
		// single Vehicles-rule.owl.
		File root = convert(wb, "Vehicles");

		Model rule = ModelFactory.createDefaultModel();
		rule.read(new FileInputStream(new File(root, "conf/ontology/Vehicles-rule.owl")), null);
		String pcs = "http://www.kb-platform.example/application/products/products-schema.owl#";
		for (String kb : new String[] { "Cars", "Bikes" }) {
			assertTrue(kb, rule.listStatements(null, rule.getProperty("http://www.w3.org/2003/11/swrl#propertyPredicate"),
					rule.getResource(pcs + kb + "_Color")).hasNext());
		}
	}
}
