package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.seq.hash_set;

/**
 * Loader variant that differs from its base only in how global characteristic notices are
 * gathered; local facet collection is inherited unchanged.
 */
public class kbrtc_msa_loader  extends kbrtc_db_loader {


  /**
   * ***************************************************************************
   * Constructor, assigning the application of the loader.
   * 
   * @param application (input)  application
   */
  protected kbrtc_msa_loader(int application) {
    super(application);
  }


  /**
   * ***************************************************************************
   * Appends all global facets which are contained in the working set's 'global
   * characteristic notices', to the loading set.
   *
   * @param kb               (input/output) the knowledge base
   */
  @Override
  protected void kbrtx_notice_global_characteristics( kbrti_working_set kb) {
    // The false flag is the only difference from the base behaviour here; it is passed through to
    // the shared notice routine together with this loader.
    kbrtc_load_notice_kb_entities.
        kbrtx_notice_global_characteristics(this,kb,false);
  }

  /**
   * ***************************************************************************
   * Collects the UIDs of the local facets into the hash set 'uids_to_load'
   * by delegating to the base loader.
   *
   * @param kb               (input) the knowledge base
   * @param uids_to_load     (output) hash set containing the UIDs of the facets found
   */
  @Override
  public void kbrtx_get_local_facets(kbrti_working_set kb,
      hash_set uids_to_load) {
    // Pure delegation, kept so that this class states the override explicitly; removing it changes
    // nothing.
    super.kbrtx_get_local_facets(kb, uids_to_load);
  }



  
}
