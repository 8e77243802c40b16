/*
 * Shows a full-screen right-or-wrong overlay during a quiz and decides what comes after it.
 * showResult pauses the quiz, shows the O or X image and fades the overlay out over the given
 * duration. When the GUI bus reports that fade end for this root, update resumes the quiz and
 * posts the next step, chosen by the stored result and the play's game type. A correct answer
 * moves to the next quiz and saves. A wrong one continues in rank mode, resets in survival mode
 * while lives remain, and otherwise goes to checkAnswer, which either shows a hint or ends the
 * quiz. createView must run first.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Models.Quiz;
import kr.lorriren.common.Types.GameType;
import kr.lorriren.quizwannaone.AppContext;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.FadeOutAnimator;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.LayoutAnchors;

public class CorrectView extends BasePanel
{
    protected final String rootName = "RootCorrect";
    protected final String bgName  = "RootBgCorrect";
    protected final String correctImgName  = "CorrectImg";
    protected final String wrongImgName  = "WrongImg";
    
    protected GroupView root = null;
    protected FadeOutAnimator fadeAnim = null;
    
    /**
     * Result of the last showResult, read later by update when the fade ends.
     */
    protected boolean correct = false;
    
    public CorrectView(Context context)
    {
        super(context);
    }

    public void createView()
    {
        root = new GroupView(context, rootName);
        root.onInit();
        
        TextButton bg = new TextButton(context, bgName);
        bg.onInit();
        // Color value 0 is fully transparent, so this full-screen button adds no visible layer.
        bg.setBackgroundColor(0);

        bg.setContentSize(new Vector2(Engine.getDisplay().getScreenSize()));
        root.addChild(bg);
        
        // Hidden at start, and update hides it again after each fade.
        root.setVisible(false);
       
        buildImages();
        fadeAnim = new FadeOutAnimator(root);
        fadeAnim.start();
        
        refreshLayout();
        Engine.getGuiObservable().addObserver(this);
    }
    
    @Override
    public void release()
    {
        Engine.getGuiObservable().deleteObserver(this);
        
        if(fadeAnim != null)
        {
            fadeAnim.stop();
            fadeAnim = null;
        }
        
        if(root != null)
        {
            root.destroy();
            root = null;
        }
    }
    
    @Override
    public void onBack()
    {
 
    }

    @Override
    public void onClose()
    {
  
    }   
    
    protected void buildImages()
    {
        // names and images are parallel arrays: index 0 is the correct image and index 1 the wrong
        // one, and showResult relies on this order.
        String names[] = {correctImgName, wrongImgName};
        String images[] = {"ImgO.png", "ImgX.png"};

        for(int index = 0; index < names.length; ++index)
        {
            ImageWidget img = new ImageWidget(context, names[index]);
            img.setImage(images[index]);
            img.setUseImageSize(true);
            // Each image is drawn at three times its size, centered on the middle of the screen.
            img.setScale(3.0f);
            img.setAnchor(LayoutAnchors.Anchor.EA_CC);

            img.setOffset(new Vector2(Engine.getDisplay().getScreenSize().half()));
            img.setVisible(false);
            root.addChild(img);  
        }  
    }
    
    public void showResult(boolean isCorrect, float duration)
    {
        // The quiz is paused here and resumed in update when this root's alpha-down end arrives.
        Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_PAUSE.getCode());
        
        String names[] = {correctImgName, wrongImgName};
        correct = isCorrect;
        
        // 0 selects the correct image and 1 the wrong one, so only one of the two is visible.
        int showIndex = true == isCorrect ? 0 : 1;                
        
        for(int index = 0; index < names.length; ++index)
        {
            ComponentBase item = root.findChild(names[index], false);
            if(item != null)
            {
                item.setVisible(showIndex == index);
            } 
        }
     
        refreshLayout();        
        // Fades from alpha 1 to 0 over duration, and the end of this fade drives update.
        fadeAnim.animate(1.0f, 0.0f, duration);
    }
    
    protected void refreshLayout()
    {
        root.doLayout();
    }
    
    @Override
    public ComponentBase getView()
    {
        return root;
    }
    
    protected void checkAnswer(GameType gameType)
    {
        // Stays -1 when there is no answer item for this game type. If the stored wrong id is also
        // -1, the hint branch is taken.
        int answerId = -1;
        Quiz answerItem = AppContext.getQuizData().getAnswerItem(gameType);
        if(answerItem != null)
        {
            answerId = answerItem.id;    
        }
        
        int wrongQuizId = AppContext.getUserData().getWrongQuizId(gameType);
        // A stored wrong quiz id equal to the answer id posts the hint event. Otherwise the quiz ends
        // and the stored id is overwritten with the answer id, which may be -1.
        if(wrongQuizId == answerId)
        {
            Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_WRONG_SHOW_HINT.getCode());
        }
        else
        {
            // End Quiz
            Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_END.getCode());        
            // Store the answer item id as the wrong quiz id
            AppContext.getUserData().saveWrongQuizId(gameType, answerId);
        }   
    }
    
    @Override
    public void update(Observable observable, Object data)
    {
        // The cast runs before the null check, so data must be a BusMessage or null.
        BusMessage msg = (BusMessage) data;  
        
        if(msg == null)
        {
            return;
        }
        
        if(GuiEvent.EGUI_VIEW_ANI_ALPHADOWN_END.getValue() == msg.code )
        {   
            // Only this root's own fade end resumes the quiz; other views' fades are ignored.
            if(rootName.hashCode() == msg.arg1)
            {
                Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_RESUME.getCode());

                // A correct answer goes to the next quiz in every game type and also saves data.
                if(true == correct)
                {
                    // Start Next Quiz
                    Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_NEXT.getCode());
                    Engine.getDispatcher().postEvent(AppEvent.EAPP_REFRESH_TOPBAR.getCode());
                    Engine.getDispatcher().postEvent(AppEvent.EAPP_SAVE_DATA.getCode());
                }
                else
                {
                    // In rank mode a wrong answer still continues, but without the save done for
                    // correct answers.
                    if(GameType.EGT_RANK == AppContext.getPlay().getGameType())
                    {
                        // It must Continue Quiz
                        Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_NEXT.getCode());
                        Engine.getDispatcher().postEvent(AppEvent.EAPP_REFRESH_TOPBAR.getCode());
                    }
                    else if(GameType.EGT_SURVIVAL == AppContext.getPlay().getGameType())
                    {
                        // With no lives left, the answer check chooses between a hint and the end.
                        // Otherwise only the timer and the current quiz context are reset.
                        if(AppContext.getPlay().getLifeCount() <= 0)
                        {
                            checkAnswer(AppContext.getPlay().getGameType());
                        }
                        else
                        {
                            // 타이머 초기화
                            Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_TIME_RESET.getCode());
                            
                            // 퀴즈를 푸는 컨텍스트만 초기화
                            Engine.getDispatcher().postEvent(AppEvent.EAPP_QUIZ_RESET.getCode());
                        }
                    }
                    else if(GameType.EGT_CHAPTER == AppContext.getPlay().getGameType())
                    {
                        // A wrong answer in chapter mode goes straight to the answer check, with
                        // no life count.
                        checkAnswer(AppContext.getPlay().getGameType());
                    }
                }

                // Runs after every branch, including a game type that matches none of the three.
                root.setVisible(false);
                root.requestLayout();
            }
        }
    }
}
