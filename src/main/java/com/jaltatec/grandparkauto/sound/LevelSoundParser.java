/*
 * Reads per-sound volume settings from an XML file that is bundled with the game, using libGDX's
 * XmlReader. getXmlRoot parses the file once, and its root is then passed to getSoundVolumeValue
 * for each lookup. A lookup scans the "atmo", "car" or "music" group elements for a "sound" child
 * whose id equals the requested file name, and returns that child's minVolume, maxVolume or
 * delVolume attribute. When the group, the sound or the attribute is missing, it returns the
 * defaults 0, 1 or 0.01 instead.
 */
package com.jaltatec.grandparkauto.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class LevelSoundParser {
	/**
	 * Picks which group element name is searched: Atmo is "atmo", Car is "car" and Music is
	 * "music".
	 */
	public enum soundType {Music, Atmo, Car}
	/**
	 * Picks the attribute read and its default: Min is "minVolume" with 0, Max is "maxVolume" with
	 * 1, and Delta is "delVolume" with 0.01.
	 */
	public enum soundValType {Min, Max, Delta}
	
	private static final float MIN_VOLUME = 0f;
	private static final float MAX_VOLUME = 1f;
	private static final float DEL_VOLUME = 0.01f;

	/**
	 * Returns null if parsing throws SerializationException, so callers must check before passing the root
	 * on.
	 */
	public static XmlReader.Element getXmlRoot(String scrPath) {	
		XmlReader.Element xmlRoot = null;
		XmlReader xmlReader = new XmlReader();
		
		try {
			xmlRoot = xmlReader.parse(Gdx.files.internal(scrPath));
		} 
		catch (SerializationException e) {e.printStackTrace();}
		
		return xmlRoot;
	}
	
	/**
	 * xmlRoot must be non-null; a null root from getXmlRoot throws NullPointerException at the
	 * first getChildrenByName. Every group of the chosen kind is searched in document order, and
	 * the first matching sound wins. Example: Car and Max, with a car group holding a sound whose
	 * id is the file name but no maxVolume attribute, returns 1.
	 */
	public static float getSoundVolumeValue(XmlReader.Element xmlRoot, soundType stype, String soundFileName, soundValType svt) {		
		Array<XmlReader.Element> xmlGroupRoot = null;
		Array<XmlReader.Element> xmlSoundRoot;
		
		switch(stype) {
		case Atmo: xmlGroupRoot = xmlRoot.getChildrenByName("atmo");
			break;
		case Car: xmlGroupRoot = xmlRoot.getChildrenByName("car");
			break;
		case Music: xmlGroupRoot = xmlRoot.getChildrenByName("music");
			break;
		default:
			// Reached only if soundType gains a constant that the cases above do not handle.
			return returnError(svt);
		}
		
		if(xmlGroupRoot != null && xmlGroupRoot.size > 0) {
			for(int i=0;i<xmlGroupRoot.size;i++) {
				xmlSoundRoot = xmlGroupRoot.get(i).getChildrenByName("sound");
				if(xmlSoundRoot != null && xmlSoundRoot.size > 0) {
					XmlReader.Element  xmlSound = getSoundElem(xmlSoundRoot, soundFileName);
					if(xmlSound != null) {
						return returnSuccess(xmlSound, svt);
					}
				}
			}
			
			// No group of this kind holds a sound with the requested id.
			return returnError(svt);
		}
		else {
			return returnError(svt);
		}
	}
	
	/**
	 * Linear scan that stops at the first element whose id attribute equals soundFileName, and
	 * returns null when none matches.
	 */
	private static XmlReader.Element getSoundElem(Array<XmlReader.Element> xmlSoundRoot, String soundFileName) {
		XmlReader.Element  xmlSound = null;
		
		for(int j=0;j<xmlSoundRoot.size;j++) {
			if(xmlSoundRoot.get(j).getAttribute("id", "").equals(soundFileName)) {
				xmlSound = xmlSoundRoot.get(j);
				break;
			}
		}
		
		return xmlSound;
	}
	
	/**
	 * Fallback used when the sound can't be found: Max gives 1, Min gives 0, and Delta gives 0.01.
	 */
	private static float returnError(soundValType svt) {
		return (svt.equals(LevelSoundParser.soundValType.Max) ? MAX_VOLUME : (svt.equals(LevelSoundParser.soundValType.Min) ? MIN_VOLUME : DEL_VOLUME));
	}
	
	/**
	 * A found sound may still omit the attribute, so each read falls back to the same default that
	 * returnError would give.
	 */
	private static float returnSuccess(XmlReader.Element xmlSound, soundValType svt) {
		return (svt.equals(LevelSoundParser.soundValType.Max) ? xmlSound.getFloat("maxVolume", MAX_VOLUME) : 
			   (svt.equals(LevelSoundParser.soundValType.Min) ? xmlSound.getFloat("minVolume",MIN_VOLUME) : xmlSound.getFloat("delVolume", DEL_VOLUME)));
	}
	
}
