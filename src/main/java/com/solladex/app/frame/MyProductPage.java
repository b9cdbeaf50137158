/*
 * Lists the MP3 files in the camera directory as a recycler list under a header, and lets the user
 * play, share, delete or rename each one. scanFile is the one refresh path: it clears mList,
 * rebuilds one Product per file and hands the list back to the adapter. It runs on load and after
 * every delete or rename. Tapping a row plays its path, while tapping its "more" view opens a
 * sheet whose three buttons each dismiss the sheet and start the share, delete-confirm or rename
 * step.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.app.data.Product;
import com.solladex.app.util.Util;
import com.solladex.base.util.FileUtils;
import com.solladex.ui.custom.recycler.ARecyclerViewPage;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.List;

public class MyProductPage extends ARecyclerViewPage<Product> {

    public MyProductPage(Activity context) {
        super(context);
    }


    @Override
    protected void loadingTask() {
        // The scan runs synchronously inside this call, so the refresh spinner can be stopped as
        // soon as it returns.
        scanFile();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void initAdapter() {
        // The adapter is built over mList, the same list that scanFile clears and refills.
        baseAdapter = new BaseMp3Adapter(mList);
        baseAdapter.addHeaderView(initHeaderView());
        baseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps hand the file's path to PictureSelector's external audio player.
                Product bean = (Product) adapter.getData().get(position);
                PictureSelector.create(mActivity).externalPictureAudio(bean.getPath());
            }
        });
        baseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Product bean = (Product) adapter.getData().get(position);
                // Only R.id.more is registered as a clickable child in BaseMp3Adapter.convert, so
                // it is the only id this switch has to handle.
                switch (view.getId()) {
                    case R.id.more:
                        showFileDialog(bean);
                        break;
                }
            }
        });

    }

    private void showFileDialog(final Product bean) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_file_view, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        // Each button listener below captures this dialog so it can dismiss the sheet after
        // starting its own action.
        final Dialog dialog = builder.create();
        dialog.show();

        TextView shareView = view.findViewById(R.id.share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.share(mActivity, bean.getPath());
                dialog.dismiss();
            }
        });
        TextView deleteView = view.findViewById(R.id.delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(bean.getPath());
                dialog.dismiss();
            }
        });
        TextView reNameView = view.findViewById(R.id.rename);
        reNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReNameDialog(bean);
                dialog.dismiss();
            }
        });

    }

    //删除文件
    public void showDeleteDialog(final String path) {
        // Cancel only closes the prompt; confirm deletes the path with FileUtils.deleteDirFile and
        // then rescans, so the removed row drops out of the list.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(mActivity);
        mDialog.setMessage("是否要删除文件？");
        mDialog.setNegativeButton(mActivity.getResources().getString(R.string.back_up), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });

        mDialog.setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                FileUtils.deleteDirFile(path);
                dialog.dismiss();
                scanFile();
            }
        });
        mDialog.show();

    }

    //文件重命名
    public void showReNameDialog(final Product bean) {

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename_view, null);
        final MaterialEditText reName = view.findViewById(R.id.rename);
        // The field is prefilled with the current name minus its extension, because confirm
        // appends ".mp3" itself.
        reName.setText(FileUtils.getFileNameNoEx(bean.getName()));

        AlertDialog.Builder mDialog = new AlertDialog.Builder(mActivity);

        mDialog.setView(view);
        mDialog.setNegativeButton(mActivity.getResources().getString(R.string.back_up), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });

        mDialog.setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The new path is always built in the camera directory from the typed text plus
                // ".mp3": typing "song" gives <camera dir>/song.mp3, and an empty field gives a
                // file named ".mp3".
                String destPosition = FileUtils.getCameraDirectory() + File.separator + reName.getText().toString() + ".mp3";
                FileUtils.renameFile(bean.getPath(), destPosition);
                dialog.dismiss();
                // Rescan so that the list shows the new name.
                scanFile();
            }
        });
        mDialog.show();

    }

    private void scanFile() {
        // Clearing first keeps repeated scans from stacking duplicate rows.
        mList.clear();
        File[] files = FileUtils.getMP3File(FileUtils.getCameraDirectory());
        for (File file : files) {
            Product product = new Product();
            product.setName(file.getName());
            product.setPath(file.getPath());
            mList.add(product);
        }
        // Passes the refilled list back to the adapter so that it redraws.
        baseAdapter.setNewData(mList);
    }

    private View initHeaderView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.header_my_product, null);
    }


    @Override
    protected boolean isNeedLoadTask() {
        // Returning true reports that this page has a load task, which here is the synchronous
        // scan.
        return true;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    /**
     * Binds each Product to an item_file_mp3 row: the name goes into R.id.name, and R.id.more is
     * registered as a child click target, which is what routes taps on it to onItemChildClick.
     */
    private class BaseMp3Adapter extends BaseQuickAdapter<Product, BaseViewHolder> {
        public BaseMp3Adapter(List<Product> data) {
            super(R.layout.item_file_mp3, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Product item) {
            helper.setText(R.id.name, item.getName());
            helper.addOnClickListener(R.id.more);
        }
    }
}
