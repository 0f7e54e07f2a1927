/*
 * Describes who owns an explanation: its knowledge type, its segment, its author, and whether a
 * dependency owns it.
 */
package com.sap.sce.engine;

import com.sap.sxe.sys.translatable;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_segment;

public interface expl_owner extends translatable
{
    public knowledge_type expl_get_knowledge_type();

    public tmsi_segment expl_get_segm();

    public tmsi_author expl_get_author();

    public boolean expl_dependency_owner_p();

}
