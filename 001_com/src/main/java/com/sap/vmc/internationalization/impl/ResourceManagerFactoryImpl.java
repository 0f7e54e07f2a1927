package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.ClearTextFormatter;
import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.OtrTextResourceManager;
import com.sap.vmc.internationalization.ResourceBundleManager;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.internationalization.TextResourceManager;

import java.util.Locale;

/**
 * This object creates multiple instances of resource managers and formatters.
 */
public class ResourceManagerFactoryImpl extends ResourceManagerFactory
{
	/**
	 * Constructs the object to be used for creating resource managers.
	 */
    public ResourceManagerFactoryImpl()
    {
    }

    /**
     * The method is the mechanism by which implementations of this interface create instances of resource managers.
     * @param name Source of the resource. 
     * @return ResourceBundleManager Resource manager.
     */
    public ResourceBundleManager getResourceBundleManager(String name)
    {
        // Every factory method rejects a null name at once, so the failure points at the caller
        // instead of surfacing later inside a manager or lookup.
        if(name == null) {
            throw new NullPointerException("The parameter \"name\" is null");
        }
        return new ResourceBundleManagerImpl(name);
    }

    /**
     * Returns the object as a resource manager for ABAP Document objects.
     * @return TextResourceManager Resource manager for ABAP document objects.
     */
    public TextResourceManager getTextResourceManager()
    {
        // "TX" is the document class used when the caller names none; TextResourceManagerImpl
        // upper-cases whatever class it is given.
        return new TextResourceManagerImpl("TX");
    }

    /**
     * Returns the object as a resource manager for ABAP Document objects.
     * @return TextResourceManager Resource manager for ABAP document objects.
     */
    public TextResourceManager getTextResourceManager(String docClass)
    {
		if(docClass == null) {
            throw new NullPointerException("The parameter \"docClass\" is null");
        }
        return new TextResourceManagerImpl(docClass);
    }

	/**
	 * Returns the object as a resource manager for OTR texts of a package. 
	 * @return OtrTextResourceManager Resource manager for ABAP development objects related to OTR guidelines. 
	 */
    public OtrTextResourceManager getOtrTextResourceManager(String packageName)
    {
        if(packageName == null) {
            throw new NullPointerException("The parameter \"packageName\" is null");
        }
        return new OtrTextResourceManagerImpl(packageName);
    }

	/**
	 * Returns the object as a resource manager for messages of a message class. 
	 * @return MessageResourceManager Resource manager for messages of the message class. 
	 */
    public MessageResourceManager getMessageResourceManager(String messageClass)
    {
        if(messageClass == null) {
			throw new NullPointerException("The parameter \"messageClass\" is null");
		}
		return new MessageResourceManagerImpl(messageClass);
    }


    /**
     * This method is the mechanism by which implementations of this interface create instances of 
     * clear text formatters.
     * To format the text use TextResource object.
     * @param locale Locale used to format the resource.
     * @return ClearTextFormatter Object that returns the formatted instance of the requested resource.
     */
    public ClearTextFormatter getClearTextFormatter(Locale locale)
    {
        // No null check here; the locale is passed on to the formatter unchanged.
        return new ClearTextFormatterImpl(locale);
    }
}
