package com.jaltatec.grandparkauto.camerapath;

import java.util.Comparator;

/**
 * Orders camera path points by id, ascending.
 */
public class PathPointComparator implements Comparator<PathPoint> {

	@Override
	public int compare(PathPoint p1, PathPoint p2) {
		return Integer.compare(p1.getId(), p2.getId());
	}
}
