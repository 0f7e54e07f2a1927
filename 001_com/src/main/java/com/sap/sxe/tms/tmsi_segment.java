package com.sap.sxe.tms;

import com.sap.sxe.util.imp.persistent_object;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
    Interface for segments.  */

public interface tmsi_segment
  extends persistent_object
{

  /**
    Output operation.
    */
  public void
  tmsx_save_segment_to_blob(ObjectOutputStream p_o)
    throws IOException;

}
