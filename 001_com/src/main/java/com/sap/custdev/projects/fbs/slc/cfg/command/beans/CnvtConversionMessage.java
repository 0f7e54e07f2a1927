/*
 * Mutable message bean behind ICnvtConversionMessage with fifteen fields: eleven strings, three
 * longs and one int, each with a plain getter and setter. Unlike Assumptions and the other beans
 * here that declare Serializable, it implements only its interface.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICnvtConversionMessage;

public class CnvtConversionMessage implements ICnvtConversionMessage {

    /**
     * The string fields start as null and stay null until set, so a reader must treat a missing
     * value as null, not as empty text.
     */
    private String conversionObject;
    private String messageType;
    private String messageClass;
    /**
     * messageNumber, logNo and logMessageNo are long and row is int. When unset they read as 0,
     * which a caller cannot tell apart from a 0 that was set on purpose.
     */
    private long   messageNumber;
    private String messageText;
    private long   logNo;
    private long   logMessageNo;
    /**
     * messageV1 to messageV4 are four separate fields with separate accessors, so setting one does
     * not shift or clear the others.
     */
    private String messageV1;
    private String messageV2;
    private String messageV3;
    private String messageV4;
    private String parameter;
    private int    row;
    private String field;
    private String system;

    /**
     * Getters return the stored value as is and derive nothing from other fields; for example,
     * messageText is not built from messageV1 to messageV4.
     */
    @Override
    public String getField() {
        return field;
    }

    @Override
    public long getLogMessageNo() {
        return logMessageNo;
    }

    @Override
    public long getLogNo() {
        return logNo;
    }

    @Override
    public String getMessageClass() {
        return messageClass;
    }

    @Override
    public long getMessageNumber() {
        return messageNumber;
    }

    @Override
    public String getMessageText() {
        return messageText;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public String getMessageV1() {
        return messageV1;
    }

    @Override
    public String getMessageV2() {
        return messageV2;
    }

    @Override
    public String getMessageV3() {
        return messageV3;
    }

    @Override
    public String getMessageV4() {
        return messageV4;
    }

    @Override
    public String getParameter() {
        return parameter;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public String getSystem() {
        return system;
    }

    /**
     * Each setter overwrites its field directly with no check, so the last call wins.
     */
    @Override
    public void setField(String field) {
        this.field = field;
    }

    @Override
    public void setLogMessageNo(long logMessageNo) {
        this.logMessageNo = logMessageNo;
    }

    @Override
    public void setLogNo(long logNo) {
        this.logNo = logNo;
    }

    @Override
    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    @Override
    public void setMessageNumber(long messageNumber) {
        this.messageNumber = messageNumber;
    }

    @Override
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    @Override
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public void setMessageV1(String messageV1) {
        this.messageV1 = messageV1;
    }

    @Override
    public void setMessageV2(String messageV2) {
        this.messageV2 = messageV2;
    }

    @Override
    public void setMessageV3(String messageV3) {
        this.messageV3 = messageV3;
    }

    @Override
    public void setMessageV4(String messageV4) {
        this.messageV4 = messageV4;
    }

    @Override
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * setRow accepts any int, negative values included; no range is enforced here.
     */
    @Override
    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public void setSystem(String system) {
        this.system = system;
    }

    @Override
    public String getConversionObject() {
        return conversionObject;
    }

    @Override
    public void setConversionObject(String convObject) {
        this.conversionObject = convObject;
    }

}
