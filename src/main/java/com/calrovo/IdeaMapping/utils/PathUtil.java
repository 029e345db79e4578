/*
 * Turns a content, file or document Uri into a file-system path string, or returns null when it
 * cannot. getPath first uses the three authority checks below to rewrite document Uris from the
 * external storage, downloads and media providers into either a direct path or a query target with
 * a selection. It then reads the _data column through the ContentResolver for content Uris, or
 * takes the path of file Uris.
 */
package com.calrovo.IdeaMapping.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PathUtil {
    /**
     * Returns null for schemes other than content or file, for a query with no rows, and when the
     * query or read throws.
     */
    public static String getPath(final Context context, final Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        Uri modifyingUri = uri;
        String selection = null;
        String[] selectionArgs = null;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), modifyingUri)) {
            if (isExternalStorageDocument(modifyingUri)) {
                final String docId = DocumentsContract.getDocumentId(modifyingUri);
                // For a docId such as primary:Documents/a.txt, split gives [primary,
                // Documents/a.txt] and the result is the external storage directory plus
                // /Documents/a.txt; the part before the colon is not used.
                final String[] split = docId.split(":");

                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(modifyingUri)) {
                final String id = DocumentsContract.getDocumentId(modifyingUri);

                // An id that does not parse as a long keeps the document Uri as the query target.
                try {
                    modifyingUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(id)
                    );
                } catch (NumberFormatException ignore) {}
            } else if (isMediaDocument(modifyingUri)) {
                final String docId = DocumentsContract.getDocumentId(modifyingUri);
                final String[] split = docId.split(":");
                // For a docId such as image:42, type is image and split[1] is 42, so the selection
                // picks row _id 42 from the images table.
                final String type = split[0];

                if ("image".equals(type)) {
                    modifyingUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    modifyingUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    modifyingUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                // The selection is set even when type matched none of the three kinds; in that
                // case the query runs against the original document Uri.
                selectionArgs = new String[]{split[1]};
            }
        }

        if ("content".equalsIgnoreCase(modifyingUri.getScheme())) {
            final String column = "_data";
            final String[] projection = {column};

            ContentResolver contentResolver = context.getContentResolver();
            try (Cursor cursor = contentResolver.query(
                        modifyingUri,
                        projection,
                        selection,
                        selectionArgs,
                        null
                )) {
                final int column_index = cursor.getColumnIndexOrThrow(column);

                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception ignore) {}
        } else if ("file".equalsIgnoreCase(modifyingUri.getScheme())) {
            return modifyingUri.getPath();
        }

        return null;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
