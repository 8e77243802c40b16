package kr.pridero.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

public class ResourceManager {
	/**
	 * Name-keyed cache with reference counts. Each load, acquire or new entry must be matched by
	 * one release.
	 */
	protected HashMap<String, Loadable> resources = new HashMap<String, Loadable>();	//리소스 이름을 받으면 로더블리소스 반환함
	
	public Loadable get(String name) {		//리소스 가져옴
		return resources.get(name);
	}
	
	public Loadable load(String name) { return acquire(name); }
	
	public Loadable acquire(String name) {	//이미 로드된 리소스를 찾아서 참조횟수 증가
		// Only existing entries gain a reference. A missing name logs an error and returns null.
		Loadable r = resources.get(name);	//배열에서 이미 로드 된 리소스 찾기
		if (null != r) {
			r.addRef();						//있으면 참조횟수 +1
		}
		else {
			Engine.logError("Not found Resource : " + name);	//없으면 에러 로그
		}
		
		return r;							//배열에 이미 있는 로더블파일 리턴
	}
	
	public String getStatus() { return listKeys(); }
	
	public String listKeys() {				//가지고 있는 리소스 이름들을 공백으로 이어서 리턴
		// Every name is followed by a space, including the last. The order follows the HashMap,
		// not insertion.
		StringBuilder sb = new StringBuilder();
		
		Set<String> keys = resources.keySet();
		for (String k : keys) {
			sb.append(k);
			sb.append(" ");
		}
		
		return sb.toString();
	}
	
	//배열에 없으면 새로 로더블 데이터 만들어서 리턴함
	public <T extends Loadable> Loadable getOrCreate(Class<T> cls, String name) {
		// A new instance starts with one reference. An existing entry is returned without adding
		// one. A class that cannot be instantiated stores nothing and gives null.
		Loadable r = resources.get(name);			//이름을 가진 리소스가 어레이에 있는지 확인
		if (null == r) {
			try {
				r = cls.newInstance();	//새 인스턴스 생성
				r.setName(name);
				r.addRef();							//새로 만들때 참조횟수+1
				resources.put(name, r);	//리소스배열에 추가
			}
			catch(Exception e) {
				Engine.logError("insufficient momory : " + e.getMessage());		//인스턴스 생성 실패
			}
		}
		
		return r;
	}

	public <T extends Loadable> boolean load(Class<T> cls, Context context, String name, Boolean isMultiThread) { //리소스 로드(이미 있으면 참조횟수만 증가)
		// An existing entry counts as success even if it is not ready yet. For a new entry, the
		// result comes from loadResource, and is false when no instance could be made.
		Loadable r = resources.get(name);
		boolean success = false;
		
		if (null != r)	{
			r.addRef();
			success = true;
		}
		else {																					//로드한 파일이 리소스배열에 없을때
			r = getOrCreate(cls, name);						//getOrCreate로 새로 만들기
			success = (null != r) && loadResource(context, new WeakReference<Loadable>(r), name, isMultiThread);//실제로 로드하기		
			
		}
		
		return success;
	}
	
	public <T extends Loadable> boolean preload(Class<T> cls, Context context, String name, Boolean isMultiThread) { return load(cls, context, name, isMultiThread); }
	
	//로더블 리소스를 로드
	public boolean loadResource(Context context, WeakReference<Loadable> ref, String name, Boolean isMultiThread) {
		// Returns true when the resource is already ready or a background load has started. That
		// load's outcome arrives later as EVE_ASYNC_LOAD_DONE. Only the synchronous path reports a
		// failed load.
		if (null != ref) {
			if (false == ref.get().isReady()) {	//아직 로드되지 않았을 때
				if (true != isMultiThread) {				//멀티스레드 사용하지 않을 때: 메인스레드에서 로드하고 결과 리턴
					return ref.get().load(context, name);
				}
				else {										//멀티스레드 사용할 때: 백그라운드에서 로드, 완료시 이벤트로 알림
					try {
						new LoadResourceTask(context, ref).execute(name);
					}
					catch(Exception e) {
						Engine.logError("insufficient momory : " + e.getMessage());
						return false;
					}
				}
			}
		}		
		
		return true;
	}
	
	public void unload(Loadable r) { release(r); }
	
	public void release(Loadable r) {	//참조횟수 감소, 0이 되면 해제하고 배열에서 제거
		if (null != r) {
			r.removeRef();
			// A count below zero means more releases than references.
			if (0 > r.getRefCount()) {
				throw new AssertionError("RefCnt is wrong!");
			}
			// At zero the data is freed and the name is removed, so a later getOrCreate makes a
			// fresh instance.
			if (0 == r.getRefCount()) {
				r.release(); 
				resources.remove(r.getName());
			}
		}		
	}	
}
