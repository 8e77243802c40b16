/*
 * Builds a small clickable reward widget: a rounded green button background, a coin image pinned
 * to its left edge, and a centred outlined text label, all inside one group anchored at its
 * top-left. createRoot must run first, because it creates the group that buildReward, setPosition
 * and getView use, and it registers this panel with both Engine.observable and Engine.eventBus.
 * release destroys the group and removes the panel from both sources. update turns a button-up
 * message whose arg1 equals the hash of the button's name into a single free-shop event on the
 * event bus.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

//==================================================================================================
public class RewardPanel extends BasePanel {
    /**
     * Null until createRoot and null again after release; getView returns it as is, and
     * setPosition dereferences it without a check.
     */
    protected GroupView rootGroup = null;
    //==============================================================================================
    protected final String rootName = "RootRewardTnk";
    /**
     * update compares its hashCode with the arg1 of button-up messages, so this string is what
     * links a press of the button to openFreeShop.
     */
    protected final String rewardButtonName = "RewardTnkBTN";
    protected final String rewardTextName = "RewardTkText";
    //==============================================================================================

    public RewardPanel(Context context) {
        super(context);
    }
    //==============================================================================================
    //helpers event process
    public void createRoot(){
        // buildReward adds its children to this group, so the group has to exist first.
        rootGroup = new GroupView(context, rootName);
        rootGroup.reset();
        rootGroup.setAnchor(LayoutAnchors.Anchor.EA_LT);
        //-----------------------------------------------------------
        buildReward();
        rootGroup.setClickable(true);
        //-----------------------------------------------------------
        Engine.observable().addObserver(this);
        Engine.eventBus().addObserver(this);
    }

    @Override
    public void release(){
        // The null check lets release run before createRoot, or a second time, without failing;
        // observer removal still runs either way.
        if(null != rootGroup){
            rootGroup.destroy();
            rootGroup = null;
        }
        //-----------------------------------------------------------
        Engine.observable().deleteObserver(this);
        Engine.eventBus().deleteObserver(this);
    }

    public void setPosition(Vector2 pos) {
        rootGroup.setPosition(pos);
        rootGroup.doLayout();
    }

    //----------------------------------------------------------------------------------------------
    protected void buildReward(){
        // One size is shared by the button and the text width below, so changing it resizes both.
        Vector2 btnSize = new Vector2(210, 70);
        //-----------------------------------------------------------
        //add free reward button
        TextElement button = new TextElement(context, rewardButtonName);
        button.reset();
        button.setBackground(DrawableUtil.createRoundedGradient(5, 0xFF5BAD61, 6, 0xFF4E9353));
        button.setTouchListener(new TouchHandler(button));
        //-----------------------------------------------------------
        button.setSize(new Vector2(btnSize));
        button.updateLayoutParams();
        rootGroup.addChild(button);
                //-----------------------------------------------------------
        //set free coin
        ImageWidget image = new ImageWidget(context, "imgStar");
        image.reset();
        // With the EA_LC anchor, y = 70 × 0.5 = 35 puts the coin's left-centre point halfway down
        // the button, 10 in from its left edge.
        image.setPosition(new Vector2(10, btnSize.height * 0.5f));
        image.setUseImageSize(true);
        image.setScale(0.4f);
        image.setSecondaryImage("coin.png");
        image.setAnchor(LayoutAnchors.Anchor.EA_LC);
        // The text's position and width below read this image's size and offset, so the image is
        // laid out before they are computed.
        image.doLayout();
        rootGroup.addChild(image);
        //-----------------------------------------------------------
        TextElement text = new TextElement(context, rewardTextName);
        text.reset();
        text.setText(context.getString(R.string.reward_coin));
        text.setPosition(new Vector2(image.getSize().width + 10, 0));
        // The text takes what is left of the button after the coin. For example, a coin 40 wide
        // with zero offset gives 210 − (40 + 0 + 10) = 160 wide and 70 high.
        text.setSize(new Vector2(btnSize.width - (image.getSize().width + image.getOffset().width + 10),
                btnSize.height));
        text.setGravity(LayoutAnchors.Anchor.EA_CC);
        text.setTextSizeSp(28);
        text.setOutlineWidth(3);
        text.setOutlineColor(Color.BLACK);
        text.setTextColor(Color.WHITE);
        text.updateLayoutParams();
        rootGroup.addChild(text);
        //-----------------------------------------------------------
        rootGroup.doLayout();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public boolean closesOnBack() {
        // The panel does not close on back; onBack and onClose do nothing.
        return false;
    }

    @Override
    public ComponentBase getView() {
        return rootGroup;
    }
    //==============================================================================================
    protected void openFreeShop(){
        // Only the event code is posted, with no arguments; the free-shop screen is shown by
        // whatever handles that code.
        Engine.eventBus().post(AppEvent.EAPP_UI_SHOW_FREE_SHOP.getCode());
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void update(Observable sender, Object value) {
        // Every value from either observed source is cast to BusMessage, so any other payload type
        // throws ClassCastException.
        BusMessage msg = (BusMessage) value;
        int code = msg.code;
        if(UiEvent.EUI_BTN_UP.getValue() == code){
            if(rewardButtonName.hashCode() == msg.arg1){
                openFreeShop();
            }
        }
    }
    //==============================================================================================
}
//==================================================================================================
