// Replacement of the conference backend for tests and the start command.
// UserSettingHandlers: usersetting.get and usersetting.save, the per-account settings that
// utils/UserSettings keeps (e.g. HomeSelectedTab). They live in the account's "UserSettings".
package stubserver;

final class UserSettingHandlers {

    private UserSettingHandlers() {
    }

    static void register(BackendServer server) {
        server.on("usersetting.get", UserSettingHandlers::get);
        server.on("usersetting.save", UserSettingHandlers::save);
    }

    /** Header keys: comma-separated names to return; without it every stored setting. */
    static JsonObject get(Request request) throws ApiException {
        JsonObject stored = settingsOf(request.account());
        String keys = request.header("keys");
        JsonObject settings = new JsonObject();
        if (keys == null || keys.isEmpty()) {
            settings.putAll(stored.copy());
        } else {
            for (String key : keys.split(",")) {
                if (stored.containsKey(key.trim())) {
                    settings.put(key.trim(), stored.get(key.trim()));
                }
            }
        }
        return new JsonObject().with("UserSettings", settings);
    }

    /** Body {"optionsjson": {...}}: each sent key replaces the stored one. */
    static JsonObject save(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject options = request.body().getObject("optionsjson");
        if (options == null) {
            throw new ApiException("invalidrequest", "optionsjson is missing.");
        }
        settingsOf(account).putAll(options);
        return new JsonObject();
    }

    private static JsonObject settingsOf(JsonObject account) {
        JsonObject settings = account.getObject("UserSettings");
        if (settings == null) {
            settings = new JsonObject();
            account.put("UserSettings", settings);
        }
        return settings;
    }
}
