/*
 * Shows a full-screen overlay whose text gains zero to three trailing dots, changing once a
 * second. showWait builds the overlay and starts a timer that calls tick. setText supplies the
 * message, which tick reads on its next run. release destroys the overlay and stops the timer. The
 * screen does not close on back and is released when closed.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;
import java.util.TimerTask;

import kr.lorriren.common.UiNames;
import kr.pridero.core.Engine;
import kr.pridero.core.TimerWrapper;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.listener.TouchHandler;

public class WaitScreen
	extends BasePanel
{
	protected final String waitUiKey = UiNames.waitUi;
	protected final String waitBgKey = "WaitBg";
	protected GroupView panel = null;
	protected TimerWrapper timer = null;
	protected int dotCount = 0;
	protected int tickCount = 0;
	protected String text = "";
	
	public WaitScreen(Context cx)
	{
		super(cx);
	}
	
	/**
	 * Each call builds a new panel and timer. release destroys the panel and stops the timer.
	 */
	public void showWait(boolean transparent)
	{
		// dotCount restarts for each showing, but tickCount does not. The initial delay in tick
		// therefore applies only to the first showing on this instance.
		dotCount = 0;
		
		panel = new GroupView(context, waitUiKey);
		panel.prepare();
		
		TextElement waitBg = new TextElement(context, waitBgKey);
		waitBg.prepare();
		waitBg.setGravity(LayoutAnchors.Anchor.EA_CC);
		
		if(true == transparent)
		{
			waitBg.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			waitBg.setBackgroundColor(-2013265920);
		}
		
		waitBg.setTextColor(Color.WHITE);
		waitBg.setTextSizeSp(50);
		waitBg.setSize(new Vector2(Engine.getScreen().getSize()));
		waitBg.setTouchListener(new TouchHandler(waitBg));
		waitBg.updateLayoutParams();
		panel.addChild(waitBg);
		
		timer = new TimerWrapper();
		timer.start();
		// The task is scheduled with a 0 ms delay and a 1000 ms period, so tick runs at once and
		// then about every second until release stops the timer.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				tick();
			}
		}, 0L, 1000L);
	}
	
	@Override
	public void release()
	{
		if(null != panel)
		{
			panel.destroy();
			panel = null;
		}
		
		if(null != timer)
		{
			timer.stop();
			timer = null;
		}
	}
	
	@Override
	public void onBack()
	{}
	
	@Override
	public void onClose()
	{}
	
	@Override
	public boolean closesOnBack()
	{
		return false;
	}
	
	@Override
	public boolean releasesOnClose()
	{
		return true;
	}
	
	/**
	 * The new text is shown at the next tick, not immediately.
	 */
	public void setText(String text)
	{
		this.text = text;
	}
	
	@Override
	public ComponentBase getView()
	{
		return panel;
	}
	
	@Override
	public void update(Observable o, Object data)
	{
	
	}
	
	/**
	 * The first three ticks only count, so text appears from the fourth tick, about three seconds
	 * in. After that the text gets dotCount dots, cycling 0 to 3: "Loading", "Loading.",
	 * "Loading..", "Loading...", then "Loading" again. Empty text is never written, but the dot
	 * count still advances.
	 */
	protected void tick()
	{
		if(3 > tickCount)
		{
			++tickCount;
			return;
		}
		
		// release clears panel, so a tick that runs after release finds null and only advances the
		// dot count.
		if(null != panel)
		{
			TextElement waitBg = (TextElement)panel.findChild(waitBgKey, false);
			if(null != waitBg)
			{
				String msg = text;
				
				if(false == msg.isEmpty())
				{
					for(int i = 0; i < dotCount; ++i)
					{
						msg += ".";
					}
					
					waitBg.setText(msg);
				}
			}
		}
		
		++dotCount;
		dotCount %= 4;
	}
}
