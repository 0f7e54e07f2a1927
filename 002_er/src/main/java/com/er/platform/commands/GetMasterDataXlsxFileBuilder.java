/*
 * Command builder yielding an in-memory byte stream; it adds no settings of its own.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;

import java.io.ByteArrayOutputStream;

public interface GetMasterDataXlsxFileBuilder
        extends CommandBuilder<ByteArrayOutputStream> {

}
