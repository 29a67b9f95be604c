/*
 * Ordered list of PathPoint waypoints, appended by copying fields and read by index. After dispose
 * the list is null: additions are ignored, lookups return null and the count is -1.
 */
package com.jaltatec.grandparkauto.camerapath;

import java.util.ArrayList;

public class Path {
	
	ArrayList<PathPoint> path = new ArrayList<PathPoint>();

	/**
	 * Stores a new PathPoint built from the given one's fields.
	 */
	public void addPoint(PathPoint point) {
		addPoint(point.getId(), point.getPos().x, point.getPos().y, point.getAngle(), point.getDelay());
	}
	
	
	public void addPoint(int cId, float pX, float pY, float angl, float dly) {
		if (path != null)
			path.add(new PathPoint(cId, pX, pY, angl, dly));
	}
	
	
	public PathPoint getPathPoint(int num) {
		if (path != null) {
			// An out-of-range index returns null instead of throwing.
			if ((num < 0) || (num >= path.size())) return null;
			return path.get(num);
		}
		return null;
	}
	
	
	public int getPathPointCnt() {
		if (path == null) return -1;
		return path.size();
	}
	
	
	public void dispose() {
		if (path != null) {
			path.clear();
			path = null;
		}
	}

}
