/*
 * Builds W3C DOM documents through the JAXP DocumentBuilderFactory. Each public method gets a
 * fresh builder from util_create_builder and either creates an empty document or parses a string
 * or a file. No factory or builder is kept between calls, so calls share no parser state.
 */
package com.sap.sxe.util.xml.imp;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Creates the DOM documents that xml_serializable_imp reads and writes.
 */
public class xml_document_factory {

    private static DocumentBuilder util_create_builder(boolean validating) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validating);
        try {
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // A parser configuration failure becomes an unchecked IllegalStateException that
            // carries only the cause's toString text, so callers need not declare
            // ParserConfigurationException.
            throw new IllegalStateException(e.toString());
        }
    }

    public static Document util_create_document() {
        return util_create_builder(false).newDocument();
    }

    public static Document util_create_document_from_string(String str, boolean validating) throws IOException, SAXException {
        // Wrapping the string in a StringReader inside an InputSource makes the parser read it as
        // XML text rather than as a URI.
        return util_create_builder(validating).parse(new InputSource(new StringReader(str)));
    }

    public static Document util_create_document_from_file(String path, boolean validating) throws IOException, SAXException {
        return util_create_builder(validating).parse(new File(path));
    }
}
