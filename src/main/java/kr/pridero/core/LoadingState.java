package kr.pridero.core;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds state fields only. Nothing in this class reads or writes them.
 */
public class LoadingState {							//로딩상태 정보, 기능은 구현안됨
			
	protected ProgressDialog dialog = null;	//진행 다이얼로그
	protected int progressCount = 0;		//진행 정도
	protected Context context = null;		//컨텍스트
}
