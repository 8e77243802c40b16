/*
 * Runs the quiz play screen as an engine state: onEnter registers it on the event bus, builds the
 * background, board, score bar and quiz controller, then starts a round, and onExit unregisters
 * and frees them. While active it acts only through update, which dispatches bus codes for the
 * back key, quit, retry, continue and round end. Round progress lives in the shared AppContext
 * play and user objects. The scene reads them to fill the top bar and result dialog, and writes
 * them when coins are spent or a high score is beaten. The game type (rank, survival, chapter)
 * selects which counters are shown, logged and submitted to leaderboards.
 */
package kr.lorriren.quizwannaone;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

import com.lorriren.gpgs.GpgsManager;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.LogTags;
import kr.lorriren.common.Types;
import kr.lorriren.common.UiNames;
import kr.lorriren.screen.BasePanel;
import kr.lorriren.screen.MessageBoxDialog;
import kr.lorriren.screen.GameResultDialog;
import kr.lorriren.screen.ScorePanel;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.state.State;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.UiConstants;

public class GameScene extends State
{
    /**
     * The hosting screen's context; buildScene casts it to Activity for the quiz controller, so it
     * has to be one.
     */
    protected Context context = null;
    protected GroupView   rootLayer      = null;
    protected ScorePanel    topBar         = null;
    protected QuizController quizBoard = null;
    protected MessageBoxDialog popup = null;
    protected final String rootName = "GameRoot";

    /**
     * Registers under the state name "Game"; the quit path leaves it with change("Lobby").
     */
    public GameScene( Context context )
    {
        super( "Game" );
        this.context = context;
    }

    @Override
    public void onEnter( )
    {
        // Subscribes before the round starts so messages posted during setup and play reach
        // update; onExit removes the subscription.
        Engine.getEvents( ).addObserver( this );

        // Only rank mode walks the shuffled per-type orders, so only it reshuffles, and it does so
        // before startRound resets the quiz cursor.
        if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_RANK )
        {
            AppContext.getQuizManager( ).shuffleQuizzes( );
        }

        buildScene( );

        startRound( );

