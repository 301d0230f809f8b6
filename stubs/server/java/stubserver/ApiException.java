// Replacement of the conference backend for tests and the start command.
// ApiException: ends a handler with {"success": false, "error_flag": flag, "message": message};
// the app maps "sessionexpired" to its session-expired path and shows the message otherwise.
package stubserver;

public class ApiException extends Exception {

    private final String flag;

    public ApiException(String flag, String message) {
        super(message);
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public static ApiException sessionExpired() {
        return new ApiException("sessionexpired", "Your session has expired. Please sign in again.");
    }
}
