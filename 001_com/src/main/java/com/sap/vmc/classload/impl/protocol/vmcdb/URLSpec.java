package com.sap.vmc.classload.impl.protocol.vmcdb;

import com.sap.vmc.classload.impl.Utility;

import java.net.URL;

/**
 * This class parses a vmcdb URL.
 *<p>
 * Query part:<br>
 * [?ts=<ms>[&mn=<no>][&ms=<ms>[&rn=<no>]]]<br>
 */
public class URLSpec {
	public static class Query {
		public final long mBoundStamp;
		public final int mModuleNumber;
		public final long mModuleStamp;
		public final int mResourceNumber;

		protected Query(long aBoundStamp, int aModuleNumber, long aModuleStamp, int aResourceNumber) {
			mBoundStamp = aBoundStamp;
			mModuleNumber = aModuleNumber;
			mModuleStamp = aModuleStamp;
			mResourceNumber = aResourceNumber;
		}

		/**
		 * Parse a vmcdb URL query.
		 * <p>
		 * @param aUrl the url
		 * @return The query spec or <null> if the query is missing or empty
		 */
		public static Query parse(URL aUrl) {
			// getQuery() gives null when there is no '?', so both a missing and an empty query
			// return null.
			String query = aUrl.getQuery();
			if (query != null && query.length() != 0) {
				try {	
					return parse(query);
				}
				catch (Exception e) {
					// Number format errors from the helpers are turned into
					// IllegalArgumentException and include the full URL.
					throw new IllegalArgumentException("URL \"" + aUrl + "\". " + e.getMessage());
				}
			}
			return null;
		}
		
		private static Query parse(String query) {
			
			final int VALID_Q_TS = 0x1;
			final int VALID_Q_MN = 0x10;
			final int VALID_Q_MS = 0x20;
			final int VALID_Q_RN = 0x100;
					
			int valid = 0;
			long boundStamp = -1;
			int mnumber = 0;
			long mstamp = -1;
			int rnumber = -1;
			
			for(int i=0;;++i) {
				// Keys match only in all-lower or all-upper case, and only right at the start of a
				// part; any other part is skipped silently.
				if (query.regionMatches(i, "ts=", 0, 3) || query.regionMatches(i, "TS=", 0, 3)) {
					if ((valid & VALID_Q_TS) != 0) {
						// A repeated key makes the whole query count as absent, not as an error.
						return null; 
					}
					valid |= VALID_Q_TS;
					i += 3;
					boundStamp = parseLong(query, i);
				}
				else if (query.regionMatches(i, "mn=", 0, 3) || query.regionMatches(i, "MN=", 0, 3)) {
					if ((valid & VALID_Q_MN) != 0) {
						return null; 
					}
					valid |= VALID_Q_MN;
					i += 3;
					mnumber = parseInt(query, i); 
				}
				else if (query.regionMatches(i, "ms=", 0, 3) || query.regionMatches(i, "MS=", 0, 3)) {
					if ((valid & VALID_Q_MS) != 0) {
						return null; 
					}
					valid |= VALID_Q_MS;
					i += 3;
					mstamp = parseLong(query, i);
				}
				else if (query.regionMatches(i, "rn=", 0, 3) || query.regionMatches(i, "RN=", 0, 3)) {
					if ((valid & VALID_Q_RN) != 0) {
						return null; 
					}
					valid |= VALID_Q_RN;
					i += 3;
					rnumber = parseInt(query, i);
				}
				// Jumps to the next '&'; the loop's ++i then places i on the first character of
				// the next part. Example: "ts=5&mn=2" jumps from 3 to 4, then the next key is
				// matched at 5.
				i = query.indexOf('&', i);
				if (i < 0) {
					break;
				}
			}
			// A negative ts counts as not given, so isBoundStampSpecified() can rely on the sign
			// alone.
			if (boundStamp < 0) {
				valid &= ~VALID_Q_TS;
				boundStamp = -1;				
			}
			// Module and resource go together: without a nonzero mn and a non-negative ms, rn is
			// dropped too, even if it was valid.
			if (mnumber == 0 || mstamp < 0) {				
				valid &= ~(VALID_Q_MN | VALID_Q_MS | VALID_Q_RN);
				mnumber = 0;
				mstamp = -1;
				rnumber = -1;
			}
			else {				
				if (rnumber < 0) {
					valid &= ~VALID_Q_RN;
					rnumber = -1;
				}
			}
			// Null when no usable part is left, for example for "rn=3" alone or "ts=-1".
			if (valid == 0) {
				return null;
			}
			return new Query(boundStamp, mnumber, mstamp, rnumber);
		}	
		
		public boolean isBoundStampSpecified() {
			return mBoundStamp >= 0;
		}
		
		public boolean isModuleSpecified() {
			return mModuleNumber != 0 && mModuleStamp >= 0;
		}
		
