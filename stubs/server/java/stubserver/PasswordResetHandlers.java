// Replacement of the conference backend for tests and the start command.
// PasswordResetHandlers: the forgotten-password actions of services/actions/account
// (captcha.getchallenge, captcha.getimage, user.requestpwdchange). A challenge is a short random
// text kept in "CaptchaChallenges"; its image draws that text; a reset request that answers it is
// kept in "PasswordResets" (the email itself can't be sent from here).
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.Instant;

import javax.imageio.ImageIO;

final class PasswordResetHandlers {

    /** Letters and digits that can't be read as one another (no 0/O, 1/I/L). */
    private static final String ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordResetHandlers() {
    }

    static void register(BackendServer server) {
        server.on("captcha.getchallenge", PasswordResetHandlers::getChallenge);
        server.onFile("captcha.getimage", PasswordResetHandlers::getImage);
        server.on("user.requestpwdchange", PasswordResetHandlers::requestPasswordChange);
    }

    /** A new challenge: {"captcha": {"Token": ...}}; the text is only shown in its image. */
    static JsonObject getChallenge(Request request) {
        Store store = request.store();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        String token = store.newId("captcha");
        store.table("CaptchaChallenges").add(new JsonObject().with("Token", token).with("Text", text.toString()));
        return new JsonObject().with("captcha", new JsonObject().with("Token", token));
    }

    /** Parameter captchatoken: the challenge's text drawn slanted over noise lines, as a PNG. */
    static FileHandler.File getImage(Request request) {
        JsonObject challenge = challenge(request.store(), request.param("captchatoken"));
        if (challenge == null) {
            return null;
        }
        String text = challenge.getString("Text");
        BufferedImage image = new BufferedImage(200, 70, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setStroke(new BasicStroke(2));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(0x808080) + 0x7F7F7F));
            g.drawLine(RANDOM.nextInt(200), RANDOM.nextInt(70), RANDOM.nextInt(200), RANDOM.nextInt(70));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        for (int i = 0; i < text.length(); i++) {
            Graphics2D letter = (Graphics2D) g.create();
            letter.translate(18 + i * 35, 48);
            letter.rotate((RANDOM.nextDouble() - 0.5) * 0.6);
            letter.setColor(new Color(RANDOM.nextInt(0x606060)));
            letter.drawString(String.valueOf(text.charAt(i)), 0, 0);
            letter.dispose();
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new FileHandler.File("image/png", png.toByteArray());
    }

    /**
     * Body domain, email, captchatoken, captchamessage. A challenge is answered once, right or wrong;
     * the email must have an account in the conference of that domain.
     */
    static JsonObject requestPasswordChange(Request request) throws ApiException {
        Store store = request.store();
        JsonObject body = request.body();
        JsonObject challenge = challenge(store, body.getString("captchatoken"));
        if (challenge != null) {
            store.table("CaptchaChallenges").remove(challenge);
        }
        if (challenge == null || !challenge.getString("Text").equalsIgnoreCase(body.optString("captchamessage").trim())) {
            throw new ApiException("invalidcaptcha", "The code does not match the picture. Try the new one.");
        }
        String email = body.optString("email").trim();
        for (JsonObject conference : store.table("Conferences")) {
            if (!conference.optString("Domain").equalsIgnoreCase(body.optString("domain"))) {
                continue;
            }
            for (JsonObject account : store.where("Accounts", "ConferenceId", conference.getString("Id"))) {
                if (account.optString("Email").equalsIgnoreCase(email)) {
                    store.table("PasswordResets").add(new JsonObject()
                            .with("AccountId", account.getString("Id"))
                            .with("RequestedAt", Instant.now().toString()));
                    return new JsonObject();
                }
            }
        }
        throw new ApiException("usernotfound", "No account of this conference uses this email address.");
    }

    private static JsonObject challenge(Store store, String token) {
        for (JsonObject challenge : store.table("CaptchaChallenges")) {
            if (challenge.getString("Token").equals(token)) {
                return challenge;
            }
        }
        return null;
    }
}
