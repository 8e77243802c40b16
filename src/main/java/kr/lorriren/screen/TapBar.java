/*
 * Builds a row of text tabs, each paired with a TapPage shown below it, and changes which page is
 * visible when a tab is tapped. Each tab must be added with addItem before show, because show lays
 * out and selects from the items list. setPosition likewise needs show to have run, since
 * updateLayout uses the group that show creates. A tab tap arriving through onEvent is queued to
 * the message handler, which later calls selectItem; other events are passed to the selected page.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;

import java.util.ArrayList;

import kr.pridero.core.MessageHandler;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.StringUtils;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.listener.TouchHandler;

public class TapBar implements MessageListener
{
    protected Context context = null;
    protected GroupView tapBarGroup = null;
    protected Vector2 barSize = new Vector2(0);
    protected Vector2 barPosition = new Vector2(0);
    /**
     * Index of the highlighted tab; it changes only when selectItem gets an index inside the list.
     */
    protected int selectedIndex = 0;
    protected MessageHandler handler = null;
    protected ArrayList<TapItem> items = null;

    protected final String tapBarKey = "TapBar";

    public TapBar(Context context)
    {
        this.context = context;
    }

    public void show(Vector2 size)
    {
        // The handler must exist before a tab selection can be queued.
        handler = new MessageHandler(this);

        tapBarGroup = new GroupView(context, tapBarKey);
        tapBarGroup.init();

        barSize = new Vector2(size);
        layoutItems();
        updateLayout();

        // Starts with the first tab highlighted and its page shown.
        selectItem(0);
    }

    public void destroy()
    {
        // A select still queued would run on the cleared items.
        if(null != handler)
        {
            handler.removeMessages(TapBarMessage.EHM_SELECT.ordinal());
        }
        handler = null;

        if(null != items)
        {
            for(TapItem button : items)
            {
                button.button = null;

                if(null != button.page)
                {
                    button.page.release();
                    button.page = null;
                }
            }

            items.clear();
            items = null;
        }

        if(null != tapBarGroup)
        {
            tapBarGroup.destroy();
            tapBarGroup = null;
        }
    }

    public GroupView getGroup()
    {
        return tapBarGroup;
    }

    public void setPosition(Vector2 position)
    {
        barPosition = new Vector2(position);

        updateLayout();
    }

    public void addItem(String name, TapPage page)
    {
        if(null == items)
        {
            items = new ArrayList<>();
        }

        // Each tab is named "TapBartext" plus the list size at that moment, which is the new tab's
        // index; updateLayout and onEvent rebuild the same names to find tabs.
        TextElement button = new TextElement(context, StringUtils.concat("TapBartext", items.size()));
        button.init();
        button.setTouchListener(new TouchHandler(button));
        button.setAlign(LayoutAnchors.Anchor.EA_LT);
        button.setShadowLayer(30, 0, 0, 0xFFFFA633);
        button.setGravity(LayoutAnchors.Anchor.EA_CC);
        button.setTextColor(Color.WHITE);
        button.setTextSizeSp(45);
        button.setText(name);
        button.setOutlineWidth(3);
        button.setOutlineColor(Color.BLACK);
        button.updateLayoutParams();

        // The page is initialised here and a hide is queued, so it stays hidden until it is
        // selected.
        page.init();
        page.sendShow(false);

        items.add(new TapItem(button, page));
    }

    protected void layoutItems()
    {
        // Clearing first means a second call adds no duplicate children. Each tab is followed by
        // its page's group, and the 10 px full-width separator is added last, just below the tabs.
        tapBarGroup.removeAllChildren();

        for(TapItem button : items)
        {
            tapBarGroup.addChild(button.button);

            tapBarGroup.addChild(button.page.getGroup());
        }

        TextElement bar = new TextElement(context, "TapBarbar");
        bar.setBackground(DrawableUtil.createRoundedGradient(0, 0xFFFFFFFF, 3, 0xDD000000));
        bar.setAlign(LayoutAnchors.Anchor.EA_LT);
        bar.setContentSize(new Vector2(barSize.width, 10));
        bar.setOffset(new Vector2(0, barSize.height));
        tapBarGroup.addChild(bar);
    }

    protected void updateLayout()
    {
        // The tabs share the width equally: a 900 px bar with 3 items gives 300 px tabs at x 0,
        // 300 and 600.
        Vector2 buttonSize = new Vector2(barSize.width / items.size(), barSize.height);
        Vector2 buttonOffset = new Vector2(0, 0);

        for(int i = 0; i < items.size(); i++)
        {
            TextElement button = (TextElement)tapBarGroup.findChild(StringUtils.concat("TapBartext", i), true);
            if(null != button)
            {
                button.setContentSize(new Vector2(buttonSize));
                button.setOffset(new Vector2(buttonOffset));
            }

            if(null != items.get(i).page)
            {
                // Pages are children of the bar's group, so each sits at the group's left edge,
                // one tab height down.
                items.get(i).page.setPosition(new Vector2(0, buttonSize.height));
            }

            buttonOffset.width += buttonSize.width;
        }

        tapBarGroup.setPosition(barPosition);
        tapBarGroup.doLayout();
    }

    public void selectItem(int index)
    {
        // Every page is hidden and every tab reset to 45 sp white text with a black outline before
        // the chosen one is raised.
        for(TapItem button : items)
        {
            button.page.hide();
            button.button.setTextSizeSp(45);
            button.button.setTextColor(Color.WHITE);
            button.button.setOutlineColor(Color.BLACK);
            button.button.setShadowLayer(5, 3, 3, 0x88FFFFFF);
        }

        // An index outside the list leaves all pages hidden and selectedIndex unchanged.
        if(items.size() > index)
        {
            TapItem button = items.get(index);

            // The hide for this page was queued above and this show is queued after it on the same
            // handler, so the page ends up visible.
            button.page.show();
            // The selected tab's text is 1.2 times larger (54 sp), orange, with a white outline.
            button.button.setTextSizeSp(45 * 1.2f);
            button.button.setTextColor(0xFFFF9B30);
            button.button.setOutlineColor(Color.WHITE);
            button.button.setShadowLayer(5, 3, 3, 0x88FFFFFF);

            selectedIndex = index;
        }
    }

    public void onEvent(BusMessage message)
    {
        boolean wasTapBar = false;

        for(int i = 0; i < items.size(); i++)
        {
            // A tab is recognised when the hash code of its generated name equals arg1.
            if(StringUtils.concat("TapBartext", i).hashCode() == message.arg1)
            {
                // Call Event Handler
                handler.sendMessage(handler.obtainMessage(TapBarMessage.EHM_SELECT.ordinal(), i, 0));

                wasTapBar = true;
                break;
            }
        }

        if(false == wasTapBar)
        {
            // Any event that is not a tab tap goes to the selected page, and that page's return
            // value is ignored.
            if((selectedIndex < items.size()) && (null != items.get(selectedIndex).page))
            {
                items.get(selectedIndex).page.onEvent(message);
            }
        }
    }

    @Override
    public void handleMessage(Message message)
    {
        if(TapBarMessage.EHM_SELECT.ordinal() == message.what)
        {
            // arg1 holds the tab index that onEvent put there.
            selectItem(message.arg1);
        }
    }

    private class TapItem
    {
        public TextElement button = null;
        public TapPage page = null;

        TapItem(TextElement button, TapPage page)
        {
            this.button = button;
            this.page = page;
        }
    }

    protected enum TapBarMessage
    {
        EHM_SELECT,
        EHM_SHOW_PAGE,
    };
}
