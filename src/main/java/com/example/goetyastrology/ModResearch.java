/*
 * Declares two Goety research entries, each keyed by its own id string. register adds both to
 * Goety's research list, always using the id each entry reports, so the key matches its
 * constructor argument.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.research.Research;
import com.Polarice3.Goety.common.research.ResearchList;

/**
 * Goety research entries for the astrology content, registered by id.
 */
public final class ModResearch {
    private ModResearch() {
    }

    public static final Research ASTROLOGY = new Research("astrology");
    public static final Research PRIMASTARCH_SLAIN = new Research("primastarch_slain");

    public static void register() {
        ResearchList.registerResearch(ASTROLOGY.getId(), ASTROLOGY);
        ResearchList.registerResearch(PRIMASTARCH_SLAIN.getId(), PRIMASTARCH_SLAIN);
    }
}
