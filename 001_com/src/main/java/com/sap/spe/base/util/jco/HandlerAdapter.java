package com.sap.spe.base.util.jco;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.logging.Protocol;
import com.sap.spe.base.logging.ProtocolLine;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.exception.IBaseException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Base of the pricing engine's remote function handlers. It keeps the call being handled and
 * gives the subclass typed access to the function's import, export and table parameters, to the
 * session attributes, and to the protocol that is returned in the message table.
 */
public abstract class HandlerAdapter implements Handler {

    /**
     * BigDecimal is immutable, so one shared zero is enough for all handlers.
     */
    public static final BigDecimal ZERO = new BigDecimal(0);

    /** Export table that receives the protocol lines, when the function has one. */
    private static final String ET_MESSAGE = "ET_MESSAGE";

    /** ABAP flag value for true. */
    private static final String TRUE = "X";

    private static final String INITIAL_GUID = "00000000000000000000000000000000";

    /**
     * The per-call state is set by handleRequest(Call) and cleared when it ends. The accessors
     * below work only while a call is being handled.
     */
    private Call call;
    private JCoFunction function;
    private Protocol protocol;
    protected JCoTable messages;

    public void init(HandlerContext handlerContext) throws HandlerAbortException {
    }

    public void destroy() {
    }

    /**
     * Takes the call, lets the subclass handle it and writes the protocol into the message table.
     */
    public void handleRequest(Call call) throws AbapException, HandlerAbortException {
        this.call = call;
        function = call.getCallDescription();
        protocol = new Protocol();
        JCoParameterList exports = function.getExportParameterList();
        // messages stays null when there is no export list or it has no ET_MESSAGE field, and is
        // passed to setMessages as is.
        messages = exports != null && exports.getMetaData().hasField(ET_MESSAGE) ? exports.getTable(ET_MESSAGE) : null;
        try {
            handleRequest();
            // The protocol is written only when the subclass returns normally. Lines appended
            // before an exception are not written.
            JcoUtils.setMessages(messages, protocol);
        } finally {
            this.call = null;
            function = null;
            protocol = null;
            messages = null;
        }
    }

    /**
     * Handles the call taken by {@link #handleRequest(Call)}.
     */
    protected abstract void handleRequest() throws AbapException, HandlerAbortException;

    protected String getFunctionCallName() {
        return function.getName();
    }

    protected Object getSessionAttribute(String name) {
        return call.getGlobalSessionData().getAttribute(name);
    }

    protected void setSessionAttribute(String name, Object value) {
        call.getGlobalSessionData().setAttribute(name, value);
    }

    /**
     * Appends the exception's message as an error line to the protocol of this call.
     */
    public void appendProtocolLine(IBaseException exception) {
        // Valid only during a call, because protocol is null outside handleRequest.
        protocol.appendLine(new ProtocolLine(exception));
    }

    /**
     * Lets a subclass test for an optional import before reading it, since the getters read the
     * field without checking.
     */
    protected boolean isImport(String name) {
        return function.getImportParameterList().getMetaData().hasField(name);
    }

    protected String getImportString(String name) {
        return function.getImportParameterList().getString(name);
    }

    protected char getImportChar(String name) {
        return function.getImportParameterList().getChar(name);
    }

    protected boolean getImportBoolean(String name) {
        // Only exactly "X" is true. An empty string, a lowercase x or any other text is false.
        return TRUE.equals(getImportString(name));
    }

    protected int getImportInt(String name) {
        return function.getImportParameterList().getInt(name);
    }

    protected BigDecimal getImportBigDecimal(String name) {
        return function.getImportParameterList().getBigDecimal(name);
    }

    protected Date getImportDate(String name) {
        return function.getImportParameterList().getDate(name);
    }

    protected JCoStructure getImportStructure(String name) {
        return function.getImportParameterList().getStructure(name);
    }

    protected JCoTable getImportTable(String name) {
        return function.getImportParameterList().getTable(name);
    }

    protected JCoStructure getExportStructure(String name) {
        return function.getExportParameterList().getStructure(name);
    }

    protected JCoTable getExportTable(String name) {
        return function.getExportParameterList().getTable(name);
    }

    protected JCoTable getTablesTable(String name) {
        return function.getTableParameterList().getTable(name);
    }

    protected void setExportString(String name, String value) {
        function.getExportParameterList().setValue(name, value);
    }

    protected void setExportInt(String name, int value) {
        function.getExportParameterList().setValue(name, value);
    }

    protected void setExportBigDecimal(String name, BigDecimal value) {
        function.getExportParameterList().setValue(name, value);
    }

    public static boolean getBoolean(JCoRecord record, String name) {
        return TRUE.equals(record.getString(name));
    }

    protected static void setValue(JCoTable table, String name, boolean value) {
        table.setValue(name, convertBoolean2String(value));
    }

    protected static String convertBoolean2String(boolean value) {
        // false becomes the empty string, the initial value of an ABAP flag.
        return value ? TRUE : "";
    }

    /**
     * True for a missing, empty or all-zero guid.
     */
    protected static boolean isInitialGuid(String guid) {
        // A guid of only spaces counts as initial. The all-zero comparison uses the string as
        // given, without trimming.
        return guid == null || guid.trim().length() == 0 || INITIAL_GUID.equals(guid);
    }
}
