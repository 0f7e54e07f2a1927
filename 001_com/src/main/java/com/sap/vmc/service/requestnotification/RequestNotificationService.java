package com.sap.vmc.service.requestnotification;

import com.sap.vmc.config.Configurable;
import com.sap.vmc.config.Reconfigurable;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.Suspendable;

/**
 * This is the request notification service interface.
 * 
 * 
 *
 */
public interface RequestNotificationService extends Service, Lifecycle, Suspendable, Configurable, Reconfigurable
{
}
