package androidx.j.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

    public abstract int a();

    public abstract boolean a(View view, Object o);

    /**
     * The ViewGroup overloads only cast and forward to the deprecated View overloads, so a
     * subclass may override either form.
     */
    public Object a(ViewGroup container, int position) {
        return a((View) container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        a((View) container, position, object);
    }

    public void b(ViewGroup container, int position, Object object) {
        b((View) container, position, object);
    }

    public void b(ViewGroup container) {
        b((View) container);
    }

    @Deprecated
    public void a(View container) {
    }

    /**
     * Throws unless overridden, so a subclass must override this or the ViewGroup overload that
     * forwards here.
     */
    @Deprecated
    public Object a(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * Throws unless overridden, like the method above. Every subclass that reaches this path must
     * supply its own version.
     */
    @Deprecated
    public void a(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Deprecated
    public void b(View container, int position, Object object) {
    }

    public void a(ViewGroup container) {
        a((View) container);
    }

    @Deprecated
    public void b(View container) {
    }

    public Parcelable b() {
        return null;
    }

    public void a(Parcelable state, ClassLoader loader) {
    }

    private DataSetObservable a = new DataSetObservable();

    /**
     * Returns -1 for every object unless a subclass overrides it.
     */
    public int a(Object object) {
        return -1;
    }

    public void a(DataSetObserver observer) {
        a.registerObserver(observer);
    }

    public void b(DataSetObserver observer) {
        a.unregisterObserver(observer);
    }

    /**
     * Kept apart from the observers registered through the observable. The write is made under
     * this instance's lock.
     */
    void c(DataSetObserver observer) {
        synchronized (this) {
            this.b = observer;
        }
    }

    private DataSetObserver b;

    public CharSequence a(int position) {
        return null;
    }

    /**
     * Defaults to 1f for every position.
     */
    public float b(int position) {
        return 1f;
    }
}
