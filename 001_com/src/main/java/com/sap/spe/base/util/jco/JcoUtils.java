package com.sap.spe.base.util.jco;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.logging.ListElement;
import com.sap.spe.base.logging.Message;
import com.sap.spe.base.logging.Protocol;
import com.sap.spe.base.logging.ProtocolLine;

import java.io.UnsupportedEncodingException;

/**
 * Helpers that move pricing data into the tables of a remote function.
 */
public class JcoUtils {

    /**
     * Appends one row per protocol line: message type, text and, for lines built from a message,
     * its class and number. A missing table or protocol appends nothing.
     */
    public static void setMessages(JCoTable table, Protocol protocol) {
        // A null item id leaves the ITEM_ID column unset in every row.
        setMessages(table, protocol, null);
    }

    /**
     * As {@link #setMessages(JCoTable, Protocol)}, each row tagged with the given item id.
     */
    public static void setMessages(JCoTable table, Protocol protocol, String itemId) {
        if (table == null || protocol == null) {
            return;
        }
        // Walks the protocol lines from first to last; an empty protocol appends no rows.
        for (ListElement element = protocol.getFirstLine(); element != null; element = protocol.getNextLine(element)) {
            ProtocolLine line = element.getLine();
            // appendRow moves the table's cursor to the new row, so the setValue calls below fill
            // that row and no earlier one.
            table.appendRow();
            table.setValue("TYPE", line.getMessageType());
            Message message = line.getMessage();
            // Lines not built from a message leave ID and NUMBER empty in their row.
            if (message != null) {
                table.setValue("ID", message.getArea());
                // The number is sent as decimal text; message number 12 becomes "12".
                table.setValue("NUMBER", String.valueOf(message.getNumber()));
            }
            table.setValue("MESSAGE", line.getMessageString());
            if (itemId != null) {
                table.setValue("ITEM_ID", itemId);
            }
        }
    }

    /**
     * Writes the string UTF-16BE encoded into the rows of the table, as the configuration side
     * does.
     */
    public static void convStringToByteArrayTableUTF16BE(String xmlString, JCoTable outputTable) throws UnsupportedEncodingException {
        // Delegates to the helper of the same name in the sxe package.
        com.sap.sxe.util.jco.JcoUtils.convStringToByteArrayTableUTF16BE(xmlString, outputTable);
    }
}
