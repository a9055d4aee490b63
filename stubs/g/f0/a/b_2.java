// Stand-in for an unidentified screenshot-listener library (hidden name g.f0.a.b_2; no registry
// serves it under a known name): holder of the listener interface its caller implements.
package g.f0.a;

public class b_2 {

    /**
     * Screenshot callback: a(filePath) with the file path, b(contentUri) with the MediaStore uri.
     */
    public interface a {
        void a(String filePath);

        void b(String contentUri);
    }
}
