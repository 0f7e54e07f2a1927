package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 *  sequence of OO classes.
 */
public interface oo_class_seq extends read_only_sequence
{

}
