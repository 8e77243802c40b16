/*
 * Builds the top status bar: a background, a white bottom strip, a rounded record panel holding
 * three icon and number pairs, and a ResourceStatusPanel covering the remaining width. show builds
 * the tree under a fresh root group, fills the numbers, then subscribes so EAPP_REFRESH_POINT
 * refreshes them. release unsubscribes and destroys what show created. The numbers are found by
 * the names StatusPointText0 to StatusPointText2 given in buildLayout, which ties those two
 * methods together.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.quizwannaone.AppContext;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;

public class StatusView extends BasePanel
{
    protected GroupView rootLayer = null;
    protected ResourceStatusPanel resourceStatus = null;
    /**
     * The initializer reads the device screen size, but the constructor replaces it with the size
     * passed in; it drives the background, bar and record panel geometry.
     */
    protected Vector2 size = new Vector2(Engine.getDevice().getScreenSize());

    protected final String rootName = "RootMainStatus";
    protected final String pointTextName = "StatusPointText";
    protected final String starGroupName = "StatusStarGroup";


    public StatusView(Context c, Vector2 sz)
    {
        super(c);
        size = sz;
    }


    /**
     * rootLayer is created here, so refreshPoints and the refresh event need show first; observing
     * starts only after the numbers are filled once.
     */
    public void show()
    {
        rootLayer = new GroupView(context, rootName);
        rootLayer.prepare();

        buildLayout();
        refreshPoints();
        rootLayer.setShown(true);

        Engine.getAppEvents().addObserver(this);
    }

    @Override
    public void release()
    {
        // Unsubscribing first keeps a refresh event from reaching refreshPoints on a destroyed
        // root.
        Engine.getAppEvents().deleteObserver(this);

        if (resourceStatus != null) {
            resourceStatus.release();
            resourceStatus = null;
        }
        if (rootLayer != null) {
            rootLayer.destroy();
            rootLayer = null;
        }
    }

    /**
     * With size 1080x200 on a 1080-wide screen, the bar sits at y 190 and is 10 high. The record
     * panel is at (10,10) with size 854x170, from 0.8·1080−10 and 200−10−20. The resource panel
     * starts at x 874 (10+854+10) and is 1080−874−10 = 196 wide, measured against the device
     * screen width, not size.
     */
    protected void buildLayout()
    {
        TextElement bg = new TextElement(context, "TopBg");
        bg.prepare();
        bg.setBackgroundColor(Colors.periwinkle);
        bg.setSize(new Vector2(size));
        bg.doLayout();
        rootLayer.addChild(bg);

        TextElement bar = new TextElement(context, "TopBgBar");
        bar.setBackgroundColor(Color.WHITE);
        bar.setSize(new Vector2(size.width, 10.0f));
        bar.setPosition(new Vector2(0.0f, size.height - 10.0f));
        bar.doLayout();
        rootLayer.addChild(bar);

        Vector2 padding = new Vector2(10, 10);
        Vector2 recordSize = new Vector2((size.width * 0.8f - padding.width), size.height - padding.height - 20);
        // record
        TextElement record = new TextElement(context, "RecordBg");
        record.prepare();
        record.setBackground(DrawableUtil.createRoundedGradient(20.0f, Colors.slateBlue, 0, 0));
        record.setPosition(new Vector2(padding.width, padding.height));
        record.setSize(new Vector2(recordSize));
        record.doLayout();
        rootLayer.addChild(record);

        Vector2 statusPosition = new Vector2(record.getPosition().width + record.getSize().width + padding.width, padding.height);
        Vector2 statusSize = new Vector2(Engine.getDevice().getScreenSize().width - statusPosition.width - padding.width, size.height - padding.height - 20);
        resourceStatus = new ResourceStatusPanel(context);
        resourceStatus.buildLayout();
        resourceStatus.setPosition(statusPosition);
        resourceStatus.setSize(statusSize);
        rootLayer.addChild(resourceStatus.getView());

        // status
        String[] imgs = {
                "chapter.png", "survival.png", "ranking.png"
        };

        // Widths of the three number fields; index i pairs imgs[i], sz[i] and the StatusPointText
        // name with suffix i that refreshPoints reads.
        float []sz = {
                95, 95, 135
        };

        ComponentBase targetView = rootLayer.findChild("RecordBg", true);
        // The row starts 10 units right of the record panel's left edge, at its vertical middle,
        // and both icon and text use EA_LC anchoring at that height.
        Vector2 p = new Vector2(targetView.getPosition().width + 10, targetView.getPosition().height + targetView.getSize().half().height);
        for (int i=0; i<imgs.length; ++i) {
            ImageWidget img = new ImageWidget(context, "StatusImg"+i);
            img.prepare();
            img.setSecondaryImage(imgs[i]);
            img.setAnchor(LayoutAnchors.Anchor.EA_LC);
            img.setPosition(new Vector2(p));
            img.setUseImageSize(true);
            img.setScale(0.6f);
            img.doLayout();
            rootLayer.addChild(img);

            TextElement text = new TextElement(context, "StatusPointText"+i);
            text.prepare();
            text.setAnchor(LayoutAnchors.Anchor.EA_LC);
            text.setGravity(LayoutAnchors.Anchor.EA_LC);
            text.setPosition(new Vector2(img.getPosition().width + img.getSize().width + 10, p.height));
            text.setSize(new Vector2(sz[i], targetView.getSize().height));
            text.setTextSizeSp(50.0f);
            text.setTextColor(Color.WHITE);
            text.setOutlineWidth(4);
            text.setOutlineColor(Color.BLACK);
            text.doLayout();
            rootLayer.addChild(text);

            // Each icon starts 10 units after the previous number field, e.g. a text at x 100 with
            // width 95 moves the next icon to x 205.
            p.width = (text.getPosition().width + text.getSize().width + 10);
        }
    }

    /**
     * Text 0 shows the chapter, at least 1; text 1 shows the survival count plus one, so 0 shows
     * 1; text 2 shows the ranking point. A child that is not found is skipped.
     */
    public void refreshPoints()
    {
        TextElement text;

        text = (TextElement)rootLayer.findChild("StatusPointText0", false);
        if (text != null) {
            text.setText(String.valueOf(Math.max(AppContext.getPlayer().getChapter(), 1)));
        }

        text = (TextElement)rootLayer.findChild("StatusPointText1", false);
        if (text != null) {
            text.setText(String.valueOf(AppContext.getPlayer().getSurvivalCount()+1));
        }

        text = (TextElement)rootLayer.findChild("StatusPointText2", false);
        if (text != null) {
            text.setText(String.valueOf(AppContext.getPlayer().getRankingPoint()));
        }
    }

    /**
     * Back presses are ignored and, as closesOnBack returns false, do not close this view.
     */
    @Override
    public void onBack() { }

    @Override
    public boolean closesOnBack() { return false; }

    @Override
    public void onClose() { }

    @Override
    public ComponentBase getView() { return rootLayer; }

    @Override
    public void update(Observable observable, Object data)
    {
        BusMessage evt = (BusMessage)data;
        // Only EAPP_REFRESH_POINT is handled; every other app event is ignored.
        if (AppEvent.EAPP_REFRESH_POINT.getCode() == evt.code) {
            refreshPoints();
        }
    }
}
