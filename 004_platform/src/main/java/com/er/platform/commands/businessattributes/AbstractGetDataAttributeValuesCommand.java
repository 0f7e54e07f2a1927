/*
 * Reads the values of one data attribute on a business object and turns the RDF literals into Java
 * objects. run pulls the raw nodes from the subclass's getValues and passes them to
 * getAssignedValues. That method first executes the datatype command from the context's command
 * factory; the declared type it returns decides whether numbers are parsed. Results go into a
 * HashSet, so equal values collapse and order is lost.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.util.NullUtil;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Command to get the values for a data attribute for a business object.
 */
public abstract class AbstractGetDataAttributeValuesCommand extends CommandsBase<Collection<Object>> implements ReadCommand<Collection<Object>> {

	private final static Logger LOGGER = LoggerFactory.getLogger(AbstractGetDataAttributeValuesCommand.class);

	protected final BusinessObject businessObject;
	protected final BusinessDataAttribute businessAttribute;


	public AbstractGetDataAttributeValuesCommand(BusinessObject businessObject, BusinessDataAttribute businessAttribute) {

		this.businessObject = businessObject;
		this.businessAttribute = businessAttribute;

	}


	/**
	 * Nodes that are not literals are skipped. Language-tagged literals are kept only when their
	 * tag matches the context locale's language. A literal in the default locale's language is
	 * held back as a fallback; if several occur, the last one seen is used.
	 */
	protected Collection<Object> getAssignedValues(PlatformContext ctx, Iterator<RDFNode> values) throws PlatformException {

		Collection<Object> assignedValues = Sets.newHashSet();
		Object defaultLangValue = null;

		// Fetched once before the loop, at the cost of running a separate command.
		Type info = this.getBusinessDataTypeInfo(ctx);
		while (values.hasNext()) {
			RDFNode value = values.next();

			if (value.isLiteral()) {
				Literal literal = value.asLiteral();
				// An XML literal is kept as its lexical string, and an xsd:dateTime is parsed into
				// a Calendar.
				if (literal.getDatatype() != null && literal.getDatatype().equals(XMLLiteralType.theXMLLiteralType)) { 
					assignedValues.add(literal.getLexicalForm());
				} else if (literal.getDatatype() != null && XSDDateTime.class.equals(literal.getDatatype().getJavaClass())) {
					Calendar dtValue = DatatypeConverter.parseDateTime(literal.getLexicalForm());
					assignedValues.add(dtValue);
				} else {
					// numeric values are handled separately; "-" stands for no value
					if (BigDecimal.class.equals(info)) {
						if (isNotNull(literal)) {
							assignedValues.add(new BigDecimal(literal.getValue().toString()));
						}
					} else if (Integer.class.equals(info)) {
						if (isNotNull(literal)) {
							assignedValues.add(Integer.valueOf(literal.getValue().toString()));
						}
					} else if (NullUtil.isNullorEmpty(literal.getLanguage())) {
						assignedValues.add(literal.getValue());
					} else {
						if (literal.getLanguage().equals(Utils.getLocale(ctx).getLanguage())) {
							assignedValues.add(literal.getValue());
						} else if (literal.getLanguage().equals(PlatformContext.DEFAULT_LOCALE.getLanguage())) {
							defaultLangValue = literal.getValue();
						}
					}
				}
			}
		}

		// The fallback is used only when nothing else was collected. Example: a context locale
		// with no matching tag, plus one literal tagged in the default language, returns just that
		// literal.
		if (assignedValues.size() == 0 && defaultLangValue != null) {
			assignedValues.add(defaultLangValue);
		}

		return assignedValues;

	}


	protected Type getBusinessDataTypeInfo(PlatformContext ctx) throws PlatformException {
		return ctx.commandFactory().getDataAttrType().businessAttribute(this.businessAttribute).execute();
	}


	protected abstract Iterator<RDFNode> getValues(PlatformContext ctx) throws PlatformException;


	/**
	 * Only an exact "-" counts as absent; " -" or an empty string does not.
	 */
	private boolean isNotNull(Literal literal) {
		return !literal.getValue().toString().equals("-");
	}


	@Override
	protected Collection<Object> run(PlatformContext ctx) throws PlatformException {
		// The timing covers both fetching the nodes and converting them.
		Stopwatch sw = Stopwatch.createStarted();

		Collection<Object> assignedValues = this.getAssignedValues(ctx, this.getValues(ctx));
		LOGGER.debug("GetDataAttributeValuesCommandImpl took: {} ms", sw.stop().elapsed(TimeUnit.MILLISECONDS));
		return assignedValues;
	}

}
