package tv.example.m3uparser;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsyncParserTest {

    @Test
    public void keepsUriLinesAndResolutionHeights() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhigh.m3u8\n").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AsyncParser parser = new AsyncParser();
            parser.onPreExecute();
            ArrayList<String> lines = parser.doInBackground(
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/index.m3u8"));
            assertEquals(Arrays.asList("360", "low.m3u8", "720", "high.m3u8"), lines);
        } finally {
            server.stop(0);
        }
    }
}
