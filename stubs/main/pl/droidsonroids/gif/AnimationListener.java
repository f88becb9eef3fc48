// Stand-in for android-gif-drawable (pl.droidsonroids.gif), not served by any registry here:
// listener told when a GIF loop ends.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted();
}
