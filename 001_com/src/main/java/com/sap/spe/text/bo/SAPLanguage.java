package com.sap.spe.text.bo;

import com.sap.spe.text.ISAPLanguage;

/**
 * Pairs an SAP language code with its ISO code; the pair is fixed once constructed.
 */
public class SAPLanguage implements ISAPLanguage
{
    /**
     * Both codes are stored exactly as passed, with no case change.
     */
    private String languageSAP, languageISO ;

    /**
     * @param SAPLanguage String - SAP language
     * @param ISOLanguage String - ISO language
     */
    public SAPLanguage(String SAPLanguage, String ISOLanguage)
    {
        languageSAP = SAPLanguage ;
        languageISO = ISOLanguage ;
    }

    /**
     * Returns the SAP Language code
     * 
     * @return String the language code.
     */
    public String getSAPLanguageCode()
    {
        return languageSAP ;
    }

    /**
     * Returns the ISO Language code
     * 
     * @return String the language code.
     */
    public String getISOLanguageCode()
    {
        return languageISO ;
    }

}
