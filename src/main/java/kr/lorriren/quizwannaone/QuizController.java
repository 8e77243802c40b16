/*
 * Runs one quiz play screen. It builds the score board, hint, correct-mark and combo views plus
 * one question panel per quiz type, and starts countdown timers chosen by game type. It then
 * reacts to bus events: timer ticks and expiries, button presses, dialog results, ad results and
 * submitted answers. View changes are not made inside the event handler but posted to a
 * MessageHandler as HandlerMessage codes and applied in handleMessage. Shared state is the
 * countdowns list, where index 0 is the per-question timer and index 1 the rank-wide timer, and
 * pauseDepth, which counts nested pauses. Calls go init, addQuizView per type, setScreenSize and
 * updateLayout, restartQuiz, and finally release.
 */
package kr.lorriren.quizwannaone;

import android.app.Activity;
import android.os.Message;

import com.lorriren.gpgs.GpgsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import kr.lorriren.ads2.AdEvent;
import kr.lorriren.common.AppConfig;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.LogTags;
import kr.lorriren.common.Models;
import kr.lorriren.common.Types;
import kr.lorriren.common.UiNames;
import kr.lorriren.screen.ComboView;
import kr.lorriren.screen.CorrectView;
import kr.lorriren.screen.HintView;
import kr.lorriren.screen.MultipleChoicePanel;
import kr.lorriren.screen.QuestionPanel;
import kr.lorriren.screen.SubjectivePanel;
import kr.lorriren.screen.ScoreBoardView;
import kr.lorriren.screen.TrueFalsePanel;
import kr.pridero.audio.SoundSystem;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.core.CountdownTimer;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.ParamList;
import kr.pridero.core.Vector2;
import kr.pridero.core.VibratorUtil;
import kr.pridero.ui.ToastHelper;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

public class QuizController implements Observer, MessageListener
{
    /**
     * Codes for work queued onto messageHandler. Senders store ordinal() in msg.what and
     * handleMessage compares against ordinal() again, so both sides agree as long as they go
     * through this enum.
     */
    protected enum HandlerMessage
    {
        EHM_HIDE_CUR_QUIZ,
        EHM_SHOW_CUR_QUIZ,
        EHM_SHOW_UI_HINT,
        EHM_SHOW_COMBO,
        EHM_RESET_TIME,
        EHM_PAUSE,
        EHM_RESUME,
    };

    /**
     * Question panels keyed by Types.QuizType code, filled by addQuizView. Lookups use the quiz
     * manager's current type, so a type with no registered panel yields null.
     */
    protected Map<Integer, QuestionPanel> quizViews = new HashMap();
    /**
     * Index 0 is the per-question timer (30 s) and index 1, present only in rank games, the
     * overall rank timer (120 s). The list stays empty for other game types. Each timer's tag is
     * countdownPrefix plus its index, and the tag's hashCode is what tick and finish events carry
     * in arg1.
     */
    protected ArrayList<CountdownTimer> countdowns = new ArrayList();
    protected ScoreBoardView scoreBoardView = null;
    protected HintView hintView = null;
    protected CorrectView correctView = null;
    protected ComboView comboCounterView = null;
    protected MessageHandler messageHandler = null;
    protected Activity activity = null;
    /**
     * Used in updateLayout as an origin offset (width as x, height as y) rather than as a size. It
     * stays at zero until setScreenSize is called.
     */
    protected Vector2 screenSize = new Vector2(0.0f);
    /**
     * Number of pauses not yet matched by a resume. Timers are paused only on the 0 to 1 step and
     * resumed only on the return to 0.
     */
    protected int pauseDepth = 0;
    /**
     * Prefix of each timer's tag. The tag hash identifies which timer a bus event belongs to, e.g.
     * "RankCountDown0" for the question timer.
     */
    protected final String countdownPrefix = "RankCountDown";

    /**
     * Must run before any other method, because it creates messageHandler and the views that the
     * rest of the class dereferences. The game type from AppContext decides which timers and the
     * combo view exist.
     */
    public void init(Activity activity)
    {
        this.activity= activity;
        // init handler
        messageHandler = new MessageHandler(this);

        if(AppContext.getPlay().getGameType() == Types.GameType.EGT_RANK)
        {
            // Rank games get a 30000 ms question timer and a 120000 ms game timer, both ticking
            // every 1000 ms.
            int[] delays = new int[] { 30000, 120000 };
            for(int i=0; i < delays.length; ++i)
            {
                CountdownTimer countdown = new CountdownTimer(countdownPrefix +i);
                countdown.configure(delays[i], 1000L);
                countdowns.add(countdown);
            }
        }
        else if(AppContext.getPlay().getGameType() == Types.GameType.EGT_SURVIVAL)
        {
            // Survival games only get the 30000 ms question timer. Any other game type leaves
            // countdowns empty.
            int[] delays = new int[] { 30000 };
            for(int i=0; i < delays.length; ++i)
            {
                CountdownTimer countdown = new CountdownTimer(countdownPrefix+i);
                countdown.configure(delays[i], 1000L);
                countdowns.add(countdown);
            }
        }

        // The score board is shown with animation straight away.
        scoreBoardView = new ScoreBoardView(this.activity);
        scoreBoardView.buildView();
        scoreBoardView.setVisibleAnimated(true);

        hintView = new HintView(this.activity);
        hintView.buildView();
        // Starts hidden. updateHintText then either sets the hint count text or, with no hints
        // left, queues a hide.
        hintView.setVisible(false, true);
        updateHintText();

        correctView = new CorrectView(this.activity);
        correctView.createView();

        // The combo view exists only in rank games and stays null otherwise, which is why later
        // uses check it.
        if(AppContext.getPlay().getGameType() == Types.GameType.EGT_RANK)
        {
            comboCounterView = new ComboView(this.activity);
            comboCounterView.createView();

        }


        // attach event listeners
        Engine.getTimerChannel().addObserver(this);
        // Subscribes to the timer, system and UI channels. All their events arrive in update().
        Engine.getSystemChannel().addObserver(this);
        Engine.getUiChannel().addObserver(this);
    }


