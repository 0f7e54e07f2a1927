package com.sap.vmc.session.impl;

import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.persistence.SessionStorageException;
import com.sap.vmc.session.persistence.SessionStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A session store that writes each session, serialized, to a file of the directory named by the
 * system property "vmc.session.directory" (default: "vmc_sessions" in the temporary directory),
 * and its meta data to a file of the same name with the suffix ".meta". Subclasses name the files
 * and give the rest of the store.
 */
public abstract class FileSystemStore implements SessionStore {

    private static final String META_DATA_SUFFIX = ".meta";

    private final File directory = new File(System.getProperty("vmc.session.directory",
            new File(System.getProperty("java.io.tmpdir"), "vmc_sessions").getPath()));

    /**
     * @return the name of the file of the session
     */
    protected abstract String getFileName(String sessionId);

    public Session load(String sessionId, SessionManager manager) throws SessionStorageException {
        return loadFile(getFileName(sessionId));
    }

    public Session load(SessionMetaData metaData, SessionManager manager) throws SessionStorageException {
        return loadFile(metaData.getPersistenceInfo());
    }

    private Session loadFile(String fileName) throws SessionStorageException {
        Session session = (Session) read(new File(directory, fileName));
        if (session != null) {
            SessionController sessionController = (SessionController) session;
            sessionController.setMetaData((SessionMetaData) read(new File(directory, fileName + META_DATA_SUFFIX)));
            sessionController.activate();
        }
        return session;
    }

    public void store(Session session, SessionManager manager) throws SessionStorageException {
        if (!session.isValid()) {
            remove(session.getId(), manager);
            return;
        }
        String fileName = getFileName(session.getId());
        SessionMetaData metaData = session.getMetaData();
        metaData.setPersistenceInfo(fileName);
        metaData.setIsSerialized(true);
        if (session.isDirty() || metaData.getNewSession()) {
            updateSession(session, manager);
            metaData.incrementVersionNumber();
        } else {
            ((SessionController) session).setMetaData(null);
        }
        setCurrentSession(null);
        write(new File(directory, fileName + META_DATA_SUFFIX), metaData);
    }

    /**
     * Writes the session without its meta data.
     */
    public void updateSession(Session session, SessionManager manager) throws SessionStorageException {
        SessionController sessionController = (SessionController) session;
        sessionController.setMetaData(null);
        sessionController.passivate();
        write(new File(directory, getFileName(session.getId())), session);
    }

    public long getSize(SessionMetaData metaData) {
        return new File(directory, metaData.getPersistenceInfo()).length();
    }

    public void remove(String sessionId, SessionManager manager) throws SessionStorageException {
        removeFiles(getFileName(sessionId));
    }

    public void remove(SessionMetaData metaData, SessionManager manager) throws SessionStorageException {
        removeFiles(metaData.getPersistenceInfo());
    }

    private void removeFiles(String fileName) {
        new File(directory, fileName).delete();
        new File(directory, fileName + META_DATA_SUFFIX).delete();
    }

    public SessionMetaData[] getAllSessionMetaData() throws SessionStorageException {
        List result = new ArrayList();
        File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(META_DATA_SUFFIX)) {
                Object metaData = read(files[i]);
                if (metaData != null) {
                    result.add(metaData);
                }
            }
        }
        return (SessionMetaData[]) result.toArray(new SessionMetaData[result.size()]);
    }

    public SessionMetaData getSessionMetaData(String sessionId) throws SessionStorageException {
        Session currentSession = getCurrentSession();
        if (currentSession != null && sessionId.equals(currentSession.getId())) {
            return currentSession.getMetaData();
        }
        return (SessionMetaData) read(new File(directory, getFileName(sessionId) + META_DATA_SUFFIX));
    }

    private static Object read(File file) throws SessionStorageException {
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SessionStorageException("Cannot read " + file + ": " + e);
        } catch (ClassNotFoundException e) {
            throw new SessionStorageException("Cannot read " + file + ": " + e);
        }
    }

    private void write(File file, Object object) throws SessionStorageException {
        directory.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new SessionStorageException("Cannot write " + file + ": " + e);
        }
    }
}
