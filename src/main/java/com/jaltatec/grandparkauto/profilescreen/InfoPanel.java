package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.utils.StringUtils;

/**
 * Stat row: an icon, one space width, then a number; the row is centred on x and both parts are
 * vertically centred on y.
 */
public class InfoPanel extends Group {

	private Image iconImg;
	private Label valLabel;
	private BitmapFont font;
	private float x, y;
	private int val;

	public InfoPanel(String iconName, TextureAtlas atlas, BitmapFont font, float scaleCoef, float x, float y) {
		this.x = x;
		this.y = y;

		iconImg = new Image(atlas.findRegion(iconName));
		iconImg.setScale(scaleCoef, scaleCoef);
		iconImg.setTouchable(Touchable.disabled);
		addActor(iconImg);

		createValLabel(font);
	}

	private void createValLabel(BitmapFont font) {
		this.font = font;
		Label.LabelStyle valFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit,
				StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
		// Also runs on locale change: the label is restyled rather than added again.
		if (valLabel == null) {
			valLabel = new Label("", valFontStyle);
			valLabel.setTouchable(Touchable.disabled);
			addActor(valLabel);
		} else {
			valLabel.setStyle(valFontStyle);
		}
	}

	public void updateValue(int val) {
		this.val = val;
		valLabel.setText(Integer.toString(val));
		valLabel.setWidth(StringUtils.getTextWidth(font, Integer.toString(val)));
		valLabel.setHeight(StringUtils.getTextHeight(font, Integer.toString(val)));

		float iconW = iconImg.getWidth() * iconImg.getScaleX();
		iconImg.setX((int) (x - (iconW + StringUtils.getTextWidth(font, " ") + valLabel.getWidth()) / 2f));
		iconImg.setY((int) (y - iconImg.getHeight() * iconImg.getScaleY() / 2f));
		valLabel.setX((int) (iconImg.getX() + iconW + StringUtils.getTextWidth(font, " ")));
		valLabel.setY((int) (y - valLabel.getHeight() / 2f));
	}

	/**
	 * The new font changes the text width, so the row is laid out again with the same value.
	 */
	public void localeChanged(BitmapFont font) {
		createValLabel(font);
		updateValue(val);
	}
}
