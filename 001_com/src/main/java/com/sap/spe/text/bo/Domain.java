package com.sap.spe.text.bo;

import com.sap.spe.text.IDomain;

public class Domain implements IDomain
{
    private String[] valueLst ;
    private String[] textLst ;
    private String domainName ;

    /**
     * Constructor for a Domain
     * 
     * @param name Name of the domain.
     * @param textLst A list of Texts
     * @param valueLst A list of Values for the domain
     */
    public Domain(String name, String[] textLst, String[] valueLst)
    {
        domainName = name ;
        this.valueLst = valueLst ;
        this.textLst = textLst ;
    }

    /**
     * Returns an array of the domain values.
     * 
     * @return an array of the domain values.
     */
    public String[] getValues()
    {
        return valueLst ;
    }

    /**
     * Returns an array of the domain texts.
     * 
     * @return an array of the domain texts.
     */
    public String[] getTexts()
    {
        return textLst ;
    }

    /**
     * Returns the name of the domain.
     * 
     * @return the name of the domain.
     */
    public String getName()
    {
        return domainName ;
    }

    /**
     * Returns the domain text that corresponds to the parameter value
     * 
     * @param the domain value
     * 
     * @return the text that corresponds to the domain value
     */

    public String getText(String value)
    {
        short i = 0 ;
        // Narrowed to short, so lists longer than 32767 entries would overflow this counter.
        short size = (short) valueLst.length ;

        if (value == null) { return null ; }

        // A single blank is treated as the empty value, so a blank domain value matches an entry
        // stored as "". For example, getText(' ') looks up "".
        if (value.equals(" "))
        {
            value = "" ;
        }

        // Linear search; the first match wins if values repeat, and an unknown value gives null.
        // Relies on textLst being at least as long as valueLst, index for index.
        for (i = 0; i < size; i++)
        {
            if (valueLst[i].equals(value)) { return textLst[i] ; }
        }
        return null ;
    }
    
    /**
     * Returns the domain text that corresponds to the parameter value
     * 
     * @param the domain value
     * 
     * @return the text that corresponds to the domain value
     */
    public String getText(char value)
    {
    	return getText(String.valueOf(value));
    }

}
