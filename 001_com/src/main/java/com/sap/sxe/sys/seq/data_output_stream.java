/*
 * Thin wrapper over DataOutputStream that gives its big-endian write methods underscore names;
 * each call forwards one value to the wrapped stream.
 */
package com.sap.sxe.sys.seq;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class data_output_stream extends DataOutputStream
{
/*sapdoc**************************************************************
 *name:		data_output_stream (constructor)
 ********************************************************************
 *function:	constructor

 *****************sapdoc*************************************************/
public data_output_stream(OutputStream output)
   {
   super(output);
   }

public void write_byte(int i) throws IOException
   {
   writeByte(i);
   }

public void write_short(int i) throws IOException
   {
   // Writes only the low 16 bits, high byte first; e.g. 0x12345 writes 0x23 then 0x45.
   writeShort(i);
   }

public void write_int(int i) throws IOException
   {
   writeInt(i);
   }

public void write_string(String string) throws IOException
   {
   // Writes a two-byte length and then modified UTF-8 bytes; throws UTFDataFormatException past
   // 65535 encoded bytes.
   writeUTF(string);
   }

}  // end data_output_stream
