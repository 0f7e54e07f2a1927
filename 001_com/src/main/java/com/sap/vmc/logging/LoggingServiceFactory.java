/*
 * Lazily locates the logging service once and caches it in a static field: getInstance
 * reflectively calls the static getServiceLocator method of the bootstrap class, looks up the
 * service named LoggingService, connects to it, and casts the returned service object. Any of five
 * caught reflective exceptions is logged at severity 600 to a category and rethrown as a
 * RuntimeException.
 */
package com.sap.vmc.logging;

import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LoggingServiceFactory
{
    /**
     * This defines the class which provides the service locator.
     */
    public static final String SERVICE_LOCATOR
        = "com.sap.vmc.service.impl.Bootstrap";

    private static final Location location
        = Location.getLocation("com.sap.vmc.logging.LoggingService");

    private static final LocalizableCategory category = LocalizableCategory.getCategory (
            Category.SYS_SERVER, "LoggingService");

    private static final String MSG_CLASS = "SVMCRT_SERVICE_FACTORY";

    private static final int MSG_NO_ACCESS = 0; // LoggingService cannot be accessed

    private static LoggingService instance;

    /**
     * Synchronized, so concurrent first calls perform only one lookup. If getServiceObject returns
     * null, instance stays null, null is returned and the next call repeats the lookup; exceptions
     * other than the five caught, such as a ClassCastException from the casts, propagate unlogged.
     */
    public  static synchronized LoggingService getInstance()
    {
        if (instance == null)
        {

            Exception e = null;
            try
            {

                Class bootstrap = Class.forName(SERVICE_LOCATOR);

                Method method = bootstrap.getMethod(
                    "getServiceLocator", null
                );

                // A null target and null arguments invoke getServiceLocator as a static,
                // no-argument method.
                Object locatorObject = method.invoke(null, null);

                ServiceLocator locator = (ServiceLocator)locatorObject;

                ServiceInfo info;
                info = locator.lookup("LoggingService");

                Service service = locator.connect(info);

                instance = (LoggingService)
                    service.getServiceObject();

            }
            catch(ClassNotFoundException ex)
            {
                e = ex;
            }
            catch(NoSuchMethodException ex)
            {
                e = ex;
            }
            catch(IllegalArgumentException ex)
            {
                e = ex;
            }
            catch(IllegalAccessException ex)
            {
                e = ex;
            }
            catch(InvocationTargetException ex)
            {
                e = ex;
            }

            // e is set only inside a catch block, so this branch runs only after a failed
            // reflective step.
            if (e != null)
            {
                // 600 is the fatal severity
                category.logThrowable (600, location, MSG_CLASS,
                        MSG_NO_ACCESS, "Cannot get access to the logging service.", e);

                throw new RuntimeException(
                        "Logging service cannot be accessed, "
                        +"maybe system is not configured correctly"
                        , e);
            }
        }

        return instance;
    }
}
