#version 120
// Full-screen quad; texcoord 0..1 with v = 0 at the top, as textures are loaded.
varying vec2 texcoord;

void main() {
    texcoord = vec2(gl_Vertex.x + 1.0, 1.0 - gl_Vertex.y) * 0.5;
    gl_Position = gl_Vertex;
}
