package com.zalvavan.android.madrees;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays Android's MediaStore and the photo picker's provider in tests: items kept as files.
 */
public class FakeMedia extends ContentProvider {
    /**
     * files and names share their keys: put fills both maps and delete empties both for a Uri.
     */
    final Map<Uri, File> files = new HashMap<>();
    final Map<Uri, String> names = new HashMap<>();
    boolean full;   // a store that takes no more items

    /** The bytes of one of the app's own PNG images. */
    static byte[] png(String name) throws IOException {
        // The path is relative to the working directory, so it resolves only when tests run from
        // the module folder.
        return Files.readAllBytes(new File("src/main/res/drawable/" + name + ".png").toPath());
    }

    /**
     * Writes the bytes to a fresh temporary file and records it under uri with name, returning uri
     * for chaining.
     */
    Uri put(Uri uri, String name, byte[] data) throws IOException {
        File file = File.createTempFile("media", null);
        Files.write(file.toPath(), data);
        files.put(uri, file);
        names.put(uri, name);
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A null Uri is how the app learns that the insert failed.
        if (full) return null;
        try {
            // Ids follow the number of held files: the first insert on a table Uri gets ".../1",
            // the next ".../2", and the file starts empty for the app to fill.
            return put(Uri.withAppendedPath(uri, String.valueOf(files.size() + 1)),
                    values.getAsString(OpenableColumns.DISPLAY_NAME), new byte[0]);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // An unknown Uri throws FileNotFoundException, so an opened stream always has a file
        // behind it.
        if (!files.containsKey(uri)) throw new java.io.FileNotFoundException(uri.toString());
        // parseMode turns the caller's "r", "w" or similar string into the open flags for the
        // stored file.
        return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        // An unknown Uri yields a cursor with the column but no rows, never null.
        if (names.containsKey(uri)) cursor.addRow(new Object[] {names.get(uri)});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Nothing is changed; the count only reports whether the Uri is known.
        return files.containsKey(uri) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        names.remove(uri);
        return files.remove(uri) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri is reported as JPEG, matching what the image tests expect.
        return "image/jpeg";
    }
}
