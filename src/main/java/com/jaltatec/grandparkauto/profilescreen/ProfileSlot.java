/*
 * Builds one profile-screen area out of five child actors (a boosts manager, an amulets panel, a
 * boosts panel, a stats panel and a bonus panel), all laid out from the same area rectangle and
 * scale factor, and forwards screen calls to them. Of the amulets and boosts panels only one is
 * meant to be visible; switching runs a fade-out/fade-in chain of actions, and the screen
 * handler's input is switched off at the start and switched back on only from the callback that
 * ends the chain. Slot operations go to the boosts manager, and clearing a slot also hands its
 * item back to the boosts panel. dispose detaches and disposes every child and drops the shared
 * references.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

public class ProfileSlot extends Group {

    /**
     * Shared collaborators handed unchanged to every child panel; dispose sets them to null.
     */
    private GameLoader loader;
    private IDBAdapter dbAdapter;
    private ProfileScreen.IProfileScreenHandler handler;
    private MenuSoundManager menuSoundManager;

//******************************************************
    private AmuletsPanel amuletsPanel;
    private BoostsPanel boostsPanel;
    private BoostsManager boostsManager;

    private StatPanel statPanel;
    private BonusPanel bonusPanel;
//******************************************************
    private int sX;
    private int sY;
    private int sW;
    private int sH;

    private float scaleCoef;
//******************************************************
    public ProfileSlot(IDBAdapter adapter, GameLoader gameLoader, float scaleCoef, int sW, int sH, int sX, int sY, ProfileScreen.IProfileScreenHandler handler,
        MenuSoundManager menuSoundManager) {

        this.sW = sW;
        this.sH = sH;
        this.sX = sX;
        this.sY = sY;
        this.scaleCoef = scaleCoef;
        this.loader = gameLoader;
        this.dbAdapter = adapter;
        this.handler = handler;
        this.menuSoundManager = menuSoundManager;

        // Children are added in this order, so later ones (stats, then bonus panel) draw above
        // earlier ones. The boosts manager and both item panels must exist before
        // updateProfileSlot runs, and handler must be non-null because the first show call
        // disables its input.
        createBoostsManager();
        createAmuletsPanel();
        createBoostsPanel();

        createStatPanel();
        createBonusPanel();

        // Starts with amulets shown, boosts hidden and no full-cell state.
        updateProfileSlot(false);
    }

    /**
     * Resets boost cells, makes amulets visible and touchable and hides the boosts panel. Because
     * the boosts panel is hidden first, showAmuletsPanel then takes its amulets-only branch: one
     * more reset and a single 0.3 s fade-in before touch and input return.
     */
    public void updateProfileSlot(boolean isFullCell) {
        if (boostsManager != null) {
            boostsManager.resetBoostsCells();
        }
        if (amuletsPanel != null) {
            amuletsPanel.resetPanel(isFullCell);
            amuletsPanel.setVisible(true);
            amuletsPanel.setTouchable(Touchable.enabled);
        }
        if (boostsPanel != null) {
            boostsPanel.setVisible(false);
            boostsPanel.resetPanel(isFullCell);
            boostsPanel.setTouchable(Touchable.disabled);
        }

        showAmuletsPanel(isFullCell);
    }

    private void createBoostsManager() {
        boostsManager = new BoostsManager(dbAdapter, loader, scaleCoef, sW, sH, sX, sY, handler, menuSoundManager);
        addActor(boostsManager);
    }

    public void buySlot(int value) {
        boostsManager.buySlot(value);
    }

    public void fillSlot(int boostNum, String iconPath, int cnt) {
        boostsManager.fillSlot(boostNum, iconPath, cnt);
    }

    public void clearSlot() {
        // The slot's content number is read and its item returned to the boosts panel before the
        // manager clears the slot, so the lookup sees the content from before clearing.
        boostsPanel.putBoost(dbAdapter.getItemByID(boostsManager.getSelectedBoostSlotContentNum()));
        boostsManager.clearSlot();
    }

    public void exchangedSlot() {
        boostsPanel.exchangedBoost();
    }

    /**
     * Unlike updateProfileSlot it does not force visibility first: if boosts are showing,
     * showAmuletsPanel cross-fades to amulets (0.6 s in total); if amulets are showing, they are
     * only refreshed with a fade-in.
     */
    public void commitSlot(boolean isFullCell) {
        if (boostsManager != null) {
            boostsManager.resetBoostsCells();
        }
//******************************************************////
        showAmuletsPanel(isFullCell);
//******************************************************////
    }
