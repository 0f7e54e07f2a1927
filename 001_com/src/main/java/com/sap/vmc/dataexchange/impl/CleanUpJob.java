package com.sap.vmc.dataexchange.impl;

import com.sap.vmc.autojava.JobStep;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** Delete expired containers and clean up references. */
public class CleanUpJob implements JobStep {

    public static final String JOB_NAME = "DataExchange.CleanUpJob";

    // logger
    private final static Location LOC = Location.getLocation( "com.sap.vmc.dataexchange.CleanUpJob" );

    /**
     * Executes the cleanup job. Removes expired containers: for every container
     * whose bind count is zero or whose expire date has passed, the admin shared
     * closure and the data shared closure are deleted.
     *
     * @param globalMap the central entry point for all job data.
     * @param stepParameter the parameter required for this job param.
     * @exception AutoJavaException if the job execution fails.
     */
    public void execute( Map globalMap, Properties stepParameter ) throws AutoJavaException {
	
         //Define tracing booleans.
        boolean beInfo  = LOC.beInfo();
        // Path tracing is only checked when info is on, and debug only when path is on, so debug
        // output needs all three levels enabled.
        boolean bePath  = beInfo && LOC.bePath();
        boolean beDebug = bePath && LOC.beDebug();

        if ( bePath ) LOC.entering( "execute()" );

	// Taken once before the loop, so every container is judged against the same instant and the
	// elapsed time logged at the end is measured from here.
	Date currentDate = new Date();

        //remembers the number of deleted containers
        int cnt = 0;

        // Go through list of admin closures
        Iterator closures = ContainerImpl.ADMIN_SHARING_DOMAIN.copyOnlySharedClosures().iterator();
        // Each admin closure name doubles as the container id, which is used below to find the
        // matching data closure in the data sharing domain.
        while( closures.hasNext() ) {
            CopyOnlySharedClosure adminClosure = (CopyOnlySharedClosure) closures.next();

            String containerId = adminClosure.getName();

            if( beDebug ) LOC.debugT("Found admin shared closure " + containerId);

	    boolean readWrite = true;
            boolean expired   = false;
            
	    if( beDebug ) LOC.debugT ("Getting admin info data from shared closure.");    
            // Works on a copy of the administration info, so the checks below read a snapshot and
            // never change the shared data.
            ContainerImpl.AdministrationInfo aI =
		(ContainerImpl.AdministrationInfo)adminClosure.copy();

	    // A closure without administration data is left in place and not counted; it is neither
	    // deleted nor judged expired.
	    if( aI == null ) {
		if( beDebug ) LOC.debugT( "Administration data of container {0} is empty -- skipped.", Args.set(containerId) );
		continue;
	    }

	    // Read before deleting, because it decides whether the data closure is fetched as
	    // copy-only or as mappable.
	    readWrite = !aI.isReadOnly;

            if( beDebug ) LOC.debugT( "Bind count of container {0} is {1}", Args.set(containerId,aI.bindCount) );
	
            // A bind count of zero expires the container at once, whatever its expire date says.
            if( aI.bindCount == 0 ) {
                expired = true;
                LOC.debugT ("Data exchange container {0} expired because of binds count.", Args.set(containerId) );
            }
            else if ( aI.expireDate.before( currentDate ) ) {
                expired = true;
                LOC.debugT( "Data exchange container {0} expired because of expired date.", Args.set(containerId) );
            }
	    else if( beDebug ) {
		// Milliseconds to seconds, e.g. an expire date 90500 ms ahead logs 90.5 sec.
		double timeToLive = ( aI.expireDate.getTime() - currentDate.getTime() ) / 1000.0;
		LOC.debugT( "Data exchange container {0}: time to live = {1} sec", Args.set(containerId,timeToLive) );
	    }
            
            if( expired ) {
		 if( beDebug ) LOC.debugT( "Deleting admin shared closure {0}",Args.set(containerId) );
                // The admin closure goes first; if looking up or deleting the data closure fails
                // afterwards, the admin entry is already gone.
                adminClosure.delete();
		 if( beDebug ) LOC.debugT( "Deleting data shared closure {0}",Args.set(containerId) );

		 // Writable containers keep their data in a copy-only closure, read-only ones in a
		 // mappable closure, under the same id.
		 if( readWrite ) {
		     CopyOnlySharedClosure dataClosure =
		     ContainerImpl.DATA_SHARING_DOMAIN.getCopyOnlySharedClosure(containerId);
		     dataClosure.delete();
		 }
		 else {
		    MappableSharedClosure dataClosure =
		     ContainerImpl.DATA_SHARING_DOMAIN.getMappableSharedClosure(containerId);
		     dataClosure.delete();
		 }
		  
		cnt++;
            }
        }

        // Nothing is logged when no container was deleted.
        if( beInfo && cnt > 0 ) {
          long msecs = System.currentTimeMillis() - currentDate.getTime();
          LOC.infoT( "Deleted {0} data exchange containers in {1} ms.", Args.set(cnt,msecs) );
	}
	
	if( bePath ) LOC.exiting( "execute()" );
    }
}
