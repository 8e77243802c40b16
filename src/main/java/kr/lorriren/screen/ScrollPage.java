/*
 * Adds a horizontally scrolling area to a TapPage's group and leaves the content to subclasses.
 * init has the base class build the page group, puts the scroll element and a thin empty text
 * element into it, and places scrollGroup inside the scroll element. It then calls buildContent
 * and layout in that order, so scrollGroup already exists when buildContent runs.
 */
package kr.lorriren.screen;

import android.content.Context;

import kr.pridero.core.Vector2;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.HorizontalScrollElement;
import kr.pridero.ui.TextElement;

public abstract class ScrollPage extends TapPage
{
    protected GroupView scrollGroup = null;
    protected TextElement scrollDummy = null;

    protected final String scrollKey = "PageScroll";
    protected final String scrollGroupKey = "ScrollGroup";

    public ScrollPage(Context context, Vector2 size)
    {
        super(context, size);
    }

    @Override
    public void init()
    {
        super.init();

        HorizontalScrollElement scr = new HorizontalScrollElement(context, scrollKey);
        scr.init();
        scr.doLayout();
        pageGroup.addChild(scr);
        scrollDummy = new TextElement(context, scrollGroupKey + "dummy");
        scrollDummy.init();
        pageGroup.addChild(scrollDummy);

        scrollGroup = new GroupView(context, scrollGroupKey);
        scrollGroup.init();
        scr.addChild(scrollGroup);

        // Create Content
        buildContent();

        layout();
    }

    @Override
    public void release()
    {
        super.release();
    }

    @Override
    protected void layout()
    {
        HorizontalScrollElement scroll = (HorizontalScrollElement)pageGroup.findChild(scrollKey, true);
        if(null != scroll)
        {
            // The scroll takes 98% of the page height and the dummy fills the strip below it; a
            // 1000 px page gives 980 px of scroll and a zero-width element at y 980, about 20 px
            // tall.
            scroll.setContentSize(new Vector2(size.width, size.height * 0.98f));
        }

        if(null != scrollDummy)
        {
            scrollDummy.setOffset(new Vector2(0, size.height * 0.98f));
            scrollDummy.setContentSize(new Vector2(0, size.height * 0.01999998f));
        }

        super.layout();
    }

    protected abstract void buildContent();
}
