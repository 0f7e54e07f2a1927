package com.sap.sce.user;

import com.sap.sce.front.base.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class user_command
{
    /**
     * @return byte array, content is xml document, format depends on implementation
     * @param config config
     * @param request byte array, content is xml document, format depends on implementation
     */
    public abstract byte[] doCommand(Config config, byte[] request);
    
    /**
     * @return byte array, content is xml document, format depends on implementation
     * @param document xml document to write to a byte array
     */
    public byte[] writeDocument(Document document)
    {
        // A null document gives an empty array, but a transform failure gives null, so callers
        // must handle both.
        if (document == null) return new byte[0];
        // Create a transformer factory
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        ByteArrayOutputStream bos = null;
		try {
            // Create a transformer
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            // transform document to byte array
            bos = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(bos));
		} catch(TransformerConfigurationException e) {
			log_error_and_exit(e);	
			return null;		
		} catch (TransformerException e) {
			log_error_and_exit(e);	
			return null;
		}

        if (bos == null) return null;
        return bos.toByteArray();
    }

    /**
     * @return xml document object OR null in case of failure
     * @param data byte array, content = xml document
     */
    public Document parseDocument(byte[] data)
    {
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance( );
        try
        {
            // do not resolve external entities of the request
            fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // parser does not support these features
        }
        Document document = null;
        // Every parse failure returns null. The handler below does nothing, so there is no log or
        // other trace of the cause.
        try
        {
            DocumentBuilder db = fac.newDocumentBuilder();
            document = db.parse( new ByteArrayInputStream( data ) );
			
			return document;
        } catch(SAXException e) {
        	log_error_and_exit(e);
        	return null;
        } catch (IOException e) {
            log_error_and_exit(e);
			return null;
        } catch (ParserConfigurationException e) {
            log_error_and_exit(e);
			return null;
        }
    }

    /**
     * Error handler for the xml processing; currently does nothing
     @param e (Throwable)
     */
    private void log_error_and_exit(Exception e) {
    }

}
