// Stand-in for the engine's FogShape.
package com.mojang.blaze3d.shaders;

/**
 * The engine's constants also carry a shader index (0 and 1); these carry none.
 */
public enum FogShape {
    SPHERE,
    CYLINDER
}
