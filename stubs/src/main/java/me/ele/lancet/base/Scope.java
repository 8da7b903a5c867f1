// Stand-in for the Lancet weaving library (me.ele.lancet.base): which classes a hook targets.
package me.ele.lancet.base;

public enum Scope {
    SELF,
    DIRECT,
    ALL,
    LEAF,
    ALL_SELF,
    LIBRARY
}