        // Announced last, once the board and counters are in place.
        Engine.getEvents( ).post( AppEvent.EAPP_QUIZ_BEGIN.getCode( ) );
    }

    @Override
    public void onExit( )
    {
        // Unsubscribed first so no message arrives while the scene is being torn down.
        Engine.getEvents( ).deleteObserver( this );

        if ( null != popup )
        {
            popup.release( );
            popup = null;
        }

        if ( null != rootLayer )
        {
            // The top bar's view is detached from the root before the root is destroyed; the bar
            // itself is released separately below.
            if (null != topBar)
            {
                rootLayer.removeChild( topBar.getView() );
            }
            rootLayer.destroy( );
            rootLayer = null;
        }

        if (null != topBar)
        {
            topBar.release();
            topBar = null;
        }

        if ( null != quizBoard )
        {
            quizBoard.release( );
            quizBoard = null;
        }
    }

    protected void buildScene( )
    {
        //배경 생성
        rootLayer = new GroupView( context, rootName );
        // Built before any other layer because each of them is added to this group.
        rootLayer.init( );

        // 그라데이션 배경
        {
            TextElement pub = new TextElement( context, "EmptyBg" );
            // A plain screen-sized element used only to carry the gradient backdrop, added before
            // the board.
            pub.setSize( new Vector2(Engine.getScreen().getSize()) );
            pub.setBackground(DrawableUtil.createGradientDrawable(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, new int[]{0xfff7cac9, 0xff92a8d1}, 0, 0));

            rootLayer.addChild( pub );
        }

        int topBarHeight = UiNames.topBarHeight;

        ImageWidget board = new ImageWidget( context, "Board" );
        board.init( );
        board.setClickable( false );
        board.setImage( "board.png" );
        board.setPosition( new Vector2( 0, topBarHeight ) );
        // The board sits right under the top bar and takes half of the remaining height: with a
        // 1920 high screen and a 160 high bar it starts at y 160 and is (1920 - 160) * 0.5 = 880
        // high.
        board.setSize(new Vector2(Engine.getScreen().getSize().width, (Engine.getScreen().getSize().height - topBarHeight) * 0.5f));
        board.setStretch( true );

        rootLayer.addChild( board );

        rootLayer.doLayout( );
        rootLayer.setShown( true );

        topBar = new ScorePanel( context );
        topBar.buildLayout( );
        topBar.setSize( new Vector2(Engine.getScreen().getSize().width, topBarHeight) );
        topBar.setVisible( true );

        quizBoard = new QuizController( );
        // The cast requires the scene's context to be an Activity; any other Context throws
        // ClassCastException here.
        quizBoard.init( (Activity)context );

        // One view is registered for each of the four quiz types QuizManager can serve.
        quizBoard.addQuizView( Types.QuizType.EQT_OX );
        quizBoard.addQuizView( Types.QuizType.EQT_MULTIPLE );
        quizBoard.addQuizView( Types.QuizType.EQT_SUBJECTIVE );
        quizBoard.addQuizView( Types.QuizType.EQT_REMIND );

        quizBoard.setScreenSize( new Vector2( 50, topBarHeight ) );
        quizBoard.updateLayout( );
    }

    protected void startRound( )
    {
        // Clears the play counters and sets the quiz cursor to -1, so the next getQuiz call
        // chooses a fresh quiz instead of returning the cached one.
        AppContext.getPlay( ).reset( );
        AppContext.getQuizManager( ).resetIndex( );

        // The page code defaults to the ranking page and is replaced for chapter and survival;
        // below it is added to the user's stored ad point, so a stored p and a code c save p + c.
        int adFac = Types.PageType.EPT_QUIZ_RANKING.getCode();

        if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_CHAPTER )
        {
            adFac = Types.PageType.EPT_QUIZ_CHAPTER.getCode();
        }
        else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_SURVIVAL )
        {
            // Survival always restarts at stage 0, while chapter keeps the stage already set on
            // the play state.
            AppContext.getPlay( ).setStage( 0 );

            adFac = Types.PageType.EPT_QUIZ_SUVIVAL.getCode();
        }

        AppContext.getUser( ).saveAdPoint(adFac + AppContext.getUser( ).getAdPoint() );

        if ( null != topBar )
        {
            if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_RANK )
            {
                // Rank mode initialises the play state with 200, then shows the stored high score
                // and the current score.
                AppContext.getPlay( ).initRank( 200 );
                topBar.setBest( AppContext.getUser( ).getHighScore( ) );
                topBar.setCurrent( AppContext.getPlay( ).getScore( ) );
            }
            else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_SURVIVAL )
            {
                // Stages are zero-based, so one is added for display: a survival best of 0 shows
                // as 1.
                topBar.setBest( AppContext.getUser( ).getSurvivalBest( ) + 1 );
                topBar.setCurrent( AppContext.getPlay( ).getStage( ) + 1 );
            }
            else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_CHAPTER )
            {
                // The chapter best is shown without adding one but never below 1, so a stored 0
                // displays 1.
                int highScore = Math.max( AppContext.getUser( ).getChapterBest( ), 1 );
                topBar.setBest( highScore );
                topBar.setCurrent( AppContext.getPlay( ).getStage( ) + 1 );
            }
        }

        // Restarts the quiz views only after the counters and cursor are reset, so the first quiz
        // comes from the fresh state.
        quizBoard.restartQuiz( );
    }

    protected void showQuitDialog( )
    {
        // Each button's label and the bus code it posts share an index, given by its DialogResult
        // code.
        DialogMessages messages = new DialogMessages( );

        messages.messages[UiConstants.DialogResult.EMT_CANCEL.getCode( )] = context.getString( R.string.cancel );
        messages.messages[UiConstants.DialogResult.EMT_OK.getCode( )] = context.getString( R.string.ok );
        // OK leaves through QUIZ_EXIT, handled in update; Cancel posts QUIZ_RESUME, which this
        // update does not handle.
        messages.results[UiConstants.DialogResult.EMT_OK.getCode( )] = AppEvent.EAPP_QUIZ_EXIT.getCode( );
        messages.results[UiConstants.DialogResult.EMT_CANCEL.getCode( )] = AppEvent.EAPP_QUIZ_RESUME.getCode( );
        messages.title = context.getString( R.string.QuitGame );

        // The dialog is shown by whichever observer handles UI_SHOW_MSGBOX, with the messages
        // object as payload.
        Engine.getEvents( ).post( AppEvent.EAPP_UI_SHOW_MSGBOX.getCode( ), 0, 0, messages );
    }

    @Override
    public void update( Observable observable, Object o )
    {
        // Every bus message comes through here; the cast expects a BusMessage, and a null payload
        // is ignored.
        final BusMessage message = (BusMessage) o;

        if(null != message)
        {
            // Back key: if the keyboard panel is on top it stays open and the quit dialog appears;
            // otherwise the top UI is closed, and the quit dialog appears only when closeCurrent
            // reports nothing was closed.
            if ( EventType.EVE_SYS_BACK.getValue( ) == message.code )
            {
				BasePanel top = AppContext.getUiManager( ).top( );
					
                if ( null != top && UiNames.keyboardUi == top.getView( ).getName() )
                {
                    showQuitDialog( );
                }
				else if ( false == AppContext.getUiManager( ).closeCurrent( ) )
                {
                    showQuitDialog( );
                } 
            }
            else if ( AppEvent.EAPP_QUIZ_EXIT.getCode( ) == message.code )
            {
                // On quit the keyboard panel is closed and a save is requested before the state
                // switches to the lobby.
                Engine.getEvents( ).post( AppEvent.EAPP_CLOSE_CURRENT_UI.getCode( ),0,0,UiNames.keyboardUi );
                Engine.getEvents( ).post( AppEvent.EAPP_SAVE_DATA.getCode( ) );
                Engine.getStates( ).change( "Lobby" );
            }
            else if ( AppEvent.EAPP_REFRESH_TOPBAR.getCode( ) == message.code )
            {
                if ( null != topBar )
                {
                    // Rank shows the score; chapter and survival show the zero-based stage plus
                    // one.
                    if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_RANK )
                    {
                        topBar.setCurrent( AppContext.getPlay( ).getScore( ) );
                    }
                    else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_CHAPTER ||
                              AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_SURVIVAL )
                    {
                        topBar.setCurrent( AppContext.getPlay( ).getStage( ) + 1 );
                    }

                }
            }
            else if ( AppEvent.EAPP_QUIZ_RETRY.getCode( ) == message.code )
            {
                // The restart is queued on the main thread's looper, so it runs on the UI thread
                // after the current message handling returns.
                Handler mHandler = new Handler( Looper.getMainLooper( ) );
                mHandler.post( new Runnable( )
                {
                    @Override
                    public void run( )
                    {
                        startRound( );
                    }
                } );
            }
            else if ( AppEvent.EAPP_QUIZ_PREPARED_QUIZ_END.getCode( ) == message.code )
            {
                // arg1 carries the game type code that QuizManager.advance dispatches when no
                // further stage exists; for survival the last stage, plus one, goes to the stage
                // leaderboard.
                if (message.arg1 == Types.GameType.EGT_SURVIVAL.getCode( ) )
                {
                    GpgsManager.getInstance().submitScore(context.getString(R.string.gpa_leaderboard_id_stage), AppContext.getPlay().getStage() + 1);
                }
            }
            else if ( AppEvent.EAPP_QUIZ_CONTINUE_INSTANTLY.getCode( ) == message.code )
            {
                // The continue price comes from the game config: with a price of 100 and 250 coins
                // the remainder 150 is saved, with 80 coins it is -20 and the not-enough dialog
                // appears instead.
                int needCoin = GameConfig.getConfigInt( GameConfig.ConfigKey.price_continue_game );
                int haveCoin = AppContext.getUser( ).getCoin( );
                int remainCoin = haveCoin - needCoin;


                if ( remainCoin >= 0 )
                {
                    AppContext.getUser( ).saveCoin( remainCoin );
                    // A continue revives the play, grants one extra life and restarts the quiz on
                    // the UI thread; marking it continued makes the next survival QUIZ_END skip
                    // the offer and go straight to the result.
                    AppContext.getPlay( ).revive( );

                    Engine.getEvents( ).post( AppEvent.EAPP_REFRESH_COIN.getCode( ) );
                    Engine.getEvents( ).post( AppEvent.EAPP_SAVE_DATA.getCode( ) );

                    AppContext.getPlay( ).addLife( 1 );

                    Handler mHandler = new Handler( Looper.getMainLooper( ) );
                    mHandler.post( new Runnable( )
                    {
                        @Override
                        public void run( )
                        {
                            quizBoard.restartQuiz( );
                        }
                    } );

                    AppContext.getPlay( ).setContinued( true );
                }
                else
                {
                    DialogMessages messages = new DialogMessages( );
                    messages.messages[UiConstants.DialogResult.EMT_OK.getCode( )] = context.getString( R.string.ok );
                    messages.title = context.getString( R.string.not_enough_coin );
                    // The only button leads to the result, so a continue that can't be paid ends
                    // the round.
                    messages.results[UiConstants.DialogResult.EMT_OK.getCode( )] = AppEvent.EAPP_QUIZ_END_RESULT.getCode( );
                    Engine.getEvents( ).post( AppEvent.EAPP_UI_SHOW_MSGBOX.getCode( ), 0, 0, messages );
                }
            }
            else if ( AppEvent.EAPP_QUIZ_END_RESULT.getCode( ) == message.code )
            {
                // The playing flag is cleared first, so a repeated END_RESULT for the same round
                // shows and saves nothing a second time.
                if (  true == AppContext.getPlay( ).isPlaying( ) )
                {
                    AppContext.getPlay( ).setPlaying( false );

                    // Countdowns are paused so no timer fires while the result dialog is up.
                    quizBoard.pauseCountdowns( );

                    // Correct answers over all answers, in percent, with Math.max keeping the
                    // divisor at least 1: 7 correct and 3 wrong give 7 / 10 * 100 = 70, shown as
                    // "70%"; no answers give 0 / 1, shown as "0%".
                    float correctRate = (float)AppContext.getPlay( ).getCorrectCount( ) / Math.max( 1, AppContext.getPlay( ).getCorrectCount( ) + AppContext.getPlay( ).getWrongCount( ) ) * 100;

                    GameResultDialog resultDialog = new GameResultDialog( context );
                    resultDialog.show( );

                    if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_RANK )
                    {
                        resultDialog.showResult( context.getString(R.string.GetScore), String.valueOf( AppContext.getPlay( ).getScore( ) ) );
                        // This row reads the stored best before this round's score is compared and
                        // written further down.
                        resultDialog.showResult( context.getString(R.string.HighScore), String.valueOf(AppContext.getUser( ).getHighScore( ) ) );
                    }
                    else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_SURVIVAL )
                    {
                        resultDialog.showResult( context.getString(R.string.Stage), String.valueOf(AppContext.getPlay( ).getStage( ) + 1 ) );
                        resultDialog.showResult( context.getString(R.string.HighStage), String.valueOf(AppContext.getUser( ).getSurvivalBest( ) + 1 ) );
                    }
                    else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_CHAPTER )
                    {
                        resultDialog.showResult( context.getString(R.string.Stage), String.valueOf(AppContext.getPlay( ).getStage( ) + 1 ) );
                        resultDialog.showResult( context.getString(R.string.HighStage), String.valueOf(AppContext.getUser( ).getChapterBest( ) + 1 ) );
                    }

                    resultDialog.showResult(context.getString(R.string.Combo), String.valueOf(AppContext.getPlay( ).getMaxCombo( ) ) );
                    resultDialog.showResult(context.getString(R.string.num_correct), String.valueOf(AppContext.getPlay( ).getCorrectCount( ) ) );
                    resultDialog.showResult(context.getString(R.string.num_wrong), String.valueOf(AppContext.getPlay( ).getWrongCount( ) ) );
                    resultDialog.showResult(context.getString(R.string.correnct_rate), String.valueOf((int) correctRate) + "%" );

                    AppContext.getUiManager( ).show( resultDialog );

                    // Rank logs and submits only a score above zero, and leaderboard submits are
                    // skipped unless the player is signed in.
                    if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_RANK )
                    {
                        if ( AppContext.getPlay( ).getScore( ) > 0 )
                        {
                            AppContext.getAnalytics( ).log( LogTags.rankingTag, String.valueOf(AppContext.getPlay( ).getScore( ) ) );

                            if(true == GpgsManager.getInstance().isSignedIn())
                            {
                                GpgsManager.getInstance().submitScore(context.getString(R.string.gpa_leaderboard_id_rank), AppContext.getPlay().getScore());
                            }
                        }
                    }
                    else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_SURVIVAL )
                    {
                        // Survival always logs the zero-based stage the round reached.
                        AppContext.getAnalytics( ).log( LogTags.survivalTag, String.valueOf(AppContext.getPlay( ).getStage( ) ) );

                        if(true == GpgsManager.getInstance().isSignedIn())
                        {
                            GpgsManager.getInstance().submitScore(context.getString(R.string.gpa_leaderboard_id_stage), AppContext.getPlay().getStage());
                        }
                    }
                    else if ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_CHAPTER )
                    {

                    }

                    // Runs for every game type and raises the high score only on a strictly
                    // greater score; an equal score leaves it unchanged.
                    if ( AppContext.getPlay( ).getScore( ) > AppContext.getUser( ).getHighScore( ) )
                    {
                        AppContext.getUser( ).setHighScore( AppContext.getPlay( ).getScore( ) );
                    }

                    AppContext.getAdController( ).checkFullAd( );

                    // One main-looper turn later the dialog is looked up by its registered name
                    // and revealed with animation; if the lookup finds nothing, nothing happens.
                    Handler mHandler = new Handler( Looper.getMainLooper( ) );
                    mHandler.post( new Runnable( )
                    {
                        @Override
                        public void run( )
                        {
							GameResultDialog dialog = (GameResultDialog)AppContext.getUiManager( ).findByName( "UIDlgReuslt" );
							if ( null != dialog )
							{
								dialog.setVisibleAnimated( true );
							}
                        }
                    } );

                    // Statistics and the save request come last, after the high score is written,
                    // so the posted save follows every change made above.
                    AppContext.getStatistics( ).update( );

                    Engine.getEvents( ).post( AppEvent.EAPP_SAVE_DATA.getCode( ) );
                }
            }
            else if ( AppEvent.EAPP_QUIZ_END.getCode( ) == message.code )
            {
                // Ignored once the round has already ended. A survival round that hasn't used its
                // continue offers one, where OK posts CONTINUE_INSTANTLY and shows the configured
                // price and Close posts END_RESULT. Every other case goes straight to END_RESULT.
                if ( true == AppContext.getPlay( ).isPlaying( ) )
                {
                    if ( ( AppContext.getPlay( ).getGameType( ) == Types.GameType.EGT_SURVIVAL ) && ( AppContext.getPlay( ).hasContinued( ) == false ) )
                    {
                        int needCoin = GameConfig.getConfigInt( GameConfig.ConfigKey.price_continue_game );

                        DialogMessages messages = new DialogMessages( );
                        messages.messages[UiConstants.DialogResult.EMT_CANCEL.getCode( )] = context.getString( R.string.Close );
                        messages.messages[UiConstants.DialogResult.EMT_OK.getCode( )] = String.format( context.getString( R.string.num_coin ), needCoin );
                        messages.results[UiConstants.DialogResult.EMT_OK.getCode( )] = AppEvent.EAPP_QUIZ_CONTINUE_INSTANTLY.getCode( );
                        messages.results[UiConstants.DialogResult.EMT_CANCEL.getCode( )] = AppEvent.EAPP_QUIZ_END_RESULT.getCode( );
                        messages.title = context.getString( R.string.continue_retry );
                        Engine.getEvents( ).post( AppEvent.EAPP_UI_SHOW_MSGBOX.getCode( ), 0, 0, messages );
                    }
                    else
                    {
                        Engine.getEvents( ).post( AppEvent.EAPP_QUIZ_END_RESULT.getCode( ) );
                    }
                }
            }
        }
    }
}
