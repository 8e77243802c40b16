package kr.lorriren.screen;

import android.content.Context;

import kr.lorriren.common.AppConfig;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.MenuScreen;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.base.LayoutAnchors;

/**
 * Creates and holds the menu screen, status view, shop screen, reward panel and, optionally, a
 * cheat button. dispose releases each of them.
 */
public class CheatBar
{
    protected Context context = null;
    protected StatusView topButton = null;
    protected RewardPanel sideMenu = null;
    protected ShopScreen tapBar = null;
    protected TextButton cheatButton = null;
    protected MenuScreen bottomPanel = null;
    protected final String cheatKey = "CheatBtn";

    public CheatBar(Context context)
    {
        this.context = context;
    }

    public void create()
    {
        // The bottom panel sits 170 px (150 + 20) above the screen's bottom edge.
        Vector2 bottomPosition = new Vector2(Engine.getScreenInfo().getSize().width, Engine.getScreenInfo().getSize().height - 150.0f - 20.0f);
        bottomPanel = new MenuScreen(context, bottomPosition);
        bottomPanel.build();

        Vector2 topPosition = new Vector2(Engine.getScreenInfo().getSize().width, 150.0f);
        topButton = new StatusView(context, topPosition);
        topButton.show();

        // The shop bar is inset 5 px from the right at y 155, and the reward panel uses the same
        // y, 5 px from the left.
        Vector2 tapBarPosition = new Vector2(Engine.getScreenInfo().getSize().width - 5, 155.0f);
        tapBar = new ShopScreen(context);
        tapBar.buildLayout();
        tapBar.setPosition(tapBarPosition);
        tapBar.setVisible(true);

        sideMenu = new RewardPanel(context);
        sideMenu.createRoot();
        sideMenu.setPosition(new Vector2(5, tapBarPosition.height));
        sideMenu.setVisible(true);

        // The cheat button exists only when AppConfig.isAnyModeEnabled() is true, and it is placed
        // 120 px below the shop bar's y.
        if(true == AppConfig.isAnyModeEnabled())
        {
            tapBarPosition.height += 120.0f;

            // Button - Cheat
            cheatButton = new TextButton(context, cheatKey);
            cheatButton.init();
            cheatButton.setAlign(LayoutAnchors.Anchor.EA_RT);
            cheatButton.setOffset(new Vector2(Engine.getScreenInfo().getSize().width - 1.5f, tapBarPosition.height));
            cheatButton.setContentSize(new Vector2(120, 100));
            cheatButton.setText("Cheat");
            cheatButton.setPressedFlag(true);
            cheatButton.setShown(true);
        }
    }

    /**
     * Each member is checked and then cleared, so a second call does nothing.
     */
    public void dispose()
    {
        if(null != bottomPanel)
        {
            bottomPanel.destroy();
            bottomPanel = null;
        }

        if(null != topButton)
        {
            topButton.onLoad();
            topButton = null;
        }

        if(null != sideMenu)
        {
            sideMenu.onLoad();
            sideMenu = null;
        }

        if(null != tapBar)
        {
            tapBar.onLoad();
            tapBar = null;
        }

        if(null != cheatButton)
        {
            cheatButton.destroy();
            cheatButton = null;
        }
    }

    public void handleEvent(int buttonId)
    {
        // Button ids are the hashCode of the component name.
        if(cheatKey.hashCode() == buttonId)
        {
            DebugMenuDialog dlg = new DebugMenuDialog(context);
            dlg.show();
            AppContext.getDialogManager().show(dlg);
        }
    }
}
