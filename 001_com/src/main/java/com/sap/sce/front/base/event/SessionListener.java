package com.sap.sce.front.base.event;

/**
 * Listen to changes of session level aspects such as config creation and language.
 */
public interface SessionListener
{
   /**
    * SessionListener does not extend EventListener, unlike the other listeners in this package.
    */
   public void configCreated(SessionEvent event);
   public void languageChanged(SessionEvent event);
}
