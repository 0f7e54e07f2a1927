/*
 * Configures a Command, then build() returns it or execute() runs it.
 */
package com.er.platform.core;

import com.er.platform.PlatformException;

public interface CommandBuilder<O> {

    Command<O> build() throws PlatformException;

    O execute() throws PlatformException;

}
