#version 150

// Placeholder vertex program shared by the mod's core shaders (their art is not shipped):
// places each vertex and passes nothing else on.

in vec3 Position;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
}
