/*
 * Provides helpers for JCo calls. One looks up the connection properties of a destination through
 * the server's destination service over JNDI. The other splits a string into 64-character pieces
 * and writes each piece, encoded as UTF-16BE bytes, into column 0 of a new row of a JCo table.
 */
package com.sap.sxe.util.jco;

import com.sap.conn.jco.JCoTable;
import com.sap.security.core.server.destinations.api.Destination;
import com.sap.security.core.server.destinations.api.DestinationException;
import com.sap.security.core.server.destinations.api.DestinationService;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JcoUtils {

    public static String IPC_DESTINATION_NAME = "SPACE";
    public static String IPC_DESTINATION_TYPE_RFC = "RFC";

	/**
	 * Cached after the first lookup that finds a destination. Later calls return it whatever type
	 * and name they pass.
	 */
	private static Properties dstProp;

	public static Properties getJCoProperties(
			final String destinationType,
			final String destinationName
			)   throws NamingException,
                      DestinationException,
                      RemoteException{
        if(null == dstProp){
            InitialContext ctx = new InitialContext();
            DestinationService dstService = (DestinationService)ctx.lookup("tc~sec~destinations~service~local");
            if (dstService==null) throw new NamingException("Destination Service not available");

            Destination dst = dstService.getDestination(destinationType, destinationName);
            // If no destination is found, the cache stays null and null is returned, so the next
            // call looks it up again.
            if(null != dst){
                dstProp = dst.getDestinationProperties();
            }
        }
        return dstProp;
	}

	public static void convStringToByteArrayTableUTF16BE(final String xmlDocString, JCoTable outputTable) throws UnsupportedEncodingException {

		int startChar = 0;
    	int endChar = 0;
    	byte[] oCutLineByteArray = new byte[128];
    	int stringLen = xmlDocString.length();

    	// The row count is the length divided by 64, rounded up. For example, 130 characters give
    	// 2 full pieces plus 1 for the remainder of 2, so 3 rows. An empty string gives no rows.
    	int lastCounter = stringLen / 64;
    	int remainder = stringLen % 64;

    	if (remainder > 0){
    		lastCounter++;
    	}

    	for(int j=0; j<lastCounter; j++) {
    		startChar = 64 * j;
    		endChar = 64 * (j+1);
    		String cutLineString = null;

    		int diff = stringLen-startChar;
    		// Only a final piece shorter than 64 ends at the string length; every other piece
    		// takes exactly 64 characters. For 130 characters, j=2 gives start 128 and diff 2, so
    		// the substring is 128 to 130.
    		if ((diff>0) && (diff <64))  {
    			cutLineString = xmlDocString.substring(startChar, stringLen);
    		}
    		else {
    			cutLineString = xmlDocString.substring(startChar, endChar);
    		}
    		// Each char becomes two bytes, so a full piece yields 128 bytes.
    		oCutLineByteArray = cutLineString.getBytes(("UTF-16BE"));
    		outputTable.appendRow();
    		outputTable.setValue(0,oCutLineByteArray);
    	}
	}

}
