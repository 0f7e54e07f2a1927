/*
 * Generates three aggregate OWL/RDF-XML files in a given directory: products-implementation.owl,
 * products-schema.owl and products-rule.owl. Each file imports one per-product ontology for every
 * input file name. addProducts clears the shared name list and then calls the three writers in a
 * fixed order. Each writer emits a constant header, one import line per input name built from the
 * imports template, and a constant footer, and records every imported name through addNamesToList.
 * The returned list therefore holds all implementation names, then all schema names, then all rule
 * names.
 */
package com.er.platform.tools.owl;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no fields of their own; all state lives in the static owlFiles list, so a result
 * depends only on the arguments of the latest addProducts call.
 */
public class AddProductsToFiles {

  /**
   * Opening of products-implementation.owl, ending inside the still-open owl:Ontology element; the
   * per-product import lines are written directly after it, so it must not close that element.
   */
  private static final String implementationHead = 
      "<?xml version=\"1.0\"?>\r\n" + "\r\n"
      + "\r\n" + "<!DOCTYPE rdf:RDF [\r\n"
      + "    <!ENTITY owl \"http://www.w3.org/2002/07/owl#\" >\r\n"
      + "    <!ENTITY swrl \"http://www.w3.org/2003/11/swrl#\" >\r\n"
      + "    <!ENTITY swrlb \"http://www.w3.org/2003/11/swrlb#\" >\r\n"
      + "    <!ENTITY xsd \"http://www.w3.org/2001/XMLSchema#\" >\r\n"
      + "    <!ENTITY afn \"http://jena.hpl.hp.com/ARQ/function#\" >\r\n"
      + "    <!ENTITY rdfs \"http://www.w3.org/2000/01/rdf-schema#\" >\r\n"
      + "    <!ENTITY xpath-fn \"http://www.w3.org/2005/xpath-functions#\" >\r\n"
      + "    <!ENTITY rdf \"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" >\r\n"
      + "    <!ENTITY ssc \"http://www.vendor.example/ssc/submodel.owl#\" >\r\n"
      + "    <!ENTITY ps \"http://www.vendor.example/platform/platform-schema.owl#\" >\r\n"
      + "    <!ENTITY as \"http://www.vendor.example/application/application-schema.owl#\" >\r\n"
      + "    <!ENTITY sec \"http://www.vendor.example/security/security-implementation.owl#\" >\r\n"
      + "    <!ENTITY ase \"http://www.vendor.example/application/application-schema-ext.owl#\" >\r\n"
      + "    <!ENTITY wi \"http://www.vendor.example/application/workItem-implementation.owl#\" >\r\n"
      + "    <!ENTITY pcs \"http://www.vendor.example/application/products/products-schema.owl#\" >\r\n"
      + "    <!ENTITY ai \"http://www.vendor.example/application/application-implementation.owl#\" >\r\n"
      + "    <!ENTITY products-schema-process \"http://www.vendor.example/application/products/products-schema-process.owl#\" >\r\n"
      + "    <!ENTITY pci \"http://www.vendor.example/application/products/products-implementation.owl#\" >\r\n"
      + "    <!ENTITY products-schema-knowledgebase \"http://www.vendor.example/application/products/products-schema-knowledgebase.owl#\" >\r\n"
      + "]>\r\n" + "\r\n" + "\r\n"
      + "<rdf:RDF xmlns=\"http://www.vendor.example/application/products/products-implementation.owl#\"\r\n"
      + "     xml:base=\"http://www.vendor.example/application/products/products-implementation.owl\"\r\n"
      + "     xmlns:pci=\"http://www.vendor.example/application/products/products-implementation.owl#\"\r\n"
      + "     xmlns:afn=\"http://jena.hpl.hp.com/ARQ/function#\"\r\n"
      + "     xmlns:wi=\"http://www.vendor.example/application/workItem-implementation.owl#\"\r\n"
      + "     xmlns:ssc=\"http://www.vendor.example/ssc/submodel.owl#\"\r\n"
      + "     xmlns:as=\"http://www.vendor.example/application/application-schema.owl#\"\r\n"
      + "     xmlns:xpath-fn=\"http://www.w3.org/2005/xpath-functions#\"\r\n"
      + "     xmlns:products-schema-process=\"http://www.vendor.example/application/products/products-schema-process.owl#\"\r\n"
      + "     xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\r\n"
      + "     xmlns:swrl=\"http://www.w3.org/2003/11/swrl#\"\r\n"
      + "     xmlns:ai=\"http://www.vendor.example/application/application-implementation.owl#\"\r\n"
      + "     xmlns:pcs=\"http://www.vendor.example/application/products/products-schema.owl#\"\r\n"
      + "     xmlns:ase=\"http://www.vendor.example/application/application-schema-ext.owl#\"\r\n"
      + "     xmlns:sec=\"http://www.vendor.example/security/security-implementation.owl#\"\r\n"
      + "     xmlns:swrlb=\"http://www.w3.org/2003/11/swrlb#\"\r\n"
      + "     xmlns:owl=\"http://www.w3.org/2002/07/owl#\"\r\n"
      + "     xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n"
      + "     xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n"
      + "     xmlns:products-schema-knowledgebase=\"http://www.vendor.example/application/products/products-schema-knowledgebase.owl#\"\r\n"
      + "     xmlns:ps=\"http://www.vendor.example/platform/platform-schema.owl#\">\r\n"
      + "    <owl:Ontology rdf:about=\"http://www.vendor.example/application/products/products-implementation.owl\">\r\n"
      + "        <rdfs:comment>Copyright (c) 2013, Acme Systems. All rights reserved.\r\n"
      + "ACME PROPRIETARY/CONFIDENTIAL. Use is subject to license terms.</rdfs:comment>\r\n"
      + "        <owl:versionInfo>0.3</owl:versionInfo>\r\n";

