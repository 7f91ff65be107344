// Local stand-in for Matisse (com.zhihu.matisse.Matisse); not the library's code.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity).choose(types, ...)...forResult(code) opens the picker;
 * obtainResult / obtainPathResult read what was picked from the result Intent (its data uri or
 * clip items, or the photo taken with the camera). Paths of content uris are the media file's
 * own path when the provider gives one, else a copy in the app's cache folder.
 */
public final class Matisse {
    private static Context appContext;
    private static int maxSelectable = Integer.MAX_VALUE;
    private static Uri captureUri;
    private static File captureFile;
    private static List<Filter> filters = new ArrayList<>();
    private static boolean resultRead;
    private static Intent lastData;
    private static List<Uri> lastResult;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    Activity getActivity() {
        return activity.get();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    static void startSelection(Context context, int max, List<Filter> selectionFilters) {
        appContext = context.getApplicationContext();
        maxSelectable = max > 0 ? max : Integer.MAX_VALUE;
        filters = new ArrayList<>(selectionFilters);
        captureUri = null;
        captureFile = null;
        resultRead = false;
        lastData = null;
        lastResult = null;
    }

    static void expectCapture(Uri uri, File file) {
        captureUri = uri;
        captureFile = file;
    }

    public static List<Uri> obtainResult(Intent data) {
        // The app may read one result several times; it is worked out (and refusals shown) once.
        if (resultRead && data == lastData) return new ArrayList<>(lastResult);
        // The picked uris come from the document picker's data or clip items, or from the camera
        // photo; the library's picker returns them as a list extra of the result, which is not
        // read here.
        List<Uri> picked = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty() && captureFile != null && captureFile.length() > 0) picked.add(captureUri);
        List<Uri> uris = new ArrayList<>();
        // The cap and the filters apply only here, dropping items after they were picked; the
        // library's picker enforces both as each item is tapped.
        for (Uri uri : picked) {
            if (uris.size() >= maxSelectable) break;
            if (accepted(uri)) uris.add(uri);
        }
        resultRead = true;
        lastData = data;
        lastResult = uris;
        return new ArrayList<>(uris);
    }

    /** Runs the selection's filters on the item; a refusal is shown and drops it. */
    private static boolean accepted(Uri uri) {
        if (filters.isEmpty() || appContext == null) return true;
        Item item = itemOf(uri);
        for (Filter filter : filters) {
            IncapableCause cause = filter.filter(appContext, item);
            if (cause != null) {
                // A refusal always shows as a short toast, whatever the cause's form; the library
                // shows a cause of form DIALOG in a dialog instead.
                if (cause.message != null) Toast.makeText(appContext, cause.message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private static Item itemOf(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        String mimeType = null;
        long size = 0;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = resolver.getType(uri);
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) size = cursor.getLong(0);
            } catch (RuntimeException e) {
                // No size column: the size stays 0.
            } finally {
                if (cursor != null) cursor.close();
            }
        } else if (uri.getPath() != null) {
            File file = new File(uri.getPath());
            size = file.length();
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return new Item(uri, mimeType, size);
    }

    /**
     * The library reads these paths from a list extra its picker puts in the result; here they
     * come from each uri, and a uri with neither a readable path nor a cache copy is dropped.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = pathOf(uri);
            if (path != null) paths.add(path);
        }
        return paths;
    }

    private static String pathOf(Uri uri) {
        if (uri.equals(captureUri) && captureFile != null) return captureFile.getAbsolutePath();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        if (appContext == null) return null;
        ContentResolver resolver = appContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException e) {
            // The provider has no file path column: fall back to a copy.
        } finally {
            if (cursor != null) cursor.close();
        }
        return copyToCache(resolver, uri);
    }

    /** Copies the item into the cache folder once (named after its uri) and returns the copy's path. */
    private static String copyToCache(ContentResolver resolver, Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(appContext.getCacheDir(), "matisse");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File copy = new File(dir, Integer.toHexString(uri.toString().hashCode()) + (extension == null ? "" : "." + extension));
        if (copy.exists() && copy.length() > 0) return copy.getAbsolutePath();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) return null;
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            copy.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}
