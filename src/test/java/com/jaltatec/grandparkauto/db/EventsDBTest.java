/*
 * Saves two events and checks their newest-first order, unread count, rendered texts and removal.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.Event;

public class EventsDBTest extends DesktopDBTestBase {

	@Test
	public void eventsAreSavedListedReadAndRemoved() {
		db.saveEvent(0, "1000", "13.03.01");
		// Type 2 takes a JSON payload of credits and items, shown as level awards; type 0 takes an
		// amount, shown as a purchase.
		db.saveEvent(2, "{\"credits\":40,\"items\":[{\"id\":18,\"num\":1,\"type\":1,\"cnt\":3}]}", "13.03.02");
		assertEquals(2, db.getUnreadEventsCnt());
		Event newest = db.getEvents().get(0);
		assertEquals("Level awards: \ncredits [40]\n«Time +1» [3]", newest.getDesc());
		assertEquals("Credits purchased: 1000", db.getEvents().get(1).getDesc());
		// Looked up by id, the same event yields a sharing text instead.
		assertEquals("I have received credits [40], «Time +1» [3] as level passing awards in \"Grand Park Auto\" game for Android",
				db.getEventByID(newest.getId()).getDesc());
		db.readEvents();
		assertEquals(0, db.getUnreadEventsCnt());
		db.removeEvent(newest.getId());
		assertEquals(1, db.getEvents().size());
		assertEquals(0, db.getEvents().get(0).getType());
	}
}
