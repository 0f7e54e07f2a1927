/*
 * Rewrites the owl:imports of three aggregate product ontologies, kept as files in one directory,
 * so that they import one ontology per given product file. addProducts opens a file-backed
 * ModelMaker on the directory, clears the shared name list, then handles the implementation,
 * schema and rule ontologies in that order. Each step drops imports whose URI contains oldImports,
 * adds an import for every file name with its suffix, records the derived file name and closes the
 * model. The returned list therefore holds the implementation names, then the schema names, then
 * the rule names, each group in input order.
 */
package com.er.platform.tools.owl;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.ModelMaker;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddImportsToFiles {
    private static final Logger LOGGER = LoggerFactory.getLogger(AddImportsToFiles.class);
   /**
    * Static; cleared at the start of each call to addProducts, which returns a copy holding
    * only the names of that run.
    */
   private static final List<String> owlFiles = new ArrayList<>();
    /**
     * Base URI for the aggregate ontologies and for every imported one; "Item.xlsx" is imported as
     * PRODUCT + "Item-implementation.owl", "Item-schema.owl" or "Item-rule.owl".
     */
    String PRODUCT = "http://www.vendor-platform.example/application/products/";
    /**
     * Imports whose URI contains this text anywhere are removed before the new ones are added.
     */
    final String oldImports = "Model_Input_Document";
    /**
     * Set by addProducts, so the create methods can only run after it.
     */
    ModelMaker modelMaker;

    /**
     * Drops the text after the last '.' and appends the suffix, so "Item.v2.xlsx" with "-rule.owl"
     * gives "Item.v2-rule.owl". A name without '.' makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private void addNamesToList(String fileName,String theEnd){
        owlFiles.add(fileName.substring(0, fileName.lastIndexOf(".")) + theEnd);
    }

    /**
     * ["A.xlsx", "B.xlsx"] yields six names in this order: A-implementation.owl,
     * B-implementation.owl, A-schema.owl, B-schema.owl, A-rule.owl, B-rule.owl. The result is a
     * new list, so a later call clearing owlFiles leaves a list already returned unchanged.
     */
    public List<String> addProducts( List<String> fileNames , String path ) throws IOException {
        modelMaker = ModelFactory.createFileModelMaker(path);
        owlFiles.clear();
        createImplementationFile(fileNames,path);
        createSchemaFile(fileNames,path);
        createRuleFile(fileNames,path);

        return new ArrayList<>(owlFiles);
    }

    private void createImplementationFile( List<String> fileNames ,String path) throws IOException {

        // The model name is resolved inside the directory given to createFileModelMaker.
        Model productImpl = modelMaker.openModel("products-implementation.owl");
        if (productImpl == null) throw new IOException("model for products-implementation.owl does not exist");
        Resource implOntology = productImpl.getResource(PRODUCT + "products-implementation.owl");
        if (implOntology == null ) throw new IOException("implementation ontology does not exist");

        // Removing first matters: a new import whose URI happened to contain oldImports would
        // otherwise be removed right after it was added.
        removeOldImports(productImpl,implOntology,oldImports);
        for (String fileName:fileNames){
            Resource fileToAdd = productImpl.createResource(PRODUCT + fileName.substring(0, fileName.lastIndexOf(".")) + "-implementation.owl");
            productImpl.add(productImpl.createStatement(implOntology, OWL.imports, fileToAdd));
            addNamesToList(fileName, "-implementation.owl");
        }

         // For a model from a file ModelMaker, closing it writes the changed statements back to
         // its file.
         productImpl.close();

    }

    /**
     * Same steps as createImplementationFile, on products-rule.owl with the "-rule.owl" suffix.
     */
    private void createRuleFile(List<String> fileNames, String path) throws IOException {

        Model productRule = modelMaker.openModel("products-rule.owl");
        if (productRule == null) throw new IOException("model for products-rule.owl does not exist");
        Resource ruleOntology = productRule.getResource(PRODUCT + "products-rule.owl");
        if (ruleOntology == null ) throw new IOException("rule ontoloty does not exist");

        removeOldImports(productRule,ruleOntology,oldImports);
            for ( String fileName : fileNames) {
                Resource fileToAdd = productRule.createResource(PRODUCT + fileName.substring(0, fileName.lastIndexOf(".")) + "-rule.owl");
                productRule.add(productRule.createStatement(ruleOntology, OWL.imports, fileToAdd));
                addNamesToList(fileName, "-rule.owl");
            }
            productRule.close();
    }

    /**
     * Same steps as createImplementationFile, on products-schema.owl with the "-schema.owl"
     * suffix.
     */
    private void createSchemaFile(List<String> fileNames, String path) throws IOException {

        Model productSchema = modelMaker.openModel("products-schema.owl");
        if (productSchema == null) throw new IOException("model for products-schema.owl does not exist");
        Resource schemaOntology = productSchema.getResource(PRODUCT + "products-schema.owl");
        if (schemaOntology == null) throw new IOException("schema ontoloty does not exist");

        removeOldImports(productSchema,schemaOntology,oldImports);
        for ( String fileName : fileNames) {
            Resource fileToAdd = productSchema.createResource(PRODUCT + fileName.substring(0, fileName.lastIndexOf(".")) + "-schema.owl");
            productSchema.add(productSchema.createStatement(schemaOntology, OWL.imports, fileToAdd));
            addNamesToList(fileName, "-schema.owl");
        }
        productSchema.close();
    }

    /**
     * Collects the matching statements first and removes them after iterating, since changing a
     * Jena model while one of its statement iterators is open can raise
     * ConcurrentModificationException.
     */
    private void removeOldImports(Model theModel,Resource implOntology,String previousImports){
        Iterator<Statement> importStatement = theModel.listStatements(implOntology,OWL.imports,(RDFNode) null);
        Set<Statement> statementSet = new HashSet<>();
        while (importStatement.hasNext()){
            Statement statement = importStatement.next();
            Resource resource = statement.getObject().asResource();
            // A plain substring test, so PRODUCT + "Model_Input_Document-schema.owl" matches as
            // well as any other URI with that text anywhere.
            if (resource.getURI().contains(previousImports)) statementSet.add(statement);
        }
        for (Statement toBeRemoved : statementSet) theModel.remove(toBeRemoved);
    }

}