  /**
   * Written after the per-product imports: adds the import of products-schema.owl and closes
   * owl:Ontology, leaving rdf:RDF open for implementationEnd.
   */
  private static final String implementationMiddle = 
      "        <owl:imports rdf:resource=\"http://www.vendor.example/application/products/products-schema.owl\"/>\r\n"
      + "    </owl:Ontology>\r\n" + "\r\n" + "\r\n";

  /**
   * Closes the rdf:RDF element opened in implementationHead.
   */
  private static final String implementationEnd = "</rdf:RDF>";

  /**
   * Opening of products-schema.owl, again ending inside an open owl:Ontology so the generated
   * import lines land within it.
   */
  private static final String schemaHead = 
      "<?xml version=\"1.0\"?>\r\n" + "\r\n"
      + "\r\n" + "<!DOCTYPE rdf:RDF [\r\n"
      + "    <!ENTITY owl \"http://www.w3.org/2002/07/owl#\" >\r\n"
      + "    <!ENTITY swrl \"http://www.w3.org/2003/11/swrl#\" >\r\n"
      + "    <!ENTITY swrlb \"http://www.w3.org/2003/11/swrlb#\" >\r\n"
      + "    <!ENTITY xsd \"http://www.w3.org/2001/XMLSchema#\" >\r\n"
      + "    <!ENTITY afn \"http://jena.hpl.hp.com/ARQ/function#\" >\r\n"
      + "    <!ENTITY rdfs \"http://www.w3.org/2000/01/rdf-schema#\" >\r\n"
      + "    <!ENTITY xpath-fn \"http://www.w3.org/2005/xpath-functions#\" >\r\n"
      + "    <!ENTITY rdf \"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" >\r\n"
      + "    <!ENTITY ps \"http://www.vendor.example/platform/platform-schema.owl#\" >\r\n"
      + "    <!ENTITY as \"http://www.vendor.example/application/application-schema.owl#\" >\r\n"
      + "    <!ENTITY sec \"http://www.vendor.example/security/security-implementation.owl#\" >\r\n"
      + "    <!ENTITY wi \"http://www.vendor.example/application/workItem-implementation.owl#\" >\r\n"
      + "    <!ENTITY pcs \"http://www.vendor.example/application/products/products-schema.owl#\" >\r\n"
      + "    <!ENTITY ai \"http://www.vendor.example/application/application-implementation.owl#\" >\r\n"
      + "]>\r\n" + "\r\n" + "\r\n"
      + "<rdf:RDF xmlns=\"http://www.vendor.example/application/products/products-schema.owl#\"\r\n"
      + "     xml:base=\"http://www.vendor.example/application/products/products-schema.owl\"\r\n"
      + "     xmlns:afn=\"http://jena.hpl.hp.com/ARQ/function#\"\r\n"
      + "     xmlns:wi=\"http://www.vendor.example/application/workItem-implementation.owl#\"\r\n"
      + "     xmlns:as=\"http://www.vendor.example/application/application-schema.owl#\"\r\n"
      + "     xmlns:xpath-fn=\"http://www.w3.org/2005/xpath-functions#\"\r\n"
      + "     xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\r\n"
      + "     xmlns:swrl=\"http://www.w3.org/2003/11/swrl#\"\r\n"
      + "     xmlns:ai=\"http://www.vendor.example/application/application-implementation.owl#\"\r\n"
      + "     xmlns:pcs=\"http://www.vendor.example/application/products/products-schema.owl#\"\r\n"
      + "     xmlns:sec=\"http://www.vendor.example/security/security-implementation.owl#\"\r\n"
      + "     xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n"
      + "     xmlns:owl=\"http://www.w3.org/2002/07/owl#\"\r\n"
      + "     xmlns:swrlb=\"http://www.w3.org/2003/11/swrlb#\"\r\n"
      + "     xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n"
      + "     xmlns:ps=\"http://www.vendor.example/platform/platform-schema.owl#\">\r\n"
      + "    <owl:Ontology rdf:about=\"http://www.vendor.example/application/products/products-schema.owl\">\r\n"
      + "        <owl:versionInfo rdf:datatype=\"&xsd;string\">0.3</owl:versionInfo>\r\n"
      + "        <rdfs:comment rdf:datatype=\"&xsd;string\">Copyright (c) 2013, Acme Labs. All rights reserved.\r\n"
      + "ACME PROPRIETARY/CONFIDENTIAL. Use is subject to license terms.</rdfs:comment>\r\n";

