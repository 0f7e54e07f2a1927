package com.sap.sce.kbrt.imp;

/**
 * Marker interface for internal class data.
 */
public interface kbrti_class_data_internal
{
}
