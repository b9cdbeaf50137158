// Stands in for the app's own server: its link parser for shared video links.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The first http(s) link of a shared text, fetched: a video answer is the video itself, otherwise
 * the first .mp4 link on the page.
 */
class VideoLinks {

    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>，。]+");
    private static final Pattern MP4 = Pattern.compile("[^\\s\"'<>()=]+\\.mp4(\\?[^\\s\"'<>]*)?");

    static String find(String text) throws BackendServer.Refused {
        Matcher link = LINK.matcher(text);
        if (!link.find()) throw new BackendServer.Refused(400, "没有找到链接");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(link.group()).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10)");
            try (InputStream in = c.getInputStream()) {
                String type = String.valueOf(c.getContentType());
                if (type.startsWith("video/")) return c.getURL().toString();
                byte[] page = BackendServer.readAll(in);
                Matcher mp4 = MP4.matcher(new String(Arrays.copyOf(page, Math.min(page.length, 4 << 20)), StandardCharsets.UTF_8));
                if (mp4.find()) return new URL(c.getURL(), mp4.group()).toString();
            }
        } catch (IOException e) {
            throw new BackendServer.Refused(400, "链接打不开：" + e.getMessage());
        }
        throw new BackendServer.Refused(400, "链接里没有视频");
    }
}
