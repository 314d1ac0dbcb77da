// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.compress;

/**
 * Compression settings; recorded only, since the stand-in does not compress.
 */
public class CompressConfig {
    /** Largest wanted file size in bytes. */
    private int maxSize = 100 * 1024;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Builds a {@link CompressConfig}. */
    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.setMaxSize(maxSize);
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
