// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served from Maven Central): the render
// and decoder choices the app sets; the stand-in player draws no frames whichever is chosen.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int TEXTURE = 0;

    /**
     * This stays TEXTURE here because nothing can change it, while the library's setRenderType
     * lets the app choose another render.
     */
    private static int renderType = TEXTURE;
    private static boolean mediaCodec;
    private static boolean mediaCodecTexture;

    public static void enableMediaCodec() {
        mediaCodec = true;
    }

    public static void enableMediaCodecTexture() {
        mediaCodecTexture = true;
    }

    public static boolean isMediaCodec() {
        return mediaCodec;
    }

    public static boolean isMediaCodecTexture() {
        return mediaCodecTexture;
    }

    public static int getRenderType() {
        return renderType;
    }
}
