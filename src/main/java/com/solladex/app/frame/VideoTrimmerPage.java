/*
 * Trim tool page. getCommand reads start and end seconds from two text fields and checks them
 * against the loaded video's length. It then returns an FFmpeg trim command, or shows a toast and
 * returns null.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.widget.EditText;

import butterknife.Bind;

import com.solladex.app.HiVideoToolPage;
import com.solladex.app.R;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;

/**
 * 视频剪辑: cuts the clip between the start and end seconds the user types.
 */
public class VideoTrimmerPage extends HiVideoToolPage {

    @Bind(R.id.start_time)
    EditText mStartTime;
    @Bind(R.id.end_time)
    EditText mEndTime;

    public VideoTrimmerPage(Activity activity) {
        super(activity, "视频剪辑");
    }

    @Override
    protected int getOptionsLayout() {
        return R.layout.frame_video_trimmer;
    }

    @Override
    protected String[] getCommand(String out) {
        float start = seconds(mStartTime), end = seconds(mEndTime);
        // Milliseconds to seconds: 12500 gives 12.5. With that length, start 2 and end 5 pass,
        // while end 13 or start 5 with end 5 fail.
        float duration = mVideoView.getDuration() / 1000f;
        // An unreadable number is NaN, which fails every comparison.
        if (!(start >= 0 && end > start && end <= duration)) {
            Util.showToastTip("请输入0到" + duration + "秒之间的时间，结束要晚于开始");
            return null;
        }
        return CmdUtil.trimVideo(path, start, end, out);
    }

    /**
     * Blank or non-numeric text gives NaN instead of throwing, so getCommand rejects it with the
     * toast.
     */
    private static float seconds(EditText text) {
        try {
            return Float.parseFloat(text.getText().toString());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
