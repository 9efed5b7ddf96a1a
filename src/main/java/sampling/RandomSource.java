/*
 * Wraps a seeded generator that fills its two state words from the seed through nextSplitMix and
 * then advances them on every nextInt. nextFloat and nextIntBounded both build on nextInt, so each
 * call shifts the sequence that later callers see.
 */
package sampling;

public class RandomSource {

    public final Xoroshiro128Plus generator;

    public RandomSource(long seed) {
        this.generator = new Xoroshiro128Plus(seed);
    }

    public float nextFloat() {
        return this.generator.nextFloat();
    }

    public int nextInt(int bound) {
        return this.generator.nextIntBounded(bound);
    }

    public static final class Xoroshiro128Plus {
        public static final float FLOAT_SCALE = Float.intBitsToFloat(864026624);
        public long state1;
        public long splitMixState;
        public long state0;

        /**
         * The seed only starts splitMixState. state0 is filled before state1, and reversing that
         * order would change every sequence for a given seed.
         */
        public Xoroshiro128Plus(long seed) {
            this.splitMixState = seed;
            this.state0 = nextSplitMix();
            this.state1 = nextSplitMix();
        }

        public final float nextFloat() {
            // The unsigned shift by 8 leaves a non-negative value from 0 to 16777215 before the
            // scale is applied.
            return (nextInt() >>> 8) * FLOAT_SCALE;
        }

        public final int nextInt() {
            long s0 = this.state0;
            long s1 = this.state1;
            long mixed = s1 ^ s0;
            this.state0 = Long.rotateLeft(s0, 55) ^ (mixed ^ (mixed << 14));
            this.state1 = Long.rotateLeft(mixed, 36);
            return (int) (s0 + s1);
        }

        public final int nextIntBounded(int bound) {
            // Dropping the sign bit leaves a 31-bit value v, and v*bound>>31 maps it into [0,
            // bound). For example, v = 2^30 with bound 10 gives 5. Multiplying as a long keeps the
            // product from overflowing.
            return (int) ((((long) (nextInt() >>> 1)) * bound) >> 31);
        }

        public final long nextSplitMix() {
            this.splitMixState += -7046029254386353131L;
            long value = this.splitMixState;
            long mixed = (value ^ (value >>> 30)) * -4658895280553007687L;
            long scrambled = (mixed ^ (mixed >>> 27)) * -7723592293110705685L;
            return scrambled ^ (scrambled >>> 31);
        }
    }
}
