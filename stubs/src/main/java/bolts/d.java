// Stand-in for bolts-tasks' shrunk name bolts.d (a mutable holder, as bolts.Capture): a() reads, a(v) writes.
package bolts;

public class d<T> extends Capture<T> {
    public d(T value) {
        super(value);
    }

    public T a() {
        return get();
    }

    public void a(T value) {
        set(value);
    }
}
