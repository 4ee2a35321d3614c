package com.galdador.foundation.apache.lang;

import com.galdador.foundation.apache.lang.exception.NestableRuntimeException;

/**
 * Example:
 *
 * <pre>
 * public void shutdown() {
 *   try {
 *     FileOutputStream fos = new FileOutputStream(&quot;myfile.txt&quot;);
 *     ObjectOutputStream oos = new ObjectOutputStream(fos);
 *     oos.writeObject(myObject);
 *   } catch (IOException ioe) {
 *     throw new SerializationException(ioe);
 *   }
 * }
 * </pre>
 */
public class SerializationException extends NestableRuntimeException {

    /**
     * Version ID for serialization.
     */
    private static final long serialVersionUID = 4029025366392702726L;

    /**
     * <p>Instantiate the <code>SerializationException</code> with the
     * specified cause.</p>
     *
     * @param cause The exception that caused this exception to be thrown
     */
    public SerializationException(Throwable cause) {
        // The cause is passed up unchanged. This is the only constructor, so every instance is
        // built from a cause, which may be null.
        super(cause);
    }

}
