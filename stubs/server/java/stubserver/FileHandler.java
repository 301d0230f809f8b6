// Replacement of the conference backend for tests and the start command.
// FileHandler: answers a call with a file (an image, a PDF) instead of a JSON object; null or an
// ApiException is a 404.
package stubserver;

@FunctionalInterface
public interface FileHandler {

    File handle(Request request) throws ApiException;

    /** The bytes of an answer and their Content-Type. */
    final class File {
        final String contentType;
        final byte[] bytes;

        public File(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
