/*
 * Builder given an input stream for the new document and an output stream for the old one; its
 * command returns a collection of strings.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public interface UploadMasterDataXlsxFileBuilder
    extends CommandBuilder<Collection<String>> {

    UploadMasterDataXlsxFileBuilder owl(OutputStream oldDocument);

    UploadMasterDataXlsxFileBuilder xlsx(InputStream newDocument);

}
