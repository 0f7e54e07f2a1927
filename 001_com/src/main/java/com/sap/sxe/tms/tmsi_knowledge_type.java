package com.sap.sxe.tms;

/**
    This interface is intended to provide some minimal functionality so that
    the TMS debugger can browse arbitrary knowledge types.
  */
public interface tmsi_knowledge_type {

    /**
       This method is like "expl_get_text" in that it produces a string.  For
       example, for the production rule knowledge type one might return the
       string "arule" for the tms_serialization_id; for the constraint
       knowledge type one might return the string "constraint".  This
       string must not contain spaces.  */
    String tms_serialization_id();

}
