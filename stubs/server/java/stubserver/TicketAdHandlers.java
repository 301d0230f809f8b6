// Replacement of the conference backend for tests and the start command.
// TicketAdHandlers: prize tickets and their wheels of fortune (ticket.list, wheeloffortune.*), the
// ads shown in the app (mobilead.*, their images under /AdFiles) and the next-event advert
// (nextevent.use), seeded in tickets_ads.json. Tickets are stored with DayOffset/Time (see
// Store.time), a used one with ExchangeDate and, when it won, VictoryId; a wheel lists its prizes
// as {PrizeId, Stock}, and a prize is available while its stock lasts.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;

final class TicketAdHandlers {

    private static final Random RANDOM = new SecureRandom();

    private TicketAdHandlers() {
    }

    static void register(BackendServer server) {
        server.on("ticket.list", TicketAdHandlers::listTickets);
        server.on("wheeloffortune.getrandom", TicketAdHandlers::randomWheel);
        server.on("wheeloffortune.spin", TicketAdHandlers::spin);
        server.on("mobilead.getnext", TicketAdHandlers::nextAd);
        server.on("mobilead.viewed", request -> countAd(request, "Views"));
        server.on("mobilead.click", request -> countAd(request, "Clicks"));
        server.onFile("/AdFiles", TicketAdHandlers::adImage);
        server.on("nextevent.use", TicketAdHandlers::useForNextEvent);
    }

    // region tickets and wheels

    /** The caller's tickets, newest first. */
    static JsonObject listTickets(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject conference = request.conference();
        List<JsonObject> tickets = new ArrayList<>(store.where("Tickets", "AccountId", account.getString("Id")));
        tickets.sort(Comparator.comparing((JsonObject ticket) -> created(store, conference, ticket)).reversed());
        JsonArray results = new JsonArray();
        for (JsonObject ticket : tickets) {
            results.add(ticket(store, conference, ticket, account));
        }
        return new JsonObject().with("results", results);
    }

    /** Parameter ticketid (an unused ticket of the caller): one of the wheels of the ticket's giver. */
    static JsonObject randomWheel(Request request) throws ApiException {
        Store store = request.store();
        JsonObject ticket = unusedTicket(request);
        List<JsonObject> wheels = new ArrayList<>();
        for (JsonObject wheel : store.where("Wheels", "ConferenceId", request.conference().getString("Id"))) {
            if (Objects.equals(wheel.getString("CompanyId"), ticket.getString("CompanyId"))) {
                wheels.add(wheel);
            }
        }
        if (wheels.isEmpty()) {
            throw new ApiException("wheelnotfound", "There is no wheel for this ticket yet.");
        }
        JsonArray results = new JsonArray();
        results.add(wheel(store, wheels.get(RANDOM.nextInt(wheels.size())), request.account()));
        return new JsonObject().with("results", results);
    }

    /**
     * Parameters id (the wheel) and ticketid: uses the ticket and draws one of the wheel's cells;
     * each available prize holds one cell, the others win nothing. Results hold the prize won, or
     * nothing.
     */
    static JsonObject spin(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject ticket = unusedTicket(request);
        JsonObject wheel = store.find("Wheels", request.param("id"));
        if (wheel == null || !Objects.equals(wheel.getString("CompanyId"), ticket.getString("CompanyId"))) {
            throw new ApiException("wheelnotfound", "This wheel does not exist.");
        }
        List<JsonObject> available = new ArrayList<>();
        for (JsonObject stock : wheel.getArray("Prizes").objects()) {
            if (stock.getLong("Stock", 0) > 0) {
                available.add(stock);
            }
        }
        int cell = RANDOM.nextInt(Math.max(wheel.getInt("Cells", 1), available.size()));
        String now = Store.utc(ZonedDateTime.now());
        ticket.put("ExchangeDate", now);
        JsonArray results = new JsonArray();
        if (cell < available.size()) {
            JsonObject stock = available.get(cell);
            stock.put("Stock", stock.getLong("Stock", 0) - 1);
            JsonObject victory = new JsonObject()
                    .with("Id", store.newId("vi"))
                    .with("AccountId", account.getString("Id"))
                    .with("PrizeId", stock.getString("PrizeId"))
                    .with("WheelId", wheel.getString("Id"))
                    .with("Date", now);
            store.table("Victories").add(victory);
            ticket.put("VictoryId", victory.getString("Id"));
            results.add(prize(store, store.find("Prizes", stock.getString("PrizeId")), account));
        }
        return new JsonObject().with("results", results);
    }

