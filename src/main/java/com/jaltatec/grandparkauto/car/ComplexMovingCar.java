/*
 * Pairs a car's CarDef and MovingCar with an int path index. dispose disposes and clears both
 * objects when non-null but leaves pathNum, so getPathNum still answers afterwards.
 */
package com.jaltatec.grandparkauto.car;

public class ComplexMovingCar {
	private CarDef carDef;
	private MovingCar car;
	private int pathNum;

	public ComplexMovingCar(CarDef carDef, MovingCar car, int pathNum) {
		this.carDef = carDef;
		this.car = car;
		this.pathNum = pathNum;
	}

	public CarDef getCarDef() {
		return carDef;
	}
	
	public MovingCar getCar() {
		return car;
	}
	
	public int getPathNum() {
		return pathNum;
	}
	
	public void dispose() {
		if(carDef != null) {
			carDef.dispose();
			carDef = null;
		}
		if(car != null) {
			car.dispose();
			car = null;
		}
	}
}