		public boolean isResourceSpecified() {
			return mResourceNumber >= 0;
		}
		
		public static String toString(long boundStamp) {
			return "ts=" + boundStamp;
		}
		
		/**
		 * Takes a block value and converts it with Stamp.toMillis, so the int and long overloads
		 * give different text for the same number.
		 */
		public static String toString(int boundBlock) {
			return toString(Stamp.toMillis(boundBlock));
		}		
		
		public static String toString(long boundStamp, int mnumber, long mstamp) {
			return "ts=" + boundStamp + "&mn=" + mnumber + "&ms=" + mstamp;
		}
		
		public static String toString(int boundBlock, int mnumber, int mblock) {
			return toString(Stamp.toMillis(boundBlock), mnumber, Stamp.toMillis(mblock));
		}		
		
		public static String toString(long boundStamp, int mnumber, long mstamp, int rnumber) {
			return "ts=" + boundStamp + "&mn=" + mnumber + "&ms=" + mstamp + "&rn=" + rnumber;
		}
		
		public static String toString(int boundBlock, int mnumber, int mblock, int rnumber) {
			return toString(Stamp.toMillis(boundBlock), mnumber, Stamp.toMillis(mblock), rnumber);
		}			
		
		/**
		 * Parse a long number of a query part
		 * @param text the query
		 * @param pos position of the number
		 * @return The parsed number
		 * @throws NumberFormatException
		 */
		private static long parseLong(String text, int pos) {			
			int length = text.length();			
			if (pos >= length) {
				throw new NumberFormatException(text.substring(pos));
			}			
			// The value is built as a negative number because the negative range is one larger.
			// This lets "-9223372036854775808" parse, while the same digits without '-' overflow
			// when negated.
			long number = 0;			
			// values are accumulated as negative numbers
			int sign = -1;
			int i = pos;
			// A leading '+' or '-' adds no digit. A value is then read up to the next '&' or the
			// end of the text.
			char first = text.charAt(i);
			if (first != '-' && first != '+') {
				if (first < '0' || first > '9') {
					throw new NumberFormatException(text.substring(pos));
				}
				// digit: add it to the negative number
				number = sign * (first - '0');
			}
			++i;	
			for(;i<length;++i) {
				char ch = text.charAt(i);
				// stop at the next query part
				if (ch == '&') {
					break;
				}
				if (ch < '0' || ch > '9') {
					throw new NumberFormatException(text.substring(pos));
				}
				// digit: shift and add it to the negative number
				number = number * 10 + sign * (ch - '0');
				// return if overflow
				if (number > 0) {
					throw new NumberFormatException(text.substring(pos));
				}
			}
			// Examine '-' or '+': negate unless negative
			length = i - pos;
			if (first == '-') {
				--length;
			}
			else {
				if (first == '+') {
					--length;
				}
				number = -number;
				// return if overflow
				if (number < 0) {
					throw new NumberFormatException(text.substring(pos));
				}
			}
			// Valid if at least one digit
			if (length <= 0) {
				throw new NumberFormatException(text.substring(pos));
			}		
			return number;
		}		
		
		/**
		 * Parse an int number of a query part
		 * @param text the query
		 * @param pos position of the number
		 * @return The parsed number
		 * @throws NumberFormatException
		 */
		private static int parseInt(String text, int pos) {			
			int length = text.length();			
			if (pos >= length) {
				throw new NumberFormatException(text.substring(pos));
			}			
			// Same method as parseLong, but with int range: "-2147483648" is accepted,
			// "2147483648" is not.
			int number = 0;			
			// values are accumulated as negative numbers
			int sign = -1;
			int i = pos;
			char first = text.charAt(i);
			if (first != '-' && first != '+') {
				if (first < '0' || first > '9') {
					throw new NumberFormatException(text.substring(pos));
				}
				// digit: add it to the negative number
				number = sign * (first - '0');
			}
			++i;	
			for(;i<length;++i) {
				char ch = text.charAt(i);
				// stop at the next query part
				if (ch == '&') {
					break;
				}
				if (ch < '0' || ch > '9') {
					throw new NumberFormatException(text.substring(pos));
				}
				// digit: shift and add it to the negative number
				number = number * 10 + sign * (ch - '0');
				// return if overflow
				if (number > 0) {
					throw new NumberFormatException(text.substring(pos));
				}
			}
			// Examine '-' or '+': negate unless negative
			length = i - pos;
			if (first == '-') {
				--length;
			}
			else {
				if (first == '+') {
					--length;
				}
				number = -number;
				// return if overflow
				if (number < 0) {
					throw new NumberFormatException(text.substring(pos));
				}
			}
			// Valid if at least one digit
			if (length <= 0) {
				throw new NumberFormatException(text.substring(pos));
			}		
			return number;
		}			
	}

