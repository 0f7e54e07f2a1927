/*
 * Declares an empty interface with no members for types to implement.
 */
package com.er.platform;

public interface NOPSpring {

}
