package com.jaltatec.grandparkauto.route;

import java.util.Comparator;

/**
 * Orders route markers of every kind by id, ascending.
 */
public class RouteMarkerComparator implements Comparator<Marker>
{
    @Override
    public int compare(Marker m1, Marker m2)
    {
        return Integer.compare(m1.getId(), m2.getId());
    }
}
