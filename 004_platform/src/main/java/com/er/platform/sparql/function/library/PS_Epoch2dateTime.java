/*
 * Converts a value whose string form is a count of milliseconds since the Unix epoch into an
 * xsd:dateTime in GMT.
 */
package com.er.platform.sparql.function.library;

import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.function.FunctionBase1;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PS_Epoch2dateTime extends FunctionBase1 {

	@Override
	public NodeValue exec(NodeValue value) {
		String stringVal = value.getString();
		// Long.parseLong throws NumberFormatException on a string such as "1.5". The string "0"
		// maps to 1970-01-01T00:00:00Z.
		Date dateVal = new Date(Long.parseLong(stringVal));
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTime(dateVal);
		return NodeValue.makeDateTime(cal);
	}

}