    /**
     * Observers are detached first so no event reaches the views while they are being released.
     * Afterwards countdowns and quizViews are null, so no other method may be called on this
     * instance.
     */
    public void release()
    {
        // detach event listeners
        Engine.getTimerChannel().deleteObserver(this);
        Engine.getSystemChannel().deleteObserver(this);
        Engine.getUiChannel().deleteObserver(this);

        if(hintView != null)
        {
            hintView.release();
            hintView = null;
        }
        if(correctView != null)
        {
            correctView.release();
            correctView = null;
        }
        if(comboCounterView != null)
        {
            comboCounterView.release();
            comboCounterView = null;
        }
        if(scoreBoardView != null)
        {
            scoreBoardView.release();
            scoreBoardView = null;
        }
        // Cancels each timer so none keeps posting ticks after release.
        for(int i=0; i < countdowns.size(); ++i)
        {
            countdowns.get(i).cancel();
        }
        countdowns = null;
        if(quizViews != null)
        {
            Set<Integer> keySet = quizViews.keySet();
            // Releases every registered question panel before the map is cleared.
            for(int key : keySet)
            {
                quizViews.get(key).release();
            }
            quizViews.clear();
        }
        quizViews = null;
    }


    /**
     * Fills the current type's panel from the current quiz, then queues EHM_SHOW_CUR_QUIZ carrying
     * the type and the quiz so handleMessage can reveal the panel and, for typed answers, the
     * keyboard.
     */
    protected void showQuiz()
    {
        Models.Quiz quiz = AppContext.getQuizManager().getQuiz(AppContext.getPlay().getGameType());
        int quizType = AppContext.getQuizManager().getCurrentType();
        // Null when addQuizView was never called for this type.
        QuestionPanel quizView = quizViews.get(quizType);
        if(Types.QuizType.EQT_MULTIPLE.getCode() == quizType)
        {
            Models.MultipleChoiceQuiz subQuiz = (Models.MultipleChoiceQuiz)quiz;
            MultipleChoicePanel view = (MultipleChoicePanel)quizView;
            if(view != null)
            {
                // The four answer slots are filled from example1 to example4, in that order.
                view.setAnswerText(0, subQuiz.example1);
                view.setAnswerText(1, subQuiz.example2);
                view.setAnswerText(2, subQuiz.example3);
                view.setAnswerText(3, subQuiz.example4);
            }
        }
        else if(Types.QuizType.EQT_SUBJECTIVE.getCode() == quizType || Types.QuizType.EQT_REMIND.getCode() == quizType)
        {
            SubjectivePanel view = (SubjectivePanel) quizView;
            // Passes the answer length to the panel, e.g. an answer "ABC" gives 3.
            view.showKeyBox(quiz.answer.length());
            // Subjective and remind share SubjectivePanel. This flag is true only for the remind
            // type.
            view.showRemind(Types.QuizType.EQT_REMIND.getCode() == quizType);
        }
        quizView.setQuestionText(quiz.question);

        Message msg = messageHandler.obtainMessage();
        msg.what = HandlerMessage.EHM_SHOW_CUR_QUIZ.ordinal();
        msg.arg1 = AppContext.getQuizManager().getCurrentType();
        // The quiz travels in msg.obj because handleMessage needs the answer length and letters
        // for the keyboard.
        msg.obj = AppContext.getQuizManager().getQuiz(AppContext.getPlay().getGameType());
        messageHandler.sendMessage(msg);

        // show quiz description
        String descr = !"".equals(quiz.examiner) ? String.format("(%s: %s)",activity.getString(R.string.Examiner), quiz.examiner) : "";
        scoreBoardView.setExaminerText(descr);

        // Shows the quiz's point together with the current play multiplier.
        scoreBoardView.setBonusPoint(quiz.point, AppContext.getPlay().getMultiplier());

        // show answer
        if( true == AppConfig.isAnyModeEnabled())
        {
            ToastHelper toast = new ToastHelper(activity);
            toast.setMessage("Answer: " + quiz.answer);
            toast.show();
        }
    }


