/*
 * Builds and sends share intents. shareApp passes shareText the app name as subject and the
 * share_app_text string formatted with the package name, and shareText wraps a plain-text send in
 * a chooser. shareImage writes a bitmap to a named file in the cache's share folder and hands that
 * file to CSShareHelper with the app's provider authority. getShareImage prepares such a bitmap by
 * framing the content on white with the app's name beneath it.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.daysmatter.R;

import java.io.File;
import java.text.MessageFormat;

public class ShareHelper {

    public static void shareApp(Context context) {
        shareText(context, context.getString(R.string.share),
                MessageFormat.format(context.getString(R.string.share_app_text), context.getPackageName()),
                context.getString(R.string.app_name));
    }

    /**
     * The chooser makes the user pick the target app each time, and the subject and text travel as
     * the standard send extras.
     */
    public static void shareText(Context context, String chooserTitle, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Shares a picture through the app's FileProvider (a file of that name in the cache folder).
     */
    public static void shareImage(Context context, Bitmap bitmap, String name, String title) {
        File file = new File(context.getCacheDir(), "share/" + name);
        // mkdirs creates the share folder on first use so that the save has a folder to write
        // into.
        file.getParentFile().mkdirs();
        IOHelper.saveBackGround(bitmap, file, context);
        CSShareHelper.shareFile(context, title, title, context.getString(R.string.share), file, "com.calvotro.daysmatter.fileProvider");
    }

    /**
     * The picture to share: the given one on a white margin, the app's name under it.
     */
    public static Bitmap getShareImage(Context context, Bitmap content) {
        // Worked case where dp2px(16) gives 16 px: a 300x200 content becomes 332x264 with the
        // content drawn at (16,16), and the name's baseline falls at x 166, y 200+16+21=237, since
        // footer*2/3 is 64/3 = 21 in integer math.
        int margin = ViewHelper.dp2px(16);
        int footer = ViewHelper.dp2px(32);
        Bitmap result = Bitmap.createBitmap(content.getWidth() + margin * 2,
                content.getHeight() + margin * 2 + footer, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(content, margin, margin, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(ViewHelper.dp2px(14));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(context.getString(R.string.app_name), result.getWidth() / 2,
                content.getHeight() + margin + footer * 2 / 3, paint);
        return result;
    }
}
