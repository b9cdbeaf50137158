/*
 * Speed-change tool page. The base page supplies the video path and the output name. getCommand
 * turns the checked radio button's tag into an FFmpeg speed command, or shows a toast and returns
 * null when no button is checked.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.solladex.app.HiVideoToolPage;
import com.solladex.app.R;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;

/**
 * 视频变速: picture and sound play at the chosen speed, the speed being each button's tag.
 */
public class VideoSpeedPage extends HiVideoToolPage {

    /**
     * Butter Knife fills this field from the options layout, so it must not be private.
     */
    @Bind(R.id.speed_group)
    RadioGroup mSpeedGroup;

    public VideoSpeedPage(Activity activity) {
        super(activity, "视频变速");
    }

    @Override
    protected int getOptionsLayout() {
        return R.layout.frame_video_speed;
    }

    @Override
    protected String[] getCommand(String out) {
        int checked = mSpeedGroup.getCheckedRadioButtonId();
        if (checked == View.NO_ID) {
            Util.showToastTip("请选择速度");
            return null;
        }
        // The checked button's tag must be a string holding a float. For example, "2.0" makes
        // CmdUtil play both picture and sound twice as fast. A tag that is not a number throws
        // NumberFormatException.
        return CmdUtil.speedVideo(path, Float.parseFloat((String) mSpeedGroup.findViewById(checked).getTag()), out);
    }
}
