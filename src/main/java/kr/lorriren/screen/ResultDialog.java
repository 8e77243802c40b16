/*
 * Builds a result dialog with a title, rows of title and message cells added by callers, a
 * leaderboard button, and End and Retry buttons, then lays them out from top to bottom and reacts
 * to taps on them. onInit creates the fixed parts. addContentPair adds one row per call, naming
 * each cell by its key plus a running index so that layoutContent can find it again. update
 * matches a button-up event's arg1 against the hash codes of the button keys and posts messages to
 * the app or UI handler for retry, exit or the leaderboard. Retry spends a star if one is
 * available and otherwise asks whether to open the shop.
 */
package kr.lorriren.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.lorriren.gpgs.GpgsManager;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.common.Types;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameConfig;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.Dialog;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.ImageButtonView;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

public class ResultDialog extends Dialog
{
    protected final String titleKey = "DlgResultTitle";
    protected final String contentsTitleKey = "DlgResultContentsTitle";
    protected final String contentsMsgKey = "DlgResultContentsMsg";
    protected final String leaderboardKey = "DlgResultLaderBoard";
    protected final String retryKey = "DlgResultRetry";
    protected final String closeKey = "DlgResultClose";
    /**
     * Counts the rows added so far; it suffixes each row's cell names and sets how many rows
     * layoutContent divides the list area into.
     */
    protected int contentCount = 0;
    /**
     * Picks the background for the next row: false gives lightGray and true gives gray.
     */
    protected boolean flipped = false;

    public ResultDialog(Context context, String name)
    {
        super(context, name);
        // The round waits on End or Retry, so a tap beside the dialog does not close it.
        closeOnTouch = false;
    }

    @Override
    public void onInit()
    {
        super.onInit();

        TextElement title = new TextElement(context, titleKey);
        title.init();
        title.setAlign(LayoutAnchors.Anchor.EA_CT);
        title.setGravity(LayoutAnchors.Anchor.EA_CC);
        title.setBackgroundColor(Colors.cornflowerBlue);
        title.setText(context.getString(R.string.GameResultTitle));
        title.setOutlineColor(Color.WHITE);
        title.setTextColor(Color.WHITE);
        title.setOutlineWidth(3);
        title.setTextSizeSp(40);
        addContent(title);

        ImageButtonView ldrBrd = new ImageButtonView(context, leaderboardKey);
        ldrBrd.init();
        // The idle and pressed states use the same image, so pressing the button does not change
        // its look.
        ldrBrd.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, "leaderboard.png");
        ldrBrd.setStateImage(UiConstants.ButtonState.EBTNS_PRESS, "leaderboard.png");
        ldrBrd.setKeepImageSize(true);
        ldrBrd.setScale(0.5f);
        ldrBrd.setAlign(LayoutAnchors.Anchor.EA_CT);
        addContent(ldrBrd);

        // Index 0 is End (closeKey) and index 1 is Retry; strings must keep the same order, and
        // layoutContent relies on this order to put each button on its side.
        String[] names = {closeKey, retryKey};
        String[] strings = {context.getString(R.string.end), context.getString(R.string.retry)};