//******************************************************

    public int getSelectedBoostSlotNum() {
        return boostsManager.getSelectedBoostSlotNum();
    }

    public boolean isSelectedBoostSlotFull() {
        return boostsManager.isSelectedBoostSlotFull();
    }

//******************************************************    
    private void createAmuletsPanel() {
        amuletsPanel = new AmuletsPanel(dbAdapter, loader, scaleCoef, sW, sH, sX, sY, handler, menuSoundManager);
        addActor(amuletsPanel);
    }

    private void createBoostsPanel() {
        boostsPanel = new BoostsPanel(dbAdapter, loader, scaleCoef, sW, sH, sX, sY, handler, menuSoundManager);
        addActor(boostsPanel);
    }

    public void showAmuletsPanel(final boolean isFullCell) {
        // Input stays off until the final Runnable of whichever branch runs below.
        handler.setInputEnabled(false);
        if (boostsPanel.isVisible()) {
            boostsPanel.setTouchable(Touchable.disabled);
            // Boosts to amulets: fade boosts out over 0.3 s, then reset and hide them, reset and
            // show amulets and fade them in over 0.3 s. fadeIn animates alpha from its current
            // value to 1, so it also restores an amulets panel left at alpha 0 by an earlier
            // fade-out.
            boostsPanel.addAction(Actions.sequence(Actions.fadeOut(0.3f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    // 1. Panels upd
                    boostsPanel.resetPanel(isFullCell);
                    boostsPanel.setVisible(false);

                    amuletsPanel.resetPanel(isFullCell);
                    amuletsPanel.setVisible(true);

                    amuletsPanel.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                            Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            amuletsPanel.setTouchable(Touchable.enabled);
                            handler.setInputEnabled(true);
                        }
                    })));
                }
            })));
        } else if (amuletsPanel.isVisible()) {
            // Amulets already visible: the content is reset in place; if alpha is already 1 the
            // fade-in changes nothing on screen and only delays touch and input by 0.3 s.
            amuletsPanel.setTouchable(Touchable.disabled);
            amuletsPanel.resetPanel(isFullCell);

            amuletsPanel.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                    Actions.run(new Runnable() {
                public void run() {
                    amuletsPanel.setTouchable(Touchable.enabled);
                    handler.setInputEnabled(true);
                }
            })));
        }
    }

    public void showBoostsPanel(final boolean isFullCell) {
        handler.setInputEnabled(false);
        if (amuletsPanel.isVisible()) {
            amuletsPanel.setTouchable(Touchable.disabled);
            // Amulets to boosts: mirror of the cross-fade in showAmuletsPanel, 0.3 s out then 0.3
            // s in, with boosts made touchable only at the end.
            amuletsPanel.addAction(Actions.sequence(Actions.fadeOut(0.3f),
                    Actions.run(new Runnable() {
                public void run() {
                    // 1. Panels upd
                    amuletsPanel.resetPanel(isFullCell);
                    amuletsPanel.setVisible(false);

                    boostsPanel.resetPanel(isFullCell);
                    boostsPanel.setVisible(true);

                    boostsPanel.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                            Actions.run(new Runnable() {
                        public void run() {
                            boostsPanel.setTouchable(Touchable.enabled);
                            handler.setInputEnabled(true);
                        }
                    })));
                }
            })));
        } else if (boostsPanel.isVisible()) {
            // Boosts already visible: unlike the amulets case, the panel fades fully out, is reset
            // while invisible and fades back in, so a refresh takes 0.6 s.
            boostsPanel.setTouchable(Touchable.disabled);

            boostsPanel.addAction(Actions.sequence(Actions.fadeOut(0.3f),
                    Actions.run(new Runnable() {
                public void run() {
                    // 1. Panels upd
                    boostsPanel.resetPanel(isFullCell);

                    boostsPanel.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                            Actions.run(new Runnable() {
                        public void run() {
                            boostsPanel.setTouchable(Touchable.enabled);
                            handler.setInputEnabled(true);
                        }
                    })));
                }
            })));
        }
    }

    /**
     * Routes by shop category: temporary items scroll the boosts panel, permanent items the
     * amulets panel, any other category does nothing. The null check on boostsPanel also covers
     * amuletsPanel, since dispose clears both together.
     */
    public void scrollBoostsLeft(ShopScreen.shopCategoryTypes shopPanelType) {
        if (boostsPanel != null) {
            switch (shopPanelType) {
                case TEMPORARY_ITEMS:
                    boostsPanel.scrollItemsLeft();
                    break;
                case PERMANENT_ITEMS:
                    amuletsPanel.scrollItemsLeft();
                    break;
                default:
                    break;
            }
        }
    }

    public void scrollBoostsRight(ShopScreen.shopCategoryTypes shopPanelType) {
        if (boostsPanel != null) {
            switch (shopPanelType) {
                case TEMPORARY_ITEMS:
                    boostsPanel.scrollItemsRight();
                    break;
                case PERMANENT_ITEMS:
                    amuletsPanel.scrollItemsRight();
                    break;
                default:
                    break;
            }
        }
    }
