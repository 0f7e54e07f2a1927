package com.er.platform.context;

/**
 * A part of the data a context loads.
 */
public interface Dataset {
}
