/*
 * Builds an in-memory ZIP archive of master data. execute keeps the statements of the process
 * graph that are absent from the reasoned raw file model held in the session. It puts them under a
 * new ontology header that imports every location-mapper URI containing -schema. It zips those
 * schema files together with the ontology serialized as RDF/XML and returns the whole archive as a
 * ByteArrayInputStream.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.core.ReadCommand;
import com.google.common.io.ByteStreams;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.LocationMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.springframework.core.io.ResourceLoader;

public class GetMasterDataZipFileCommandImpl implements ReadCommand<InputStream> {

	private final LocationMapper locationMapper;
	private final ResourceLoader resourceLoader;

/**
 * 
 * @param builder builder
 */
	public GetMasterDataZipFileCommandImpl(GetMasterDataZipFileBuilderImpl builder) {
		this.locationMapper = builder.locationMapper;
		this.resourceLoader = builder.resourceLoader;
	}

	@Override
	public InputStream execute(PlatformContext ctx) throws PlatformException {

		try {
			Graph masterDataGraph = Utils.getProcessGraphCopyWithoutActiveObjects(ctx);
			Model model = ModelFactory.createModelForGraph(masterDataGraph);
			// The statements are copied into a separate default model, so the ontology model built
			// next wraps that copy rather than the graph itself.
			Model modelCopy = ModelFactory.createDefaultModel();
			modelCopy.add(model);
			OntModel ontRawModel= ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, modelCopy);
			// difference returns a new model holding only the statements of the copy that are
			// missing from the model ContextModelFactory.createReasonedModel builds from the
			// session's rawFileModel entry.
			Model difModel = ontRawModel.difference(ContextModelFactory.createReasonedModel(Utils.getSession(ctx).get(PlatformSession.SessionKey.rawFileModel).get()));
			
			OntModel ontModel= ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM, difModel);
			Ontology ontology = ontModel.createOntology("http://www.inmindcomputing.com/application/application-implementation.owl");
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ZipOutputStream zos = new ZipOutputStream(baos);
			
			Iterator<String> uris = locationMapper.listAltEntries();
			
			// schema files are added to the zip and imported by the ontology
			while (uris.hasNext()) {
				String uri = uris.next();
				if(uri.contains("-schema")) {
					Resource importOntRes = ontModel.createResource(uri);
				
					ontology.addImport(importOntRes);

					
					String filePath = locationMapper.getAltEntry(uri);
					locationMapper.getAltEntry(uri);
					org.springframework.core.io.Resource file = resourceLoader.getResource(filePath);
					
					try (InputStream in = file.getInputStream()) {
						// The entry name is whatever follows the last slash, so a path ending in
						// owl/platform-schema.owl gives platform-schema.owl. A path with no slash
						// is used whole, because lastIndexOf returns -1. Two files with the same
						// name make putNextEntry throw a ZipException, which is caught as an
						// IOException.
						ZipEntry ze = new ZipEntry(filePath.substring(filePath.lastIndexOf("/")+1, filePath.length()));
						zos.putNextEntry(ze);
						ByteStreams.copy(in, zos); 
					}
				}
			}

            ByteArrayOutputStream out = new ByteArrayOutputStream();
			RDFDataMgr.write(out, ontModel, Lang.RDFXML);
			
			byte[] fileBytes = out.toByteArray();
			// The ontology entry is added after all schema entries, and only if serialization
			// produced any bytes.
			if(fileBytes.length > 0) {
				ZipEntry ze = new ZipEntry("application-implementation.owl");
				zos.putNextEntry(ze);
				zos.write(fileBytes);
			}

			
			zos.closeEntry();
			// close writes the end of the archive, so baos must be read only after this call.
			zos.close();
			byte[] baosBytes = baos.toByteArray();
			
			return new ByteArrayInputStream(baosBytes);

		} catch (IOException e) {
			throw new PlatformException(e, "Creating master data zip failed");
		}
	}
}
