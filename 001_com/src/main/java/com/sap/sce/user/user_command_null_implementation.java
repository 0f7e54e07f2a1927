/*
 * Provides a user_command whose doCommand ignores both arguments and always returns null.
 */
package com.sap.sce.user;

import com.sap.sce.front.base.Config;

public class user_command_null_implementation extends user_command
{
    public byte[] doCommand(Config config, byte[] request)
    {
        return null;
    }

}
