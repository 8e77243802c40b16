/*
 * Shows a combo popup: a hidden group holding a background image scaled by 1.4 and a text box the
 * same size as that image. animateCombo sets the text to the count followed by the combo string,
 * shows the group and scales it from 0 to 1 over the given duration. When the GUI bus reports the
 * scale end for this group, update fades it from alpha 1 to 0 in 0.1. createView must run before
 * the other methods, since they use root and the animators.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;

import kr.lorriren.common.Colors;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.FadeOutAnimator;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.ScaleAnimator;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.LayoutAnchors;

public class ComboView extends BasePanel
{
    protected final String rootName = "RootComboView";
    protected final String bgName  = "ComboBg";
    protected final String textName  = "ComboText";
    /**
     * Null until createView runs, and null again after release.
     */
    protected GroupView root = null;
    protected ScaleAnimator scaleAnim = null;
    protected FadeOutAnimator fadeAnim = null;
    
    public ComboView(Context context)
    {
        super(context);
    }

    public void createView()
    {
        // Starts hidden, and animateCombo shows it.
        root = new GroupView(context, rootName);
        root.onInit();
        root.setVisible(false);
        
        buildCombo();
        
        // Both animators target root and are started here, and animateCombo and update later call
        // animate on them.
        scaleAnim = new ScaleAnimator(root);
        scaleAnim.start();
        
        fadeAnim = new FadeOutAnimator(root);
        fadeAnim.start();
        
        refreshLayout();
        // This registration must be removed in release. Otherwise update would still run and use
        // fadeAnim after it has been set to null.
        Engine.getGuiObservable().addObserver(this);
    }
    
    @Override
    public void release()
    {
        Engine.getGuiObservable().deleteObserver(this);
        
        if(scaleAnim != null)
        {
            scaleAnim.stop();
            scaleAnim = null;
        }
        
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
    
    protected void buildCombo()
    {
        ImageWidget bg = new ImageWidget(context, bgName);
        bg.setImage("Combo.png");
        bg.setUseImageSize(true);
        bg.setScale(1.4f);
        
        // The text box gets this copy of the scaled image size, so the text is centered over the
        // image.
        Vector2 size = new Vector2(bg.getContentSize());
        root.addChild(bg);       
        
        TextElement item = new TextElement(context, textName);
        item.setTextSizeSp(24);
        item.setGravity(LayoutAnchors.Anchor.EA_CC);
        item.setTextColor(Colors.indigo);
        item.setOutlineWidth(3);
        item.setOutlineColor(Colors.indigo);     
        item.setContentSize(size);
        root.addChild(item);
    }
    
    @Override
    public void onBack()
    {
 
    }

    @Override
    public void onClose()
    {
  
    }   
    
    public void setPosition(Vector2 position)
    {
        // Fails when called before createView or after release, since root is null then.
        root.setOffset(position);
    }
    
    protected void updateComboText(int combo)
    {
        TextElement item = (TextElement) root.findChild(textName, false);
        if(item != null)
        {
            // A combo of 3 gives "3 ", then the Combo string, then "!".
            item.setText(String.format("%d %s!", combo, context.getString(R.string.Combo)));
        }
    }

    public void animateCombo(float duration, int combo)
    {
        updateComboText(combo);
        refreshLayout();
        root.setShown(true);
        
        // Grows from scale 0 to 1 over duration, and the end of this scale starts the fade in
        // update.
        scaleAnim.animate(new Vector2(0.0f), new Vector2(1.0f), duration);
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
    
    @Override
    public void update(Observable observable, Object data)
    {
        // Every GUI notification must carry a BusMessage. Any other object throws
        // ClassCastException.
        BusMessage msg = (BusMessage) data;  
        
        if(GuiEvent.EGUI_VIEW_ANI_SCALE_END.getValue() == msg.code)
        {
            // The scale end event names its view by arg1, the hashCode of the view's name, so
            // scale ends from other views are ignored.
            if(rootName.hashCode() == msg.arg1)
            {
                fadeAnim.animate(1.0f, 0.0f, 0.1f);
            }
        }
   }
}
