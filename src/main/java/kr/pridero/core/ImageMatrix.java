package kr.pridero.core;

import android.content.Context;
import android.graphics.Matrix;

/**
 * The scale an image is drawn with, as the Matrix an ImageView takes.
 */
public class ImageMatrix {
	protected Vector2 scale = new Vector2(1.0f);

	public void setScale(Vector2 scale) { this.scale = new Vector2(scale); }

	public Matrix toMatrix(Context context) {
		Matrix matrix = new Matrix();
		matrix.setScale(scale.width, scale.height);
		return matrix;
	}
}
