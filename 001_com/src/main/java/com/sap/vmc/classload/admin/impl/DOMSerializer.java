/*
 * Serializes a DOM tree through a fresh JAXP identity transformer on every call, turning
 * transformer errors into IOException.
 */
package com.sap.vmc.classload.admin.impl;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document as UTF-8 XML, each level indented by the indent text.
 */
class DOMSerializer {

	private String indent = "";

	void setIndent(String indent) {
		this.indent = indent;
	}

	void serialize(Document doc, OutputStream out) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Only the indent's length counts: a tab or two spaces give an indent-amount of 1 or
			// 2, and an empty indent leaves indentation off.
			if (indent.length() > 0) {
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indent.length()));
			}
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException ex) {
			// initCause keeps the TransformerException as the cause; the cast is needed because
			// initCause returns Throwable.
			throw (IOException) new IOException(ex.getMessage()).initCause(ex);
		}
	}
}
