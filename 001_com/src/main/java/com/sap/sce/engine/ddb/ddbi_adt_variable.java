/*
 * Declares a single accessor that returns a ddbc_adt_filter.
 */
package com.sap.sce.engine.ddb;

interface ddbi_adt_variable {

  ddbc_adt_filter ddb_get_adt_filter();

}
