/*
 * Runs the tools Launcher with -xlsxToProduct over a temporary folder laid out as a cmisRoot:
 * workbooks are read from excels/productModels and output goes to conf/ontology. Each test writes
 * product-model workbooks through productModel, runs the launcher, and then reads Summary.txt, the
 * per-workbook error files and the merged product-generated-implementation.owl. The first test
 * mixes a valid and an invalid workbook. The second moves the value rows down to leave a gap.
 */
package com.er.platform.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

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

public class XlsxToProductsAppMergeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Null cells are skipped, so later cells keep their column position. row(sheet, r) with no
	 * cells creates an empty row.
	 */
	private static void row(XSSFSheet sheet, int r, String... cells) {
		XSSFRow row = sheet.createRow(r);
		for (int c = 0; c < cells.length; c++) {
			if (cells[c] != null) {
				row.createCell(c).setCellValue(cells[c]);
			}
		}
	}

	/** Root Material (product name in row 1, column 2) and a Configuration sheet with one choice. */
	private static void productModel(File file, String product) throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet root = wb.createSheet("Root Material");
		row(root, 0, "Root Material");
		// An empty product string still creates the cell. The launcher is expected to treat it as
		// a missing product name.
		row(root, 1, "Product", null, product);
		row(root, 2, null, "KnowledgeBase Name", product + "KB");
		XSSFSheet c = wb.createSheet("Configuration");
		// row 1 marks the column blocks, row 2 holds the sales-org prefix and the text property,
		// row 4 names the columns; data starts in row 5
		row(c, 0, "Configuration");
		// Columns 11 to 14 start the enablement, selectable, selected and short-text blocks. Row 2
		// ties column 11 to the prefix SO and column 14 to rdfs:label.
		row(c, 1, null, null, null, null, null, null, null, null, null, null, null, "Enablement", "Selectable if", "Selected if", "Short Text");
		row(c, 2, null, null, null, null, null, null, null, null, null, null, null, "SO", null, null, "http://www.w3.org/2000/01/rdf-schema#label");
		row(c, 3);
		row(c, 4, "Group ID", "Characteristic ID", "Type", "MultiValued", "Input Mandatory", "Enumerable", "Read Only", "Default", "Values",
				"Value ID", "Component Selection", "salesOrg", "selectable if", "selected if", "en");
		// A group row; its text in column 14 is the group's label.
		row(c, 5, product + "Group", null, null, null, null, null, null, null, null, null, null, null, null, null, "Group one");
		// The choice characteristic is marked Enumerable with X, and its English label "Color" is
		// what the test reads back as rdfs:label.
		row(c, 6, null, product + "Color", "choice", null, null, "X", null, null, null, null, null, null, null, null, "Color");
		// Value rows carry the value text in column 8 and its id in column 9. Red also has X in
		// the Default column.
		row(c, 7, null, null, null, null, null, null, null, "X", "Red", product + "Red", null, null, null, null, "Red");
		row(c, 8, null, null, null, null, null, null, null, null, "Blue", product + "Blue", null, null, null, null, "Blue");
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
	}

	@Test
	public void productWorkbooksBecomeOneOntologyWithSummaryAndErrorFiles() throws Exception {
		File root = tmp.getRoot();
		File models = new File(root, "excels/productModels");
		// Workbooks are read from here and outputs written to conf/ontology, both under the folder
		// passed as -cmisRoot.
		models.mkdirs();
		File ontology = new File(root, "conf/ontology");
		ontology.mkdirs();
		productModel(new File(models, "Prod A.xlsx"), "ProdA");
		// a workbook without a product name is reported, and its content left out
		productModel(new File(models, "Prod B.xlsx"), "");

		// Converts every workbook in excels/productModels and merges the valid ones into one
		// ontology file.
		Launcher.main(new String[] { "-xlsxToProduct", "-cmisRoot", root.getPath(), "-url", "u", "-user", "u", "-password", "p" });

		String summary = new String(Files.readAllBytes(new File(ontology, "Summary.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(summary, summary.contains("file Prod A.xlsx is converted successfully."));
		assertTrue(summary, summary.contains("file Prod B.xlsx is not converted successfully"));
		// An error file is named after the workbook with the space turned into an underscore:
		// "Prod B.xlsx" gives Prod_B.txt. A converted workbook gets none.
		assertFalse(new File(ontology, "Prod_A.txt").exists());
		String errors = new String(Files.readAllBytes(new File(ontology, "Prod_B.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(errors, errors.contains("product name does not exist in sheet Root Material"));

		Model m = ModelFactory.createDefaultModel();
		m.read(new FileInputStream(new File(ontology, "product-generated-implementation.owl")), null);
		// Only ProdA should yield a Product, so the first subject found is taken, and its URI ends
		// with the product name.
		Resource product = m.listSubjectsWithProperty(RDF.type, Application.Product).next();
		assertTrue(product.getURI().endsWith("#ProdA"));
		Resource kb = product.getPropertyResourceValue(Application.includesKnowledgeBase);
		Resource color = kb.getPropertyResourceValue(Platform.includesDynamicAttribute);
		assertEquals("Color", color.getProperty(RDFS.label).getString());
		// the attribute's range holds the value objects that the attribute refers to
		Resource range = color.getPropertyResourceValue(Platform.includesAttributeRange);
		// The value the attribute refers to must be among the range's values, and the range holds
		// exactly Red and Blue, so its count is 2.
		RDFNode red = color.getPropertyResourceValue(Platform.usesSymbolicValue);
		assertTrue(m.contains(range, Platform.includesSymbolicValue, red));
		assertEquals(2, m.listObjectsOfProperty(range, Platform.includesSymbolicValue).toList().size());
	}

	@Test
	public void aMissingRowAmongACharacteristicsValuesIsSkipped() throws Exception {
		File root = tmp.getRoot();
		File models = new File(root, "excels/productModels");
		models.mkdirs();
		File ontology = new File(root, "conf/ontology");
		ontology.mkdirs();
		File file = new File(models, "Prod A.xlsx");
		productModel(file, "ProdA");
		XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(file));
		// the value rows move down one, leaving a row that was never created above Red and Blue
		wb.getSheet("Configuration").shiftRows(7, 8, 1);
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}

		Launcher.main(new String[] { "-xlsxToProduct", "-cmisRoot", root.getPath(), "-url", "u", "-user", "u", "-password", "p" });

		String summary = new String(Files.readAllBytes(new File(ontology, "Summary.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(summary, summary.contains("file Prod A.xlsx is converted successfully."));
		Model m = ModelFactory.createDefaultModel();
		m.read(new FileInputStream(new File(ontology, "product-generated-implementation.owl")), null);
		// The model has only one characteristic with values, so the first subject holding
		// includesSymbolicValue is its range.
		Resource range = m.listSubjectsWithProperty(Platform.includesSymbolicValue).next();
		assertEquals(2, m.listObjectsOfProperty(range, Platform.includesSymbolicValue).toList().size());
	}
}
