// Replacement of the conference backend for tests and the start command.
// AttendanceHandlers: the badge (user.getqrbadge, user.printmybadge, bgjob.getstatus and the
// made PDF under /JobResults), the check-in at the venue (attendee.selfcheckin) and the session
// sign-ins by QR code with their attendance logs (swipe.savebyqr, attendancelog.listmine).
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class AttendanceHandlers {

    private AttendanceHandlers() {
    }

    static void register(BackendServer server) {
        server.onFile("user.getqrbadge", AttendanceHandlers::qrBadge);
        server.on("user.printmybadge", AttendanceHandlers::printMyBadge);
        server.on("bgjob.getstatus", AttendanceHandlers::jobStatus);
        server.onFile("/JobResults", AttendanceHandlers::jobResult);
        server.on("attendee.selfcheckin", AttendanceHandlers::selfCheckIn);
        server.on("swipe.savebyqr", AttendanceHandlers::saveByQr);
        server.on("attendancelog.listmine", AttendanceHandlers::listMine);
    }

    // region badge

    /** Parameter token (the session's): a PNG of the QR code that signs the badge's account in. */
    static FileHandler.File qrBadge(Request request) {
        JsonObject account = request.store().accountForToken(request.param("token"));
        if (account == null) {
            return null;
        }
        BitMatrix matrix = qrCode(account.getString("AuthenticationToken"), 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new FileHandler.File("image/png", png.toByteArray());
    }

    /**
     * Body template (optional): starts a badge job. Without a template and with a choice of
     * several, the answer lists them and carries no JobId, so the app asks the user.
     */
    static JsonObject printMyBadge(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        List<JsonObject> templates = store.where("BadgeTemplates", "ConferenceId", account.getString("ConferenceId"));
        String templateId = request.body().getString("template");
        JsonObject template = null;
        if (templateId != null) {
            template = store.find("BadgeTemplates", templateId);
            if (template == null || !templates.contains(template)) {
                throw new ApiException("templatenotfound", "This badge template does not exist.");
            }
        } else if (templates.size() == 1) {
            template = templates.get(0);
        }
        if (template == null) {
            JsonArray choices = new JsonArray();
            for (JsonObject choice : templates) {
                choices.add(new JsonObject().with("Id", choice.getString("Id")).with("Name", choice.getString("Name")));
            }
            return new JsonObject().with("Templates", choices);
        }
        // The badge is made at once, so the job has succeeded by the first status check.
        JsonObject job = new JsonObject()
                .with("Id", store.newId("job"))
                .with("AccountId", account.getString("Id"))
                .with("TemplateId", template.getString("Id"));
        store.table("BgJobs").add(job);
        return new JsonObject().with("JobId", job.getString("Id"));
    }

    /** Parameter jobid: the status of one of the caller's jobs. */
    static JsonObject jobStatus(Request request) throws ApiException {
        JsonObject job = request.store().find("BgJobs", request.param("jobid"));
        if (job == null || !job.getString("AccountId").equals(request.account().getString("Id"))) {
            throw new ApiException("jobnotfound", "This job does not exist.");
        }
        JsonArray results = new JsonArray();
        results.add(new JsonObject().with("Id", job.getString("Id")).with("Succeed", true));
        return new JsonObject().with("results", results);
    }

    /** /JobResults/<job id>.pdf: the badge the job made, one page with the person and its QR code. */
    static FileHandler.File jobResult(Request request) {
        Store store = request.store();
        String name = request.path().substring(request.path().lastIndexOf('/') + 1);
        JsonObject job = name.endsWith(".pdf") ? store.find("BgJobs", name.substring(0, name.length() - 4)) : null;
        if (job == null) {
            return null;
        }
        JsonObject account = store.find("Accounts", job.getString("AccountId"));
        JsonObject conference = store.find("Conferences", account.getString("ConferenceId"));
        JsonObject template = store.find("BadgeTemplates", job.getString("TemplateId"));
        return new FileHandler.File("application/pdf", badgePdf(conference.optString("Title"),
                Entities.fullName(account), account.optString("Title"), template.optString("Name"),
                qrCode(account.getString("AuthenticationToken"), 0)));
    }

    /** Size 0 gives one cell a module (with the quiet zone), for drawing at any scale. */
    private static BitMatrix qrCode(String text, int size) {
        try {
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 4 x 6 inch PDF page: the lines of text at the top, the QR code as black squares below. */
    private static byte[] badgePdf(String conference, String name, String title, String template, BitMatrix qr) {
        StringBuilder content = new StringBuilder("BT\n");
        String[][] lines = {{"14", conference}, {"22", name}, {"12", title}, {"9", template}};
        int y = 400;
        for (String[] line : lines) {
            y -= 30;
            content.append("/F1 ").append(line[0]).append(" Tf 1 0 0 1 24 ").append(y).append(" Tm (")
                    .append(line[1].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj\n");
        }
        content.append("ET\n");
        // The code is drawn 160 units wide, centred under the text.
        double cell = 160.0 / qr.getWidth();
        for (int row = 0; row < qr.getHeight(); row++) {
            for (int col = 0; col < qr.getWidth(); col++) {
                if (qr.get(col, row)) {
                    content.append(String.format(Locale.ROOT, "%.2f %.2f %.2f %.2f re\n",
                            64 + col * cell, 220 - (row + 1) * cell, cell, cell));
                }
            }
        }
        content.append("f\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 288 432] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        // Latin-1 keeps one byte a character, so the offsets above stay right.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // endregion

    // region check-in

    /**
     * Body latitude and longitude (as text): checks the attendee in when the place is within the
     * conference's SelfCheckInData circle ("latitude;longitude;meters").
     */
    static JsonObject selfCheckIn(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject settings = request.conference().getObject("Settings");
        String data = settings == null ? null : settings.getString("SelfCheckInData");
        if (data == null || data.split(";").length != 3) {
            throw new ApiException("checkinnotavailable", "Check-in is not available at this conference.");
        }
        String[] parts = data.split(";");
        JsonObject body = request.body();
        double meters = distance(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                Double.parseDouble(body.getString("latitude")), Double.parseDouble(body.getString("longitude")));
        if (meters > Double.parseDouble(parts[2])) {
            throw new ApiException("notatvenue", "You can only check in at the venue.");
        }
        account.put("CheckedIn", true);
        account.put("CheckInTime", Store.utc(ZonedDateTime.now()));
        return new JsonObject();
    }

    /** Great-circle distance in meters (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // endregion

    // region attendance

    /**
     * Body qr: the code shown at a session's door. The first scan of the day signs the attendee
     * in, the next out, and so on; each is a swipe of that day's log.
     */
    static JsonObject saveByQr(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject code = store.find("SessionCodes", request.body().getString("qr"));
        JsonObject session = code == null ? null : store.find("Sessions", code.getString("SessionId"));
        if (session == null || !session.optString("ConferenceId").equals(account.getString("ConferenceId"))) {
            return new JsonObject().with("IsValidQR", false);
        }
        JsonObject log = null;
        for (JsonObject candidate : store.where("AttendanceLogs", "AccountId", account.getString("Id"))) {
            if (session.getString("Id").equals(candidate.getString("SessionId")) && candidate.getInt("DayOffset", 0) == 0) {
                log = candidate;
            }
        }
        if (log == null) {
            log = new JsonObject()
                    .with("Id", store.newId("al"))
                    .with("AccountId", account.getString("Id"))
                    .with("SessionId", session.getString("Id"))
                    .with("DayOffset", 0)
                    .with("Status", 0)
                    .with("Swipes", new JsonArray());
            store.table("AttendanceLogs").add(log);
        }
        JsonArray swipes = log.getArray("Swipes");
        List<JsonObject> earlier = swipes.objects();
        int type = !earlier.isEmpty() && earlier.get(earlier.size() - 1).getInt("Type", 0) == 0 ? 1 : 0;
        String time = LocalTime.now(store.zone(request.conference())).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        swipes.add(new JsonObject().with("Id", store.newId("sw")).with("Type", type).with("Time", time));
        log.put("Status", type);
        return new JsonObject()
                .with("IsValidQR", true)
                .with("Type", type)
                .with("WorkshopName", session.getString("Name"));
    }

    /** Headers from and count: the caller's logs, the latest day first, each with its swipes. */
    static JsonObject listMine(Request request) throws ApiException {
        Store store = request.store();
        JsonObject conference = request.conference();
        List<JsonObject> logs = store.where("AttendanceLogs", "AccountId", request.account().getString("Id"));
        logs.sort(Comparator.comparingInt((JsonObject log) -> log.getInt("DayOffset", 0)).reversed());
        int from = Integer.parseInt(request.header("from") == null ? "0" : request.header("from"));
        int count = Integer.parseInt(request.header("count") == null ? "0" : request.header("count"));
        int to = count > 0 ? Math.min(logs.size(), from + count) : logs.size();
        JsonArray results = new JsonArray();
        for (JsonObject log : logs.subList(Math.min(from, to), to)) {
            long day = log.getInt("DayOffset", 0);
            JsonObject session = store.find("Sessions", log.getString("SessionId"));
            JsonObject workshop = new JsonObject()
                    .with("Id", session.getString("Id"))
                    .with("Name", session.getString("Name"))
                    .with("StartTime", Store.utc(store.time(conference, session.getInt("DayOffset", 0), session.getString("Start"))))
                    .with("EndTime", Store.utc(store.time(conference, session.getInt("DayOffset", 0), session.getString("End"))));
            JsonArray details = new JsonArray();
            for (JsonObject swipe : log.getArray("Swipes").objects()) {
                details.add(new JsonObject()
                        .with("Id", swipe.getString("Id"))
                        .with("Type", swipe.getInt("Type", 0))
                        .with("Time", Store.utc(store.time(conference, day, swipe.getString("Time")))));
            }
            results.add(new JsonObject()
                    .with("Id", log.getString("Id"))
                    .with("Workshop", workshop)
                    .with("Details", details)
                    .with("Date", Store.utc(store.time(conference, day, "00:00")))
                    .with("Status", log.getInt("Status", 0)));
        }
        return new JsonObject().with("results", results);
    }

    // endregion
}
