/*
 * Stand-in for aurelienribon.box2deditor.FixtureAtlas, the loader of Aurelien Ribon's Box2D editor,
 * which no registry serves. It keeps the members the game calls and reads its own plain text format:
 *
 *   # comment (blank lines are skipped too)
 *   shape <name>               starts the shape <name> (the fixtureImage of the level or car file)
 *   polygon x1 y1 x2 y2 ...    a convex polygon of 3 to 8 points
 *   circle cx cy r             a circle, r as a fraction of the width
 *
 * Coordinates are fractions (0..1) of the width and height given to createFixtures, origin at the
 * bottom-left corner of the body, y up. A shape may hold any number of pieces, or none.
 */
package aurelienribon.box2deditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;
import java.util.HashMap;

public class FixtureAtlas {

	private HashMap<String, ArrayList<float[]>> shapes = new HashMap<String, ArrayList<float[]>>();
	private HashMap<String, ArrayList<float[]>> circles = new HashMap<String, ArrayList<float[]>>();

	public FixtureAtlas(FileHandle file) {
		String name = null;
		for (String line : file.readString().split("\n")) {
			String[] t = line.trim().split("\\s+");
			if (t[0].length() == 0 || t[0].startsWith("#")) continue;
			if (t[0].equals("shape")) {
				name = t[1];
				shapes.put(name, new ArrayList<float[]>());
				circles.put(name, new ArrayList<float[]>());
				continue;
			}
			float[] v = new float[t.length - 1];
			for (int i = 0; i < v.length; i++) v[i] = Float.parseFloat(t[i + 1]);
			if (name == null || (!t[0].equals("polygon") && !t[0].equals("circle")))
				throw new RuntimeException("Bad line in " + file.path() + ": " + line);
			(t[0].equals("polygon") ? shapes : circles).get(name).add(v);
		}
	}

	/**
	 * Attaches every piece of the named shape to the body, scaled to width by height, each made
	 * with the given FixtureDef.
	 */
	public void createFixtures(Body body, String name, float width, float height, FixtureDef params) {
		if (!shapes.containsKey(name)) throw new RuntimeException(name + " not found in fixture atlas");
		Shape saved = params.shape;
		for (float[] p : shapes.get(name)) {
			Vector2[] vs = new Vector2[p.length / 2];
			for (int i = 0; i < vs.length; i++) vs[i] = new Vector2(p[2 * i] * width, p[2 * i + 1] * height);
			PolygonShape shape = new PolygonShape();
			shape.set(vs);
			params.shape = shape;
			body.createFixture(params);
			shape.dispose();
		}
		for (float[] c : circles.get(name)) {
			CircleShape shape = new CircleShape();
			shape.setPosition(new Vector2(c[0] * width, c[1] * height));
			shape.setRadius(c[2] * width);
			params.shape = shape;
			body.createFixture(params);
			shape.dispose();
		}
		params.shape = saved;
	}

	public void dispose() {
		shapes.clear();
		circles.clear();
	}
}
