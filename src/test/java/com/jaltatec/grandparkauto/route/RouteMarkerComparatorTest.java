/*
 * Checks that RouteMarkerComparator sorts markers of all three types in one list. The expected
 * order follows the first constructor argument, so the rotation, stop and action markers built in
 * the order 3, 1, 2 must come out as 1, 2, 3.
 */
package com.jaltatec.grandparkauto.route;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.GameUtils.markerAction;
import com.jaltatec.grandparkauto.utils.GameUtils.markerType;

public class RouteMarkerComparatorTest {

	@Test
	public void sortsAllMarkerKindsTogetherById() {
		// LevelDef adds rotation, then stop, then action markers, and sorts them together
		Marker rot = new Marker(3, markerType.ROTATION_MARKER, null, 10, markerAction.NONE);
		Marker stop = new Marker(1, markerType.STOP_MARKER, null, 0, markerAction.OPEN_BARRIER);
		Marker act = new Marker(2, markerType.ACTION_MARKER, null, 5, markerAction.MOVE);
		ArrayList<Marker> markers = new ArrayList<Marker>(Arrays.asList(rot, stop, act));
		// The list is a mutable copy of Arrays.asList, because Collections.sort needs to reorder
		// it; the comparison below checks element order with equals.
		Collections.sort(markers, new RouteMarkerComparator());
		assertEquals(Arrays.asList(stop, act, rot), markers);
	}
}
