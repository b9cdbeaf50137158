// Stand-in for RxFFmpeg: runs the machine's ffmpeg with the command's arguments on a background thread.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final int ERROR_LINES = 4;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Emits {percent 0..100, output time in microseconds} while ffmpeg runs, then completes on exit
     * code 0 or fails with ffmpeg's last output lines; all delivered on the main thread. Cancelling
     * the subscription kills ffmpeg.
     */
    public Flowable<long[]> runCommandRxJava(final String[] command) {
        return Flowable.<long[]>create(emitter -> {
            try {
                run(command, emitter);
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void run(String[] command, FlowableEmitter<long[]> emitter) throws IOException, InterruptedException {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && "ffmpeg".equals(args.get(0))) {
            args.remove(0);
        }
        args.add(0, "-nostdin");
        args.add(0, "-hide_banner");
        if (!args.contains("-y")) {
            args.add(0, "-y");
        }
        args.add(0, "ffmpeg");
        final Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        emitter.setCancellable(process::destroy);
        ArrayDeque<String> last = new ArrayDeque<>();
        long durationUs = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = DURATION.matcher(line);
                if (m.find()) {
                    durationUs = Math.max(durationUs, micros(m));
                }
                m = TIME.matcher(line);
                if (m.find()) {
                    long timeUs = micros(m);
                    long percent = durationUs > 0 ? Math.min(100, timeUs * 100 / durationUs) : 0;
                    emitter.onNext(new long[]{percent, timeUs});
                }
                if (!line.trim().isEmpty()) {
                    last.addLast(line.trim());
                    if (last.size() > ERROR_LINES) {
                        last.removeFirst();
                    }
                }
            }
        }
        int exit = process.waitFor();
        if (exit == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new Exception(String.join("\n", last)));
        }
    }

    private static long micros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }
}
