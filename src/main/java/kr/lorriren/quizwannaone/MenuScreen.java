/*
 * Builds the main menu as one GroupView: a full-screen gradient background, then for each menu
 * type a gold image button and a caption text with an icon. It observes both UI and app events; a
 * button-up whose arg1 matches a button's name hash is routed through onMenuClick to open
 * chapters, start a survival or rank game, show leaderboards or open settings. Starting a game
 * sets busy until a quiz-begin event clears it, so repeated taps cannot change scene twice. build
 * must run before the layout and visibility calls have anything to act on, and destroy unregisters
 * both observers and frees the views.
 */
package kr.lorriren.quizwannaone;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import com.lorriren.gpgs.GpgsManager;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.common.Types;
import kr.lorriren.screen.SettingScreen;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

public class MenuScreen implements Observer {
    protected final String      buttonPrefix = "MenuBtn";
    protected final String      buttonTextPrefix = "MenuBtnText";
    protected Context           context = null;
    /**
     * Buttons are added in menu-type order, so index i here is menu code i; layoutButtons and
     * onMenuClick rely on that.
     */
    protected Vector<ImageWidget>    menuButtons = new Vector<ImageWidget>();
    protected SettingScreen     settingsPopup = null;
    protected GroupView         group = null;

    /**
     * Defaults to the full display size; the constructor replaces it with the area the menu is
     * laid out in.
     */
    protected Vector2 screenSize = new Vector2(Engine.getDisplay().getSize());

    public MenuScreen(Context context, Vector2 screen) {
        this.context = context;

        screenSize = screen;
    }

    public void build() {
        // Both sources are needed: button releases arrive as UI events, while settings and quiz
        // start and begin arrive as app events.
        Engine.getUiEvents().addObserver(this);
        Engine.getAppEvents().addObserver(this);

        group = new GroupView(context, "Group");
        group.create();
        TextElement bg = new TextElement(context, "EmptyBg");
        bg.setSize(new Vector2(Engine.getDisplay().getSize()));
        bg.setBackground(DrawableUtil.createGradientDrawable(new float[]{0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0xfff7cac9, 0xff92a8d1}, 0, 0));
        group.addChild(bg);


        // captions and filenames are indexed by menu code, so each needs one entry per menu type
        // up to EMT_MAX; the last two captions get an empty icon name.
        String captions[] = {
                context.getResources().getString(R.string.MenuChapter),
                context.getResources().getString(R.string.MenuStage),
                context.getResources().getString(R.string.MenuRank),
                context.getResources().getString(R.string.MenuRankList),
                context.getResources().getString(R.string.MenuSetting) };
        String filenames[] = {
                "chapter.png",
                "survival.png",
                "ranking.png",
                "",
                ""};
        for (int index = 0; index < Types.MenuType.EMT_MAX.getCode(); ++index) {
            // Prefix plus index is the name update hashes to find the released button, so renaming
            // it breaks click routing.
            ImageWidget btn = new ImageWidget(context, buttonPrefix + index);
            btn.create();
            btn.setTouchListener(new TouchHandler(btn));

            btn.setImage("goldbutton.png");
            group.addChild(btn);

            menuButtons.add(btn);

            TextElement btnText = new TextElement(context, buttonTextPrefix + index);
            btnText.create();
            // Only the first of the four compound image slots gets an icon, scaled by 0.6.
            btnText.setCompoundImages(
                    new String[] { filenames[index], "", "", "", }, new Vector2(0.6f));
            btnText.setAnchor(LayoutAnchors.Anchor.EA_CT);
            btnText.setGravity(LayoutAnchors.Anchor.EA_LC);
            btnText.setTextSizeSp(38);
            btnText.setText(captions[index]);
            styleButton(index, btnText);
            group.addChild(btnText);
        }
        setVisible(true);
        layoutButtons();
    }

    public void destroy() {
        Engine.getUiEvents().deleteObserver(this);
        Engine.getAppEvents().deleteObserver(this);
        if (group != null) {
            group.destroy();
            group = null;
        }
        menuButtons.clear();
        if (settingsPopup != null) {
            settingsPopup.release();
            settingsPopup = null;
        }
    }

    /**
     * Stops any animation in progress before applying show; showing also clears the group's
     * animated flag before setShown.
     */
    public void setVisible(boolean show) {

        if (null != group) {
            if (true == group.isAnimating()) {
                group.stopAnimation();
            }

            if (true == show) {
                group.setAnimated(false);
            }

            group.setShown(show);
        }
    }

    /**
     * Rank gets a blue caption with a 2-wide outline; every other button is black, and the outline
     * colour always matches the text.
     */
    protected void styleButton(int index, TextElement view) {
        int color = Colors.black;
        if (index == Types.MenuType.EMT_RANK.getCode()) {
            color = 0xff1e90ff;
            view.setOutlineWidth(2);
        }
        view.setTextColor(color);
        view.setOutlineColor(color);
    }

