package com.torsalor.editor.standalone.lisp;

/**
 * A function of one argument, as passed to {@link Lisp}.
 */
public interface Func<A, B> {

    /**
     * This may return null, which Lisp.find takes as no match.
     */
    B fcall(A arg);
}
