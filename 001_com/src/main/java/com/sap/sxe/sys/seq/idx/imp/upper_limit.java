package com.sap.sxe.sys.seq.idx.imp;

import com.sap.sxe.sys.seq.vector;

// Marker key type: sorts after every row that matches its set cells.
public class upper_limit extends vector {
}
