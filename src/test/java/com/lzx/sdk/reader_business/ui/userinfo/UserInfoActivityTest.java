/*
 * Robolectric tests for the profile screen of a signed-in user, checked against the stub server's
 * stored user. open() signs in with a signature, starts the screen as the mine fragment does, and
 * waits until the loading state clears. The helpers find the text field inside a dialog, confirm
 * dialogs and rename the user. Edits show on screen at once and reach the server only after the
 * activity is torn down, which is why each test destroys its controller before reading the server
 * user. The tests cover name, gender, birthday, region and avatar upload.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumPresenter;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** The profile as the mine screen opens it for a signed-in user, once the server's answer is shown. */
    private ActivityController<UserInfoActivity> open(String signature) {
        Tests.server();
        // The signature identifies the stub server user, so each test uses its own and cannot see
        // another test's edits.
        Tests.signIn(signature);
        Activity caller = Robolectric.setupActivity(Activity.class);
        UserInfoActivity.jumpToUserInfoActivity(MineFragment.class, caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().visible();
        // The confirm row going GONE marks that the server's profile has been shown, so later
        // edits are not overwritten by a late load.
        Tests.await(() -> controller.get().findViewById(R.id.rl_user_confirm).getVisibility() == View.GONE);
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EditText editor(View view) {
        // Depth-first search through the dialog's view tree for the first EditText; returns null
        // if there is none, which would make rename() throw.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editor(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Confirms a dialog; its button answers through the main looper. */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler posts its work to the main looper, so the looper is idled
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rename(Activity activity, String name) {
        activity.findViewById(R.id.rl_user_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name dialog's text field has no id the test can use, so it is found by searching the
        // decor view.
        editor(dialog.getWindow().getDecorView()).setText(name);
        confirm(dialog);
    }

    @Test
    public void editsAreSentOnLeavingAndShownFromTheServerNextTime() throws Exception {
        ActivityController<UserInfoActivity> controller = open("profile-reader");
        UserInfoActivity activity = controller.get();
        rename(activity, "长长的昵称超过了十个字符");
        // The 12-character name is cut to its first 10 characters.
        assertEquals("长长的昵称超过了十个", text(activity, R.id.tv_user_name_value));
        rename(activity, "  ");
        // A name made only of spaces is rejected, so the previous name stays.
        assertEquals("长长的昵称超过了十个", text(activity, R.id.tv_user_name_value));
        activity.findViewById(R.id.rl_user_gender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.rb_user_gender_female).performClick();
        confirm(gender);
        activity.findViewById(R.id.rl_user_birth).performClick();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so (2000, 0, 5) is 5 January, shown without zero
        // padding as "2000-1-5".
        birth.getDatePicker().updateDate(2000, 0, 5);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000-1-5", text(activity, R.id.tv_user_birth_value));
        // Destroying the activity is what sends the edits, so the server user is only read after
        // this.
        controller.pause().stop().destroy();

        StubServer.User user = StubServer.userBySign("profile-reader");
        // Birthday is awaited because it is one of the edited fields; once it is set, the other
        // fields are read.
        Tests.await(() -> user.birthday != null);
        assertEquals("长长的昵称超过了十个", user.username);
        // Choosing the female button is stored as sex 2 and shown as "女" when the profile is
        // reopened.
        assertEquals(Integer.valueOf(2), user.sex);
        // The expected birthday is midnight of 2000-01-05 in the default time zone, expressed in
        // milliseconds.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").parse("2000/01/05").getTime(), (long) user.birthday);
        // Reopening reads the profile from the server, so matching values prove the edits
        // round-tripped.
        UserInfoActivity again = open("profile-reader").get();
        Tests.await(() -> text(again, R.id.tv_user_name_value).equals("长长的昵称超过了十个"));
        assertEquals("女", text(again, R.id.tv_user_gender_value));
        assertEquals("2000-1-5", text(again, R.id.tv_user_birth_value));
    }

    @Test
    public void regionIsPickedFromTheRegionTable() {
        Tests.server();
        // The region dialog reads the local region table, so it is filled from the server before
        // the profile opens.
        new HomeColumPresenter().requestRegionData();
        Tests.await(() -> DaoDbHelper.getInstance().getSession().getRegionBeanDao().count() > 0);
        ActivityController<UserInfoActivity> controller = open("region-reader");
        UserInfoActivity activity = controller.get();
        activity.findViewById(R.id.rl_user_region).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView provinces = dialog.findViewById(R.id.dr_rv_province);
        RecyclerView cities = dialog.findViewById(R.id.dr_rv_city);
        // Each list's row 1 is the entry picked, province first and then its city.
        Tests.await(() -> provinces.getChildCount() == 2);
        assertEquals("广东省", ((TextView) provinces.getChildAt(1).findViewById(R.id.tv_item_category_button)).getText().toString());
        provinces.getChildAt(1).findViewById(R.id.tv_item_category_button).performClick();
        Tests.await(() -> cities.getChildCount() == 2);
        TextView city = cities.getChildAt(1).findViewById(R.id.tv_item_category_button);
        assertEquals("深圳市", city.getText().toString());
        city.performClick();
        // Picking a city closes the dialog and writes the city's name into the region label.
        assertFalse(dialog.isShowing());
        assertEquals("深圳市", text(activity, R.id.tv_user_region_value));
        controller.pause().stop().destroy();
        // The region id reaches the server only after the activity is destroyed.
        Tests.await(() -> Long.valueOf(440300).equals(StubServer.userBySign("region-reader").regionId));
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedWithTheUid() throws IOException {
        UserInfoActivity activity = open("avatar-reader").get();
        activity.findViewById(R.id.rl_user_avatar).performClick();
        // Choosing the album starts an ACTION_PICK intent, and its result is answered by hand
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_avatar_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = jpeg(new File(activity.getCacheDir(), "photo.jpg"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop request must ask for cropping and name an output URI for the cropped image.
        assertEquals("true", crop.getStringExtra("crop"));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A JPEG is written to the crop output path, standing in for what the crop activity would
        // save there.
        jpeg(new File(output.getPath()));
        // The crop result carries no data, so the screen must read the image back from the output
        // URI it chose.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        StubServer.User user = StubServer.userBySign("avatar-reader");
        Tests.await(() -> user.avatarImage != null);
        // The stored avatar URL, without its query string, must be the upload path for this user's
        // uid.
        assertEquals(StubServer.baseUrl() + "/static/avatar/" + user.uid, user.avatar.substring(0, user.avatar.indexOf('?')));
    }

    private static File jpeg(File file) throws IOException {
        // Parent directories are created so that both the cache file and the crop output path can
        // be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 150x150 bitmap compressed at quality 90 gives a valid JPEG to decode.
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