	public final URL mUrl;
	public final String mNestedProtocol;
	public final String mNested;
	public final String mComponent;
	public final String mModule;
	public final String mResource;
	public final Query mQuery;

	protected URLSpec(URL aUrl, String aNestedProtocol, String aNested, String aComponent, String aModule, String aResource, Query aQuery) {
		mUrl = aUrl;
		mNestedProtocol = aNestedProtocol;
		mNested = aNested;
		mComponent = aComponent;
		mModule = aModule;
		mResource = aResource;
		mQuery = aQuery;
	}

	public static URLSpec parse(URL aUrl) {
		// Only "vmcdb" URLs without an authority are accepted; the rest of the URL is read from
		// the path alone.
		if (!aUrl.getProtocol().equals("vmcdb") || (aUrl.getAuthority() != null && aUrl.getAuthority().length() > 0)) {
			throw new IllegalArgumentException("URL \"" + aUrl + "\"");
		}
		String path = aUrl.getPath();
		int plen = path.length();		
		// An empty path gives a spec that holds only the query.
		if (plen == 0) {
			return new URLSpec(aUrl, null, null, null, null, null, Query.parse(aUrl));
		}
		// locate the start of the component part
		int i = Utility.lastIndexOfCharSlash(path, '|');
		// Only check string of form "vmcdb:nested:nested_file" (no nested resources allowed)
		if (i < 0) {
			String nestedProtocol = Utility.getProtocol(path);
			if (nestedProtocol == null) {
				throw new IllegalArgumentException("URL \"" + aUrl + "\"");
			}
			return new URLSpec(aUrl, nestedProtocol, path, null, null, null, Query.parse(aUrl));				
		}
		String nested = null;
		String nestedProtocol = null;
		// first compartment must be nested and non empty
		if (i > 1) {
			nested = path.substring(0, i - 1);
			nestedProtocol = Utility.getProtocol(nested);
			if (nestedProtocol == null) {
				throw new IllegalArgumentException("URL \"" + aUrl + "\"");
			}			
		}
		// second part must be name and non empty
		String component = getName(path, i);
		if (component == null) {
			throw new IllegalArgumentException("URL \"" + aUrl + "\"");
		}
		// getName returns text starting at i, so this moves i to the first character after the
		// name.
		i += component.length(); 
		// vmcdb URL on component level
		if (i >= plen) {
			return new URLSpec(aUrl, nestedProtocol, nested, component, null, null, Query.parse(aUrl));
		}
		String module = null;
		// A '!' right after the component means there is no module; the resource comes next.
		if (path.charAt(i) != '!') {
			// third part
			// must be name and non empty
			module = getName(path, i);
			if (module == null) {
				throw new IllegalArgumentException("URL \"" + aUrl + "\"");
			}
			i += module.length(); 
			// vmcdb URL on module level
			if (i >= plen) {
				return new URLSpec(aUrl, nestedProtocol, nested, component, module, null, Query.parse(aUrl));
			}
			// must be "!"
			if (path.charAt(i) != '!') {
				throw new IllegalArgumentException("URL \"" + aUrl + "\"");
			}
		}
		// must be "/"
		if (++i >= plen || path.charAt(i) != '/') {
			throw new IllegalArgumentException("URL \"" + aUrl + "\"");
		}
		String resource = path.substring(i + 1);
		// vmcdb URL on resource level: resource must not be empty
		if (resource.length() == 0) {
			throw new IllegalArgumentException("URL \"" + aUrl + "\"");
		}
		return new URLSpec(aUrl, nestedProtocol, nested, component, module, resource, Query.parse(aUrl));			
	}	
	
	/**
	 * Returns the text from pos through a second '/'-separated segment, leaving out a trailing
	 * '!'. Returns null if a slash is missing, a segment ends in '!', or a length limit is broken.
	 */
	private static String getName(String path, int pos) {
		// find next slash
		int i = path.indexOf('/', pos + 1);
		// Slash must exist and must not be preceded by '!'
		if (i < 0 || path.charAt(i - 1) == '!') {
			return null;
		}
		// check length with both slashes (must not be empty, maximum length is 10)
		int l = i + 1 - pos;
		if (l <= 2 || l > 10) {
			return null;
		}
		// Look at next slash
		int j = path.indexOf('/', i + 1);
		if (j < 0) {
			// No further slash found: check length and return until end of path
			l = path.length() - (i + 1);
			if (l <= 0 || l > 30) {
				return null;
			}
			return path.substring(pos);
		}
		// Make sure string does not end with "!/" 
		int k = (path.charAt(j - 1) == '!' ? j - 1 : j);
		// check length (must not be empty, maximum length is 30)
		l = k - (i + 1);
		if (l <= 0 || l > 30) {
			return null;
		}
		return path.substring(pos, k);
	}
}
