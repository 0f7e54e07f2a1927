/*
 * Splits a byte array into consecutive chunks of 1022 bytes, or of a size the caller chooses, and
 * returns them as a jagged array whose last row holds whatever is left over.
 */
package com.sap.custdev.projects.fbs.slc.util;

/**
 * The ByteUtil class provides supporting utility methods.
 */
public class ByteUtil {

	public static byte[][] convertByteTO2DByteArray(byte[] tempArray) {
		// Example: 2500 bytes gives ceil(2500/1022) = 3 rows of 1022, 1022 and 456 bytes. An empty
		// input gives zero rows.
		int numbert = (int) Math.ceil((double) tempArray.length / 1022.0);

		byte[][] rtnType = new byte[numbert][];
		int k = 0;
		for (int i = 0; i < numbert; i++) {
			if (i == numbert - 1)
				rtnType[i] = new byte[tempArray.length - (numbert - 1)
						* 1022];
			else
				rtnType[i] = new byte[1022];
			// k moves across the whole input while j starts again at 0 for each row, so each row
			// copies the next slice.
			for (int j = 0; j < 1022 & k < tempArray.length; j++, k++) {
				rtnType[i][j] = tempArray[k];
			}
		}
		return rtnType;
	}

	public static byte[][] convertByteTo2DByteArray(byte[] tempArray,
			double sizeOfArray) {
		double byteForFlush = sizeOfArray;
		int numbert = (int) Math.ceil((double) tempArray.length / byteForFlush);

		byte[][] rtnType = new byte[numbert][];
		int k = 0;
		for (int i = 0; i < numbert; i++) {
			if (i == numbert - 1)
				rtnType[i] = new byte[tempArray.length
						- (numbert - 1) * (int) byteForFlush];
			else
				rtnType[i] = new byte[(int) byteForFlush];
			int j = 0;
			while (j < byteForFlush & k < tempArray.length) {
				rtnType[i][j] = tempArray[k];
				k++;
				j++;
			}
		}
		return rtnType;
	}

}
