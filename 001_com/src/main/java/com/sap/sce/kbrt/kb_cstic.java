/*
 * Characteristic of a knowledge base as an observable, translatable, documentable entity. It
 * exposes its kind, type descriptor and domain; its value sequence with per-value positions,
 * texts, long texts and document references; and its founding types, pricing, display and
 * additional-value properties. Value-related accessors declare exc_access_error, and the text
 * lookups also declare exc_not_found.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

public interface kb_cstic extends kb_observable,
                                    translatable,
                                    kb_entity,
                                    kb_documentable
{

  public String kb_get_cstic_ext_form ();

  /**
   * kb_cstic_kind interprets int kind codes; for example kb_single_valued_p(3) is true, since 3 is
   * C_RSV_INT.
   */
  public int kb_get_kind ();

  public cstic_type_descriptor kb_get_type_descriptor ();

  public kb_longtxt_seq kb_get_val_longtxt (symbol_value sv, language lang) throws exc_access_error, exc_not_found;

  public String kb_get_val_text (symbol_value sv, language lang) throws exc_not_found, exc_access_error;

  public read_only_sequence kb_get_val_sequence () throws exc_access_error;

  public int kb_get_val_pos (cstic_value val) throws exc_access_error;

  public kb_cstic_template kb_get_template () throws exc_access_error;

  public boolean kb_has_bdt_type_descriptor_p ();

  public boolean kb_single_valued_p ();

  /**
   * The founding-type accessors come as single and sequence getters, plus a membership test and a
   * presence test.
   */
  public oo_class kb_get_founding_type ();
  public oo_class_seq kb_get_founding_types ();
  public boolean kb_is_founding_type (oo_class founding_type);
  public boolean kb_has_founding_type ();

  public boolean kb_is_pricing_cstic_p ();

  public kb_docref_seq kb_get_val_docrefs (symbol_value val_sym);

  public boolean kb_additional_values_p ();

  public char kb_get_display_mode();

  public String []kb_get_table_ref();

  public domain kb_get_domain() throws exc_access_error;
}
