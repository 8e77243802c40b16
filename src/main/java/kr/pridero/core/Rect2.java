/*
 * Axis-aligned rectangle stored as left, top, width and height; right and bottom are derived from
 * them.
 */
package kr.pridero.core;

/**
 * 사각형에 대한 2차원 정보를 가지는 클래스 입니다.
 */
public class Rect2 {
    protected float    left;
    protected float    top;
    protected float    width;
    protected float    height;


    /**
     * The second vector's width and height fields become the rectangle's width and height, not its
     * right and bottom.
     */
    public Rect2(Vector2 left_top, Vector2 right_bottom) {
        set(left_top.width, left_top.height, right_bottom.width, right_bottom.height);
    }

    public Rect2() {}

    public void set(float left, float top, float width, float height) {
        this.left   = left;
        this.top    = top;
        this.width  = width;
        this.height = height;
    }

    /**
     * Right and bottom are read before left and top move, because getRight and getBottom depend on
     * them. Example: (0,0,10,10) joined with (5,5,10,10) gives right 15, bottom 15, left 0, top 0,
     * so width 15 and height 15.
     */
    public void union(Rect2 other) {
        float rightBefore = getRight();
        float bottomBefore = getBottom();
        float rightNew = Math.max(other.getRight(), rightBefore);
        float bottomNew = Math.max(other.getBottom(), bottomBefore);
        this.left = Math.min(other.getLeft(), this.left);
        this.top = Math.min(other.getTop(), this.top);
        this.width = Math.abs(rightNew - this.left);
        this.height = Math.abs(bottomNew - this.top);
    }

    /**
     * Edges are inclusive. With a negative width or height, right falls below left, so no point is
     * contained.
     */
    public boolean contains(Vector2 v) {
        if( getLeft() <= v.width && getRight() >= v.width &&
                getTop() <= v.height && getBottom() >= v.height)
            return true;
        return false;
    }

    public float getLeft()   { return left; }
    public float getTop()    { return top; }
    public float getRight()  { return left + width; }
    public float getBottom() { return top + height; }
    public float getWidth()  { return width; }
    public float getHeight() { return height; }
}
