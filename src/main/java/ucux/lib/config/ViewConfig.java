/*
 * Fixed image widths, a JPEG quality and ratio floats for views; as compile-time constants, their
 * values are copied into the code that uses them.
 */
package ucux.lib.config;

public class ViewConfig {
    public static final int MAX_BIG_PIC_WIDTH = 1024;
    public static final int MAX_SINGLE_SMALL_PIC_WIDTH = 300;
    public static final int MAX_SMALL_PIC_WIDTH = 140;
    public static final int AVATAR_WIDTH = 90;
    public static final int BIG_JPEG_QUALITY = 90;
    public static final float IMAGE_SCALE_W2H = 2.5f;
    public static final float IMAGE_SCALE_LIVE_BANNER = 1.8f;
    public static final float MY_BG_SCALE_W2H = 2.0f;
}
