package kr.pridero.core;

import java.util.Timer;
import java.util.TimerTask;

public class TimerWrapper {						//타이머 시작 타이머 종료 함수
	protected Timer timer = null;				//자바 timer객체 선언
	
	public void start() {						//타이머 스레드 시작
		// schedule does nothing before start and after stop.
		this.timer = new Timer();
	}
	
	public void stop() {						//타이머 스레드 종료
		if (null != timer) {
			// A cancelled Timer cannot accept new tasks, so stop drops it and start creates a new
			// one.
			timer.cancel();						//타이머를 종료하고 예약된 task를 모두 취소
			timer.purge();						//취소된 task를 큐에서 제거
		}
		timer = null;	
	}
	
	public void schedule(TimerTask task, long delay, long cycle) {	//스케줄(할일, 시작 지연ms, 반복주기ms)
		if (null != timer) {
			timer.schedule(task, delay, cycle);	//delay 후 cycle마다 task 반복 실행
		}			
	}
}
