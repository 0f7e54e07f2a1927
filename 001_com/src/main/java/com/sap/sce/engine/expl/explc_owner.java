/*
 * Owner of TMS knowledge that adds explanation access on top of tmsc_owner. Knowledge type,
 * segment and author come from the inherited tms_ getters. The owner text is built by the
 * knowledge type from the segment and author. The two overriding creation methods build every new
 * owner as an explc_owner, and util_save_factory writes C_EXPL_FACTORY_ID to identify this factory
 * in an output stream.
 */
package com.sap.sce.engine.expl;

import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.kb_dependency;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Implementation of the expl_owner interface.
 */

public class explc_owner extends tmsc_owner
    implements expl_owner
{
  /**
   * Shared instance used as the factory. New owners are built through its creation methods rather
   * than by calling the protected constructors directly.
   */
  public static final tmsc_owner C_FACTORY = new explc_owner();
  /**
   * Written by util_save_factory to mark this factory in a stream, so changing it changes what
   * saved streams contain.
   */
  public static final int C_EXPL_FACTORY_ID = 1;

  protected explc_owner(knowledge_type kntype, tmsi_segment segm,
                        tmsi_author author, tmsc tms)
  {
    super(kntype, segm, author, tms);
  }

  protected explc_owner(tmsi_knowledge_type kntype, tmsi_segment segm,
                        tmsi_author author, int uid, tmsc tms)
  {
    super(kntype, segm, author, uid, tms);
  }

  /**
   * Builds the C_FACTORY instance.
   */
  protected explc_owner()
  {
  }

  /**
   * Returns the text of the owner.
   *
   * @param lang the requested language.
   */
  public String expl_get_text(language lang)
  {
    knowledge_type kn_type = expl_get_knowledge_type();
    // The knowledge type formats the text, so the same segment and author can read differently for
    // different knowledge types.
    return kn_type.expl_get_owner_text(expl_get_segm(), expl_get_author(), lang);
  }

  /**
   * Returns the text of the owner.
   */
  public String expl_get_text()
  {
    // Passes a null language; how null is handled is left to expl_get_owner_text.
    return expl_get_text(null);
  }

  /**
   * Returns the knowledge type of the owner.
   */
  public knowledge_type expl_get_knowledge_type()
  {
    // The cast succeeds for owners made by the creation methods below, which cast to
    // knowledge_type on the way in.
    return (knowledge_type) tms_get_knowledge_type();
  }

  /**
   * Returns the segment of the owner.
   */
  public tmsi_segment expl_get_segm()
  {
    return tms_get_segm();
  }

  /**
   * Returns the author of the owner.
   */
  public tmsi_author expl_get_author()
  {
    return tms_get_author();
  }

  /**
  * Check whether owner belongs to dependency owner classes.
  */
  public boolean expl_dependency_owner_p()
  {
    knowledge_type kntype = expl_get_knowledge_type();

    // These six knowledge types count as dependency owners whatever the author is.
    if (kntype.equals(knowledge_type.C_CSTR) ||
            kntype.equals(knowledge_type.C_MRULE) ||
            kntype.equals(knowledge_type.C_RRULE) ||
            kntype.equals(knowledge_type.C_SELECTION_CONDITION) ||
            kntype.equals(knowledge_type.C_PRECONDITION) ||
            kntype.equals(knowledge_type.C_PROCEDURE))
      return true;

    // A default counts only if its author is a kb_dependency. For example, a C_DEFAULT owner with
    // any other author falls through and returns false.
    if (kntype.equals(knowledge_type.C_DEFAULT))
      return (((tmsc_owner) this).tms_get_author() instanceof kb_dependency);

    return false;
  }

  protected tmsc_owner tms_create_tmsc_owner(tmsi_knowledge_type kntype,
                                             tmsi_segment segm,
                                             tmsi_author author,
                                             tmsc tms)
  {
    // The cast fails with ClassCastException if kntype is not a knowledge_type.
    return new explc_owner((knowledge_type) kntype, segm, author, tms);
  }

  protected tmsc_owner tms_create_tmsc_owner_with_uid(tmsi_knowledge_type kntype,
                                                      tmsi_segment segm,
                                                      tmsi_author author,
                                                      int uid,
                                                      tmsc tms)
  {
    // Same as above, except that the caller's uid is passed through to tmsc_owner.
    return new explc_owner((knowledge_type) kntype, segm, author, uid, tms);
  }

  // save the owner factory to the given object output stream

  protected void util_save_factory(ObjectOutputStream out)
      throws IOException
  {
    // identify factory
    out.writeInt(C_EXPL_FACTORY_ID);
  }

}
