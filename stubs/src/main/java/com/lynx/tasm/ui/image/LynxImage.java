// Stand-in for the Lynx renderer SDK (com.lynx): the engine's image elements as one bundle.
package com.lynx.tasm.ui.image;

import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.BehaviorBundle;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public final class LynxImage {
    private LynxImage() {
    }

    public static BehaviorBundle imageBehaviorBundle() {
        return new BehaviorBundle() {
            @Override
            public List<Behavior> create() {
                List<Behavior> list = new ArrayList<>();
                list.add(new Behavior("image") {
                    @Override
                    public LynxUI createUI(LynxContext context) {
                        return new UIImage(context);
                    }
                });
                list.add(new Behavior("filter-image") {
                    @Override
                    public LynxUI createUI(LynxContext context) {
                        return new UIFilterImage(context);
                    }
                });
                return list;
            }
        };
    }
}
