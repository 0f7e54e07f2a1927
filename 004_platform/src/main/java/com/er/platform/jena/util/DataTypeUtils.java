/*
 * Converts attribute values into typed Jena literals created by the root model. The target Java
 * class comes from the attribute info, or is inferred from the values' runtime class when the info
 * declares none. get wraps varargs into a list for getWithCol, which converts each value through
 * getLiteral. Calendar targets accept several date representations; every other class is mapped to
 * an RDF datatype through Jena's TypeMapper.
 */
package com.er.platform.jena.util;

import com.er.platform.PlatformException;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataTypeUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(DataTypeUtils.class);

	/**
	 * Returns one literal per value in iteration order; PlatformException signals mixed value
	 * types or a value that cannot become a Calendar.
	 */
	public static List<Literal> getWithCol(BusinessDataAttributeInfo businessDataAttributeInfo, BusinessDataAttribute businessAttribute, OntModel rootModel, Model userInstanceModel, Collection<?> values) throws PlatformException {
		Type dataType = businessDataAttributeInfo.getDataType();
		if (dataType == null) {
			// no datatype on the info, so infer it from the values
			LOGGER.warn("Datatype not found for bda: {}", businessAttribute.getUriAsString());
			// Inference reads the first element, so an empty collection with no declared type
			// throws NoSuchElementException here.
			dataType = getType(values);
			LOGGER.warn("Inferred as type: {}", dataType.toString());
		}

		// The cast requires the Type to be a plain Class; a parameterized Type would throw
		// ClassCastException.
		Class<?> clazz = (Class<?>) dataType;

		List<Literal> literals = Lists.newArrayList();
		for (Object val : values) {
			literals.add(getLiteral(rootModel, clazz, val));
		}
		return literals;
	}


	public static List<Literal> get(BusinessDataAttributeInfo businessDataAttributeInfo, BusinessDataAttribute businessAttribute, OntModel rootModel, Model userInstanceModel, Object...value) throws PlatformException {
		return getWithCol(businessDataAttributeInfo, businessAttribute, rootModel, userInstanceModel, Arrays.asList(value));
	}


	private static Literal getLiteral(OntModel rootModel, Class<?> clazz, Object value) throws PlatformException {

		if (Calendar.class.equals(clazz)) {

			Calendar calValue;
			// A Long is read as epoch milliseconds in the default time zone, so 0L yields the
			// epoch instant.
			if (value instanceof Long) {
				// just go make it from a long
				calValue = Calendar.getInstance();
				calValue.setTimeInMillis((Long) value);
			}
			else if (value instanceof String) {
				// try to make it a long
				Long valueLong = Long.valueOf((String) value);
				calValue = Calendar.getInstance();
				calValue.setTimeInMillis(valueLong);
			}
			// try it like it's already a calendar
			else if (value instanceof Calendar) {
				calValue = (Calendar) value;
			}
			// try to make it from GregJaxb
			else if (value instanceof XMLGregorianCalendar) {
				calValue = ((XMLGregorianCalendar) value).toGregorianCalendar();
			}
			else if (value instanceof XSDDateTime){
				// a Jena date value, take its calendar
				calValue = ((XSDDateTime) value).asCalendar();
			}
			else {
				throw new PlatformException("unable to convert value '" + value + "' into a calendar object");
			}


			return rootModel.createTypedLiteral(calValue);
		}

		// Compares against the runtime class of the XMLLiteral datatype singleton, so this branch
		// is taken only when that exact class is the target.
		if (clazz == XMLLiteralType.theXMLLiteralType.getClass()) {
			return rootModel.createTypedLiteral(value, XMLLiteralType.theXMLLiteralType);
		}
		else {
			// The value passes through JenaUtils.reformatLiteralObject before it is paired with
			// the datatype registered for the class.
			RDFDatatype type = TypeMapper.getInstance().getTypeByClass(clazz);


			return rootModel.createTypedLiteral(JenaUtils.reformatLiteralObject(value, type), type);
		}
	}

	/**
	 * Every value must have exactly the same runtime class; an Integer mixed with a Long throws,
	 * and a null element fails at getClass.
	 */
	private static Type getType(Collection<?> valuesWithType) throws PlatformException {
		Class<?> type = valuesWithType.iterator().next().getClass();
		for (Object val : valuesWithType) {
			if (!val.getClass().equals(type)) {
				throw new PlatformException("Unable to infer type as the values contain multiple types");
			}
		}

		return type;
	}

}
