package com.er.platform.context;

import com.er.platform.core.Command;

/**
 * The datasets a command runs on; applying it to a context loads them there.
 */
public interface DatasetManager extends Command<Void> {
}
