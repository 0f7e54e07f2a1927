/*
 * Exports master data as an XLSX byte stream. execute wraps the graph returned by
 * Utils.getProcessGraphCopyWithoutActiveObjects in a Jena model and views it as an OWL DL ontology
 * model. OntToXlsxConverter then reads that model, using the builder's resource loader and
 * location mapper, and writes the result as a workbook.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.tools.OntToXlsxConverter;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.LocationMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.springframework.core.io.ResourceLoader;

public class GetMasterDataXlsxFileCommandImpl implements ReadCommand<ByteArrayOutputStream> {

	private final LocationMapper locationMapper;
	private final ResourceLoader resourceLoader;

/**
 * 
 * @param builder builder
 */
	public GetMasterDataXlsxFileCommandImpl(GetMasterDataXlsxFileBuilderImpl builder) {
		this.locationMapper = builder.locationMapper;
		this.resourceLoader = builder.resourceLoader;
	}

	@Override
	public ByteArrayOutputStream execute(PlatformContext ctx) throws PlatformException {
		Graph masterDataGraph = Utils.getProcessGraphCopyWithoutActiveObjects(ctx);
		Model model = ModelFactory.createModelForGraph(masterDataGraph);
		// OWL_DL_MEM is an in-memory specification with no reasoner attached, so the converter
		// sees only the statements the graph asserts, not inferred ones.
		OntModel ontModel= ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, model);
		
		OntToXlsxConverter converter = new OntToXlsxConverter();
		try {
			// The converter is created fresh on every call. read has to finish first because its
			// result is the input that toXlsxFile writes.
			return converter.toXlsxFile(converter.read(ontModel, resourceLoader, locationMapper));
		} catch (IOException e) {
			 // An IOException during conversion is rethrown, wrapped as a PlatformException.
			 throw PlatformException.wrap(e);
		}


	}



}
