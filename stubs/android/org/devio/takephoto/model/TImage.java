// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.model;

/**
 * A picked image: its file path and the path of its compressed copy.
 */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    /** {@code compressPath} is null when compression was not enabled. */
    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** Always false: the stand-in does not compress, the compress path is the original file. */
    public boolean isCompressed() {
        return false;
    }
}
