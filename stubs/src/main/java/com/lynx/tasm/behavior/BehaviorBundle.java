// Stand-in for the Lynx renderer SDK (com.lynx): a set of behaviors offered together.
package com.lynx.tasm.behavior;

import java.util.List;

public interface BehaviorBundle {
    List<Behavior> create();
}
