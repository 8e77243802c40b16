/*
 * A settings dialog sized from the display, with a blue header, a white bar and a title above a
 * horizontal scroll area. The scroll area holds a vertical stack: a guide button, four icon
 * buttons in one row, a mail button and an empty spacer. buildLayout passes one Vector2 cursor to
 * the helpers, and each helper moves it down by what it added. Button presses reach update as bus
 * messages and are matched by the hash of each element's name. Each toggle flips a value in
 * AppContext.settings, then sends a ToggleMessage through the MessageHandler; handleMessage reads
 * the setting again and swaps that button's icon. show builds the button list and the handler
 * before the layout uses them.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Observable;

import kr.lorriren.common.AppConfig;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.common.LogTags;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AlarmHelper;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.ShareHelper;
import kr.pridero.core.Vector2;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.event.CommonTypes.ShareFlag;
import kr.pridero.b.event.CommonTypes.ShareType;
import kr.pridero.audio.SoundSystem;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.HorizontalScrollElement;
import kr.pridero.ui.ImageButtonView;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.ToastHelper;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

//==================================================================================================
public class SettingScreen extends DialogBase implements MessageListener {
    /**
     * Both the senders and handleMessage use ordinal() as Message.what, so the two sides stay
     * matched if the constants are reordered.
     */
    protected enum ToggleMessage{
        EHM_TOOGLE_SND,
        EHM_TOOGLE_VIBRATOR,
        EHM_TOOGLE_NOTIFICATION
    }
    //----------------------------------------------------------------------------------------------
    protected final String topBgName = "TopBg";
    protected final String topBgBarName = "TopBgBar";
    protected final String topTitleName = "TopTitleName";
    protected final String scrollViewName = "ScrollView";
    protected final String groupScrollName = "GroupScroll";
    //-----------------------------------------------------------
    //layout
    protected final String reqGuideName = "ReqGuide";
    /**
     * The four icon buttons are named BtnImg0 to BtnImg3; update rebuilds the same names from a
     * literal "BtnImg" plus the list index.
     */
    protected final String btnImgName = "BtnImg";
    protected final String btnMailName = "BtnMail";
    //-----------------------------------------------------------
    protected final float itemSpacing = 20.f;
    //-----------------------------------------------------------
    protected ArrayList<ImageButtonView> buttons = null;
    protected GroupView group = null;
    //-----------------------------------------------------------
    protected ShareHelper mailSender = null;
    //----------------------------------------------------------------------------------------------
    protected MessageHandler handler = null;
    //==============================================================================================

    public SettingScreen(Context context) {
        super(context);
    }
    //==============================================================================================
    //helpers event process
    @Override
    public void show(){
        // A fresh list on every show; release clears it and drops it again. Its indices follow the
        // order addToggleButtons creates the buttons.
        buttons = new ArrayList<>();
        //-----------------------------------------------------------
        //create message handler
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // The handler is constructed on the main thread, which may run after show returns; until
        // then it stays null.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                handler = new MessageHandler(SettingScreen.this);
            }
        });
        //-----------------------------------------------------------
        super.show();
        // buildLayout reads view.getSize() throughout, so view must already exist and be sized by
        // the time it runs.
        buildLayout();
        // Registered after the layout is built; release removes the observer again.
        Engine.observable().addObserver(this);
    }

    @Override
    protected void createView(){
        super.createDialog(UiNames.settingUi);
        //-----------------------------------------------------------
        view.setSize(new Vector2(Engine.display().size().width * 0.85f,
                Engine.display().size().height * 0.6f));
    }

    @Override
    public void release(){
        // Guarded so that release is safe when show never ran; the list is rebuilt on the next
        // show.
        if(null != buttons){
            buttons.clear();
            buttons = null;
        }
        //-----------------------------------------------------------
        Engine.observable().deleteObserver(this);
        //-----------------------------------------------------------
        super.release();
    }
    //----------------------------------------------------------------------------------------------
    protected void buildLayout(){
        // Header height. The bar sits at 120 − 10 = 110, so it covers the header's bottom 10
        // pixels, and the scroll area takes the rest of the height starting at 120.
        float fBGHeight = 120.f;
        TextElement topBGText = new TextElement(context, topBgName);
        topBGText.reset();
        topBGText.setBackground(DrawableUtil.createGradientDrawable(new float[]{
                20.f, 20.f,
                20.f, 20.f,
                0.f, 0.f, 0.f, 0.f},
                new int[]{Colors.blue, Colors.blue}, 3, 0xDD000000));
        topBGText.setSize(new Vector2(view.getSize().width, fBGHeight));
        topBGText.updateLayoutParams();
        view.addChild(topBGText);
        //-----------------------------------------------------------
        TextElement topBGBarText = new TextElement(context, topBgBarName);
        topBGBarText.setBackground(DrawableUtil.createRoundedGradient(0, Color.WHITE, 3, 0xDD000000));
        topBGBarText.setAnchor(LayoutAnchors.Anchor.EA_LT);
        topBGBarText.setSize(new Vector2(view.getSize().width, 10.f));
        topBGBarText.setPosition(new Vector2(0, fBGHeight - 10.f));
        topBGBarText.updateLayoutParams();
        view.addChild(topBGBarText);
        //-----------------------------------------------------------
        //set title name
        TextElement titleText = new TextElement(context, topTitleName);
        titleText.reset();
        // Half the dialog width, placed at the horizontal centre with a centre-top anchor, so the
        // title is centred over the header.
        titleText.setSize(new Vector2(view.getSize().half().width, fBGHeight));
        titleText.setPosition(new Vector2(view.getSize().half().width, 0));
        titleText.setAnchor(LayoutAnchors.Anchor.EA_CT);
        titleText.setGravity(LayoutAnchors.Anchor.EA_CC);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSizeSp(35);
        titleText.setOutlineWidth(3);
        titleText.setText(context.getString(R.string.setting_name));
        titleText.updateLayoutParams();
        view.addChild(titleText);
        //-----------------------------------------------------------
        view.setBackground(DrawableUtil.createRoundedGradient(20.f, 0xDD3D4045, 3, 0xDD000000));
        view.setLayer(0);
        //-----------------------------------------------------------
        HorizontalScrollElement scrollView = new HorizontalScrollElement(context, scrollViewName);
        scrollView.reset();
        // Height is the dialog height less the header; with a 1152-high dialog that is 1032.
        scrollView.setSize(new Vector2(view.getSize().width, view.getSize().height - fBGHeight));
        scrollView.setPosition(new Vector2(0, fBGHeight));
        scrollView.layoutContent();
        view.addChild(scrollView);

        //-----------------------------------------------------------
        group = new GroupView(context, groupScrollName);
        group.reset();
        group.setPosition(new Vector2(0, itemSpacing * 2.5f));
        // Shared cursor: x stays at the dialog's horizontal centre, and height is advanced by each
        // helper after it places its item.
        Vector2 pos = new Vector2(view.getSize().half().width, 0);
        //-----------------------------------------------------------
        //add guide on top
        TextButton element = new TextButton(context, reqGuideName);
        {
            element.reset();
            if (true == AppConfig.isDebugMode()) {
                element.setBackgroundColor(Color.BLUE);
            }
            //-----------------------------------------------------------
            element.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, String.valueOf(R.drawable.rect_button3));
            element.setStateImage(UiConstants.ButtonState.EBTNS_PRESS, String.valueOf(R.drawable.rect_button_pressed3));
            //-----------------------------------------------------------
            element.setPosition(new Vector2(pos));
            element.setSize(new Vector2(view.getSize().width * 0.8f, 120.f));
            element.setOutlineWidth(2);
            element.setOutlineColor(0x88333333);
            element.setTextColor(Colors.black);
            element.setTextSize(32.f);
            element.setAnchor(LayoutAnchors.Anchor.EA_CT);
            element.setText(context.getString(R.string.guide));
        }
        group.addChild(element);
        // Advances past the guide: 120 of height plus 20 spacing.
        pos.height += 140.f;
        //-----------------------------------------------------------
        addToggleButtons(group, pos);
        //-----------------------------------------------------------
        addMailButton(group, pos);
        //-----------------------------------------------------------
        //add some empty scroll
        Vector2 emptyRect = new Vector2(view.getSize().width, 50.f);
        TextElement emptyView = new TextElement(context, "EmptyScrollview");
        {
            emptyView.reset();
            if (true == AppConfig.isDebugMode()) {
                emptyView.setBackgroundColor(Color.BLUE);
            }
            emptyView.setPosition(new Vector2(pos));
            emptyView.setAnchor(LayoutAnchors.Anchor.EA_CT);
            emptyView.setGravity(LayoutAnchors.Anchor.EA_CC);
            emptyView.setSize(emptyRect);
            // The spacer advances the cursor by 20 + 50 = 70, giving extra scroll room below the
            // mail button.
            pos.height += (itemSpacing + emptyRect.height);
        }
        group.addChild(emptyView);
        // The group is laid out once, after every child has been added and positioned.
        group.doLayout();
        //-----------------------------------------------------------
        scrollView.addChild(group);
    }
    //----------------------------------------------------------------------------------------------
    protected void addToggleButtons(GroupView group, Vector2 pos){
        // The first three icons reflect the current settings, so a reopened dialog shows the saved
        // state. The index order must match posArray, the switch in update and the indices in
        // handleMessage.
        String[] szKey = {
                AppContext.settings().isSound() ? "SoundCheck.png" : "SoundNone.png",
                AppContext.settings().isVibrator() ? "VibrationCheck.png" : "VibrationNone.png",
                AppContext.settings().isNotification() ? "NotificationCheck.png" : "NotificationNone.png",
                "Dev.png",
        };
        //-----------------------------------------------------------
        float fOffset = view.getSize().width / 5;
        Vector2[] posArray = {
                new Vector2(fOffset, pos.height),
                new Vector2(fOffset * 2, pos.height),
                new Vector2(fOffset * 3, pos.height),
                new Vector2(fOffset * 4, pos.height),
        };
        LayoutAnchors.Anchor[] anchorArray = {
                LayoutAnchors.Anchor.EA_CT,
                LayoutAnchors.Anchor.EA_CT,
                LayoutAnchors.Anchor.EA_CT,
                LayoutAnchors.Anchor.EA_CT };
        //-----------------------------------------------------------
        float fHeight = 0;
        ImageButtonView element;
        for (int i = 0; i < posArray.length; i++) {
            element = new ImageButtonView(context, btnImgName + i);
            element.reset();
            if (true == AppConfig.isDebugMode()) {
                element.setBackgroundColor(Color.BLUE + i * 100);
            }
            //-----------------------------------------------------------
            element.setPosition(posArray[i]);
            element.setKeepImageSize(true);
            element.setScale(0.5f);
            element.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, szKey[i]);
            element.setAnchor(anchorArray[i]);
            element.layoutContent();
            // The list index equals the numeric suffix in the button's name, which is how update
            // maps a pressed name back to an index.
            buttons.add(element);
            //-----------------------------------------------------------
            fHeight = element.getSize().height;
            group.addChild(element);
        }
        //-----------------------------------------------------------
        //increase button height
        if (0 < fHeight) {
            pos.height += (fHeight + itemSpacing);
        }
    }
    //----------------------------------------------------------------------------------------------
    protected void addMailButton(GroupView group, Vector2 pos){
        // Used as the mail button's size: 80% of the dialog width and 100 high.
        Vector2 offset = new Vector2(view.getSize().width * 0.8f, 100);
        //-----------------------------------------------------------
        TextButton element = new TextButton(context, btnMailName);
        {
            element.reset();
            element.sendBackgroundImage(DrawableUtil.createRoundedGradient(4, 0xDD3D4045, 3, 0xDD000000));
            //-----------------------------------------------------------
            element.setPosition(new Vector2(pos));
            element.setText(context.getString(R.string.send_to_dev));
            element.setCompact(false);
            element.setAnchor(LayoutAnchors.Anchor.EA_CT);
            element.setTextGravity(LayoutAnchors.Anchor.EA_CC);
            //-----------------------------------------------------------
            String[] szImage = {  "mail.png", "", "", "",};
            float fIconHeight = offset.height * 0.8f;
            // Icon is 100 × 0.8 = 80 high and 80 × 1.28 = 102.4 wide, drawn 10 in from the
            // button's edge.
            float fIconWidth = fIconHeight * 1.28f;
            element.setCompoundImages(szImage, new Vector2(10, 0), new Vector2(fIconWidth, fIconHeight));
            element.setSize(offset);
            // Advances past the mail button: 100 of height plus 20 spacing.
            pos.height += (offset.height + itemSpacing);
        }
        group.addChild(element);
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onBack() {
        // Back does not hide the dialog here; it only posts the settings-done event.
        Engine.eventBus().post(AppEvent.EAPP_SETTING_DONE.getCode());
    }

    @Override
    public void onClose() {
        // Hiding the dialog and showing the ad are posted to the main looper, so onClose can be
        // called from any thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                setVisibleAnimated(false);
                AppContext.getAdController().checkFullAd();
            }
        });
    }

    @Override
    public ComponentBase getView() {
        return view;
    }
    //==============================================================================================
    protected void toggleSound()  {
        // The setting is flipped before the message is sent, so handleMessage reads the new value.
        // The click sound plays only if sound is on after the flip, so turning sound off is silent
        // and turning it on plays the click.
        AppContext.settings().setSound(!AppContext.settings().isSound());
        if(null != handler){
            Message msg = handler.obtainMessage();
            msg.what = ToggleMessage.EHM_TOOGLE_SND.ordinal();
            handler.sendMessage(msg);
        }
        //-----------------------------------------------------------
        //sound effect
        if (true == AppContext.settings().isSound()) {
            SoundSystem.getSoundManager().play("Sound/button-click.wav",1.0f,0,1.0f);
        }
    }
    //----------------------------------------------------------------------------------------------
    protected void toggleVibration() {
        // The click below checks the sound setting, not vibration, so it plays whenever sound is
        // on.
        AppContext.settings().setVibrator(!AppContext.settings().isVibrator());
        if(null != handler){
            Message msg = handler.obtainMessage();
            msg.what = ToggleMessage.EHM_TOOGLE_VIBRATOR.ordinal();
            handler.sendMessage(msg);
        }
        //-----------------------------------------------------------
        //sound effect
        if (true == AppContext.settings().isSound()) {
            SoundSystem.getSoundManager().play("Sound/button-click.wav",1.0f,0,1.0f);
        }
    }
    //----------------------------------------------------------------------------------------------
    protected void toggleNotification() {
        boolean bNotification = false;
        // bNotification holds the new value, which is the opposite of the current setting.
        if (false == AppContext.settings().isNotification()) { //it was off -> on
            bNotification = true;
        }
        //-----------------------------------------------------------
        if (false == bNotification) {
            // The alarm is turned off or on before the new value is saved to the settings.
            AlarmHelper.disable(context);
        } else {
            AlarmHelper.enable(context);
        }
        //-----------------------------------------------------------
        AppContext.settings().setNotification(bNotification);
        if(null != handler){
            Message msg = handler.obtainMessage();
            msg.what = ToggleMessage.EHM_TOOGLE_NOTIFICATION.ordinal();
            handler.sendMessage(msg);
        }
        //-----------------------------------------------------------
        //sound effect
        if (true == AppContext.settings().isSound()) {
            SoundSystem.getSoundManager().play("Sound/button-click.wav",1.0f,0,1.0f);
        }
    }
    //==============================================================================================
    //message
    @Override
    public void update(Observable sender, Object value) {
        // Every value delivered by Engine.observable must be a BusMessage; any other type throws
        // ClassCastException here.
        BusMessage msg = (BusMessage) value;
        // Only button-up events are handled; arg1 carries the hash of the pressed element's name.
        if(UiEvent.EUI_BTN_UP.getValue() == msg.code){
            if(reqGuideName.hashCode() == msg.arg1){
                // The guide button first posts a request to close this settings UI by name, then
                // opens the tutorial guide.
                Engine.eventBus().post(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.settingUi);
                AppContext.getTutorialGuide().showGuide(context);
            }else if(btnMailName.hashCode() == msg.arg1){
                // The sender and its message body are built once. The body lists the app name,
                // device manufacturer, device, model, OS release and app version, one per line.
                if(null == mailSender){
                    mailSender = new ShareHelper(context, ShareType.EST_MAIL);
                    mailSender.addFlag(ShareFlag.EAF_MAIL.getValue());
                    mailSender.addFlag(ShareFlag.EAF_GMAIL.getValue());
                    //-----------------------------------------------
                    String szNewLine = "\n";
                    String szTagName = "Name : " + context.getString(R.string.app_name) + szNewLine;
                    String szBrand = "Brand : " + Build.MANUFACTURER + szNewLine;
                    String szDev = "Device : " + Build.DEVICE + szNewLine;
                    String szModel = "Model : " + Build.MODEL + szNewLine;
                    String szVer = "Ver : " + Build.VERSION.RELEASE + szNewLine;
                    String szAppVer = "AppVer : " + Engine.versionName(context) + szNewLine;
                    //-----------------------------------------------------------
                    ParamBundle extras = new ParamBundle("");
                    extras.put("subject", "Feedback");
                    extras.put("msg", szTagName + szBrand + szDev + szModel + szVer + szAppVer);
                    extras.put("mail", "developer@mail.example");
                    mailSender.setExtras(extras);
                }
                mailSender.share();
            }else {
                // Equal to btnImgName, so "BtnImg" + i matches the name given to button i. The
                // loop stops at the first match.
                final String szKey = "BtnImg";
                for(int i = 0; i < buttons.size(); ++i){
                    if((szKey + i).hashCode() == msg.arg1){
                        // Stays empty for the dev button, so only the three toggles show a toast.
                        String szMsg = "";
                        switch (i) {
                            case 0:
                                toggleSound();
                                // Reads the setting after the toggle, so the toast reports the new
                                // state.
                                if (true == AppContext.settings().isSound()) {
                                    szMsg = context.getString(R.string.sfx_on);
                                } else {
                                    szMsg = context.getString(R.string.sfx_off);
                                }
                                break;
                            case 1:
                                toggleVibration();
                                if (true == AppContext.settings().isVibrator()) {
                                    szMsg = context.getString(R.string.vibrator_on);
                                } else {
                                    szMsg = context.getString(R.string.vibrator_off);
                                }
                                break;
                            case 2:
                                toggleNotification();
                                if (true == AppContext.settings().isNotification()) {
                                    szMsg = context.getString(R.string.alarm_on);
                                } else {
                                    szMsg = context.getString(R.string.alarm_off);
                                }
                                break;
                            //--------------------------------------------
                            case 3:
                                // The dev button starts an Engine session and logs its id under
                                // the two log tags.
                                Engine.session().start(context);
                                AppContext.logger().log(LogTags.promoteTag, LogTags.responseTag, Engine.session().id());
                                break;
                        }
                        //-----------------------------------------------
                        if(false == szMsg.isEmpty()){
                            ToastHelper toast = new ToastHelper(context);
                            toast.setMessage(szMsg);
                            toast.show();
                        }
                        break;
                    }
                }
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    //ui event
    @Override
    public void handleMessage(Message msg){
        // Each branch reads the current setting rather than anything carried in the message. The
        // size check guards the index for when the list holds fewer buttons than expected.
        if(ToggleMessage.EHM_TOOGLE_SND.ordinal() == msg.what){
            if(0 < buttons.size()){
                ImageButtonView btn = buttons.get(0);
                if(null != btn) {
                    btn.setStateImage(UiConstants.ButtonState.EBTNS_IDLE,
                            true == AppContext.settings().isSound() ? "SoundCheck.png" : "SoundNone.png");
                }
            }
        }
        else if(ToggleMessage.EHM_TOOGLE_VIBRATOR.ordinal() == msg.what){
            if(1 < buttons.size()){
                ImageButtonView btn = buttons.get(1);
                if(null != btn) {
                    btn.setStateImage(UiConstants.ButtonState.EBTNS_IDLE,
                            true == AppContext.settings().isVibrator() ? "VibrationCheck.png" : "VibrationNone.png");
                }
            }
        }
        else if(ToggleMessage.EHM_TOOGLE_NOTIFICATION.ordinal() == msg.what){
            if(2 < buttons.size()){
                ImageButtonView btn = buttons.get(2);
                if(null != btn) {
                    btn.setStateImage(UiConstants.ButtonState.EBTNS_IDLE,
                            true == AppContext.settings().isNotification() ? "NotificationCheck.png" : "NotificationNone.png");
                }
            }
        }
    }
    //==============================================================================================

    //----------------------------------------------------------------------------------------------
}
//==================================================================================================
