/*
 * Builds one row of a scene2d mail list as three stacked layers sharing the same bounds: the
 * message view with its text, type icon, date and menu button; an action menu with share and
 * delete buttons; and a yes/no delete confirmation that achievement rows never get. Only one layer
 * is shown at a time, by fading group alpha and switching touchability, and every button runs the
 * same input-enabled, first-pointer and in-bounds checks. Actions that reach outside the cell go
 * to the mailbox handler, which receives the mail id and integer type for sharing, or the id and
 * this cell for removal. The cell height comes from the wrapped text and a base height chosen per
 * screen size. The layers must be built in order, because later ones position themselves from
 * actors and sizes that earlier ones set.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class MailCell extends Group {
	/**
	 * Message layer, and the only layer left at alpha 1 and touchable by resetMenu.
	 */
	private Group mailGroup;
	private Image splitterImg;
	private Image mailIcon;
	private Label mailText;
	private Label mailDate;
	private Image menuIcon;
	
	/**
	 * Action menu layer, kept at alpha 0 and untouchable until the message layer's menu button
	 * opens it.
	 */
	private Group menuGroup;
	private Image menuSplitterImg;
	private Image menuMailIcon;
	private Image deleteIcon;
	private Image shareFbIcon;
	private Image shareTwIcon;
	private Label menuMailDate;
	private Image menuActiveIcon;
	
	/**
	 * Confirmation layer items, which stay null for achievement cells because
	 * createDeleteMenuGroup is skipped for them.
	 */
	private Image dmSplitterImg;
	private Image dmMailIcon;
	private Image dmDeleteIcon;
	private Label dmYesLabel;
	private Label dmNoLabel;
	private Label dmMailDate;
	private Image dmMenuActiveIcon;
	
	/**
	 * Null for achievement cells, which is why resetMenu and dispose check it before use.
	 */
	private Group deleteMenuGroup;
	
	/**
	 * Two lock images drawn instead of the type icon, date and menu button when the cell is built
	 * locked.
	 */
	private Image lockIcon1;
	private Image lockIcon2;
	
	/**
	 * Identifier and integer type handed back to the mailbox handler by the share and delete
	 * actions; the string type given to the constructor is used only as an atlas region name.
	 */
	private int mailId;
	private int mailType;
	
	private MailBox.IMailBoxHandler mailHandler;
	
	private LocaleUtils localeUtils;
	
	/**
	 * Multiplier applied to every image scale and to the per-screen-size base dimensions.
	 */
	private float scaleCoef;
	
	/**
	 * Layers are built in the order later steps depend on: the message layer sets this cell's
	 * width and height, which every other layer reads, and the menu layer creates the share icons
	 * that the confirmation layer positions its buttons against.
	 */
	public MailCell(int mailId, int mailTypeInt, String mailType, TextureAtlas atlas, String text, BitmapFont font, String date, float scaleCoef, int clW, ProfileScreen.IProfileScreenHandler handler, MailBox.IMailBoxHandler mailHandler, MenuSoundManager menuSoundManager, boolean isVisible, boolean isAchiev, boolean isUnlocked) {
		super();
		this.mailId = mailId;
		this.mailType = mailTypeInt;
		this.mailHandler = mailHandler;
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		this.scaleCoef = scaleCoef;
		
		createMailGroup(mailType, atlas, text, font, date, clW, isUnlocked, handler, menuSoundManager);
		createMenuGroup(mailType, atlas, font, date, isAchiev, handler, menuSoundManager);
		// Achievement cells get no confirmation layer, so deleteMenuGroup stays null for them.
		if (!isAchiev) {
			createDeleteMenuGroup(mailType, atlas, font, date, handler, menuSoundManager);
		}
		
		// Sets the alphas so that only the message layer shows, since the other groups are created
		// fully opaque.
		resetMenu(); 
		
		// A hidden cell is also made untouchable, so an invisible row takes no taps.
		if (!isVisible) {
			setTouchable(Touchable.disabled);
			setVisible(false);
		}
	}
	
	/**
	 * Text and bounds come first because the splitter, icons and date are all placed from the
	 * cell's width and height. A locked cell gets no menu button, so its menu layer cannot be
	 * opened from this layer.
	 */
	private void createMailGroup(String mailType, TextureAtlas atlas, String text, BitmapFont font, String date, int clW, boolean isUnlocked, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		mailGroup = new Group();
		addActor(mailGroup);
		
		createTextAndCellBounds(text, font, clW, isUnlocked);
		
		createSplitter(atlas);
		
		if (isUnlocked) {
			createIcon(atlas, mailType);
			
			createDate(date, font, atlas);
			
			createMenuIcon(atlas, handler, menuSoundManager);
		} else {
			createLockIcons(atlas);
		}
	}

	/**
	 * Height is the wrapped text height plus two line heights of padding, or the base height if
	 * that is larger. For example, with scaleCoef 1.5 on an 800x480 screen the base is 135; text
	 * 100 high with a 20-high line gives 140, which wins, and the text is then placed at y = 140/2
	 * - 100/2 = 20.
	 */
	private void createTextAndCellBounds(String text, BitmapFont font, int clW, boolean isUnlocked) {
		// Changes the passed font itself so glyphs snap to whole pixels, matching the int casts
		// used for every actor position here.
		font.setUseIntegerPositions(true);
		Label.LabelStyle mailTextFontStyle;
		if (isUnlocked) {
			mailTextFontStyle = new Label.LabelStyle(font, new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit, StringUtils.lightGrayBit, 1.0f));
		} else {
			mailTextFontStyle = new Label.LabelStyle(font, new Color(StringUtils.midGrayBit, StringUtils.midGrayBit, StringUtils.midGrayBit, 1.0f));
		}
		mailText = new Label(text, mailTextFontStyle);
		// Wrapping needs a fixed width, so the width is set before the preferred height is read.
		mailText.setWrap(true);
		mailText.setAlignment(Align.center);
		mailText.setWidth(getTextPrefWifth());
		mailText.setHeight(mailText.getPrefHeight());
		setWidth(clW);
		if ((mailText.getHeight() + 2 * StringUtils.getTextHeight(font, text)) > getCellPrefHeight())
			setHeight(mailText.getHeight() + 2 * StringUtils.getTextHeight(font, text));
		else
			setHeight(getCellPrefHeight());
		// Centers the text on both axes; the casts drop fractions so the text stays on whole
		// pixels.
		mailText.setX((int)(getWidth() / 2 - mailText.getWidth() / 2));
		mailText.setY((int)(getHeight() / 2 - mailText.getHeight() / 2));
		mailGroup.addActor(mailText);
	}
	
	/**
	 * The splitter is centered horizontally along the top edge, and its scaled bounds are the
	 * reference for the type icon, the lock icons and the date.
	 */
	private void createSplitter(TextureAtlas atlas) {
		splitterImg = new Image(atlas.findRegion("msgSplitter"));
		splitterImg.setScale(scaleCoef, scaleCoef);
		splitterImg.setX((int)(getWidth() / 2 - splitterImg.getWidth() * splitterImg.getScaleX() / 2));
		splitterImg.setY((int)(getHeight() - splitterImg.getHeight() * splitterImg.getScaleY()));
		mailGroup.addActor(splitterImg);		
	}
	
	private void createIcon(TextureAtlas atlas, String mailType) {
		mailIcon = new Image(atlas.findRegion(mailType));
		mailIcon.setScale(scaleCoef, scaleCoef);
		// The icon hangs off the splitter's right end with two thirds of its scaled width inside
		// it; a splitter at x 10 that is 400 wide, with a 60-wide icon, puts the icon at 410 - 40
		// = 370.
		mailIcon.setX((int)(splitterImg.getX() + splitterImg.getWidth() * splitterImg.getScaleX() - mailIcon.getWidth() * mailIcon.getScaleX() * 2 / 3));
		// Centered vertically on the top band of base height rather than on the whole cell, so
		// tall multi-line cells keep their icons at the top.
		mailIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - mailIcon.getHeight() * mailIcon.getScaleY() / 2));
		mailGroup.addActor(mailIcon);
	}
	
	private void createDate(String date, BitmapFont font, TextureAtlas atlas) {
		Label.LabelStyle mailDateFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
		mailDate = new Label(date, mailDateFontStyle);
		// Shifted left of the splitter by a third of the achievement icon's scaled width, not by
		// the label's own width, which lines it up with the left lock icon of locked cells.
		mailDate.setX((int)(splitterImg.getX() - atlas.findRegion("msgIcAchievement").getRegionWidth() * scaleCoef / 3));	
		// Centers the label at 3/4.5, that is two thirds, of the top band measured from its
		// bottom; with a base of 90 and a 90-high cell this gives 60 minus half the label height.
		mailDate.setY((int)(getHeight() - getCellPrefHeight() + getCellPrefHeight() * 3 / 4.5f- mailDate.getPrefHeight() / 2));
		mailGroup.addActor(mailDate);
	}
	
	private void createMenuIcon(TextureAtlas atlas, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		menuIcon = new Image(atlas.findRegion("msgMenu"));
		menuIcon.setScale(scaleCoef, scaleCoef);
		// Centered horizontally on the date label, so createDate has to run before this method.
		menuIcon.setX((int)(mailDate.getX() + mailDate.getWidth() * mailDate.getScaleX() / 2 - menuIcon.getWidth() * menuIcon.getScaleX() / 2));	
		// Centered at about 1/3.5 of the top band from its bottom, which puts it below the date.
		menuIcon.setY((int)(getHeight() - getCellPrefHeight() + getCellPrefHeight() / 3.5f - menuIcon.getHeight() * menuIcon.getScaleY() / 2));
				
		// touchDown returns true only when the touch starts on the icon, and that is what makes
		// the listener receive touchUp; the action fires on release only if the finger is still
		// inside.
		menuIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				// Only the first pointer counts, so extra fingers on a multi-touch screen are
				// ignored.
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, menuIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, menuIcon)) {
					menuSoundManager.playMenuBtnSound();
					showMenu();
				}
			}
		});
		
		mailGroup.addActor(menuIcon);
	}
	
	/**
	 * Both locks use the same vertical centering as the type icon; the first takes the type icon's
	 * spot at the splitter's right end, and the second sits left of the splitter, where the date
	 * and menu button would otherwise be.
	 */
	private void createLockIcons(TextureAtlas atlas) {
		lockIcon1 = new Image(atlas.findRegion("achievLock"));
		lockIcon1.setScale(scaleCoef, scaleCoef);
		lockIcon1.setX((int)(splitterImg.getX() + splitterImg.getWidth() * splitterImg.getScaleX() - lockIcon1.getWidth() * lockIcon1.getScaleX() * 2 / 3));
		lockIcon1.setY((int)(getHeight() - getCellPrefHeight() / 2 - lockIcon1.getHeight() * lockIcon1.getScaleY() / 2));
		mailGroup.addActor(lockIcon1);
		
		lockIcon2 = new Image(atlas.findRegion("achievLock"));
		lockIcon2.setScale(scaleCoef, scaleCoef);
		lockIcon2.setX((int)(splitterImg.getX() - lockIcon2.getWidth() * lockIcon2.getScaleX() / 3));
		lockIcon2.setY((int)(getHeight() - getCellPrefHeight() / 2 - lockIcon2.getHeight() * lockIcon2.getScaleY() / 2));
		mailGroup.addActor(lockIcon2);	
	}
	
	/**
	 * shareTwIcon must be created before the Facebook and delete icons, which take their positions
	 * from it. Achievement menus leave out the delete button and shift shareTwIcon right to fill
	 * the gap.
	 */
	private void createMenuGroup(String mailType, TextureAtlas atlas, BitmapFont font, String date, boolean isAchiev, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		menuGroup = new Group();
		addActor(menuGroup);
		
		createMenuSplitter(atlas);
		
		createMenuIcon(atlas, mailType);
		
		createShareTwitterIconIcon(atlas, isAchiev, handler, menuSoundManager);
		
		createShareFacebookIcon(atlas, handler, menuSoundManager);
		
		if (!isAchiev) {
			createDeleteIcon(atlas, handler, menuSoundManager);
		}
		
		createMenuDate(date, font, atlas);
		
		createMenuActiveIcon(atlas, handler, menuSoundManager);
	}

	/**
	 * Placed exactly like the message layer's splitter, so the layers line up during a cross-fade.
	 */
	private void createMenuSplitter(TextureAtlas atlas) {
		menuSplitterImg = new Image(atlas.findRegion("msgSplitter"));
		menuSplitterImg.setScale(scaleCoef, scaleCoef);
		menuSplitterImg.setX((int)(getWidth() / 2 - menuSplitterImg.getWidth() * menuSplitterImg.getScaleX() / 2));
		menuSplitterImg.setY((int)(getHeight() - menuSplitterImg.getHeight() * menuSplitterImg.getScaleY()));
		menuGroup.addActor(menuSplitterImg);
	}
	
	private void createMenuIcon(TextureAtlas atlas, String mailType) {
		menuMailIcon = new Image(atlas.findRegion(mailType));
		menuMailIcon.setScale(scaleCoef, scaleCoef);
		menuMailIcon.setX((int)(menuSplitterImg.getX() + menuSplitterImg.getWidth() * menuSplitterImg.getScaleX() - menuMailIcon.getWidth() * menuMailIcon.getScaleX() * 2 / 3));
		menuMailIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - menuMailIcon.getHeight() * menuMailIcon.getScaleY() / 2));
		menuGroup.addActor(menuMailIcon);		
	}

	private void createShareTwitterIconIcon(TextureAtlas atlas, boolean isAchiev, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		shareTwIcon = new Image(atlas.findRegion("msgMenuTw"));
		shareTwIcon.setScale(scaleCoef, scaleCoef);
		// For achievements the icon starts a third of its width right of the splitter's center;
		// otherwise it starts two thirds of its width left of center, which leaves room for the
		// delete button on the right.
		if (isAchiev) {
			shareTwIcon.setX((int)(menuSplitterImg.getX() + menuSplitterImg.getWidth() * menuSplitterImg.getScaleX() / 2 + shareTwIcon.getWidth() * shareTwIcon.getScaleX() / 3));
		} else {
			shareTwIcon.setX((int)(menuSplitterImg.getX() + menuSplitterImg.getWidth() * menuSplitterImg.getScaleX() / 2 - shareTwIcon.getWidth() * shareTwIcon.getScaleX() * 2 / 3));	
		}
		shareTwIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - shareTwIcon.getHeight() * shareTwIcon.getScaleY() / 2));
				
		shareTwIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, shareTwIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, shareTwIcon)) {
					menuSoundManager.playMenuBtnSound();
				
					// Sends the integer type, not the atlas region name that was used to draw the
					// icon.
					mailHandler.postMailToTwitter(mailId, MailCell.this.mailType);
				}
			}
		});
		
		menuGroup.addActor(shareTwIcon);
	}

	private void createShareFacebookIcon(TextureAtlas atlas, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		shareFbIcon = new Image(atlas.findRegion("msgMenuFb"));
		shareFbIcon.setScale(scaleCoef, scaleCoef);
		// Placed 4/3 of its own scaled width left of shareTwIcon, which leaves a gap of a third of
		// a width between them.
		shareFbIcon.setX((int)(shareTwIcon.getX() - shareFbIcon.getWidth() * shareFbIcon.getScaleX() * 4 / 3));
		shareFbIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - shareFbIcon.getHeight() * shareFbIcon.getScaleY() / 2));
				
		shareFbIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, shareFbIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, shareFbIcon)) {
					menuSoundManager.playMenuBtnSound();
				
					mailHandler.postMailToFacebook(mailId, MailCell.this.mailType);
				}
			}
		});
		
		menuGroup.addActor(shareFbIcon);
	}

	private void createDeleteIcon(TextureAtlas atlas, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		deleteIcon = new Image(atlas.findRegion("msgMenuDelete"));
		deleteIcon.setScale(scaleCoef, scaleCoef);
		// Starts 2.5 of its own scaled widths right of shareTwIcon's left edge; the confirmation
		// layer's delete icon reuses the same formula so the two overlap.
		deleteIcon.setX((int)(shareTwIcon.getX() + deleteIcon.getWidth() * deleteIcon.getScaleX() * 2.5f));
		deleteIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - deleteIcon.getHeight() * deleteIcon.getScaleY() / 2));
				
		deleteIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, deleteIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, deleteIcon)) {
					menuSoundManager.playMenuBtnSound();
					
					// Moves on to the confirmation layer; the removal itself waits for the yes
					// button.
					showDeleteMenu();
				}
			}
		});
		
		menuGroup.addActor(deleteIcon);
	}
	
	private void createMenuDate(String date, BitmapFont font, TextureAtlas atlas) {
		Label.LabelStyle mailDateFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));

		menuMailDate = new Label(date, mailDateFontStyle);
		// Uses the message layer's splitter, which sits where the menu splitter does, so the date
		// does not move when the layers cross-fade.
		menuMailDate.setX((int)(splitterImg.getX() - atlas.findRegion("msgIcAchievement").getRegionWidth() * scaleCoef / 3));	
		menuMailDate.setY((int)(getHeight() - getCellPrefHeight() + getCellPrefHeight() * 3 / 4.5f- menuMailDate.getPrefHeight() / 2));
		menuGroup.addActor(menuMailDate);
	}
	
	/**
	 * Drawn in the same spot as the message layer's menu button; tapping it closes the menu again.
	 */
	private void createMenuActiveIcon(TextureAtlas atlas, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		menuActiveIcon = new Image(atlas.findRegion("msgMenuActive"));
		menuActiveIcon.setScale(scaleCoef, scaleCoef);
		menuActiveIcon.setX((int)(menuMailDate.getX() + menuMailDate.getWidth() * menuMailDate.getScaleX() / 2 - menuActiveIcon.getWidth() * menuActiveIcon.getScaleX() / 2));	
		menuActiveIcon.setY((int)(getHeight() - getCellPrefHeight() + getCellPrefHeight() / 3.5f - menuActiveIcon.getHeight() * menuActiveIcon.getScaleY() / 2));
				
		menuActiveIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, menuActiveIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, menuActiveIcon)) {
					menuSoundManager.playMenuBtnSound();
				
					hideMenu();
				}
			}
		});
		
		menuGroup.addActor(menuActiveIcon);
	}
	
	/**
	 * Must run after createMenuGroup, because the yes and no buttons are centered on the share
	 * icons and the delete icon is placed from shareTwIcon.
	 */
	private void createDeleteMenuGroup(String mailType, TextureAtlas atlas, BitmapFont font, String date, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		deleteMenuGroup = new Group();
		addActor(deleteMenuGroup);
		
		createDMSplitter(atlas);
		
		createDMIcon(atlas, mailType);
		
		createDMDeleteIcon(atlas, handler, menuSoundManager);
		
		createDMYesLabel(font, handler, menuSoundManager);
		
		createDMNoLabel(font, handler, menuSoundManager);
		
		createDMDate(date, font, atlas);
		
		createDMMenuActiveIcon(atlas, handler, menuSoundManager);
	}
	
	private void createDMSplitter(TextureAtlas atlas) {
		dmSplitterImg = new Image(atlas.findRegion("msgSplitter"));
		dmSplitterImg.setScale(scaleCoef, scaleCoef);
		dmSplitterImg.setX((int)(getWidth() / 2 - dmSplitterImg.getWidth() * dmSplitterImg.getScaleX() / 2));
		dmSplitterImg.setY((int)(getHeight() - dmSplitterImg.getHeight() * dmSplitterImg.getScaleY()));
		deleteMenuGroup.addActor(dmSplitterImg);		
	}
	
	private void createDMIcon(TextureAtlas atlas, String mailType) {
		dmMailIcon = new Image(atlas.findRegion(mailType));
		dmMailIcon.setScale(scaleCoef, scaleCoef);
		dmMailIcon.setX((int)(dmSplitterImg.getX() + dmSplitterImg.getWidth() * dmSplitterImg.getScaleX() - dmMailIcon.getWidth() * dmMailIcon.getScaleX() * 2 / 3));
		dmMailIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - dmMailIcon.getHeight() * dmMailIcon.getScaleY() / 2));
		deleteMenuGroup.addActor(dmMailIcon);		
	}
	
	private void createDMDeleteIcon(TextureAtlas atlas, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		dmDeleteIcon = new Image(atlas.findRegion("msgMenuDelete"));
		dmDeleteIcon.setScale(scaleCoef, scaleCoef);
		dmDeleteIcon.setX((int)(shareTwIcon.getX() + dmDeleteIcon.getWidth() * dmDeleteIcon.getScaleX() * 2.5f));
		dmDeleteIcon.setY((int)(getHeight() - getCellPrefHeight() / 2 - dmDeleteIcon.getHeight() * dmDeleteIcon.getScaleY() / 2));
				
		dmDeleteIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, dmDeleteIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, dmDeleteIcon)) {
					menuSoundManager.playMenuBtnSound();
					
					// Tapping the delete icon again cancels and returns to the menu, just like the
					// no button.
					hideDeleteMenu();
				}
			}
		});
		
		deleteMenuGroup.addActor(dmDeleteIcon);
	}
	
	private void createDMYesLabel(BitmapFont font, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		Label.LabelStyle yesFontStyle = new Label.LabelStyle(font, new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1.0f));
        
        dmYesLabel = new Label(localeUtils.getQuitYes(), yesFontStyle);
    	// Yes is centered on shareFbIcon's position and no on shareTwIcon's, so the confirmation
    	// replaces the share buttons in place.
    	dmYesLabel.setX((int)(shareFbIcon.getX() + shareFbIcon.getWidth() * shareFbIcon.getScaleX() / 2 - dmYesLabel.getWidth() / 2));
    	dmYesLabel.setY((int)(shareFbIcon.getY() + shareFbIcon.getHeight() * shareFbIcon.getScaleY() / 2 - dmYesLabel.getPrefHeight() / 2));
    	
        dmYesLabel.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, dmYesLabel)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, dmYesLabel)) {
					menuSoundManager.playMenuBtnSound();
					
					// Passes this cell so the handler can act on it; no layer changes are made
					// here afterwards.
					mailHandler.removeMail(mailId, MailCell.this);
				}
			}
		});
        
        deleteMenuGroup.addActor(dmYesLabel);
	}
	
	private void createDMNoLabel(BitmapFont font, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		Label.LabelStyle noFontStyle = new Label.LabelStyle(font, new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1.0f));
        
        dmNoLabel = new Label(localeUtils.getQuitNo(), noFontStyle);
        dmNoLabel.setX((int)(shareTwIcon.getX() + shareTwIcon.getWidth() * shareTwIcon.getScaleX() / 2 - dmNoLabel.getWidth() / 2));
    	dmNoLabel.setY((int)(shareTwIcon.getY() + shareTwIcon.getHeight() * shareTwIcon.getScaleY() / 2 - dmNoLabel.getPrefHeight() / 2));
    	
        dmNoLabel.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, dmNoLabel)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, dmNoLabel)) {
					menuSoundManager.playMenuBtnSound();
					
					hideDeleteMenu();
				}
			}
		});
        
        deleteMenuGroup.addActor(dmNoLabel);
	}
	
	private void createDMDate(String date, BitmapFont font, TextureAtlas atlas) {
		Label.LabelStyle mailDateFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));

		dmMailDate = new Label(date, mailDateFontStyle);
		dmMailDate.setX((int)(dmSplitterImg.getX() - atlas.findRegion("msgIcAchievement").getRegionWidth() * scaleCoef / 3));	
		dmMailDate.setY((int)(getHeight() - getCellPrefHeight() + getCellPrefHeight() * 3 / 4.5f- dmMailDate.getPrefHeight() / 2));
		deleteMenuGroup.addActor(dmMailDate);
	}
	
	private void createDMMenuActiveIcon(TextureAtlas atlas, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		dmMenuActiveIcon = new Image(atlas.findRegion("msgMenuActive"));
		dmMenuActiveIcon.setScale(scaleCoef, scaleCoef);
		dmMenuActiveIcon.setX((int)(dmMailDate.getX() + dmMailDate.getWidth() * dmMailDate.getScaleX() / 2 - dmMenuActiveIcon.getWidth() * dmMenuActiveIcon.getScaleX() / 2));	
		dmMenuActiveIcon.setY((int)(getHeight() - getCellPrefHeight() + getCellPrefHeight() / 3.5f - dmMenuActiveIcon.getHeight() * dmMenuActiveIcon.getScaleY() / 2));
				
		dmMenuActiveIcon.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return false;
				
				if (pointer > 0)
					return false;
				
				if (isInside(x, y, dmMenuActiveIcon)) {
					return true;
				} else {
					return false;
				}
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled())
					return;
				
				if (pointer > 0)
					return;
				
				if (isInside(x, y, dmMenuActiveIcon)) {
					menuSoundManager.playMenuBtnSound();
				
					// Goes straight back to the message layer instead of stepping through the
					// menu.
					hideAllMenu();
				}
			}
		});
		
		deleteMenuGroup.addActor(dmMenuActiveIcon);
	}
	
	/**
	 * Returns to the message layer with no animation, by writing alphas directly while keeping the
	 * current RGB. The null checks let it skip any layer that was never built, such as the
	 * confirmation layer of an achievement cell.
	 */
	public void resetMenu() {
		if (mailGroup != null) {
			mailGroup.setColor(mailGroup.getColor().r, mailGroup.getColor().g, mailGroup.getColor().b, 1);
			mailGroup.setTouchable(Touchable.enabled);
		}
		if (menuGroup != null) {
			menuGroup.setColor(menuGroup.getColor().r, menuGroup.getColor().g, menuGroup.getColor().b, 0f);
			menuGroup.setTouchable(Touchable.disabled);
		}
		if (deleteMenuGroup != null) {
			deleteMenuGroup.setColor(deleteMenuGroup.getColor().r, deleteMenuGroup.getColor().g, deleteMenuGroup.getColor().b, 0f);
			deleteMenuGroup.setTouchable(Touchable.disabled);
		}
	}
	
	/**
	 * Each transition follows the same pattern: the outgoing layer stops taking taps at once and
	 * fades over 0.3 s, while the incoming layer fades in and becomes touchable only when its fade
	 * ends, so no tap lands on a half-faded layer.
	 */
	private void showMenu() {
		// The mailbox handler is told before this cell's own fade starts.
		mailHandler.needResetMails();
		mailGroup.setTouchable(Touchable.disabled);
		mailGroup.addAction(Actions.fadeOut(0.3f));
		menuGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
			public void run() {
				menuGroup.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	/**
	 * Reverse of showMenu, going from the menu back to the message layer.
	 */
	private void hideMenu() {
		menuGroup.setTouchable(Touchable.disabled);
		menuGroup.addAction(Actions.fadeOut(0.3f));
		mailGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
			public void run() {
				mailGroup.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	/**
	 * The message layer is not touched here, as it is already faded out and untouchable while the
	 * menu is open.
	 */
	private void showDeleteMenu() {
		menuGroup.setTouchable(Touchable.disabled);
		menuGroup.addAction(Actions.fadeOut(0.3f));
		deleteMenuGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
			public void run() {
				deleteMenuGroup.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	/**
	 * Reverse of showDeleteMenu, used by both the no button and the confirmation layer's delete
	 * icon.
	 */
	private void hideDeleteMenu() {
		deleteMenuGroup.setTouchable(Touchable.disabled);
		deleteMenuGroup.addAction(Actions.fadeOut(0.3f));
		menuGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
			public void run() {
				menuGroup.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	/**
	 * The menu layer needs no fade here, because showDeleteMenu already brought it to alpha 0 and
	 * made it untouchable.
	 */
	private void hideAllMenu() {
		deleteMenuGroup.setTouchable(Touchable.disabled);
		deleteMenuGroup.addAction(Actions.fadeOut(0.3f));
		mailGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
			public void run() {
				mailGroup.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	/**
	 * x and y arrive in the actor's local coordinates, so the test is against a box from the
	 * origin to the actor's unscaled width and height, edges included.
	 */
	private boolean isInside(float x, float y, Actor actor) {
    	if (0 <= x && x <= actor.getWidth() && 0 <= y && y <= actor.getHeight())
    		return true;
    	else 
    		return false;		
	}
	
	/**
	 * Should be called at most once, since it calls clear on the message and menu layers before
	 * setting those fields to null.
	 */
	public void dispose() {
		mailGroup.clear();
		menuGroup.clear();
		// achievement cells have no delete menu
		if (deleteMenuGroup != null)
			deleteMenuGroup.clear();
		// Empties the cell itself after its three layers have been emptied.
		this.clear();
		
		splitterImg = null;
		mailIcon = null;
		mailText = null;
		mailDate = null;
		menuIcon = null;
		mailGroup = null;
		
		menuSplitterImg = null;
		menuMailIcon = null;
		deleteIcon = null;
		shareFbIcon = null;
		shareTwIcon = null;
		menuGroup = null;
		menuMailDate = null;
		menuActiveIcon = null;
		
		dmSplitterImg = null;
		dmMailIcon = null;
		dmDeleteIcon = null;
		dmYesLabel = null;
		dmNoLabel = null;
		dmMenuActiveIcon = null;
		dmMailDate = null;
		dmMenuActiveIcon = null;
		deleteMenuGroup = null;
		
		mailHandler = null;
		localeUtils = null;
	}
	
	/**
	 * Base row height by screen-size bucket: 90 for the two 480-high sizes, 113 for the listed mid
	 * sizes and 150 for any other, each multiplied by scaleCoef; for example, scaleCoef 2 on
	 * 960x640 gives 226.
	 */
	private float getCellPrefHeight() {
		float result;
		switch (GameUtils.SCREEN_SIZE) {
    		case s854x480:
    		case s800x480:
    			result = MailCell.this.scaleCoef * 90;
    			break;
    		case s960x640:
    		case s960x540:
    		case s1024x600:
    		case s1024x768:
    		case s1024x720:
    		case s976x600:
    			result = MailCell.this.scaleCoef * 113;
    			break;
    		default:
    			result = MailCell.this.scaleCoef * 150;
    			break;
    	}
		return result;
	}
	
	/**
	 * Wrap width for the message text, bucketed the same way as the base height: 335, 375 or 500,
	 * multiplied by scaleCoef.
	 */
	private float getTextPrefWifth() {
		float result;
		switch (GameUtils.SCREEN_SIZE) {
    		case s854x480:
    		case s800x480:
    			result = MailCell.this.scaleCoef * 335;
    			break;
    		case s960x640:
    		case s960x540:
    		case s1024x600:
    		case s1024x768:
    		case s1024x720:
    		case s976x600:
    			result = MailCell.this.scaleCoef * 375;
    			break;
    		default:
    			result = MailCell.this.scaleCoef * 500;
    			break;
    	}
		return result;
	}
}
