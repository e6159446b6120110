package protocol;

/**
 * The desktop rectangle spanned by the remote monitors. offsetX/offsetY are its origin (left/top
 * when built).
 */
public class DisplayScale {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int offsetX;
    public int offsetY;

    public DisplayScale(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.offsetX = left;
        this.offsetY = top;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }
}
