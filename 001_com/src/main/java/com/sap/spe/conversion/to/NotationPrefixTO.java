package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for notation prefixes used in currency conversion
 */
public class NotationPrefixTO implements Serializable {

    /**
     *  prefix (e.g. '=' for direct notation).
     * Possible direct notation prefixes are:
     * 1. blank (' ')
     * 2. '=' (indicates that besides blank prefix only '*' and '/' can be used
     *    in notation )
     * Do not support any prefixes as they can change its content in future
     * (e.g. a period in the external format can lead to a period with comma
     * in the internal following). Fixed notation "1=direct notation"
     * or "/=indirect notation" inconvenient for the user as they are sensible
     * for this information - Blank being prefix, same notation as in exchange
     * rate table (only '=' has to be suppressed for backwards compatibility)
     */
    public String directNotationPrefix;

    /**
     * indirect prefix (e.g. '/'). Possible indirect notation prefixes are:
     * 1.'/'Do not support any prefixes as they can change its content in future
     * (e.g. a period in the external format can lead to a period with comma
     * in the internal following). Fixed notation "1=direct notation"
     * or "/=indirect notation" inconvenient for the user as they are sensible
     * for this information - Blank being prefix, same notation as in exchange
     * rate table (only '=' has to be suppressed for backwards compatibility)
     */
    public String indirectNotationPrefix;
}
