/*
 * Marker interface with no members; it only names a type.
 */
package com.sap.sce.engine;

public interface stat_author
{
}
