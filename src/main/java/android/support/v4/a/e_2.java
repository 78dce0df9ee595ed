package android.support.v4.a;

public interface e_2 {
    public void a(int requestCode);
}
