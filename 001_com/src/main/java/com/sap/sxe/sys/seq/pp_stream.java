/*
 * PrintWriter over a byte stream: characters are encoded with the platform default charset and,
 * with no automatic flushing, stay buffered until flush or close.
 */
package com.sap.sxe.sys.seq;

import java.io.OutputStream;
import java.io.PrintWriter;

public class pp_stream extends PrintWriter
{

/*sapdoc**************************************************************
 *name:		pp_stream  (constructor)
 ********************************************************************
 *function:	constructor

 *****************sapdoc*************************************************/
public pp_stream(OutputStream p_stream)
   {
   super(p_stream);
   }
   
}  // End pp_stream
