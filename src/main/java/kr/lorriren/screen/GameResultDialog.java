package kr.lorriren.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;

/**
 * Panel that shows the round's ResultDialog; GameScene finds it by the view name "UIDlgReuslt".
 */
public class GameResultDialog extends DialogBase {
	protected final String resultDialogName	= "UIDlgReuslt";

	public GameResultDialog(Context context) {
		super(context);
	}
	@Override
	protected void createView() {
		
		// The view is a ResultDialog; showResult casts it back, so this must run before
		// showResult.
		super.view = new ResultDialog(context, resultDialogName);		
		super.view.initView();
		super.view.setSize(new Vector2(750, 800));
		// The drawable resource id is passed as its decimal string.
		super.view.setBackgroundImagePath(String.valueOf(R.drawable.bg_navy));
		
	}
	
	public void showResult(String resultMessage, String chapterResult) {
		((ResultDialog)super.view).addContentPair(resultMessage, chapterResult);
		super.view.relayout();
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onClose() {
		// Posted to the main looper so the hide animation runs on the UI thread, whichever thread
		// calls onClose.
		Handler hd = new Handler(Looper.getMainLooper());
		hd.post(new Runnable() {
			
			@Override
			public void run() {
				setVisibleAnimated(false);
			}
		});
		
	}

	@Override
	public boolean releasesOnClose() { return true; }

	@Override
	public boolean closesOnBack()   { return false; }


	@Override
	public ComponentBase getView() { return super.view; }

	@Override
	public void update(Observable observable, Object data) {
	}

}
