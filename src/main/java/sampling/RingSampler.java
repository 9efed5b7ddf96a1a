/*
 * Places count points along a spiral. Each point turns turns*2π/count radians past the one before
 * and moves outward in equal steps, from the centre at index 0 to radius at the last index. The
 * jittered form also shifts each distance by a random amount.
 */
package sampling;

import org.joml.Math;
import org.joml.sampling.Callback2d;

public class RingSampler {

    public final RandomSource rng;

    public RingSampler(long seed) {
        this.rng = new RandomSource(seed);
    }

    public void sampleJitteredRing(float radius, int turns, int count, float jitter, Callback2d consumer) {
        float step = radius / turns;
        for (int index = 0; index < count; index++) {
            float angle = (6.2831855f * (index * turns)) / count;
            // offset lies in [-1,1), so the distance moves by up to jitter times radius/turns in
            // either direction.
            float offset = (this.rng.nextFloat() * 2.0f) - 1.0f;
            float base = (index * radius) / (count - 1);
            float distance = base + (step * offset * jitter);
            consumer.onNewSample((float) Math.sin(1.5707964f + angle) * distance, (float) Math.sin(angle) * distance);
        }
    }

    public void sampleRing(float radius, int turns, int count, Callback2d consumer) {
        for (int index = 0; index < count; index++) {
            float angle = (6.2831855f * (index * turns)) / count;
            // sin(π/2+angle) is cos(angle). With radius 1, turns 2 and count 5, index 2 sits at
            // angle 2π*4/5 and distance 0.5.
            float distance = (index * radius) / (count - 1);
            consumer.onNewSample((float) Math.sin(1.5707964f + angle) * distance, (float) Math.sin(angle) * distance);
        }
    }
}
