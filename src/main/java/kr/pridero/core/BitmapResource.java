package kr.pridero.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.ArrayList;

/**
 * Bitmap loaded from an asset or a resource ID. It owns the base bitmap and every scaled copy, and
 * recycles them in release.
 */
public class BitmapResource extends Loadable{
	protected int width = 0;			//가로크기
	protected int height = 0;			//세로크기
	protected Bitmap bitmap = null;		//비트맵
	protected ArrayList<Bitmap> scaledBitmaps = new ArrayList<Bitmap>();	//크기가 조절된 비트맵들 배열
																		//로드된 비트맵을 특정크기로 변환할때 사용

	@Override
	public boolean load(Context context, String filename) {				//리소스 로드
		// Once a bitmap exists, later calls return the earlier ready state without decoding again.
		if (null == bitmap) {
			BitmapFactory.Options ops = new BitmapFactory.Options();	//비트맵 옵션 생성
			// The first decode reads only the dimensions. The second decode builds the bitmap.
			ops.inJustDecodeBounds = true;		
			ops.inSampleSize = 1;
			//에셋 파일로 열 수 있는지 체크하기
			Asset asset = new Asset(filename, false);
			if (true == asset.open(context)) {
				BitmapFactory.decodeStream(asset.getStream(), null, ops);	//크기만 읽음
				ops.inJustDecodeBounds = false;
				width = ops.outWidth;
				height = ops.outHeight;

				// When both sides are at least 512, each side is halved: 1024x600 decodes as
				// 512x300. width and height keep the original size, not the decoded one.
				if (512 <= width && 512 <= height) {
					ops.inSampleSize = 2;								//가로세로 모두 512 이상이면 1/2크기로
				}
				// The bounds-only decode consumed the stream, so it is reopened before the real
				// decode.
				asset.reopen(context);
				bitmap = BitmapFactory.decodeStream(asset.getStream(), null, ops);	//실제 비트맵 생성
				
			}
			else {														//에셋이 아니면 파일이름을 리소스 ID로 보고 로드
				// When the asset cannot be opened, filename must be a numeric resource ID. A
				// non-number is logged and the bitmap stays null.
				try{
					int resId = Integer.parseInt(filename);
					BitmapFactory.decodeResource(context.getResources(), resId, ops);
					width = ops.outWidth;
					height = ops.outHeight;
					
					ops.inJustDecodeBounds = false;
					if (512 <= width && 512 <= height) {
						ops.inSampleSize = 2;
					}
					bitmap = BitmapFactory.decodeResource(context.getResources(), resId, ops);
				}
				catch(Exception e) {
					Engine.logError("CResBmp : " + e.getMessage());
				}
			}
			// Runs on both branches, including the resource-ID one.
			asset.close();
			ready = bitmap != null;		//로드 성공시 ready변수를 true로	
		}
		
		return ready;					//ready상태 반환
	}

	@Override
	public void release() {
		// Every copy made by createScaledBitmap is recycled along with the base bitmap.
		for (Bitmap b : scaledBitmaps) {	//스케일링 된 비트 리소스 모두 해제
			b.recycle();	//비트맵 해제
		}
		
		if (null != bitmap) {				//로드에 성공한 비트맵이 존재하면
			bitmap.recycle();			//해제
			bitmap = null;
		}
		ready = false;
	}
	
	//스케일된비트맵 리소스 1개만 해제
	public void releaseScaled(Bitmap scaledBitmap) {
		// Matches by identity, so only copies made by this resource are recycled. Any other bitmap
		// is ignored.
		boolean hasExist = false;
		for (Bitmap b : scaledBitmaps) {	//비트맵 배열에 매개변수와 주소값이 같은 비트맵이 있는지 검사
			if (b == scaledBitmap) {
				hasExist = true;
				break;
			}
		}
		
		if (true == hasExist) {
			scaledBitmap.recycle();			//비트맵 해제
			scaledBitmaps.remove(scaledBitmap);	//비트맵 배열에 제거
		}
	}
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	
	//매개변수로 받은 vector2를 디바이스크기에 맞춰 스케일링해주고 새로만들어서 리턴
	public Bitmap createScaledBitmap(Context context, Vector2 vec) {				
		// The size is passed through the screen's dipsToPixels before use. A bitmap must already be
		// loaded. The copy is tracked, so free it with releaseScaled, not by recycling it
		// directly.
		Vector2 fixed = Engine.getScreen().dipsToPixels(context, vec);
		Bitmap scaledBmp = Bitmap.createScaledBitmap(bitmap, (int)fixed.width, (int)fixed.height, true);
		scaledBitmaps.add(scaledBmp);		//배열에 추가
		
		return scaledBmp;
	}
	
	public Drawable createDrawable(Context context, Vector2 size) {
	        Bitmap scaledBmp = createScaledBitmap(context, size);	//크기가 조절된 비트맵 생성 
	        
	        // The nine-patch check uses the base bitmap's chunk. With a chunk, the scaled copy
	        // becomes a NinePatchDrawable; otherwise it becomes a rounded bitmap drawable.
	        byte[] npc = bitmap.getNinePatchChunk();
	        boolean hasChunk = NinePatch.isNinePatchChunk(npc);
	        
	        return true == hasChunk ? new NinePatchDrawable(context.getResources(), scaledBmp, npc, new Rect(), getName()) :
	        							RoundedBitmapDrawableFactory.create(context.getResources(), scaledBmp);
	}
	
	public Drawable getDrawable(Context context) {
	    // No copy is made here. The drawable wraps the base bitmap, so it is unusable after
	    // release.
	    byte[] npc = bitmap.getNinePatchChunk();					//비트맵에서 ninepatch형식의 데이타를 가지고옴
	    boolean hasChunk = NinePatch.isNinePatchChunk(npc);	//ninepatch형식의 데이타를 가지고 있는지 검사
	    
	    return true == hasChunk ? new NinePatchDrawable(context.getResources(), getBitmap(),npc, new Rect(), getName()) :
	        							RoundedBitmapDrawableFactory.create(context.getResources(), getBitmap());
	}
	
	public Vector2 getSize() {		//비트맵 사이즈 반환
	    // Returns the decoded size, which is half the original when sampled, or 0x0 when nothing
	    // is loaded.
	    Vector2 vec = new Vector2(0);
	    if (null != bitmap) {
	        vec.width = bitmap.getWidth();	//비트맵이 존재하면 사이즈 알려줌
	        vec.height = bitmap.getHeight();
	    }
	    return vec;
	}
}
