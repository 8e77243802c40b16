/*
 * Runs the lobby state: it builds the LobbyView, decides which startup prompts to show, and reacts
 * to bus events while it observes the UI and event notifiers. Dialogs are never shown directly.
 * Each one is a DialogMessages posted as EAPP_UI_SHOW_MSGBOX, and its button results are event
 * codes that come back through update. On entry, an outdated app version gets only the update
 * prompt. Otherwise the review prompt, the first-launch tutorial and a repeating billing inventory
 * check run.
 */
package kr.lorriren.quizwannaone;

import static com.lorriren.gpgs.GpgsEvent.EGPGS_CLOSE;
import static kr.lorriren.common.AppEvent.EAPP_BILLING_INVEN_CHECK;
import static kr.lorriren.common.AppEvent.EAPP_EXIT_APP;
import static kr.lorriren.common.AppEvent.EAPP_REQ_REVIEW;
import static kr.lorriren.common.AppEvent.EAPP_REQ_UPDATE;
import static kr.lorriren.common.AppEvent.EAPP_UI_SHOW_MSGBOX;
import static kr.pridero.ui.base.UiConstants.DialogResult.EMT_CANCEL;
import static kr.pridero.ui.base.UiConstants.DialogResult.EMT_OK;

import android.app.Activity;
import android.content.Context;

import java.util.Observable;

import kr.lorriren.common.LogTags;
import kr.lorriren.screen.LobbyView;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.state.State;
import kr.pridero.core.Engine;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.UiEvent;

public class LobbyScene extends State {

	protected Context context = null;

    protected LobbyView lobbyView = null;

	public LobbyScene(Context context) {
		super("Lobby");
		this.context = context;
	}

	@Override
	public void onEnter() {
		Engine.getUiNotifier().addObserver(this);
        Engine.getEventNotifier().addObserver(this);

        // The screens UiStackManager opens are built on the activity, which is otherwise bound only
        // on quiz exit.
        AppContext.attachActivity((Activity)context);

        lobbyView = new LobbyView(context);
		lobbyView.create();

        // The update dialog maps only OK, to EAPP_REQ_UPDATE, which update handles by opening the
        // store and then posting an exit.
        if(false == GameConfig.isVersionUpToDate(context)) {
            DialogMessages m = new DialogMessages();
            m.messages[EMT_OK.getCode()] = context.getString(R.string.ok);
            m.results[EMT_OK.getCode()] = EAPP_REQ_UPDATE.getCode();
            m.title = context.getString(R.string.need_update);
            Engine.getEventNotifier().post(EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, m);
        }
        else {
            // 리뷰 요청
            checkReviewPrompt(AppContext.getUserPrefs().getLaunchCount());

            // The tutorial flag is set on the first lobby entry whatever the launch count, so the
            // guide appears only if that entry happens at launch count 1.
            if(false == AppContext.getUserPrefs().isTutorial()) {
                if(1 == AppContext.getUserPrefs().getLaunchCount()) {
                    AppContext.getTutorialGuide().showGuide(context);
                }

                AppContext.getUserPrefs().setTutorial(true);
            }

            //  인벤토리 체크
            Engine.getEventNotifier().post(EAPP_BILLING_INVEN_CHECK.getCode());
        }


	}

	@Override
	public void onExit() {
		Engine.getUiNotifier().deleteObserver(this);
        Engine.getEventNotifier().deleteObserver(this);
        if(null != lobbyView) {
            lobbyView.dispose();
            lobbyView = null;
        }
	}

    /**
     * Prompts only on launch counts 0, 3, 6 and 9, until the user accepts once. For example, 6
     * passes both tests, while 12 fails the upper bound.
     */
    protected void checkReviewPrompt(long launchCount) {
        // 리뷰 요청
        if(10 >= launchCount
          && 0 == launchCount % 3
          && false == AppContext.getUserPrefs().isReview()) {
            DialogMessages m = new DialogMessages();
            m.messages[EMT_OK.getCode()] = context.getString(R.string.ok);
            m.messages[EMT_CANCEL.getCode()] = context.getString(R.string.cancel);
            m.results[EMT_OK.getCode()] = EAPP_REQ_REVIEW.getCode();
            m.title = context.getString(R.string.ReqReview);

            Engine.getEventNotifier().post(EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, m);
        }
    }

	protected void showExitDialog() {
		// 종료하시겠습니까?
		DialogMessages msg = new DialogMessages();
		// Only OK is given a result event; cancel has none set.
		msg.messages[EMT_CANCEL.getCode()] = context.getString(R.string.cancel);
		msg.messages[EMT_OK.getCode()] = context.getString(R.string.ok);
		// Result
		msg.results[EMT_OK.getCode()] = EAPP_EXIT_APP.getCode();
		msg.title = context.getString(R.string.exit_app);

		Engine.getEventNotifier().post(EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, msg);
	}

	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage) data;
		if(UiEvent.EUI_BTN_UP.getValue() == msg.code) {
            if(lobbyView != null) {
                // arg1 identifies the released button, and the view decides what it does.
                lobbyView.handleEvent(msg.arg1);
            }
		}
		else if(EventType.EVE_SYS_BACK.getValue() == msg.code) {
			// Only a back event with arg1 of 0 is handled, and not while an ad is showing.
			if(0 == msg.arg1
            && false == AppContext.getAdDisplay().isShowing()
            ) {
				showExitDialog();
			}
		}
        else if(EAPP_REQ_REVIEW.getCode() == msg.code) {
            AppContext.getAnalytics().logEvent(LogTags.reviewTag, LogTags.responseTag, "");
            Engine.getMarket().openReview(context);
            // Setting the review flag stops checkReviewPrompt from offering the prompt again.
            AppContext.getUserPrefs().setReview(true);
        }
        else if(EAPP_REQ_UPDATE.getCode() == msg.code) {
            Engine.getMarket().openUpdate(context);

            Engine.getEventNotifier().post(EAPP_EXIT_APP.getCode());
        }
        else if(EGPGS_CLOSE.getCode() == msg.code) {
            AppContext.getLoginManager().onGpgsClosed();
        }
        else if(EAPP_BILLING_INVEN_CHECK.getCode() == msg.code) {
            AppContext.getBilling().checkInventory();

            //  1초 뒤 다시 확인
            Engine.getEventNotifier().postDelayed(1000, EAPP_BILLING_INVEN_CHECK.getCode());
        }
	}
}
