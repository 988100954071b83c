/*
 * Offers a chooser dialog with camera and gallery entries, plus a delete entry after a pick when
 * that is enabled, and turns the chosen or captured image into a file path for the callback.
 * Camera and gallery start activities through the fragment when one was given, else through the
 * activity. The host must forward its onActivityResult here, where the request code picks the
 * branch. With isCut set, the image first goes through CropImageActivity and the cropped file's
 * path is reported. The camera and crop file paths live in fields between launch and result, so
 * one instance handles one request at a time.
 */
package com.zenroro.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.zenroro.app.Constants;
import com.zenroro.app.R;
import com.zenroro.app.activity.BaseActivity;
import com.zenroro.app.activity.CropImageActivity;
import com.zenroro.app.utils.log.LogManager;
import com.zenroro.app.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class SelectPhotoDialog {
    /**
     * Request codes for startActivityForResult; TAKE_CUT stays private because only cropImageUri
     * starts it.
     */
    public final static int TAKE_PHOTO = 1;
    public final static int TAKE_CAMERA = 2;
    private final static int TAKE_CUT = 3;
    private Dialog dialog;
    private BaseActivity context;
    private OnPhotoSelectedCallBack callback;
    private String cachePath;
    private String cutCachePath;
    private ArrayList<String> listItems = new ArrayList<String>();
    private ArrayAdapter<String> mArrayAdapter;
    private String deleteStr;
    private String selectPath;
    private boolean isCut = false;
    private boolean isShowDelete = false;
    private Logger logger = LogManager.getLogger();
    private Fragment mFragment;

    public SelectPhotoDialog(Fragment fragment) {
        // The fragment must already be attached to a BaseActivity, or the cast fails and init has
        // no context.
        context = (BaseActivity) fragment.getActivity();
        mFragment = fragment;
        init();
    }

    public SelectPhotoDialog(BaseActivity context) {
        super();
        this.context = context;
        init();
    }

    /**
     * With no callback set nothing happens, not even the toast. A null or empty path shows
     * select_pic_failed instead of calling back.
     */
    private void onResult(String path) {
        if (callback != null) {
            if (!TextUtils.isEmpty(path)) {
                callback.onResult(path);
            } else {
                context.showToast(R.string.select_pic_failed);
            }
        }
    }

    /**
     * The order of items fixes their positions: 0 camera, 1 gallery, 2 delete when present. The
     * switch in onClick relies on this.
     */
    private void init() {
        listItems.add(context.getResources().getString(R.string.camera));
        listItems.add(context.getResources().getString(R.string.picture));
        deleteStr = context.getResources().getString(R.string.delete);
        AlertDialogExp builder = new AlertDialogExp(context);
        builder.setCancelable(true);
        builder.dismiss();
        mArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, listItems);
        // The adapter wraps listItems itself, so items added or removed later show once
        // notifyDataSetChanged runs. Index 0 starts checked.
        builder.setSingleChoiceItems(mArrayAdapter, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        camera();
                        break;
                    case 1:
                        gallery();
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onDelete();
                        }
                        // The delete entry is dropped after use and only comes back after the next
                        // successful pick.
                        listItems.remove(2);
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void camera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is cache_ plus the current milliseconds plus .jpg, so every shot gets its
            // own file. The path is kept because the camera result carries no path, and the
            // TAKE_CAMERA branch reads it back.
            cachePath = (context.getExternalCacheDir() == null ? Constants.Path.CACHE_PATH : context.getExternalCacheDir()) + "/cache_" + System.currentTimeMillis() + ".jpg";
            // The authority is the package name plus .fileprovider. FileProvider.getUriForFile
            // throws if no matching provider covers the file, and the catch then shows
            // open_camera_failed.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(cachePath)));
            // Lets the camera app write its picture to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (mFragment == null) {
                context.startActivityForResult(intent, TAKE_CAMERA);
            } else {
                mFragment.startActivityForResult(intent, TAKE_CAMERA);
            }
        } catch (Exception e) {
            context.showToast(R.string.open_camera_failed);
            LogManager.getLogger().d("doctorHome_app", "SelectPhotoDialog camera() err", e);
        }
    }

    public void gallery() {
        try {
            Intent intent;
            // Picks from external images; the chosen image's URI comes back under TAKE_PHOTO.
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            if (mFragment == null) {
                context.startActivityForResult(intent, TAKE_PHOTO);
            } else {
                mFragment.startActivityForResult(intent, TAKE_PHOTO);
            }
        } catch (Exception e) {
            context.showToast(R.string.open_picture_failed);
            LogManager.getLogger().d("doctorHome_app", "SelectPhotoDialog camera() err", e);
        }
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.isShowDelete = showDelete;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean isCut) {
        this.isCut = isCut;
    }

    public void setOnCallback(OnPhotoSelectedCallBack callback) {
        this.callback = callback;
    }

    /**
     * The crop output path is stored in cutCachePath, which the TAKE_CUT branch reports as the
     * result.
     */
    private void cropImageUri(Uri uri) {
        Intent intent = new Intent(context, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("aspect_x", 1); // 裁剪框X方向的比例
        bundle.putInt("aspect_y", 1);// 裁剪框Y的比例
        bundle.putInt("max_x", 100); // 最终保存图片的宽度
        bundle.putInt("max_y", 100);// 最终保存图片的高度
        intent.putExtras(bundle);
        cutCachePath = (context.getExternalCacheDir() == null ? Constants.Path.CACHE_PATH : context.getExternalCacheDir()) + "/cache_cut_" + System.currentTimeMillis() + ".png";
        // A plain file URI is passed here, while the camera gets a FileProvider URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cutCachePath)));
        intent.setData(uri);
        if (mFragment == null) {
            context.startActivityForResult(intent, TAKE_CUT);
        } else {
            mFragment.startActivityForResult(intent, TAKE_CUT);
        }

    }

    public void show() {
        dialog.show();
    }

    public String getSelectPath() {
        return selectPath;
    }

    /**
     * Forgets the selection and removes the delete entry, so the chooser again shows only camera
     * and gallery.
     */
    public void clear() {
        selectPath = null;
        if (listItems.size() >= 3) {
            listItems.remove(2);
        }
        mArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Results other than RESULT_OK, such as a cancel, are ignored and leave every field as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String picturePath;
            switch (requestCode) {
                case TAKE_PHOTO:
                    // For a gallery pick, data carries the content URI of the chosen image.
                    Uri selectedImage = data.getData();
                    if (isCut) {
                        cropImageUri(selectedImage);
                    } else {
                        // The file path is read from the MediaStore DATA column. Any failure,
                        // including a null cursor, is only logged, and no callback runs.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = null;
                        try {
                            cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                            onResult(picturePath);
                            // The size check keeps the delete entry from being added twice after
                            // repeated picks.
                            if (isShowDelete && listItems.size() < 3) {
                                listItems.add(2, deleteStr);
                            }
                            mArrayAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            logger.d("doctorHome_app", "SelectPhotoDialog onActivityResult TAKE_PHOTO", e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    break;
                case TAKE_CAMERA:
                    if (isCut) {
                        // The stored camera file is wrapped as a file URI to serve as crop input.
                        cropImageUri(Uri.fromFile(new File(cachePath)));
                    } else {
                        picturePath = cachePath;
                        onResult(picturePath);
                        if (isShowDelete && listItems.size() < 3) {
                            listItems.add(2, deleteStr);
                        }
                        mArrayAdapter.notifyDataSetChanged();
                    }
                    break;
                case TAKE_CUT:
                    picturePath = cutCachePath;
                    onResult(picturePath);
                    if (isShowDelete && listItems.size() < 3) {
                        listItems.add(2, deleteStr);
                    }
                    mArrayAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    /**
     * onResult gets a non-empty path from this class; onDelete runs when the delete entry is
     * tapped.
     */
    public interface OnPhotoSelectedCallBack {
        void onResult(String path);

        void onDelete();
    }

}
