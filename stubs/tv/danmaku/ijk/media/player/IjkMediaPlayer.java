// Stand-in for ijkplayer (not served by any registry): only the members this app calls.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    /**
     * This stub loads no native libraries, unlike ijkplayer.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
