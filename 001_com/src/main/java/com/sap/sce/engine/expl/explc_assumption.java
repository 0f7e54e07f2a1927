package com.sap.sce.engine.expl;

import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expli_assumption;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.knowledge_type;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.imp.tmsc_assumption;

/**
 * Implementation of the assumption interface
 */

public class explc_assumption extends justification_imp implements expli_assumption
{
  protected fact_imp m_fact_imp;

  /**
   * constructor
   *
   * @param assu tmsc_assumption
   */
  public explc_assumption(tmsc_assumption assu)
  {
    super(assu);
    // The fact is wrapped once, at construction, so later calls to expl_get_fact return this same
    // wrapper.
    m_fact_imp = fact_imp.expl_get_fact(assu.tms_get_fact());
  }

  /**
   * factory constructor
   *
   * @param assu tmsc_assumption
   * @return new created assumption object
   * @throws exc_internal_error if assu is null
   */
  public static explc_assumption explx_get_assumption(tmsc_assumption assu)
  {
    // Fails fast here instead of with a later NullPointerException inside the constructor.
    if (assu == null)
      throw new exc_internal_error
          ("explx_get_assumption non null argument required");

    return new explc_assumption(assu);
  }

  /**
   * returns the text of an assumption
   *
   * @param lang language for the text
   * @return  text to assumption object
   */
  public String expl_get_text(language lang)
  {
    return m_fact_imp.expl_get_text(lang);
  }

  /**
   * returns the fact associated with the assumption
   *
   * @return fact associated with assumption
   */
  public fact expl_get_fact()
  {
    return (fact) m_fact_imp;
  }

  /**
   * returns whether the assumption is a default assumption
   *
   * @return whether assumption is a default assumption
   */
  public boolean expl_assumption_is_default_p()
  {
    // Whether this is a default or a user assumption is decided only by the knowledge type of the
    // justification.
    return expl_get_knowledge_type().equals(knowledge_type.C_DEFAULT);
  }

  /**
   * returns whether the assumption is a user assumption
   *
   * @return whether assumption is a user assumption
   */
  public boolean expl_assumption_is_user_p()
  {
    return expl_get_knowledge_type().equals(knowledge_type.C_USER);
  }

  /**
   * removes the assumption from the ddb of its fact's instance.
   */
  public void expl_remove_assumption()
  {
    // The ddb is reached through the fact's instance, so the casts assume the ddbc
    // implementations.
    ddbc_inst inst = (ddbc_inst) expl_get_fact().expl_get_instance();
    ddbc ddb = inst.ddb_get_ddb();

    // m_justification holds the tmsc_assumption that was passed to the constructor, so this
    // downcast holds.
    ddbc.ddb_remove_assumption(ddb, ((tmsc_assumption)
        (this.m_justification)));
  }
}
