package com.galdador.foundation.apache.lang.exception;

import java.io.PrintWriter;

/**
 * A RuntimeException that carries the exception that caused it. The chain is the one Throwable
 * builds through getCause.
 */
public class NestableRuntimeException extends RuntimeException implements Nestable {

    private static final long serialVersionUID = 1L;

    public NestableRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Index 0 is this exception, 1 its cause, and so on.
     *
     * @throws IndexOutOfBoundsException if the chain is shorter than index + 1
     */
    @Override
    public String getMessage(int index) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("index " + index);
        }
        Throwable t = this;
        for (int i = 0; i < index; i++) {
            t = t.getCause();
            if (t == null) {
                throw new IndexOutOfBoundsException("index " + index);
            }
        }
        return t.getMessage();
    }

    /**
     * Prints this exception's own trace only, without the "Caused by" part.
     */
    @Override
    public void printPartialStackTrace(PrintWriter out) {
        out.println(this);
        for (StackTraceElement element : getStackTrace()) {
            out.println("\tat " + element);
        }
    }
}
