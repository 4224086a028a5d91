#version 150

// Placeholder fragment program shared by the mod's core shaders (their art is not shipped):
// draws nothing visible.

out vec4 fragColor;

void main() {
    fragColor = vec4(0.0);
}
