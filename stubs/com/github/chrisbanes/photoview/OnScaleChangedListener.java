// Stand-in for chrisbanes PhotoView (JitPack only, not served by a registry): scale-change callback.
package com.github.chrisbanes.photoview;

/**
 * Called when a {@link PhotoView} changes its scale.
 */
public interface OnScaleChangedListener {

    /**
     * @param scaleFactor the change of scale of this step
     * @param focusX      focal point x of the gesture
     * @param focusY      focal point y of the gesture
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
