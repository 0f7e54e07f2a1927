package com.sap.sce.front.base;

/**
 * Message category names, each built by appending a suffix to C_MSG_CLASS.
 */
public interface ConfigCategories {

        public static final String C_MSG_CLASS = "/AP/CFG";
        /**
         * Yields "/AP/CFG/Configuration"; the other categories follow the same pattern.
         */
        public static final String C_CONFIG_CATEGORY = C_MSG_CLASS + "/Configuration" ;
        public static final String C_KNOWLEDGBASE_CATEGORY = C_MSG_CLASS + "/Knowledgebase" ;
        public static final String C_INTEGRATION_CATEGORY = C_MSG_CLASS + "/Integration" ;        
        
        /**
        * MessageCode that is used if categories of messages should be set.
        */
        public static final String C_MESSAGE_CODE = "MSGCODE";
}