    private static JsonObject unusedTicket(Request request) throws ApiException {
        JsonObject ticket = request.store().find("Tickets", request.param("ticketid"));
        if (ticket == null || !ticket.getString("AccountId").equals(request.account().getString("Id"))) {
            throw new ApiException("ticketnotfound", "This ticket does not exist.");
        }
        if (ticket.getString("ExchangeDate") != null || ticket.getString("ExchangeDay") != null) {
            throw new ApiException("ticketused", "This ticket has already been used.");
        }
        return ticket;
    }

    private static String created(Store store, JsonObject conference, JsonObject ticket) {
        return Store.utc(store.time(conference, ticket.getLong("DayOffset", 0), ticket.getString("Time")));
    }

    /** A ticket as services/entities/Ticket reads it; ExchangeDate is left out while it is unused. */
    private static JsonObject ticket(Store store, JsonObject conference, JsonObject ticket, JsonObject viewer) {
        JsonObject result = new JsonObject()
                .with("Id", ticket.getString("Id"))
                .with("CreationDate", created(store, conference, ticket));
        if (ticket.getString("ExchangeDate") != null) {
            result.put("ExchangeDate", ticket.getString("ExchangeDate"));
        } else if (ticket.getString("ExchangeDay") != null) {
            result.put("ExchangeDate", Store.utc(store.time(conference, ticket.getLong("ExchangeDay", 0),
                    ticket.getString("ExchangeTime"))));
        }
        result.put("User", Entities.user(store, store.find("Accounts", ticket.getString("AccountId")), viewer));
        result.put("Company", company(store, ticket.getString("CompanyId"), viewer));
        JsonObject victory = store.find("Victories", ticket.getString("VictoryId"));
        result.put("Victory", victory == null ? null : victory(store, conference, victory, viewer));
        return result;
    }

    private static JsonObject victory(Store store, JsonObject conference, JsonObject victory, JsonObject viewer) {
        JsonObject wheel = store.find("Wheels", victory.getString("WheelId"));
        String date = victory.getString("Date") != null ? victory.getString("Date")
                : Store.utc(store.time(conference, victory.getLong("DayOffset", 0), victory.getString("Time")));
        return new JsonObject()
                .with("Id", victory.getString("Id"))
                .with("Date", date)
                .with("Prize", prize(store, store.find("Prizes", victory.getString("PrizeId")), viewer))
                .with("User", Entities.user(store, store.find("Accounts", victory.getString("AccountId")), viewer))
                .with("Game", new JsonObject()
                        .with("Id", wheel.getString("Id"))
                        .with("GameType", "WheelOfFortune")
                        .with("GameTitle", wheel.getString("Name"))
                        .with("GameHost", company(store, wheel.getString("CompanyId"), viewer)));
    }

    private static JsonObject wheel(Store store, JsonObject wheel, JsonObject viewer) {
        JsonArray prizes = new JsonArray();
        for (JsonObject stock : wheel.getArray("Prizes").objects()) {
            prizes.add(new JsonObject()
                    .with("Prize", prize(store, store.find("Prizes", stock.getString("PrizeId")), viewer))
                    .with("Available", stock.getLong("Stock", 0) > 0));
        }
        return new JsonObject()
                .with("Id", wheel.getString("Id"))
                .with("Name", wheel.getString("Name"))
                .with("Cells", wheel.getInt("Cells", 1))
                .with("Description", wheel.getString("Description"))
                .with("Company", company(store, wheel.getString("CompanyId"), viewer))
                .with("Prizes", prizes);
    }

