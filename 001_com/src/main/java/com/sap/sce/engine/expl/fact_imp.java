package com.sap.sce.engine.expl;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.fact;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_aux_environment;
import com.sap.sxe.tms.imp.tmsc_aux_label;
import com.sap.sxe.tms.imp.tmsc_label;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.symbol_value;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of the fact interface.
 */

public class fact_imp implements fact
{
  /**
   * the TMS fact
   */
  private tmsi_fact m_fact;

  /**
   * factory.
   *
   * @param f corresponding internal fact
   * @return fact_imp object
   */
  public static fact_imp expl_get_fact(tmsi_fact f)
  {
    return new fact_imp(f);
  }

  /**
   * private constructor
   *
   * @param f corresponding internal fact
   */
  private fact_imp(tmsi_fact f)
  {
    m_fact = f;
    // Rejects a fact with a bad status at wrap time; every accessor checks the status again
    // because it can change later.
    explx_check_fact("fact_imp constructor");
  }

  /**
   * returns corresponding TMS fact
   */
  public tmsi_fact expl_get_tms_fact()
  {
    return m_fact;
  }

  /**
   * checks that the fact is valid
   *
   * @return whether the fact is valid
   */
  public boolean expl_is_valid_p()
  {
    explx_check_fact("expl_is_valid_p");
    return ((ddb_fact) m_fact).ddb_fact_in_p();
  }

  /**
   * returns the reasons for the fact
   *
   * @return the reasons for the fact (sequence of justification)
   */
  public Enumeration expl_get_reasons()
  {
    explx_check_fact("expl_get_reasons");
    return new explx_jst_enumeration(m_fact.tms_get_fact_justifications());
  }

  /**
   * returns the instance of the fact
   *
   * @return the instance of the fact
   */
  public ddb_inst expl_get_instance()
  {
    explx_check_fact("expl_get_instance");
    return ((ddb_fact) m_fact).ddb_get_inst();
  }

  /**
   * returns the observable of the fact
   *
   * @return the observable of the fact
   */
  public kb_observable expl_get_observable()
  {
    explx_check_fact("expl_get_observable");
    return ((ddb_fact) m_fact).ddb_get_observable();
  }

  /**
   * returns the facet of the fact
   *
   * @return the facet of the fact
   */
  public ddb_facet expl_get_facet()
  {
    explx_check_fact("expl_get_facet");
    return ((ddb_fact) m_fact).ddb_get_facet();
  }

  /**
   * returns the binding of the fact
   *
   * @return the binding of the fact
   */
  public binding expl_get_binding()
  {
    explx_check_fact("expl_get_binding");
    return ((ddb_fact) m_fact).ddb_get_binding();
  }

  /**
   * returns the text of the fact
   *
   * @param lang the desired language
   * @return text of the fact
   */
  public String expl_get_text(language lang)
  {
    explx_check_fact("expl_get_translation");
    // The facet gives the message number used to format the text.
    int t100_index = ((ddbc_facet)expl_get_facet()).ddbc_t100_index();
    ddb_inst instance = expl_get_instance();
    kb_observable observable = expl_get_observable();
    binding bnd = expl_get_binding();

    // value facts of decomposition items are reported with their position
    if (expl_get_facet().equals(ddbc_facet.C_VAL) && (observable instanceof kb_decomp_item))
    {
      // Decomposition item values use message 401 with the position in place of the value.
      t100_index = 401;
      String decomp_item_string = ((kb_decomp_item)observable).kb_get_pos_number();
      return ResourceAccessor_T100_ARBG34.get_msg_from_t100(lang, t100_index,
                                                   "Part instance " + bnd,
                                                   " at pos " + decomp_item_string,
                                                   " in " + instance);
    }

    String observable_string = observable.expl_get_text(lang);
    String bnd_string = null;
    if (expl_get_facet().equals(ddbc_facet.C_VAL) && (observable instanceof kb_cstic) && (bnd instanceof symbol_value))
    {
      // A failure in value text lookup is swallowed, and the text falls back to bnd.toString().
      try
      {
        bnd_string = ((kb_cstic) observable).kb_get_val_text((symbol_value)bnd, lang);
      }
      catch (Throwable t)
      {
      }
    }
    else if (bnd instanceof translatable)
      bnd_string = ((translatable) bnd).expl_get_text();
    // Also covers a translatable binding whose text is null.
    if (bnd_string == null)
      bnd_string = bnd.toString();
    return ResourceAccessor_T100_ARBG34.get_msg_from_t100(lang, t100_index, instance.toString(), observable_string, bnd_string);
  }

  /**
   * returns the text of the fact
   *
   * @return text of the fact
   */
  public String expl_get_text()
  {
    explx_check_fact("expl_get_translation");
    ddb_inst instance = expl_get_instance();
    kb_observable observable = expl_get_observable();
    binding bnd = expl_get_binding();
    String observable_string = observable.expl_get_text();
    // A language-independent form, for example "facet(inst, cstic, value)".
    return expl_get_facet() + "(" + instance + ", " + observable_string + ", " + bnd + ")";
  }

  /**
   * compares the underlying TMS facts
   *
   * @param o the object to be compared with
   * @return whether this object is equals to o
   */
  public boolean equals(Object o)
  {
    // Identity of the wrapped fact, so separate wrappers of the same fact are equal.
    return ((o != null) &&
      (o instanceof fact_imp) &&
      (m_fact == ((fact_imp) o).m_fact));
  }

  /**
   * hashCode operation fulfilling the equals contract.
   * @return the hash code for this object.
   */
  public int hashCode() {
    // Consistent with equals because both depend only on m_fact.
    return m_fact.hashCode();
  }


  /**
   * checks whether the fact is ok.
   * throws exc_access_error if not ok.
   *
   * @param method_name name of the method to be used when throwing
   */
  private void explx_check_fact(String method_name)
  {
    switch (m_fact.tms_get_fact_status())
    {
      // The statuses that count as valid. Any other status throws with the name of the calling
      // method.
      case tmse_status.C_DELETED:
      case tmse_status.C_UNFOUNDED:
      case tmse_status.C_FALSE:
      case tmse_status.C_OUT:
      case tmse_status.C_SCREENED:
      case tmse_status.C_IN:
        break;
      default:
        throw new exc_access_error(method_name + ": fact is not ok");
    }
  }
  /**
   * Returns assumption labels of fact.
   *
   * @return Enumeration of explc_environment objects.
   */
  public Enumeration get_label()
  {
    Vector result_label = new Vector(10, 5);

    ddb_inst v_inst = expl_get_instance();
    cfg_imp v_cfg = (cfg_imp) v_inst.ddb_get_cfg();
    ddbc ddbc1 = v_cfg.cfg_get_ddb();
    tmsc tmsc = ddbc1.ddb_get_tms();
    // The ATMS label is computed from the configuration's TMS; each environment in it becomes one
    // explc_environment.
    tmsc_label v_lab = tmsc_aux_label.tms_calc_fact_atms_label(tmsc, m_fact);
    Enumeration v_e_env_lab = v_lab.elements();

    while (v_e_env_lab.hasMoreElements())
    {
      tmsc_aux_environment v_env_lab = (tmsc_aux_environment) v_e_env_lab.nextElement();
      explc_environment v_environment = new explc_environment(v_env_lab);
      result_label.addElement(v_environment);
    }

    return result_label.elements();
  }

}
