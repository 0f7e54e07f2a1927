/*
 * Empty MessageListener handlers, so subclasses override only those they need.
 */
package com.sap.sce.front.base.event;

public class MessageAdapter implements MessageListener
{
   public void error(MessageEvent ev) {}
   public void warning(MessageEvent ev) {}
   public void debug(MessageEvent ev) {}
}
