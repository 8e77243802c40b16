/*
 * Builds the shop dialog: show creates a coin status panel, sizes nothing itself, and then
 * buildLayout lays out a header band with a white bar and centred title, places the coin panel in
 * the header's top-right and adds a three-tab bar whose pages are the coin, star and reward-ad
 * panels. buildLayout reads the view's size, so it needs the view that createView sizes to 95% by
 * 85% of the display. While shown, the dialog observes Engine.observable and passes button
 * releases on to the tab bar. release undoes show in reverse: it frees the coin panel and tabs,
 * drops the subscription and then runs DialogBase's own release.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.common.Colors;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;

//==================================================================================================
public class ShopDialog extends DialogBase {
    /**
     * Names of the header's dark band, the white bar along its bottom edge and the title text.
     */
    protected final String topBgName = "TopBg";
    protected final String topBgBarName = "TopBgBar";
    protected final String topTitleName = "TopTitleName";
    //-----------------------------------------------------------
    protected TapBar tabs = null;
    /**
     * Exists only between show and release; buildLayout positions it and adds its view to the
     * dialog.
     */
    protected ResourceStatusPanel coinBar = null;
    //==============================================================================================

    public ShopDialog(Context context) {
        super(context );
    }
    //==============================================================================================
    //helpers
    @Override
    public boolean releasesOnClose() {
        // Returns true, unlike MessageBoxDialog, whose default is false.
        return true;
    }
    //==============================================================================================
    //helpers event process
    @Override
    public void show(){
        // coinBar must exist before buildLayout, which positions it and adds its view. Calling
        // buildLayout first would dereference null.
        super.show();
        coinBar = new ResourceStatusPanel(context);
        coinBar.buildLayout();
        setBannerSuppressed(true);
        buildLayout();
        // Subscribed last, after the tab bar exists; release removes this same subscription.
        Engine.observable().addObserver(this);
    }

    @Override
    protected void createView(){
        // The shop is 95% of the display width and 85% of its height.
        super.createDialog(UiNames.shopUi);
        //-----------------------------------------------------------
        view.setSize(new Vector2(Engine.display().size().width * 0.95f,
                Engine.display().size().height * 0.85f));
    }

    @Override
    public void release(){
        // coinBar and tabs are destroyed and nulled, so the next show builds fresh instances.
        if(null != coinBar) {
            // Pairs with the buildLayout call made on the coin panel in show.
            coinBar.release();
            coinBar = null;
        }
        //-----------------------------------------------------------
        if(null != tabs) {
            tabs.destroy();
            tabs = null;
        }
        //-----------------------------------------------------------
        Engine.observable().deleteObserver(this);
        //-----------------------------------------------------------
        super.release();
    }
    //----------------------------------------------------------------------------------------------
    protected void buildLayout(){
        // Header band height. The white bar is placed at 130 - 10 = 120, along its bottom edge.
        float fBGHeight = 130.f;
        //-----------------------------------------------------------
        TextElement bgText = new TextElement(context, topBgName);
        bgText.reset();
        // The eight radii round the first two corners by 20 and leave the last two at 0. The
        // band's top follows the dialog's 20-radius corners, and its bottom meets the white bar
        // square.
        bgText.setBackground(DrawableUtil.createGradientDrawable(new float[]{
                        20.f, 20.f,
                        20.f, 20.f,
                        0.f, 0.f, 0.f, 0.f},
                new int[]{Colors.blue, Colors.blue}, 3, 0xDD000000));
        // The band spans the full view width and is 130 high.
        bgText.setSize(new Vector2(view.getSize().width, fBGHeight));
        bgText.updateLayoutParams();
        view.addChild(bgText);
        //-----------------------------------------------------------
        TextElement bgBarText = new TextElement(context, topBgBarName);
        bgBarText.setBackground(DrawableUtil.createRoundedGradient(0, Color.WHITE, 3, 0xDD000000));
        bgBarText.setAnchor(LayoutAnchors.Anchor.EA_LT);
        bgBarText.setSize(new Vector2(view.getSize().width, 10.f));
        // With a 10-high bar, y = 130 - 10 = 120 puts its bottom edge on the band's bottom edge.
        bgBarText.setPosition(new Vector2(0, fBGHeight - 10.f));
        bgBarText.updateLayoutParams();
        view.addChild(bgBarText);
        //-----------------------------------------------------------
        //set title name
        TextElement titleText = new TextElement(context, topTitleName);
        titleText.reset();
        // The title is half the view wide and is anchored top-centre at x = half the width, so it
        // is centred. For a 1000-wide view it spans 250 to 750.
        titleText.setSize(new Vector2(view.getSize().half().width, fBGHeight));
        titleText.setPosition(new Vector2(view.getSize().half().width, 0));
        titleText.setAnchor(LayoutAnchors.Anchor.EA_CT);
        titleText.setGravity(LayoutAnchors.Anchor.EA_CC);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSizeSp(35);
        titleText.setOutlineWidth(3);
        titleText.setText(context.getString(R.string.shop_title));
        titleText.updateLayoutParams();
        view.addChild(titleText);
        //-----------------------------------------------------------
        coinBar.setPosition(new Vector2(view.getSize().width - 160, 5));
        // The panel is 155 wide at x = width - 160, which leaves a 5 px right margin. Placed at y
        // = 5 and 110 high, it ends at y = 115, inside the 130 band.
        coinBar.setSize(new Vector2(155, 110));
        view.addChild(coinBar.getView());
        //-----------------------------------------------------------
        //add tab buttons
        String[] szTapNames = {
                context.getString(R.string.coin),
                context.getString(R.string.star),
                context.getString(R.string.reward_coin),
        };
        //-----------------------------------------------------------
        float fShopHeight = view.getSize().height - 250.f;
        // Panels are paired with tab names by index, so this array must keep the same order and at
        // least the same length as szTapNames.
        TapPage[] panels = {
                new CoinShopPanel(context, new Vector2(view.getSize().width, fShopHeight)),
                new StarShopPanel(context, new Vector2(view.getSize().width, fShopHeight)),
                new RewardAdPanel(context, new Vector2(view.getSize().width, fShopHeight)),
        };
        //-----------------------------------------------------------
        tabs = new TapBar(context);
        //-----------------------------------------------------------
        for(int i = 0; i < szTapNames.length; ++i){
            // Tab i shows panels[i]. The loop runs over szTapNames, so a longer panels array
            // leaves its extra pages unused.
            tabs.addItem(szTapNames[i], panels[i]);
        }
        // The bar is 120 high. Together with the 130 header, that is the 250 taken off the page
        // height, so for a 1000-high view each page is 750 high.
        tabs.show(new Vector2(view.getSize().width, 120.f));
        //-----------------------------------------------------------
        //add tabbar on view
        tabs.setPosition(new Vector2(0, fBGHeight));
        // Only the tab bar's group is added to the view; the pages reach the dialog through
        // addItem on the tab bar.
        view.addChild(tabs.getGroup());
        //-----------------------------------------------------------
        view.setBackground(DrawableUtil.createRoundedGradient(20.f, 0xFF6A7CA2, 3, 0xDD000000));
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {
        // Unlike the settings dialog, this hides on the calling thread.
        setVisibleAnimated(false);
    }

    @Override
    public ComponentBase getView() {
        return view;
    }
    //==============================================================================================
    //message
    @Override
    public void update(Observable sender, Object value){
        // Expects only BusMessage values. Button releases are forwarded to the tabs only while they
        // exist, i.e. between show and release.
        BusMessage msg = (BusMessage) value;
        // Only button releases are handled here; every other message code is ignored.
        if(UiEvent.EUI_BTN_UP.getValue() == msg.code){
            if(null != tabs){
                tabs.onEvent(msg);
            }
        }
    }
    //==============================================================================================

    //----------------------------------------------------------------------------------------------
}
//==================================================================================================
