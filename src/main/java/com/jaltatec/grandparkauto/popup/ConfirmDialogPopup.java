/*
 * Shows a modal yes/no dialog on its own scene2d stage and reports the choice to an
 * IConfirmDialogListener. The constructor builds a centred background, then either a wrapped
 * message label or, for BUY_ITEM, a two-digit quantity picker. The picker has up/down arrows over
 * a tens counter and a units counter. The yes/no labels come last. Everything starts transparent
 * and fades in one part after another, and userInputEnabled turns on only when the last fade ends.
 * Arrow taps go through the stage's ClickListeners and update the counters and the optional shop
 * handler. Yes/no taps are caught by this popup's own touchUp, which fades the stage out and then
 * calls the listener; present must run each frame for any of these actions to advance.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaltatec.grandparkauto.loaders.ConfirmDialogLoader;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

/**
 * Uses the game and stage fields it inherits, and acts as an input processor itself: it is put in
 * front of the stage in the input multiplexer so its touchUp override sees taps first.
 */
public class ConfirmDialogPopup extends Popup {

        /**
         * Receives the final choice, called from the fade-out callback with either confirmYes or
         * confirmNo.
         */
        private IConfirmDialogListener listener;

        /**
         * Selects the layout: BUY_ITEM builds the quantity picker, every other value shows the
         * message label, and BUY_ITEM and RATE also pick their own button texts.
         */
        private dlgType type;
        /**
         * Passed with type to the locale text lookup, and parsed with Integer.parseInt as an item
         * id for BUY_ITEM and on a yes choice, so it must hold digits in those cases; an empty
         * string gives item id -1 on confirm.
         */
        private String detail;
        private LocaleUtils localeUtils;

        /**
         * Screen scaling factor read once when the class loads and shared by every instance.
         */
        private static final float coef = GameUtils.getCoef();
        /**
         * Margin in stage units added on every side of the yes/no labels when hit-testing, so taps
         * slightly outside the text still count; with coef 1.5 the margin is 30.
         */
        private static final float delta_touch = 20f * coef;
        /**
         * Scale applied to every image; all positions below multiply sizes by it, so the layout
         * stays proportional to whatever setScaleCoef chooses.
         */
        private float scaleCoef;
        /**
         * Every other element is placed relative to this image's scaled bounds, so it is
         * positioned first.
         */
        private Image bgImg;//подложка диалоговой формы
        /**
         * Each active arrow sits on top of a matching inactive image at the same spot; fading the
         * active one out and disabling its touch leaves the inactive one showing.
         */
        private Image dArrowTopActiveImg;
        private Image dArrowBottomActiveImg;
        private Image eArrowTopActiveImg;
        private Image eArrowBottomActiveImg;
        /**
         * Separators frame each digit label, which is centred vertically between its top and
         * bottom separator.
         */
        private Image dSepTopImg;
        private Image dSepBottomImg;
        private Image eSepTopImg;
        private Image eSepBottomImg;
        /**
         * Reused on every touchUp to unproject screen coordinates, so no vector is allocated per
         * touch.
         */
        private Vector3 tempCoords = new Vector3(0f, 0f, 0f);

        private Label textLbl;
        private Label yesLbl;
        private Label noLbl;
        /**
         * Digit labels for the tens and units counters, created only for BUY_ITEM and added to
         * cntGroup so they fade with the arrows.
         */
        private Label dCntLbl;
        private Label eCntLbl;

        /**
         * Bounds for a single digit; the upper bound for each counter is narrowed further by
         * maxDCnt and maxECnt.
         */
        private static final int MIN_DIGIT = 0;
        private static final int MAX_DIGIT = 9;
        /**
         * Tens digit of the quantity; it starts at 1, but for BUY_ITEM the constructor's
         * decreaseDCnt brings it to 0 before the dialog appears, and for other types it stays 1.
         */
        private int dCnt = 1;
        /**
         * Units digit of the quantity; getCurCnt combines the two as dCnt*10 + eCnt.
         */
        private int eCnt = 0;
        /**
         * Current upper limits for each digit, set by setMaxDECnt from what the player can afford
         * and changed again whenever the tens digit moves.
         */
        private int maxDCnt = MAX_DIGIT;
        private int maxECnt = MAX_DIGIT;
        /**
         * Price of one item read from the database; stays 0 for non-buy dialogs, so confirmYes
         * then gets a total price of 0.
         */
        private int itemPrice = 0;
        /**
         * Number of items the credits cover, capped at 99 so two digits always suffice.
         */
        private int avalCnt = 0;

        /**
         * Holds all picker images and digit labels so one fade on the group shows them together;
         * null for non-buy dialogs.
         */
        private Group cntGroup;

        /**
         * Sends input to this popup first and then to the stage; installed as the global input
         * processor by the constructor.
         */
        private InputMultiplexer inputMultiplexer;
        //обработчик экрана магазина
        private ShopScreen.IShopScreenHandler shopHandler;

