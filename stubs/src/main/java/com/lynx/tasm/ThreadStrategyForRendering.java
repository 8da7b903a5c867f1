// Stand-in for the Lynx renderer SDK (com.lynx): which threads render a view.
package com.lynx.tasm;

public enum ThreadStrategyForRendering {
    ALL_ON_UI(0), MOST_ON_TASM(1), PART_ON_LAYOUT(2), MULTI_THREADS(3);

    private final int id;

    ThreadStrategyForRendering(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}
