/*
 * Fills a disk with points no closer than minDistance to each other, and the constructor runs the
 * whole process. Each accepted point goes to the callback at once. An active list grows from a
 * random start point, and each active point proposes up to k candidates before it leaves the list.
 * The grid holds one point per cell, so the nearness test looks only at nearby cells instead of
 * every point.
 */
package sampling;

import java.util.ArrayList;

import org.joml.Math;
import org.joml.Vector2f;
import org.joml.sampling.Callback2d;

public class Samplers {

    // Poisson disk sampling inside a disk of the given radius, backed by a square acceleration grid.
    public static class PoissonDiskSampler {

        public final float radius;

        public final float radiusSquared;

        public final float minDistance;

        public final float minDistanceSquared;

        public final RandomSource random;

        public final float cellSize;

        public final int gridSize;

        public final Vector2f[] grid;

        public final ArrayList points;

        public PoissonDiskSampler(long seed, float radius, float minDistance, int k, Callback2d consumer) {
            this.radius = radius;
            this.radiusSquared = radius * radius;
            this.minDistance = minDistance;
            this.minDistanceSquared = minDistance * minDistance;

            this.random = new RandomSource(seed);
            // With a cell side of minDistance/√2, the cell diagonal equals minDistance, so two
            // accepted points can never share a cell and one slot per cell is enough.
            this.cellSize = minDistance / ((float) Math.sqrt(2.0));
            // The added one covers the far edge. With radius 1 and minDistance 1, the cell is
            // about 0.707, 2/0.707 truncates to 2, and a gridSize of 3 gives coordinates up to +1
            // an index of 2.
            this.gridSize = ((int) ((radius * 2.0f) / this.cellSize)) + 1;
            this.grid = new Vector2f[this.gridSize * this.gridSize];
            this.points = new ArrayList();
            populate(k, consumer);
        }

        public final void populate(int k, Callback2d consumer) {
            float startX;
            float startY;
            // Pairs outside the unit circle are drawn again, and each retry uses up two more
            // random values.
            do {
                startX = (this.random.nextFloat() * 2.0f) - 1.0f;
                startY = (this.random.nextFloat() * 2.0f) - 1.0f;
            } while ((startX * startX) + (startY * startY) > 1.0f);
            Vector2f first = new Vector2f(startX, startY);
            this.points.add(first);
            consumer.onNewSample(first.x, first.y);
            addToGrid(first);
            // points is the active list: an accepted point joins it and stays until k failed tries
            // remove it, so the loop ends once every point has been removed.
            while (!this.points.isEmpty()) {
                int activeIndex = this.random.nextInt(this.points.size());
                Vector2f active = (Vector2f) this.points.get(activeIndex);
                int attempts = 0;
                while (true) {
                    if (attempts < k) {
                        float angle = this.random.nextFloat() * 2.0f * 3.1415927f;
                        // The candidate's distance is minDistance times a value in [1, 2), so with
                        // minDistance 0.1 it falls between 0.1 and 0.2 from the active point.
                        double distance = this.minDistance * (this.random.nextFloat() + 1.0f);
                        float candidateX = ((float) (Math.sin(1.5707963267948966d + angle) * distance)) + active.x;
                        float candidateY = ((float) (Math.sin(angle) * distance)) + active.y;
                        // The disk test runs before the grid lookup, and because it keeps both
                        // coordinates within ±radius, the grid indices stay in range.
                        if ((candidateX * candidateX) + (candidateY * candidateY) > this.radiusSquared || isTooClose(candidateX, candidateY)) {
                            attempts++;
                        } else {
                            consumer.onNewSample(candidateX, candidateY);
                            Vector2f candidate = new Vector2f(candidateX, candidateY);
                            this.points.add(candidate);
                            addToGrid(candidate);
                            break;
                        }
                    } else {
                        // The grid still holds the removed point, so it keeps blocking later
                        // candidates.
                        this.points.remove(activeIndex);
                        break;
                    }
                }
            }
        }

        public final void addToGrid(Vector2f point) {
            // The slot is stored row-major, with the row taken from y and the column from x, each
            // shifted by radius so that -radius maps to 0.
            this.grid[((int) ((point.y + this.radius) / this.cellSize)) * this.gridSize + (int) ((point.x + this.radius) / this.cellSize)] = point;
        }

        public final boolean isTooClose(float x, float y) {
            int row = (int) ((this.radius + y) / this.cellSize);
            int column = (int) ((this.radius + x) / this.cellSize);
            // Two points in the same cell are always closer than the cell diagonal, minDistance,
            // so an occupied cell rejects the candidate without a search.
            if (this.grid[(this.gridSize * row) + column] != null) {
                return true;
            }

            // A point closer than minDistance (about 1.41 cells) may lie two cells away, so the
            // 5x5 neighbourhood is searched, clamped to the grid edges.
            int minColumn = Math.max(0, column - 2);
            int minRow = Math.max(0, row - 2);
            int maxColumn = Math.min(column + 2, this.gridSize - 1);
            int maxRow = Math.min(row + 2, this.gridSize - 1);
            for (int rowIndex = minRow; rowIndex <= maxRow; rowIndex++) {
                for (int columnIndex = minColumn; columnIndex <= maxColumn; columnIndex++) {
                    Vector2f neighbor = this.grid[(this.gridSize * rowIndex) + columnIndex];
                    if (neighbor != null) {
                        float dx = neighbor.x - x;
                        float dy = neighbor.y - y;
                        if ((dx * dx) + (dy * dy) < this.minDistanceSquared) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
