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
 * Creates and holds the menu screen, status view, shop button, reward panel and, optionally, a
 * cheat button. dispose releases each of them.
 */
public class LobbyView
{
    protected Context context = null;
    protected StatusView statusView = null;
    protected RewardPanel rewardPanel = null;
    protected ShopButton shopButton = null;
    protected TextButton cheatButton = null;
    protected MenuScreen menuScreen = null;
    protected final String cheatKey = "CheatBtn";

    public LobbyView(Context context)
    {
        this.context = context;
    }

    public void create()
    {
        // The bottom panel sits 170 px (150 + 20) above the screen's bottom edge.
        Vector2 bottomPosition = new Vector2(Engine.getScreenInfo().getSize().width, Engine.getScreenInfo().getSize().height - 150.0f - 20.0f);
        menuScreen = new MenuScreen(context, bottomPosition);
        menuScreen.build();

        Vector2 topPosition = new Vector2(Engine.getScreenInfo().getSize().width, 150.0f);
        statusView = new StatusView(context, topPosition);
        statusView.show();

        // The shop button is inset 5 px from the right at y 155, and the reward panel uses the same
        // y, 5 px from the left.
        Vector2 shopButtonPosition = new Vector2(Engine.getScreenInfo().getSize().width - 5, 155.0f);
        shopButton = new ShopButton(context);
        shopButton.buildLayout();
        shopButton.setPosition(shopButtonPosition);
        shopButton.setVisible(true);

        rewardPanel = new RewardPanel(context);
        rewardPanel.createRoot();
        rewardPanel.setPosition(new Vector2(5, shopButtonPosition.height));
        rewardPanel.setVisible(true);

        // The cheat button exists only when AppConfig.isAnyModeEnabled() is true, and it is placed
        // 120 px below the shop button's y.
        if(true == AppConfig.isAnyModeEnabled())
        {
            shopButtonPosition.height += 120.0f;

            // Button - Cheat
            cheatButton = new TextButton(context, cheatKey);
            cheatButton.init();
            cheatButton.setAlign(LayoutAnchors.Anchor.EA_RT);
            cheatButton.setOffset(new Vector2(Engine.getScreenInfo().getSize().width - 1.5f, shopButtonPosition.height));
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
        if(null != menuScreen)
        {
            menuScreen.destroy();
            menuScreen = null;
        }

        if(null != statusView)
        {
            statusView.release();
            statusView = null;
        }

        if(null != rewardPanel)
        {
            rewardPanel.release();
            rewardPanel = null;
        }

        if(null != shopButton)
        {
            shopButton.release();
            shopButton = null;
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
