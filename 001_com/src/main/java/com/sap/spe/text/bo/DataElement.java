package com.sap.spe.text.bo;

import com.sap.spe.text.IDataElement;

/**
 * Holds the four description texts of a data element; the constructor takes them in order from
 * extra short to long, the reverse of the field order.
 */
public class DataElement implements IDataElement
{
    private String name ;
    private String textLong ;
    private String textMedium ;
    private String textShort ;
    private String textExtraShort ;

    /**
     * Constructor for a Dataelement.
     * 
     * @param name
     * @param textExtraShort
     * @param textShort
     * @param textMedium
     * @param textLong
     */
    public DataElement(String name, String textExtraShort, String textShort, String textMedium, String textLong)
    {
        // Values are stored as given; the constructor does not check for null.
        this.name = name ;
        this.textLong = textLong ;
        this.textMedium = textMedium ;
        this.textShort = textShort ;
        this.textExtraShort = textExtraShort ;
    }

    /**
     * Returns the name of the data element
     * 
     * @return name of the data element.
     */
    public String getName()
    {
        return name ;
    }

    /**
     * Returns the extra short description of the datalement.
     * 
     * @return the extra short description of the data element.
     */
    public String getTextExtraShort()
    {
        return textExtraShort ;
    }

    /**
     * Returns the short description of the datalement.
     * 
     * @return the short description of the data element.
     */

    public String getTextShort()
    {
        return textShort ;
    }

    /**
     * Returns the medium description of the datalement.
     * 
     * @return the medium description of the data element.
     */
    public String getTextMedium()
    {
        return textMedium ;
    }

    /**
     * Returns the long description of the datalement.
     * 
     * @return the long description of the data element.
     */
    public String getTextLong()
    {
        return textLong ;
    }

    /**
     * The setters are package-private, so only classes in this package can change the texts after
     * construction; outside callers see a read-only object.
     */
    void setTextExtraShort(String textExtraShort)
    {
        this.textExtraShort = textExtraShort ;
    }

    void setTextShort(String textShort)
    {
        this.textShort = textShort ;
    }

    void setTextMedium(String textMedium)
    {
        this.textMedium = textMedium ;
    }

    void setTextLong(String textLong)
    {
        this.textLong = textLong ;
    }
    
    /**
     * Maps a length code to one text: 4 gives the long text, 3 the medium, 1 the extra short; 2
     * and every other value, including 0 and negatives, fall back to the short text.
     */
    public String getDescriptionText(byte length) 
    {
    	switch (length)
    	{
        	case 4: return getTextLong() ;
        	case 3: return getTextMedium() ;
        	case 1: return getTextExtraShort() ;
        	default: return getTextShort() ;
    	}
    }
}
