package com.sap.sxe.trc;

import java.util.EventListener;

/**
 * Listeners can register for events raised when the trace changes.
 */
public interface trc_trace_listener extends EventListener
{
    /**
     * trace_output_changed reports a change in output as a whole; trace_message_added reports a
     * single new message.
     */
    public void trace_output_changed ();
    public void trace_message_added (trc_msg_out trc_message);
}
