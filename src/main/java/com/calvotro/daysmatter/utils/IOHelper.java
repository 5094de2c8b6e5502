/*
 * File and bitmap helpers: background images are stored as JPEG files named by event id under the
 * app's files folder, and views or whole list adapters are drawn into ARGB_8888 bitmaps.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IOHelper {

    /**
     * A null path is ignored, and a failed delete is not reported.
     */
    public static void deleteByPath(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * The file of an event's background image in the app's files folder.
     */
    public static File getBackGroundFile(String eventId, Context context) {
        // The folder is created on each call if absent, e.g. id "abc" gives background/abc.jpg in
        // the files folder.
        File dir = new File(context.getFilesDir(), "background");
        dir.mkdirs();
        return new File(dir, eventId + ".jpg");
    }

    public static void saveBackGround(Bitmap bitmap, File file, Context context) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; an IOException is only printed, so the caller is not told the
            // save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * All rows of the list (not only the visible ones), one under the other.
     */
    public static Bitmap createBitmap(ListView listView, Context context) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth();
        int height = 0;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView builds a fresh row per item, measured at the list's exact width
            // and with unbounded height.
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, width, row.getMeasuredHeight());
            height += row.getMeasuredHeight();
            rows.add(row);
        }
        // At least 1 pixel tall, so an empty adapter gives a 1-pixel bitmap instead of an
        // exception.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View row : rows) {
            row.draw(canvas);
            // Translations add up, so each row is drawn directly below the one before.
            canvas.translate(0, row.getMeasuredHeight());
        }
        return bitmap;
    }
}
