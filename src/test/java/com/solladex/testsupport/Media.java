/*
 * Makes short test clips with the machine's ffmpeg and reads their properties with ffprobe; both
 * tools must be on the PATH. Both paths go through run, which starts the process, collects its
 * combined output and fails with AssertionError on a non-zero exit. duration and has are thin
 * readers over probe.
 */
package com.solladex.testsupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Short test clips made with the machine's ffmpeg, and their real properties read with ffprobe. */
public final class Media {

    private Media() {
    }

    /** A clip of the given length and size: a test pattern, with a sine tone when audio is set. */
    public static File clip(File dir, String name, double seconds, int width, int height, boolean audio) {
        // The result is not checked; if the directory cannot be made, ffmpeg fails instead and run
        // reports it.
        dir.mkdirs();
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds));
        if (audio) {
            // A second lavfi input, a 440 Hz tone of the same length, encoded as AAC.
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        // "-shortest" ends the file with the shorter input, so video and audio stop together.
        cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-shortest", out.getAbsolutePath()));
        run(cmd);
        return out;
    }

    /** ffprobe's value for one entry, e.g. ("format=duration", null) or ("stream=width", "v:0"). */
    public static String probe(File file, String entry, String stream) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (stream != null) {
            cmd.addAll(Arrays.asList("-select_streams", stream));
        }
        // "nw=1:nk=1" drops the section wrapper and the key, so the output is only the value, e.g.
        // a plain number for format=duration.
        cmd.addAll(Arrays.asList("-show_entries", entry, "-of", "default=nw=1:nk=1", file.getAbsolutePath()));
        return run(cmd).trim();
    }

    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration", null));
    }

    public static boolean has(File file, String stream) {
        // ffprobe prints nothing for a selector such as "a" when the file has no such stream, so
        // an empty result means the stream is absent.
        return !probe(file, "stream=index", stream).isEmpty();
    }

    public static String run(List<String> cmd) {
        try {
            // Error output is merged into the same stream, so ffmpeg's messages end up in the
            // failure text.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                // Reads until end of stream; the output is drained before waitFor so the process
                // cannot block on a full pipe.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (p.waitFor() != 0) {
                throw new AssertionError(cmd + " failed: " + out);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Only Exceptions are wrapped here; the AssertionError from the exit-code check is an
            // Error and passes through unchanged.
            throw new AssertionError(e);
        }
    }
}
