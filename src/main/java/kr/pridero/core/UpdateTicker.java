package kr.pridero.core;

import java.util.ArrayList;
import java.util.Observable;
import java.util.TimerTask;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;

/**
 * Observers get a BusMessage with code EEV_UPDATE and arg1 set to the interval in ms. It is sent
 * from the Timer thread, not the UI thread.
 */
public class UpdateTicker extends Observable{					//주기마다 업데이트 이벤트 발생 클래스
	protected TimerWrapper timer = null;						//타이머객체연결
	protected ArrayList<Object> pending = null;					//객체 배열
		
	protected long interval = 1000;								//업데이트 할 주기(1000ms)

	public UpdateTicker() {
		this.startTimer(this.interval);							//시작
		this.pending = new ArrayList<Object>();					//객체 배열만듬
	}
	
	protected void startTimer(long ms) {						//주기 설정하고 타이머 시작
		this.interval = ms;
		this.timer = new TimerWrapper();
		this.timer.start();
		// The first tick fires right away (delay 0), then one fires every interval.
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				notifyTick();
			}
		}, 0, this.interval);
	}
	
	protected void stopTimer() {
		if (null != this.timer) {
			this.timer.stop();
			this.timer = null;
		}
	}
	
	public void restart(long ms) {
		// The old timer is stopped first, so two timers never tick at once.
		this.stopTimer();
		this.startTimer(ms);
	}
	
	public void setInterval(long ms) { restart(ms); }
	
	protected void notifyTick() {								//등록된 옵저버에 업데이트 알림(interval마다)
		BusMessage m = new BusMessage();
		m.code = EventType.EEV_UPDATE.getValue();
		m.arg1 = (int)interval;
		
		// Without setChanged, notifyObservers delivers nothing.
		setChanged();											//상태바뀜	
		notifyObservers(m);  							        //메시지 객체 알려줌	
		clearChanged();											//상태바뀜 초기화		
	}

}
