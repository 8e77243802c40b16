package kr.pridero.core;

import android.content.Context;

/**
 * 로딩 가능한 리소스의 기본 클래스 입니다.
 */
public abstract class Loadable extends Counter {
    protected String    name;
    /**
     * This base class only starts ready as false. Subclasses are expected to set it when their
     * load finishes.
     */
    protected boolean   ready = false;

    /**
     * 로딩할 때 사용되는 이름을 지정합니다.
     *
     * @param n 로딩시 지정하는 이름.
     */
    public void setName(String n) { name = n; }

    /**
     * 설정된 이름을 반환합니다.
     *
     * @return 설정된 이름. setName으로 설정하지 않으면 null을 값을 반환합니다.
     */
    public String getName() { return name; }

    /**
     * 로딩이 끝났는지 확인 합니다.
     *
     * @return true : 로딩 완료, false : 로딩 중이거나 아직 시작안됨
     */
    public boolean isReady() { return ready; }

    /**
     * 해당 데이터를 해제합니다.
     */
    public abstract void release();

    /**
     * 주어진 이름으로 리소스를 로딩합니다. <br>
     * path는 리소스의 특성에 따라 의미가 달라 질 수 있습니다.
     *
     * @param context : 데이터를 가져 올때 사용할 컨텍스트
     * @param path : 로딩 할 리소스의 정보
     * @return true : 로딩 성공, false : 로딩 에러.
     */
    public abstract boolean load(Context context, String path);
}
