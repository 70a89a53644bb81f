/*
 * Tests the user info screen with the AccountScreens helpers. It edits the name and sex in a
 * dialog and sets the photo from the camera and from the album, each through a crop step. It
 * checks that the saved values come back after logging in again. It also checks that logging out
 * finishes the screen and shows the login button on the main screen's me tab. upload drives the
 * photo flow by answering each intent the screen starts.
 */
package com.belsaren.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.account.AccountScreens;
import com.belsaren.util.Info;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoTest extends AccountScreens {
    /**
     * The same 40x40 bitmap is the camera result and the crop result, so the shown photo measures
     * 40x40.
     */
    private final Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    @Test
    public void nameSexAndACroppedPhotoAreSaved() throws Exception {
        logIn("13800000011", "secret");
        UserInfoActivity info = start(UserInfoActivity.class);
        info.findViewById(R.id.rl_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("小李");
        dialog.findViewById(R.id.checkBox_Male).performClick();
        dialog.findViewById(R.id.ok).performClick();
        settle();
        // Choosing male shows the name followed by 先生; the sex is stored as 1, as the last check
        // shows.
        assertEquals("小李先生", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

        String camera = upload(info, R.id.tv_photo, new Intent().putExtra("data", picture));
        // The camera bitmap travels in the "data" extra, and the uploaded photo's url starts with
        // upload/.
        assertTrue(camera, camera.startsWith("upload/"));
        assertNotNull(((ImageView) info.findViewById(R.id.imageView1)).getDrawable());
        // The album pick returns a file URI, so the bitmap is first written to a temporary JPEG.
        File file = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String album = upload(info, R.id.tv_album, new Intent().setData(Uri.fromFile(file)));
        // The album upload gives a different photo url from the camera one.
        assertFalse(album.equals(camera));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_p5).performClick();
        settle();
        assertEquals("40x40", picture(main.get().findViewById(R.id.imageView1)));

        // Clearing the stored user and logging in through the screen reads the user back, so the
        // name, sex 1 and last photo url must have been saved.
        app().setUserInfo(null);
        logInOnScreen("13800000011", "secret");
        assertEquals("小李 1 " + album, app().getUserInfo().getRealname() + " " + app().getUserInfo().getSex() + " "
                + app().getUserInfo().getPhotourl());
    }

    /** Picks the photo with the source (camera or album), answers it and the crop it asks for: the uploaded photo. */
    private String upload(UserInfoActivity info, int source, Intent picked) {
        // Opens the photo choice, picks the source, answers its started intent with picked, then
        // answers the crop intent with the bitmap.
        info.findViewById(R.id.rl_photo).performClick();
        info.findViewById(source).performClick();
        shadowOf(info).receiveResult(nextStarted(), Activity.RESULT_OK, picked);
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        settle();
        // The result is the current user's photo url after the upload settles.
        return Info.getCurrent(info).getPhotourl();
    }

    @Test
    public void logOutClearsTheUserAndTheMeTabShowsTheLoginButton() {
        logIn("13800000012", "secret");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_p5).performClick();
        settle();
        // While logged in, the me tab hides its login button.
        assertEquals(View.GONE, main.get().findViewById(R.id.button).getVisibility());
        main.get().findViewById(R.id.rl_userInfo).performClick();
        Intent intent = nextStarted();
        // The main screen is paused and stopped while the info screen runs, then restarted below
        // so it redraws.
        main.pause().stop();

        UserInfoActivity info = start(UserInfoActivity.class, intent);
        click(info, "退出登录");
        assertTrue(info.isFinishing());
        // Logging out finishes the info screen and leaves no one logged in.
        assertFalse(Info.IsLogin(app()));
        main.restart().start().resume();
        settle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.button).getVisibility());
        assertTrue(texts(main.get().findViewById(R.id.frameLayout)).contains("欢迎使用示例应用"));
    }
}
