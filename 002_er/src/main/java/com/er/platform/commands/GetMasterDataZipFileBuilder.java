/*
 * Command builder yielding an input stream; it adds no settings of its own.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;

import java.io.InputStream;

public interface GetMasterDataZipFileBuilder
        extends CommandBuilder<InputStream> {

}
