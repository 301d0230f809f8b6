// Replacement of the conference backend for tests and the start command.
// Store: the in-memory data of the backend, seeded from the JSON files in stubs/server/data.
// Each seed file is an object whose keys name tables ("Accounts", "Sessions", ...) holding arrays
// of records; records keep the app's PascalCase keys plus links such as ConferenceId or RoomId.
// Handlers read and change the tables directly; the server runs one handler at a time.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The format the app's DateUtils.fromServerISO reads. */
    private static final DateTimeFormatter SERVER_ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Issued session tokens, each mapped to the id of its account. */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Dates of the seed are relative to the moment the store was loaded. */
    private final Instant loadedAt = Instant.now().truncatedTo(ChronoUnit.MINUTES);

    /** The data folder: system property stubserver.data, else stubs/server/data under the working folder. */
    public static File defaultDataDir() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    public static Store load(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("No seed data folder at " + dataDir.getAbsolutePath());
        }
        Arrays.sort(files);
        Store store = new Store();
        for (File file : files) {
            JsonObject content = Json.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> entry : content.entrySet()) {
                store.table(entry.getKey()).addAll(((JsonArray) entry.getValue()).objects());
            }
        }
        // A badge's QR code carries a token that signs its account in, as a login would.
        for (JsonObject account : store.table("Accounts")) {
            String code = account.getString("AuthenticationToken");
            if (code != null) {
                store.tokens.put(code, account.getString("Id"));
            }
        }
        return store;
    }

    // region tables

    /** The live list of a table; an unknown name gives a new empty table. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    public JsonObject find(String table, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject record : table(table)) {
            if (id.equals(record.getString("Id"))) {
                return record;
            }
        }
        return null;
    }

    /** The records of a table whose key holds the given value, e.g. ("Sessions", "ConferenceId", id). */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : table(table)) {
            if (value != null && value.equals(record.getString(key))) {
                result.add(record);
            }
        }
        return result;
    }

    /** A new unique id for a record a handler creates, e.g. newId("post"). */
    public String newId(String prefix) {
        return prefix + "-" + randomHex(6);
    }

    // endregion

    // region sessions

    public String issueToken(JsonObject account) {
        String token = randomHex(16);
        tokens.put(token, account.getString("Id"));
        return token;
    }

    /** The account a token was issued to, or null for an unknown token. */
    public JsonObject accountForToken(String token) {
        return token == null ? null : find("Accounts", tokens.get(token));
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // endregion

    // region dates

    public ZoneId zone(JsonObject conference) {
        return ZoneId.of(conference.getString("TimeZone"));
    }

    /** The conference's days: today (in its zone, at load time) plus each of its DayOffsets. */
    public List<LocalDate> days(JsonObject conference) {
        LocalDate today = loadedAt.atZone(zone(conference)).toLocalDate();
        List<LocalDate> days = new ArrayList<>();
        for (Object offset : conference.getArray("DayOffsets")) {
            days.add(today.plusDays(((Number) offset).longValue()));
        }
        return days;
    }

    /**
     * A moment of the conference: "HH:mm" on the day today + dayOffset in the conference's zone,
     * or "now+M" / "now-M" minutes from load time (for a session that is taking place).
     */
    public ZonedDateTime time(JsonObject conference, long dayOffset, String spec) {
        ZoneId zone = zone(conference);
        if (spec.startsWith("now")) {
            long minutes = spec.length() > 3 ? Long.parseLong(spec.substring(3).replace("+", "")) : 0;
            return loadedAt.plus(minutes, ChronoUnit.MINUTES).atZone(zone);
        }
        LocalDate today = loadedAt.atZone(zone).toLocalDate();
        return ZonedDateTime.of(today.plusDays(dayOffset), LocalTime.parse(spec), zone);
    }

    /** The app reads most dates as UTC ("StartTime", "LastDate", ...). */
    public static String utc(ZonedDateTime time) {
        return time.withZoneSameInstant(ZoneOffset.UTC).format(SERVER_ISO);
    }

    /** Conference days are read in the conference's own zone. */
    public static String local(ZonedDateTime time) {
        return time.format(SERVER_ISO);
    }

    // endregion
}
