/*
 * Holds two seeded samplers that do all their work inside their constructors: one emits count
 * points on the unit sphere, the other count points in the unit disk. Each draws from its own
 * RandomSource.
 */
package sampling;

import org.joml.Math;
import org.joml.sampling.Callback2d;
import org.joml.sampling.Callback3d;

public class SphereAndDiskSamplers {

    public static class SphereSampler {
        public final RandomSource rng;

        public SphereSampler(long seed, int count, Callback3d consumer) {
            this.rng = new RandomSource(seed);
            generate(count, consumer);
        }

        public void generate(int count, Callback3d consumer) {
            int generated = 0;
            while (generated < count) {
                float x = (this.rng.nextFloat() * 2.0f) - 1.0f;
                float y = (this.rng.nextFloat() * 2.0f) - 1.0f;
                float xSquared = x * x;
                float ySquared = y * y;
                // Pairs outside the unit disk are drawn again, so the loop uses a varying number
                // of random values; a count of 0 or less emits nothing.
                if (xSquared + ySquared < 1.0f) {
                    float scale = (float) Math.sqrt(1.0 - xSquared - ySquared);
                    // With s = x²+y², the point (2x√(1-s), 2y√(1-s), 1-2s) has squared length
                    // 4s(1-s)+(1-2s)² = 1, so every sample lies on the unit sphere.
                    consumer.onNewSample(2.0f * x * scale, 2.0f * y * scale, 1.0f - (2.0f * (xSquared + ySquared)));
                    generated++;
                }
            }
        }
    }

    public static class DiskSampler {
        public final RandomSource rng;

        public DiskSampler(long seed, int count, Callback2d consumer) {
            this.rng = new RandomSource(seed);
            generate(count, consumer);
        }

        public final void generate(int count, Callback2d consumer) {
            for (int index = 0; index < count; index++) {
                float u = this.rng.nextFloat();
                float angle = this.rng.nextFloat() * 2.0f * 3.1415927f;
                // Taking the square root of a uniform value spreads points evenly by area. For
                // example, u = 0.25 gives radius 0.5, and that circle holds a quarter of the
                // disk's area.
                float radius = (float) Math.sqrt(u);
                consumer.onNewSample(radius * ((float) Math.sin(1.5707963267948966d + angle)), radius * ((float) Math.sin(angle)));
            }
        }
    }
}
