/*
 * Adds no members to read_only_sequence; cfg_ext_inst.get_cstics_domains returns it.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

public interface cfg_ext_cstic_dom_element_seq
extends read_only_sequence
{}
