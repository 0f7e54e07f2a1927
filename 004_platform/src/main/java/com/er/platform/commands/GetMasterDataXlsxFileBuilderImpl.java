/*
 * Hands a resource loader and a Jena location mapper to the command that exports master data as an
 * XLSX workbook. The command's constructor reads both protected fields directly from this builder,
 * so they must be set when doBuild runs.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.hp.hpl.jena.util.LocationMapper;

import java.io.ByteArrayOutputStream;

import org.springframework.core.io.ResourceLoader;

public class GetMasterDataXlsxFileBuilderImpl extends AbstractCommandBuilder<ByteArrayOutputStream> implements GetMasterDataXlsxFileBuilder {

	protected LocationMapper locationMapper;
	protected ResourceLoader resourceLoader;
/**
 * 
 * @param ctx platform context
 * @param resourceLoader  resource loader
 * @param locationMapper jena location mapper
 */
	public GetMasterDataXlsxFileBuilderImpl(PlatformContext ctx, ResourceLoader resourceLoader, LocationMapper locationMapper) {
		super(ctx);
		this.resourceLoader = resourceLoader;
		this.locationMapper = locationMapper;
	}

	@Override
	protected Command<ByteArrayOutputStream> doBuild() {
		// The command copies both references into final fields when it is constructed, so
		// reassigning them on this builder afterwards does not affect a command that was already
		// built.
		return new GetMasterDataXlsxFileCommandImpl(this);
	}

}
