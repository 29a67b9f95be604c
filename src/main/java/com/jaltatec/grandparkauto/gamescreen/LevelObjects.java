/*
 * Holds the objects that make up one loaded level, from scenery such as buildings, trees and water
 * to the player car, boxes and parked and moving vehicles. Fields are public and filled in from
 * outside. LevelScoreCounter reads car, parkingMarks and boxes from it when scoring. dispose
 * releases the objects and nulls each field, so the holder cannot serve a level after it runs.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.jaltatec.grandparkauto.car.ComplexMovingCar;
import com.jaltatec.grandparkauto.car.ComplexMovingTram;
import com.jaltatec.grandparkauto.car.ParkedCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.objects.Barrier;
import com.jaltatec.grandparkauto.objects.Box;
import com.jaltatec.grandparkauto.objects.Building;
import com.jaltatec.grandparkauto.objects.Cone;
import com.jaltatec.grandparkauto.objects.Garage;
import com.jaltatec.grandparkauto.objects.Garden;
import com.jaltatec.grandparkauto.objects.Hatch;
import com.jaltatec.grandparkauto.objects.Lantern;
import com.jaltatec.grandparkauto.objects.Light;
import com.jaltatec.grandparkauto.objects.Parking;
import com.jaltatec.grandparkauto.objects.ParkingMark;
import com.jaltatec.grandparkauto.objects.Pool;
import com.jaltatec.grandparkauto.objects.Shadow;
import com.jaltatec.grandparkauto.objects.Tree;
import com.jaltatec.grandparkauto.objects.Water;

import java.util.ArrayList;

public class LevelObjects {
	public Light light;
	public Shadow shadow;
	public Parking parking;
	/**
	 * The score counter rates ordinary parking against the first entry, so levels outside the port
	 * and lab chapters need at least one mark here.
	 */
	public ArrayList<ParkingMark> parkingMarks;
	public Garden garden;
	public Water water;
	public ArrayList<Hatch> hatches;
	public ArrayList<Cone> cones;
	public ArrayList<Tree> trees;
	public ArrayList<Lantern> lanterns;
	public ArrayList<Garage> garages;
	public ArrayList<Building> buildings;
	public Pool pool;
	public ArrayList<Barrier> barriers;
	/**
	 * In port levels the score counter casts this to LoaderCar, so such levels must store a
	 * LoaderCar here.
	 */
	public PlayerCar car;

	// parked but moveable objects
	public ArrayList<Box> boxes;
	public ArrayList<ParkedCar> parkedCars;

	// moving objects
	public ArrayList<ComplexMovingCar> movingCars;
	public ArrayList<ComplexMovingTram> movingTrams;

	/**
	 * A third vehicle list of the same type as movingCars, disposed independently of it.
	 */
	public ArrayList<ComplexMovingCar> parkingCars;

	/**
	 * Each group is null-checked first, since a level may leave any of these fields unset. Lists
	 * have every element disposed, then are cleared and set to null. A second call finds the
	 * fields null and does nothing.
	 */
	public void dispose() {
		if (parking != null) {
			parking.dispose();
			parking = null;
		}
		if (parkingMarks != null) {
			for (int i = 0; i < parkingMarks.size(); i++) {
				parkingMarks.get(i).dispose();
			}
			// Clearing after disposing drops the references to disposed objects from a list that
			// other code may still hold.
			parkingMarks.clear();
			parkingMarks = null;
		}
		if (garden != null) {
			garden.dispose();
			garden = null;
		}
		if (water != null) {
			water.dispose();
			water = null;
		}
		if (hatches != null) {
			for (int i = 0; i < hatches.size(); i++) {
				hatches.get(i).dispose();
			}
			hatches.clear();
			hatches = null;
		}
		if (cones != null) {
			for (int i = 0; i < cones.size(); i++) {
				cones.get(i).dispose();
			}
			cones.clear();
			cones = null;
		}
		if (trees != null) {
			for (int i = 0; i < trees.size(); i++) {
				trees.get(i).dispose();
			}
			trees.clear();
			trees = null;
		}
		if (lanterns != null) {
			for (int i = 0; i < lanterns.size(); i++) {
				lanterns.get(i).dispose();
			}
			lanterns.clear();
			lanterns = null;
		}
		if (buildings != null) {
			for (int i = 0; i < buildings.size(); i++) {
				buildings.get(i).dispose();
			}
			buildings.clear();
			buildings = null;
		}
		if (pool != null) {
			pool.dispose();
			pool = null;
		}
		if (garages != null) {
			for (int i = 0; i < garages.size(); i++) {
				garages.get(i).dispose();
			}
			garages.clear();
			garages = null;
		}
		if (barriers != null) {
			for (int i = 0; i < barriers.size(); i++) {
				barriers.get(i).dispose();
			}
			barriers.clear();
			barriers = null;
		}
		if (light != null) {
			light.dispose();
			light = null;
		}
		if (shadow != null) {
			shadow.dispose();
			shadow = null;
		}
		if (boxes != null) {
			for (int i = 0; i < boxes.size(); i++) {
				boxes.get(i).dispose();
			}
			boxes.clear();
			boxes = null;
		}
		if (car != null) {
			car.dispose();
			car = null;
		}
		if (parkedCars != null) {
			for (int i = 0; i < parkedCars.size(); i++) {
				parkedCars.get(i).dispose();
			}
			parkedCars.clear();
			parkedCars = null;
		}
		if (movingCars != null) {
			for (int i = 0; i < movingCars.size(); i++) {
				movingCars.get(i).dispose();
			}
			movingCars.clear();
			movingCars = null;
		}
		if (movingTrams != null) {
			for (int i = 0; i < movingTrams.size(); i++) {
				movingTrams.get(i).dispose();
			}
			movingTrams.clear();
			movingTrams = null;
		}
		if (parkingCars != null) {
			for (int i = 0; i < parkingCars.size(); i++) {
				parkingCars.get(i).dispose();
			}
			parkingCars.clear();
			parkingCars = null;
		}
	}

}
