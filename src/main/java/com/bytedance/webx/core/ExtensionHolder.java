/*
 * Keeps two per-thread stacks: one of ExtensionParam arrays and one that only counts call nesting.
 * Each ThreadLocal builds a fresh stack for a thread on that thread's first get through
 * initialValue, so nested pushes on one thread never mix with another thread's. Callers must pair
 * each push with a pop and each enter with an exit on the same thread.
 */
package com.bytedance.webx.core;

import androidx.annotation.Nullable;

import com.bytedance.webx.ExtensionParam;

import java.util.Stack;

public class ExtensionHolder {

    /**
     * Tracks only depth: enter pushes a null placeholder and exit pops it, so an exit without a
     * matching enter throws EmptyStackException.
     */
    public static class CallStack {
        private Stack entries;

        public CallStack() {
            super();
            entries = new Stack();
        }

        public void enter() {
            entries.push(null);
        }

        public void exit() {
            entries.pop();
        }
    }

    /**
     * Holds one parameter array per nesting level, with the innermost call's array on top.
     */
    public static class ExtensionParamStack {
        private Stack<ExtensionParam[]> params;

        public ExtensionParamStack() {
            super();
            params = new Stack();
        }

        public void push(ExtensionParam[] params) {
            this.params.push(params);
        }

        public void pop() {
            this.params.pop();
        }

        /**
         * Returns null on an empty stack instead of throwing EmptyStackException, which peek on an
         * empty Stack would do.
         */
        public ExtensionParam[] peek() {
            return this.params.empty() ? null : this.params.peek();
        }
    }


    /**
     * ThreadLocal.get returns the initialValue result, a new ExtensionParamStack created once per
     * thread.
     */
    public static final ThreadLocal<ExtensionParamStack> paramHolder =
            new ThreadLocal() {

                private ExtensionParamStack value = new ExtensionParamStack();

                @Nullable
                @Override
                protected Object initialValue() {
                    return new ExtensionParamStack();
                }

                @Nullable
                protected ExtensionParamStack getValue() {
                    return value;
                }
            };

    /**
     * Same per-thread pattern as paramHolder, supplying a fresh CallStack to each thread.
     */
    public static final ThreadLocal<CallStack> stackHolder =
            new ThreadLocal() {

                private CallStack value = new CallStack();

                @Nullable
                @Override
                protected Object initialValue() {
                    return new CallStack();
                }

                @Nullable
                protected CallStack getValue() {
                    return value;
                }
            };
}
