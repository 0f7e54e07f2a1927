/*
 * Extends DataInputStream so that each snake_case read method forwards to the matching
 * DataInputStream call; read_string reads the modified UTF-8 format written by writeUTF.
 */
package com.sap.sxe.sys.seq;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DataInputStream with snake_case read methods.
 * 
 */
public class data_input_stream extends DataInputStream {

	public data_input_stream(InputStream is) {
		super(is);
	}
	
	public byte read_byte() throws IOException {
		return readByte();
	}
	
	public short read_short() throws IOException {
		return readShort();
	}
	
	public int read_int() throws IOException {
		return readInt();
	}
	
	public String read_string() throws IOException {
		return readUTF();
	}
}
