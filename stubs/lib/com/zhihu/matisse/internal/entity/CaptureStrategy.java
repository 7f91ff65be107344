// Local stand-in for Matisse (com.zhihu.matisse.internal.entity.CaptureStrategy); not the library's code.
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker is stored: in the shared Pictures folder (isPublic) or the
 * app's own one, in the sub-folder directory, shared through the FileProvider named authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
