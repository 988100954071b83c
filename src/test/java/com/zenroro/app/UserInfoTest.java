package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.activity.CropImageActivity;
import com.zenroro.app.activity.EditActivity;
import com.zenroro.app.activity.UserInfoActivity;
import com.zenroro.app.domain.Image;
import com.zenroro.app.global.Global;
import com.zenroro.backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private Backend backend;
    private UserInfoActivity info;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        TestBackend.loginAs("13800000001");
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.waitFor(() -> "王建国".contentEquals(((TextView) info.findViewById(R.id.txt_user_name)).getText()));
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(false, null);
        Global.getInstance().clear();
    }

    private Map<String, String> doctor() {
        return backend.table("doctor").get(0);
    }

    private EditActivity edit(int row) {
        info.findViewById(row).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private void save(EditActivity edit, String text) {
        ((EditText) edit.findViewById(R.id.edittext_inputValue)).setText(text);
        edit.findViewById(R.id.txt_save).performClick();
        TestBackend.waitFor(() -> true);
    }

    @Test
    public void nameIntroductionAndEmailAreEditedWithTheirChecks() {
        EditActivity name = edit(R.id.layout_edit_name);
        save(name, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        save(name, "王医生");
        TestBackend.waitFor(name::isFinishing);
        assertEquals("王医生", doctor().get("doctor_name"));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("王医生", ((TextView) info.findViewById(R.id.txt_user_name)).getText().toString());

        EditActivity intro = edit(R.id.layout_introduce_myself);
        save(intro, "三十年心内科经验");
        TestBackend.waitFor(intro::isFinishing);
        assertEquals("三十年心内科经验", doctor().get("doctor_remark"));

        EditActivity email = edit(R.id.layout_mailbox);
        save(email, "not-an-email");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        save(email, "wang@hospital.com");
        TestBackend.waitFor(email::isFinishing);
        assertEquals("wang@hospital.com", doctor().get("doctor_email"));
    }

    @Test
    public void sexBirthdayAndHeadPhoto() throws Exception {
        info.findViewById(R.id.layout_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2).performClick();
        TestBackend.waitFor(() -> "女".equals(doctor().get("doctor_sex")));

        info.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1971, 5, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "1971-06-09 00:00:00".equals(doctor().get("doctor_birthday")));
        UserInfoActivity reloaded = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.waitFor(() -> "1971-06-09".contentEquals(((TextView) reloaded.findViewById(R.id.txt_birthday)).getText()));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = doctor().get("doctor_imgurl");
        info.findViewById(R.id.re_avatar).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_content2).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropAndUpload(before);

        String fromGallery = doctor().get("doctor_imgurl");
        info.findViewById(R.id.re_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content1).performClick();
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = info.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndUpload(fromGallery);
    }

    /** The crop screen that a picked photo opens, and the upload of its 100x100 result. */
    private void cropAndUpload(String before) throws Exception {
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        TestBackend.waitFor(() -> !before.equals(doctor().get("doctor_imgurl")));

        try (InputStream in = new URL("http://app.example/opo/" + doctor().get("doctor_imgurl")).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(100, served.getWidth());
            assertEquals(100, served.getHeight());
        }
    }

    @Test
    public void theSaveButtonSendsEveryField() {
        info.findViewById(R.id.txt_btn).performClick();
        TestBackend.waitFor(info::isFinishing);
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(doctor().get("doctor_name").length() > 0);
    }

    @Test
    public void anImageReadFromJsonKeepsItsUrls() throws Exception {
        Image image = new Image(new JSONObject("{\"bigUrl\":\"big.png\",\"smallurl\":\"small.png\"}"));
        assertEquals("big.png", image.getImgBigUrl());
        assertEquals("small.png", image.getSmallUrl());
    }
}
