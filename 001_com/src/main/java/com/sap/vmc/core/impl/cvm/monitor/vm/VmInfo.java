/*
 * Serves monitoring queries and per-thread context settings for the VM running this code. VM-level
 * queries look up the current index and its UUID through native calls on every invocation, fetch a
 * diagnostic byte buffer and parse it into an info object. Thread-level queries do the same by
 * thread id, and each Thread overload first maps the Thread to its id and then calls the int
 * overload. An IOException during parsing results in null.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;
import com.sap.vmc.core.monitor.vm.ExtendedVmSnapshot;
import com.sap.vmc.core.monitor.vm.MonitorInfo;
import com.sap.vmc.core.monitor.vm.ThreadAppInfo;
import com.sap.vmc.core.monitor.vm.ThreadIOInfo;
import com.sap.vmc.core.monitor.vm.ThreadMemoryInfo;
import com.sap.vmc.core.monitor.vm.ThreadSnapshot;
import com.sap.vmc.core.monitor.vm.ThreadStateInfo;
import com.sap.vmc.core.monitor.vm.ThreadTimeInfo;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class VmInfo extends com.sap.vmc.core.monitor.vm.VmInfo {

	/**
	 * Delegate class for all VM info calls
	 * <p>
	 * This class provides all of the entry points into the default implementation for
	 * VM info queries.
	 * </p>
	 * @see com.sap.vmc.core.monitor.vm.VmInfo.VmInfoDelegate
	 */
	public static class VmInfoDelegateImpl implements VmInfoDelegate {
		
        /**
         * Synchronized, unlike the other methods here. It reads the index and UUID fresh and
         * passes them to the same Util.encode that VmImpl uses, so it gives the same text as
         * encoding a VmImpl built from that pair.
         */
        public synchronized String encode() {
            int vmIndex = VmNatives.getCurrentVmIndex0();
            byte[] vmUuid = VmNatives.getVmUuid0(vmIndex);
            return Util.encode(vmIndex, vmUuid);
        }

        public int[] getAllThreadIds() {
            return VmNatives.getAllThreadIds0();
        }

        public ThreadSnapshot[] getAllThreadSnapshot() {
            try {
                byte[] data = VmNatives.getVmAllThreadSnapshots0();
                return ThreadSnapshotImpl.readThreadSnapshots(new DiagBufReader(data));
            } catch (IOException e) {
                return null;
            }
        }

        public VmDebugInfo getDebugInfo() {
            try {
                // Index and UUID are looked up on each call rather than cached.
                int vmIndex = VmNatives.getCurrentVmIndex0();
                byte[] vmUuid = VmNatives.getVmUuid0(vmIndex);
                byte[] data = VmNatives.getVmDebugInfo0(vmIndex, vmUuid);
                return new VmDebugInfoImpl(new DiagBufReader(data));
            } catch (IOException e) {
                return null;
            }
        }

        public VmMemoryInfo getMemoryInfo() {
            try {
                int vmIndex = VmNatives.getCurrentVmIndex0();
                byte[] vmUuid = VmNatives.getVmUuid0(vmIndex);
                byte[] data = VmNatives.getVmMemoryInfo0(vmIndex, vmUuid);
                return new VmMemoryInfoImpl(new DiagBufReader(data));
            } catch (IOException e) {
                return null;
            }
        }

        public MonitorInfo[] getMonitorInfo() {
            try {
                byte[] data = VmNatives.getMonitorInfos0();
                // The native call returns all monitors in one buffer, which readMonitorInfos turns
                // into an array.
                return MonitorInfoImpl.readMonitorInfos(new DiagBufReader(data));
            } catch (IOException e) {
                return null;
            }
        }

        public ExtendedVmSnapshot getSnapshot() {
            try {
                byte[] data = VmNatives.getExtendedVmSnapshot0();
                return new ExtendedVmSnapshotImpl(new DiagBufReader(data));
            } catch (IOException e) {
            	// Only this query prints the stack trace before returning null; the others return
            	// null silently.
            	e.printStackTrace();
                return null;
            }
        }

        public VmStateInfo getStateInfo() {
            try {
                int vmIndex = VmNatives.getCurrentVmIndex0();
                byte[] vmUuid = VmNatives.getVmUuid0(vmIndex);
                byte[] data = VmNatives.getVmStateInfo0(vmIndex, vmUuid);
                return new VmStateInfoImpl(new DiagBufReader(data));
            } catch (IOException e) {
                return null;
            }
        }

        public ThreadIOInfo getThreadIOInfo(int threadId) {
        	try {
        		byte[] data = VmNatives.getThreadIOInfo0(threadId);
        		// Null data from the native side is passed on as a null result rather than as an
        		// exception.
        		if (data == null)
        			return null;
        		return new ThreadIOInfoImpl(new DiagBufReader(data));
        	} catch (IOException e) {
				return null;
            }
        }

        public ThreadIOInfo getThreadIOInfo(Thread thread) {
            // The Thread is turned into the native thread id first, so both overloads share one
            // parsing path.
            return getThreadIOInfo(VmNatives.getThreadId0(thread));
        }

        /**
         * Thread memory figures come from their own native buffer, separate from the VM-wide
         * memory info.
         */
        public ThreadMemoryInfo getThreadMemoryInfo(int threadId) {
			try {
				byte[] data = VmNatives.getThreadMemoryInfo0(threadId);
				if (data == null)
					return null;
				return new ThreadMemoryInfoImpl(new DiagBufReader(data));
			} catch (IOException e) {
				return null;
			}
		}

		public ThreadMemoryInfo getThreadMemoryInfo(Thread thread) {
            return getThreadMemoryInfo(VmNatives.getThreadId0(thread));
		}

		/**
		 * Parses a single thread's snapshot directly with the ThreadSnapshotImpl constructor.
		 * getAllThreadSnapshot instead uses the static list reader on one combined buffer.
		 */
		public ThreadSnapshot getThreadSnapshot(int threadId) {
			try {
				byte[] data = VmNatives.getThreadSnapshot0(threadId);
				if (data == null)
					return null;
				return new ThreadSnapshotImpl(new DiagBufReader(data));
			} catch (IOException e) {
				return null;
			}
		}

		public ThreadSnapshot getThreadSnapshot(Thread thread) {
            return getThreadSnapshot(VmNatives.getThreadId0(thread));
		}

		public ThreadStateInfo getThreadStateInfo(int threadId) {
			try {
				byte[] data = VmNatives.getThreadStateInfo0(threadId);
				if (data == null)
					return null;
				return new ThreadStateInfoImpl(new DiagBufReader(data));
			} catch (IOException e) {
				return null;
			}
		}

		public ThreadStateInfo getThreadStateInfo(Thread thread) {
            return getThreadStateInfo(VmNatives.getThreadId0(thread));
		}

		public ThreadTimeInfo getThreadTimeInfo(int threadId) {
			try {
				byte[] data = VmNatives.getThreadTimeInfo0(threadId);
				if (data == null)
					return null;
				return new ThreadTimeInfoImpl(new DiagBufReader(data));	
			} catch (IOException e) {
				return null;
			}
		}

		public ThreadTimeInfo getThreadTimeInfo(Thread thread) {
            return getThreadTimeInfo(VmNatives.getThreadId0(thread));
		}

        public ThreadAppInfo getThreadAppInfo(Thread thread) {
            return getThreadAppInfo(VmNatives.getThreadId0(thread));
        }
        
        public ThreadAppInfo getThreadAppInfo(int threadId) {
            try {
                byte[] data = VmNatives.getThreadAppInfo0(threadId);
                if (data == null) {
                    return null;
                } else {
                    return new ThreadAppInfoImpl(new DiagBufReader(data));
                }
            } catch (IOException e) {
                return null;
            }
        }

		/**
		 * Built the same way as getMemoryInfo and getStateInfo: the current index, then its UUID,
		 * then the time buffer.
		 */
		public VmTimeInfo getTimeInfo() {
			try {
				int vmIndex = VmNatives.getCurrentVmIndex0();
				byte[] vmUuid = VmNatives.getVmUuid0(vmIndex);
				byte[] data = VmNatives.getVmTimeInfo0(vmIndex, vmUuid);
				return new VmTimeInfoImpl(new DiagBufReader(data));
			} catch (IOException e) {
				return null;
			}
		}

		public void setProgramName(String programName) {
			// not supported, does nothing
		}

		public void setClient(String clientName) {
			// Each setter tags the calling thread, not a thread passed in, so it must run on the
			// thread whose context it describes.
			VmNatives.setClient0(Thread.currentThread(), clientName);
		}

		public void setUser(String userName) {
			VmNatives.setUser0(Thread.currentThread(), userName);
		}

		public void setSessionId(String sessionId) {
			VmNatives.setSessionId0(Thread.currentThread(), sessionId);
		}

		public void setRequestId(String requestId) {
			VmNatives.setRequestId0(Thread.currentThread(), requestId);
		}

		public void setApplicationName(String applicationName) {
			VmNatives.setApplicationName0(Thread.currentThread(), applicationName);
		}

		/**
		 * The parameter is a component class name, passed unchanged as the component name for the
		 * current thread.
		 */
		public void setComponentName(String componentClassName) {
			VmNatives.setComponentName0(Thread.currentThread(), componentClassName);
		}
	}

}
