// Stand-in for the spell framework's MainConfig: the general settings the mod reads.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MainConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue SpecialBossBar;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("general");
        SpecialBossBar = builder.comment("Bosses show their own boss bar").define("specialBossBar", true);
        builder.pop();
        SPEC = builder.build();
    }
}