  /**
   * Footer of the schema file: one fixed import of application-schema.owl, then closes both
   * owl:Ontology and rdf:RDF, so nothing may be written after it.
   */
  private static final String schemaEnd = 
      "    <owl:imports rdf:resource=\"http://www.vendor.example/application/application-schema.owl\"/>\r\n"
      + "    </owl:Ontology>\r\n" + "</rdf:RDF>";

  /**
   * Opening of products-rule.owl, with the same layout as the other heads and ending inside
   * owl:Ontology.
   */
  private static final String ruleHead = 
      "<?xml version=\"1.0\"?>\r\n" + "\r\n"
      + "\r\n" + "<!DOCTYPE rdf:RDF [\r\n"
      + "    <!ENTITY owl \"http://www.w3.org/2002/07/owl#\" >\r\n"
      + "    <!ENTITY swrl \"http://www.w3.org/2003/11/swrl#\" >\r\n"
      + "    <!ENTITY swrlb \"http://www.w3.org/2003/11/swrlb#\" >\r\n"
      + "    <!ENTITY xsd \"http://www.w3.org/2001/XMLSchema#\" >\r\n"
      + "    <!ENTITY afn \"http://jena.hpl.hp.com/ARQ/function#\" >\r\n"
      + "    <!ENTITY rdfs \"http://www.w3.org/2000/01/rdf-schema#\" >\r\n"
      + "    <!ENTITY xpath-fn \"http://www.w3.org/2005/xpath-functions#\" >\r\n"
      + "    <!ENTITY rdf \"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" >\r\n"
      + "    <!ENTITY ps \"http://www.vendor.example/platform/platform-schema.owl#\" >\r\n"
      + "    <!ENTITY as \"http://www.vendor.example/application/application-schema.owl#\" >\r\n"
      + "    <!ENTITY sec \"http://www.vendor.example/security/security-implementation.owl#\" >\r\n"
      + "    <!ENTITY wi \"http://www.vendor.example/application/workItem-implementation.owl#\" >\r\n"
      + "    <!ENTITY pcs \"http://www.vendor.example/application/products/products-schema.owl#\" >\r\n"
      + "    <!ENTITY ai \"http://www.vendor.example/application/application-implementation.owl#\" >\r\n"
      + "    <!ENTITY pci \"http://www.vendor.example/application/products/products-implementation.owl#\" >\r\n"
      + "]>\r\n" + "\r\n" + "\r\n"
      + "<rdf:RDF xmlns=\"http://www.vendor.example/application/products/products-rule.owl#\"\r\n"
      + "     xml:base=\"http://www.vendor.example/application/products/products-rule.owl\"\r\n"
      + "     xmlns:pci=\"http://www.vendor.example/application/products/products-implementation.owl#\"\r\n"
      + "     xmlns:afn=\"http://jena.hpl.hp.com/ARQ/function#\"\r\n"
      + "     xmlns:wi=\"http://www.vendor.example/application/workItem-implementation.owl#\"\r\n"
      + "     xmlns:as=\"http://www.vendor.example/application/application-schema.owl#\"\r\n"
      + "     xmlns:xpath-fn=\"http://www.w3.org/2005/xpath-functions#\"\r\n"
      + "     xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\r\n"
      + "     xmlns:swrl=\"http://www.w3.org/2003/11/swrl#\"\r\n"
      + "     xmlns:ai=\"http://www.vendor.example/application/application-implementation.owl#\"\r\n"
      + "     xmlns:pcs=\"http://www.vendor.example/application/products/products-schema.owl#\"\r\n"
      + "     xmlns:sec=\"http://www.vendor.example/security/security-implementation.owl#\"\r\n"
      + "     xmlns:owl=\"http://www.w3.org/2002/07/owl#\"\r\n"
      + "     xmlns:swrlb=\"http://www.w3.org/2003/11/swrlb#\"\r\n"
      + "     xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n"
      + "     xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n"
      + "     xmlns:ps=\"http://www.vendor.example/platform/platform-schema.owl#\">\r\n"
      + "    <owl:Ontology rdf:about=\"http://www.vendor.example/application/products/products-rule.owl\">\r\n"
      + "        <owl:versionInfo rdf:datatype=\"&xsd;string\">0.3</owl:versionInfo>\r\n"
      + "        <rdfs:comment rdf:datatype=\"&xsd;string\">Copyright (c) 2013, Acme Systems. All rights reserved.\r\n"
      + "ACME PROPRIETARY/CONFIDENTIAL. Use is subject to license terms.</rdfs:comment>\r\n";

