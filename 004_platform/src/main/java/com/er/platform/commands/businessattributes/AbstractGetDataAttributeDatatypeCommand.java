/*
 * Works out the Java type of a data attribute's values. It asks the static schema from the context
 * first. Only if that gives no answer does it walk the range resources supplied by the subclass's
 * getTypeRange and map them through Jena's TypeMapper. Being a ReadCommand, it passes the
 * instanceof check in CommandsBase.execute, which calls run.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.model.BusinessDataAttribute;
import com.er.util.NullUtil;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractGetDataAttributeDatatypeCommand extends CommandsBase<Type> implements ReadCommand<Type> {

	private final static Logger LOGGER = LoggerFactory.getLogger(AbstractGetDataAttributeDatatypeCommand.class);
	
	protected final BusinessDataAttribute attribute;
	

	public AbstractGetDataAttributeDatatypeCommand(BusinessDataAttribute attribute) {
		this.attribute = attribute;
	}


	/**
	 * Supplies the range resources that run falls back on when the schema gives no type.
	 */
	protected abstract Collection<Resource> getTypeRange(PlatformContext ctx);


	@Override
	protected Type run(PlatformContext ctx) throws PlatformException {
		Type dataType=null;

		StaticSchema schema = Utils.getSchema(ctx);
		// If the context has no schema, dataType stays null and the range lookup below decides.
		dataType = schema==null? null : schema.bda2type(this.attribute);
		
		// A non-empty schema answer wins, and getTypeRange is then never called.
		if (!NullUtil.isNullorEmpty(dataType)) {
			return dataType;
		}
		
		Collection<Resource> typeRange = this.getTypeRange(ctx);
		// Only the first entry that resolves is used, so with several entries the collection's
		// iteration order decides the result.
		if (typeRange.size()> 1) {
			LOGGER.warn("range of {} contains multiple values ({}), the first one will be used to determine the java type", this.attribute.getUriAsString(), typeRange);
		}
		for (RDFNode typeNode : typeRange) {

			// The resource's string form, which is its datatype URI, is looked up. An unregistered
			// URI gives null and the loop tries the next entry.
			RDFDatatype rdfType = TypeMapper.getInstance().getTypeByName(typeNode.toString());
			LOGGER.debug("Data Type is : ->"+rdfType);

			if(rdfType != null){
				if(rdfType.getJavaClass()!=null)
					LOGGER.debug("Java Data Type is : ->"+rdfType.getJavaClass());
				else
					LOGGER.debug("RDF Data Type is : ->"+rdfType.getClass());
					
				// An XML literal maps to the datatype's own class and xsd:dateTime maps to
				// Calendar. Any other type maps to the datatype's Java class, which may itself be
				// null.
				if(rdfType.getClass().equals(XMLLiteralType.theXMLLiteralType.getClass())){
					dataType = XMLLiteralType.theXMLLiteralType.getClass();
				} else if (XSDDateTime.class.equals(rdfType.getJavaClass())) {
					dataType = Calendar.class;
				} else {
					dataType = rdfType.getJavaClass();
				}
				break;
			}
		}
		LOGGER.debug("Exiting the execute method");
		// Null when the schema gives no answer and the range is empty or holds no registered
		// datatype.
		return dataType;
	}



}
