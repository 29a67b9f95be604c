/*
 * Pairs a tram's CarDef and Tram with an int path index. dispose disposes and clears both objects
 * when non-null and leaves pathNum readable.
 */
package com.jaltatec.grandparkauto.car;

public class ComplexMovingTram {
	private CarDef carDef;
	private Tram tram;
	private int pathNum;

	public ComplexMovingTram(CarDef carDef, Tram tram, int pathNum) {
		this.carDef = carDef;
		this.tram = tram;
		this.pathNum = pathNum;
	}

	public CarDef getCarDef() {
		return carDef;
	}
	
	public Tram getTram() {
		return tram;
	}
	
	public int getPathNum() {
		return pathNum;
	}
	
	public void dispose() {
		if(carDef != null) {
			carDef.dispose();
			carDef = null;
		}
		if(tram != null) {
			tram.dispose();
			tram = null;
		}
	}
}