  /**
   * Footer of the rule file: imports products-implementation.owl, then closes both owl:Ontology
   * and rdf:RDF.
   */
  private static final String ruleEnd = 
      "    <owl:imports rdf:resource=\"http://www.vendor.example/application/products/products-implementation.owl\"/>\r\n"
      + "    </owl:Ontology>\r\n" + "</rdf:RDF>";

  // Import line template; the placeholder is replaced by each generated file name.
  private static final String imports = 
      "        <owl:imports rdf:resource=\"http://www.vendor.example/application/products/"
      + "@@@@@@FILENAME@@@@@@\"/>\r\n";
  
  /**
   * This list is static, so it is shared by every instance. Each addProducts call clears it,
   * appends three entries per input name, and returns a copy of it.
   */
  private static final List<String> owlFiles = new ArrayList<>();
  
  /**
   * Derives the per-product name by cutting the input at its last dot and appending the suffix,
   * which matches the name the caller puts in the import line.
   */
  private void addNamesToList(String fileName, String theEnd) {
    // lastIndexOf keeps any earlier dots, so "b.x.owl" with "-rule.owl" gives "b.x-rule.owl". A
    // name with no dot yields -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
    owlFiles.add(fileName.substring(0, fileName.lastIndexOf(".")) + theEnd);
  }

