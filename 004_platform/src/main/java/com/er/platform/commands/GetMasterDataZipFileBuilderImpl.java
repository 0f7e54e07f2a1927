/*
 * Hands a resource loader and a Jena location mapper to the command that packs master data and
 * schema files into a ZIP stream. The command's constructor reads the two protected fields
 * directly from this builder.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.hp.hpl.jena.util.LocationMapper;

import java.io.InputStream;

import org.springframework.core.io.ResourceLoader;

public class GetMasterDataZipFileBuilderImpl extends AbstractCommandBuilder<InputStream> implements GetMasterDataZipFileBuilder {

	protected LocationMapper locationMapper;
	protected ResourceLoader resourceLoader;
/**
 * 
 * @param ctx platform context
 * @param resourceLoader  resource loader
 * @param locationMapper jena location mapper
 */
	public GetMasterDataZipFileBuilderImpl(PlatformContext ctx, ResourceLoader resourceLoader, LocationMapper locationMapper) {
		super(ctx);
		this.resourceLoader = resourceLoader;
		this.locationMapper = locationMapper;
	}

	@Override
	protected Command<InputStream> doBuild() {
		// The command keeps its own final copies of both references, so reassigning these fields
		// after build does not affect it.
		return new GetMasterDataZipFileCommandImpl(this);
	}

}
