// Stand-in for the spell framework's ItemConfig: the item settings the mod reads.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ItemConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue ReviveSecondsCool;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("items");
        ReviveSecondsCool = builder.comment("Seconds a filled soul jar must wait before it can revive").defineInRange("reviveSecondsCool", 60, 0, 3600);
        builder.pop();
        SPEC = builder.build();
    }
}
