/*
 * Callbacks for in-level outcomes: accidents, parking, damage and running out of time.
 */
package com.jaltatec.grandparkauto.gamescreen;

public interface IGameEventListener {

	void accident();

	void parked();

	void damage();

	void damageImmediate();

	void timeUp();
}
