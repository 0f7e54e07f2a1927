package com.er.platform.core;

/**
 * Command with external parameter
 *
 * @param <O>
 *        The return type of the command
 * @param <T>
 *        External parameter type
 */
public interface AbstractExternalParameterCommandBuilder<O, T> extends CommandBuilder<O> {

    /**
     * Returns the external parameter currently set on this builder.
     */
    public T getParameter();

    /**
     * Returns a builder so calls can be chained before build or execute.
     */
    public CommandBuilder<O> setParameter(final T pParameter);
}
