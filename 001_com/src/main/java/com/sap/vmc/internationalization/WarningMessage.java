/*
 * Marks a message as a warning: each constructor hands its default text, message class, number and
 * optional positional (Object[]) or named (Map) arguments unchanged to the matching Message
 * constructor, and getType, the only added behaviour, reports the warning code.
 */
package com.sap.vmc.internationalization;

import java.util.Map;

/**
 * This class represents a warning message.
 */
public class WarningMessage extends Message {

    public WarningMessage(String defaultMsg, String msgClass, int msgNr) {
        super(defaultMsg, msgClass, msgNr);
    }

    public WarningMessage(String defaultMsg, String msgClass, int msgNr,
            Object[] args) {
        super(defaultMsg, msgClass, msgNr, args);
    }

    public WarningMessage(String defaultMsg, String msgClass, int msgNr, Map strArgs) {
        super(defaultMsg, msgClass, msgNr, strArgs);
    }

    public WarningMessage(String defaultMsg, String msgClass, int msgNr,
            Object[] args, Map strArgs) {
        super(defaultMsg, msgClass, msgNr, args, strArgs);
    }

    /**
     * Constructors without defaultMsg call the Message forms that take no default text.
     */
    public WarningMessage(String msgClass, int msgNr) {
        super(msgClass, msgNr);
    }

    public WarningMessage(String msgClass, int msgNr, Map strArgs) {
        super(msgClass, msgNr, strArgs);
    }

    public WarningMessage(String msgClass, int msgNr, Object[] args) {
        super(msgClass, msgNr, args);
    }

    public WarningMessage(String msgClass, int msgNr, Object[] args, Map strArgs) {
        super(msgClass, msgNr, args, strArgs);
    }

    /**
     * @see com.sap.vmc.internationalization.Message#getType()
     */
    public int getType() {
        // The constant is used unqualified and nothing is imported statically, so it is inherited
        // from Message or one of its supertypes.
        return WARNING_MESSAGE;
    }
}
