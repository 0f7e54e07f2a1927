/*
 * A column name paired with the value a query wants in that column.
 */
package com.sap.sxe.sys.seq.idx;

import com.sap.sxe.sys.comparable;

import java.io.Serializable;

public interface index_query_pair extends Serializable {
    String get_column();
    comparable get_value();
}
