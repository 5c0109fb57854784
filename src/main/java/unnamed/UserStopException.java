/*
 * Exception for a stop made by the user, carrying a message from the application's resources.
 */
package unnamed;

public class UserStopException extends FileTableException {

    /**
     * Read once when the class initializes, so every instance shares this text.
     */
    private static final String message = AppContext.getResources().getString("BS_STOP_BY_USER");

    public UserStopException() {
        super(message);
    }
}
