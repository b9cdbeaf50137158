/*
 * Has no options layout and no input check of its own, so a logged-in commit tap goes straight to
 * CmdUtil.compressVideo's command for the bundle's path.
 */
package com.solladex.app.frame;

import android.app.Activity;

import com.solladex.app.HiVideoToolPage;
import com.solladex.app.util.CmdUtil;

/**
 * 视频压缩: one tap compresses the video.
 */
public class VideoCompressPage extends HiVideoToolPage {

    public VideoCompressPage(Activity activity) {
        super(activity, "视频压缩");
    }

    @Override
    protected String[] getCommand(String out) {
        return CmdUtil.compressVideo(path, out);
    }
}
