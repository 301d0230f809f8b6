// Replacement of the conference backend for tests and the start command.
// Handler: answers one action. It returns the keys of a successful answer ("success": true is
// added by the server) or throws ApiException for an unsuccessful one.
package stubserver;

@FunctionalInterface
public interface Handler {

    JsonObject handle(Request request) throws ApiException;
}
