/*
 * A configuration-profile sequence stored in the hashtable base class.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_conf_profile_seq;
import com.sap.sxe.sys.seq.hashtable;

public
class	kb_conf_profile_seq_imp
extends	hashtable
implements	kb_conf_profile_seq
{

		/**
		 * Package-private, so only this package creates it.
		 */
		kb_conf_profile_seq_imp	(int size)
{
	super(size);
}

}
