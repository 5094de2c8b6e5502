/*
 * Exercises clover_app's caller-facing pieces under Robolectric on a plain AppCompat host screen:
 * the recommend popup, the honored grid, ZipHelper.unzip, IntroController splashes and
 * UpdateCheckController's dialog. Helpers build the inputs as JSON strings parsed by one shared
 * Gson, or as zips of tiny PNGs. The intro listener answers every download with such a zip, so the
 * frames passed to intro decide which frames exist on disk. Timing is driven by idling the main
 * looper, for a given span wherever a splash must leave.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.helpers.ZipHelper;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.IntroModel;
import com.calvotro.clover_app.models.MessageUpdateInfo;
import com.calvotro.clover_app.models.UpdateInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloverCallersTest {

    /**
     * Gson holds no per-call state, so one shared instance parses every model here.
     */
    static final Gson GSON = new Gson();

    /** A plain caller's screen: an AppCompat activity showing an empty FrameLayout. */
    static FrameLayout host() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // root is the content view, so root.getContext() is the activity, which the tests cast
        // back; idling lets setup's posted work end first.
        ShadowLooper.idleMainLooper();
        return root;
    }

    static String alert(String id, String pkg) {
        // alert_times is 1 unless a caller replaces it. For example, alert("b","com.x.new") gives
        // the card title "Try com.x.new" and a card_url ending in the package name, and the
        // recommend test checks both.
        return "{\"alert_id\":\"" + id + "\",\"bundle_id\":\"" + pkg + "\",\"alert_times\":1,\"style\":2,"
                + "\"card_title\":\"Try " + pkg + "\",\"card_confirm\":\"Get\",\"card_url\":\"http://s/" + pkg + "\"}";
    }

    /** A zip holding a small PNG under each given name. */
    static byte[] zipOf(String... names) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // compress writes the PNG into the entry just opened, and close finishes the
                // archive. An IOException is rethrown unchecked so that callers need no throws
                // clause.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
            }
            zip.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    /** An intro whose downloads are zips of frames, and that counts its local intros in local[0]. */
    static IntroController intro(final Activity activity, final int[] local, final String... frames) {
        return new IntroController(activity, new IntroController.OnIntroListener() {
            public IntroModel convertModel(String json) {
                return GSON.fromJson(json, IntroModel.class);
            }
            public void downloadFileByUrl(String url, File dir, String name) {
                // url and dir are ignored: every download saves the same zip of frames under the
                // requested name through saveIntroFile.
                IntroController.saveIntroFile(activity, name, zipOf(frames));
            }
            public void showLocalIntro() {
                local[0]++;
            }
            public void onIntroClick(String website) {
            }
        });
    }

    /** An intro item showing now, of the two frames, with %s for its zip's name. */
    static String introItem(String first, String second) {
        // The window runs from 60 seconds before now to 60 seconds after, written as strings of
        // seconds, so the item stays current only while the test runs within a minute. %s is
        // filled later by String.format, for example with "a.zip" as the end of the file's URL.
        long now = System.currentTimeMillis() / 1000;
        return "{\"file\":\"http://cdn/i/%s\",\"start_date\":\"" + (now - 60) + "\",\"end_date\":\"" + (now + 60)
                + "\",\"animation\":[{\"portrait_2x_568h\":\"" + first + "\",\"duration\":0.2},{\"portrait_2x_568h\":\""
                + second + "\",\"duration\":0.2}]}";
    }

    @Test
    public void recommendPopupOnlyForAppsNotInstalled() {
        FrameLayout root = host();
        Activity activity = (Activity) root.getContext();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.x.have";
        // Installing com.x.have in the shadow package manager makes that banner's app count as
        // present.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        RecommendView.tryToShow(activity, GSON.fromJson("{\"banner_alert\":[" + alert("a", "com.x.have") + "]}",
                HonoredModel.class), root, "google");
        ShadowLooper.idleMainLooper();
        // null means no popup was ever shown, since only the installed app was on offer.
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

        // a banner with no show frequency is passed over
        RecommendView.tryToShow(activity, GSON.fromJson("{\"banner_alert\":[" + alert("a", "com.x.have") + ","
                + alert("z", "com.x.zero").replace("\"alert_times\":1", "\"alert_times\":0") + ","
                + alert("b", "com.x.new") + "]}", HonoredModel.class), root, "google");
        ShadowLooper.idleMainLooper();
        // The popup shows com.x.new, the third entry, so both the installed banner and the
        // zero-times banner were skipped.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup card = (ViewGroup) popup.getContentView();
        assertEquals("Try com.x.new", ((TextView) card.findViewById(R.id.text_title)).getText().toString());

        card.findViewById(R.id.text_confirm).performClick();
        // Confirm starts an activity whose data is the card_url, and the popup closes.
        assertEquals("http://s/com.x.new", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!popup.isShowing());
    }

    @Test
    public void honoredSmallGridSetBeforeLayoutSplitsTheWidth() {
        FrameLayout root = host();
        HonoredView honored = new HonoredView(root.getContext());
        // setData runs while the view is detached and root has no width yet, so the cells' sizes
        // have to come from the later layout pass.
        honored.setData(GSON.fromJson("{\"grids\":[{\"type\":1,\"apps\":[1,2]}],\"apps\":["
                + "{\"hnd_id\":1,\"name_grid\":\"One\"},{\"hnd_id\":2,\"name_grid\":\"Two\"}]}", HonoredModel.class));
        root.addView(honored);
        ShadowLooper.idleMainLooper();
        ViewGroup grid = (ViewGroup) honored.getChildAt(0);
        assertEquals(2, grid.getChildCount());
        // Each cell is half the width less dp2px(6): at 480 px wide with dp2px(6) = 6, that is
        // 234.
        assertEquals(root.getWidth() / 2 - DimenHelper.dp2px(6), grid.getChildAt(0).getWidth());
        assertEquals(root.getWidth() / 2 - DimenHelper.dp2px(6), grid.getChildAt(1).getWidth());
    }

    @Test
    public void unzipMakesMissingFoldersAndReportsAMissingArchive() throws Exception {
        File dir = ((Activity) host().getContext()).getFilesDir();
        File zip = new File(dir, "nested.zip");
        FileOutputStream out = new FileOutputStream(zip);
        out.write(zipOf("img/f1.png"));
        out.close();
        // Neither out/ nor out/img/ exists yet, so unzip has to create both before it writes the
        // entry's file.
        ZipHelper.unzip(zip.getPath(), dir + "/out/");
        assertTrue(new File(dir, "out/img/f1.png").length() > 0);

        try {
            // A missing archive must raise IOException rather than return as if the unzip were
            // done.
            ZipHelper.unzip(new File(dir, "none.zip").getPath(), dir + "/out/");
            fail("a missing archive was taken as unzipped");
        } catch (IOException expected) {
        }
    }

    @Test
    public void introPlaysZippedFramesElseTheLocalOne() throws Exception {
        FrameLayout root = host();
        final Activity activity = (Activity) root.getContext();
        final int[] local = new int[1];
        IntroController intro = intro(activity, local, "f1.png", "f2.png");
        String item = introItem("f1.png", "f2.png");
        // a.zip is listed under files, which is how this test gets a zip of f1 and f2 saved, and
        // the item points at that zip.
        intro.saveIntro("{\"files\":[\"http://cdn/i/a.zip\"],\"items\":[" + String.format(item, "a.zip") + "]}", false);
        intro.showIntro(root, true, 0);
        FrameLayout splash = (FrameLayout) root.getChildAt(0);
        // Both the splash's image_splash view and its second child hold drawables once the frames
        // are present.
        assertNotNull(((ImageView) splash.findViewById(R.id.image_splash)).getDrawable());
        assertNotNull(((ImageView) splash.getChildAt(1)).getDrawable());
        // Two frames of 0.2 s each end well within the 2 s idled, after which the splash has been
        // removed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, root.getChildCount());

        intro.saveIntro("{\"items\":[" + String.format(item, "gone.zip") + "]}", false);
        intro.showIntro(root, true, 0);
        // No zip named gone.zip is saved in this test, and showIntro then asks the listener for
        // the local intro once.
        assertEquals(1, local[0]);

        IntroController.showLocalIntro(activity, root, new ColorDrawable(), null, new ColorDrawable(),
                new IntroController.OnIntroFinishListener() {
                    public void onIntroFinish() {
                        local[0]++;
                    }
                });
        assertEquals(1, root.getChildCount());
        // The static local intro adds one view, removes it within 3 s of idling and then calls the
        // finish listener, which takes local[0] to 2.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, root.getChildCount());
        assertEquals(2, local[0]);
    }

    @Test
    public void updateDialogForNewerVersionUntilIgnored() {
        Activity activity = (Activity) host().getContext();
        final UpdateInfoModel[] offered = new UpdateInfoModel[1];
        UpdateCheckController.OnUpdateCheckListener listener = new UpdateCheckController.OnUpdateCheckListener() {
            public void OnUpdate(boolean isUpdate, UpdateInfoModel info) {
                offered[0] = info;
            }
        };
        UpdateInfoModel info = GSON.fromJson("{\"version\":40,\"desc\":\"New 2.0\",\"confirm\":\"Update\"}", UpdateInfoModel.class);
        // Version 40 against 36 is reported to the listener with the same info object.
        new UpdateCheckController(activity, info, 36, false).setOnUpdateCheckListener(listener).checkUpdate();
        assertEquals(info, offered[0]);

        UpdateCheckController.dealWithUpdateInfoMessage(activity, new MessageUpdateInfo(offered[0]), "com.x", "Later",
                "Ignore", "Latest", "Failed");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("New 2.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the neutral button is pressed, a fresh check with the same info reports nothing.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        // offered[0] is cleared so that the null assert reflects only the second check.
        offered[0] = null;
        new UpdateCheckController(activity, info, 36, false).setOnUpdateCheckListener(listener).checkUpdate();
        assertNull(offered[0]);
    }

    @Test
    public void introSplashShowsOnceAndLeavesEvenWithAFrameMissing() {
        FrameLayout root = host();
        final Activity activity = (Activity) root.getContext();
        final int[] local = new int[1];
        // The downloaded zips hold only m1.png while each item names both m1.png and m2.png, so
        // one frame is always missing.
        IntroController intro = intro(activity, local, "m1.png");
        String item = introItem("m1.png", "m2.png");
        intro.saveIntro("{\"files\":[\"http://cdn/i/a.zip\",\"http://cdn/i/b.zip\"],\"items\":[" + String.format(item, "a.zip") + "]}", true);
        intro.showIntro(root, true, 0);
        assertEquals(1, root.getChildCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The splash still leaves within 2 s even though m2.png is absent.
        assertEquals(0, root.getChildCount());

        intro.saveIntro("{\"items\":[" + String.format(item, "a.zip") + "," + String.format(item, "b.zip") + "]}", true);
        // Two matching items still add only one splash view.
        intro.showIntro(root, true, 0);
        assertEquals(1, root.getChildCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, root.getChildCount());

        intro.saveIntro("{\"items\":[" + String.format(item, "a.zip") + "," + String.format(item, "gone.zip") + "]}", true);
        intro.showIntro(root, true, 0);
        // When one item's zip was never saved, the local intro is not asked for and a splash view
        // is still added.
        assertEquals(0, local[0]);
        assertEquals(1, root.getChildCount());
    }
}
