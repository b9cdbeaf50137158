package com.solladex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solladex.base.entity.ISingleable;
import com.solladex.ui.base.HiBaseFrame;
import com.solladex.ui.base.HiLoadablePage;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide handler on the main looper: each message goes to every live page's onHandlePageMessage
 * and every live frame's onHandleFrameMessage.
 */
public class GlobalHandler extends Handler implements ISingleable {

    private final List<HiLoadablePage> pages = new ArrayList<>();
    private final List<HiBaseFrame> frames = new ArrayList<>();

    public GlobalHandler() {
        super(Looper.getMainLooper());
    }

    public void register(HiLoadablePage page) {
        if (!pages.contains(page)) pages.add(page);
    }

    public void unregister(HiLoadablePage page) {
        pages.remove(page);
    }

    public void register(HiBaseFrame frame) {
        if (!frames.contains(frame)) frames.add(frame);
    }

    public void unregister(HiBaseFrame frame) {
        frames.remove(frame);
    }

    @Override
    public void handleMessage(Message msg) {
        // Copies, because a receiver may finish its screen and unregister while handling.
        for (HiLoadablePage page : new ArrayList<>(pages)) {
            if (isLive(page.getContext())) {
                page.onHandlePageMessage(msg);
            } else {
                pages.remove(page);
            }
        }
        for (HiBaseFrame frame : new ArrayList<>(frames)) {
            if (isLive(frame)) {
                frame.onHandleFrameMessage(msg);
            } else {
                frames.remove(frame);
            }
        }
    }

    /**
     * A finishing activity, or one left from an earlier Application object, gets nothing more.
     */
    private boolean isLive(Context context) {
        if (!(context instanceof Activity)) return true;
        Activity activity = (Activity) context;
        return !activity.isFinishing() && activity.getApplication() == HiApplication.instance;
    }
}
