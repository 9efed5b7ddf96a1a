/*
 * Checks the 2D and 3D samplers only through the points they pass to their callbacks, which
 * collect gathers as (x, y) pairs in call order.
 */
package sampling

import org.joml.sampling.Callback2d
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs
import kotlin.math.hypot

class SamplersTest {
    private fun collect(sample: (Callback2d) -> Unit) =
        ArrayList<Pair<Float, Float>>().also { points -> sample { x, y -> points += x to y } }

    @Test
    fun poissonDiskPointsStayInsideTheRadiusAndApartByTheMinimumDistance() {
        // Seed 7, radius 10 and minimum distance 1 are the bounds the loops below check. The inner
        // loop starts at i + 1, so each pair is compared once.
        val points = collect { Samplers.PoissonDiskSampler(7L, 10f, 1f, 30, it) }
        assertTrue(points.size > 150)
        points.forEachIndexed { i, (x, y) ->
            assertTrue(hypot(x, y) <= 10f)
            for (j in i + 1 until points.size) {
                assertTrue(hypot(points[j].first - x, points[j].second - y) >= 1f)
            }
        }
    }

    @Test
    fun gridSamplesOnePointInEachCellOfTheSquare() {
        val points = collect { GridSampler(3L).sampleJittered(4, 0.5f, it) }
        // The 16 points of a 4 by 4 grid come row by row, so point i sits in column i % 4 and row
        // i / 4.
        assertEquals(16, points.size)
        points.forEachIndexed { i, (x, y) ->
            // cell (i % 4, i / 4) spans 0.5 of [-1, 1); offset 0.5 keeps the point in its middle half
            val cellX = (x + 1f) / 0.5f - i % 4
            // For i = 5, cell (1, 1) starts at -0.5, so x = -0.25 gives (0.75 / 0.5) - 1 = 0.5,
            // the cell's middle.
            val cellY = (y + 1f) / 0.5f - i / 4
            assertTrue(cellX in 0.25f..0.75f && cellY in 0.25f..0.75f)
        }
    }

    @Test
    fun ringSamplesSpiralOutToTheRadius() {
        val points = collect { RingSampler(1L).sampleRing(5f, 2, 9, it) }
        assertEquals(0f, hypot(points.first().first, points.first().second), 1e-5f)
        assertEquals(5f, hypot(points.last().first, points.last().second), 1e-4f)
        val distances = points.map { hypot(it.first, it.second) }
        // Distances from the origin may only grow, running from 0 at the first point to 5 at the
        // last.
        assertEquals(distances.sorted(), distances)
    }

    @Test
    fun sphereSamplesLieOnTheUnitSphereAndDiskSamplesInsideTheUnitDisk() {
        // The check runs inside the callback, so it covers every point the sampler emits but does
        // not count them.
        SphereAndDiskSamplers.SphereSampler(5L, 50) { x, y, z -> assertEquals(1f, hypot(hypot(x, y), z), 1e-4f) }
        val disk = collect { SphereAndDiskSamplers.DiskSampler(5L, 50, it) }
        assertEquals(50, disk.size)
        // The abs check also requires some points to reach out past half the radius.
        assertTrue(disk.all { hypot(it.first, it.second) <= 1f } && disk.any { abs(it.first) > 0.5f })
    }
}
