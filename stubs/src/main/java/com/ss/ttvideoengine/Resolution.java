// Stand-in for the video engine's (TTVideoEngine) resolution enum; toString gives the definition name ("720p").
package com.ss.ttvideoengine;

public enum Resolution {
    Undefine(""),
    L_Standard("240p"),
    Standard("360p"),
    High("480p"),
    H_High("540p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p"),
    TwoK("2k"),
    FourK("4k");

    private final String definition;

    Resolution(String definition) {
        this.definition = definition;
    }

    public static Resolution fromDefinition(String definition) {
        for (Resolution r : values()) {
            if (r.definition.equals(definition)) {
                return r;
            }
        }
        return Undefine;
    }

    @Override
    public String toString() {
        return definition;
    }
}
