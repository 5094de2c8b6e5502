/*
 * Starts share and open-folder intents for files exposed through a FileProvider, and grants the
 * receiving app read access to the content URI.
 */
package com.calvotro.clover_common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.net.URLConnection;

public class CSShareHelper {

    public static void shareFile(Context context, String subject, String text, String chooserTitle, File file,
                                 String fileProviderAuthority) {
        // getUriForFile throws if the file lies outside the paths configured for that authority.
        Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Guessed from the file name's extension, so "photo.png" gives image/png. Unknown
        // extensions fall back to a generic binary type.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        intent.setType(type != null ? type : "application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void openAssignFolder(Context context, File folder, String fileProviderAuthority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, fileProviderAuthority, folder), "resource/folder");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starts only when some app accepts the folder type, so no ActivityNotFoundException
        // arises when none does.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
