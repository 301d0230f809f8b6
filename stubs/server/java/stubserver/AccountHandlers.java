// Replacement of the conference backend for tests and the start command.
// AccountHandlers: the sign-in actions of services/actions/account (checkreadytologin, login,
// checktoken, my.profile, push.register, push.deregister).
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(BackendServer server) {
        server.on("checkreadytologin", AccountHandlers::checkReadyToLogin);
        server.on("login", AccountHandlers::login);
        server.on("checktoken", AccountHandlers::checkToken);
        server.on("my.profile", AccountHandlers::myProfile);
        server.on("push.register", AccountHandlers::pushRegister);
        server.on("push.deregister", AccountHandlers::pushDeregister);
    }

    /** Header username (an email): the person and every conference that email has an account in. */
    static JsonObject checkReadyToLogin(Request request) throws ApiException {
        Store store = request.store();
        String email = request.header("username");
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonObject account : store.table("Accounts")) {
            if (account.optString("Email").equalsIgnoreCase(email)) {
                accounts.add(account);
            }
        }
        if (accounts.isEmpty()) {
            throw new ApiException("usernotfound", "No account uses this email address.");
        }
        JsonArray conferences = new JsonArray();
        for (JsonObject account : accounts) {
            JsonObject conference = store.find("Conferences", account.getString("ConferenceId"));
            if (conference != null) {
                conferences.add(Entities.conference(store, conference));
            }
        }
        JsonObject first = accounts.get(0);
        return new JsonObject()
                .with("Id", first.getString("Id"))
                .with("FullName", Entities.fullName(first))
                .with("PhotoUrl", first.optString("PhotoUrl"))
                .with("Conferences", conferences);
    }

    /** Headers domain (the conference's Domain), username and password: a new session token. */
    static JsonObject login(Request request) throws ApiException {
        Store store = request.store();
        JsonObject conference = null;
        for (JsonObject candidate : store.table("Conferences")) {
            if (candidate.optString("Domain").equalsIgnoreCase(request.header("domain"))) {
                conference = candidate;
                break;
            }
        }
        if (conference == null) {
            throw new ApiException("conferencenotfound", "This conference is not available.");
        }
        for (JsonObject account : store.where("Accounts", "ConferenceId", conference.getString("Id"))) {
            if (account.optString("Email").equalsIgnoreCase(request.header("username"))
                    && account.optString("Password").equals(request.header("password"))) {
                return new JsonObject().with("token", store.issueToken(account));
            }
        }
        throw new ApiException("invalidcredentials", "The email or password is incorrect.");
    }

    /** Parameter authenticationtoken (a QR code or an issued token): whether it signs an account in. */
    static JsonObject checkToken(Request request) {
        JsonObject account = request.store().accountForToken(request.param("authenticationtoken"));
        JsonObject answer = new JsonObject().with("IsValid", account != null);
        if (account != null) {
            answer.put("ConferenceId", account.getString("ConferenceId"));
        }
        return answer;
    }

    static JsonObject myProfile(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonArray results = new JsonArray();
        results.add(Entities.user(request.store(), account, account));
        return new JsonObject().with("results", results);
    }

    /** Headers token, devicetoken, platform, application: remembers where pushes for the account go. */
    static JsonObject pushRegister(Request request) throws ApiException {
        JsonObject account = request.account();
        String device = request.header("devicetoken");
        List<JsonObject> registrations = request.store().table("PushRegistrations");
        for (JsonObject registration : registrations) {
            if (account.getString("Id").equals(registration.getString("AccountId"))
                    && device.equals(registration.getString("DeviceToken"))) {
                return new JsonObject();
            }
        }
        registrations.add(new JsonObject()
                .with("AccountId", account.getString("Id"))
                .with("DeviceToken", device)
                .with("Platform", request.header("platform"))
                .with("Application", request.header("application")));
        return new JsonObject();
    }

    /** Drops the device for the token's account, or for every account when no token is sent. */
    static JsonObject pushDeregister(Request request) throws ApiException {
        String accountId = request.header("token") == null ? null : request.account().getString("Id");
        String device = request.header("devicetoken");
        Iterator<JsonObject> it = request.store().table("PushRegistrations").iterator();
        while (it.hasNext()) {
            JsonObject registration = it.next();
            if (registration.optString("DeviceToken").equals(device)
                    && (accountId == null || accountId.equals(registration.getString("AccountId")))) {
                it.remove();
            }
        }
        return new JsonObject();
    }
}
