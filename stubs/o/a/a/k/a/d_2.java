// Stand-in for the Mojito image viewer (JitPack only, not served by a registry), under the hidden
// name its caller uses: the Sketch image view factory (o.a.a.k.a.d_2); the stand-in shows images in
// a plain ImageView, so it carries nothing.
package o.a.a.k.a;

public class d_2 {
}
