// Stands in for the Android support library (obfuscated ContextCompat base that the in-tree android.support.v4.a.a_2 extends).
package android.support.v4.content;

public class a_2 {
}
