// Replacement of the conference backend for tests and the start command.
// MapHandlers: map.list (the venue maps of "Maps", each with its picture and markers) and the
// pictures themselves, PNGs drawn here and served at /files/maps/<map id>.png.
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

import javax.imageio.ImageIO;

final class MapHandlers {

    private MapHandlers() {
    }

    static void register(BackendServer server) {
        server.on("map.list", MapHandlers::list);
        server.onFile("/files/maps", request -> {
            byte[] png = picture(request.store(), request.path().substring("/files/maps/".length()));
            return png == null ? null : new FileHandler.File("image/png", png);
        });
    }

    /** The maps of the user's conference as services/entities/Map reads them. */
    static JsonObject list(Request request) throws ApiException {
        Store store = request.store();
        JsonArray results = new JsonArray();
        for (JsonObject map : store.where("Maps", "ConferenceId", request.conference().getString("Id"))) {
            String source = "/files/maps/" + map.getString("Id") + ".png";
            JsonObject media = new JsonObject()
                    .with("Id", map.getString("Id"))
                    .with("Type", "image")
                    .with("IsPending", false)
                    .with("Original", map.getString("Id") + ".png")
                    .with("Source", source)
                    .with("Thumbnail", source)
                    .with("Width", map.getLong("Width", 0))
                    .with("Height", map.getLong("Height", 0));
            JsonArray markers = new JsonArray();
            for (JsonObject marker : map.getArray("Markers").objects()) {
                JsonObject copy = new JsonObject()
                        .with("X", marker.get("X"))
                        .with("Y", marker.get("Y"))
                        .with("Label", marker.getString("Label"))
                        .with("Color", marker.getString("Color"));
                JsonObject entity = entity(store, marker);
                if (entity != null) {
                    copy.put("Entity", entity);
                }
                markers.add(copy);
            }
            // The app reads Markers as a string that holds a JSON array.
            results.add(new JsonObject()
                    .with("Id", map.getString("Id"))
                    .with("Name", map.getString("Name"))
                    .with("Media", media)
                    .with("Markers", Json.write(markers)));
        }
        return new JsonObject().with("results", results);
    }

    /** The company or room a marker points at, as a search item (EntityName "companies" or "rooms"). */
    private static JsonObject entity(Store store, JsonObject marker) {
        boolean company = "company".equals(marker.getString("EntityType"));
        JsonObject record = store.find(company ? "Companies" : "Rooms", marker.getString("EntityId"));
        if (record == null) {
            return null;
        }
        return new JsonObject()
                .with("Id", record.getString("Id"))
                .with("Title", record.getString("Name"))
                .with("Subtitle", company ? record.optString("Booth") : record.optString("Location"))
                .with("EntityName", company ? "companies" : "rooms");
    }

    /** A plain floor plan: the map's name and a box with its label at each marker. */
    static byte[] picture(Store store, String name) {
        JsonObject map = store.find("Maps", name.replaceFirst("\\.png$", ""));
        if (map == null) {
            return null;
        }
        int width = map.getInt("Width", 800);
        int height = map.getInt("Height", 500);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF5F5F5));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x9E9E9E));
        g.setStroke(new BasicStroke(6));
        g.drawRect(10, 10, width - 20, height - 20);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.setColor(new Color(0x424242));
        g.drawString(map.optString("Name"), 30, height - 30);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        for (JsonObject marker : map.getArray("Markers").objects()) {
            int x = marker.getInt("X", 0);
            int y = marker.getInt("Y", 0);
            g.setColor(new Color(0xE0E0E0));
            g.fillRect(x - 60, y - 40, 120, 80);
            g.setColor(new Color(0x616161));
            g.setStroke(new BasicStroke(2));
            g.drawRect(x - 60, y - 40, 120, 80);
            g.drawString(marker.optString("Label"), x - 50, y - 20);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
