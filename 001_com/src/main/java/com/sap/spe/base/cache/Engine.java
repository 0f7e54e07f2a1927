package com.sap.spe.base.cache;

/**
 * Marker interface that has to be implemented by all engines in a
 * SPE Module.
 *
 */
public interface Engine {

}
