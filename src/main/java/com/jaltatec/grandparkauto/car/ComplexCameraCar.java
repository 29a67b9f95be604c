/*
 * Groups a car's CarDef, its CameraCar and a camera Path. dispose disposes the CarDef and car when
 * they are present, and drops the path reference without disposing it.
 */
package com.jaltatec.grandparkauto.car;

import com.jaltatec.grandparkauto.camerapath.Path;

public class ComplexCameraCar {
	private CarDef carDef;
	private CameraCar car;
	private Path path;

	public ComplexCameraCar(CarDef carDef, CameraCar car, Path path) {
		this.carDef = carDef;
		this.car = car;
		this.path = path;
	}

	public CarDef getCarDef() {
		return carDef;
	}
	
	public CameraCar getCar() {
		return car;
	}
	
	public Path getPath() {
		return path;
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
		path = null;
	}
}
