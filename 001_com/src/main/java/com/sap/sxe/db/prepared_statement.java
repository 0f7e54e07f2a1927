package com.sap.sxe.db;

import java.io.InputStream;
import java.util.Date;

/**
 * A statement prepared once, run with the values set to its parameters (1-based).
 */
public interface prepared_statement extends statement
{
    /**
     * Parameter indexes start at 1, unlike res column indexes, which start at 0.
     */
    res execute_query();
    int execute_update();
    void set_int(int parameter_index, int x);
    void set_double(int parameter_index, double x);
    void set_string(int parameter_index, String x);
    void set_date(int parameter_index, Date x);
    void set_binary_stream(int parameter_index, InputStream x, int length);
    void set_object(int parameter_index, Object x);
}
