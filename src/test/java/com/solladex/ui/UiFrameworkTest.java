/*
 * Tests the base UI classes under HiApplication: delivery of global messages, the permission-check
 * flow, and the item positions reported by the list adapter. TestFrame and TestPage record the
 * what of every message they are handed, in order. showPage builds a page, makes it a frame's
 * content and idles the main looper. Each test builds its own frames, so no state is shared
 * between them except the beans from HiManager.
 */
package com.solladex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiApplication;
import com.solladex.base.HiManager;
import com.solladex.ui.base.HiBaseFrame;
import com.solladex.ui.base.HiLoadablePage;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.ui.custom.recycler.WrapContentLinearLayoutManager;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs under the base HiApplication instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiApplication.class)
public class UiFrameworkTest {

    /**
     * Public and static so that Robolectric can create it by reflection as an activity.
     */
    public static class TestFrame extends HiBaseFrame {
        final List<Integer> got = new ArrayList<>();

        @Override
        public void onHandleFrameMessage(Message msg) {
            got.add(msg.what);
        }
    }

    /**
     * Turns off the page's load task and empty view and shows a bare View, so only message
     * handling is exercised.
     */
    static class TestPage extends HiLoadablePage {
        final List<Integer> got = new ArrayList<>();

        TestPage(Activity activity) {
            super(activity);
        }

        @Override
        public void onHandlePageMessage(Message msg) {
            got.add(msg.what);
        }

        @Override
        protected View createContentView() {
            return new View(getContext());
        }

        @Override
        protected boolean isNeedLoadTask() {
            return false;
        }

        @Override
        protected boolean isShowEmptyView() {
            return false;
        }

        @Override
        protected void loadingTask() {
        }

        @Override
        protected void loadingMoreItemTask() {
        }
    }

    private static TestPage showPage(TestFrame frame) {
        TestPage page = new TestPage(frame);
        // The page's base views are built before it becomes the frame's content; the idle then
        // runs anything posted during setup.
        page.initBaseView();
        frame.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void globalMessagesReachLiveFramesAndPagesOnly() {
        ActivityController<TestFrame> finished = Robolectric.buildActivity(TestFrame.class).setup();
        TestFrame live = Robolectric.buildActivity(TestFrame.class).setup().get();
        TestPage finishedPage = showPage(finished.get());
        TestPage livePage = showPage(live);
        GlobalHandler handler = HiManager.getBean(GlobalHandler.class);

        // The first code is sent while both frames are alive, so all four receivers record it. The
        // second is sent after one frame has finished and been destroyed, so only the live frame
        // and its page record it.
        handler.sendEmptyMessage(5005);
        shadowOf(Looper.getMainLooper()).idle();
        // finish() comes before the lifecycle steps to destroy, as when a frame closes itself.
        finished.get().finish();
        finished.pause().stop().destroy();
        handler.sendEmptyMessage(5043);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(5005), finished.get().got);
        assertEquals(Arrays.asList(5005), finishedPage.got);
        assertEquals(Arrays.asList(5005, 5043), live.got);
        assertEquals(Arrays.asList(5005, 5043), livePage.got);
    }

    @Test
    public void permissionListenerRunsOnlyWhenAllAreGranted() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final int[] runs = {0};
        PermissionActivity.CheckPermListener listener = new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                runs[0]++;
            }
        };
        // An activity has one request open at a time, so each answer goes to a fresh frame.
        TestFrame denied = Robolectric.buildActivity(TestFrame.class).setup().get();
        // The string resource is the message shown when permissions are refused.
        denied.checkPermission(listener, R.string.hi_loading, perms);
        // The shadow state is made to agree with the denied entry in the result below.
        shadowOf(denied.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        denied.onRequestPermissionsResult(shadowOf(denied).getLastRequestedPermission().requestCode, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denial is enough for the listener to stay unrun; the refusal message is shown as a
        // toast instead.
        assertEquals(0, runs[0]);
        assertEquals(denied.getString(R.string.hi_loading), ShadowToast.getTextOfLatestToast());

        TestFrame granted = Robolectric.buildActivity(TestFrame.class).setup().get();
        granted.checkPermission(listener, R.string.hi_loading, perms);
        // Asking alone does not run the listener; it waits for the result.
        assertEquals(0, runs[0]);
        shadowOf(granted.getApplication()).grantPermissions(perms);
        ShadowActivity.PermissionsRequest request = shadowOf(granted).getLastRequestedPermission();
        granted.onRequestPermissionsResult(request.requestCode, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Both permissions granted in the result, so the listener runs exactly once.
        assertEquals(1, runs[0]);

        // Granted now: runs at once, asking nothing.
        granted.checkPermission(listener, R.string.hi_loading, perms);
        assertEquals(2, runs[0]);
        // The same request object is still the last one, which proves no new request was made.
        assertSame(request, shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void itemClickGivesDataPositionBelowHeader() {
        TestFrame frame = Robolectric.buildActivity(TestFrame.class).setup().get();
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        // The header takes adapter position 0, so the data "a", "b", "c" sit at adapter positions
        // 1 to 3.
        adapter.addHeaderView(new TextView(frame));
        final List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the index into the data, not the adapter position, so it can be used
                // on getData() directly.
                clicked.add(adapter.getData().get(position));
            }
        });
        RecyclerView list = new RecyclerView(frame);
        list.setLayoutManager(new WrapContentLinearLayoutManager(frame, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        frame.setContentView(list);
        // An explicit measure and layout make the RecyclerView create its view holders; without
        // them the lookup below would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Adapter position 2 is the second data item, so the listener receives position 1 and
        // records "b".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(Arrays.asList((Object) "b"), clicked);
    }
}