  /**
   * Writes the three aggregate files into path and returns the per-product names they import. path
   * is joined by plain concatenation, so it needs its trailing separator: "out/" gives
   * out/products-rule.owl, while "out" gives outproducts-rule.owl. An empty fileNames still writes
   * all three files, with only their fixed imports, and returns an empty list.
   */
  public List<String> addProducts(List<String> fileNames, String path) throws IOException {
    // Clearing first keeps names from an earlier call out of this result.
    owlFiles.clear();
    // The call order fixes the order of the returned list: for ["a.owl", "b.owl"] it is
    // a-implementation.owl, b-implementation.owl, a-schema.owl, b-schema.owl, a-rule.owl,
    // b-rule.owl.
    createImplementationFile(fileNames, path);
    createSchemaFile(fileNames, path);
    createRuleFile(fileNames, path);
    // Returns a copy, so callers cannot change the shared list, and a later call's clear does not
    // empty the list they hold.
    return new ArrayList<>(owlFiles);
  }

  /**
   * Runs first in addProducts. FileWriter replaces any existing file of the same name and uses the
   * platform default charset.
   */
  private void createImplementationFile(List<String> fileNames, String path) throws IOException {
    try {
      BufferedWriter out = new BufferedWriter(new FileWriter(
          path + "products-implementation.owl"));
      out.write(implementationHead);
 
      for (String fileName: fileNames) {
        String importsToAdd = imports;
        // replaceAll treats the placeholder as a regex, but it has no special characters, so it
        // matches literally. For "a.owl" the template becomes an import of
        // .../products/a-implementation.owl.
        importsToAdd = importsToAdd.replaceAll("@@@@@@FILENAME@@@@@@", 
            fileName.substring(0, fileName.lastIndexOf(".")) + "-implementation.owl");
        out.write(importsToAdd);
        // Records the same name in the shared list, so the returned names and the written imports
        // stay in step.
        addNamesToList(fileName, "-implementation.owl");
      }

      // The middle must follow the loop and come before the end, because it closes the
      // owl:Ontology element that the head left open.
      out.write(implementationMiddle);
      out.write(implementationEnd);
      // close flushes the buffered text to the file; without it, the file's content could stay
      // incomplete.
      out.close();
    } catch (IOException e) {
      // The IOException passes unchanged to addProducts, which stops before writing the later
      // files and returns no list.
      throw e;
    }
  }

  /**
   * Runs last in addProducts. It writes products-rule.owl with one import per product rule
   * ontology, plus ruleEnd's import of products-implementation.owl.
   */
  private void createRuleFile(List<String> fileNames, String path) throws IOException {
    try {
      BufferedWriter out = new BufferedWriter(
          new FileWriter(path + "products-rule.owl"));

      out.write(ruleHead);

      for (String fileName: fileNames) {
        String importsToAdd = imports;
        // Uses the same stripping as addNamesToList, but with -rule.owl, so "a.owl" imports
        // .../products/a-rule.owl.
        importsToAdd = importsToAdd.replaceAll("@@@@@@FILENAME@@@@@@", 
            fileName.substring(0, fileName.lastIndexOf(".")) + "-rule.owl");
        out.write(importsToAdd);
        addNamesToList(fileName, "-rule.owl");
      }

      // ruleEnd closes both owl:Ontology and rdf:RDF, so it is the only write after the loop.
      out.write(ruleEnd);

      out.close();
    } catch (IOException e) {
      throw e;
    }
  }

  /**
   * Runs second in addProducts. An IOException here leaves products-implementation.owl already
   * written, and products-rule.owl is not written in this call.
   */
  private void createSchemaFile(List<String> fileNames, String path) throws IOException {
    try {
      BufferedWriter out = new BufferedWriter(
          new FileWriter(path + "products-schema.owl"));

      out.write(schemaHead);

      for (String fileName: fileNames) {
        String importsToAdd = imports;
        // Per-product names end in -schema.owl; the fixed application-schema import comes from
        // schemaEnd after the loop.
        importsToAdd = importsToAdd.replaceAll("@@@@@@FILENAME@@@@@@", 
            fileName.substring(0, fileName.lastIndexOf(".")) + "-schema.owl");
        out.write(importsToAdd);
        addNamesToList(fileName, "-schema.owl");
      }

      // schemaEnd closes both open elements, so the schema file is complete after this write.
      out.write(schemaEnd);

      out.close();
    } catch (IOException e) {
      throw e;
    }
  }
}
