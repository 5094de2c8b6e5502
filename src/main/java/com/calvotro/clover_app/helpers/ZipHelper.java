/*
 * Holds two static zip utilities. unzip extracts an archive into a directory and skips every entry
 * whose resolved path would land outside that directory. getBitmapFromZip decodes one named entry
 * from a zip kept in the app's files directory. It caches the result in the ImageLoader memory
 * cache under the entry name, so later calls skip the zip.
 */
package com.calvotro.clover_app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipHelper {

    /**
     * Creates location if it is missing and overwrites any existing files. I/O errors go to the
     * caller.
     */
    public static void unzip(String zipFile, String location) throws IOException {
        try {
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            // Canonical form resolves symlinks and ".." so it can be compared as a prefix against
            // each entry's canonical path.
            String basePath = f.getCanonicalPath();
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = new File(location, ze.getName()).getPath();
                    // For example, entry "../x.txt" under /data/out resolves to /data/x.txt, which
                    // does not start with "/data/out/", so it is skipped.
                    if (!isInsideDirectory(basePath, new File(path))) {
                        continue;
                    }

                    if (ze.isDirectory()) {
                        File unzipFile = new File(path);
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // Parent directories are created here because an archive may list files
                        // without separate directory entries.
                        new File(path).getParentFile().mkdirs();
                        FileOutputStream fout = new FileOutputStream(path, false);
                        try {
                            // read returns -1 at the end of the current entry, not the whole
                            // archive, so each loop copies exactly one file.
                            for (int c = zin.read(); c != -1; c = zin.read()) {
                                fout.write(c);
                            }

                            zin.closeEntry();
                        } finally {
                            fout.close();
                        }
                    }
                }
            } finally {
                zin.close();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private static boolean isInsideDirectory(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2/a from matching base
        // /data/out. The equals check admits an entry that resolves to the base itself.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * The cache key is the entry name alone, so the same entry name in two archives maps to one
     * cache slot.
     */
    public static Bitmap getBitmapFromZip(Context context, String zipFilePath, final String inputFileName) {

        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(inputFileName);

        if (bitmap == null) {
            InputStream inputStream = null;
            ZipFile zipFile = null;
            try {
                // zipFilePath is relative to the app's files directory.
                zipFile = new ZipFile(context.getFilesDir() + "/" + zipFilePath);
                ZipInputStream zipInputStream = new ZipInputStream(context.openFileInput(zipFilePath));
                try {
                    ZipEntry entry = zipFile.getEntry(inputFileName);
                    if (entry != null) {
                        inputStream = zipFile.getInputStream(entry);
                    }
                } finally {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                String exceptionMessage = e.getMessage();
                Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
            }

            // Decoding has to finish before zipFile.close below, since that close ends the entry
            // stream.
            Bitmap bitmapTemp = inputStream != null ? BitmapFactory.decodeStream(inputStream) : null;
            if (zipFile != null) {
                try {
                    // also closes the entry stream
                    zipFile.close();
                } catch (IOException e) {
                }
            }
            ImageLoader.getInstance().getMemoryCache().put(inputFileName, bitmapTemp);
            bitmap = bitmapTemp;
        }

        return bitmap;
    }
}
