/*
 * Checks the typed text, builds a plain-text send intent whose subject is the app name followed by
 * "意见反馈", and opens the system chooser with it.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solladex.app.R;
import com.solladex.app.util.Util;
import com.solladex.ui.base.HiToolbarFrame;

/**
 * Feedback: the text is handed to the system's send chooser, then the screen closes.
 */
public class FeedBackFrame extends HiToolbarFrame {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_feedback);
        final EditText content = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so whitespace-only input counts as empty
                // and stops at the toast.
                String text = content.getText().toString().trim();
                if (text.isEmpty()) {
                    Util.showToastTip("请输入反馈内容");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, "发送反馈"));
                // finish runs right after the chooser starts, not after a send, so backing out of
                // the chooser still closes this screen and the typed text is lost.
                finish();
            }
        });
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "意见反馈";
    }
}
