package com.sap.sxe.util.imp.term;

import java.util.Vector;

/* Title:        Sequences for terms
   ========================================================================== */

public class termc_seq extends Vector
{
}
