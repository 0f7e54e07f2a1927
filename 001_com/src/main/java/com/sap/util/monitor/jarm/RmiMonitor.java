/*
 * Serves as a remote object that lets RMI clients read and control the JAR Monitor on this node.
 * Every method forwards to static methods of OverviewMonitor for request, component, user and
 * thread data, or of ConfMonitor for the on/off switch and properties. Because those classes are
 * static, all clients of this object see and change the same monitor state. The only local logic
 * is in getApplThreads, which clears each overview's myThread field before the array goes back to
 * the caller.
 */
package com.sap.util.monitor.jarm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

class RmiMonitor extends UnicastRemoteObject implements IRmiMonitor {
    /**
     * The inherited no-argument UnicastRemoteObject constructor exports this object on an
     * anonymous port, so construction itself can throw RemoteException.
     */
    public RmiMonitor() throws RemoteException {
    }

    public ApplThreadOverview[] getApplThreads()
        throws RemoteException {
        // A null result from OverviewMonitor is passed straight back to the caller instead of
        // being turned into an empty array.
        ApplThreadOverview[] applOverview = OverviewMonitor.getApplThreads();

        if (applOverview == null) {
            return null;
        } else {

            int arrayCount = applOverview.length;
            // The loop changes the returned overview objects in place rather than copies of them.
            for (int i = 0; i < arrayCount; i++) {
                // clear field myThread before the overviews are returned
                applOverview[i].myThread = null;
            }
            return applOverview;
        }
    }

    public RequestOverview[] getTopRequests(int retOverview,
                                            int criterion,
                                            String namePattern,
                                            int maxResults)
        throws RemoteException {
        // All four arguments go to OverviewMonitor unchanged, so any range checks on retOverview,
        // criterion or maxResults happen there.
        return OverviewMonitor.getTopRequests(retOverview,
                                              criterion,
                                              namePattern,
                                              maxResults);
    }

    public RequestOverviewExt[] getTopRequestsExt(int retOverview,
                                                  int criterion,
                                                  String namePattern,
                                                  int maxResults)
        throws RemoteException {
        // This is the same forwarding as getTopRequests, except that the call returns
        // RequestOverviewExt elements.
        return OverviewMonitor.getTopRequestsExt(retOverview,
                criterion,
                namePattern,
                maxResults);
    }

    public RequestSummary getSummaryOfRequests() throws RemoteException {
        return OverviewMonitor.getSummaryOfRequests();
    }

    /**
     * This method returns summary about requests that occurred on
     * the server since the last reset of the JAR Monitor data.
     */
    public RequestSummaryExt getSummaryOfRequestsExt()
        throws RemoteException {
        return OverviewMonitor.getSummaryOfRequestsExt();
    }

    public ComponentOverview[] getTopComponents(int criterion,
                                                String namePattern,
                                                int maxResults)
        throws RemoteException {
        // Unlike getTopRequests, there is no retOverview argument, only the criterion, the name
        // pattern and the result limit.
        return OverviewMonitor.getTopComponents(criterion,
                                                namePattern,
                                                maxResults);
    }

    /**
     * This method returns top n of components used by requests that
     * occurred on the server since the last reset of the JAR Monitor
     * data.
     */
    public ComponentOverviewExt[] getTopComponentsExt(int criterion,
                                                      String namePattern,
                                                      int maxResults)
        throws RemoteException {
        return OverviewMonitor.getTopComponentsExt(criterion,
                namePattern,
                maxResults);
    }

    public ComponentOverview[] getComponents(String namePattern,
                                             int maxResults)
        throws RemoteException {
        // There is no criterion here, so any ordering of the result is left to OverviewMonitor.
        return OverviewMonitor.getComponents(namePattern, maxResults);
    }

    public ComponentOverviewExt[] getComponentsExt(String namePattern,
                                                   int maxResults)
        throws RemoteException {
        return OverviewMonitor.getComponentsExt(namePattern, maxResults);
    }

    public UserOverview[] getTopUsers(int criterion,
                                      String namePattern,
                                      int maxResults)
        throws RemoteException {
        return OverviewMonitor.getTopUsers(criterion,
                                           namePattern,
                                           maxResults);
    }

    /**
     * The reset goes to shared static monitor data, so it affects what every client sees
     * afterwards.
     */
    public void resetMonitorData(int criterion)
        throws RemoteException {
        OverviewMonitor.resetMonitorData(criterion);
    }

    public void setMonitorOn() throws RemoteException {
        // The switch is held in ConfMonitor, so turning it on here applies to the whole monitor
        // and not just to this remote object.
        ConfMonitor.setMonitorOn();
    }

    public void setMonitorOff() throws RemoteException {
        ConfMonitor.setMonitorOff();
    }

    public boolean getMonitorSwitch() throws RemoteException {
        return ConfMonitor.getMonitorSwitch();
    }

    public Properties getProperties() throws RemoteException {
        return ConfMonitor.getProperties();
    }

    public void setProperties(Properties props)
        throws MonitorException, RemoteException {
        // A MonitorException thrown by ConfMonitor reaches the remote client as a declared
        // exception.
        ConfMonitor.setProperties(props);
    }
}
