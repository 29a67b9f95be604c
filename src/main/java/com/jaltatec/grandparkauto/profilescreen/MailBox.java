/*
 * Shows a scrollable list of message rows for the profile screen: either the stored events (mail)
 * or the achievements, both read once from the database adapter when the box is built. The
 * constructor only builds an empty scroll pane and a "no mails" label, so nothing shows until
 * updateMailBox is called with a category. Each rebuild clears the table and adds one MailCell per
 * visible item, wired to a fresh IMailBoxHandler that deletes, resets or shares mails and rebuilds
 * the list afterwards. localeChanged rewrites every stored description before rebuilding, so the
 * new text reaches the new cells.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.Achievement;
import com.jaltatec.grandparkauto.utils.Event;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MailBox extends Group {

	private Table table;
	private ScrollPane scrollPane;
	/**
	 * Stored dates arrive as "yy.MM.dd" and are shown as "dd.MM.yy"; formatDate parses with the
	 * first pattern and formats with the second.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yy.MM.dd", Locale.US);
	private SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yy", Locale.US);
	private Date date;

	private int sW;
	private int sH;
	private int sX;
	private int sY;
	/**
	 * Count of hidden events, refreshed by countInvisibleCells at the start of every rebuild; it
	 * stays 0 for any category other than MAIL.
	 */
	private int invisMsgs;
	private float scaleCoef;
	/**
	 * Visible-row threshold: when more mail rows than this are visible, blank padding cells are
	 * added at both ends of the list.
	 */
	private int maxVisMsgs;
	private Label stubLbl;

	private ArrayList<Event> events;
	private ArrayList<Achievement> achievs;

	private GameLoader loader;
	private IDBAdapter dbAdapter;
	private ProfileScreen.IProfileScreenHandler handler;
	private MenuSoundManager menuSoundManager;
	private LocaleUtils localeUtils;

	public MailBox(IDBAdapter dbAdapter, GameLoader loader,
			float scaleCoef, int clW, int clH, int clX, int clY,
			ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		this.sW = clW;
		this.sH = clH;
		this.sX = clX;
		this.sY = clY;
		this.scaleCoef = scaleCoef;
		this.events = dbAdapter.getEvents();
		this.achievs = dbAdapter.getAchievs();
		this.loader = loader;
		this.dbAdapter = dbAdapter;
		this.handler = handler;
		this.menuSoundManager = menuSoundManager;
		// The field is read again on every locale change, so descriptions and share texts follow
		// the current language.
		this.localeUtils = LocaleUtilsManager.getLocaleUtils();

		// The threshold must be set before any rebuild, because updateMailBox compares against it.
		setMaxVisMsgsCnt();
		createMailBox(loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()), clW, clH, clX, clY);
		createStubLabel();
	}

	private void createMailBox(TextureAtlas atlas, int clW, int clH, int clX, int clY) {
		// ----------- TABLE ---------------
		table = new Table();
		table.pad(0);
		table.defaults().expandX().space(0);
		// ------------ SCROLL PANE --------
		scrollPane = new ScrollPane(table);
		scrollPane.setWidth(clW);
		scrollPane.setHeight(clH);
		scrollPane.setX(clX);
		scrollPane.setY(clY);
		// Vertical drag only: horizontal scrolling is disabled, and a fling time of 0 means the
		// list stops as soon as the finger is lifted.
		scrollPane.setFlickScroll(true);
		scrollPane.setFlingTime(0);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSmoothScrolling(true);
		addActor(scrollPane);
	}

    /*----------------------- CREATE NEW MAILBOX WITH NEW CELLS LIST -----------*/
	public void updateMailBox(ProfileScreen.profileCategoryTypes catNum) {
		// This must run before the MAIL branch below, which relies on invisMsgs to know how many
		// rows are visible.
		countInvisibleCells(catNum);
		// ----------- CLEAR TABLE --------------
		table.clear();
		// Puts the scroll position back at the top, since the rebuilt rows may be fewer than
		// before.
		scrollPane.setScrollY(0);

		// =============== Mail handler ================= //
		IMailBoxHandler mailHandler = new IMailBoxHandler() {
			@Override
			public void removeMail(int id, MailCell mailCell) {
				if(mailCell != null) {
					// The record is deleted from the database, but the in-memory list keeps it and
					// only marks it hidden, so later rebuilds skip it and count it in invisMsgs.
					dbAdapter.removeEvent(id);
					int ind = getEventNumByID(id);
					if(ind != -1)
						events.get(ind).setVisible(false);
					// Rebuilding from inside a cell callback replaces every cell, including the
					// one that triggered the removal.
					updateMailBox(catNum);
				}
			}

			@Override
			public void needResetMails() {
				// ----- reset all cell buttons -- if pressed -----
				resetMailCells();
			}

			@Override
			public void postMailToFacebook(int id, int type) {
				String msg = getShareMessage(id, type);
				// An empty message means the item was not found by ID, and in that case nothing is
				// posted.
				if(msg.length() > 0)
					handler.postToFacebook(msg);
			}

			@Override
			public void postMailToTwitter(int id, int type) {
				String msg = getShareMessage(id, type);
				if(msg.length() > 0) {
					msg += " http://share.example/app";
					handler.postToTwitter(msg);
				}
			}
			private String getShareMessage(int id, int type) {
				String msg;
				// type 5 is an achievement message
				if(type == 5) {
					Achievement achiev = dbAdapter.getAchievByID(id);
					if(achiev == null)
						msg = "";
					else
						msg = localeUtils.getShareAchiev(achiev.getNum());
				} else {
					Event event = dbAdapter.getEventByID(id);
					if(event == null)
						msg = "";
					else
						msg = localeUtils.getShareEventDesc(event.getType(), event.getDetail());
				}
				return msg;
			}
		};
		// =============== SWITCH PROFILE CATEGORY TYPES ================ //
		switch (catNum) {
		case MAIL:
			// invisMsgs != events.size() means at least one event is visible; otherwise the
			// centred stub label is shown instead.
			if (events != null && events.size() > 0 && invisMsgs != events.size()) {
				boolean startStubCellCreated = false;
				int lastVisibleCellNum = -1;
				for (int i = 0; i < events.size(); i++)
					if (events.get(i).isVisible()) {
						// Example: 10 events with 2 hidden give 8 visible; if 8 exceeds
						// maxVisMsgs, a blank cell is added once, before the first visible row.
						if (startStubCellCreated == false && events.size() - invisMsgs > maxVisMsgs) {
							addEventCell(i, mailHandler, false);
							startStubCellCreated = true;
						}
						addEventCell(i, mailHandler, true);
						lastVisibleCellNum = i;
					}

				// The closing blank cell copies the last visible event, and only its date shows,
				// because its description is emptied.
				if(lastVisibleCellNum != -1 && events.size() - invisMsgs > maxVisMsgs)
					addEventCell(lastVisibleCellNum, mailHandler, false);
			} else
				// ------------ STUB ------------
				table.add(stubLbl);
			break;
		case ACHIEVEMENTS:
			if (achievs != null && achievs.size() > 0)
				for (int i = 0; i < achievs.size(); i++) {
					// Achievement lists always get a blank cell at both ends, whatever their
					// length.
					if (i == 0) // ---- stub cell 1
						addAchievCell(i, mailHandler, false);
					// ---- main cell
					addAchievCell(i, mailHandler, true);
					if (i == achievs.size() - 1) // ---- stub cell 2
						addAchievCell(i, mailHandler, false);
				}
			else
				// ------------ STUB ------------
				table.add(stubLbl);
			break;
		default:
			break;
		}
	}
	/* ----- ADD EVENT CELL ------ */
	private void addEventCell(int ind, IMailBoxHandler mailHandler, boolean isVisible) {
		table.row();
		table.add(
				new MailCell(events.get(ind).getId(),
						events.get(ind).getType(),
						events.get(ind).getType() == 0 ? "msgIcCredit" :
								(events.get(ind).getType() == 1 ? "msgIcGift" :
								(events.get(ind).getType() == 2 ? "msgIcGift" :
								(events.get(ind).getType() == 3 ? "msgIcGift" :
								(events.get(ind).getType() == 4 ? "msgIcInfo" :
								(events.get(ind).getType() >= 5 ? "msgIcAchievement" : "")))))
						,loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()),
						isVisible ? events.get(ind).getDesc() : "",
						loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()),
						formatDate(events.get(ind).getDate()),
						scaleCoef, sW, handler, mailHandler, menuSoundManager, isVisible, false, true))
				.align(Align.center);
	}

	/* ----- ADD ACHIEVEMENT CELL ------ */
	private void addAchievCell(int ind, IMailBoxHandler mailHandler, boolean isVisible) {
		table.row();
		// Achievement cells always pass type 5, which the share handler uses to look them up in
		// the achievement table.
		table.add(new MailCell(
				achievs.get(ind).getId(),
				5,
				"msgIcAchievement",
				loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()),
				isVisible ? achievs.get(ind).getDesc() : "",
				loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()),
				formatDate(achievs.get(ind).getDate()), scaleCoef, sW, handler, mailHandler, menuSoundManager, isVisible, true, achievs.get(ind).isUnlock()))
				.align(Align.center);
	}

	/* ---- COUNT INVISIBLE EVENT MESSAGES --- */
	private void countInvisibleCells(ProfileScreen.profileCategoryTypes catNum) {
		invisMsgs = 0;
		switch (catNum) {
		case MAIL:
			for(int i = 0; i < events.size(); i++)
				if (!events.get(i).isVisible())
					invisMsgs++;
			break;
		default:
			break;
		}
	}

	/* --- RESET MAIL CELL BUTTONS ---- */
	private void resetMailCells() {
		// Only MailCell actors are reset, so the stub label is skipped when it is the table's
		// content.
		if (table.getCells() != null && table.getCells().size > 0)
			for (int i = 0; i < table.getCells().size; i++)
				if (table.getCells().get(i).getActor() instanceof MailCell)
					((MailCell) table.getCells().get(i).getActor()).resetMenu();
	}

	/* ---- STUB CELL ATTRIBUTES ---- */
	private void createStubLabel() {
		Label.LabelStyle stubFontStyle = new Label.LabelStyle(
				loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()),
				new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit, StringUtils.lightGrayBit, 1));
		stubLbl = new Label(localeUtils.getNoMails(), stubFontStyle);
		// The label is centred in the scroll area using its size at construction; sW / 2 and sH /
		// 2 are integer divisions.
		stubLbl.setX((int) (sX + sW / 2 - stubLbl.getWidth() / 2f));
		stubLbl.setY((int) (sY + sH / 2 - stubLbl.getHeight() / 2f));
	}

	/* ---- CHANGE STUB CELL TEXT LOCALIZATION ---- */
	private void updateStubLabel() {
		Label.LabelStyle stubFontStyle = new Label.LabelStyle(
				loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()),
				new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit, StringUtils.lightGrayBit, 1));
		stubLbl.setText(localeUtils.getNoMails());
		stubLbl.setStyle(stubFontStyle);
		// pack recomputes the label size for the new text and font before it is centred again, so
		// the label stays centred when the translation changes length.
		stubLbl.pack();
		stubLbl.setX((int) (sX + sW / 2 - stubLbl.getWidth() / 2f));
		stubLbl.setY((int) (sY + sH / 2 - stubLbl.getHeight() / 2f));
	}

	/*-- GET EVENT NUMBER BY ID --*/
	private int getEventNumByID(int id) {
		// Linear search; -1 covers both a missing list and an unknown ID.
		if(events != null) {
			for(int i = 0; i < events.size(); i++)
				if(events.get(i).getId() == id)
					return i;
			return -1;
		}
		return -1;
	}

	/* ---- CHANGE MESSAGE DATE FORMAT : yy.MM.dd ---> dd.MM.yy --- */
	private String formatDate(String dt) {
		// A null, empty or unparseable date gives "", so the cell shows no date rather than
		// failing.
		if (dt != null && dt.length() > 0) {
			try {
				// The parsed result is kept in a shared field, so this method must not run at the
				// same time as another call.
				date = sdf1.parse(dt);
				return sdf2.format(date).toString();
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	/* ---- CHANGE LOCALE ----- */
	public void localeChanged(ProfileScreen.profileCategoryTypes catNum) {
		// All descriptions are rebuilt from the stored type, detail, number and prizes, and the
		// list is rebuilt last, because the cells take their text only when they are created.
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		int i;
		if(events != null)
			for(i = 0; i < events.size(); i++)
				events.get(i).setDesc(
						localeUtils.getEventDesc(events.get(i).getType(), events.get(i).getDetail()));
		if(achievs != null)
			for(i = 0; i < achievs.size(); i++)
				achievs.get(i).setDesc(
						localeUtils.getAchievDesc(achievs.get(i).getNum(), achievs.get(i).getPrizes()));
		updateStubLabel();
		updateMailBox(catNum);
	}

	//========================== INTERFACE TO ABSTRACT =================//
	public interface IMailBoxHandler {

		void needResetMails();

		void postMailToFacebook(int id, int msgType);

		void postMailToTwitter(int id, int msgType);

		void removeMail(int id, MailCell mailCell);
	}

	//========================== DISPOSE ===============================//
	public void dispose() {
		// After dispose the table is null, so updateMailBox and localeChanged must not be called
		// again.
		clear();
		if(table != null) {
			table.clear();
			table = null;
		}
		scrollPane = null;
		stubLbl = null;
		if(events != null) {
			// Clears the list the adapter returned at construction, not just this reference.
			events.clear();
			events = null;
		}
		if(achievs != null) {
			achievs.clear();
			achievs = null;
		}
		loader = null;
		dbAdapter = null;
		handler = null;
		menuSoundManager = null;
		localeUtils = null;
		sdf1 = null;
		sdf2 = null;
		date = null;
	}

	//============================ GET MAXIMUM COUNT OF MESSAGES =======//
	private void setMaxVisMsgsCnt() {
		switch(GameUtils.SCREEN_SIZE) {
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			maxVisMsgs = 4;
			break;
		default:
			break;
		}
		maxVisMsgs = 3;
	}
}
