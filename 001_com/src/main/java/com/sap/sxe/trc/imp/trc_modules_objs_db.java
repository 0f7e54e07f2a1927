/*
 * Serializable linked list type with no members of its own.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.linked_list;

import java.io.Serializable;

class trc_modules_objs_db extends linked_list implements Serializable
{
}
