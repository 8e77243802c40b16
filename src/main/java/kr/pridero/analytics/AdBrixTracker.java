package kr.pridero.analytics;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;

import kr.pridero.core.Engine;

/**
 * Wraps the IgawCommon and IgawAdbrix calls. start must run before startSession, because
 * startSession uses the context stored here.
 */
public class AdBrixTracker {				//애드브릭스 sdk 정의
	protected Context context = null;		//컨텍스트
	
	public void start(Context context) {	//시작
		this.context = context;				
		
		IgawCommon.startApplication(context);	//애드브릭스 시작
		IgawCommon.setUserId(context, Engine.getUserId(context)); //사용자 ID 설정
		
		// Hook for subclasses. It runs after the SDK has started and the user ID has been set.
		onInit();
	}
	protected void onInit() {
		
	}
	
	public void endSession() {
		IgawCommon.endSession();
	}
	
	public void startSession() {
		IgawCommon.startSession(context);
	}
	
	public void stopSession() {
	    IgawCommon.endSession();
	}
	
	public void trackFirstTimeExperience(String title, String description) {					//최초 경험 트랙함수
		IgawAdbrix.firstTimeExperience(title, description);
	}
	public void trackBuy(String title, String description) {		//결제 트랙함수
		IgawAdbrix.buy(title, description);
	}
	/**
	 * Retention is always tracked. When the flag is true, a first-time experience with the same
	 * title and description is tracked after it.
	 */
	public void trackRetention(String title, String description, boolean withFirstTime) { //리텐션 트랙함수, 플래그가 true면 최초 경험도 함께 트랙
	    IgawAdbrix.retention(title, description);
	    if (true == withFirstTime) {
	        trackFirstTimeExperience(title, description);
	    }
	}
}
