/*
 * Emits one pseudo-random point per cell of a cells-by-cells grid over the square from -1 to 1,
 * row by row. Each point draws x before y from one seeded RandomSource whose state carries over
 * between calls.
 */
package sampling;

import org.joml.sampling.Callback2d;

public class GridSampler {
    public final RandomSource rng;

    public GridSampler(long seed) {
        this.rng = new RandomSource(seed);
    }

    public void sampleJittered(int cells, float offset, Callback2d consumer) {
        float halfOffset = 0.5f * offset;
        float span = 1.0f - offset;
        for (int row = 0; row < cells; row++) {
            for (int column = 0; column < cells; column++) {
                // Each draw lands in [offset/2, 1-offset/2) of its cell before being mapped to
                // [-1,1]. With cells 2, offset 0.5 and a draw of 0 at column 1, x is
                // ((0.25/2)+0.5)*2-1 = 0.25.
                consumer.onNewSample((((((this.rng.nextFloat() * span) + halfOffset) / cells) + (column / (float) cells)) * 2.0f) - 1.0f, (((((this.rng.nextFloat() * span) + halfOffset) / cells) + (row / (float) cells)) * 2.0f) - 1.0f);
            }
        }
    }

    public void sampleRegular(int cells, Callback2d consumer) {
        for (int row = 0; row < cells; row++) {
            for (int column = 0; column < cells; column++) {
                // With no offset, the draw spans the whole cell, so a point may fall on a cell's
                // lower edge.
                consumer.onNewSample((((this.rng.nextFloat() / cells) + (column / (float) cells)) * 2.0f) - 1.0f, (((this.rng.nextFloat() / cells) + (row / (float) cells)) * 2.0f) - 1.0f);
            }
        }
    }
}
