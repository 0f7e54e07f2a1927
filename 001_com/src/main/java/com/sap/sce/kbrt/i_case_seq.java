/*
 * Adds no members to read_only_sequence; it serves only as a distinct type.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

public interface i_case_seq
extends read_only_sequence
{}
