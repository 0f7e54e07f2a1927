/*
 * Connects a subclass's DOM conversion to strings, files and streams. Loading parses text through
 * xml_document_factory and hands the parsed document's root element to util_load_from_xml_element.
 * Saving creates a new document, attaches the element returned by util_to_xml_element as its root,
 * and serializes it with an indenting Transformer. util_to_xml_file delegates to
 * util_to_xml_stream, so both use one write path, while util_to_xml_string repeats that path
 * against a StringWriter. Subclasses supply only the two abstract element methods.
 */
package com.sap.sxe.util.xml.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.util.xml.xml_serializable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class xml_serializable_imp implements xml_serializable {

    /**
     * One static handle named after this base class, so every subclass logs under the same name.
     */
    private final static ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(xml_serializable_imp.class.getName());

    public abstract void util_load_from_xml_element(Element element) throws IOException, NumberFormatException;

    /**
     * The string and stream writers append the returned element to this same document, so it has
     * to be created by that document and not already attached there, or the DOM append fails.
     */
    public abstract Element util_to_xml_element(Document document);
    
    /**
     * A null string fails fast with a NullPointerException before any parsing, and the validating
     * flag goes straight to the parser.
     */
    public void util_load_from_xml_string(String str, boolean validating) throws IOException,SAXException, SAXParseException {
        if (str == null) throw new NullPointerException("util_load_from_xml_string: string not specified");
        Document doc = xml_document_factory.util_create_document_from_string(str, validating);
        Element root_element = doc.getDocumentElement();
        util_load_from_xml_element(root_element);
    }

    public String util_to_xml_string() throws IOException {
        // Holds the method name, used only in the log messages below.
        String util_to_xml_string = "util_to_xml_string";
        Document doc = xml_document_factory.util_create_document();
        Element root_element = util_to_xml_element(doc);
        // The transformer serializes the whole document, so without this append the element would
        // not reach the output.
        doc.appendChild(root_element);
        StringWriter stringWriter = new  StringWriter();
        try {
          TransformerFactory transformerFactory = TransformerFactory.newInstance();
          // A transformer made without a stylesheet copies the DOM unchanged, and INDENT only adds
          // line breaks and indentation.
          Transformer transformer = transformerFactory.newTransformer();
          transformer.setOutputProperty(OutputKeys.INDENT, "yes");
          transformer.transform( new DOMSource( doc ), new StreamResult( stringWriter ) );        
        } // try 
        catch(TransformerConfigurationException tce) {
          logging.errorT( tce.getClass().getName() + " occured in " + util_to_xml_string + " in " + logging.getClass().getName());
          if( logging.beDebug() ) {
            tce.printStackTrace();
          } // if 
        } // catch TransformerConfigurationException 
        catch(TransformerException te) {
          logging.errorT( te.getClass().getName() + " occured in " + util_to_xml_string + " in " + logging.getClass().getName());
          if( logging.beDebug() ) {
            te.printStackTrace();
          } // if 
        } // catch TransformerException
        String xmlfile = stringWriter.getBuffer().toString();
        stringWriter.close();
        return xmlfile;
    }

    /**
     * Works like the string loader, except that the parser reads the named file.
     */
    public void util_load_from_xml_file(String path, boolean validating) throws IOException,SAXException, SAXParseException {
        if (path == null) throw new NullPointerException("util_load_from_xml_file: path not specified");
        Document doc = xml_document_factory.util_create_document_from_file(path, validating);
        Element root_element = doc.getDocumentElement();
        util_load_from_xml_element(root_element);
    }

    public void util_to_xml_file(String path) throws IOException {
        if (path == null) throw new NullPointerException("util_to_xml_file: path not specified");
        // Creates or truncates the file, then reuses the stream write path. util_to_xml_stream
        // leaves the stream open, so it is closed here.
        FileOutputStream fout = new FileOutputStream(path);
        util_to_xml_stream(fout);
        fout.close();
        fout = null;
    }
    
    /**
     * Writes to the caller's stream without closing it; closing is the caller's job. Transformer
     * configuration errors are logged and swallowed, as in util_to_xml_string; transformation
     * errors are logged and rethrown as an IOException.
     */
    public void util_to_xml_stream(OutputStream os) throws IOException {
        String util_to_xml_stream = "util_to_xml_stream";
        if (os == null) throw new NullPointerException("util_to_xml_stream: stream not specified");
        Document doc = xml_document_factory.util_create_document();
        Element root_element = util_to_xml_element(doc);
        doc.appendChild(root_element);
        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(os));
        } // try 
        catch(TransformerConfigurationException tce) {
            logging.errorT( tce.getClass().getName() + " occured in " + util_to_xml_stream + " in " + logging.getClass().getName());
            if( logging.beDebug() ) {
                tce.printStackTrace();
            } // if 
        } // catch TransformerConfigurationException 
        catch(TransformerException te) {
            logging.errorT( te.getClass().getName() + " occured in " + util_to_xml_stream + " in " + logging.getClass().getName());
            if( logging.beDebug() ) {
                te.printStackTrace();
            } // if 
            // Keeping the original exception as the cause lets callers of util_to_xml_file see why
            // writing failed.
            throw new IOException(te.getMessage(), te);
        } // catch TransformerException
        doc = null;
    }
}
