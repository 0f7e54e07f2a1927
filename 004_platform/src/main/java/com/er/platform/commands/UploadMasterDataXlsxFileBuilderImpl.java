/*
 * Collects the output and input streams for an Excel master-data upload and builds the command
 * from them, with the resource loader fixed at construction. The setters return the builder for
 * chaining. doBuild passes whatever streams are set at that moment, so a setter that was never
 * called leaves null in the command.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.springframework.core.io.ResourceLoader;

public class UploadMasterDataXlsxFileBuilderImpl extends AbstractCommandBuilder<Collection<String>> implements
		UploadMasterDataXlsxFileBuilder {

	ResourceLoader resourceLoader;
	OutputStream owl;
	InputStream xlsx;

	public UploadMasterDataXlsxFileBuilderImpl(PlatformContext ctx, ResourceLoader resourceLoader) {
		super(ctx);
		this.resourceLoader = resourceLoader;
	}

	@Override
	protected Command<Collection<String>> doBuild() {
		return new UploadMasterDataXlsxFileCommand(resourceLoader, owl, xlsx);
	}

	@Override
	public UploadMasterDataXlsxFileBuilderImpl owl(OutputStream owl) {
		this.owl = owl;
		return this;
	}

	@Override
	public UploadMasterDataXlsxFileBuilderImpl xlsx(InputStream xlsx) {
		this.xlsx = xlsx;
		return this;
	}

}
