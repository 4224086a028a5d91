// Stand-in for the spell framework's Research: one piece of knowledge a player can gain, by id.
package com.Polarice3.Goety.common.research;

public class Research {
    private final String id;

    public Research(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Research[" + id + "]";
    }
}
