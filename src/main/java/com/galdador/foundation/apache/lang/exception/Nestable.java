package com.galdador.foundation.apache.lang.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <p>The <code>Nestable</code> interface defines the
 * interface which all exceptions that can contain nested exceptions
 * must implement.</p>
 */
public interface Nestable {
    /**
     * Returns the reference to the exception or error that caused the
     * exception implementing the <code>Nestable</code> to be thrown,
     * or null if no root cause.
     *
     * @return throwable The exception that caused this exception to be
     *         thrown.
     */
    Throwable getCause();

    /**
     * Returns the error message of this and any nested
     * <code>Throwable</code>.
     *
     * @return The error message.
     */
    String getMessage();

    /**
     * Returns  the error message of the <em>n<sup>th</sup></em> throwable in
     * the chain of <code>Nestable Throwables</code> that make up
     * this <code>Nestable Throwable</code>.
     *
     * @param index the index, numbered from 0, of the <code>Throwable</code> in
     *               the chain of <code>Throwable</code>s
     * @return the error message
     */
    String getMessage(int index);

    /**
     * Prints the stack trace of this exception the specified writer.
     *
     * @param out   PrintWriter to use for output.
     */
    void printStackTrace(PrintWriter out);

    /**
     * Prints the stack trace of this exception to the specified stream.
     *
     * @param out PrintStream to use for output.
     */
    void printStackTrace(PrintStream out);

    /**
     * Prints a partial stack trace of this exception to the specified writer.
     *
     * @param out PrintWriter to use for output.
     */
    void printPartialStackTrace(PrintWriter out);
}
