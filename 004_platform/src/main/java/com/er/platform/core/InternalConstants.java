/*
 * Holds constants for the core package; interface fields are implicitly public, static and final.
 * ROLE_USER_AND_SCHEMA_GA, 3, equals the sum of the other two.
 */
package com.er.platform.core;

import java.math.BigInteger;

public interface InternalConstants {

	static final BigInteger ROLE_USER_GA = BigInteger.valueOf(2);
	static final BigInteger SCHEMA_GA = BigInteger.valueOf(1);
	static final BigInteger ROLE_USER_AND_SCHEMA_GA = BigInteger.valueOf(3);

	static final String OWL_SCHEMA_SUFFIX = "-schema";
	static final String OWL_IMPL_SUFFIX = "-implementation";

}