    /**
     * Stacks 700x150 buttons centred horizontally with equal gaps above, between and below them: a
     * screen height of 1920 with 5 buttons gives gap (1920 - 750) / 6 = 195. The first top is
     * offset by display height minus screenSize height, so a menu area shorter than the display
     * sits at its bottom.
     */
    protected void layoutButtons() {
        Vector2 size = new Vector2(700, 150);
        int elements = menuButtons.size();
        int left = (int)((screenSize.width - size.width) * 0.5f);
        int gap = (int)((screenSize.height - (size.height * elements)) / (elements + 1));
        Vector2 pos = new Vector2(left, Engine.getDisplay().getSize().height - screenSize.height + gap);
        for (int index = 0; index < Types.MenuType.EMT_MAX.getCode(); ++index) {
            menuButtons.get(index).setPosition(new Vector2(pos));
            menuButtons.get(index).setSize(size);
            menuButtons.get(index).doLayout();
            TextElement view = (TextElement) group.findChild(buttonTextPrefix + index, false);
            if (view != null) {
                // Captions are placed at the horizontal centre and sized to their measured width
                // and the button height.
                view.setPosition(new Vector2(screenSize.half().width, pos.height));
                view.setSize(new Vector2(view.measureWidth(), size.height));
                view.doLayout();
            }
            pos.height += size.height + gap;
        }

        group.doLayout();
    }

    protected void openChapter() {
        Engine.getAppEvents().sendMessage(AppEvent.EAPP_UI_SHOW_CHAPTER.getCode());
    }

    /**
     * Blocks a second start while a scene change is pending; only EAPP_QUIZ_BEGIN in update clears
     * it.
     */
    protected boolean busy = false;
    protected void startGame(Types.GameType mode) {
        if (true != busy) {
            // When useStar returns true the mode is set, the star count refreshed and the scene
            // changed; otherwise a dialog offers to close or to open the shop.
            if (true == AppContext.getPlayer().useStar()) {// enough
                AppContext.getGameSession().setMode(mode);
                Engine.getAppEvents().sendMessage(AppEvent.EAPP_REFRESH_STAR.getCode());
                busy = true;
                Engine.getSceneManager().changeScene("Game");
            } else {
                DialogMessages msgs = new DialogMessages();
                msgs.messages[UiConstants.DialogResult.EMT_CANCEL.getCode()] = context.getString(R.string.Close);
                msgs.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.charging);
                msgs.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_UI_SHOW_SHOP.getCode();
                // Refill seconds become whole minutes by integer division, so 330 s shows as 5;
                // the title also shows the configured star maximum.
                long remain = GameConfig.getStarRefillSec();
                remain /= 60;
                msgs.title = String.format(context.getString(R.string.need_star), remain, GameConfig.getConfigInt(GameConfig.ConfigKey.star_max));
                Engine.getAppEvents().sendMessage(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, msgs);
            }
        }
    }

    /**
     * Creates and shows the popup on first use; later calls reuse it and skip the rest while it is
     * already showing. The animated reveal is posted to the main looper so it runs on the UI
     * thread after this call, and the popup is pushed onto the dialog stack each time it opens.
     */
    protected void openSettings() {
        boolean showing = false;
        if (null == settingsPopup) {
            settingsPopup = new SettingScreen(context);
            settingsPopup.show();
        } else {
            showing = settingsPopup.isShowing();
        }
        if (false == showing) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    settingsPopup.setVisibleAnimated(true);
                }
            });
            AppContext.getDialogManager().push(settingsPopup);
        }
    }

    protected void onMenuClick(int index) {
        if (index == Types.MenuType.EMT_CHAPTER.getCode()) {
            openChapter();
            AppContext.getDebugHelper().logChapterProgress();
        } else if (index == Types.MenuType.EMT_STAGE.getCode()) {
            startGame(Types.GameType.EGT_SURVIVAL);
        } else if (index == Types.MenuType.EMT_RANK.getCode()) {
            startGame(Types.GameType.EGT_RANK);
        } else if (index == Types.MenuType.EMT_RANKLIST.getCode()) {
            // Adds the EPT_MENU code to the stored ad point total.
            AppContext.getPlayer().saveAdPoint(AppContext.getPlayer().getAdPoint() + Types.PageType.EPT_MENU.getCode());
            // When not signed in this only starts sign-in, so the leaderboards need another tap.
            if (true == GpgsManager.getInstance().isSignedIn()) {
                GpgsManager.getInstance().showAllLeaderboards((Activity)context);
            } else {
                GpgsManager.getInstance().signIn();
            }
        } else if (index == Types.MenuType.EMT_SETTING.getCode()) {
            openSettings();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification from both event sources must carry a BusMessage, or this cast throws.
        BusMessage msg = (BusMessage) data;
        // arg1 carries the released widget's name hash, matched against each button name built in
        // build.
        if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
            for(int index = 0; index < Types.MenuType.EMT_MAX.getCode(); ++index) {
                if ((buttonPrefix + index).hashCode() == msg.arg1) {
                    onMenuClick(index);
                    return;
                }
            }
        } else if (AppEvent.EAPP_UI_SHOW_SETTING.getCode() == msg.code) {
            openSettings();
        } else if (AppEvent.EAPP_QUIZ_START.getCode() == msg.code) {
            // arg2 is the stage and arg1 the game type code; the stage is set before startGame so
            // it is in place if the game starts.
            AppContext.getGameSession().setStage(msg.arg2);
            startGame(Types.gameTypeOf(msg.arg1));
        } else if (AppEvent.EAPP_QUIZ_BEGIN.getCode() == msg.code) {
            busy = false;
        }
    }
}
