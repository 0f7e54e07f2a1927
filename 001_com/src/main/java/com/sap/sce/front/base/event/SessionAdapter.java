/*
 * Empty SessionListener handlers, so subclasses override only those they need.
 */
package com.sap.sce.front.base.event;

public class SessionAdapter implements SessionListener
{
   public void configCreated(SessionEvent event) {}
   public void languageChanged(SessionEvent event) {}

}
