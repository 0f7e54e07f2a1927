/*
 * Bridges the extended stack trace handler base to native calls: per-class configs are added,
 * removed, cleared and listed, and raw stack trace bytes are fetched for a throwable. Class names
 * are turned from dotted form into slash form on the way into native code and back on the way out,
 * so callers of this delegate see dotted names. A single config lookup reuses the full native
 * listing instead of making a separate native query.
 */
package com.sap.vmc.core.impl.cvm.monitor.stacktrace;

import com.sap.vmc.core.impl.common.monitor.stacktrace.ExtendedStackTraceHandlerBase;
import com.sap.vmc.core.impl.cvm.monitor.stacktrace.natives.ExtendedStackTraceNatives;
import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceConfig;

public final class ExtendedStackTraceHandler extends ExtendedStackTraceHandlerBase {
    public static final class ExtendedStackTraceHandlerDelegateImpl extends ExtendedStackTraceHandlerBaseDelegateImpl {

        @Override
        public void clearExtendedStackTraceConfigs() {
            ExtendedStackTraceNatives.clearAllExtendedStackTraceConfs0();
        }

        @Override
        public boolean addExtendedStackTraceConfig(ExtendedStackTraceConfig stkCfg) {
            // Only the class name is converted to slash form; the frame counts and types pass
            // through unchanged, and the boolean result comes straight from the native call.
            return ExtendedStackTraceNatives.addExtendedStackTraceConf0(
                    getInternalClassName(stkCfg.getClassName()),
                    stkCfg.getNumberOfUpperFrames(),
                    stkCfg.getUpperFramesType(),
                    stkCfg.getOtherFramesType());
        }

        @Override
        public boolean removeExtendedStackTraceConfig(String className) {
            return ExtendedStackTraceNatives.removeExtendedStackTraceConf0(getInternalClassName(className));
        }

        @Override
        public ExtendedStackTraceConfig getExtendedStackTraceConfig(String className) {
            // Fetches the full list from native code on every call and scans it in order,
            // returning the first match. Names in the list are already dotted, so className must
            // be dotted too. A null className matches nothing and yields null.
            ExtendedStackTraceConfig[] tmp = getExtendedStackTraceConfigs();
            for (int i = 0; i < tmp.length; i++) {
                if (tmp[i].getClassName().equals(className)) {
                    return tmp[i];
                }
            }

            return null;
        }

        @Override
        public ExtendedStackTraceConfig[] getExtendedStackTraceConfigs() {
            // The native call fills the four slots in place as parallel arrays: class names, upper
            // frame counts, upper frame types and other frame types, all indexed alike.
            Object[] tmp = new Object[4];
            ExtendedStackTraceNatives.getExtendedStackTraceConf0(tmp);

            String[] classNames = (String[]) tmp[0];
            int[] numberOfUpperFrames = (int[]) tmp[1];
            int[] upperFramesType = (int[]) tmp[2];
            int[] otherFramesType = (int[]) tmp[3];

            // The class names array sets the result length, so each int array must be at least
            // that long. Example: slot 0 holding "java/lang/Foo" with counts {3} yields one config
            // named "java.lang.Foo" with 3 upper frames.
            ExtendedStackTraceConfig[] returnVal = new ExtendedStackTraceConfig[classNames.length];
            for (int i = 0; i < classNames.length; i++) {
                ExtendedStackTraceConfig newStkCfg = new ExtendedStackTraceConfig(
                        getExternalClassName(classNames[i]),
                        numberOfUpperFrames[i],
                        upperFramesType[i],
                        otherFramesType[i]);
                returnVal[i] = newStkCfg;
            }

            return returnVal;
        }

        @Override
        protected byte[] getRawStackTrace(Throwable throwable, int maxDepth, int maxStoredComps, int maxObjects) {
            return ExtendedStackTraceNatives.getExtendedStackTrace0(throwable, maxDepth, maxStoredComps, maxObjects);
        }

        private static String getInternalClassName(String className) {
            // Example: "java.lang.String" becomes "java/lang/String".
            return className.replace('.', '/');
        }

        private static String getExternalClassName(String className) {
            // Inverse of the conversion above: "java/lang/String" becomes "java.lang.String".
            return className.replace('/', '.');
        }
    }
}
