/*
 * Holds the group view for one tab's page and shows or hides it through its own message handler
 * rather than directly. init must run before any other call, because show, hide and release queue
 * messages on the handler it creates. handleMessage then applies the visibility carried in arg1.
 * setPosition stores the offset and lays the group out again, and subclasses can override layout
 * and onEvent.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.os.Message;

import kr.pridero.core.MessageHandler;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.ui.GroupView;

public class TapPage implements MessageListener
{
    protected Context context = null;
    protected GroupView pageGroup = null;
    protected MessageHandler handler = null;
    protected Vector2 offset = new Vector2(0);
    protected Vector2 size = new Vector2(0);
    protected final String pageKey = "TaPage";

    public TapPage(Context context, Vector2 size)
    {
        this.context = context;
        this.size = new Vector2(size);
    }

    public void init()
    {
        handler = new MessageHandler(this);

        pageGroup = new GroupView(context, pageKey);
        pageGroup.init();
    }

    public void release()
    {
        hide();

        handler = null;

        if(null != pageGroup)
        {
            pageGroup.destroy();
            pageGroup = null;
        }
    }

    public GroupView getGroup()
    {
        return pageGroup;
    }

    public void setPosition(Vector2 position)
    {
        // The caller's vector is stored, not copied, so later changes to that object move the next
        // layout; layout copies it into the group.
        offset = position;

        layout();
    }

    protected void setVisible(boolean visible)
    {
        if(null != pageGroup)
        {
            pageGroup.setShown(visible);
        }
    }

    protected void layout()
    {
        if(null != pageGroup)
        {
            pageGroup.setPosition(new Vector2(offset));
            pageGroup.doLayout();
        }
    }

    public boolean onEvent(BusMessage message)
    {
        // The base page handles no events and returns false.
        return false;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(TapPageMessage.EHM_SHOW.ordinal() == message.what)
        {
            boolean visible = (0 != message.arg1);
            setVisible(visible);
        }
    }

    public void hide()
    {
        sendShow(false);
    }

    public void show()
    {
        sendShow(true);
    }

    /**
     * The visibility travels as arg1: 1 shows the page and 0 hides it.
     */
    protected void sendShow(boolean visible)
    {
        // Send message to handleMessage
        handler.sendMessage(handler.obtainMessage(TapPageMessage.EHM_SHOW.ordinal(), (false == visible) ? 0 : 1, 0));
    }

    protected enum TapPageMessage
    {
        EHM_SHOW,
    };
}
