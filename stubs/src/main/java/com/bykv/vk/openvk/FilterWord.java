// Stand-in for the Pangle/CSJ ad SDK's dislike reason (com.bykv.vk.openvk.FilterWord).
package com.bykv.vk.openvk;

public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
