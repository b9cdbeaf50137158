// Stands in for the app's own server: its picture repair (watermark removal).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Fills each given rectangle from the pixels around it: every pixel blends the border column to
 * its left and right and the border row above and below, weighted by closeness.
 */
class PicFixer {

    static byte[] fix(String base64, String fixInfo) throws BackendServer.Refused {
        BufferedImage img;
        JsonElement rects;
        try {
            // PhotoRepairPage URL-encodes the Base64 once more before the form does; Base64 has no '%'.
            if (base64.indexOf('%') >= 0) base64 = URLDecoder.decode(base64, "UTF-8");
            BufferedImage read = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (read == null) throw new BackendServer.Refused(400, "图片无法识别");
            img = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
            img.getGraphics().drawImage(read, 0, 0, null);
            rects = BackendServer.GSON.fromJson(fixInfo, JsonElement.class);
        } catch (IOException | RuntimeException e) {
            throw new BackendServer.Refused(400, "图片或区域不正确");
        }
        if (!rects.isJsonArray() || rects.getAsJsonArray().size() == 0) throw new BackendServer.Refused(400, "没有要修复的区域");
        for (JsonElement e : rects.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            int x0 = Math.max(0, r.get("x").getAsInt()), y0 = Math.max(0, r.get("y").getAsInt());
            int x1 = Math.min(img.getWidth(), r.get("x").getAsInt() + r.get("width").getAsInt());
            int y1 = Math.min(img.getHeight(), r.get("y").getAsInt() + r.get("height").getAsInt());
            if (x0 < x1 && y0 < y1) fill(img, x0, y0, x1, y1);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills [x0,x1) x [y0,y1); sides at the picture's edge are left out of the blend. */
    private static void fill(BufferedImage img, int x0, int y0, int x1, int y1) {
        int w = img.getWidth(), h = img.getHeight();
        int[] out = new int[(x1 - x0) * (y1 - y0)];
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                double[] sum = new double[4];
                add(sum, img, x0 - 1, y, x - x0 + 1, w, h);
                add(sum, img, x1, y, x1 - x, w, h);
                add(sum, img, x, y0 - 1, y - y0 + 1, w, h);
                add(sum, img, x, y1, y1 - y, w, h);
                out[(y - y0) * (x1 - x0) + x - x0] = sum[3] == 0 ? 0x808080
                        : (int) (sum[0] / sum[3]) << 16 | (int) (sum[1] / sum[3]) << 8 | (int) (sum[2] / sum[3]);
            }
        }
        img.setRGB(x0, y0, x1 - x0, y1 - y0, out, 0, x1 - x0);
    }

    private static void add(double[] sum, BufferedImage img, int x, int y, int distance, int w, int h) {
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int rgb = img.getRGB(x, y);
        double weight = 1.0 / distance;
        sum[0] += (rgb >> 16 & 0xff) * weight;
        sum[1] += (rgb >> 8 & 0xff) * weight;
        sum[2] += (rgb & 0xff) * weight;
        sum[3] += weight;
    }

    static byte[] solidPng(int w, int h, String colour) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
