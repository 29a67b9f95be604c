/*
 * Holds the data that the game objects attach to their Box2D bodies as user data: a name fixed at
 * construction and a collision impulse value that can be changed.
 */
package com.jaltatec.grandparkauto.objects;

public class ObjectUserInfo {
	private String objName;
	private float collisionImpulse;
	public ObjectUserInfo(String cObjName){
		objName = cObjName;
		// The impulse is -1 until setCollisionImpulse is called.
		collisionImpulse = -1f;
	}
	
	public String getObjName(){
		return objName;
	}
	
	public float getCollisionImpulse(){
		return collisionImpulse;
	}
	
	public void setCollisionImpulse(float cImpulse){
		collisionImpulse = cImpulse;
	}
}