//******************************************************
    // Current money panel
    private void createStatPanel() {
        statPanel = new StatPanel(dbAdapter, loader, scaleCoef, sW, sH, sX, sY);
        // Starts the stats panel's fade-out, credits refresh and fade-in.
        updateStatPanel();
        addActor(statPanel);
    }

    public void updateStatPanel() {
        if (statPanel != null) {
            statPanel.updatePanel();
        }
    }

    // BonusPanel
    private void createBonusPanel() {
        // Purchased-item bonus info is read from the database only here; later updates pass just
        // the elapsed time.
        bonusPanel = new BonusPanel(loader, dbAdapter.getPurchasedItemsBonusesInfo(), scaleCoef, sW, sH, sX, sY);
        // Zero elapsed time for the first update.
        updateBonusPanel(0);
        addActor(bonusPanel);
    }

    public void updateBonusPanel(float deltaTime) {
        bonusPanel.updatePanel(deltaTime);
    }

    public void localeChanged() {
        amuletsPanel.localeChanged();
        boostsPanel.localeChanged();
        // Fonts are fetched again through the loader: the price font for the stats panel, the
        // description font for the bonus panel.
        statPanel.localeChanged(loader.getFont("data/font/" + "impact" + ".ttf", FontLoader.getProfileScreenPriceFontPath()));
        bonusPanel.localeChanged(loader.getFont("data/font/" + "impact" + ".ttf", FontLoader.getProfileScreenDescFontPath()));
    }

    public void dispose() {
        // Children are detached from this group first, then each is disposed and its reference
        // dropped; the null checks make a second call skip the children.
        this.clear();
        if (boostsManager != null) {
            boostsManager.dispose();
            boostsManager = null;
        }
        if (amuletsPanel != null) {
            amuletsPanel.dispose();
            amuletsPanel = null;
        }
        if (boostsPanel != null) {
            boostsPanel.dispose();
            boostsPanel = null;
        }
        if (statPanel != null) {
            statPanel.dispose();
            statPanel = null;
        }
        if (bonusPanel != null) {
            bonusPanel.dispose();
            bonusPanel = null;
        }

        loader = null;
        dbAdapter = null;
        handler = null;
        menuSoundManager = null;
    }
//******************************************************
}
