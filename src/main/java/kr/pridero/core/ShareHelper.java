package kr.pridero.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.pridero.b.event.CommonTypes.ShareFlag;
import kr.pridero.b.event.CommonTypes.ShareType;

/**
 * Builds text/plain ACTION_SEND intents. setExtras must be called first: "title", "subject", "msg"
 * and, for EST_MAIL, "mail" are read as Strings.
 */
public class ShareHelper {			//공유하기 함수, 공유 타입(문자, 메일)에 맞춰 내용 채우고 특정 앱 목록만 보여줄 수 있음
	protected Context context = null;			//컨텍스트
	protected ParamBundle exInfo = null;		//공유할 파라미터번들 값
	protected ShareType type = ShareType.EST_MAIL;	//공유 타입(문자, 메일)
	protected int flags;	//트위터, 구글, 카카오톡, 메일 등 특정 목록만 보이고 싶은 경우에 사용
	
	public ShareHelper(Context ctx, ShareType st) {		//생성자
		this.flags = ShareFlag.EAF_NONE.getValue();
		this.context = ctx;
		this.type = st;
	}
	
	public void setExtras(ParamBundle extras) {	//ParamBundle변수값 저장
		this.exInfo = extras;
	}
	
	public void addFlag(int flag) {				//flags 값 저장
		// Flags are OR-ed together and never cleared, so adding the same flag twice has no further
		// effect.
		this.flags |= flag;
	}
	
	protected void shareTo(List<String> packageNames) {					//목록 보여주기
		try {
			String title = (String)exInfo.get("title");					//파람번들에서 선택창 제목 읽기
			// An empty list means no flag was set, and the chooser then offers every app that
			// handles the intent.
			if (0 == packageNames.size()) {								//지정된 앱이 없으면 처리 가능한 모든 앱 보여주기
				Intent all = new Intent(Intent.ACTION_SEND);					//보내기 인텐트
				all.setType("text/plain");														//텍스트 형식
				applyContent(all);																//공유할 내용 채움
				context.startActivity(Intent.createChooser(all, title)); 						//선택창 띄움
			}
			else {																				//지정된 앱만 보여주기
				List<Intent> intents = new ArrayList<Intent>();
				
				final Intent basic = new Intent(Intent.ACTION_SEND); //처리 가능한 앱을 찾기 위한 기본 인텐트
				basic.setType("text/plain");
				
				// Each matching activity gets its own intent pinned to its package. Several
				// activities in one package give several entries.
				final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(basic, 0);	//기본 인텐트를 처리할 수 있는 액티비티 목록
				if (false == list.isEmpty()) {
					for(ResolveInfo info : list) {															//목록 전체 돌리면서
						Intent target = new Intent(Intent.ACTION_SEND);										//앱별 인텐트 만들고 내용 채움
						target.setType("text/plain");
						applyContent(target);																
						
						for(String n : packageNames) {
							// A keyword matches any lowercased package name that contains it, so
							// "mail" matches many packages. Per activity, only the first matching
							// keyword counts.
							if (true == info.activityInfo.packageName.toLowerCase().contains(n)) {			//패키지 이름에 키워드가 포함된 것만 남김
								target.setPackage(info.activityInfo.packageName);				//인텐트에 실행할 패키지 지정
								intents.add(target);														//인텐트 배열에 추가
								break;																	//다른 키워드와는 비교안하고 바로 빠져나감
							}
						}
					}
					// The first intent becomes the chooser's main target, and the rest are offered
					// as initial choices. If nothing matched, remove(0) throws and the toast below
					// is shown.
					final Intent chooser = Intent.createChooser(intents.remove(0), title);			//첫번째 인텐트로 선택창 만들기
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));	//나머지 인텐트를 초기 항목으로 추가
					context.startActivity(chooser);
				}
			}
		}
		catch(Exception e) {
			// Any failure, including a missing extra, ends in this toast instead of a crash.
			Toast.makeText(context, "There are no shared program.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	public void share() {											//플래그에 해당하는 패키지 키워드를 모아서 공유한다.
		// The keywords are added in this fixed order, which is the order they are tried for each
		// activity.
		final List<String> packageNames = new ArrayList<String>();
		
		if (0 != (flags & ShareFlag.EAF_KAKAO.getValue())) {
			packageNames.add("com.kakao.talk");
		}
		
		if (0 != (flags & ShareFlag.EAF_FACEBOOK.getValue())) {
			packageNames.add("com.facebook.katana");
		}
		
		if (0 != (flags & ShareFlag.EAF_TWITTER.getValue())) {
			packageNames.add("com.twitter.android");
		}
		
		if (0 != (flags & ShareFlag.EAF_EVERNOTE.getValue())) {
			packageNames.add("evernote");
		}
		
		if (0 != (flags & ShareFlag.EAF_GMAIL.getValue())) {
			packageNames.add("com.google.android.gm");
		}
		
		if (0 != (flags & ShareFlag.EAF_MAIL.getValue())) {
			packageNames.add("mail");
		}

		shareTo(packageNames);
	}
	
	protected void applyContent(final Intent target) {				//문자나 메일 컨텐츠에 내용을 적어줌
		switch(type) {
		case EST_TEXT:
			{
				String subject = (String)exInfo.get("subject");
				String msg = (String)exInfo.get("msg");
				// An empty subject or message leaves that extra out. A missing key throws, and
				// shareTo catches it.
				if (false == subject.isEmpty()) {
					target.putExtra(Intent.EXTRA_SUBJECT, subject);
				}
				if (false == msg.isEmpty()) {
					target.putExtra(Intent.EXTRA_TEXT, msg);
				}
			}
			break;
			
		case EST_MAIL:
			{
				String mail = (String)exInfo.get("mail");	
				// EXTRA_EMAIL takes a String array, so the single address is wrapped.
				target.putExtra(Intent.EXTRA_EMAIL, new String[] {mail} );		//전송받을 메일주소를 포함
				
				String subject = (String)exInfo.get("subject");
				String msg = (String)exInfo.get("msg");
				if (false == subject.isEmpty()) {
					target.putExtra(Intent.EXTRA_SUBJECT, subject);
				}
				if (false == msg.isEmpty()) {
					target.putExtra(Intent.EXTRA_TEXT, msg);
				}
			}
			break;
		}
	}
}
