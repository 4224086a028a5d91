// Stand-in for the spell framework's MobsConfig: the mob settings the mod reads.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MobsConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue NecromancerSoulJar;
    public static final ForgeConfigSpec.BooleanValue WraithAggressiveTeleport;
    public static final ForgeConfigSpec.IntValue IllagerAssaultSELimit;
    public static final ForgeConfigSpec.IntValue IllagerAssaultSEThreshold;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("mobs");
        NecromancerSoulJar = builder.comment("An owned necromancer that dies leaves its owner a soul jar").define("necromancerSoulJar", true);
        WraithAggressiveTeleport = builder.comment("Wraiths teleport towards their target").define("wraithAggressiveTeleport", true);
        IllagerAssaultSELimit = builder.comment("Soul energy at which illager assaults come at full strength").defineInRange("illagerAssaultSELimit", 2000, 0, Integer.MAX_VALUE);
        IllagerAssaultSEThreshold = builder.comment("Soul energy each step of an illager assault needs").defineInRange("illagerAssaultSEThreshold", 500, 1, Integer.MAX_VALUE);
        builder.pop();
        SPEC = builder.build();
    }
}
