package com.sap.sxe.tms;

import com.sap.sxe.util.imp.persistent_object;

/**  Each justification is associated with an author.  The author is an opaque
     object with certain properties.  The author can be used as a hash table
     key (so it must define equals and hashCode appropriately).  The author is
     a "persistent_object" and must provide the corresponding methods.  So
     that the author will be visible to the TMS debugger, the author should
     override Object.toString to return a descriptive string.  */

public interface tmsi_author
  extends persistent_object
{

}
