package android.support.v4.a;

public interface c_2 {
    void a(final int requestCode, final String[] permissions, final int[] grantResults);
}
