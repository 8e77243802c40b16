/*
 * Holds a mutable pair of floats used as a width and height. Most operators change the instance in
 * place; half and inverseScale return new objects. Conversions between pixels and dips are passed
 * to the Engine's screen object.
 */
package kr.pridero.core;

import android.content.Context;

public class Vector2 {					//2차원 벡터(가로, 세로)
	public float width = 0;
	public float height = 0;
	
	public Vector2(float size) {
		this.set(size, size);
	}
	
	public Vector2(float width, float height) {
		this.set(width, height);
	}
	
	public Vector2(Vector2 s) {
		this.set(s);
	}
	
	public void set(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	public void set(Vector2 s) {
		this.set(s.width, s.height);
	}
	
	public Vector2 pixelsToDips(Context context) {
		return Engine.getScreen().pixelsToDips(context, this);				//변환해서 리턴함
	}
	
	public Vector2 toDevicePixels(Context context) {
	    return Engine.getScreen().toDevicePixels(context, this);
	}
	
	public Vector2 dipsToPixels(Context context) {
	    return Engine.getScreen().dipsToPixels(context, this);
	}
	
	public Vector2 inverseScale(Context context) {
		Vector2 scale = Engine.getScreen().getScale(context);						//크기 배율 가져옴
		// The result is this vector divided by the screen scale per axis. For example, scale (2,
		// 2) and this (100, 50) give (50, 25).
		Vector2 ret = new Vector2(1 / scale.width, 1 / scale.height);
		ret.multiply(this);
		
		return ret;
	}
	
	@Override
	public boolean equals(Object o) {								//주소값이 같으면 true 아니면 가지고있는 변수 값 비교
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		
		Vector2 vector2 = (Vector2)o;
		
		// The comparison uses exact float ==, so NaN never matches, while 0.0 and -0.0 count as
		// equal.
		if (width != vector2.width) {
			return false;
		}
		return height == vector2.height;
	}
	
	public void addScalar(float scalar) {		//각 성분에 scalar만큼 더함
		this.width += scalar;
		this.height += scalar;
	}
	
	public void add(Vector2 rhs) {				//성분별로 더함
		this.width += rhs.width;
		this.height += rhs.height;
	}
	
	public void negate() {						//부호 반전
		this.width = -this.width;
		this.height = -this.height;
	}
	
	/**
	 * Builds a new object and leaves this one unchanged, for example (10, 6) gives (5, 3).
	 */
	public Vector2 half() {						//1/2 크기의 새 벡터 리턴
		return new Vector2(this.width * 0.5f, this.height * 0.5f);
	}
	
	public void scale(float scalar) {			//스칼라만큼 곱함
		this.width *= scalar;
		this.height *= scalar;
	}
	
	public void multiply(Vector2 rhs) {			//성분별로 곱함
		this.width *= rhs.width;
		this.height *= rhs.height;
	}
	
	public void divideBy(float scalar) {		//스칼라로 나눔, 0이면 에러
		// Both 0.0 and -0.0 are caught. AssertionError is thrown regardless of whether assertions
		// are enabled.
		if (0 == scalar) {
			throw new AssertionError("0 is not offered!");	//스칼라값이 0일수는 없다
		}
		else {
			this.width /= scalar;
			this.height /= scalar;
		}
	}
	
	public void divide(Vector2 rhs) {		//성분별로 나눔, 0이 있으면 에러
		// If either divisor component is zero, the check fires before anything is divided, so
		// neither field changes.
		if (0 == rhs.width || 0 == rhs.height) {
			throw new AssertionError("0 is not offered!");
		}
		else {
			this.width /= rhs.width;
			this.height /= rhs.height;
		}
	}
}
