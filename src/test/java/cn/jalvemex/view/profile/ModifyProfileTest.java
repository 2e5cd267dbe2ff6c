/*
 * Exercises the profile editor and the screens it starts: EditNameActivity_ and CropImageActivity
 * for a result, and ReceiptAddressActivity_ directly. Each test signs in a student with its own
 * mobile number and opens the editor with that student's StudentInfo. It then checks each change
 * twice, on screen and in the Backend's stored records, found through student or the
 * express_addresses records. Robolectric does not hand a finished screen's result back by itself.
 * editName and the avatar tests therefore take the child's result from its shadow, or state it,
 * and pass it to the editor with receiveResult.
 */
package cn.jalvemex.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.register.CropImageActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile editor as the profile tab opens it: names, birthday, avatar and the receipt address. */
@RunWith(AppTestRunner.class)
public class ModifyProfileTest {

    /** Opens the editor with the student's record, as the profile tab hands it over. */
    static Activity openEditor(String token) throws Exception {
        // The record is fetched synchronously through toBlocking().single(), so the editor starts
        // from the server's current data under the extra key profile.
        StudentInfo info = XlhApi.getInstance().getXlhService().loadUserStudentInfo(token, "").toBlocking().single().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyProfileActivity_.class);
        intent.putExtra("profile", info);
        return Start.open(intent, 1000);
    }

    public static JsonObject student(String mobile) {
        // Scans every students record and returns the first whose mobile matches, or null if none
        // does. Callers chain has or get on the result, so they rely on the student existing.
        for (JsonElement each : JsonParser.parseString(Backend.start().records("students")).getAsJsonArray()) {
            if (each.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row id decides which field is filled: chineseNameRow uses edit_name_ch, any other row
     * edit_name_en. The finished edit screen is returned so callers can read what it stored.
     */
    private static Activity editName(Activity editor, int row, String name) throws Exception {
        editor.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditNameActivity_.class.getName(), started.intent.getComponent().getClassName());
        Activity edit = Start.open(started.intent, 300);
        TextView field = (TextView) edit.findViewById(row == R.id.chineseNameRow ? R.id.edit_name_ch : R.id.edit_name_en);
        field.setText(name);
        edit.findViewById(R.id.fs_ab_right).performClick();
        // Saving finishes the screen asynchronously, hence the wait; the assertTrue after it turns
        // a timeout into a failure.
        Start.idleUntil(edit::isFinishing, 10000);
        assertTrue(edit.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(edit);
        // Passes the child's result code and intent to the editor, matched to the intent that
        // started it; this is what updates the editor's name text.
        Shadows.shadowOf(editor).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        return edit;
    }

    @Test
    public void namesAndBirthdayAreSavedToTheStudentsRecord() throws Exception {
        String mobile = "13900000180";
        BuyVipTest.signIn(mobile);
        Activity editor = openEditor(UserInfoManager.getInstance().getUserToken());
        // A student with no birthday shows the placeholder text in the birthday row.
        assertEquals("请选择", text(editor, R.id.mpa_birthday_textview));

        editName(editor, R.id.chineseNameRow, "刘小雨");
        assertEquals("刘小雨", text(editor, R.id.mpa_chinese_name_textview));
        Activity english = editName(editor, R.id.englishNameRow, "Rain");
        assertEquals("Rain", text(editor, R.id.mpa_english_name_textview));
        // Besides the record, the English name is kept in the per-user preferences under
        // english_name.
        assertEquals("Rain", PreferenceHelper.forUser(english).getString("english_name", null));

        // The birthday picker offers the age bands the backend computes from today.
        editor.findViewById(R.id.birthdayRow).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 7);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(15);
        Start.screenshot(editor, "target/profile-birthday-picker.png");
        picker.findViewById(R.id.btnSubmit).performClick();
        // user_birthday_desc is absent from the record until the birthday save reaches the
        // Backend, so its presence marks that save as done.
        Start.idleUntil(() -> student(mobile).has("user_birthday_desc"), 10000);

        JsonObject saved = student(mobile);
        assertEquals("刘小雨", saved.get("chinese_name").getAsString());
        assertEquals("Rain", saved.get("english_name").getAsString());
        // Built like the picker's year, with month 1 and day 15 zero-padded: the current year
        // minus 7, then "-01-15". The record and the row must both show it in this form.
        String birthday = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 7) + "-01-15";
        assertEquals(birthday, saved.get("user_birthday_desc").getAsString());
        assertEquals(birthday, text(editor, R.id.mpa_birthday_textview));
        Start.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Start.screenshot(editor, "target/profile-editor.png");
    }

    @Test
    public void aNameIsRequiredAndLeavingWithAChangeAsksToSave() throws Exception {
        BuyVipTest.signIn("13900000181");
        // The name screen is opened directly with type en and the current name Leo, without the
        // editor in front.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity_.class);
        intent.putExtra("type", "en");
        intent.putExtra("name", "Leo");
        Activity edit = Start.open(intent, 300);
        TextView field = (TextView) edit.findViewById(R.id.edit_name_en);
        // Two spaces count as no name: the save is refused with a toast and the screen stays open.
        field.setText("  ");
        edit.findViewById(R.id.fs_ab_right).performClick();
        assertEquals("请输入英文名字", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        field.setText("Leon");
        // Leaving with a changed name asks is_save. The negative button closes the screen without
        // saving, so the record never gets english_name.
        edit.findViewById(R.id.fs_ab_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(edit.getString(R.string.is_save), ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_negative_button).performClick();
        assertTrue(edit.isFinishing());
        assertFalse(student("13900000181").has("english_name"));
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        String mobile = "13900000182";
        BuyVipTest.signIn(mobile);
        Activity editor = openEditor(UserInfoManager.getInstance().getUserToken());
        editor.findViewById(R.id.headRow).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the gallery, which starts ACTION_GET_CONTENT for a result.
        Shadows.shadowOf(choose.getListView()).performItemClick(0);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        // The gallery hands back a wide picture: green in the middle square, red at the sides.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        // The clip spans x 100 to 500 over the 400-pixel height, so (600 - 400) / 2 = 100 red
        // pixels stay on each side of a 400 x 400 green square.
        canvas.clipRect(100, 0, 500, 400);
        canvas.drawColor(Color.GREEN);
        // Written to the app's cache dir, so the Uri handed back points at a file the cropper can
        // read.
        File file = new File(editor.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery result carries the file Uri as its data, and the editor answers by starting
        // CropImageActivity for a result.
        Shadows.shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropper = Start.open(crop.intent, 500);
        cropper.findViewById(R.id.cia_enter_button).performClick();
        Start.idleUntil(cropper::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultCode());

        // No data intent goes back with RESULT_OK, so the editor's upload cannot come from this
        // result.
        Shadows.shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload is done only when head_img holds a /fs/uploads/ address, so the test waits
        // for that.
        Start.idleUntil(() -> student(mobile).get("head_img").getAsString().contains("/fs/uploads/"), 10000);
        String avatar = student(mobile).get("head_img").getAsString();
        assertTrue(avatar, avatar.contains("/fs/uploads/"));
        // The stored avatar is the centre square of the picture at 300 x 300.
        Bitmap uploaded;
        // Downloads the stored avatar from its URL and decodes it to check size and colour.
        try (InputStream in = new URL(avatar).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        // Pixel (150, 150) is the middle of the 300 x 300 image and maps back into the green
        // square. The limits of 200 for green and 60 for red allow for compression and scaling,
        // and the hex colour becomes the failure message.
        int centre = uploaded.getPixel(150, 150);
        assertTrue(Integer.toHexString(centre), Color.green(centre) > 200 && Color.red(centre) < 60);
        Start.screenshot(editor, "target/profile-avatar.png");
    }

    @Test
    public void aGalleryFileThatIsNoPictureClosesTheCropperUnchanged() throws Exception {
        BuyVipTest.signIn("13900000406");
        Activity editor = openEditor(UserInfoManager.getInstance().getUserToken());
        editor.findViewById(R.id.headRow).performClick();
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        // A text file handed back as the gallery pick still opens the cropper, but confirming must
        // end with RESULT_CANCELED.
        File file = new File(editor.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no picture".getBytes());
        }
        Shadows.shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Activity cropper = Start.open(Shadows.shadowOf(editor).getNextStartedActivityForResult().intent, 500);
        cropper.findViewById(R.id.cia_enter_button).performClick();
        Start.idleUntil(cropper::isFinishing, 10000);
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(cropper).getResultCode());

        // a picture, but the cropper's file cannot be written: a folder of that name stands in its place
        File picture = new File(editor.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // mkdirs must succeed, or the blocking folder is not in place and the case below tests
        // nothing.
        File blocked = new File(editor.getExternalCacheDir(), "pickImageResult.jpeg");
        assertTrue(blocked.mkdirs());
        // The cropper is opened directly, with the picture's Uri as data, the same way the editor
        // starts it.
        Activity again = Start.open(new Intent(editor, CropImageActivity.class).setData(Uri.fromFile(picture)), 500);
        again.findViewById(R.id.cia_enter_button).performClick();
        Start.idleUntil(again::isFinishing, 10000);
        // The folder is deleted before the assertion, so a failure cannot leave it behind. delete
        // succeeds only on an empty directory, so the cropper must not have written into it.
        assertTrue(blocked.delete());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(again).getResultCode());
    }

    @Test
    public void theAddressRowAddsTheAddressAndThenChangesIt() throws Exception {
        String mobile = "13900000183";
        BuyVipTest.signIn(mobile);
        Activity editor = openEditor(UserInfoManager.getInstance().getUserToken());
        editor.findViewById(R.id.mpa_address_row).performClick();
        // Not started for a result: the address screen is launched with a plain startActivity.
        Intent started = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(ReceiptAddressActivity_.class.getName(), started.getComponent().getClassName());

        Activity address = Start.open(started, 1000);
        // A new student has no address yet, so the consignee field starts empty.
        assertEquals("", text(address, R.id.consignee));
        ((TextView) address.findViewById(R.id.mobile)).setText(mobile);
        ((TextView) address.findViewById(R.id.address)).setText("杭州市西湖区1号");
        // Saving without a consignee is refused with a toast, even with mobile and address filled.
        address.findViewById(R.id.fs_ab_right).performClick();
        assertEquals("收货人不能为空,请重新填写.", ShadowToast.getTextOfLatestToast());
        ((TextView) address.findViewById(R.id.consignee)).setText("周小安");
        address.findViewById(R.id.fs_ab_right).performClick();
        Start.idleUntil(address::isFinishing, 10000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The same intent opened again loads the saved address. The second save then updates
        // rather than adds, as its toast shows.
        Activity again = Start.open(started, 1000);
        assertEquals("杭州市西湖区1号", text(again, R.id.address));
        ((TextView) again.findViewById(R.id.address)).setText("杭州市西湖区2号");
        again.findViewById(R.id.fs_ab_right).performClick();
        Start.idleUntil(again::isFinishing, 10000);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        String lid = student(mobile).get("lid").getAsString();
        int count = 0;
        // Counts every address whose student_lid is this student's. Exactly one row holding the
        // first consignee and the second address proves the second save changed that row rather
        // than adding one.
        for (JsonElement each : JsonParser.parseString(Backend.start().records("express_addresses")).getAsJsonArray()) {
            JsonObject saved = each.getAsJsonObject();
            if (saved.get("student_lid").getAsString().equals(lid)) {
                count++;
                assertEquals("周小安", saved.get("consignee").getAsString());
                assertEquals("杭州市西湖区2号", saved.get("address").getAsString());
            }
        }
        assertEquals(1, count);
    }
}
