/*
 * Combines the vector sequence implementation with the kb_cstic_seq interface and adds no members.
 */
package com.sap.sce.user;

import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sxe.sys.seq.vector;

class col_seq extends vector implements kb_cstic_seq
{
}