        /**
         * Last button resolved by touchUp; the hide animation receives the choice as a parameter
         * rather than reading this field.
         */
        private GameUtils.menuButtons btnClicked;
        /**
         * Gate for all taps: false while the fades run in, true once the final label fade ends,
         * and false again as soon as yes or no is pressed, so a second tap cannot start another
         * hide.
         */
        private boolean userInputEnabled = false;

        /**
         * Builds the whole dialog and takes over input; when type is BUY_ITEM, detail must be a
         * numeric item id because setMaxDECnt parses it.
         */
        public ConfirmDialogPopup(CarParkingGame game, dlgType type, String detail, IConfirmDialogListener listener){
            super(game);

            this.detail = detail;
            this.type = type;
            this.listener = listener;

            // Fetched before createTextLabels, which reads all button and message texts from it.
            localeUtils = LocaleUtilsManager.getLocaleUtils();

            setScaleCoef();

            //подложка
            bgImg = new Image(game.getLoader().getTexture(ConfirmDialogLoader.getDlgBGTexPath()));
            bgImg.setScale(scaleCoef, scaleCoef);
            // Centres the background using its scaled size; the int casts keep it on whole pixels.
            bgImg.setX((int)(GameUtils.SCREEN_WIDTH/2f - bgImg.getWidth()*bgImg.getScaleX()/2f));
            bgImg.setY((int) (GameUtils.SCREEN_HEIGHT / 2f - bgImg.getHeight() * bgImg.getScaleY() / 2f));
            // Alpha 0 so createAnimation can fade the background in from invisible.
            bgImg.setColor(bgImg.getColor().r, bgImg.getColor().g, bgImg.getColor().b, 0f);
            stage.addActor(bgImg);

            //слайдеры/счетчики покупаемого количества товара
            if(type == dlgType.BUY_ITEM) {
                cntGroup = new Group();
                // The group starts transparent, and group alpha multiplies into its children, so
                // every arrow and digit label fades in with it.
                cntGroup.setColor(cntGroup.getColor().r, cntGroup.getColor().g, cntGroup.getColor().b, 0f);
                stage.addActor(cntGroup);

                //стрелка вверх неактивная
                Image dArrowTopInactiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowUpNotActive"));
                dArrowTopInactiveImg.setScale(scaleCoef, scaleCoef);
                // Tens column: the left edge is the dialog centre minus 7/6 of an arrow width, so
                // the column ends 1/6 width left of centre, mirroring the units column that starts
                // 1/6 width right of it.
                dArrowTopInactiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f - dArrowTopInactiveImg.getWidth() * dArrowTopInactiveImg.getScaleX() * 7f / 6f));
                // Top arrows sit below the dialog's top edge with a gap of one third of the arrow
                // width.
                dArrowTopInactiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() - dArrowTopInactiveImg.getWidth() * dArrowTopInactiveImg.getScaleX() / 3f - dArrowTopInactiveImg.getHeight() * dArrowTopInactiveImg.getScaleY()));
                // Added before the active image at the same position, so the active one draws over
                // it.
                cntGroup.addActor(dArrowTopInactiveImg);
                //стрелка вверх активная
                dArrowTopActiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowUpActive"));
                dArrowTopActiveImg.setScale(scaleCoef, scaleCoef);
                dArrowTopActiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f - dArrowTopActiveImg.getWidth() * dArrowTopActiveImg.getScaleX() * 7f / 6f));
                dArrowTopActiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() - dArrowTopActiveImg.getWidth() * dArrowTopActiveImg.getScaleX() / 3f - dArrowTopActiveImg.getHeight() * dArrowTopActiveImg.getScaleY()));
                // ClickListener passes local coordinates, so the hit test compares them with the
                // actor's own size.
                dArrowTopActiveImg.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Returning true only when input is enabled and this is the first pointer
                        // makes scene2d send the matching touchUp to this listener; otherwise the
                        // press is ignored.
                        return userInputEnabled && pointer <= 0 && isInsideLocal(x, y, dArrowTopActiveImg);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Checked again on release, so a finger dragged off the arrow does not
                        // count.
                        if (userInputEnabled && pointer <= 0 && isInsideLocal(x, y, dArrowTopActiveImg)) {
                            increaseDCnt();

                            // Lets the shop screen show the price for the new total quantity;
                            // skipped when no handler was set.
                            if(shopHandler != null) shopHandler.recalcItemPrice(getCurCnt());
                        }
                    }
                });
                cntGroup.addActor(dArrowTopActiveImg);
                //стрелка вниз не активная
                Image dArrowBottomInactiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowDownNotActive"));
                dArrowBottomInactiveImg.setScale(scaleCoef, scaleCoef);
                dArrowBottomInactiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f - dArrowBottomInactiveImg.getWidth() * dArrowBottomInactiveImg.getScaleX() * 7f / 6f));
                // Bottom arrows sit a quarter of the dialog height above its bottom edge plus a
                // third of the arrow width, above the yes/no row placed at one eighth of the
                // height.
                dArrowBottomInactiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 4f + dArrowBottomInactiveImg.getWidth() * dArrowBottomInactiveImg.getScaleX() / 3f));
                cntGroup.addActor(dArrowBottomInactiveImg);
                //стрелка вниз активная
                dArrowBottomActiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowDownActive"));
                dArrowBottomActiveImg.setScale(scaleCoef, scaleCoef);
                dArrowBottomActiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f - dArrowBottomActiveImg.getWidth() * dArrowBottomActiveImg.getScaleX() * 7f / 6f));
                dArrowBottomActiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 4f + dArrowBottomActiveImg.getWidth() * dArrowBottomActiveImg.getScaleX() / 3f));
                dArrowBottomActiveImg.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return userInputEnabled && pointer <= 0 && isInsideLocal(x, y, dArrowBottomActiveImg);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (userInputEnabled && pointer <= 0 && isInsideLocal(x, y, dArrowBottomActiveImg)) {
                            decreaseDCnt();
                            if(shopHandler != null) shopHandler.recalcItemPrice(getCurCnt());
                        }
                    }
                });
                cntGroup.addActor(dArrowBottomActiveImg);

                //стрелка вверх неактивная
                Image eArrowTopInactiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowUpNotActive"));
                eArrowTopInactiveImg.setScale(scaleCoef, scaleCoef);
                // Units column starts 1/6 of an arrow width right of the dialog centre.
                eArrowTopInactiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f + eArrowTopInactiveImg.getWidth() * eArrowTopInactiveImg.getScaleX() / 6f));
                eArrowTopInactiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() - eArrowTopInactiveImg.getWidth() * eArrowTopInactiveImg.getScaleX() / 3f - eArrowTopInactiveImg.getHeight() * eArrowTopInactiveImg.getScaleY()));
                cntGroup.addActor(eArrowTopInactiveImg);
                //стрелка вверх активная
                eArrowTopActiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowUpActive"));
                eArrowTopActiveImg.setScale(scaleCoef, scaleCoef);
                eArrowTopActiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f + eArrowTopActiveImg.getWidth() * eArrowTopActiveImg.getScaleX() / 6f));
                eArrowTopActiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() - eArrowTopActiveImg.getWidth() * eArrowTopActiveImg.getScaleX() / 3f - eArrowTopActiveImg.getHeight() * eArrowTopActiveImg.getScaleY()));
                eArrowTopActiveImg.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return userInputEnabled && pointer <= 0 && isInsideLocal(x, y, eArrowTopActiveImg);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (userInputEnabled && pointer <= 0 && isInsideLocal(x, y, eArrowTopActiveImg)) {
                            increaseECnt();
                            if(shopHandler != null) shopHandler.recalcItemPrice(getCurCnt());
                        }
                    }
                });
                cntGroup.addActor(eArrowTopActiveImg);
                //стрелка вниз не активная
                Image eArrowBottomInactiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowDownNotActive"));
                eArrowBottomInactiveImg.setScale(scaleCoef, scaleCoef);
                eArrowBottomInactiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f + eArrowBottomInactiveImg.getWidth() * eArrowBottomInactiveImg.getScaleX() / 6f));
                eArrowBottomInactiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 4f + eArrowBottomInactiveImg.getWidth() * eArrowBottomInactiveImg.getScaleX() / 3f));
                cntGroup.addActor(eArrowBottomInactiveImg);
                //стрелка вниз активная
                eArrowBottomActiveImg = new Image(game.getLoader().getTextureAtlas(
                        ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowDownActive"));
                eArrowBottomActiveImg.setScale(scaleCoef, scaleCoef);
                eArrowBottomActiveImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2f + eArrowBottomActiveImg.getWidth() * eArrowBottomActiveImg.getScaleX() / 6f));
                eArrowBottomActiveImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 4f + eArrowBottomActiveImg.getWidth() * eArrowBottomActiveImg.getScaleX() / 3f));
                eArrowBottomActiveImg.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return userInputEnabled && pointer <= 0 && isInsideLocal(x, y, eArrowBottomActiveImg);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (userInputEnabled && pointer <= 0 && isInsideLocal(x, y, eArrowBottomActiveImg)) {
                            decreaseECnt();
                            if(shopHandler != null) shopHandler.recalcItemPrice(getCurCnt());
                        }
                    }
                });
                cntGroup.addActor(eArrowBottomActiveImg);

                //separators
                //dsUp
                dSepTopImg = new Image(game.getLoader().getTextureAtlas(ConfirmDialogLoader.getDlgElemPackPath()).findRegion("separator"));
                dSepTopImg.setScale(scaleCoef, scaleCoef);
                dSepTopImg.setX((int) (dArrowTopActiveImg.getX()));
                // The offset is the separator's height plus a third of it, which leaves a gap of
                // one third of the separator height below the top arrow.
                dSepTopImg.setY((int) (dArrowTopActiveImg.getY() - dSepTopImg.getHeight() * dSepTopImg.getScaleY() * 4f / 3f));
                cntGroup.addActor(dSepTopImg);
                //dsDown
                dSepBottomImg = new Image(game.getLoader().getTextureAtlas(ConfirmDialogLoader.getDlgElemPackPath()).findRegion("separator"));
                dSepBottomImg.setScale(scaleCoef, scaleCoef);
                dSepBottomImg.setX((int) (dArrowBottomActiveImg.getX()));
                // Bottom separator sits above its arrow's top edge with the same one-third gap.
                dSepBottomImg.setY((int) (dArrowBottomActiveImg.getY() + dArrowBottomActiveImg.getHeight() * dArrowBottomActiveImg.getScaleY() + dSepBottomImg.getHeight() * dSepBottomImg.getScaleY() / 3f));
                cntGroup.addActor(dSepBottomImg);
                //esUp
                eSepTopImg = new Image(game.getLoader().getTextureAtlas(ConfirmDialogLoader.getDlgElemPackPath()).findRegion("separator"));
                eSepTopImg.setScale(scaleCoef, scaleCoef);
                eSepTopImg.setX((int) (eArrowTopActiveImg.getX()));
                eSepTopImg.setY((int) (eArrowTopActiveImg.getY() - eSepTopImg.getHeight() * eSepTopImg.getScaleY() * 4f / 3f));
                cntGroup.addActor(eSepTopImg);
                //esDown
                eSepBottomImg = new Image(game.getLoader().getTextureAtlas(ConfirmDialogLoader.getDlgElemPackPath()).findRegion("separator"));
                eSepBottomImg.setScale(scaleCoef, scaleCoef);
                eSepBottomImg.setX((int) (eArrowBottomActiveImg.getX()));
                eSepBottomImg.setY((int) (eArrowBottomActiveImg.getY() + eArrowBottomActiveImg.getHeight() * eArrowBottomActiveImg.getScaleY() + eSepBottomImg.getHeight() * eSepBottomImg.getScaleY() / 3f));
                cntGroup.addActor(eSepBottomImg);
            }

            //текст в кнопках и надписи

            createTextLabels();


            //создание элементов для анимации
            if(type == dlgType.BUY_ITEM){
                // Digit labels exist only after createTextLabels, so they join the group here
                // rather than with the arrows.
                cntGroup.addActor(dCntLbl);
                cntGroup.addActor(eCntLbl);
                // Sets the digit limits; decreaseDCnt and increaseECnt then settle the starting
                // value and arrow states. With 475 credits and a price of 20, 23 items are
                // affordable, so maxDCnt is 2 and maxECnt is 9. decreaseDCnt drops tens from 1 to
                // 0 and re-applies units 0, and increaseECnt makes units 1, so the picker starts
                // at 01.
                setMaxDECnt();
                // With fewer credits than one item, avalCnt is 0 and both limits are 0, so all
                // four active arrows fade out and the quantity stays 00.
                decreaseDCnt();
                increaseECnt();
            }
            else {
                // Non-buy dialogs show the message label instead, also starting transparent.
                textLbl.setColor(textLbl.getColor().r, textLbl.getColor().g, textLbl.getColor().b, 0f);
                stage.addActor(textLbl);
            }

            // Yes/no labels go straight onto the stage, not into cntGroup, so they fade separately
            // after the picker or message.
            yesLbl.setColor(yesLbl.getColor().r, yesLbl.getColor().g, yesLbl.getColor().b, 0f);
            stage.addActor(yesLbl);
            noLbl.setColor(noLbl.getColor().r, noLbl.getColor().g, noLbl.getColor().b, 0f);
            stage.addActor(noLbl);

            //запуск анимации
            createAnimation();

            //обработчик нажатий
            inputMultiplexer = new InputMultiplexer();
            // Added first, so touchUp here sees yes/no taps before the stage and can consume them
            // by returning true.
            inputMultiplexer.addProcessor(this);
            inputMultiplexer.addProcessor(stage);
            Gdx.input.setInputProcessor(inputMultiplexer);
        }

        /**
         * Must be called each frame: stage.act advances the fade actions and their callbacks
         * before drawing, including the one that enables input and the one that calls the
         * listener.
         */
        public void present(float deltaTime) {

            stage.act(deltaTime);
            stage.draw();
        }

        @Override
        public void dispose() {

            // Drops the references to actors and helpers, and clears the group's children and the
            // multiplexer's processors before super.dispose runs; methods that use these fields
            // must not run afterwards.
            bgImg = null;
            dArrowTopActiveImg = null;
            dArrowBottomActiveImg = null;
            eArrowTopActiveImg = null;
            eArrowBottomActiveImg = null;
            dSepTopImg = null;
            dSepBottomImg = null;
            eSepTopImg = null;
            eSepBottomImg = null;
            tempCoords = null;
            textLbl = null;
            yesLbl = null;
            noLbl = null;
            dCntLbl = null;
            eCntLbl = null;

            if(cntGroup != null) {
                cntGroup.clear();
                cntGroup = null;
            }
            btnClicked = null;

            if(inputMultiplexer != null) {
                inputMultiplexer.clear();
                inputMultiplexer = null;
            }
            listener = null;
            localeUtils = null;

            super.dispose();
        }

        /**
         * Builds the labels or, when called again from localeChanged, reuses them with new text
         * and style; all of them are repositioned because their widths change with the text. It
         * needs bgImg and, for BUY_ITEM, the separators to be placed already.
         */
        private void createTextLabels(){

            // Integer positions keep glyphs on whole pixels; the same font then backs both the
            // white button style and the grey text style.
            game.getLoader().getFont("data/font/impact.ttf", FontLoader.getConfirmDialogFontPath()).setUseIntegerPositions(true);
            Label.LabelStyle whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getConfirmDialogFontPath()), new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
            Label.LabelStyle grayFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getConfirmDialogFontPath()), new Color(StringUtils.darkGrayBit, StringUtils.darkGrayBit, StringUtils.darkGrayBit, 1.0f));
            String yesText;
            // Buy/cancel texts for BUY_ITEM, rate/later texts for RATE, and the quit texts for
            // every other type.
            if(type == dlgType.BUY_ITEM) yesText = localeUtils.getBuyText();
            else if(type == dlgType.RATE) yesText = localeUtils.getRateDlgYesText();
            else yesText = localeUtils.getQuitYes();
            if(yesLbl == null) yesLbl = new Label(yesText, whiteFontStyle);
            else {
                yesLbl.setText(yesText);
                yesLbl.setStyle(whiteFontStyle);
            }
            // The yes label is inset from the dialog's left edge by its own width, with its
            // vertical position taken from one eighth of the dialog height.
            yesLbl.setX((int)(bgImg.getX() + yesLbl.getWidth()));
            yesLbl.setY((int)(bgImg.getY() + bgImg.getHeight()*bgImg.getScaleY()/8f - yesLbl.getHeight()/4f));

            String noText;
            if(type == dlgType.BUY_ITEM) noText = localeUtils.getCancelText();
            else if(type == dlgType.RATE) noText = localeUtils.getRateDlgLaterText();
            else noText = localeUtils.getQuitNo();
            if(noLbl == null) noLbl = new Label(noText, whiteFontStyle);
            else {
                noLbl.setText(noText);
                noLbl.setStyle(whiteFontStyle);
            }
            // The no label mirrors it: its right edge is inset from the dialog's right edge by the
            // yes label's width.
            noLbl.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() - yesLbl.getWidth() - noLbl.getWidth()));
            noLbl.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 8f - noLbl.getHeight() / 4f));

            if(type == dlgType.BUY_ITEM){
                if(dCntLbl == null) dCntLbl = new Label(Integer.toString(dCnt), grayFontStyle);
                else {
                    dCntLbl.setText(Integer.toString(dCnt));
                    dCntLbl.setStyle(grayFontStyle);
                }
                // Centred horizontally on its separator, and vertically in the space between the
                // bottom separator's top edge and the top separator's bottom edge.
                dCntLbl.setX((int)(dSepTopImg.getX() + dSepTopImg.getWidth()*dSepTopImg.getScaleX()/2f - dCntLbl.getWidth()/2f));
                dCntLbl.setY((int)(dSepBottomImg.getY()+dSepBottomImg.getHeight()*dSepBottomImg.getScaleY() +
                        (dSepTopImg.getY() - dSepBottomImg.getY() - dSepBottomImg.getHeight()*dSepBottomImg.getScaleY())/2f - dCntLbl.getHeight()/2f));

                if(eCntLbl == null) eCntLbl = new Label(Integer.toString(eCnt), grayFontStyle);
                else {
                    eCntLbl.setText(Integer.toString(eCnt));
                    eCntLbl.setStyle(grayFontStyle);
                }
                eCntLbl.setX((int)(eSepTopImg.getX() + eSepTopImg.getWidth()*eSepTopImg.getScaleX()/2f - eCntLbl.getWidth()/2f));
                eCntLbl.setY((int)(eSepBottomImg.getY()+eSepBottomImg.getHeight()*eSepBottomImg.getScaleY() +
                        (eSepTopImg.getY() - eSepBottomImg.getY() - eSepBottomImg.getHeight()*eSepBottomImg.getScaleY())/2f - eCntLbl.getHeight()/2f));
            }
            else {
                // The message text comes from type and detail together.
                if(textLbl == null) textLbl = new Label(localeUtils.getConfirmDialogTextByType(type, detail), grayFontStyle);
                else {
                    textLbl.setText(localeUtils.getConfirmDialogTextByType(type, detail));
                    textLbl.setStyle(grayFontStyle);
                }
                textLbl.setWrap(true);
                textLbl.setAlignment(Align.center);
                // Wrapped to the dialog width minus twice the yes label width, then centred
                // horizontally.
                textLbl.setWidth(bgImg.getWidth()*bgImg.getScaleX() - yesLbl.getWidth()*2f);
                textLbl.setX((int)(bgImg.getX() + bgImg.getWidth()*bgImg.getScaleX()/2f - textLbl.getWidth()/2f));
                // Vertical centre at 1/4 + 3/8 = 5/8 of the dialog height, above the button row.
                textLbl.setY((int)(bgImg.getY() + bgImg.getHeight()*bgImg.getScaleY()/4f + bgImg.getHeight()*bgImg.getScaleY()*3f/8f - textLbl.getHeight()/2f));
            }
        }

        /**
         * Chains the fade-ins: background for 0.1 s, then the picker group or message for 0.1 s,
         * then yes and no together for 0.1 s. Input is enabled only in the callback after the no
         * label's fade, about 0.3 s after the start, so taps during the animation are ignored.
         */
        private void createAnimation(){
            bgImg.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (type == dlgType.BUY_ITEM) {
                        cntGroup.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                yesLbl.addAction(Actions.fadeIn(0.1f));
                                noLbl.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        userInputEnabled = true;
                                    }
                                })));
                            }
                        })));
                    } else {
                        textLbl.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                yesLbl.addAction(Actions.fadeIn(0.1f));
                                noLbl.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        userInputEnabled = true;
                                    }
                                })));
                            }
                        })));
                    }
                }
            })));
        }

        /**
         * Fades the whole stage out over 0.1 s, then reports the choice; the listener runs inside
         * stage.act, so present must keep being called after the tap.
         */
        private void createHideAnimation(final GameUtils.menuButtons choice){
            stage.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    switch(choice){
                        case BTN_QUIT_YES:
                            // An empty detail gives item id -1; otherwise detail must parse as an
                            // integer or Integer.parseInt throws NumberFormatException.
                            int itemId = (detail.length() > 0)? Integer.parseInt(detail): -1;
                            int cnt = getCurCnt();
                            // The total is unit price times quantity, e.g. 20 credits times 12
                            // gives 240; for non-buy dialogs the counters keep 1 and 0, so cnt is
                            // 10 and the price is 0.
                            listener.confirmYes(type, itemId, cnt, itemPrice*cnt);
                            break;
                        case BTN_QUIT_NO:
                            listener.confirmNo(type);
                            break;
                        // touchUp starts the hide only for yes or no, so BTN_NONE does not reach
                        // here.
                        default:
                            break;
                    }
                }
            })));
        }

        /**
         * Derives the digit limits from credits and unit price. With 475 credits at 20 each, 23
         * items are affordable, so tens may reach 2 and units 9 until tens is at 2. With 95
         * credits at 20, 4 items are affordable, giving a tens limit of 0 and a units limit of 4.
         */
        private void setMaxDECnt(){
            int totalCredits = game.getDBAdapter().getCredits();
            Item itemBought = game.getDBAdapter().getItemByID(Integer.parseInt(detail));
            // A missing item or a price of 0 leaves avalCnt at 0, which avoids dividing by zero
            // and locks both digits at 0.
            itemPrice = (itemBought != null) ? itemBought.getCredits() : 0;
            avalCnt = (itemPrice > 0) ? totalCredits/itemPrice : 0;
            // Capped because the picker has only two digits; 5000 credits at 10 would otherwise
            // give 500.
            if(avalCnt > 99) avalCnt = 99;
            maxDCnt = avalCnt/10;
            maxECnt = (maxDCnt == 0)? avalCnt%10 : MAX_DIGIT;
        }

        /**
         * Moves tens up; at its limit the units limit narrows to the remainder, while below it
         * units may use the full 0 to 9.
         */
        private void increaseDCnt(){
            dCnt++;
            if(dCnt >= maxDCnt) {
                dCnt = maxDCnt;
                // At the top tens value only avalCnt % 10 units are allowed, e.g. 3 for 23.
                maxECnt = avalCnt % 10;
                if(eCnt > maxECnt){
                    // Snaps units down to the limit, then the ++ and decreaseECnt pair lands back
                    // on it while refreshing the units arrows; e.g. units 7 with limit 3 becomes
                    // 3, then 4, then 3.
                    eCnt -= eCnt - maxECnt;
                    eCnt++;
                    decreaseECnt();
                }
                else if(eCnt == maxECnt){
                    // The same pair used only to refresh the units arrows; the value ends where it
                    // was.
                    eCnt++;
                    decreaseECnt();
                }
            }
            else {
                // Below the tens limit the full range applies; the decrement followed by
                // increaseECnt keeps the units value and updates its arrows.
                maxECnt = MAX_DIGIT;
                eCnt--;
                increaseECnt();
            }
            dCntLbl.setText(Integer.toString(dCnt));
            // Tens arrows follow the new value: reaching the limit hides the up arrow, and any
            // value above 0 shows the down arrow.
            if(isDCntMax()){
                //убираем стрелочку
                dArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                dArrowTopActiveImg.setTouchable(Touchable.disabled);
            }
            if(!isDCntMin()){
                //добавляем стрелочку
                dArrowBottomActiveImg.addAction(Actions.fadeIn(0.1f));
                dArrowBottomActiveImg.setTouchable(Touchable.enabled);
            }
            //поправить если получилось маленькое количество денег
            if(maxDCnt == 0){
                //убираем стрелочки
                dArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                dArrowTopActiveImg.setTouchable(Touchable.disabled);
                dArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                dArrowBottomActiveImg.setTouchable(Touchable.disabled);
            }
        }

        /**
         * Moves tens down, clamped at 0, then recomputes the units limit the same way increaseDCnt
         * does; the constructor also calls it once to set the starting state.
         */
        private void decreaseDCnt(){
            dCnt--;
            if(dCnt <= MIN_DIGIT) {
                dCnt = MIN_DIGIT;
            }
            dCntLbl.setText(Integer.toString(dCnt));
            if(isDCntMin()){
                //убираем стрелочку
                dArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                dArrowBottomActiveImg.setTouchable(Touchable.disabled);
            }
            if(!isDCntMax()){
                //добавляем стрелочку
                dArrowTopActiveImg.addAction(Actions.fadeIn(0.1f));
                dArrowTopActiveImg.setTouchable(Touchable.enabled);
            }
            //поправить если получилось маленькое количество денег
            if(maxDCnt == 0){
                //убираем стрелочки
                dArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                dArrowTopActiveImg.setTouchable(Touchable.disabled);
                dArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                dArrowBottomActiveImg.setTouchable(Touchable.disabled);
                // A tens limit of 0 means fewer than 10 items, so the units limit is the whole
                // affordable count (e.g. 4) and a larger units value is snapped down to it.
                maxECnt = avalCnt % 10;
                if(eCnt > maxECnt){
                    eCnt -= eCnt - maxECnt;
                    eCnt++;
                    decreaseECnt();
                }
                else if(eCnt == maxECnt){
                    eCnt++;
                    decreaseECnt();
                }
            }
            else {
                // Tens is below its limit, so units may go to 9 again; the decrement-increment
                // pair keeps the units value and updates its arrows.
                maxECnt = MAX_DIGIT;
                eCnt--;
                increaseECnt();
            }
        }

        /**
         * Moves units up, clamped to maxECnt, then sets each units arrow from the new value:
         * hidden and untouchable at a bound, shown and touchable otherwise. Preceded by a
         * decrement, it serves purely as an arrow refresh after the limit changed.
         */
        private void increaseECnt(){
            eCnt++;
            if(eCnt >= maxECnt) {
                eCnt = maxECnt;
            }
            eCntLbl.setText(Integer.toString(eCnt));
            if(isECntMax()){
                //убираем стрелочку
                eArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowTopActiveImg.setTouchable(Touchable.disabled);
            }
            // Both bounds are checked here, not just the upper one, because refresh calls can land
            // on 0.
            if(isECntMin()){
                //убираем стрелочку
                eArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowBottomActiveImg.setTouchable(Touchable.disabled);
            }
            if(!isECntMax()){
                //добавляем стрелочку
                eArrowTopActiveImg.addAction(Actions.fadeIn(0.1f));
                eArrowTopActiveImg.setTouchable(Touchable.enabled);
            }
            if(!isECntMin()){
                //добавляем стрелочку
                eArrowBottomActiveImg.addAction(Actions.fadeIn(0.1f));
                eArrowBottomActiveImg.setTouchable(Touchable.enabled);
            }
            //поправить если получилось маленькое количество денег
            if(maxECnt == 0){
                //убираем стрелочки
                eArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowTopActiveImg.setTouchable(Touchable.disabled);
                eArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowBottomActiveImg.setTouchable(Touchable.disabled);
            }
        }

        /**
         * Mirror of increaseECnt: moves units down, clamped at 0, and applies the same arrow
         * rules, which also makes it usable as a refresh after an increment.
         */
        private void decreaseECnt(){
            eCnt--;
            if(eCnt <= MIN_DIGIT) {
                eCnt = MIN_DIGIT;
            }
            eCntLbl.setText(Integer.toString(eCnt));
            if(isECntMax()){
                //убираем стрелочку
                eArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowTopActiveImg.setTouchable(Touchable.disabled);
            }
            if(isECntMin()){
                //убираем стрелочку
                eArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowBottomActiveImg.setTouchable(Touchable.disabled);
            }
            if(!isECntMax()){
                //добавляем стрелочку
                eArrowTopActiveImg.addAction(Actions.fadeIn(0.1f));
                eArrowTopActiveImg.setTouchable(Touchable.enabled);
            }
            if(!isECntMin()){
                //добавляем стрелочку
                eArrowBottomActiveImg.addAction(Actions.fadeIn(0.1f));
                eArrowBottomActiveImg.setTouchable(Touchable.enabled);
            }
            //поправить если получилось маленькое количество денег
            if(maxECnt == 0){
                //убираем стрелочки
                eArrowTopActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowTopActiveImg.setTouchable(Touchable.disabled);
                eArrowBottomActiveImg.addAction(Actions.fadeOut(0.1f));
                eArrowBottomActiveImg.setTouchable(Touchable.disabled);
            }
        }

        //проверка максимального значения счетчика десятков
        private boolean isDCntMax(){
            // Uses >= so a value past the limit also counts as at the limit.
            return dCnt >= maxDCnt;
        }

        //проверка минимального значения счетчика десятков
        private boolean isDCntMin(){
           return dCnt <= MIN_DIGIT;
        }

        //проверка максимального значения счетчика единиц
        private boolean isECntMax(){
            return eCnt >= maxECnt;
        }

        //проверка минимального значения счетчика единиц
        private boolean isECntMin(){
            return eCnt <= MIN_DIGIT;
        }

        //получение итогового количества
        private int getCurCnt(){return dCnt*10 + eCnt;}

        //обработчик экрана магазина
        public void setShopHandler(ShopScreen.IShopScreenHandler handler){
            // Optional; when set, each arrow tap passes the new quantity to recalcItemPrice, while
            // the constructor's initial digit setup never calls it.
            this.shopHandler = handler;
        }

        /*методы интерфейса*/

        @Override
        public void localeChanged() {
            // Rebuilds label texts and positions in the new language; the digit labels keep their
            // current values.
            localeUtils = LocaleUtilsManager.getLocaleUtils();
            createTextLabels();
        }

        /*вспомогательные методы*/

        //какая кнопка нажата

        private GameUtils.menuButtons whoClicked(float x, float y){
            // Yes is tested first, so where the widened areas overlap the tap counts as yes; a tap
            // outside both gives BTN_NONE.
            return	isInside(x, y, yesLbl)		?	GameUtils.menuButtons.BTN_QUIT_YES :
                    (isInside(x, y, noLbl)		?	GameUtils.menuButtons.BTN_QUIT_NO		 :	GameUtils.menuButtons.BTN_NONE		);
        }

        //нажатие на объекты или их группы

        private boolean isInside(float x,float y,Actor a)
        {
            // Stage-coordinate test on the actor's unscaled bounds, widened by delta_touch on all
            // four sides.
            return	a.getX()-delta_touch <= x && x <= a.getX()+a.getWidth()+delta_touch &&
                    a.getY()-delta_touch <= y && y <= a.getY()+a.getHeight()+delta_touch;
        }

        //проверка нахождения внутри кнопки

        private boolean isInsideLocal(float x,float y,Actor a)
        {
            // Bounds in the actor's own coordinates, as ClickListener supplies them, so the
            // actor's position plays no part.
            return	0f <= x && x <= a.getWidth() &&
                    0f <= y && y <= a.getHeight();
        }

        /*методы реализации интерфейса-обработчика жестов*/

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            // Only the first pointer, and only after the fade-in has finished.
            if(userInputEnabled && pointer <= 0) {
                tempCoords.set(screenX, screenY, 0f);
                // Converts screen pixels, whose y grows downward, into stage coordinates before
                // hit-testing.
                stage.getCamera().unproject(tempCoords);
                btnClicked = whoClicked(tempCoords.x, tempCoords.y);
                switch (btnClicked){
                    case BTN_QUIT_YES:
                    case BTN_QUIT_NO:

                        // Disabled first, so further taps, including arrow taps, are ignored while
                        // the dialog fades out.
                        userInputEnabled = false;
                        game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
                        createHideAnimation(btnClicked);

                        // Returning true stops the multiplexer from passing this touchUp on to the
                        // stage.
                        return true;
                    default:
                        break;
                }
            }
            // Taps that hit neither label fall through to the stage, where the arrow listeners
            // handle them.
            return false;
        }

        /*методы класса*/

        private void setScaleCoef(){
            // Fixed at 1.0, so images keep their texture size.
            scaleCoef = 1.0f;
        }

        /*тип диалога*/
        public enum dlgType {
            /**
             * BUY_ITEM shows the quantity picker and RATE has its own button texts; every other
             * value uses the message layout with the quit texts.
             */
            NO_CREDITS,
            NO_JETTONS,
            BUY_SLOT,
            BUY_ITEM,
            BUY_AMULET_OPEN_LEVELS,
            BUY_AMULET_COLORS,
            RATE
        }

        /**
         * Callbacks for the chosen button; both run from the stage action after the fade-out.
         */
        public interface IConfirmDialogListener{
            /**
             * itemId is -1 when detail is empty; cnt comes from the picker and allPrice is the
             * unit price times cnt.
             */
            void confirmYes(dlgType type, int itemId, int cnt, int allPrice);
            void confirmNo(dlgType type);
        }
    }
