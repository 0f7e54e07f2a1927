/*
 * Empty class with no members; ppc_page_descr holds a field of this type.
 */
package com.sap.sxe.util.imp.term.pp;

class ppc_font_descr
{
}