    /**
     * Queues a hide of the panel for the type that is current at call time. handleMessage ignores
     * a type of -1.
     */
    protected void hideQuiz()
    {
        Message msg = messageHandler.obtainMessage();
        msg.what = HandlerMessage.EHM_HIDE_CUR_QUIZ.ordinal();
        msg.arg1 = AppContext.getQuizManager().getCurrentType();
        messageHandler.sendMessage(msg);
    }


    /**
     * Queues showing or hiding the hint button, with arg1 set to 1 for show and 0 for hide.
     */
    protected void showHintUi(boolean show)
    {
        Message msg = messageHandler.obtainMessage();
        msg.what = HandlerMessage.EHM_SHOW_UI_HINT.ordinal();
        msg.arg1 = true==show? 1 : 0;
        messageHandler.sendMessage(msg);
    }


    /**
     * hideQuiz reads the current type before advance() moves to the next quiz, so the old panel is
     * hidden and not the new one.
     */
    protected void skipQuiz()
    {
        hideQuiz();
        AppContext.getQuizManager().advance(AppContext.getPlay().getGameType());
    }


    /**
     * Resets the board to 120 rank seconds and 30 question seconds, which match the 120000 ms and
     * 30000 ms timers from init. It then restarts the quiz index, the hint UI and the timers, and
     * shows the first quiz.
     */
    public void restartQuiz()
    {
        if(scoreBoardView != null)
        {
            scoreBoardView.resetScores();
            scoreBoardView.setRankTimeLeft(120);
            scoreBoardView.setCounter(30);
            scoreBoardView.setHearts(AppContext.getPlay().getLife());
        }

        AppContext.getPlay().setPlaying(true);
        AppContext.getQuizManager().resetIndex();

        showHintUi(true);
        updateHintText();

        // Hides the combo and correct views only when they are not mid-animation.
        if(comboCounterView != null && false == comboCounterView.getView().isAnimating() )
        {
            comboCounterView.setVisible(false, true);
        }
        if(false == correctView.getView().isAnimating())
        {
            correctView.setVisible(false, true);
        }

        // reset time limit
        for(int i=0; i < countdowns.size(); ++i)
        {
            // Starts every timer, so in rank games the question timer and the game timer begin
            // together.
            countdowns.get(i).start();
        }
        // Hiding before showing clears whatever panel was left visible from an earlier run.
        hideQuiz();
        showQuiz();
    }


    /**
     * Cancels the timers without changing pauseDepth. It is used when the prepared quizzes run
     * out.
     */
    public void pauseCountdowns()
    {
        for(int i=0; i < countdowns.size(); ++i)
        {
            countdowns.get(i).cancel();
        }
    }


    /**
     * Queued. handleMessage resets only timer 0, so in rank games the 120 s game timer keeps
     * running.
     */
    protected void resetTime()
    {
        Message msg = messageHandler.obtainMessage();
        msg.what = HandlerMessage.EHM_RESET_TIME.ordinal();
        messageHandler.sendMessage(msg);
    }


    /**
     * Stores the reference, which updateLayout reads as the layout origin.
     */
    public void setScreenSize(Vector2 screenSize)
    {
        this.screenSize = screenSize;
    }


    /**
     * Creates the panel for one quiz type and registers it hidden under the type's code.
     * Subjective and remind both get a SubjectivePanel. A type with no matching branch adds
     * nothing, and calling again for the same type replaces the map entry.
     */
    public void addQuizView(Types.QuizType type)
    {
        QuestionPanel quizView = null;
        if(type.getCode() == Types.QuizType.EQT_OX.getCode())
            quizView = new TrueFalsePanel(activity);
        else if(type.getCode() == Types.QuizType.EQT_MULTIPLE.getCode())
            quizView = new MultipleChoicePanel(activity);
        else if(type.getCode() == Types.QuizType.EQT_SUBJECTIVE.getCode())
            quizView = new SubjectivePanel(activity);
        else if(type.getCode() == Types.QuizType.EQT_REMIND.getCode())
            quizView = new SubjectivePanel(activity);
        if(quizView != null)
        {
            quizView.buildLayout();
            quizView.setVisibleAnimated(false);
            quizViews.put(type.getCode(), quizView);
        }
    }


    /**
     * Lays out views relative to the screenSize offset. widthMargin is the screen width minus 100,
     * e.g. 1080 gives 980. The score bar is 60 high at offset y + 20, the combo sits at y + 60 and
     * the hint at x = screen width − 20, y + 70.
     */
    public void updateLayout()
    {
        float widthMargin = Engine.getScreen().getSize().width - 100f;
        if(scoreBoardView != null)
        {
            scoreBoardView.setRootBgSize(new Vector2(widthMargin, 60f));
            
            scoreBoardView.setRootPosition(new Vector2(screenSize.width, 20f +screenSize.height));
        }
        if(comboCounterView != null)
        {
            comboCounterView.setPosition(new Vector2(screenSize.width, 60f + screenSize.height));
        }
        if(hintView != null)
        {
            hintView.setPosition(new Vector2(Engine.getScreen().getSize().width - 20f, 70f + screenSize.height));
        }
        if(quizViews.size() > 0)
        {
            Set<Integer> keySet = quizViews.keySet();
            for(int key : keySet)
            {
                // Panels fill the height below the offset, e.g. a screen height of 1920 with an
                // offset height of 200 gives 1720.
                quizViews.get(key).setRootBgSize(new Vector2(widthMargin, Engine.getScreen().getSize().height - screenSize.height));
                quizViews.get(key).setPosition(new Vector2(screenSize.width, screenSize.height));
            }
        }
    }


