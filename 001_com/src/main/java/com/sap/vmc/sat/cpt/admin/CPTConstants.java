package com.sap.vmc.sat.cpt.admin;

/**
 * Marks the classes that read or write the SAT records of the CPT store.
 */
public interface CPTConstants {
}
