/*
 * An unchecked exception that wraps a cause; the protected no-argument constructor leaves the
 * cause unset.
 */
package java8.util.concurrent;

public class CompletionException extends RuntimeException {
    private static final long serialVersionUID = 7830266012832686185L;

    protected CompletionException() {
    }

    public CompletionException(Throwable cause) {
        super(cause);
    }
}
