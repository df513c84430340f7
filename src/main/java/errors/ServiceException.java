/*
 * Checked exception that carries only a message and no cause.
 */
package errors;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
