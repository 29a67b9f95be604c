/*
 * Assembles the shop's money-package card as one scene2d group: a package slider over the top half
 * of the client rectangle, a package icon, a bonus banner, a buy button and a price line. A pick
 * on the slider only records its index in touchedPackageInd, plays a sound and calls
 * handler.needUpdateMoneySlot(). updateMoneySlot then applies that index to the slider, and
 * fillMoneySlot pushes the selected package's icon, price and bonus into the other parts. The
 * parts are built in a fixed order because later ones read the slider's selection and the buy
 * button's bounds.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ShopLoader;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class MoneySlot extends Group {

    private MoneySlider moneySlider;
    private ItemIcon moneyIcon;
    private BonusPanel bonusPanel;
    private BuyButton buyBtn;
    private PricePanel priceLbl;

    private GameLoader loader;
    private ShopScreen.IShopScreenHandler handler;
    /**
     * Client rectangle (width, height, x, y) that every part is laid out in; some parts take all
     * of its height and others a share of it.
     */
    private int sW, sH, sX, sY;
    private float scaleCoef;
    /**
     * Index of the package last picked on the slider; it starts at 0 and is applied to the slider
     * only by updateMoneySlot.
     */
    private int touchedPackageInd;
    private MenuSoundManager menuSoundManager;
    private LocaleUtils localeUtils;

    public MoneySlot(GameLoader loader, float scaleCoef, int clW, int clH, int clX, int clY,
                     ArrayList<CreditsPackage> creditsPackages,
                     ShopScreen.IShopScreenHandler handler, MenuSoundManager menuSoundManager) {
        this.sW = clW;
        this.sH = clH;
        this.sX = clX;
        this.sY = clY;
        this.scaleCoef = scaleCoef;
        this.loader = loader;
        this.handler = handler;
        this.menuSoundManager = menuSoundManager;

        this.localeUtils = LocaleUtilsManager.getLocaleUtils();

        // Order matters: the icon, bonus panel and price line read the slider's selected package,
        // and the price line is placed from the buy button's position and size, so the slider must
        // come first and the button before the prices.
        createMoneySlider(creditsPackages);
        createMoneyIcon();
        createBonusPanel();
        createBuyBtn();
        createPriceLabels();
    }

    public void updateMoneySlot() {
        // A negative index means no package was hit, and the current selection stays as it is.
        if (moneySlider != null && touchedPackageInd >= 0) {
            moneySlider.selectPackage(touchedPackageInd);
            fillMoneySlot();
        }
    }

    public void resetMoneySlot() {
        touchedPackageInd = 0;
        updateMoneySlot();
    }

    /**
     * The index is read back from the slider rather than taken from touchedPackageInd, so the
     * parts always match what the slider actually selected.
     */
    private void fillMoneySlot() {
        updateMoneyIcon(moneySlider.getSelectedPackageInd());
        updatePriceLabels(moneySlider.getSelectedPackageInd());
        updateBonusPanel(moneySlider.getSelectedPackageInd());
    }

    private void createMoneySlider(ArrayList<CreditsPackage> creditsPackages) {
        int fontSize = FontLoader.getShopScreenTitleFontPath();
        // On the 1024x720 and 1024x768 screen groups the slider uses the car-select font size
        // instead of the shop title size.
        if (GameUtils.SCREEN_SIZE == GameUtils.screenSizeGroups.s1024x720 ||
                GameUtils.SCREEN_SIZE == GameUtils.screenSizeGroups.s1024x768) {
            fontSize = FontLoader.getCarSelectFontPath();
        }
        // Handles clicks that the slider reports itself; it acts only when the index is valid and
        // differs from the current selection, so picking the already selected package again plays
        // no sound and triggers no refresh.
        MoneySlider.IMoneySliderHandler moneySliderHandler = new MoneySlider.IMoneySliderHandler() {
            @Override
            public void onPackageClicked(int num) {
                touchedPackageInd = num;
                if (touchedPackageInd >= 0 &&
                        touchedPackageInd != moneySlider.getSelectedPackageInd()) {
                    menuSoundManager.playSetBtnSound();
                    handler.needUpdateMoneySlot();
                }
            }
        };
        // The slider gets half the card height, sH / 2.
        moneySlider = new MoneySlider(creditsPackages,
                loader.getTextureAtlas(ShopLoader.getShopAtlasPath()),
                loader.getFont("data/font/impact.ttf", fontSize),
                scaleCoef, sX, sY, sW, sH / 2, moneySliderHandler);
        // touchDown must return true for scene2d to deliver the matching touchUp. Both methods
        // ignore every pointer but the first, and any touch while the handler has input switched
        // off.
        moneySlider.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return pointer <= 0 && handler.isInputEnabled();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer <= 0 && handler.isInputEnabled()) {
                    // The release point, in slider coordinates, decides the package, so a drag
                    // that ends over another package picks that one.
                    touchedPackageInd = moneySlider.getTouchedPackage(x, y);
                    if (touchedPackageInd >= 0 && touchedPackageInd != moneySlider.getSelectedPackageInd()) {
                        menuSoundManager.playSetBtnSound();
                        handler.needUpdateMoneySlot();
                    }
                }
            }
        });
        addActor(moneySlider);
    }


    private void createMoneyIcon() {
        moneyIcon = new ItemIcon();
        updateMoneyIcon(moneySlider != null ? moneySlider.getSelectedPackageInd() : 0);
        addActor(moneyIcon);
    }

    /**
     * The icon texture is looked up from the package's icon name and laid over the whole card
     * rectangle.
     */
    private void updateMoneyIcon(int packageNum) {
        if (moneyIcon != null) {
            moneyIcon.updateIcon(loader.getTexture(ShopLoader.getShopMoneyTexPath(moneySlider.getPackageById(packageNum).getIcon())),
                    scaleCoef, sX, sY, sW, sH, 0, PricePanel.priceType.REAL_CURRENCY);
        }
    }

    /**
     * The bonus banner takes a quarter of the card height and is filled from the current package
     * right away.
     */
    private void createBonusPanel() {
        bonusPanel = new BonusPanel(loader.getTextureAtlas(ShopLoader.getShopAtlasPath()),
                loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()),
                scaleCoef, sX, sY, sW, sH / 4);
        updateBonusPanel(moneySlider.getSelectedPackageInd());
        addActor(bonusPanel);
    }

    private void updateBonusPanel(int packageNum) {
        if (bonusPanel != null) {
            int bonusVal = moneySlider.getPackageById(packageNum).getBonusVal();
            bonusPanel.updateBonusPanel(bonusVal);
            // The banner text is updated first; the banner is shown only for a bonus above zero,
            // and a value of 0 or below hides it.
            if (bonusVal <= 0) {
                bonusPanel.setVisible(false);
            } else {
                bonusPanel.setVisible(true);
            }
        }
    }


    /**
     * The button is built with the current localeUtils buy text, which is why localeChanged
     * rebuilds it.
     */
    private void createBuyBtn() {
        buyBtn = new BuyButton(loader.getTextureAtlas(ShopLoader.getShopAtlasPath()), localeUtils.getBuyText(),
                loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()),
                scaleCoef, sX, sY, sW, sH, ShopScreen.shopCategoryTypes.MONEY, handler, menuSoundManager);
        addActor(buyBtn);
    }

    private void createPriceLabels() {
        // The price line starts half a button height to the right of the card's left edge and is
        // centered vertically on the buy button.
        priceLbl = new PricePanel(PricePanel.priceType.REAL_CURRENCY,
                loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenPriceFontPath()),
                sX + buyBtn.getSize().y / 2, buyBtn.getPosition().y + buyBtn.getSize().y / 2);
        updatePriceLabels(moneySlider.getSelectedPackageInd());
        addActor(priceLbl);
    }

    private void updatePriceLabels(int packageNum) {
        if (priceLbl != null) {
            // When the package lookup yields null, a price of 0 is shown. The price is drawn
            // left-aligned, not centered.
            priceLbl.updatePricePanel(moneySlider.getPackageById(packageNum)
                    != null ? moneySlider.getPackageById(packageNum).getPriceVal() : 0, false);
        }
    }

    public CreditsPackage getSelectedPackage() {
        return moneySlider.getSelectedPackage();
    }

    /**
     * The bonus panel and buy button are removed, disposed and rebuilt because their text is set
     * when they are created. The price panel is restyled in place with a freshly fetched font. The
     * closing fillMoneySlot lays out the price again for the new font and re-applies the selected
     * package.
     */
    public void localeChanged() {
        localeUtils = LocaleUtilsManager.getLocaleUtils();
        if (bonusPanel != null) {
            bonusPanel.remove();
            bonusPanel.dispose();
            createBonusPanel();
        }
        priceLbl.localeChanged(loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenPriceFontPath()));
        if (buyBtn != null) {
            buyBtn.remove();
            buyBtn.dispose();
            createBuyBtn();
        }
        fillMoneySlot();
    }

    public void dispose() {
        // clear() detaches every child from the group before each part is disposed and its
        // reference dropped.
        clear();
        if (moneySlider != null) {
            moneySlider.dispose();
            moneySlider = null;
        }
        if (bonusPanel != null) {
            bonusPanel.dispose();
            bonusPanel = null;
        }
        if (buyBtn != null) {
            buyBtn.dispose();
            buyBtn = null;
        }
        if (priceLbl != null) {
            priceLbl.dispose();
            priceLbl = null;
        }
        moneyIcon = null;
        loader = null;
        handler = null;
        menuSoundManager = null;
        localeUtils = null;
    }
}