    private static JsonObject prize(Store store, JsonObject prize, JsonObject viewer) {
        return new JsonObject()
                .with("Id", prize.getString("Id"))
                .with("Title", prize.getString("Title"))
                .with("Description", prize.getString("Description"))
                .with("Company", company(store, prize.getString("CompanyId"), viewer));
    }

    private static JsonObject company(Store store, String id, JsonObject viewer) {
        JsonObject company = store.find("Companies", id);
        return company == null ? null : Entities.company(store, company, viewer, false);
    }

    // endregion

    // region ads

    /**
     * Parameter type (Banner, Popup or ExhibitHall): the conference's ad of that type served the
     * fewest times, so the ads take turns; no ad of that type is a failure.
     */
    static JsonObject nextAd(Request request) throws ApiException {
        Store store = request.store();
        JsonObject next = null;
        for (JsonObject ad : store.where("MobileAds", "ConferenceId", request.conference().getString("Id"))) {
            if (ad.getString("Type").equals(request.param("type"))
                    && (next == null || ad.getLong("Served", 0) < next.getLong("Served", 0))) {
                next = ad;
            }
        }
        if (next == null) {
            throw new ApiException("adnotfound", "There is no ad to show.");
        }
        next.put("Served", next.getLong("Served", 0) + 1);
        JsonArray results = new JsonArray();
        results.add(ad(store, next, request.account()));
        return new JsonObject().with("results", results);
    }

    /** An ad as the app reads it: its image under /AdFiles, its company, link and colour. */
    static JsonObject ad(Store store, JsonObject ad, JsonObject viewer) {
        JsonObject company = store.find("Companies", ad.getString("CompanyId"));
        JsonObject media = new JsonObject()
                .with("Id", ad.getString("Id"))
                .with("Type", "image")
                .with("IsPending", false)
                .with("Source", "/AdFiles/" + ad.getString("Id") + ".png")
                .with("Width", ad.getInt("Width", 0))
                .with("Height", ad.getInt("Height", 0));
        return new JsonObject()
                .with("Id", ad.getString("Id"))
                .with("Media", media)
                .with("Company", Entities.company(store, company, viewer, false))
                .with("Link", ad.getString("Link"))
                .with("BackgroundColor", ad.getString("BackgroundColor"));
    }

    /** Body id: counts a view or a click of the ad. */
    static JsonObject countAd(Request request, String counter) throws ApiException {
        request.account();
        JsonObject ad = request.store().find("MobileAds", request.body().getString("id"));
        if (ad == null) {
            throw new ApiException("adnotfound", "This ad does not exist.");
        }
        ad.put(counter, ad.getLong(counter, 0) + 1);
        return new JsonObject();
    }

    /** /AdFiles/<ad id>.png: the ad's image, a plain block of its size and colour. */
    static FileHandler.File adImage(Request request) {
        String name = request.path().substring(request.path().lastIndexOf('/') + 1);
        JsonObject ad = name.endsWith(".png") ? request.store().find("MobileAds", name.substring(0, name.length() - 4)) : null;
        if (ad == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(ad.getInt("Width", 100), ad.getInt("Height", 100), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(ad.getString("BackgroundColor")));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new FileHandler.File("image/png", png.toByteArray());
    }

    /** Records the caller's wish to advertise at the next event; the organizer answers by email. */
    static JsonObject useForNextEvent(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        String message;
        if (store.where("NextEventRequests", "AccountId", account.getString("Id")).isEmpty()) {
            store.table("NextEventRequests").add(new JsonObject()
                    .with("Id", store.newId("ner"))
                    .with("AccountId", account.getString("Id"))
                    .with("ConferenceId", account.getString("ConferenceId"))
                    .with("Date", Store.utc(ZonedDateTime.now())));
            message = "Thank you! The organizer will write to " + account.getString("Email") + " about the next event.";
        } else {
            message = "We already have your request; the organizer will write to " + account.getString("Email") + ".";
        }
        JsonArray results = new JsonArray();
        results.add(new JsonObject().with("Message", message));
        return new JsonObject().with("results", results);
    }

    // endregion
}
