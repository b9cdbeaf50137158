/*
 * chooseAudio shows the .mp3 files that FileUtils.getMP3File finds in the camera folder in a
 * dialog, stores the chosen file's full path, and puts its name on the choose_audio control.
 * getCommand refuses with a toast until a file is chosen. After that it hands the video path, that
 * audio path and the output path to CmdUtil.complexVideo.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solladex.app.HiVideoToolPage;
import com.solladex.app.R;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.util.FileUtils;

import java.io.File;

/**
 * 音视频合成: the video gets the sound of one of the user's audio works (the .mp3 files that
 * 视频转音频 writes to the camera folder).
 */
public class VideoComplexPage extends HiVideoToolPage {

    @Bind(R.id.choose_audio)
    TextView mChooseAudio;

    String audioPath;

    public VideoComplexPage(Activity activity) {
        super(activity, "音视频合成");
    }

    @Override
    protected int getOptionsLayout() {
        return R.layout.frame_video_complex;
    }

    @OnClick(R.id.choose_audio)
    public void chooseAudio() {
        final File[] works = FileUtils.getMP3File(FileUtils.getCameraDirectory());
        // With no files the dialog does not open, and any earlier choice stays.
        if (works.length == 0) {
            Util.showToastTip("还没有音频作品，请先用“视频转音频”提取音频");
            return;
        }
        // names[i] matches works[i], so the dialog's which index maps straight back to the file; a
        // later pick replaces audioPath.
        String[] names = new String[works.length];
        for (int i = 0; i < works.length; i++) {
            names[i] = works[i].getName();
        }
        new AlertDialog.Builder(mActivity).setTitle("选择音频").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                audioPath = works[which].getAbsolutePath();
                mChooseAudio.setText(works[which].getName());
            }
        }).show();
    }

    @Override
    protected String[] getCommand(String out) {
        if (audioPath == null) {
            Util.showToastTip("请先选择音频");
            return null;
        }
        return CmdUtil.complexVideo(path, audioPath, out);
    }
}
