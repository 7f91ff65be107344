// Local stand-in for Matisse (com.zhihu.matisse.SelectionCreator); not the library's code.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Collects the picker settings; forResult() opens the system's document picker for the chosen
 * MIME types (several items when maxSelectable is above 1), offering the camera as well when
 * capture(true) and a CaptureStrategy were given. The activity's onActivityResult receives the
 * answer, which Matisse.obtainResult / obtainPathResult read (keeping at most maxSelectable
 * items, and only those the added filters accept).
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    private final List<Filter> filters = new ArrayList<>();
    private boolean countable;
    private boolean capture;
    private int themeId;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;
    private OnSelectedListener onSelectedListener;
    private OnCheckedListener onCheckedListener;
    private boolean showSingleMediaType;
    private boolean originalEnable;
    private int maxOriginalSize;
    private boolean autoHideToolbar;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    /**
     * Like most setters here, this only stores its value: nothing reads countable, theme, grid
     * size, orientation, thumbnail scale, image engine, the listeners, mediaTypeExclusive or the
     * single-media-type, original and toolbar settings, which the library's own picker screen
     * uses.
     */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** Whether the picker also offers taking a photo. */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /** The most items the result keeps. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        // No check here: the library rejects a value below 1, while this stub treats 0 or less as
        // no limit when reading the result.
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        // Any scale is stored; the library throws unless the scale is above 0 and at most 1.
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        this.originalEnable = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        this.maxOriginalSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        this.autoHideToolbar = enable;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        this.onCheckedListener = listener;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) return;
        List<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) types.add(type.toString());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(commonType(types));
        if (types.size() > 1) pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        if (maxSelectable > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Matisse.startSelection(activity, maxSelectable, filters);

        Intent start = pick;
        // Without a CaptureStrategy the camera is just left out; the library's picker throws when
        // capture is on and none was set.
        if (capture && captureStrategy != null) {
            Intent camera = cameraIntent(activity);
            if (camera != null) {
                start = Intent.createChooser(pick, null);
                start.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
            }
        }
        activity.startActivityForResult(start, requestCode);
    }

    /** "image/*" or "video/*" when every type shares it, else any type. */
    private static String commonType(List<String> types) {
        if (types.size() == 1) return types.get(0);
        String prefix = null;
        for (String t : types) {
            String p = t.substring(0, t.indexOf('/'));
            if (prefix == null) {
                prefix = p;
            } else if (!prefix.equals(p)) {
                return "*/*";
            }
        }
        return prefix == null ? "*/*" : prefix + "/*";
    }

    private Intent cameraIntent(Activity activity) {
        File dir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return null;
        if (captureStrategy.directory != null) dir = new File(dir, captureStrategy.directory);
        if (!dir.exists() && !dir.mkdirs()) return null;
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, captureStrategy.authority, photo);
        } catch (IllegalArgumentException e) {
            // The FileProvider does not share that folder: offer picking only.
            return null;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Matisse.expectCapture(uri, photo);
        return camera;
    }
}
