package kr.pridero.ui;

/**
 * List contract for ComponentBase subclasses: list view callbacks for clicks, scrolling and
 * touches.
 */
public abstract class ListWidget extends ComponentBase
{
	/**
	* 목록 아이템 클릭 이벤트가 발생 했을경우 메세지 큐로 메세지를 보낸다.
	*/
	public abstract void onItemClick(final int position, long id);
	
	/**
	* 목록 아이템을 길게 클릭했을 때 발생하는 이벤트
	*/
	public abstract void onItemLongClick(final int position, long id);
	
	/**
	* 스크롤 발생 시 이벤트를 핸들링
	*/
	public abstract void onScroll(final int currentItem, int itemCount, int totalItem);
	
	/**
	* 스크롤뷰 터치 다운 시 이벤트 호출
	*/
	public abstract void onTouchDown();
	
	/**
	* 스크롤뷰 터치 업 시 이벤트 호출
	*/
	public abstract void onTouchUp();
	
	/**
	* 스크롤 아래로 내릴때 발생되는 이벤트 호출
	*/
	public abstract void onScrollDown(boolean scrolling, int firstVisibleItem);
	
	/**
	* 스크롤 위로 올릴때 발생되는 이벤트 호출
	*/
	public abstract void onScrollUp(boolean scrolling, int firstVisibleItem);
}
