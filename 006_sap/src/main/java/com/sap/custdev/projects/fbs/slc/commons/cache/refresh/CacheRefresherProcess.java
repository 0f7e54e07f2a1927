/*
 * Static helpers that change the contents of one cache region, looked up by name through
 * CacheUtil.getCacheFacade. refreshCache writes each given item, first removing its key if it is
 * already present. deleteFromCache removes a key set in one removeBundle call, either the given
 * keys or every key the region currently holds. When no facade is found for the region, both
 * methods return without doing anything, and other failures surface wrapped in
 * MissingConfigurationException.
 */
package com.sap.custdev.projects.fbs.slc.commons.cache.refresh;

import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.MissingConfigurationException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.exception.CacheException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheRefresherProcess {
    
    private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(CacheRefresherProcess.class);
    
    /**
     * A single static lock object, so removals made by refreshCache are serialized across all
     * regions, not per region; the put that follows runs outside it.
     */
    private static String monitor =" ";
    /**
     * Replaces the given items in the cache of the given region.
     */
    public static void refreshCache(String region, List<CacheRefreshItem> data) {
        CacheFacade facade = CacheUtil.getCacheFacade(region);
        if(facade != null) {
            try {
               // A null data list fails here and is caught by the outer catch, which wraps it like
               // any other failure.
               for(CacheRefreshItem item : data) {
                    if(facade.keySet().contains(item.getKey())) {
                        location.debugT("Item "+item.getKey()+" found in "+region);
                        try{
                            synchronized (monitor) {
                            	facade.remove(item.getKey());
                            }
                        }catch ( VirtualMachineError vme ) {
                            throw vme;
                        } catch ( ThreadDeath td ) {
                            throw td;
                        } catch ( Throwable th ) {
                            location.errorT("cannot remove object from the cache ");
                            throw new MissingConfigurationException(th);
                        }
                    }
                    // Runs for every item, so keys not yet in the region are added and existing
                    // ones are replaced by the remove-then-put pair.
                    try {
                    	facade.put(item.getKey(), item.getValue());
                    } catch (CacheException e) {
                    	location.errorT("cannot put object into the cache "+item.getKey());
                        throw new MissingConfigurationException(e);
					}
                }
            } catch(Exception e) {
                throw new MissingConfigurationException(e);
            }
        }
    }
    
    public static void deleteFromCache(String region, List<String> keys) {
        CacheFacade facade = CacheUtil.getCacheFacade(region);
        if(facade != null) {
            try {
            	// Copying into a HashSet collapses duplicates, so keys a, a, b become the set a,
            	// b; a null list instead selects every key present at this moment.
            	Set<String> lKeys = keys != null ? new HashSet<String>(keys) : getKeysFromFacade(facade);
            	facade.removeBundle(lKeys);
            } catch(Exception e) {
                throw new MissingConfigurationException(e);
            }
        }
    }

    /**
     * Keys are converted with toString, so a non-string key is removed by its string form.
     */
    private static Set<String> getKeysFromFacade(CacheFacade facade){
        final Set<String> result = new HashSet<>();
        Set keySet = facade.keySet();
        for (Object obj : keySet) {
            result.add(obj.toString());
        }
        return result;
    }

}