    /**
     * With hints left, the button label is the Hint string followed by "x" and the count, e.g.
     * "…x3". With zero hints the button is queued to hide instead.
     */
    protected void updateHintText()
    {
        if(hintView != null)
        {
            if (AppContext.getPlay().getHintCount() > 0)
            {
                String text = activity.getResources().getString(R.string.Hint) + "x" + AppContext.getPlay().getHintCount();
                hintView.setHintText(text);
            }
            else
                showHintUi(false);
        }
    }


    /**
     * The hint dialog is the non-incorrect variant of the result dialog.
     */
    protected void showHintResult()
    {
        showResultDialog(false);
    }


    /**
     * Shows the answer dialog. Its OK result code tells update() whether it followed a bought or
     * watched hint or a wrong answer, and update() then resumes, resets the timer and, for wrong
     * answers in survival or chapter games, ends the quiz.
     */
    protected void showResultDialog(boolean incorrect)
    {
        Models.Quiz quiz = AppContext.getQuizManager().getQuiz(AppContext.getPlay().getGameType());
        DialogMessages mb = new DialogMessages();

        mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.ok);

        if(true == incorrect)
            mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_WRONG_HINT_DLG_END.getCode();
        else
            mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_HINT_DLG_END.getCode();

        // For a hint, the description is the title, falling back to the answer when empty. After a
        // wrong answer, the title shows the correct answer first and appends the description only
        // if it has one.
        mb.title = quiz.description;
        if(true == incorrect)
        {
            mb.title = activity.getString(R.string.correct) + ": " + quiz.answer;
            if(!quiz.description.isEmpty())
                mb.title += "\n\n" + quiz.description;
        }
        else if(true ==  mb.title.isEmpty())
            mb.title = quiz.answer;
        // The dialog is shown by whoever handles EAPP_UI_SHOW_MSGBOX on the UI channel, and its OK
        // result comes back through update().
        Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0 ,0 , mb);
    }


    /**
     * Queued so that pause counting happens in handleMessage.
     */
    protected void pauseQuiz()
    {
        Message msg = messageHandler.obtainMessage();
        msg.what = HandlerMessage.EHM_PAUSE.ordinal();
        messageHandler.sendMessage(msg);
    }


    /**
     * Queued. It lowers pauseDepth and resumes the timers when the depth reaches zero.
     */
    protected void resumeQuiz()
    {
        Message msg = messageHandler.obtainMessage();
        msg.what = HandlerMessage.EHM_RESUME.ordinal();
        messageHandler.sendMessage(msg);
    }



    /**
     * Beeps only below 5 whole seconds, i.e. at 4, 3, 2, 1 and 0, and only with sound enabled.
     */
    protected void playTickSound(int timeLeft)
    {
        // warning beep for the last seconds
        if(5 > timeLeft && true == AppContext.getOptions().isSound())
        {
            SoundSystem.getSoundManager().play("Sound/beep.wav", 1.0f, 0, 1.0f);
        }
    }


    /**
     * Offers a hint for the configured coin price. Only OK has a result code,
     * EAPP_QUIZ_REQUIRE_SHOW_HINT, which update() handles by charging coins. Close just dismisses
     * the dialog.
     */
    protected void showRequireHintDialog()
    {
        int price = GameConfig.getConfigInt(GameConfig.ConfigKey.price_hint);

        DialogMessages mb = new DialogMessages();
        mb.messages[UiConstants.DialogResult.EMT_CANCEL.getCode()] = activity.getString(R.string.Close);
        mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = String.format(activity.getString(R.string.num_coin), price);
        mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_REQUIRE_SHOW_HINT.getCode();
        mb.title = activity.getString(R.string.require_hint);
        Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0 ,0 , mb);
    }


    /**
     * Event hub for every subscribed channel. Codes from EventType, AppEvent, AdEvent and UiEvent
     * are compared as plain ints, and the first matching branch wins.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        // Every channel this class observes is expected to deliver BusMessage objects.
        final BusMessage msg = (BusMessage)data;
        if(msg.code == EventType.EEV_COUNTDOWN_TICK.getValue())
        {
            // find the countdown
            for(int i=0; i < countdowns.size(); ++i)
            {
                // Matches the event to a timer by tag hash. The timer's list index then selects
                // the branch.
                if (countdowns.get(i).getTag().hashCode() == msg.arg1)
                {
                    switch(i)
                    {
                        case 0:  // count down quiz : question time
                        {
                            // arg2 holds the remaining milliseconds, truncated to seconds, e.g.
                            // 29500 becomes 29.
                            int timeLeft = (int) (msg.arg2 / 1000.0f);
                            // Question-timer beeps play only in survival and chapter games. Rank
                            // games beep from the rank timer instead.
                            if (AppContext.getPlay().getGameType() == Types.GameType.EGT_SURVIVAL || AppContext.getPlay().getGameType() == Types.GameType.EGT_CHAPTER)
                            {
                                playTickSound(timeLeft);
                            }
                            scoreBoardView.setCounter(timeLeft);
                            break;
                        }

                        case 1:  // count down rank : rank time
                        {
                            int timeLeft = (int) (msg.arg2 / 1000.0f);
                            playTickSound(timeLeft);
                            scoreBoardView.setRankTimeLeft(timeLeft);
                            break;
                        }

                        default:
                            break;
                    }
                    break;
                }
            }
        }
        else if(msg.code == EventType.EEV_COUNTDOWN_FINISH.getValue())
        {
            // find the countdown
            for(int i=0; i < countdowns.size(); ++i)
            {
                // Same tag-hash match as the tick branch, used to find which timer ran out.
                if(countdowns.get(i).getTag().hashCode() == msg.arg1)
                {
                    switch(i)
                    {
                        case 0:  // count down quiz : question time
                            scoreBoardView.setCounter(0);
                            break;

                        case 1:  // count down rank : rank time
                        {
                            scoreBoardView.setRankTimeLeft(0);
                            break;
                        }

                        default:
                            break;
                    }
                    // Re-dispatches as EAPP_QUIZ_TIMEOUT with the timer index. The timeout branch
                    // below reads it from arg1 to tell the question timer (0) from the rank timer.
                    Engine.getUiChannel().dispatch(AppEvent.EAPP_QUIZ_TIMEOUT.getCode(), i);
                    break;
                }
            }
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_REQUIRE_SHOW_HINT.getCode())
        {
            // Balance after paying for the hint, e.g. 100 coins and a price of 30 leave 70. With
            // 20 coins the result is −10, and nothing is deducted.
            int coin = AppContext.getUserData().getCoin() - GameConfig.getConfigInt(GameConfig.ConfigKey.price_hint);
            if(coin >= 0)
            {
                AppContext.getUserData().setCoin(coin);
                // Deducts the coins, uses a hint, refreshes and saves the data, then shows the
                // answer dialog and updates the hint label.
                AppContext.getPlay().useHint();

                Engine.getUiChannel().send(AppEvent.EAPP_REFRESH_COIN.getCode());
                Engine.getUiChannel().send(AppEvent.EAPP_SAVE_DATA.getCode());
                showHintResult();

                updateHintText();
            }
            else
            {
                // When there are not enough coins, a plain OK dialog appears and neither coins nor
                // hints change.
                DialogMessages mb = new DialogMessages();
                mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.ok);
                mb.title = activity.getString(R.string.not_enough_coin);
                Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0 ,0 , mb);
            }
        }
        // show only coin
        else if(msg.code == AppEvent.EAPP_QUIZ_REQUIRE_SHOW_HINT_AD_TO_COIN.getCode())
        {
            // Reached when the ad offer dialog is closed, so the player is offered the coin
            // purchase instead.
            showRequireHintDialog();
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_REQUIRE_SHOW_HINT_AD.getCode())
        {
            // The wait UI, the pause and the video are raised only when a reward is ready; the reward
            // result handler closes the wait UI and sends the matching resume.
            if(true == AppContext.getAds().isRewardLoaded())
            {
                Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_WAIT.getCode());
                Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_PAUSE.getCode());
                // The pause sent just above is matched by the resume in the EAD_RECV_REWARD
                // branch.
                AppContext.getAds().showVideo();
            }
        }
        else if(msg.code == UiEvent.EUI_BTN_UP.getValue())
        {
            // A hint-button release is recognised by comparing arg1 with the hash of the hint
            // view's name.
            if(hintView != null && msg.arg1 == hintView.getHintName().hashCode())
            {
                // The ad offer needs an available ad hint and more than one hint left. With 2
                // hints the ad dialog opens, with 1 the coin dialog opens, and with 0 nothing
                // happens.
                if (true == AppContext.getAds().isAdHintAvailable() && 1 < AppContext.getPlay().getHintCount())
                {
                    DialogMessages mb = new DialogMessages();
                    mb.messages[UiConstants.DialogResult.EMT_CANCEL.getCode()] = activity.getString(R.string.Close);
                    mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.Ok);
                    mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_REQUIRE_SHOW_HINT_AD.getCode();
                    mb.results[UiConstants.DialogResult.EMT_CANCEL.getCode()] = AppEvent.EAPP_QUIZ_REQUIRE_SHOW_HINT_AD_TO_COIN.getCode();
                    mb.title = activity.getString(R.string.require_hint_ad);
                    Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, mb);
                }
                else if (AppContext.getPlay().getHintCount() > 0)
                {
                    showRequireHintDialog();
                }
            }
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_PAUSE.getCode() || msg.code == EventType.EVE_SYS_PAUSE.getValue())
        {
            // App-level and system pauses both go through the same counted pause.
            pauseQuiz();
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_RESUME.getCode() || msg.code == EventType.EVE_SYS_RESUME.getValue())
        {
            resumeQuiz();
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_TIMEOUT.getCode())
        {
            // arg1 0 means the question timer ran out. An answer event without an answer string is
            // sent, and the timer is restarted for the next question.
            if(msg.arg1 == 0)
            {
                Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_ANSWER.getCode());

                // rank
                if(AppContext.getPlay().getGameType() == Types.GameType.EGT_RANK)
                {
                    // getRankTimeLeft holds the remaining rank seconds here, written by the tick
                    // handler for timer 1.
                    if(scoreBoardView.getRankTimeLeft() > 0)
                        countdowns.get(msg.arg1).start();
                }
                else
                    countdowns.get(msg.arg1).start();
            }
            else
            {
                // Any other index is the rank game timer, whose expiry ends the quiz.
                Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_END.getCode());
            }
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_NEXT.getCode())
        {
            // Ignored unless playing. The current panel is hidden and the quiz advanced, then the
            // new quiz is shown and its timer reset.
            if(true == AppContext.getPlay().isPlaying())
            {
                skipQuiz();
                showQuiz();
                resetTime();
            }
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_TIME_RESET.getCode())
        {
            if(true == AppContext.getPlay().isPlaying())
            {
                resetTime();
            }
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_WRONG_SHOW_HINT.getCode())
        {
            // A wrong answer shows the correct answer, and its OK leads to
            // EAPP_QUIZ_WRONG_HINT_DLG_END.
            showResultDialog(true);
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_CHAPTER_QUIZ_END.getCode())
        {
            // End-of-chapter dialog: "challenge" leads to EAPP_QUIZ_CHAPTER_REINIT and Close leads
            // to EAPP_QUIZ_END. The title includes the configured reinit coin reward.
            DialogMessages mb = new DialogMessages();
            mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.challenge);
            mb.messages[UiConstants.DialogResult.EMT_CANCEL.getCode()] = activity.getString(R.string.Close);

            mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_CHAPTER_REINIT.getCode();
            mb.results[UiConstants.DialogResult.EMT_CANCEL.getCode()] = AppEvent.EAPP_QUIZ_END.getCode();
            mb.title = String.format(activity.getString(R.string.ReInitGame), GameConfig.getConfigInt(GameConfig.ConfigKey.reward_reinit_coin));
            Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0 ,0 , mb);

            // Logs that the re-init offer was shown. The reinit branch logs the matching response.
            AppContext.getLogger().logTag(LogTags.reInitTag, LogTags.requestTag);
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_CHAPTER_REINIT.getCode())
        {
            // update max star
            int star = GameConfig.getConfigInt(GameConfig.ConfigKey.star_max);
            // Raises the stored max star to the configured star_max, but never lowers it.
            if(star > AppContext.getUserData().getMaxStar())
            {
                AppContext.getUserData().setMaxStar(star);
            }
            // reset chapter
            AppContext.getUserData().resetChapter();
            // Resets chapter progress, pays the reinit reward and clears stage flag 0 before the
            // reinit count is logged and submitted.
            AppContext.getUserData().addCoin(GameConfig.getConfigInt(GameConfig.ConfigKey.reward_reinit_coin));
            AppContext.getUserData().setStageFlag(0, false);

            AppContext.getLogger().log(LogTags.reInitTag, LogTags.responseTag, String.valueOf(AppContext.getUserData().getReinitCount()));

            // Submits the reinit count to the honor leaderboard.
            GpgsManager.getInstance().submitScore(activity.getString(R.string.gpa_leaderboard_id_honor), AppContext.getUserData().getReinitCount());

            // update ui
            Engine.getUiChannel().send(AppEvent.EAPP_REFRESH_COIN.getCode());
            Engine.getUiChannel().send(AppEvent.EAPP_REFRESH_STAR.getCode());

            // Saves after the coin and star refreshes, then leaves the quiz.
            Engine.getUiChannel().send(AppEvent.EAPP_SAVE_DATA.getCode());
            Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_EXIT.getCode());
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_PREPARED_QUIZ_END.getCode())
        {
            // Timers are cancelled before the dialog so no timeout fires while it is open.
            pauseCountdowns();

            DialogMessages mb = new DialogMessages();
            mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.ok);
            // In chapter games OK leads on to the chapter-end dialog, and in other games it ends
            // the quiz directly.
            if(Types.GameType.EGT_CHAPTER == AppContext.getPlay().getGameType())
            {
                mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_CHAPTER_QUIZ_END.getCode();
            }
            else
                mb.results[UiConstants.DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_QUIZ_END.getCode();
            mb.title = activity.getString(R.string.EndPreparedQuiz);

            Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0 ,0 , mb);
        }
        else if(msg.code == AppEvent.EAPP_QUIZ_HINT_DLG_END.getCode() || msg.code == AppEvent.EAPP_QUIZ_WRONG_HINT_DLG_END.getCode())
        {
            // Sends the resume that balances the pause taken when the dialog opened, then resets
            // the question timer.
            Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_RESUME.getCode());

            // After a wrong answer, survival and chapter games end the quiz once the dialog
            // closes.
            if(msg.code == AppEvent.EAPP_QUIZ_WRONG_HINT_DLG_END.getCode() &&
                    (AppContext.getPlay().getGameType() == Types.GameType.EGT_SURVIVAL || AppContext.getPlay().getGameType() == Types.GameType.EGT_CHAPTER))
            {
                Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_END.getCode());
            }
            resetTime();
        }
        // reward video finished
        else if(msg.code ==  AdEvent.EAD_RECV_REWARD.getCode())
        {
            // if video hint is watched
            if(1 == msg.arg1)
            {
                showResultDialog(false);
                AppContext.getPlay().useHint();

                AppContext.getLogger().log(LogTags.videoAdTag, LogTags.requestTag, "Hint");
            }
            else
            {
                DialogMessages mb = new DialogMessages();
                mb.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.ok);
                mb.title = activity.getString(R.string.reward_video_skipped);
                Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0 ,0 , mb);
            }
            // Both outcomes refresh the hint label, close the wait UI and send the resume that
            // pairs with the pause sent before the video.
            updateHintText();
            Engine.getUiChannel().send(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0 ,0, UiNames.waitUi);
            Engine.getUiChannel().send(AppEvent.EAPP_QUIZ_RESUME.getCode());
        }
        else if(msg.code == AdEvent.EAD_LOADED.getCode())
        {
            // The payload names what finished loading. Only "Video", compared ignoring case,
            // refreshes the hint label.
            String act = ((String) msg.payload);
            if(0 == act.compareToIgnoreCase("Video"))
            {
                updateHintText();
            }
        }

        else if(msg.code == AppEvent.EAPP_QUIZ_ANSWER.getCode())
        {
            // Scores the submitted answer against the current quiz, then updates counters, sound,
            // vibration and per-mode progress, and finally queues the correct/combo display.
            Models.Quiz quiz = AppContext.getQuizManager().getQuiz(AppContext.getPlay().getGameType());
            // A null payload counts as wrong.
            String answer = (String)msg.payload;
            // An answer counts only if it is non-null and matches the quiz's answer ignoring case.
            int correct = (null != answer && 0 == quiz.answer.compareToIgnoreCase(answer))? 1 : 0;

            // rank
            if(Types.GameType.EGT_RANK == AppContext.getPlay().getGameType())
            {
                // Right answers add the quiz point plus the multiplier and wrong ones subtract the
                // point, e.g. point 10 and multiplier 2 give +12 or -10.
                AppContext.getPlay().addScore( 1 == correct ? quiz.point + AppContext.getPlay().getMultiplier() : -quiz.point );
            }

            // sound effect
            if(true == AppContext.getOptions().isSound())
            {
                // A right answer plays correct.wav at rate 1.5, a wrong one plays wrong.wav at
                // 1.0, both at volume 0.8.
                if(1 == correct)
                    SoundSystem.getSoundManager().play("Sound/correct.wav", 0.8f, 0, 1.5f);
                else
                    SoundSystem.getSoundManager().play("Sound/wrong.wav", 0.8f, 0, 1.0f);
            }

            // vibration
            if(true == AppContext.getOptions().isVibrator() && 0 == correct)
            {
                // Vibrates only on wrong answers, and only when the vibrator option is on.
                VibratorUtil.vibrate(activity,40);
            }
            // combo count
            if(1 == correct)
            {
                // Records the correct answer and updates the score board's correct count before
                // the per-mode updates.
                AppContext.getPlay().onCorrect();
                scoreBoardView.setCorrectCount(AppContext.getPlay().getCorrectCount());

                // rank
                if(Types.GameType.EGT_RANK == AppContext.getPlay().getGameType())
                    AppContext.getPlay().incrementStreak();
                else if(Types.GameType.EGT_SURVIVAL == AppContext.getPlay().getGameType())
                {
                    // Survival stores the current progress as a possible new record.
                    AppContext.getUserData().updateSurvivalRecord(AppContext.getPlay().getProgress());
                }
                else if(Types.GameType.EGT_CHAPTER == AppContext.getPlay().getGameType())
                {
                    // The chapter reached is progress + 1, e.g. progress 4 gives 5. It goes to the
                    // leaderboard only when it beats the best chapter and the player is signed in,
                    // but it is stored either way.
                    int chapter = AppContext.getPlay().getProgress() + 1;
                    if(chapter > AppContext.getUserData().getBestChapter() && true == GpgsManager.getInstance().isSignedIn())
                    {
                        GpgsManager.getInstance().submitScore(activity.getString(R.string.gpa_leaderboard_id_chapter), chapter);
                    }
                    AppContext.getUserData().setChapter(chapter);
                }
            }
            else
            {
                // Records the wrong answer and updates the score board's wrong count.
                AppContext.getPlay().onWrong();
                scoreBoardView.setWrongCount(AppContext.getPlay().getWrongCount());
                // rank
                if(Types.GameType.EGT_RANK == AppContext.getPlay().getGameType())
                    AppContext.getPlay().resetStreak();
                else if(Types.GameType.EGT_SURVIVAL == AppContext.getPlay().getGameType())
                {
                    // Survival costs one life per wrong answer, refreshes the hearts and queues a
                    // question-timer reset.
                    AppContext.getPlay().addLife(-1);
                    scoreBoardView.setHearts(AppContext.getPlay().getLife());
                    resetTime();
                }
            }

            // Queued so the correct mark and combo animate after the state above has been updated.
            Message msg2 = messageHandler.obtainMessage();
            msg2.what = HandlerMessage.EHM_SHOW_COMBO.ordinal();
            msg2.arg1 = 1==correct? 1 : 0;
            messageHandler.sendMessage(msg2);
        }
    }

    /**
     * Runs the view work queued by the methods above. Each HandlerMessage ordinal maps to exactly
     * one branch.
     */
    @Override
    public void handleMessage(Message msg)
    {
        if(HandlerMessage.EHM_HIDE_CUR_QUIZ.ordinal() == msg.what)
        {
            int quizType = msg.arg1;
            // −1 means there is no current quiz type, so nothing is hidden.
            if(-1 != quizType)
            {
                quizViews.get(quizType).setVisibleAnimated(false);
                if(Types.QuizType.EQT_REMIND.getCode() == quizType || Types.QuizType.EQT_SUBJECTIVE.getCode() == quizType)
                {
                    // Subjective and remind panels use the on-screen keyboard, so it is closed
                    // together with the panel.
                    Engine.getUiChannel().send(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0 ,0 , UiNames.keyboardUi);
                }
            }
        }
        else if(HandlerMessage.EHM_SHOW_UI_HINT.ordinal() == msg.what)
        {
            hintView.setVisibleAnimated(1==msg.arg1);
        }
        else if(HandlerMessage.EHM_SHOW_CUR_QUIZ.ordinal() == msg.what)
        {
            int quizType = msg.arg1;
            QuestionPanel view = quizViews.get(quizType);
            // Keyboard parameters start with the answer length followed by each letter, e.g. a
            // 3-letter answer with letters "ABCDE" gives 3, "A", "B", "C", "D", "E".
            if(Types.QuizType.EQT_REMIND.getCode() == quizType || Types.QuizType.EQT_SUBJECTIVE.getCode() == quizType)
            {
                Models.Quiz quiz = (Models.Quiz)msg.obj;
                ParamList text = new ParamList("");
                text.append(quiz.answer.length());

                // append letters
                for(int i=0; i < quiz.letters.length(); ++i)
                {
                    String l = Character.toString(quiz.letters.charAt(i));
                    text.append(l);
                }

                Engine.getUiChannel().send(AppEvent.EAPP_UI_SHOW_KEYBOARD.getCode(), 0 ,0 , text);
            }
            view.setVisibleAnimated(true);
        }
        else if(HandlerMessage.EHM_RESET_TIME.ordinal() == msg.what)
        {
            // Only the question timer is reset. The rank timer is never touched here.
            if(countdowns.size() > 0 && countdowns.get(0) != null)
                countdowns.get(0).reset();
        }
        else if(HandlerMessage.EHM_PAUSE.ordinal() == msg.what)
        {
            // Only the first pause stops the timers, so two pauses need two resumes, e.g. depth 2
            // drops to 1 and the timers stay paused.
            if(0 == pauseDepth)
            {
                if(countdowns != null)
                {
                    for (int i = 0; i < countdowns.size(); ++i)
                    {
                        countdowns.get(i).pause();
                    }
                }
            }

            ++pauseDepth;
        }
        else if(HandlerMessage.EHM_RESUME.ordinal() == msg.what)
        {
            // Clamped at zero so an unmatched resume cannot push the depth negative and break
            // later pause counting.
            pauseDepth = Math.max(0, pauseDepth-1);
            if(0 == pauseDepth)
            {
                if(countdowns != null)
                {
                    for (int i = 0; i < countdowns.size(); ++i)
                    {
                        countdowns.get(i).resume();
                    }
                }
            }
        }
        else if(HandlerMessage.EHM_SHOW_COMBO.ordinal() == msg.what)
        {
            // Shows the right or wrong mark for 0.7 s, with arg1 non-zero meaning correct.
            if(correctView != null)
            {
                correctView.setVisibleAnimated(true);
                correctView.showResult(0 != msg.arg1, 0.7f);

                // combo
                int combo = AppContext.getPlay().getComboCount();
                // Combo counts of 0 or 1 show nothing. Higher counts animate count − 1, e.g. 3
                // shows 2.
                if(1 < combo)
                {
                    comboCounterView.animateCombo(0.7f, combo - 1);
                }
            }
        }
    }
}
