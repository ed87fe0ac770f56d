package com.torsalor.editor.standalone.lisp;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Small list helpers in the spirit of Lisp's find and mapcar.
 */
public final class Lisp {

    private Lisp() {
    }

    /**
     * Calls func on each element in list order.
     * @return the first non-null result, or null when every call gave null
     */
    public static <A, B> B find(Iterable<? extends A> list, Func<? super A, ? extends B> func) {
        for (A a : list) {
            B b = func.fcall(a);
            // The loop stops at the first non-null result, so func never sees the later elements.
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * @return the results of func for each element, in list order
     */
    public static <A, B> Collection<B> map(Iterable<? extends A> list, Func<? super A, ? extends B> func) {
        Collection<B> ret = new ArrayList<B>();
        for (A a : list) {
            // Null results are kept too, so the result always has one entry per element.
            ret.add(func.fcall(a));
        }
        return ret;
    }
}
