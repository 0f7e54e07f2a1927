/*
 * Lists message keys as string constants, each value equal to the suffix of its name; for example
 * MESSAGE_KEY_CMD05 is "CMD05". The numbering skips from CMD28 to CMD33. CMD45 is declared in
 * IIPCConstants rather than here.
 */
package com.sap.custdev.projects.fbs.slc.util;

/**
 * Interface class to store MessageKey constants that can be used across CFG
 * classes.
 */
public interface IMessageKeyConstants {

    public String MESSAGE_KEY_CMD01 = "CMD01";

    public String MESSAGE_KEY_CMD02 = "CMD02";

    public String MESSAGE_KEY_CMD03 = "CMD03";

    public String MESSAGE_KEY_CMD04 = "CMD04";

    public String MESSAGE_KEY_CMD05 = "CMD05";

    public String MESSAGE_KEY_CMD06 = "CMD06";

    public String MESSAGE_KEY_CMD07 = "CMD07";

    public String MESSAGE_KEY_CMD08 = "CMD08";

    public String MESSAGE_KEY_CMD09 = "CMD09";

    public String MESSAGE_KEY_CMD10 = "CMD10";

    public String MESSAGE_KEY_CMD11 = "CMD11";

    public String MESSAGE_KEY_CMD12 = "CMD12";

    public String MESSAGE_KEY_CMD13 = "CMD13";

    public String MESSAGE_KEY_CMD14 = "CMD14";

    public String MESSAGE_KEY_CMD15 = "CMD15";

    public String MESSAGE_KEY_CMD16 = "CMD16";

    public String MESSAGE_KEY_CMD17 = "CMD17";

    public String MESSAGE_KEY_CMD18 = "CMD18";

    public String MESSAGE_KEY_CMD19 = "CMD19";

    public String MESSAGE_KEY_CMD20 = "CMD20";

    public String MESSAGE_KEY_CMD21 = "CMD21";

    public String MESSAGE_KEY_CMD22 = "CMD22";

    public String MESSAGE_KEY_CMD23 = "CMD23";

    public String MESSAGE_KEY_CMD24 = "CMD24";

    public String MESSAGE_KEY_CMD25 = "CMD25";

    public String MESSAGE_KEY_CMD26 = "CMD26";

    public String MESSAGE_KEY_CMD27 = "CMD27";

    public String MESSAGE_KEY_CMD28 = "CMD28";

    /**
     * Follows CMD28 directly, so CMD29 through CMD32 have no constant in this interface.
     */
    public String MESSAGE_KEY_CMD33 = "CMD33";

    public String MESSAGE_KEY_CMD34 = "CMD34";

    public String MESSAGE_KEY_CMD35 = "CMD35";

    public String MESSAGE_KEY_CMD36 = "CMD36";

    public String MESSAGE_KEY_CMD37 = "CMD37";

    public String MESSAGE_KEY_CMD38 = "CMD38";

    public String MESSAGE_KEY_CMD39 = "CMD39";

    public String MESSAGE_KEY_CMD40 = "CMD40";

    public String MESSAGE_KEY_CMD41 = "CMD41";

    public String MESSAGE_KEY_CMD42 = "CMD42";

    public String MESSAGE_KEY_CMD43 = "CMD43";

    /**
     * The only key here whose value does not start with CMD.
     */
    public String MESSAGE_KEY_KBT01 = "KBT01";

}
