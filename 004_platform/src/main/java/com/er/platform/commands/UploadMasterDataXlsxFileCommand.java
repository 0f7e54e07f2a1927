/*
 * Converts an uploaded xlsx stream into ontology output written to the owl stream by delegating to
 * XlsxToOntConverter, and returns the collection of strings the converter reports.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.WriteCommand;
import com.er.platform.tools.XlsxToOntConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.core.io.ResourceLoader;

public class UploadMasterDataXlsxFileCommand implements WriteCommand<Collection<String>> {

	ResourceLoader resourceLoader;
	OutputStream owl;
	InputStream xlsx;

	public UploadMasterDataXlsxFileCommand(ResourceLoader resourceLoader, OutputStream owl, InputStream xlsx) {
		this.resourceLoader = resourceLoader;
		this.owl = owl;
		this.xlsx = xlsx;
	}

	@Override
	public Collection<String> execute(PlatformContext ctx) throws PlatformException {
		// The empty list is only an initial value; a successful conversion replaces it with the
		// converter's collection.
		Collection<String> typesToDelete = new ArrayList<String>();
		try {
			XlsxToOntConverter xlsxToOntConverter = new XlsxToOntConverter();
			typesToDelete = xlsxToOntConverter.convert(resourceLoader, xlsx, owl, ctx);
		} catch (IOException e) {
			throw new PlatformException(e, "upload excel file failed.");
		}
		return typesToDelete;
	}
}
