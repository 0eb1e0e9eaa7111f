// Stand-in for ExoPlayer's HlsPlaylistParser: reads a master playlist's variants (BANDWIDTH, CODECS,
// RESOLUTION and URI) or a media playlist's #EXTINF durations and #EXT-X-ENDLIST.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser {

    private static final Pattern REGEX_BANDWIDTH = Pattern.compile("[^-]BANDWIDTH=(\\d+)\\b");
    private static final Pattern REGEX_CODECS = Pattern.compile("CODECS=\"(.+?)\"");
    private static final Pattern REGEX_RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern REGEX_MEDIA_DURATION = Pattern.compile("#EXTINF:([\\d.]+)\\b");

    /**
     * Takes the playlist as a String, where ExoPlayer's parser reads it from an InputStream.
     */
    public HlsPlaylist parse(Uri uri, String text) throws IOException {
        String[] lines = text.replace("\uFEFF", "").split("\r?\n");
        if (!lines[0].trim().startsWith("#EXTM3U")) {
            // A plain IOException here; for a missing header ExoPlayer's parser throws
            // UnrecognizedInputFormatException, a ParserException.
            throw new IOException("Input does not start with the #EXTM3U header.");
        }
        String baseUri = uri.toString();
        return text.contains("#EXT-X-STREAM-INF") ? parseMaster(baseUri, lines) : parseMedia(baseUri, lines);
    }

    /**
     * Only #EXT-X-STREAM-INF variants are kept; #EXT-X-MEDIA renditions and
     * #EXT-X-I-FRAME-STREAM-INF entries, which ExoPlayer's master playlist also lists, are skipped
     * as comment lines.
     */
    private static HlsMasterPlaylist parseMaster(String baseUri, String[] lines) throws IOException {
        List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        String streamInf = null;
        for (String rawLine : lines) {
            String line = rawLine.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                streamInf = line;
            } else if (streamInf != null && !line.isEmpty() && !line.startsWith("#")) {
                Matcher bandwidth = REGEX_BANDWIDTH.matcher(streamInf);
                if (!bandwidth.find()) {
                    throw new IOException("Couldn't match BANDWIDTH in " + streamInf);
                }
                Matcher codecs = REGEX_CODECS.matcher(streamInf);
                Matcher resolution = REGEX_RESOLUTION.matcher(streamInf);
                boolean hasResolution = resolution.find();
                Format format = new Format(String.valueOf(variants.size()),
                        Integer.parseInt(bandwidth.group(1)),
                        codecs.find() ? codecs.group(1) : null,
                        hasResolution ? Integer.parseInt(resolution.group(1)) : Format.NO_VALUE,
                        hasResolution ? Integer.parseInt(resolution.group(2)) : Format.NO_VALUE);
                variants.add(new HlsMasterPlaylist.Variant(resolve(baseUri, line), format));
                streamInf = null;
            }
        }
        return new HlsMasterPlaylist(baseUri, variants);
    }

    private static HlsMediaPlaylist parseMedia(String baseUri, String[] lines) {
        long durationUs = 0;
        boolean hasEndTag = false;
        for (String rawLine : lines) {
            String line = rawLine.trim();
            Matcher duration = REGEX_MEDIA_DURATION.matcher(line);
            if (duration.find()) {
                durationUs += (long) (Double.parseDouble(duration.group(1)) * 1_000_000);
            } else if (line.equals("#EXT-X-ENDLIST")) {
                hasEndTag = true;
            }
        }
        return new HlsMediaPlaylist(baseUri, durationUs, hasEndTag);
    }

    private static Uri resolve(String baseUri, String reference) throws IOException {
        try {
            return Uri.parse(URI.create(baseUri).resolve(reference).toString());
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad variant URI: " + reference, e);
        }
    }
}
