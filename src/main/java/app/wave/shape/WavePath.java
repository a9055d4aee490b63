/*
 * Builds and keeps a filled Path whose lower edge is a sine wave, for drawing a wave inside a view
 * of a given height. buildPath does the geometry. resetWave always rebuilds with a new wave count,
 * while updateWave rebuilds only when the capped wave height differs from lastHeight, the height
 * of the last build. Both stretch the path width to amplitudeScale * 2 * width.
 */
package app.wave.shape;

import android.graphics.Path;

import common.util.DensityUtils;

public class WavePath {
    public float baseHeight;
    public float heightRatio;
    public float baseWidth;
    public float baseOffset;
    public int waveCount;
    public float amplitudeScale;
    public int waveLength;
    public int lastHeight;

    public Path path;

    public WavePath(int baseWidth,
                    int baseHeight,
                    int baseOffset,
                    float amplitudeScale,
                    float heightRatio,
                    int waveCount) {
        this.waveCount = waveCount;
        this.amplitudeScale = amplitudeScale;
        this.heightRatio = heightRatio;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.baseOffset = baseOffset;
        this.path = new Path();
    }

    public Path buildPath(int width, int height, boolean updateMode, float percent) {

        float xOffset = 0;

        // Samples one point per dp. The floor of one pixel matters because a step rounded to zero
        // would never advance the loop.
        int step = DensityUtils.dp2px(1);
        if (step < 1) {
            step = 1;
        }

        // Amplitude in pixels. For example, heightRatio 5 and waveCount 4 give 20; in update mode
        // with height 100 and percent 0.9, the cap of 10 lowers it to 10. A percent of 1 or more
        // caps it at 0, which leaves a flat edge.
        int h = (int) (heightRatio * waveCount);
        if (updateMode) {
            float maxWaveHeight = Math.max(0, 1 - percent) * height;
            if (h > maxWaveHeight) {
                h = (int) maxWaveHeight;
            }
        }

        lastHeight = h;

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(xOffset, height - h);

        if (h > 0) {
            for (int x = step; x < width; x += step) {
                // sin(4πx/width) completes two periods across the width, so y swings between
                // height - 2h and height around the baseline height - h.
                path.lineTo((xOffset + x), (height - h - (float) h * (float) Math.sin((x * Math.PI * 4) / width)));
            }
        }

        path.lineTo(xOffset + width, height - h);

        path.lineTo(xOffset + width, 0);
        path.close();

        return path;
    }

    public void updateWave(int width, int height, float percent) {

        int h = (int) (heightRatio * waveCount);

        float maxWaveHeight = Math.max(0, 1 - percent) * height;
        if (h > maxWaveHeight) {
            h = (int) maxWaveHeight;
        }

        if (lastHeight != h) {
            waveLength = (int) (amplitudeScale * 2 * width);
            path = buildPath(waveLength, height, true, percent);
        }
    }

    public void resetWave(int width, int height,
                          int waveCount,
                          boolean updateMode, float percent) {
        this.waveCount = waveCount;
        waveLength = (int) (amplitudeScale * 2 * width);
        path = buildPath(waveLength, height, updateMode, percent);
    }
}
