package resources;

// Animation resource ids.
public final class Anims {
    public static final int enter = android.R.anim.fade_in;
    public static final int exit = android.R.anim.fade_out;
}