        for(int i = 0; i < names.length; i++)
        {
            TextButton btn = new TextButton(context, names[i]);
            btn.init();
            btn.sendBackgroundImage(DrawableUtil.createRoundedGradient(8, 0xDD3D4045, 3, 0xDD000000));
            // End is anchored at its right-bottom and Retry at its left-bottom, so the mirrored
            // offsets in layoutContent place them on opposite sides of the centre.
            btn.setAlign((0 == i) ? LayoutAnchors.Anchor.EA_RB : LayoutAnchors.Anchor.EA_LB);
            btn.setTextGravity(LayoutAnchors.Anchor.EA_CC);
            btn.setText(strings[i]);
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(32);
            addContent(btn);
        }
    }

    public void addContentPair(String title, String msg)
    {
        String[] keys = {contentsTitleKey, contentsMsgKey};

        for(int i = 0; i < keys.length; i++)
        {
            // The first pair gets names such as contentsTitleKey + 0 and contentsMsgKey + 0, which
            // layoutContent rebuilds from the row index.
            TextElement content = new TextElement(context, keys[i] + contentCount);
            content.init();
            // The title cell is anchored at its right-top and the message cell at its left-top, so
            // both meet at the single x offset that layoutContent gives the row.
            content.setAlign((0 == i) ? LayoutAnchors.Anchor.EA_RT : LayoutAnchors.Anchor.EA_LT);
            content.setGravity(LayoutAnchors.Anchor.EA_CC);
            content.setText((0 == i) ? title : msg);
            content.setTextColor(Color.WHITE);
            content.setOutlineColor(Color.WHITE);
            content.setOutlineWidth(2);
            content.setBackgroundColor((true == flipped) ? Colors.gray : Colors.lightGray);
            addContent(content);
        }

        // Toggling after every pair makes consecutive rows alternate between lightGray and
        // gray backgrounds.
        flipped = !flipped;
        contentCount++;
    }

    @Override
    public void layoutContent()
    {
        String[] names = {closeKey, retryKey};

        // The working area is 87% of the dialog's width and 95% of its height; a 1000 x 1200
        // dialog gives 870 x 1140, and 1140 becomes the buttons' y.
        Vector2 size = new Vector2(getSize());
        size.multiply(new Vector2(0.87f, 0.95f));
        Vector2 list = new Vector2(size);
        // Each button is half the working width and 110 px tall before the 0.87 scale is applied.
        Vector2 button = new Vector2(size.half().width, 110);
        button.scale(0.87f);

        for(int i = 0; i < names.length; i++)
        {
            ComponentBase btn = getRootPanel().findChild(names[i], true);

            if(null != btn)
            {
                btn.setContentSize(new Vector2(button));
                // Both buttons share the working height as their y and sit 10 px to either side of
                // the dialog's horizontal centre.
                btn.setOffset(new Vector2((getSize().width * 0.5f) + ((0 == i) ? -10.0f : 10.0f), size.height));
            }
        }

        // list starts at the working height and loses the button height plus a 25 px gap; what is
        // left after the title is shared among the rows.
        list.height -= button.height + 25;
        Vector2 offset = new Vector2(getSize().half().width, 35);

        ComponentBase title = getRootPanel().findChild(titleKey, true);
        if(null != title)
        {
            title.setOffset(new Vector2(offset));
            title.setContentSize(new Vector2(size.width, 100));
            // The title removes its own height, a 50 px gap and the 35 px top offset from the list
            // height, and the running y moves past the title and the gap.
            list.height -= (title.getSize().height + 50) + offset.height;
            offset.height += title.getSize().height + 50;
        }

        String[] keys = {contentsTitleKey, contentsMsgKey};
        float fontSize = 32.0f;
        // Dividing by contentCount + 1 leaves one row's height after the last row, where the
        // leaderboard goes; 700 px and 3 pairs give rows of 175 px. With no pairs the loop is
        // skipped.
        float rowSize = list.height / (contentCount + 1);
        for(int i = 0; i < contentCount; i++)
        {
            for(int j = 0; j < keys.length; j++)
            {
                TextElement cell = (TextElement)getRootPanel().findChild(keys[j] + i, true);

                if(null != cell)
                {
                    // Both cells share an x of 40% of the dialog width plus 10, and their anchors
                    // split the row: the title spans 0.4 and the message 0.6 of the working width.
                    cell.setOffset(new Vector2(getSize().width * 0.4f + 10, offset.height));
                    Vector2 rowSz = new Vector2((0 == j) ? (0.4f * size.width) : (0.6f * size.width), rowSize);
                    cell.setContentSize(rowSz);
                    // Text is 32 sp unless the row is shorter, in which case it shrinks to the row
                    // height.
                    cell.setTextSizeSp(Math.min(fontSize, rowSz.height));
                }
            }

            offset.height += rowSize;
        }

        // A 12.5 px gap follows the last row, and the leaderboard is centred horizontally below
        // it.
        offset.height += 12.5f;
        ComponentBase ldrBrd = getRootPanel().findChild(leaderboardKey, true);
        if(null != ldrBrd)
        {
            ldrBrd.setOffset(new Vector2(getSize().half().width, offset.height));
        }

        // The base layout runs last, after every child has its size and offset.
        super.layoutContent();
    }

    @Override
    public void update(Observable sender, Object arg)
    {
        // This assumes every notification carries a BusMessage.
        BusMessage msg = (BusMessage)arg;

        // Only button-up events are handled here. Buttons are told apart by comparing arg1 with
        // the String hash code of each key, so renaming a key changes its id.
        if(UiEvent.EUI_BTN_UP.getValue() == msg.code)
        {
            if(retryKey.hashCode() == msg.arg1)
            {
                // The return value of useStar picks the branch: true closes this dialog by name,
                // then posts a retry and a star refresh to the app handler.
                if(true == AppContext.getInstance().useStar())
                {
                    Engine.getUiHandler().post(UiEvent.EUI_DLG_MSG_CLOSE.getValue(), 0, 0, getName());

                    Engine.getAppHandler().post(AppEvent.EAPP_QUIZ_RETRY.getCode(), 0, 0, null);

                    Engine.getAppHandler().post(AppEvent.EAPP_REFRESH_STAR.getCode());
                }
                else
                {
                    // Ask whether to open the shop
                    DialogMessages msgs = new DialogMessages();
                    msgs.messages[UiConstants.DialogResult.EMT_CANCEL.getCode()] = context.getString(R.string.Close);
                    msgs.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.charging);
                    // Only the OK result is set here, to the show-shop event.
                    msgs.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_UI_SHOW_SHOP.getCode();
                    // Integer division turns the refill seconds into whole minutes: 1800 becomes
                    // 30 and 90 becomes 1. need_star is filled with those minutes and the maximum
                    // star count.
                    long minutes = GameConfig.getStarRefillSec() / 60;
                    msgs.title = String.format(context.getString(R.string.need_star), minutes, GameConfig.getConfigInt(GameConfig.ConfigKey.star_max));

                    // This dialog stays open in this branch; only the message box is requested.
                    Engine.getAppHandler().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, msgs);
                }
            }
            else if(closeKey.hashCode() == msg.arg1)
            {
                // This follows the retry path, but posts exit instead of retry and does not
                // refresh stars.
                Engine.getUiHandler().post(UiEvent.EUI_DLG_MSG_CLOSE.getValue(), 0, 0, getName());

                Engine.getAppHandler().post(AppEvent.EAPP_QUIZ_EXIT.getCode(), 0, 0, null);
            }
            else if(leaderboardKey.hashCode() == msg.arg1)
            {
                // When signed in, the menu page code is added to the ad point and a leaderboard is
                // opened; otherwise a sign-in is requested.
                if(true == GpgsManager.getInstance().isSignedIn())
                {
                    // Show LeaderBoard
                    AppContext.getInstance().setAdPoint(AppContext.getInstance().getAdPoint() + Types.PageType.EPT_MENU.getCode());
                    // The session's game type picks the leaderboard id; any type other than rank,
                    // survival or chapter opens nothing.
                    if(Types.GameType.EGT_RANK == AppContext.getSession().getGameType())
                    {
                        // The context is cast to Activity for this call, so the dialog must be
                        // created with one.
                        GpgsManager.getInstance().showLeaderboard((Activity)context, context.getString(R.string.gpa_leaderboard_id_rank));
                    }
                    else if(Types.GameType.EGT_SURVIVAL == AppContext.getSession().getGameType())
                    {
                        GpgsManager.getInstance().showLeaderboard((Activity)context, context.getString(R.string.gpa_leaderboard_id_stage));
                    }
                    else if(Types.GameType.EGT_CHAPTER == AppContext.getSession().getGameType())
                    {
                        GpgsManager.getInstance().showLeaderboard((Activity)context, context.getString(R.string.gpa_leaderboard_id_chapter));
                    }
                }
                else
                {
                    // Request GpgsLogin
                    GpgsManager.getInstance().signIn();
                }
            }
        }

        // The base update runs for every message, whether or not it was handled above.
        super.update(sender, arg);
    }
}
