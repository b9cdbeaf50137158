package com.solladex.app.util;

import android.graphics.Rect;

/**
 * FFmpeg command lines for the video and photo tools; each starts with "ffmpeg".
 */
public class CmdUtil {

    public static String[] compressVideo(String path, String out) {
        return cmd("-i", path, "-c:v", "libx264", "-preset", "veryfast", "-crf", "28", "-c:a", "aac", "-b:a", "64k", out);
    }

    /** listFile: the concat demuxer's list, one "file '<path>'" line per clip; clips of other sizes are scaled to the first. */
    public static String[] concatPathVideo(String listFile, String out) {
        return cmd("-f", "concat", "-safe", "0", "-i", listFile, "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac", out);
    }

    public static String[] videoDelogo(String path, String out, Rect rect, float ratioW, float ratioH) {
        return cmd("-i", path, "-vf", delogo(rect, ratioW, ratioH), "-c:a", "copy", out);
    }

    public static String[] photoDelogo(String path, String out, Rect rect, float ratioW, float ratioH) {
        return cmd("-i", path, "-vf", delogo(rect, ratioW, ratioH), out);
    }

    /** Crops to the rectangle, in view pixels scaled by ratioW/ratioH; width and height made even for the encoder. */
    public static String[] cutSizeVideo(String path, String out, Rect rect, float ratioW, float ratioH) {
        int x = (int) (rect.left / ratioW);
        int y = (int) (rect.top / ratioH);
        int w = ((int) (rect.right / ratioW) - x) & ~1;
        int h = ((int) (rect.bottom / ratioH) - y) & ~1;
        return cmd("-i", path, "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y, "-c:a", "copy", out);
    }

    /** The container and its default codecs follow the output's extension. */
    public static String[] changeFormat(String path, String out) {
        return cmd("-i", path, "-ar", "44100", out);
    }

    /** 180°. */
    public static String[] transposeVideo(String path, String out) {
        return cmd("-i", path, "-vf", "hflip,vflip", "-c:a", "copy", out);
    }

    /** type 1: 90° clockwise, 2: 90° counter-clockwise. */
    public static String[] transposeVideo(String path, int type, String out) {
        return cmd("-i", path, "-vf", "transpose=" + type, "-c:a", "copy", out);
    }

    public static String[] transposeVflipVideo(String path, String out) {
        return cmd("-i", path, "-vf", "vflip", "-c:a", "copy", out);
    }

    public static String[] transposeHflipVideo(String path, String out) {
        return cmd("-i", path, "-vf", "hflip", "-c:a", "copy", out);
    }

    public static String[] getMp3(String path, String out) {
        return cmd("-i", path, "-vn", "-c:a", "libmp3lame", "-q:a", "2", out);
    }

    /** The video without its sound. */
    public static String[] getMp4(String path, String out) {
        return cmd("-i", path, "-an", "-c:v", "copy", out);
    }

    /** delogo needs a pixel of picture on every side of the area, so it is kept one pixel inside the frame. */
    private static String delogo(Rect rect, float ratioW, float ratioH) {
        int x = Math.max(1, (int) (rect.left / ratioW));
        int y = Math.max(1, (int) (rect.top / ratioH));
        int w = (int) (rect.right / ratioW) - 1 - x;
        int h = (int) (rect.bottom / ratioH) - 1 - y;
        return "delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h;
    }

    private static String[] cmd(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        return command;
    }

    // [new-video] trim, speed, add logo, new sound track

    /** The part from start to end, in seconds. */
    public static String[] trimVideo(String path, float start, float end, String out) {
        return cmd("-ss", String.format(java.util.Locale.US, "%.3f", start), "-i", path,
                "-t", String.format(java.util.Locale.US, "%.3f", end - start), out);
    }

    /** Picture and sound both play speed times as fast (atempo takes 0.5 to 2). */
    public static String[] speedVideo(String path, float speed, String out) {
        return cmd("-i", path, "-filter:v", "setpts=PTS/" + speed, "-filter:a", "atempo=" + speed, out);
    }

    /** The picture scaled into the rectangle (view pixels over ratioW/ratioH) and laid over the video there. */
    public static String[] addLogoVideo(String path, String logo, String out, Rect rect, float ratioW, float ratioH) {
        String size = (int) (rect.width() / ratioW) + ":" + (int) (rect.height() / ratioH);
        String place = (int) (rect.left / ratioW) + ":" + (int) (rect.top / ratioH);
        return cmd("-i", path, "-i", logo, "-filter_complex", "[1:v]scale=" + size + "[logo];[0:v][logo]overlay=" + place + "[v]",
                "-map", "[v]", "-map", "0:a?", "-c:a", "copy", out);
    }

    /** The video's picture with the audio file's sound, as long as the shorter of the two (+shortest: with
     * -shortest alone the encoder's buffered frames run on past the sound). */
    public static String[] complexVideo(String path, String audio, String out) {
        return cmd("-i", path, "-i", audio, "-map", "0:v:0", "-map", "1:a:0", "-c:a", "aac",
                "-shortest", "-fflags", "+shortest", "-max_interleave_delta", "100M", out);
    }
}
