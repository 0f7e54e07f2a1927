/*
 * Matches a string against a regular expression, returning false rather than failing on null
 * arguments or an invalid pattern.
 */
package com.sap.custdev.projects.fbs.slc.fltr;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.fltr.ifc.PatternMatcher;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

public class PatternMatcherDefault implements PatternMatcher {
	public static final String COMP_Pattern_Matcher_Default = PatternMatcherDefault.class
			.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(COMP_Pattern_Matcher_Default);

	public boolean matches(String input, String pattern) {
		boolean rtn = false;

		if (null == input || null == pattern) {
			return rtn;
		}

		try {
			// String.matches needs the whole input to match, not just part of it.
			rtn = input.matches(pattern);
		} catch (Exception ex) {
			logging
					.errorT("Can not mathc Regular Expression {\\b(<regEx>$)\\w*\\b"
							+ pattern);
			logging.debugT(ex.getMessage());
		}

		return rtn;

	}

}
