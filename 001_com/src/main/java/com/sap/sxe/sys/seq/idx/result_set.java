/*
 * Result of an index query: the matching rows, the name of the index used, or a flag that no index
 * could serve it.
 */
package com.sap.sxe.sys.seq.idx;

import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;

public interface result_set extends Serializable {
    public static final int C_NO_INDEX = 1;
    public vector get_rows();
    public String get_path_info();
    public boolean no_index_found_p();
}
