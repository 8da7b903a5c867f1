// Stand-in for the Pangle/CSJ ad SDK's dislike options of an ad (what TTVfObject.getDislikeInfo returns).
package com.bykv.vk.openvk;

import java.util.ArrayList;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = new ArrayList<>();

    public DislikeInfo(List<FilterWord> words) {
        if (words != null) {
            filterWords.addAll(words);
        }
    }

    /** The live list: callers may narrow it in place. */
    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
