/*
 * Expects PathPointComparator to sort path points by ascending id, keeping the two id-2 points in
 * list order.
 */
package com.jaltatec.grandparkauto.camerapath;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PathPointComparatorTest {

	@Test
	public void sortsPointsByIdKeepingFileOrderOfEqualIds() {
		PathPoint p3 = new PathPoint(3, 0, 0, 0, 0), p1 = new PathPoint(1, 0, 0, 0, 0);
		// They differ only in the second value, which tells the two apart after sorting.
		PathPoint p2a = new PathPoint(2, 1, 0, 0, 0), p2b = new PathPoint(2, 2, 0, 0, 0);
		ArrayList<PathPoint> points = new ArrayList<PathPoint>(Arrays.asList(p3, p2a, p1, p2b));
		Collections.sort(points, new PathPointComparator());
		assertEquals(Arrays.asList(p1, p2a, p2b, p3), points);
	}
}
